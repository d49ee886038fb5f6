/*
 * onCreateDialog parses the bundled subject list with Gson on every creation, shows a copy of the
 * first level in a RecyclerView, and sets the row click handler as each row attaches. bottomTitle
 * is read only while the dialog is built, and listener only when a leaf is clicked.
 */
package com.zaltano.acc369school.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltano.acc369common.model.bean.AccountBasicChildSubject;
import com.zaltano.acc369common.ui.dialog.YsDialogFragment;
import com.zaltano.acc369common.ui.listener.AccountEntrySubjectListener;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.adapter.RecyclerAdapterEntrySubjectListItem;
import com.zaltano.framework.view.recyclerview.RecyclerViewDivider;
import com.zaltano.framework.view.recyclerview.WrapContentLinerLayoutManager;

import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 会计分录的科目选择：列出会计科目（res/raw/account_subjects.json），点有下级的科目进入下级，点末级科目
 * 回调 listener 并关闭。底部标题栏点击回到第一级。
 */
public class AlertDialogFragmentAccountEntrySubject extends YsDialogFragment {

    /**
     * String resource id for the bottom title; 0, the default, falls back to select_subject.
     */
    private int bottomTitle;
    private AccountEntrySubjectListener listener;

    public static AlertDialogFragmentAccountEntrySubject newInstance() {
        return new AlertDialogFragmentAccountEntrySubject();
    }

    /**
     * Call before show so that bottomTitle applies; listener may be set any time before a click.
     */
    public void setContent(int bottomTitle, AccountEntrySubjectListener listener) {
        this.bottomTitle = bottomTitle;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_account_entry_subject, null);
        // Arrays.asList gives a fixed-size view of the parsed array, kept as the level the title
        // click returns to.
        final List<AccountBasicChildSubject> topLevel = Arrays.asList(new Gson().fromJson(
                new InputStreamReader(getResources().openRawResource(R.raw.account_subjects), Charset.forName("UTF-8")),
                AccountBasicChildSubject[].class));
        // 适配器就地改动这个列表（进入下级时替换为下级科目）
        final List<AccountBasicChildSubject> shown = new ArrayList<AccountBasicChildSubject>(topLevel);
        // shown is shared with the click handler, so both see the adapter's in-place changes.
        final RecyclerAdapterEntrySubjectListItem adapter = new RecyclerAdapterEntrySubjectListItem(activity, shown);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinerLayoutManager(activity));
        recyclerView.addItemDecoration(new RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        // The position is looked up at click time, so it stays right after the list changes level.
        final View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = recyclerView.getChildAdapterPosition(v);
                // NO_POSITION when the row's adapter position is not known, e.g. during a pending
                // update; the click is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Read before selectItem, which may replace shown with the subject's children.
                AccountBasicChildSubject subject = shown.get(position);
                adapter.selectItem(position);
                // Only a leaf, with null or empty children, ends the selection; with no listener,
                // a leaf click goes no further than selectItem.
                if ((subject.children == null || subject.children.isEmpty()) && listener != null) {
                    listener.onSubjectSelected(getDialog(), subject.name);
                    // Dismissed after the callback, so the listener still gets a live dialog.
                    dismiss();
                }
            }
        };
        // Setting the handler on every attach covers rows created or rebound later;
        // setOnClickListener replaces the earlier one.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                child.setOnClickListener(itemClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(bottomTitle != 0 ? bottomTitle : R.string.select_subject);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // topLevel is the parsed first level; shown was only a copy of it.
                adapter.setItems(topLevel);
            }
        });
        // A plain AlertDialog around the custom view, with no buttons.
        return new AlertDialog.Builder(activity).setView(view).create();
    }
}
