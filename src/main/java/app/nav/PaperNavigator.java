/*
 * Builds the launch intents for four paper-answering screens and starts each one for a result, so
 * the caller gets the outcome back under the request code it passes in. Each method tags its
 * intent with a numeric paperType (1 or 13 for exam, 5 for chapter, 2 for wrong, 6 for job), along
 * with the subject and the display name. The methods are independent static helpers and share no
 * state.
 */
package app.nav;

import android.app.Activity;
import android.content.Intent;

import com.zaltano.acc369school.ui.paper.ChapterPaperActivity;
import com.zaltano.acc369school.ui.paper.ExamPaperActivity;
import com.zaltano.acc369school.ui.paper.JobPaperActivity;
import com.zaltano.acc369school.ui.paper.WrongPaperActivity;

public class PaperNavigator {

    public static void startExamPaper(Activity activity, int subjectId, String id, String cardId, String name, String useFor, boolean isShowAnalysis, int requestCode) {
        Intent intent = new Intent(activity, ExamPaperActivity.class);
        intent.putExtra("paperId", id);
        // The same id is stored under both paperId and jobId, so the receiving screen finds it
        // under either key.
        intent.putExtra("jobId", id);
        intent.putExtra("cardId", cardId);
        intent.putExtra("subjectId", subjectId);
        // The comparison is written on the literal, so a null useFor does not throw. For example,
        // useFor "t" gives paperType 13, and any other value, including null, gives 1.
        if ("t".equals(useFor)) {
            intent.putExtra("paperType", 13);
        } else {
            intent.putExtra("paperType", 1);
        }
        intent.putExtra("paperName", name);
        intent.putExtra("isShowAnalysis", isShowAnalysis);
        intent.putExtra("useFor", useFor);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startChapterPaper(Activity activity, int subjectId, String id, String name, String useFor, boolean isShowAnalysis, boolean isRedo, int requestCode) {
        Intent intent = new Intent(activity, ChapterPaperActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("paperId",id);
        intent.putExtra("jobId",id);
        intent.putExtra("paperType", 5);
        intent.putExtra("paperName",name);
        intent.putExtra("isShowAnalysis", isShowAnalysis);
        intent.putExtra("useFor",useFor);
        intent.putExtra("isRedo",isRedo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A wrong paper is identified by chapter and section ints rather than a string id. It carries
     * isRemove instead of the analysis and useFor extras.
     */
    public static void startWrongPaper(Activity activity, int subjectId, int chapterId, int sectionId, String name, boolean isRemove, int requestCode) {
        Intent intent = new Intent(activity, WrongPaperActivity.class);
        intent.putExtra("paperType", 2);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("paperName", name);
        intent.putExtra("isRemove", isRemove);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike the exam and chapter variants, jobId and paperId arrive here as separate values.
     */
    public static void startJobPaper(Activity activity, int subjectId, String jobId, String paperId, String cardId, String name, String useFor,boolean isShowAnalysis, int requestCode) {
        Intent intent = new Intent(activity, JobPaperActivity.class);
        intent.putExtra("paperType", 6);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("jobId", jobId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("cardId", cardId);
        intent.putExtra("isShowAnalysis", isShowAnalysis);
        intent.putExtra("useFor", useFor);
        intent.putExtra("paperName", name);
        activity.startActivityForResult(intent, requestCode);
    }
}
