/*
 * Mirrors YsActivity for fragments. It caches the host activity on attach, builds the view and
 * runs the setup hooks each time the view is created, and shows the retry view inside that root.
 */
package com.zaltano.acc369common.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.status.ErrorViewHelper;

/**
 * Fragment 基类。每次 onCreateView 把 getContentViewId() 填充为 mRootView，然后依次调用
 * initParams()、initView(mRootView)、setViewInfo(mRootView)、setData()。
 */
public abstract class YsFragment extends Fragment implements ErrorViewHelper.DialogCloseListener {

    protected Activity mActivity;
    protected View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() is used rather than the context argument; mActivity stays null until the
        // fragment is attached.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        mRootView = inflater.inflate(getContentViewId(), container, false);
        initParams();
        initView(mRootView);
        setViewInfo(mRootView);
        // Because this runs inside onCreateView, setData repeats whenever the view is rebuilt, for
        // example after the fragment returns from the back stack.
        setData();
        return mRootView;
    }

    protected abstract int getContentViewId();

    protected void initParams() {
    }

    protected void initView(View root) {
    }

    protected void setViewInfo(View root) {
    }

    protected void setData() {
    }

    /** 在 mRootView 中显示加载失败视图；重试同 YsActivity */
    public void showNetworkError() {
        // mRootView is null until onCreateView has run.
        ErrorViewHelper.showErrorView(mRootView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YsFragment.this instanceof ErrorViewHelper.OnErrorListener) {
                    ((ErrorViewHelper.OnErrorListener) YsFragment.this).reloadData();
                } else {
                    setData();
                }
            }
        });
    }

    @Override
    public void close() {
        showNetworkError();
    }
}
