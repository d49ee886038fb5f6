/*
 * Plain Serializable section record: id, name, content, a paperId, counts of questions, answers
 * and errors, and a double rate.
 */
package com.zaltano.acc369common.model.bean;

import java.io.Serializable;

/**
 * 节
 */
public class SectionInfo implements Serializable {

    public int sectionId;
    public String sectionName;
    public String content;
    public String paperId;
    public int questionSum;
    public int answerNum;
    /** 错题数 */
    public int errorNum;
    /** 正确率，百分数（能力评估） */
    public double rightRate;
}
