/*
 * A full-screen PopupWindow whose content is a tinted FrameLayout mask holding a top-aligned list
 * of the given adapter. Item clicks and mask taps both go through dismiss, and the popup registers
 * itself as its own dismiss listener, forwarding to the TopbarItemListener.
 */
package popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.bar.topbarChoice.TopbarItemListener;

/**
 * 标题栏下拉菜单：锚点下方铺满的半透明遮罩，上面是 adapter 的列表。点选一项后回调 listener.onItemClick
 * 并关闭；点遮罩也关闭。每次关闭都回调 listener.onDismiss。
 */
public class MenuPopup extends PopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    protected BaseAdapter adapter;
    /**
     * May be null; both callbacks check it before forwarding.
     */
    protected TopbarItemListener listener;

    public MenuPopup(Activity activity, BaseAdapter adapter, TopbarItemListener listener) {
        super(activity);
        this.adapter = adapter;
        this.listener = listener;
        FrameLayout mask = new FrameLayout(activity);
        mask.setBackgroundColor(activity.getResources().getColor(R.color.bg_color_mask));
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        // The popup itself receives the item clicks.
        listView.setOnItemClickListener(this);
        // Full width but only content height, so taps below the list land on the mask and close
        // the menu.
        mask.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mask);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT height lets the mask cover everything below the anchor.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        // Registered last; every dismissal path, including back while focusable, ends in
        // onDismiss.
        setOnDismissListener(this);
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /** 在锚点下方弹出 */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // The listener runs before dismiss, so it sees onItemClick and then onDismiss.
            listener.onItemClick(parent, view, position, id);
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
