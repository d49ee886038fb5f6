/*
 * Carries a single list of SubjectInfo entries under result, with no total field beside it.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 老师任教的学科
 */
public class ResultTeacherSubjectList extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public List<SubjectInfo> list;
    }
}
