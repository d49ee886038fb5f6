/*
 * Splits SubjectInfo entries into two independent lists under result, certSubjectList and
 * termSubjectList; each field stays null unless it is assigned.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 考证课和专业课的学科
 */
public class ResultSubjectInfoList extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public List<SubjectInfo> certSubjectList;
        public List<SubjectInfo> termSubjectList;
    }
}
