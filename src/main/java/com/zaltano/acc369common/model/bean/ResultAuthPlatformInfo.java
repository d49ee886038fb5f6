/*
 * Holds a third-party platform reply under result, with the organisation name, token and image
 * address, plus an accessor that returns null when result is absent.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;

/**
 * 第三方平台授权信息；token 为空表示尚未授权
 */
public class ResultAuthPlatformInfo extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public String organName;
        public String token;
        /** the organisation's logo */
        public String middleImageUrl;
    }

    public String getMiddleImageUrl() {
        return result == null ? null : result.middleImageUrl;
    }
}
