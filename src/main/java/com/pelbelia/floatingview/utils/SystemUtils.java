/*
 * Returns the display's current width in pixels from the context's resources.
 */
package com.pelbelia.floatingview.utils;

import android.content.Context;

public class SystemUtils {

    //屏幕宽度（px）
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
