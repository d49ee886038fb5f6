/*
 * Registers each page with ActivityCollector for its lifetime, runs the layout and setup hooks in
 * a fixed order, and sends failed loads to a retry view.
 */
package com.zaltano.acc369common.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import app.status.ErrorViewHelper;
import app.ui.TopBarHelper;
import app.util.ActivityCollector;

import com.zaltano.acc369common.R;

/**
 * 页面基类。onCreate 依次调用 setContentView(getContentViewId())、initParams()、initView()、
 * setViewInfo()、setData()。布局含标题栏（include_topbar）时按皮肤着色；含状态视图（view_state）时，
 * showNetworkError() 显示加载失败视图（无网络时提示检查网络）。
 */
public abstract class YsActivity extends FragmentActivity implements ErrorViewHelper.DialogCloseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the remove in onDestroy; registration happens before the layout is set.
        ActivityCollector.add(this);
        setContentView(getContentViewId());
        if (findViewById(R.id.fl_topbar) != null) {
            TopBarHelper.applyTopBarSkin(this);
        }
        // The hooks run after setContentView, so findViewById works in initView. setData runs
        // last, once the views and parameters are ready.
        initParams();
        initView();
        setViewInfo();
        setData();
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.remove(this);
        super.onDestroy();
    }

    /** 页面布局 */
    protected abstract int getContentViewId();

    /** 读取 Intent 参数，初始化字段 */
    protected void initParams() {
    }

    /** 查找视图、设置监听 */
    protected void initView() {
    }

    /** 把数据填到视图上 */
    protected void setViewInfo() {
    }

    /** 加载数据 */
    protected void setData() {
    }

    /** 显示加载失败视图；点击重试时，列表页（OnErrorListener）reloadData()，其余页面重新 setData() */
    public void showNetworkError() {
        ErrorViewHelper.showErrorView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes to reloadData only when the page implements OnErrorListener;
                // otherwise setData runs again and repeats the whole load.
                if (YsActivity.this instanceof ErrorViewHelper.OnErrorListener) {
                    ((ErrorViewHelper.OnErrorListener) YsActivity.this).reloadData();
                } else {
                    setData();
                }
            }
        });
    }

    /** 请求因线路问题中断（presenter 的 onBadLine） */
    @Override
    public void close() {
        // This DialogCloseListener callback reuses the same error view and retry path.
        showNetworkError();
    }
}
