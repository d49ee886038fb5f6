/*
 * Reply with attendance figures for each student: user id, nickname, attendanceNum, and the
 * present, late, leave and absent counts.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 每个学生的出勤统计
 */
public class ResultAttendanceStudentInfo extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public List<StudentStat> list;
    }

    public static class StudentStat implements Serializable {
        public long userId;
        public String nickname;
        public int attendanceNum;
        public int presentNum;
        public int lateNum;
        public int leaveNum;
        public int absentNum;
    }
}
