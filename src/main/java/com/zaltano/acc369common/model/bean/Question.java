/*
 * A question with its options, the answer set, the right answer, the analysis, the marking and a
 * video analysis link. A compound question keeps its sub-questions in childQuestions, and each
 * sub-question points back through parentId.
 */
package com.zaltano.acc369common.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 题目；复合题的小题在 childQuestions 中
 */
public class Question implements Serializable {

    public String questionId;
    /** 小题所属的题目，非小题为空 */
    public String parentId;
    public int subjectId;
    /** s/u/m/j 选择、判断，f 填空，r 分录，其余为主观题 */
    public String questionType;
    public int questionIndex;
    /** 同类题目中的序号，答题卡分组时写入 */
    public int groupIndex;
    public String content;
    public List<String> optionSet;
    public String answerSet;
    public String rightAnswer;
    /** 解析 */
    public String analysis;
    public List<Question> childQuestions;
    public String noteContent;
    /** 批阅得分 */
    public int answerScore;
    /** 批语 */
    public String annotation;
    public String videoAnalysisUrl;

    public String getVideoAnalysisUrl() {
        return videoAnalysisUrl;
    }
}
