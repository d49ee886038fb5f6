/*
 * Holds a version check result under result: an int type code, the update address, a note and the
 * current version string.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;

/**
 * 版本检查
 */
public class ResultClientVersionCheck extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        /** 1 已是最新版本，2、3 有新版本 */
        public int type;
        public String updateUrl;
        public String memo;
        public String currentVersion;
    }
}
