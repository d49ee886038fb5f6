package com.zaltano.acc369common.model.bean;

import java.io.Serializable;

/**
 * 试卷
 */
public class PaperInfo implements Serializable {

    public String paperId;
    public String cardId;
    public String paperName;
    /** n 未做 a 做答中 s 已交卷 */
    public String answerState;
    public double score;
}
