/*
 * Robolectric tests driving AttendanceApi against a ReplacementServer rule as teacher1 with class
 * cl1 and 101. Each call gets a fresh Reply, and await blocks until the callback arrives before
 * the assertions read result. One test marks two students, finishes the roll call and checks that
 * each per-student counter grew by one. The other cancels a new roll call and checks where it
 * appears in the filtered list, the full list and the class list.
 */
package api;

import android.content.Context;

import com.zaltano.acc369common.model.bean.ResultAttendanceClassInfo;
import com.zaltano.acc369common.model.bean.ResultAttendanceIdInfo;
import com.zaltano.acc369common.model.bean.ResultAttendanceInfo;
import com.zaltano.acc369common.model.bean.ResultAttendanceStudentInfo;
import com.zaltano.acc369common.model.bean.ResultAttendanceStudentStateInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import support.Reply;
import support.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A teacher's roll calls. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceApiTest {

    /**
     * Every call in both tests acts as this user.
     */
    private static final String TEACHER = "teacher1";

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    private final Context context = RuntimeEnvironment.getApplication();
    private final AttendanceApi api = AttendanceApi.getInstance();

    @Test
    public void rollCallIsTakenFinishedAndCounted() {
        // Each test creates its own roll call to act on.
        String attendanceId = create("第三周点名");
        Reply<ResultAttendanceStudentStateInfo> students = new Reply<ResultAttendanceStudentStateInfo>();
        api.getAttendanceStudentStateList(context, students, TEACHER, attendanceId, 1, 20);
        List<ResultAttendanceStudentStateInfo.StudentState> states = students.await().result.list;
        // At least two students are needed to give one a y mark and the other a t mark.
        assertTrue(states.size() >= 2);

        // Keys are user ids as strings, values the mark to record.
        Map<String, Object> detail = new HashMap<String, Object>();
        detail.put(String.valueOf(states.get(0).userId), "y");
        detail.put(String.valueOf(states.get(1).userId), "t");
        Reply<ResultStateInfo> updated = new Reply<ResultStateInfo>();
        api.updateAttendance(context, updated, TEACHER, attendanceId, detail);
        assertTrue(updated.await().result.state);

        // Snapshot taken after the update but before finishing, so the deltas asserted below come
        // from finishing alone.
        Reply<ResultAttendanceStudentInfo> before = stats();
        Reply<ResultStateInfo> finished = new Reply<ResultStateInfo>();
        api.finishAttendance(context, finished, TEACHER, attendanceId);
        assertTrue(finished.await().result.state);

        ResultAttendanceStudentInfo.StudentStat first = stat(stats(), states.get(0).userId);
        // First student: one more roll call counted and one more present, e.g. 3 and 2 before
        // become 4 and 3.
        assertEquals(stat(before, states.get(0).userId).attendanceNum + 1, first.attendanceNum);
        assertEquals(stat(before, states.get(0).userId).presentNum + 1, first.presentNum);
        // Second student: the late count rises by one.
        assertEquals(stat(before, states.get(1).userId).lateNum + 1, stat(stats(), states.get(1).userId).lateNum);
    }

    @Test
    public void cancelledRollCallIsListedApartAndClassesCountThem() {
        String attendanceId = create("临时点名");
        Reply<ResultStateInfo> cancelled = new Reply<ResultStateInfo>();
        api.cancelAttendance(context, cancelled, TEACHER, attendanceId);
        assertTrue(cancelled.await().result.state);

        Reply<ResultAttendanceInfo> finishedOnes = new Reply<ResultAttendanceInfo>();
        // With the f filter the list is expected to hold exactly two entries.
        api.getAttendanceList(context, finishedOnes, TEACHER, "cl1", 101, Collections.singletonList("f"), 1, 20);
        assertEquals(2, finishedOnes.await().result.list.size());
        Reply<ResultAttendanceInfo> all = new Reply<ResultAttendanceInfo>();
        // A null filter applies no state filter, and the roll call just cancelled is expected
        // first.
        api.getAttendanceList(context, all, TEACHER, "cl1", 101, null, 1, 20);
        assertEquals(attendanceId, all.await().result.list.get(0).attendanceId);
        // all.result is the reply that await already returned, read again without waiting.
        assertEquals("c", all.result.result.list.get(0).state);

        Reply<ResultAttendanceClassInfo> classes = new Reply<ResultAttendanceClassInfo>();
        api.getAttendanceClassList(context, classes, TEACHER, 1, 20);
        // Two classes are expected, cl1 first with an attendanceNum of 2.
        assertEquals(2, classes.await().result.list.size());
        assertEquals("cl1", classes.result.result.list.get(0).classId);
        assertEquals(2, classes.result.result.list.get(0).attendanceNum);
    }

    /**
     * Creates a roll call in cl1 with 101 and blocks until its id comes back.
     */
    private String create(String name) {
        Reply<ResultAttendanceIdInfo> created = new Reply<ResultAttendanceIdInfo>();
        api.createAttendance(context, created, TEACHER, "cl1", 101, name);
        return created.await().result.attendanceId;
    }

    /**
     * Returns the Reply rather than its result, so stat can search it later.
     */
    private Reply<ResultAttendanceStudentInfo> stats() {
        Reply<ResultAttendanceStudentInfo> stats = new Reply<ResultAttendanceStudentInfo>();
        api.getAttendanceStudentStats(context, stats, TEACHER, "cl1", 101);
        stats.await();
        return stats;
    }

    /**
     * Finds a student's row by id; a missing row fails the test with a clear AssertionError
     * instead of a null pointer.
     */
    private static ResultAttendanceStudentInfo.StudentStat stat(Reply<ResultAttendanceStudentInfo> stats, long userId) {
        for (ResultAttendanceStudentInfo.StudentStat stat : stats.result.result.list) {
            if (stat.userId == userId) {
                return stat;
            }
        }
        throw new AssertionError("no stats for " + userId);
    }
}
