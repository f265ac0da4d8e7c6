/*
 * Wraps one ProgressDialog made for the given context and reused across shows; each show resets
 * its message and whether back dismisses it.
 */
package com.pelbelia.video.utils;

import android.app.ProgressDialog;
import android.content.Context;

//加载中的等待框
public class ProgressDiglogUtils {

    private final ProgressDialog mDialog;

    public ProgressDiglogUtils(Context context) {
        mDialog = new ProgressDialog(context);
    }

    public void showLoadDialog(String msg, boolean cancelable) {
        mDialog.setMessage(msg);
        mDialog.setCancelable(cancelable);
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
