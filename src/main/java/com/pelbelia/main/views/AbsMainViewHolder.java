package com.pelbelia.main.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.common.activity.AbsActivity;

/**
 * One tab of MainActivity: its layout is inflated and init() runs when it is made; the activity
 * adds it to parentView, calls loadData() when the tab is shown and onReStart() when it restarts.
 */
public abstract class AbsMainViewHolder {

    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    protected abstract int getLayoutId();

    public abstract void init();

    protected View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }

    public void addToParent() {
        mParentView.addView(mContentView);
    }

    public void loadData() {
    }

    public void onReStart() {
    }

    //防止重复点击：与所在的界面共用
    protected boolean canClick() {
        return ((AbsActivity) mContext).canClick();
    }
}
