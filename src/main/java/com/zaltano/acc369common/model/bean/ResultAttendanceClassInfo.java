package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

/** No screen reads this reply's payload. */
public class ResultAttendanceClassInfo extends ModelInfo {
}
