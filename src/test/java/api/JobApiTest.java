/*
 * Drives one homework job through a student's full round trip against the replacement server that
 * the rule starts: load the paper, save part of the answers, submit all of them, then fetch the
 * marked result. Each JobApi call takes a Reply, and the test awaits it before the next step, so
 * the steps run strictly in order. After each write, the job's state is read back from the job
 * list: "n" before, "a" after the save and "s" after the submit. The same Question objects are
 * edited and sent twice, so the submit also carries the first two answers.
 */
package api;

import android.content.Context;

import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369common.model.bean.JobInfoBean;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.ResultJobInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import support.Reply;
import support.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A student answers a homework paper, saves, hands it in and reads the score. */
@RunWith(RobolectricTestRunner.class)
public class JobApiTest {

    private static final String STUDENT = "student1";

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    private final Context context = RuntimeEnvironment.getApplication();
    private final JobApi api = JobApi.getInstance();

    @Test
    public void studentSavesSubmitsAndReadsScoredResult() {
        // The job must start in state "n", so this check only passes when no earlier step in this
        // test has touched it.
        assertEquals("n", jobState("j3"));
        Reply<ExamResultInfo> paper = new Reply<ExamResultInfo>();
        api.getJobQuestionList(context, paper, STUDENT, "j3", "pj3", "h", false, 10001);
        ExamResultInfo.Result loaded = paper.await().result;
        List<Question> questions = loaded.list;
        assertEquals(3, questions.size());

        questions.get(0).answerSet = "A";   // right
        questions.get(1).answerSet = "AB";  // wrong: ABC
        Reply<ResultStateInfo> saved = new Reply<ResultStateInfo>();
        // The cardId returned with the paper ties the save, the submit and the result request to
        // this one answer card. Passing 0 here leaves the job in state "a".
        api.submitJobAnswers(context, saved, STUDENT, "j3", loaded.cardId, questions, 0, 2009);
        assertTrue(saved.await().result.state);
        assertEquals("a", jobState("j3"));

        questions.get(2).answerSet = "A";   // right
        Reply<ResultStateInfo> submitted = new Reply<ResultStateInfo>();
        // Passing 1 here, with all three answers set, moves the job to state "s".
        api.submitJobAnswers(context, submitted, STUDENT, "j3", loaded.cardId, questions, 1, 2003);
        assertTrue(submitted.await().result.state);
        assertEquals("s", jobState("j3"));

        Reply<ExamResultInfo> report = new Reply<ExamResultInfo>();
        api.getJobPaperResult(context, report, STUDENT, loaded.cardId, 10007);
        ExamResultInfo.Result result = report.await().result;
        // The first and third answers match and the second does not, so rightNum is 2; the second
        // question's result keeps the wrong "AB" beside the right "ABC".
        assertEquals(3.0, result.score, 0);
        assertEquals(5.0, result.totalScore, 0);
        assertEquals(2, result.rightNum);
        assertEquals("AB", result.list.get(1).answerSet);
        assertEquals("ABC", result.list.get(1).rightAnswer);
    }

    /**
     * Finds the given job's state by scanning the student's job list for a matching jobId.
     */
    private String jobState(String jobId) {
        Reply<ResultJobInfo> jobs = new Reply<ResultJobInfo>();
        api.getJobInfoList(context, jobs, STUDENT, Collections.singletonList(201), "h", new ArrayList<String>(), 1, 20);
        for (JobInfoBean job : jobs.await().result.list) {
            if (job.jobId.equals(jobId)) {
                return job.state;
            }
        }
        // Fails the test when the job is not listed, instead of returning null.
        throw new AssertionError("no job " + jobId);
    }
}
