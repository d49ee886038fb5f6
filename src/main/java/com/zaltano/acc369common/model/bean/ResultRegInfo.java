package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;

/**
 * Reply of a password reset: whether it succeeded, and the user then signed in.
 */
public class ResultRegInfo extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public boolean state;
        public UserInfoBean userInfo;
    }
}
