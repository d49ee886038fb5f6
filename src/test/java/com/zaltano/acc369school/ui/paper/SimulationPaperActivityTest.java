/*
 * The simulation exam opens with a plain Intent, no paper id, so the activity loads a fresh paper
 * of its own. The test answers one question, hands in through the confirmation, and checks the
 * score. It then reopens the activity with the analysis flag and the card id read from the first
 * paper, and checks the answers recorded on that card.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zaltano.acc369school.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static support.PaperDriver.*;

/** The simulation exam: a fresh paper, answered, handed in, scored, and opened again with the analysis. */
@RunWith(RobolectricTestRunner.class)
public class SimulationPaperActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void answerSubmitAndReviewSimulation() {
        signIn();
        // No extras: paper and card come from the activity's own loading, not from the caller.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimulationPaperActivity.class);
        SimulationPaperActivity paper = open(SimulationPaperActivity.class, intent);
        assertEquals("全真模拟考试", text(paper.findViewById(R.id.ll_paper_info), R.id.tv_paper_name).getText());
        assertEquals(8, pager(paper).getAdapter().getCount());
        choose(paper, "A");
        Dialog card = answerCard(paper);
        card.findViewById(R.id.btn_answers_submit).performClick();
        // Most questions are unanswered, so the submit first raises the confirmation that must be
        // accepted.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        View report = report(paper);
        // The one answer A earns 2 of the paper's 29 points.
        assertEquals("2", text(report, R.id.tv_right_num).getText());
        assertEquals("分 / 29分", text(report, R.id.tv_total_num).getText());

        // A copy of the first Intent with isShowAnalysis and mCardId, the card the first run
        // handed in, so the review shows that run's answers.
        SimulationPaperActivity review = open(SimulationPaperActivity.class, new Intent(intent)
                .putExtra("isShowAnalysis", true).putExtra("cardId", paper.mCardId));
        assertEquals("你的答案：A", text(page(review), R.id.tv_your_answer).getText());
        turnTo(review, 1);
        // Question 2 was never answered, so it shows 未作答.
        assertEquals("你的答案：未作答", text(page(review), R.id.tv_your_answer).getText());
    }
}
