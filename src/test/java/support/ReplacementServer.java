package support;

import android.os.Looper;

import com.MyApplication;
import com.zaltano.framework.util.CryptoUtil;

import org.junit.rules.ExternalResource;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.Charset;

import java.util.List;
import java.util.concurrent.Callable;

import app.cache.CacheManager;
import com.zaltano.acc369school.ui.CheckVersionActivity;
import app.prefs.AccountStore;
import app.prefs.UserManager;
import prefs.AppPreferences;
import stubserver.SchoolServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server for a test and points the app's HTTP proxy at it, as the run does.
 */
public class ReplacementServer extends ExternalResource {

    public SchoolServer server;
    private HttpServer fixed;

    @Override
    protected void before() throws Throwable {
        // the app's singletons outlive a test's application: each test starts without them
        for (Class<?> type : new Class<?>[]{UserManager.class, AccountStore.class, AppPreferences.class, CacheManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field versionCheck = CheckVersionActivity.class.getDeclaredField("shouldCheckVersion");
        versionCheck.setAccessible(true);
        versionCheck.set(null, true);
        server = SchoolServer.start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Override
    protected void after() {
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().getRequestQueue().stop();
        }
        server.stop();
        if (fixed != null) {
            fixed.stop(0);
        }
    }

    /** Points the app at a server in place of the replacement that answers every request alike. */
    public void answerEveryRequestWith(final int status, final String body) throws Exception {
        if (fixed != null) {
            fixed.stop(0);
        }
        fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(Charset.forName("UTF-8"));
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixed.start();
        System.setProperty("http.proxyPort", String.valueOf(fixed.getAddress().getPort()));
    }

    /** Points the app at a port where nobody listens. */
    public void noOneListens() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        socket.close();
    }

    /** The last code the server "sent" to that mobile. */
    public String smsCode(String mobile) {
        List<String> log = server.smsLog();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).contains("mobile=" + mobile + " ")) {
                return log.get(i).replaceAll(".*code=", "").trim();
            }
        }
        throw new AssertionError("no code sent to " + mobile);
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A login from another device, straight to the server: the app's session there is then taken over. */
    public void loginElsewhere(String name, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/app-proxy-school/jsonrpc/user.login").openConnection();
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(("{\"userName\":\"" + name + "\",\"randomCode\":\"7\",\"imei\":\"another-device\",\"password\":\""
                + CryptoUtil.encrypt(password, "7") + "\"}").getBytes(Charset.forName("UTF-8")));
        out.close();
        if (connection.getResponseCode() != 200) {
            throw new AssertionError("login elsewhere failed");
        }
    }
}
