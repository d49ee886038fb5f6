/*
 * Runs a homework paper from the job list, checking both the answers saved while paging and the
 * broadcasts the paper sends. setUp signs in and registers a receiver that collects every
 * ACTION_PAPER_RESULT Intent into results. The first test answers, pages, reads the saved answer
 * back through JobApi, then hands in and checks the score and a submit broadcast. The second test
 * opens a paper already handed in and checks that it is read-only and shows the analysis.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import api.JobApi;
import app.nav.PaperNavigator;

import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369school.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import support.ReplacementServer;
import support.Reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.PaperDriver.*;

/** A homework paper from the job list: answered, saved, handed in, scored; a handed-in one is read-only. */
@RunWith(RobolectricTestRunner.class)
public class JobPaperActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    /**
     * The application context is used both to register the receiver and to make the JobApi call
     * that reads saved answers.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver in the order broadcasts arrive; tests wait on its size rather than on
     * the activity.
     */
    private final List<Intent> results = new ArrayList<Intent>();

    @Before
    public void setUp() {
        signIn();
        // The receiver is registered before any paper opens, so no broadcast is missed.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter(LazyloadPaperActivity.ACTION_PAPER_RESULT));
    }

    @Test
    public void answerSaveAndSubmitHomework() {
        JobPaperActivity paper = open(JobPaperActivity.class, intentOf(host ->
                PaperNavigator.startJobPaper(host, 201, "j3", "pj3", "", "资产练习", "h", false, 0)));
        assertEquals("1", text(paper.findViewById(R.id.ll_paper_info), R.id.tv_page).getText());
        assertEquals("现金短缺无法查明原因的，经批准后应计入（ ）。", text(page(paper), R.id.tv_question_title).getText());
        choose(paper, "A");
        turnTo(paper, 1);
        // Turning the page saves the answer; the first broadcast carries isSubmitPaper false and
        // the job id.
        ReplacementServer.await(() -> results.size() == 1);
        // The default true makes the check fail if the extra is absent, so it must be present and
        // false.
        assertFalse(results.get(0).getBooleanExtra("isSubmitPaper", true));
        assertEquals("j3", results.get(0).getStringExtra("jobId"));
        Reply<ExamResultInfo> saved = new Reply<ExamResultInfo>();
        // Reading the saved card back as student1 shows the answer A stored for question 1 by the
        // page turn.
        JobApi.getInstance().getJobPaperResult(context, saved, "student1", "j3", 0);
        assertEquals("A", saved.await().result.list.get(0).answerSet);

        choose(paper, "ABC");
        turnTo(paper, 2);
        choose(paper, "B");
        Dialog card = answerCard(paper);
        card.findViewById(R.id.btn_answers_submit).performClick();
        View report = report(paper);
        // 4 points of 5 come from question 2's ABC and question 3's B, with question 1's saved A.
        assertEquals("4", text(report, R.id.tv_right_num).getText());
        assertEquals("分 / 5分", text(report, R.id.tv_total_num).getText());
        // Any of the collected broadcasts may be the submit one, since page turns have added save
        // broadcasts before it.
        assertTrue(results.stream().anyMatch(result -> result.getBooleanExtra("isSubmitPaper", false)));
    }

    @Test
    public void handedInHomeworkOpensWithAnalysis() {
        JobPaperActivity paper = open(JobPaperActivity.class, intentOf(host ->
                PaperNavigator.startJobPaper(host, 102, "j5", "pj4", "c2", "财务管理作业", "h", true, 0)));
        View option = ((android.view.ViewGroup) page(paper).findViewById(R.id.ll_question_container)).getChildAt(0);
        assertFalse(option.isEnabled());
        turnTo(paper, 1);
        assertEquals("正确答案：对", text(page(paper), R.id.tv_right_answer).getText());
        assertEquals("你的答案：错", text(page(paper), R.id.tv_your_answer).getText());
        assertEquals(View.VISIBLE, page(paper).findViewById(R.id.ll_analysis).getVisibility());
    }
}
