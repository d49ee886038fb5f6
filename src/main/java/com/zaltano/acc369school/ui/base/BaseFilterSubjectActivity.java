/*
 * Tabbed screen whose fragments all follow one subject chosen from a popup in the top bar. setData
 * reads the subject lists from CacheManager, lists cert subjects before term subjects, and
 * restores the last chosen subject. selectSubject then writes the id into each tab's arguments and
 * into every live fragment. A receiver registered through CacheManager reloads on code 0 and shows
 * the network error otherwise. The chosen tab and subject are saved in AccountStore under the
 * concrete class's simple name, so each subclass keeps its own choices.
 */
package com.zaltano.acc369school.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;

import app.cache.CacheManager;

import app.prefs.AccountStore;
import app.prefs.UserManager;

import app.status.ErrorViewHelper;

import app.popup.SubjectPopupMenu;

import com.zaltano.acc369common.model.bean.ResultSubjectInfoList;
import com.zaltano.acc369common.model.bean.SubjectInfo;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.adapter.SubjectListAdapter;
import com.zaltano.acc369school.ui.bar.topbarChoice.TopbarChoice;
import com.zaltano.acc369school.ui.bar.topbarChoice.TopbarItemListener;
import com.zaltano.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFilterSubjectActivity extends BaseMultiFragmentActivity implements TopbarItemListener {
    protected TopbarChoice topbar;
    protected SubjectPopupMenu menuPopup;
    protected List<SubjectInfo> subjects = new ArrayList<>();
    protected SubjectListAdapter adapter;
    protected String userId;
    protected int selectedIndex = 0;
    /**
     * This stays -1 until selectSubject runs for the first time.
     */
    protected int currentSubjectId = -1;
    /**
     * This is the key for the saved tab and subject. It is set in initParams from the runtime
     * class name.
     */
    private String pageKey;

    protected View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Retry runs the whole setData again, reading the cache anew.
            setData();
        }
    };

    protected BroadcastReceiver subjectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is handled. Code 0 reloads, 1 (bad line) and any other value
            // show the network error with its retry. A missing code counts as 0.
            if (!intent.getAction().equals("com.zaltano.school.subjectInfo")) {
                return;
            }
            int code = intent.getIntExtra("code", 0);
            switch (code) {
                case 0:
                    setData();
                    break;
                case 1:
                    showNetworkError();
                    break;
                default:
                    showNetworkError();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_student_statistics;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // The adapter wraps the subjects list, which setData refills in place.
        adapter = new SubjectListAdapter(this, subjects);
        menuPopup = new SubjectPopupMenu(this, adapter, this);
        userId = UserManager.getInstance().getUserId();
        CacheManager.getInstance().registerSubjectReceiver(this, subjectReceiver);
        pageKey = getClass().getSimpleName();
    }

    @Override
    protected void initView() {
        super.initView();
        topbar = (TopbarChoice) findViewById(R.id.tb_choice);
        // The saved tab tag is restored in setViewInfo.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                //记录选择的Tab，下次实例化时默认选中
                AccountStore.getInstance().saveSelectedTab(pageKey, tabId);
            }
        });
    }

    @Override
    protected void setViewInfo() {
        topbar.setBackOnclick(this);
        topbar.setMenuPopup(menuPopup);
        topbar.setTitle("");
        String selectedTabTag = AccountStore.getInstance().getSelectedTab(pageKey);
        if (!TextUtils.isEmpty(selectedTabTag)) {
            // This restores the tab saved by the tab-change listener.
            tabHost.setCurrentTabByTag(selectedTabTag);
        }
    }

    @Override
    protected void setData() {

        super.setData();
        ResultSubjectInfoList result = CacheManager.getInstance().getSubjectInfoList(this, userId, true);
        // When the cache gives nothing while the network is up, the screen is left unchanged. The
        // error view and the hidden picker appear only when offline.
        if (result != null && result.result != null) {
            topbar.showChoice();
            ErrorViewHelper.hideErrorView(this);

            subjects.clear();
            if (result.result.certSubjectList != null) {
                subjects.addAll(result.result.certSubjectList);
            }
            if (result.result.termSubjectList != null) {
                subjects.addAll(result.result.termSubjectList);
            }

            // Example: subject ids [5, 8, 9] with saved id 8 give index 1. A saved id that is
            // absent, say 7, falls back to index 0.
            int subjectId = AccountStore.getInstance().getSelectedSubjectId(pageKey);
            selectedIndex = 0;
            for (int i = 0; i < subjects.size(); i++) {
                if (subjectId == subjects.get(i).subjectId) {
                    selectedIndex = i;
                    break;
                }
            }

            // The adapter is notified before the item text and id are read, so both come from the
            // refreshed list.
            adapter.notifyDataSetChanged();
            topbar.setTitle(adapter.getItemText(selectedIndex));
            adapter.setSelectedPosition(selectedIndex);
            selectSubject(adapter.getSubjectId(selectedIndex));
        } else {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ErrorViewHelper.showErrorView(this, retryListener);
                topbar.hideChoice();
            }
        }
    }


    /**
     * The id is saved under pageKey, and setData restores it on the next load.
     */
    protected void selectSubject(int subjectId) {
        currentSubjectId = subjectId;
        AccountStore.getInstance().saveSelectedSubjectId(pageKey, subjectId);
        // Tabs not shown yet make their fragment later, from these arguments.
        for (Bundle args : tabArgs) {
            args.putInt("subjectId", subjectId);
        }
        // No fragments yet means only the tab arguments carry the id.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        // Every non-null fragment is cast to SubjectIdListener. A hosted fragment that does not
        // implement it throws ClassCastException.
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            ((SubjectIdListener) fragment).setSubjectId(subjectId);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the subjects list the adapter wraps. selectedIndex is kept in step
        // for later lookups.
        int subjectId = adapter.getSubjectId(position);
        selectSubject(subjectId);
        topbar.setTitle(adapter.getItemText(position));
        adapter.setSelectedPosition(position);
        selectedIndex = position;

    }

    @Override
    public void onDismiss() {
        // This resets the top-bar arrow when the subject popup closes.
        topbar.rotateArrowDown();
    }

    /**
     * Every fragment the tab host holds must implement this interface to receive subject changes
     * from selectSubject.
     */
    public interface SubjectIdListener {
        void setSubjectId(int subjectId);
    }
}
