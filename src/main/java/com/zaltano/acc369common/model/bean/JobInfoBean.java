package com.zaltano.acc369common.model.bean;

import java.io.Serializable;

/**
 * 作业或考试
 */
public class JobInfoBean implements Serializable {

    public String jobId;
    public String jobName;
    public String paperId;
    public String cardId;
    public int subjectId;
    public String useFor;
    public String createUserName;
    /** 时间均为毫秒 */
    public long createTime;
    public long startTime;
    public long endTime;
    /** u 未开始 n 未做 a 做答中 s 已交卷 e 已结束 */
    public String state;
    public int needAnnotation;
    public int annotationComplete;
}
