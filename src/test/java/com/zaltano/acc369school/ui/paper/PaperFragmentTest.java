/*
 * Exercises the question page itself across each question type, checking the answer string each
 * input leaves in mQuestionList. It covers option lists, multiple choice kept in letter order,
 * accounting-entry rows in a RecyclerView with add, delete and a leveled subject dialog, the
 * subjective text box with its word count, child questions of a composite question, the analysis
 * video's mobile-data prompt, and a marked answer's score and comment. The private helpers open
 * exam papers and wait on row counts and dialog rows, because the rows and the subject lists
 * appear only after data arrives.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.nav.PaperNavigator;

import com.universalvideoview.UniversalVideoView;
import com.zaltano.acc369school.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.PaperDriver.*;

/** Each question type on its page, accounting-entry rows, child questions, the analysis video, a marked answer. */
@RunWith(RobolectricTestRunner.class)
public class PaperFragmentTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void everyQuestionTypeOnItsPage() {
        // pt101a's pages in order: single choice, true/false, multiple choice, accounting entry,
        // subjective.
        ExamPaperActivity paper = exam("pt101a", "", false);
        assertEquals(4, options(paper).getChildCount());
        assertEquals("（单选题）", text(page(paper), R.id.tv_question_desc).getText());
        turnTo(paper, 1);
        assertEquals("A. 对", ((TextView) options(paper).getChildAt(0)).getText());
        turnTo(paper, 2);
        // Picking C then A is stored as AC, in letter order rather than tap order.
        choose(paper, "CA");
        assertEquals("AC", paper.mQuestionList.get(2).answerSet);
        turnTo(paper, 3);
        // a third row added to the empty answer
        rows(paper, 2).getChildAt(1).findViewById(R.id.ibtn_add).performClick();
        ((EditText) rows(paper, 3).getChildAt(2).findViewById(R.id.et_subject_value)).setText("5");
        // Each row adds "direction,subject,value;"; the two empty rows default to 借 with a blank
        // subject and value, and the new third row holds the 5.
        assertEquals("借,,;借,,;借,,5;", paper.mQuestionList.get(3).answerSet);
        turnTo(paper, 4);
        assertEquals(View.VISIBLE, page(paper).findViewById(R.id.ll_subjective).getVisibility());
        ((EditText) page(paper).findViewById(R.id.et_answer)).setText("有借必有贷");
        // The count is characters against a 500 limit: 有借必有贷 is 5 characters.
        assertEquals("5/500", text(page(paper), R.id.tv_word_count).getText());

        ExamPaperActivity composite = exam("pt101b", "", false);
        turnTo(composite, 2);
        // Page 3 of pt101b is a composite question, so its child questions page inside their own
        // ViewPager.
        ViewPager children = (ViewPager) page(composite).findViewById(R.id.vp_child_content);
        assertEquals(View.VISIBLE, children.getVisibility());
        assertEquals(2, children.getAdapter().getCount());
        assertEquals("本题共包含2道小题（1~2题）", text(children.getChildAt(0), R.id.tv_question_tips).getText());
    }

    @Test
    public void entryRowsWithSubjectDialog() {
        ExamPaperActivity paper = exam("pt101a", "", false);
        turnTo(paper, 3);
        // Waits for the two default rows before touching them.
        RecyclerView rows = rows(paper, 2);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_subject_value)).setText("5000");
        rows.getChildAt(0).findViewById(R.id.ll_select_subject).performClick();
        // Subjects are chosen level by level, first the category 资产类 and then the subject in it.
        pickSubject("资产类", "原材料");
        // rbtn_loan turns the second row to 贷, which shows up as that row's direction in the
        // answer string.
        rows.getChildAt(1).findViewById(R.id.rbtn_loan).performClick();
        rows.getChildAt(1).findViewById(R.id.ll_select_subject).performClick();
        pickSubject("资产类", "银行存款");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_subject_value)).setText("5000");
        assertEquals("借,原材料,5000;贷,银行存款,5000;", paper.mQuestionList.get(3).answerSet);

        // Adding gives three rows and deleting the new one brings the list back to two; the last
        // call waits for that count.
        rows.getChildAt(1).findViewById(R.id.ibtn_add).performClick();
        rows(paper, 3).getChildAt(2).findViewById(R.id.ibtn_delete).performClick();
        rows(paper, 2);
    }

    @Test
    public void analysisVideoAsksFirstOnMobileData() {
        // Opened with analysis and card c9; on a connection that is not Wi-Fi, the video first
        // asks before playing.
        ExamPaperActivity paper = exam("pn101a", "c9", true);
        page(paper).findViewById(R.id.tv_video).performClick();
        assertEquals("当前非WiFi网络，继续播放将消耗流量", shadowOf(alertDialog()).getMessage());
        View video = paper.findViewById(R.id.fl_video);
        // The video frame stays hidden until the prompt is accepted.
        assertEquals(View.GONE, video.getVisibility());
        tapDialogButton(Dialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, video.getVisibility());
        UniversalVideoView player = (UniversalVideoView) paper.findViewById(R.id.uvv_video);
        assertEquals("http://service.example/media/q1.mp4", shadowOf(player).getVideoPath());

        // After the player is closed and Wi-Fi is set, a second tap shows the video with no prompt
        // in between.
        paper.findViewById(R.id.iv_video_close).performClick();
        network(paper, wifi());
        page(paper).findViewById(R.id.tv_video).performClick();
        assertEquals(View.VISIBLE, video.getVisibility());
    }

    @Test
    public void markedSubjectiveAnswerShowsItsScoreAndText() {
        JobPaperActivity paper = open(JobPaperActivity.class, intentOf(host ->
                PaperNavigator.startJobPaper(host, 101, "e1", "pe1", "c4", "期中考试", "e", true, 0)));
        turnTo(paper, 5);
        assertEquals("8分", text(page(paper), R.id.tv_score).getText());
        assertEquals("要点正确", text(page(paper), R.id.tv_annotation).getText());
        assertEquals("你的答案：有借必有贷，借贷必相等。", text(page(paper), R.id.tv_your_answer).getText());
    }

    private ExamPaperActivity exam(String paperId, String cardId, boolean analysis) {
        // The paper id doubles as the title; subject and last argument are both 101 and useFor is
        // n, as for the module tapped on the exercise tab.
        return open(ExamPaperActivity.class, intentOf(host ->
                PaperNavigator.startExamPaper(host, 101, paperId, cardId, paperId, "n", analysis, 101)));
    }

    private ViewGroup options(ExamPaperActivity paper) {
        return (ViewGroup) page(paper).findViewById(R.id.ll_question_container);
    }

    /**
     * The count is the row number expected; callers pass it to wait until add or delete has taken
     * effect.
     */
    private RecyclerView rows(ExamPaperActivity paper, int count) {
        RecyclerView rows = (RecyclerView) page(paper).findViewById(R.id.recycler_view);
        ReplacementServer.await(() -> rows.getChildCount() == count);
        return rows;
    }

    /** Taps the subjects in the subject dialog, level by level. */
    private void pickSubject(String... path) {
        // Each level's list is looked up again from the latest dialog, since picking a row
        // replaces the list with the next level.
        for (String name : path) {
            RecyclerView list = (RecyclerView) alertDialog().findViewById(R.id.recycler_view);
            ReplacementServer.await(() -> row(list, name) != null);
            row(list, name).performClick();
        }
        // The dialog closes on its own once the last level is picked; the test waits for that
        // before going on.
        ReplacementServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.tv_content).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // null means no row with that text is shown yet; the await in pickSubject keeps polling
        // until it appears.
        return null;
    }
}
