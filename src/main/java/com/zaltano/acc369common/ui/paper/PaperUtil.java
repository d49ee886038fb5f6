/*
 * Static helpers over Question trees. They flatten answers for submission, convert
 * accounting-entry answers between row maps and a semicolon string, and decide whether a question
 * is answered and whether it is correct. A question with childQuestions is never read for its own
 * answer; the checks and the flattening recurse into its children instead.
 */
package com.zaltano.acc369common.ui.paper;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.framework.util.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 试卷答案的整理与判断
 */
public class PaperUtil {

    /** 分录答案一行的借贷、科目、金额 */
    public static final String JOB_RECORD_TYPE = "type";
    public static final String JOB_RECORD_SUBJECT = "subject";
    public static final String JOB_RECORD_VALUE = "value";

    /**
     * Exact, case-sensitive codes; any other questionType, null included, is treated as not
     * objective.
     */
    private static final List<String> OBJECTIVE_TYPES = Arrays.asList("s", "u", "m", "j", "f", "r");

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
                // Recursion flattens children at any depth, and the parent adds no record of its
                // own. For example, [Q1, Q2 with c1 and c2] yields records for Q1, c1 and c2, in
                // that order.
                records.addAll(getAnwserInfoList(question.childQuestions));
            } else {
                Map<String, String> record = new HashMap<String, String>();
                record.put("questionId", question.questionId);
                // A null answer is sent as an empty string, so every record has both keys.
                record.put("answerSet", question.answerSet == null ? "" : question.answerSet);
                records.add(record);
            }
        }
        return records;
    }

    /** 分录行拼成答案 "借,科目,金额;贷,科目,金额;" */
    public static String accRecordToAnswerSet(List<Map<String, String>> records) {
        StringBuilder answer = new StringBuilder();
        for (Map<String, String> record : records) {
            // Missing fields become empty, and every row, the last one included, ends with ';'.
            // One row 借, 现金, 100 gives 借,现金,100; and an empty list gives an empty string.
            answer.append(text(record.get(JOB_RECORD_TYPE))).append(',').append(text(record.get(JOB_RECORD_SUBJECT)))
                    .append(',').append(text(record.get(JOB_RECORD_VALUE))).append(';');
        }
        return answer.toString();
    }

    /** 分录答案拆成行（HashMap），不足两行时补空的借方行 */
    public static List<Map<String, String>> convertAccRecord(String answerSet) {
        List<Map<String, String>> records = new ArrayList<Map<String, String>>();
        // split drops trailing empty pieces, and blank pieces between semicolons are skipped.
        for (String record : text(answerSet).split(";")) {
            if (record.trim().length() > 0) {
                // Appending two commas and splitting with limit -1 guarantees at least three
                // fields, so 借,现金 becomes 借, 现金 and an empty value. Only the type is trimmed, and
                // any fields after the third are ignored.
                String[] fields = (record + ",,").split(",", -1);
                records.add(record(fields[0].trim(), fields[1], fields[2]));
            }
        }
        // Null or empty input therefore yields two blank 借 rows.
        while (records.size() < 2) {
            records.add(record("借", "", ""));
        }
        return records;
    }

    /** 有小题的题目自身不作答 */
    public static boolean canAnswer(Question question) {
        return question != null && ListUtil.isEmpty(question.childQuestions);
    }

    /** 选择、判断、填空、分录为客观题，可自动判分 */
    public static boolean isObjectiveQuestion(Question question) {
        return question != null && OBJECTIVE_TYPES.contains(question.questionType);
    }

    public static boolean isEmptyAnswer(Question question) {
        // A parent is empty only if every child is empty, so one answered child makes it
        // non-empty.
        if (question != null && !ListUtil.isEmpty(question.childQuestions)) {
            for (Question child : question.childQuestions) {
                if (!isEmptyAnswer(child)) {
                    return false;
                }
            }
            return true;
        }
        // Null questions and whitespace-only answers count as empty.
        return question == null || text(question.answerSet).trim().length() == 0;
    }

    /** 客观题按正确答案判对错（有小题时每道小题都对）；主观题不判 */
    public static boolean isAnswerCorrect(Question question) {
        if (question != null && !ListUtil.isEmpty(question.childQuestions)) {
            return isAllCorrectAnswer(question.childQuestions);
        }
        // Passing this check also means answerSet is non-null, since isEmptyAnswer treats null as
        // empty.
        if (!isObjectiveQuestion(question) || isEmptyAnswer(question) || question.rightAnswer == null) {
            return false;
        }
        String answer = question.answerSet.trim(), right = question.rightAnswer.trim();
        if ("f".equals(question.questionType)) {
            // Whitespace is removed and case is ignored, so "A b" matches "ab".
            return answer.replaceAll("\\s", "").equalsIgnoreCase(right.replaceAll("\\s", ""));
        }
        if ("r".equals(question.questionType)) {
            return entries(answer).equals(entries(right));
        }
        // Other objective types compare letter sets regardless of order or separators, so "b,a"
        // matches "AB".
        return letters(answer).equals(letters(right));
    }

    public static boolean isAllCorrectAnswer(List<Question> questions) {
        // An empty list returns true; nested parents recurse through isAnswerCorrect.
        for (Question question : questions) {
            if (!isAnswerCorrect(question)) {
                return false;
            }
        }
        return true;
    }

    /** 计分的试卷：考试、作业 */
    public static boolean isNeedSubmitPaperType(int paperType) {
        return paperType == 1 || paperType == 6 || paperType == 13;
    }

    /** 答题卡是否标出作答与对错；8、9、14、16、17 类试卷不标 */
    public static boolean isShowAnswerStatus(int paperType) {
        // Every other type, unknown numbers included, returns true.
        return !Arrays.asList(8, 9, 14, 16, 17).contains(paperType);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static Map<String, String> record(String type, String subject, String value) {
        Map<String, String> record = new HashMap<String, String>();
        record.put(JOB_RECORD_TYPE, type);
        record.put(JOB_RECORD_SUBJECT, subject);
        record.put(JOB_RECORD_VALUE, value);
        return record;
    }

    private static String letters(String value) {
        // Uppercases, drops every non-letter and sorts, so repeated letters still count: "AA"
        // differs from "A".
        char[] letters = value.toUpperCase().replaceAll("[^A-Z]", "").toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    /** 分录不计行序，金额按数值比（5000.00 同 5000） */
    private static List<String> entries(String answerSet) {
        List<String> entries = new ArrayList<String>();
        for (Map<String, String> record : convertAccRecord(answerSet)) {
            String subject = record.get(JOB_RECORD_SUBJECT).trim(), value = record.get(JOB_RECORD_VALUE).trim();
            // Rows with a blank subject and a blank value, such as the padding rows from
            // convertAccRecord, are left out.
            if (subject.length() + value.length() > 0) {
                entries.add(record.get(JOB_RECORD_TYPE) + "|" + subject + "|"
                        + value.replaceAll("(\\.\\d*?)0+$", "$1").replaceAll("\\.$", ""));
            }
        }
        // Sorting makes the comparison ignore row order.
        Collections.sort(entries);
        return entries;
    }
}
