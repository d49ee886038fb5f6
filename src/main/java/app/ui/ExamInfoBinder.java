/*
 * Fills the exam title bar: one static call looks up four text views inside the given bar and
 * writes the paper name, current page, total pages and question type into them.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.zaltano.acc369school.R;

/**
 * 试卷信息绑定器
 */
public class ExamInfoBinder {

    /**
     * 绑定试卷信息到布局
     *
     * @param titleBar 布局
     * @param paperName 试卷名称
     * @param page 当前页
     * @param totalPage 总页数
     * @param questionType 题型
     */
    public static void bindExamInfo(View titleBar, String paperName, String page,
                                   String totalPage, String questionType) {
        // Lookups are scoped to titleBar, so all four ids must be inside it; a missing one yields
        // null and the setText below throws NullPointerException.
        TextView tvPaperName = titleBar.findViewById(R.id.tv_paper_name);
        TextView tvPage = titleBar.findViewById(R.id.tv_page);
        TextView tvTotalPage = titleBar.findViewById(R.id.tv_total_page);
        TextView tvQuestionType = titleBar.findViewById(R.id.tv_question_type);

        tvPaperName.setText(paperName);
        tvPage.setText(page);
        tvTotalPage.setText(totalPage);
        tvQuestionType.setText(questionType);
    }
}
