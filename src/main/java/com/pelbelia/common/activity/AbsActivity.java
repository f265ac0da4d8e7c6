/*
 * Base screen that sets the layout from getLayoutId before calling main, so subclasses can find
 * their views in main. It also offers canClick to drop taps that come too soon after an accepted
 * one.
 */
package com.pelbelia.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;

/**
 * The app's screens: getLayoutId() is shown, then main() runs.
 */
public abstract class AbsActivity extends FragmentActivity {

    protected Context mContext;
    private long mLastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {
    }

    //防止重复点击：500ms 内只认第一次
    public boolean canClick() {
        long now = SystemClock.uptimeMillis();
        // Only accepted clicks move mLastClickTime, so taps at t, t+300 and t+600 ms pass, fail
        // and pass.
        if (now - mLastClickTime < 500) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }
}
