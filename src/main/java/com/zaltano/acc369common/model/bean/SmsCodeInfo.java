package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;

/**
 * Reply of sending an SMS code.
 */
public class SmsCodeInfo extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public boolean state;
        /** 手机号是否已注册："y" / "n" */
        public String regState;
    }
}
