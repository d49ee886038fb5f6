/*
 * Carries CourseInfoBean entries under result together with an int total kept apart from the
 * list's own size.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

public class ResultCourseInfoList extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public int total;
        public List<CourseInfoBean> list;
    }
}
