/*
 * Reply with a class's roll calls: result holds a total and, for each roll call, its id, name,
 * state and the counts of students present and absent.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 班级的点名记录
 */
public class ResultAttendanceInfo extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public int total;
        public List<Attendance> list;
    }

    public static class Attendance implements Serializable {
        public String attendanceId;
        public String name;
        /** a 进行中，f 已结束，c 已取消 */
        public String state;
        public int presentNum;
        public int absentNum;
    }
}
