/*
 * Shows a two-level course tag picker: a top-bar popup menu lists the top-level tags fetched by
 * CourseRequest, and the chosen tag's children become tabs in a FragmentTabHost. Each tab hosts a
 * SubCourseFragment that receives its tagId in a Bundle. The chosen tag's text is stored in
 * AccountStore under the concrete class's simple name and matched again after each fetch, so each
 * subclass keeps its own choice. An observer on the tag adapter swaps the empty view as the tag
 * list changes, and failures show an error view whose retry reruns setData.
 */
package com.zaltano.acc369school.ui.exam;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import api.ApiCallback;
import api.CourseRequest;

import app.prefs.AccountStore;
import app.prefs.UserManager;

import app.status.EmptyViewHelper;
import app.status.ErrorViewHelper;

import app.popup.SubjectPopupMenu;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ResultCourseTagList;
import com.zaltano.acc369common.ui.YsFragment;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.adapter.TagListAdapter;
import com.zaltano.acc369school.ui.bar.topbarChoice.TopbarChoice;
import com.zaltano.acc369school.ui.bar.topbarChoice.TopbarItemListener;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseTabCourseFragment extends YsFragment implements ErrorViewHelper.DialogCloseListener {
    private static final String TAG = "BaseTabCourseFragment";
    protected TopbarChoice topbar;
    protected FragmentTabHost tabHost;
    protected TagListAdapter tagAdapter;
    protected SubjectPopupMenu menuPopup;
    /**
     * Sent with every tag request; empty unless a subclass changes it.
     */
    protected String keyword = "";
    protected List<ResultCourseTagList.Result> tags = new ArrayList<>();
    protected List<ResultCourseTagList.Result> childTags = new ArrayList<>();

    protected String userId;
    protected String emptyText;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initParams() {
        userId = UserManager.getInstance().getUserId();
        emptyText = "还没有相关课程噢~";
        tagAdapter = new TagListAdapter(mActivity, tags);
        menuPopup = new SubjectPopupMenu(mActivity, tagAdapter, menuItemListener);
    }

    @Override
    protected void initView(View rootView) {
        topbar = (TopbarChoice) rootView.findViewById(R.id.top_choice);
        topbar.hideLeft();
        topbar.setMenuPopup(menuPopup);
        topbar.setTitle("");
        // The empty view shows until the tag adapter first reports items.
        EmptyViewHelper.showEmptyView(mRootView, emptyText);
        // Runs on every notifyDataSetChanged of the tag adapter; a non-empty list also hides the
        // error view.
        tagAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (tagAdapter.isEmpty()) {
                    EmptyViewHelper.showEmptyView(mRootView, emptyText);
                }
                else {
                    EmptyViewHelper.hideEmptyView(mRootView);
                    ErrorViewHelper.hideErrorView(mRootView);
                }
            }
        });
        tabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
        tabHost.setup(mActivity, getChildFragmentManager(), android.R.id.tabcontent);
        tabHost.getTabWidget().setDividerDrawable(R.color.transparent);
        // A placeholder tab so the host holds a tab from setup on; the host stays invisible until
        // refreshTabs replaces it with the chosen tag's child tabs.
        TabHost.TabSpec spec = tabHost.newTabSpec("init").setIndicator("init");
        tabHost.addTab(spec, SubCourseFragment.class, null);
        tabHost.getTabWidget().setStripEnabled(false);
        tabHost.setVisibility(View.INVISIBLE);
    }

    protected void refreshTabs() {
        // Tabs are rebuilt from scratch on each tag change, and each child tag id is both the
        // tab's tag and its fragment's tagId argument. With no child tags the host is shown with
        // no tabs.
        tabHost.clearAllTabs();
        for (int i = 0; i < childTags.size(); i++) {
            TabHost.TabSpec spec = tabHost.newTabSpec(childTags.get(i).tagId).setIndicator(createTabIndicator(i));
            Bundle arg = new Bundle();
            arg.putString("tagId", childTags.get(i).tagId);
            tabHost.addTab(spec, SubCourseFragment.class, arg);
        }
        tabHost.setVisibility(View.VISIBLE);
    }

    protected void selectTab(int pos) {
        // Positions past the end are ignored, so an empty tag list leaves the title and the old
        // tabs as they were.
        if (tagAdapter.getCount() > pos) {
            tagAdapter.setSelectedPosition(pos);
            topbar.setTitle(tagAdapter.getItemText(pos));
            // Keyed by the subclass's simple name, so different subclasses keep separate choices;
            // handleTags reads this value back.
            AccountStore.getInstance().putString(this.getClass().getSimpleName(), tagAdapter.getItemText(pos));
            childTags.clear();
            if (tags.get(pos).childrenTags != null && tags.get(pos).childrenTags.size() > 0) {
                childTags.addAll(tags.get(pos).childrenTags);
            }
            refreshTabs();
        }
    }

    @Override
    protected void setViewInfo(View rootView) {

    }

    @Override
    protected void setData() {
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            CourseRequest.getInstance().getCourseTagList(mActivity, tagCallback, userId, keyword, true);
            ErrorViewHelper.hideErrorView(mRootView);
        }
        else {
            showNetworkError();
        }
    }

    private View createTabIndicator(int pos) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.view_top_tab_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tab_item);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_tab_item);
        textView.setText(childTags.get(pos).tagName);
        return view;
    }

    @Override
    public void showNetworkError() {
        ErrorViewHelper.showErrorView(mRootView, retryClickListener);
    }

    protected View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setData();
        }
    };

    ApiCallback<ResultCourseTagList> tagCallback = new ApiCallback() {
        @Override
        public void onGetting() {

        }

        @Override
        public void onSuccess(int code, ModelInfo result) {
            handleTags(code, (ResultCourseTagList) result);
        }

        // Server errors and bad lines both show the retry view.
        @Override
        public void onError(int errorCode, ErrorInfo errorInfo) {
            showNetworkError();
        }

        @Override
        public void onBadLine() {
            showNetworkError();
        }

        public void handleTags(int code, ResultCourseTagList data) {
            // childTags is cleared here as well, so it only holds children again once selectTab
            // finds a valid position.
            tags.clear();
            childTags.clear();

            if (data.result.childrenTags != null && data.result.childrenTags.size() > 0) {
                tags.addAll(data.result.childrenTags);
            }
            tagAdapter.notifyDataSetChanged();

            // restore the tag selected last time, else the first one
            String tag = AccountStore.getInstance().getString(BaseTabCourseFragment.this.getClass().getSimpleName());
            int pos = 0;
            // When several tags share the stored text, the first one wins.
            for (int i = 0; i < tagAdapter.getCount(); i++) {
                if (tagAdapter.getItemText(i).equals(tag)) {
                    pos = i;
                    break;
                }
            }
            selectTab(pos);
        }
    };

    TopbarItemListener menuItemListener = new TopbarItemListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.debug(TAG, "itemClick:" + position);
            // Picking the tag on show again keeps its tabs: the same tabs built anew leave the
            // host's current tab without its fragment.
            if (position == tagAdapter.getSelectedPosition()) {
                return;
            }
            selectTab(position);
        }

        @Override
        public void onDismiss() {
            // Turns the top bar's arrow back down when the tag menu closes.
            topbar.rotateArrowDown();
        }
    };
}
