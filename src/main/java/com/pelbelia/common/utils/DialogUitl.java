/*
 * Builds two dialogs: a non-cancelable progress dialog shown while a third-party login is being
 * authorized, and a confirm dialog whose positive button hands control to a callback.
 */
package com.pelbelia.common.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUitl {

    //第三方登录授权中的等待框
    public static Dialog loginAuthDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("授权中...");
        dialog.setCancelable(false);
        // Returned unshown; the caller shows and dismisses it, and the back key cannot close it.
        return dialog;
    }

    /**
     * A message with a cancel and a confirm button; the confirm button hands the dialog and the
     * message to callback.
     */
    public static void showSimpleDialog(Context context, String content, String title, String confirmText,
                                        boolean cancelable, boolean outsideCancelable, SimpleCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton(confirmText, null)
                .create();
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        dialog.show();
        // getButton returns the button only once the dialog is shown. Replacing its listener keeps
        // a confirm tap from closing the dialog, so the callback has to dismiss it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> callback.onConfirmClick(dialog, content));
    }

    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }
}
