/*
 * Parameter names used when building requests; TOKEN has the same text as GlobalKeys.KEY_TOKEN but
 * names a request parameter.
 */
package com.zaltano.acc369common.global;

/**
 * Keys of the request parameters.
 */
public class Constants {
    public static final String TOKEN = "token";
    public static final String SUBJECT_ID = "subjectId";
    public static final String PAPER_ID = "paperId";
    public static final String APP_VERSION = "appVersion";
    public static final String APP_CHANNEL = "appChannel";
    public static final String DEVICE_MODEL = "deviceModel";
}
