/*
 * initView walks getFragmentClasses() by index, asking for each tab's arguments and view, so
 * getTitles() needs at least as many entries as there are classes; setViewInfo then sets up the
 * back button and title.
 */
package com.zaltano.acc369school.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.status.ErrorViewHelper;
import app.ui.TopBarHelper;

import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.acc369school.R;

/**
 * 多个 Fragment 分页签显示的页面：每个 getFragmentClasses() 一个页签（标题 getTitles()，参数
 * createFragmentArgs(i)，页签视图 getTabView(i)），页签的 tag 为序号。默认布局 activity_multi_fragment：
 * 标题栏（标题取 Intent 的 "title"）和 @android:id/tabhost。
 */
public abstract class BaseMultiFragmentActivity extends YsActivity {

    protected FragmentTabHost tabHost;
    /** 各页签的参数；页签的 Fragment 在第一次显示时才用它创建 */
    protected List<Bundle> tabArgs = new ArrayList<Bundle>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_multi_fragment;
    }

    @Override
    protected void initView() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab; fragments are placed in the tabcontent container.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        Class[] classes = getFragmentClasses();
        for (int i = 0; i < classes.length; i++) {
            // Kept by index so tab i's bundle can be read later as tabArgs.get(i).
            tabArgs.add(createFragmentArgs(i));
            tabHost.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator(getTabView(i)),
                    classes[i], tabArgs.get(i));
        }
    }

    @Override
    protected void setViewInfo() {
        TopBarHelper.setupBackButton(this);
        TopBarHelper.setTitleText(this, getIntent().getStringExtra("title"));
    }

    /** 页签视图：标题文字 */
    protected View getTabView(int i) {
        // Inflated with a null parent, so the root layout params of view_top_tab_item are not
        // applied.
        View view = getLayoutInflater().inflate(R.layout.view_top_tab_item, null);
        ((TextView) view.findViewById(R.id.tv_tab_item)).setText(getTitles()[i]);
        return view;
    }

    /** 页签内容所需的数据已加载：隐藏加载失败视图 */
    protected void onLoadSuccess() {
        ErrorViewHelper.hideErrorView(this);
    }

    /**
     * The array order gives the tab index that getTitles and createFragmentArgs receive.
     */
    protected abstract Class[] getFragmentClasses();

    protected abstract String[] getTitles();

    protected abstract Bundle createFragmentArgs(int position);
}
