/*
 * Plain Serializable row of a questionType, an int num and a double score.
 */
package com.zaltano.acc369common.model.bean;

import java.io.Serializable;

/**
 * 组卷模板的一项：某题型的题数与每题分数
 */
public class TemplateInfo implements Serializable {

    public String questionType;
    public int num;
    public double score;
}
