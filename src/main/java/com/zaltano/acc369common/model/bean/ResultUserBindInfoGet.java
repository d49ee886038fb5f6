package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;

/**
 * The account bound to the current one; bindInfo is null when there is none.
 */
public class ResultUserBindInfoGet extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public BindInfo bindInfo;
    }

    public static class BindInfo implements Serializable {
        public String userId;
        public String nickname;
    }
}
