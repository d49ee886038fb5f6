package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;

/**
 * Reply that only reports success or failure.
 */
public class ResultStateInfo extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public boolean state;
    }
}
