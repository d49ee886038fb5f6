/*
 * Exercises TeacherApi reads and writes for teacher1 against the replacement server: subjects,
 * classes and class students, removing a student, and the exam paper list. Publishing and deleting
 * a job are checked from the student's side, by listing the jobs student1 can see before and after
 * each change. Every call blocks on its Reply before the next one starts, so each later check sees
 * the earlier changes.
 */
package api;

import android.content.Context;

import com.zaltano.acc369common.model.bean.ClassWrapBean;
import com.zaltano.acc369common.model.bean.ResultClassesInfo;
import com.zaltano.acc369common.model.bean.ResultExamPaperList;
import com.zaltano.acc369common.model.bean.ResultJobInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.ResultStudentList;
import com.zaltano.acc369common.model.bean.ResultTeacherSubjectList;
import com.zaltano.acc369common.model.bean.UserInfoBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import support.Reply;
import support.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A teacher's subjects, classes, students, papers and jobs. */
@RunWith(RobolectricTestRunner.class)
public class TeacherApiTest {

    private static final String TEACHER = "teacher1";

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void teacherReadsSubjectsClassesAndStudents() {
        Reply<ResultTeacherSubjectList> subjects = new Reply<ResultTeacherSubjectList>();
        TeacherApi.getInstance().getTeacherSubjectList(context, subjects, TEACHER, true);
        // Checks for at least two subjects, not an exact count, so extra subjects on the server do
        // not break the test.
        assertTrue(subjects.await().result.list.size() >= 2);

        Reply<ResultClassesInfo> classes = new Reply<ResultClassesInfo>();
        TeacherApi.getInstance().getTeacherClassList(context, classes, TEACHER, -1, 1, 20, null, false, false, false);
        List<String> classIds = new ArrayList<String>();
        for (ClassWrapBean c : classes.await().result.list) {
            classIds.add(c.classId);
        }
        // The class ids must come back exactly as cl1 then cl2, in that order.
        assertEquals(Arrays.asList("cl1", "cl2"), classIds);

        Reply<ResultStudentList> students = new Reply<ResultStudentList>();
        TeacherApi.getInstance().getClassStudentList(context, students, TEACHER, "cl1", 1, 20, false);
        assertTrue(students.await().result.list.size() >= 2);
    }

    @Test
    public void teacherRemovesStudentFromClass() {
        Reply<ResultStudentList> before = new Reply<ResultStudentList>();
        TeacherApi.getInstance().getClassStudentList(context, before, TEACHER, "cl1", 1, 20, false);
        // This first listing is kept so the removal can be checked against both its size and its
        // first entry.
        List<UserInfoBean> students = before.await().result.list;

        Reply<ResultStateInfo> removed = new Reply<ResultStateInfo>();
        TeacherApi.getInstance().deleteClassStudent(context, removed, TEACHER, "cl1", students.get(0).userId);
        assertTrue(removed.await().result.state);

        Reply<ResultStudentList> after = new Reply<ResultStudentList>();
        TeacherApi.getInstance().getClassStudentList(context, after, TEACHER, "cl1", 1, 20, false);
        // The class must now hold exactly one student fewer.
        assertEquals(students.size() - 1, after.await().result.list.size());
        // The reply was already awaited on the line above, so its result field is read directly.
        // userId is compared with != as a number, and the new first student must differ from the
        // one removed.
        assertTrue(after.result.result.list.get(0).userId != students.get(0).userId);
    }

    @Test
    public void teacherListsPapersPublishesAndDeletesJobs() {
        Reply<ResultExamPaperList> papers = new Reply<ResultExamPaperList>();
        TeacherApi.getInstance().getExamPaperList(context, papers, TEACHER, 101, "", 1, 20, "", false);
        // At least two papers are required rather than an exact number.
        assertTrue(papers.await().result.list.size() >= 2);

        // j6 is not published yet: the student sees it only after it is
        assertFalse(studentJobIds().contains("j6"));
        // Publishing takes a list of job ids; here it holds only j6.
        Reply<ResultStateInfo> published = new Reply<ResultStateInfo>();
        JobApi.getInstance().publishJob(context, published, TEACHER, Collections.singletonList("j6"));
        assertTrue(published.await().result.state);
        assertTrue(studentJobIds().contains("j6"));

        Reply<ResultStateInfo> deleted = new Reply<ResultStateInfo>();
        TeacherApi.getInstance().deleteTeacherJob(context, deleted, TEACHER, "j6");
        assertTrue(deleted.await().result.state);
        // After the teacher deletes j6, it must vanish from the student's list again.
        assertFalse(studentJobIds().contains("j6"));
    }

    /**
     * Collects the ids of the jobs listed for student1 with the four values 101, 102, 201 and 202,
     * so the publish and delete checks can use contains.
     */
    private List<String> studentJobIds() {
        Reply<ResultJobInfo> jobs = new Reply<ResultJobInfo>();
        JobApi.getInstance().getJobInfoList(context, jobs, "student1", Arrays.asList(101, 102, 201, 202), "h",
                new ArrayList<String>(), 1, 50);
        List<String> ids = new ArrayList<String>();
        for (com.zaltano.acc369common.model.bean.JobInfoBean job : jobs.await().result.list) {
            ids.add(job.jobId);
        }
        return ids;
    }
}
