/*
 * Opens a section's wrong questions through PaperNavigator, answers them again and hands them in,
 * then checks the report and the num result extra. Afterwards it reads the wrong-question list
 * back through PaperRequest to see which questions stayed in the book. The activity and the later
 * request both use subject 101, 1011 and section 10112, so both touch the same list.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import api.PaperRequest;
import app.nav.PaperNavigator;

import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369school.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import support.ReplacementServer;
import support.Reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static support.PaperDriver.*;

/** A section's wrong questions answered again; in remove mode the right ones leave the book and num comes back. */
@RunWith(RobolectricTestRunner.class)
public class WrongPaperActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void rightAnswersLeaveTheWrongBook() {
        signIn();
        WrongPaperActivity paper = open(WrongPaperActivity.class, intentOf(host ->
                PaperNavigator.startWrongPaper(host, 101, 1011, 10112, "第二节 会计要素", true, 0)));
        assertEquals(2, pager(paper).getAdapter().getCount());
        // Earlier wrong answers are not filled in, so question 1 starts with nothing selected.
        assertFalse(((ViewGroup) page(paper).findViewById(R.id.ll_question_container)).getChildAt(0).isSelected());
        choose(paper, "ABC");
        turnTo(paper, 1);
        choose(paper, "B");
        Dialog card = answerCard(paper);
        // Here the card's submit button reads 查看答案 rather than a hand-in label.
        assertEquals("查看答案", text(card.getWindow().getDecorView(), R.id.btn_answers_submit).getText());
        card.findViewById(R.id.btn_answers_submit).performClick();
        View report = report(paper);
        assertEquals("1", text(report, R.id.tv_right_num).getText());
        assertEquals("道 / 2道", text(report, R.id.tv_total_num).getText());
        // The num result is 1, the count of right answers that left the book.
        assertEquals(1, shadowOf(paper).getResultIntent().getIntExtra("num", 0));

        Reply<ExamResultInfo> book = new Reply<ExamResultInfo>();
        PaperRequest.getInstance().getWrongQuestionList(RuntimeEnvironment.getApplication(), book, "student1", 101, 1011, 10112, 0);
        // Read as the same student and section after hand-in; only the question answered wrongly,
        // q6, remains.
        List<?> left = book.await().result.list;
        assertEquals(1, left.size());
        assertEquals("q6", book.result.result.list.get(0).questionId);
    }
}
