/*
 * Opens the user home screen by its action string from the Application context, passing the uid as
 * "toUid". FLAG_ACTIVITY_NEW_TASK is needed because no activity starts it.
 */
package com.pelbelia.common.utils;

import android.content.Intent;

import com.pelbelia.common.CommonAppContext;

public class RouteUtil {

    //用户主页
    public static final String PATH_USER_HOME = "com.pelbelia.main.activity.userHome";

    public static void forwardUserHome(String toUid) {
        Intent intent = new Intent(PATH_USER_HOME);
        intent.putExtra("toUid", toUid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonAppContext.sInstance.startActivity(intent);
    }
}
