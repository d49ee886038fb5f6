/*
 * Answer statistics for a question, carrying only its id.
 */
package com.zaltano.acc369common.model.bean;

import java.io.Serializable;

/**
 * 一道题的作答统计
 */
public class QuestionStatistics implements Serializable {

    public String questionId;
}
