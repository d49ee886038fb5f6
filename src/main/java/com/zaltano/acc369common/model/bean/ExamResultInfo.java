/*
 * Reply after handing in a paper: card, paper name, the questions with the answers given, time
 * taken in seconds, the number right, and the scores.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 交卷后的成绩
 */
public class ExamResultInfo extends ModelInfo {

    public Result result;

    public static class Result implements Serializable {
        /** 答题卡 */
        public String cardId;
        public String paperName;
        /** 试卷的题目，带着已作的答案 */
        public List<Question> list;
        /** 用时，秒 */
        public int answerDuration;
        /** 客观题答对数 */
        public int rightNum;
        public double score;
        public double totalScore;
        public double objectiveScore;
        public int needAnnotation;
        public int jobAnnotationComplete;
    }
}
