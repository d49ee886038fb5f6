/*
 * Describes a subject with an optional SubjectModule. The module's useForList holds codes, and its
 * assessmentList holds AssessmentInfo entries with per-module answer counts, scores and rates.
 */
package com.zaltano.acc369common.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 学科
 */
public class SubjectInfo implements Serializable {

    public int subjectId;
    public String subjectName;
    /** 大于 0 为考证课的学科 */
    public int certId;
    public SubjectModule subjectModule;

    /** 学科的模块 */
    public static class SubjectModule implements Serializable {
        public String examCourseName;
        /** 模块代码：x 计算机考试 n 考点冲刺 t 考试快递 r 章节重点 */
        public List<String> useForList;
        public List<AssessmentInfo> assessmentList;

        /**
         * Returns the list field itself, not a copy, so callers see and can change the same list;
         * the result is null when the field is unset.
         */
        public List<String> getUseForList() {
            return useForList;
        }
    }

    /** 一个模块的学习情况 */
    public static class AssessmentInfo implements Serializable {
        public String useFor;
        public int uniqueSubmitAnswerSum;
        public double avgScore;
        /** 百分数 */
        public double completeRate;
        /** 百分数 */
        public double rightRate;
    }
}
