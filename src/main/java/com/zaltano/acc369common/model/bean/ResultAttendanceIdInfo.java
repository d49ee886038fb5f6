/*
 * Reply to creating a roll call, carrying only the new attendanceId.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;

/**
 * 新建的点名
 */
public class ResultAttendanceIdInfo extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        public String attendanceId;
    }
}
