/*
 * Pairs each subjectId with an int count, as a list of ErrorCountInfo entries nested under result.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 各学科的错题数
 */
public class ResultErrorCountInfo extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public List<ErrorCountInfo> list;
    }

    public static class ErrorCountInfo implements Serializable {
        public int subjectId;
        public int count;
    }
}
