/*
 * Reply with each student's state in one roll call: a total, then per user the nickname and a
 * one-letter state code.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 一次点名中每个学生的状态
 */
public class ResultAttendanceStudentStateInfo extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public int total;
        public List<StudentState> list;
    }

    public static class StudentState implements Serializable {
        public long userId;
        public String nickname;
        /** y 出勤，t 迟到，l 请假，n 缺勤 */
        public String state;
    }
}
