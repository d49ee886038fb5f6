/*
 * Holds two address strings under result, url and thumbnailUrl, and no other fields.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;

/**
 * 上传文件的地址
 */
public class ResultUploadInfo extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public String url;
        public String thumbnailUrl;
    }
}
