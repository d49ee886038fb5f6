package com.zaltano.acc369common.ui.paper;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.framework.util.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 试卷答案的整理与判断
 */
public class PaperUtil {

    /**
     * 提交用的答案记录：每道题（有小题时为每道小题）一条 {questionId, answerSet}
     */
    public static List<Map<String, String>> getAnwserInfoList(List<Question> questions) {
        List<Map<String, String>> records = new ArrayList<Map<String, String>>();
        if (questions == null) {
            return records;
        }
        for (Question question : questions) {
            if (!ListUtil.isEmpty(question.childQuestions)) {
                records.addAll(getAnwserInfoList(question.childQuestions));
            } else {
                Map<String, String> record = new HashMap<String, String>();
                record.put("questionId", question.questionId);
                record.put("answerSet", question.answerSet == null ? "" : question.answerSet);
                records.add(record);
            }
        }
        return records;
    }
}
