/*
 * Fragment that inflates the home page layout and looks up its selector text and pull-to-refresh
 * list. initParams, setViewInfo and setData are left empty, so nothing is loaded into the list.
 */
package com.zaltano.acc369school.ui;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltano.acc369common.ui.YsFragment;
import com.zaltano.acc369school.R;

public class HomePageFragment extends YsFragment {

    private static final String TAG = "HomePageFragment";

    private TextView selectorView;
    private PullToRefreshListView listView;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initView(View view) {
        // Views are looked up in the root view passed in by the base class, not through the
        // activity.
        selectorView = (TextView) view.findViewById(R.id.tv_selector);
        listView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_list_view);

    }

    @Override
    protected void setViewInfo(View view) {

    }

    @Override
    protected void setData() {

    }

}
