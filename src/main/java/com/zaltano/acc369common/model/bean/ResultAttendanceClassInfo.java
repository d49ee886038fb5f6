/*
 * Reply listing a teacher's classes: result holds a total and, for each class, its id, name and
 * roll-call count.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 老师的班级及点名次数
 */
public class ResultAttendanceClassInfo extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public int total;
        public List<ClassAttendance> list;
    }

    public static class ClassAttendance implements Serializable {
        public String classId;
        public String className;
        public int attendanceNum;
    }
}
