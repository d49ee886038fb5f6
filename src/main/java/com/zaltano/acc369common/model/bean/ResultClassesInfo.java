/*
 * Carries a list of ClassWrapBean entries under result, with no total field beside it.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

public class ResultClassesInfo extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public List<ClassWrapBean> list;
    }
}
