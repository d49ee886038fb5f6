/*
 * One student's result for a job: ids, subject, start and end times in ms, state, scores, marking
 * flags and class ranking.
 */
package com.zaltano.acc369common.model.bean;

import java.io.Serializable;

/**
 * 学生的一次作业成绩
 */
public class JobStudentStatisticsBean implements Serializable {

    public String jobId;
    public String jobName;
    public String cardId;
    public int subjectId;
    public String useFor;
    /** 毫秒 */
    public long jobStartTime;
    public long jobEndTime;
    public String state;
    public double score;
    public double objectiveScore;
    public int needAnnotation;
    public int jobAnnotationComplete;
    /** 班级排名，不大于 0 为无排名 */
    public int classRanking;
}
