package com.zaltano.acc369common.global;

/**
 * Keys of the stored preferences.
 */
public class GlobalKeys {
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_ID = "userId";
}
