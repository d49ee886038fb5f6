package support;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import app.prefs.UserManager;

import com.zaltano.acc369common.ui.paper.BasePaperActivity;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.paper.PaperFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the paper screens as a user does: opens them with the navigator's intent, taps options,
 * turns pages, opens the answer card.
 */
public final class PaperDriver {

    /** The signed-in state the app keeps after student1 logs in. */
    public static void signIn() {
        UserManager.getInstance().setToken("student1");
        UserManager.getInstance().setUserId(1001);
    }

    /** The intent a navigator call starts from a host screen. */
    public static Intent intentOf(Consumer<Activity> call) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        call.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Starts the screen and waits for its questions. */
    public static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ViewPager pager = pager(activity);
        ReplacementServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0 && page(activity) != null);
        return activity;
    }

    public static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.vp_paper);
    }

    /** The page on screen. */
    public static View page(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PaperFragment && fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    public static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    /** Taps the options with these letters on the page, e.g. "AB". */
    public static void choose(FragmentActivity activity, String letters) {
        ViewGroup options = (ViewGroup) page(activity).findViewById(R.id.ll_question_container);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (letters.contains((String) options.getChildAt(i).getTag())) {
                options.getChildAt(i).performClick();
            }
        }
    }

    public static void turnTo(FragmentActivity activity, int index) {
        pager(activity).setCurrentItem(index);
        ReplacementServer.await(() -> page(activity) != null && pager(activity).getCurrentItem() == index);
    }

    /** Taps 答题卡 and returns the card. */
    public static Dialog answerCard(Activity activity) {
        activity.findViewById(R.id.tv_right).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Sets the screen's active network (null: none, or wifi()); returns the one before. */
    public static NetworkInfo network(Context context, NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(info);
        return before;
    }

    public static NetworkInfo wifi() {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    /** The card's question buttons, section by section. */
    public static List<Button> questionButtons(Dialog card) {
        List<Button> buttons = new ArrayList<Button>();
        ViewGroup sections = (ViewGroup) card.findViewById(R.id.ll_question_button);
        for (int i = 0; i < sections.getChildCount(); i++) {
            GridView grid = (GridView) sections.getChildAt(i).findViewById(R.id.gv_question_button);
            for (int j = 0; j < grid.getAdapter().getCount(); j++) {
                buttons.add((Button) grid.getAdapter().getItem(j));
            }
        }
        return buttons;
    }

    /** The alert dialog on screen (two-button, subject list). */
    public static AlertDialog alertDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a button of the two-button dialog on screen (DialogInterface.BUTTON_POSITIVE / NEGATIVE). */
    public static void tapDialogButton(int which) {
        alertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the answer report the screen opens once the paper is handed in. */
    public static View report(BasePaperActivity paper) {
        ReplacementServer.await(() -> paper.isShowAnalysis() && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_num) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
