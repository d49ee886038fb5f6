/*
 * Exam papers opened through PaperNavigator are answered, handed in and scored with the
 * PaperDriver helpers. The answer card is the shared control: its question buttons jump the pager,
 * and its submit button hands the paper in, asking for confirmation while questions are
 * unanswered. After hand-in the report leads to the analysis of wrong questions, and the card then
 * maps back to the full paper. A last test reads each card section's header and buttons to check
 * that question numbering is grouped by consecutive runs of one type.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import app.nav.PaperNavigator;

import com.zaltano.acc369school.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.PaperDriver.*;

/** An exam paper answered and handed in, with its score; the answer card and its sections. */
@RunWith(RobolectricTestRunner.class)
public class ExamPaperActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Before
    public void setUp() {
        // Papers load for the signed-in student, so the sign-in must come before open.
        signIn();
    }

    @Test
    public void answerAndSubmitExam() {
        ExamPaperActivity paper = open(ExamPaperActivity.class, intentOf(host ->
                PaperNavigator.startExamPaper(host, 101, "pn101b", "", "考点冲刺卷（二）", "n", false, 101)));
        // The three answers go to questions 1 to 3 in order: a multiple choice, a single choice
        // and a fill-in typed straight into the page's text field.
        choose(paper, "ABD");
        turnTo(paper, 1);
        choose(paper, "B");
        turnTo(paper, 2);
        ((EditText) page(paper).findViewById(R.id.et_value)).setText("货币");
        Dialog card = answerCard(paper);
        card.findViewById(R.id.btn_answers_submit).performClick();
        View report = report(paper);
        // Scored in points: 4 of 6. The rate 66% is 4/6 = 66.67 cut to a whole number, not rounded
        // up to 67.
        assertEquals("4", text(report, R.id.tv_right_num).getText());
        assertEquals("分 / 6分", text(report, R.id.tv_total_num).getText());
        assertEquals("66%", text(report, R.id.tv_correct_rate).getText());
        // An exam paper labels its score as a total, unlike the chapter paper's count of right
        // questions.
        assertEquals("总分：", text(report, R.id.tv_score_info).getText());
    }

    @Test
    public void answerCardJumpsConfirmsAndReports() {
        ExamPaperActivity paper = open(ExamPaperActivity.class, intentOf(host ->
                PaperNavigator.startExamPaper(host, 101, "pt101a", "", "2023年考试真题", "t", false, 101)));
        choose(paper, "A");
        Dialog card = answerCard(paper);
        // Button text is 1-based while the pager is 0-based, so button "3" jumps to item 2 and
        // closes the card.
        List<Button> buttons = questionButtons(card);
        assertEquals("3", buttons.get(2).getText());
        buttons.get(2).performClick();
        assertFalse(card.isShowing());
        assertEquals(2, pager(paper).getCurrentItem());

        card.show();
        card.findViewById(R.id.btn_answers_submit).performClick();
        AlertDialog confirm = alertDialog();
        // Only question 1 was answered, so handing in asks for confirmation first.
        assertEquals("你还有题目没做完，确定交卷吗？", shadowOf(confirm).getMessage());
        // Cancelling closes only the confirmation; the answer card stays open for more answering.
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(confirm.isShowing());
        assertTrue(card.isShowing());
        // Lets delayed main-looper work of up to one second run before the card's submit button is
        // tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        card.findViewById(R.id.btn_answers_submit).performClick();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        View report = report(paper);
        // The subjective score shows as -- since it is not marked yet; only the objective 2 points
        // are counted.
        assertEquals("主观题--，客观题2分", text(report, R.id.tv_score_info).getText());
        assertEquals(View.VISIBLE, report.findViewById(R.id.tv_score_desc).getVisibility());
        assertEquals("查看解析", ((Button) report.findViewById(R.id.btn_answers_submit)).getText());
        // From the report, btn_left opens the wrong-question view: 4 pages, all questions but the
        // answered one.
        report.findViewById(R.id.btn_left).performClick();
        assertEquals(4, pager(paper).getAdapter().getCount());
        assertEquals("正确答案：错", text(page(paper), R.id.tv_right_answer).getText());
        // from the wrong questions, the card's 3 opens question 3 of the paper
        questionButtons(answerCard(paper)).get(2).performClick();
        // Jumping by the card's number rebuilds the pager as the whole 5-question paper and lands
        // on question 3 at index 2.
        assertEquals(5, pager(paper).getAdapter().getCount());
        assertEquals(2, pager(paper).getCurrentItem());
    }

    @Test
    public void answerCardKeepsEachRunOfATypeInItsOwnSection() {
        // 单选, 多选, 单选, 判断
        ExamPaperActivity paper = open(ExamPaperActivity.class, intentOf(host ->
                PaperNavigator.startExamPaper(host, 101, "pn101a", "", "考点冲刺卷（一）", "n", false, 101)));
        // Each child of ll_question_button is one section with a header line and a grid of
        // question buttons.
        ViewGroup sections = answerCard(paper).findViewById(R.id.ll_question_button);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            View section = sections.getChildAt(i);
            Adapter buttons = ((GridView) section.findViewById(R.id.gv_question_button)).getAdapter();
            String row = text(section, R.id.tv_question_num).getText().toString();
            for (int j = 0; j < buttons.getCount(); j++) {
                // Each row becomes the header text followed by the texts of its buttons, so the
                // whole layout compares as one list.
                row += " " + ((Button) buttons.getItem(j)).getText();
            }
            shown.add(row);
        }
        // Four sections of one question each: the two separate 单选 runs stay apart rather than
        // merging into one 单选 section.
        assertEquals(Arrays.asList(" (共 1 题) 1", " (共 1 题) 2", " (共 1 题) 3", " (共 1 题) 4"), shown);
    }
}
