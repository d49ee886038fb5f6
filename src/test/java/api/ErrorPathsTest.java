/*
 * Robolectric tests that push TeacherApi and PaperTemplateApi requests down failure paths and
 * check which Reply flag is set and which toast or broadcast follows. The ReplacementServer rule
 * answers the requests and can be told to answer with a fixed status and body, stop listening, or
 * log a user in elsewhere. lastBroadcast reads the last intent the application broadcast.
 */
package api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.ResultTeacherSubjectList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import support.Reply;
import support.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a request ends in when the network, the server or its answer fails. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withoutNetworkNothingIsSent() {
        // A null active network makes the API refuse the request before sending anything.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Reply<ResultTeacherSubjectList> reply = new Reply<ResultTeacherSubjectList>();
        TeacherApi.getInstance().getTeacherSubjectList(context, reply, "teacher1", false);
        ReplacementServer.await(() -> true);
        // started stays false because the request never reached the network.
        assertFalse(reply.started);
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpFailuresEndInBadLineWithTheirToast() throws Exception {
        // Each HTTP status maps to its own toast, and both end in badLine.
        assertBadLine(404, "请求地址不存在");
        assertBadLine(500, "服务器错误");
        // nobody listens at the proxy's port
        replacement.noOneListens();
        // A refused connection also ends in badLine, with the generic network toast.
        assertTrue(request().badLine);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unusableOrEmptyBodyIsDataError() throws Exception {
        // A 200 whose body is not the expected JSON sets dataError and leaves result null.
        replacement.answerEveryRequestWith(200, "<html>maintenance</html>");
        Reply<ResultTeacherSubjectList> reply = request();
        assertTrue(reply.dataError);
        assertNull(reply.result);
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());

        replacement.answerEveryRequestWith(200, "");
        // Reset so the next check cannot pass on the previous identical toast.
        ShadowToast.reset();
        assertTrue(request().dataError);
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverRefusalShowsItsMessageAndSessionCodesAreBroadcast() throws Exception {
        // processErrorCode gets a real, set-up Activity here rather than the application context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Reply<ResultStateInfo> refused = new Reply<ResultStateInfo>();
        PaperTemplateApi.getInstance().deletePaperTemplate(activity, refused, "teacher1", "no-such-template");
        refused.await();
        refused.errorInfo.processErrorCode(activity);
        // The server's own refusal message becomes the toast.
        assertEquals("模板不存在", ShadowToast.getTextOfLatestToast());

        Reply<ResultTeacherSubjectList> unknown = new Reply<ResultTeacherSubjectList>();
        TeacherApi.getInstance().getTeacherSubjectList(activity, unknown, "nobody", false);
        unknown.await();
        // An unknown user is refused with code 111, which processErrorCode turns into the session
        // broadcast.
        assertEquals("111", unknown.errorInfo.error.code);
        unknown.errorInfo.processErrorCode(activity);
        assertEquals("com.zaltano.appcommon.session", lastBroadcast());

        // teacher1 logs in on another device: this one's session is then refused with 009
        replacement.loginElsewhere("teacher1", "teach123");
        Reply<ResultTeacherSubjectList> elsewhere = new Reply<ResultTeacherSubjectList>();
        TeacherApi.getInstance().getTeacherSubjectList(activity, elsewhere, "teacher1", false);
        elsewhere.await();
        elsewhere.errorInfo.processErrorCode(activity);
        assertEquals("com.zaltano.appcommon.login_multi_terminal", lastBroadcast());
    }

    /**
     * Makes every request get this status with an empty JSON object, then expects badLine and the
     * given toast.
     */
    private void assertBadLine(int status, String toast) throws Exception {
        replacement.answerEveryRequestWith(status, "{}");
        Reply<ResultTeacherSubjectList> reply = request();
        assertTrue(reply.badLine);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Always asks as teacher1 with false as the last argument, and blocks until the reply
     * completes.
     */
    private Reply<ResultTeacherSubjectList> request() {
        Reply<ResultTeacherSubjectList> reply = new Reply<ResultTeacherSubjectList>();
        TeacherApi.getInstance().getTeacherSubjectList(context, reply, "teacher1", false);
        reply.await();
        return reply;
    }

    private String lastBroadcast() {
        ReplacementServer.await(() -> true);
        List<android.content.Intent> intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Takes the newest broadcast, which is the one from the error handled just before.
        return intents.get(intents.size() - 1).getAction();
    }
}
