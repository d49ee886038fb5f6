/*
 * Checks the subject list cache. The first request returns null and starts a fetch, and the
 * fetch's outcome arrives as a broadcast with a "code" extra. A later request returns the kept
 * list without fetching again. After clear, with no active network, the fetch reports a different
 * code. The receiver records each code in order, so the number of codes shows how many fetches
 * ran.
 */
package app.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zaltano.acc369common.model.bean.ResultSubjectInfoList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import support.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The subject list: fetched once, kept, announced by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> codes = new ArrayList<Integer>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is recorded when a broadcast carries no "code" extra.
            codes.add(intent.getIntExtra("code", -1));
        }
    };

    @Test
    public void listIsFetchedOnceThenKeptUntilCleared() {
        CacheManager cache = CacheManager.getInstance();
        // Clearing first means the first request cannot be answered from a list kept by an earlier
        // test.
        cache.clear();
        cache.registerSubjectReceiver(context, receiver);
        assertNull(cache.getSubjectInfoList(context, "1001", true));
        // The fetch finishes later, so the test waits for its broadcast before reading the code.
        ReplacementServer.await(() -> !codes.isEmpty());
        assertEquals(Integer.valueOf(0), codes.get(0));

        ResultSubjectInfoList list = cache.getSubjectInfoList(context, "1001", true);
        assertEquals(2, list.result.certSubjectList.size());
        assertEquals(2, list.result.termSubjectList.size());
        // The same object comes back, and the code count stays at one, so the kept list is served
        // without another fetch or broadcast.
        assertSame(list, cache.getSubjectInfoList(context, "1001", true));
        assertEquals(1, codes.size());

        cache.clear();
        // The shadowed connectivity service now reports no active network, and the fetch after
        // this clear reports code 1 instead of 0.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(cache.getSubjectInfoList(context, "1001", true));
        ReplacementServer.await(() -> codes.size() == 2);
        assertEquals(Integer.valueOf(1), codes.get(1));
        cache.unregisterSubjectReceiver(context, receiver);
    }
}
