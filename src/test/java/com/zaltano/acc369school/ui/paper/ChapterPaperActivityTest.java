/*
 * Opens a chapter section's paper through PaperNavigator and drives it with the PaperDriver
 * helpers: choose answers, turn pages, open the answer card and hand the paper in. The first test
 * resumes from a saved card, tries to submit while offline and checks the toast, then restores the
 * network and submits, reading the score report and the right answer now shown on the page. The
 * second test passes the redo flag and checks that no earlier answer is filled in. Each test
 * relies on setUp having signed in first.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.Dialog;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.nav.PaperNavigator;

import com.zaltano.acc369school.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import support.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.PaperDriver.*;

/** A chapter section's paper goes on from the saved card, is handed in and scored; a redo starts empty. */
@RunWith(RobolectricTestRunner.class)
public class ChapterPaperActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Before
    public void setUp() {
        // Every paper request is made as the signed-in student, so this must run before any
        // activity opens.
        signIn();
    }

    @Test
    public void answerSaveAndSubmitSection() {
        // The seventh argument, false here, is the only one that differs from redoStartsEmpty;
        // with it false the saved answers are loaded.
        ChapterPaperActivity paper = open(ChapterPaperActivity.class, intentOf(host ->
                PaperNavigator.startChapterPaper(host, 101, "ps10111", "第一节 会计的概念与职能", "r", false, false, 0)));
        // Option 0 is already selected on opening because the saved card holds an answer for
        // question 1.
        assertTrue(option(paper, 0).isSelected());
        turnTo(paper, 1);
        choose(paper, "B");
        turnTo(paper, 2);
        Dialog card = answerCard(paper);
        // network returns the previous NetworkInfo, kept here so the same connection can be put
        // back after the offline attempt.
        NetworkInfo mobile = network(paper, null);
        card.findViewById(R.id.btn_answers_submit).performClick();
        // With no network the submission stops at a toast and the card stays open for a second
        // try.
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        network(paper, mobile);
        // Runs main-looper work queued for up to one second before the second tap, so the retry is
        // not handled in the same instant as the failed one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        card.findViewById(R.id.btn_answers_submit).performClick();
        View report = report(paper);
        assertEquals("答对题数", text(report, R.id.tv_score_info).getText());
        // All 3 questions count as right, and the report counts questions (道), not points.
        assertEquals("3", text(report, R.id.tv_right_num).getText());
        assertEquals("道 / 3道", text(report, R.id.tv_total_num).getText());
        // After hand-in the current page shows its right answer.
        assertEquals("正确答案：A", text(page(paper), R.id.tv_right_answer).getText());
    }

    @Test
    public void redoStartsEmpty() {
        // The seventh argument is true; with it the saved card is ignored, so option 0 is
        // unselected and the fill-in box on page 3 is empty.
        ChapterPaperActivity paper = open(ChapterPaperActivity.class, intentOf(host ->
                PaperNavigator.startChapterPaper(host, 101, "ps10111", "第一节 会计的概念与职能", "r", false, true, 0)));
        assertFalse(option(paper, 0).isSelected());
        turnTo(paper, 2);
        assertEquals("", text(page(paper), R.id.et_value).getText().toString());
    }

    private View option(ChapterPaperActivity paper, int index) {
        // An option is a child of the page's question container, and its selected state reflects
        // whether that option is chosen.
        return ((ViewGroup) page(paper).findViewById(R.id.ll_question_container)).getChildAt(index);
    }
}
