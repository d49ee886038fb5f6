/*
 * A course as sent by the server: its identity, subject and teachers, plus an optional ExamCourse
 * naming the modules that apply and the study figures for each. The nested types hold the module
 * codes, per-module results and teacher profiles.
 */
package com.zaltano.acc369common.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程
 */
public class CourseInfoBean implements Serializable {

    public String courseId;
    public String courseName;
    /** "1": shown as its modules */
    public String courseType;
    public int subjectId;
    public List<TeacherResource> teacherResource;
    /** may be null */
    public ExamCourse examCourse;

    /** 课程的模块 */
    public static class ExamCourse implements Serializable {
        /** 模块代码：x 计算机考试 n 考点冲刺 t 考试快递 r 章节重点 */
        public List<String> useForList;
        /**
         * One AssessmentInfo per module, each tagged by its useFor value.
         */
        public List<AssessmentInfo> assessmentList;

        public List<String> getUseForList() {
            return useForList;
        }
    }

    /** 一个模块的学习情况 */
    public static class AssessmentInfo implements Serializable {
        public String useFor;
        public int uniqueSubmitAnswerSum;
        /**
         * avgScore is a plain score, unlike the two percentage fields below.
         */
        public double avgScore;
        /** 百分数 */
        public double completeRate;
        /** 百分数 */
        public double rightRate;
    }

    /** 授课教师 */
    public static class TeacherResource implements Serializable {
        public String name;
        public String intro;
        /** 头像 */
        public String url;

        public String getUrl() {
            return url;
        }
    }
}
