/*
 * Each create call builds a new focusable PopupWindow listing the accounts AccountHelper returns
 * for this activity. Picking an account writes it into the input with the cursor at the end and
 * dismisses the popup. On dismissal the arrow gets back the image it had when create ran.
 */
package popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import account.AccountHelper;

import com.zaltano.acc369school.R;

import java.util.List;

/**
 * 登录页的历史账号下拉框：列出本机登录过的账号，点选后填入账号输入框。宽度与锚点相同；关闭时箭头恢复原图。
 */
public class AccountPopup {

    private final Activity activity;
    private final ImageView arrow;
    private final EditText input;
    private final LinearLayout anchor;

    public AccountPopup(Activity activity, ImageView arrow, EditText input, LinearLayout anchor) {
        this.activity = activity;
        this.arrow = arrow;
        this.input = input;
        this.anchor = anchor;
    }

    public PopupWindow create() {
        // Read once per create; accounts saved later appear only in a newly created popup.
        final List<String> accounts = AccountHelper.getInstance().getLoginAccounts(activity);
        final PopupWindow popup = new PopupWindow(activity);
        ListView listView = new ListView(activity);
        listView.setBackgroundResource(R.color.bg_color_white);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, accounts));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                input.setText(accounts.get(position));
                // Puts the cursor after the inserted account.
                input.setSelection(input.length());
                popup.dismiss();
            }
        });
        // Captured now so onDismiss can restore it, even if the arrow's image changes while the
        // popup is open.
        final Drawable arrowImage = arrow.getDrawable();
        popup.setContentView(listView);
        // An anchor width of 0 means it is not laid out yet, so the popup falls back to full
        // width.
        popup.setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        // Focusable so the popup takes key input, and back dismisses it.
        popup.setFocusable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrow.setImageDrawable(arrowImage);
            }
        });
        return popup;
    }
}
