/*
 * Queries and updates the state of account "pf_school2" through AccountStatePresenter. Each call
 * reports to a State callback that records the boolean from the result. Because the callback fires
 * later, each check waits until state is no longer null. A query with the right key reads true and
 * one with a wrong key reads false. After an update to "false" reports true, the same query reads
 * false.
 */
package app.login;

import android.app.Activity;

import com.zaltano.acc369common.model.bean.ResultStateInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.mvp.ResultCallback;
import support.ReplacementServer;

import static org.junit.Assert.assertEquals;

/** A granted account's state is queried and updated. */
@RunWith(RobolectricTestRunner.class)
public class AccountStatePresenterTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void stateIsQueriedAndUpdated() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountStatePresenter presenter = new AccountStatePresenter(activity);
        assertEquals(Boolean.TRUE, query(presenter, "grant-pf2"));
        assertEquals(Boolean.FALSE, query(presenter, "wrong-key"));

        State updated = new State();
        presenter.updateState("pf_school2", "grant-pf2", "false", updated);
        ReplacementServer.await(() -> updated.state != null);
        assertEquals(Boolean.TRUE, updated.state);
        assertEquals(Boolean.FALSE, query(presenter, "grant-pf2"));
    }

    private static Boolean query(AccountStatePresenter presenter, String authKey) {
        State state = new State();
        presenter.queryState("pf_school2", authKey, state);
        ReplacementServer.await(() -> state.state != null);
        return state.state;
    }

    /**
     * state is a Boolean rather than a boolean, so null can mean that no reply has arrived yet,
     * which the waits rely on.
     */
    private static class State extends ResultCallback<ResultStateInfo> {
        Boolean state;

        @Override
        public void onSuccess(int requestId, ResultStateInfo result) {
            state = result.result.state;
        }
    }
}
