/*
 * Looks up the platform's status_bar_height dimension by name and returns it in pixels, or 0 when
 * that resource does not exist. A single lazily made instance serves all callers.
 */
package com.pelbelia.common.utils;

import android.content.res.Resources;

import com.pelbelia.common.CommonAppContext;

public class ScreenDimenUtil {

    private static ScreenDimenUtil sInstance;

    public static ScreenDimenUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ScreenDimenUtil();
        }
        return sInstance;
    }

    //状态栏高度
    public int getStatusBarHeight() {
        Resources res = CommonAppContext.sInstance.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
