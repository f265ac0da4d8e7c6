package com.pelbelia.main.views;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One tab of MainActivity: its layout is inflated and init() runs when it is made; the activity
 * adds it to parentView, calls loadData() when the tab is shown and onReStart() when it restarts.
 */
public abstract class AbsMainViewHolder {

    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;
    private long mLastClickTime;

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

    //防止重复点击：500ms 内只认第一次
    protected boolean canClick() {
        long now = SystemClock.uptimeMillis();
        if (now - mLastClickTime < 500) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }
}
