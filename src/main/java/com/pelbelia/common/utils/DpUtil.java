/*
 * Converts dp to pixels by the display density, rounded: 10 dp at density 2.0 gives 20.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.CommonAppContext;

public class DpUtil {

    public static int dp2px(int dpVal) {
        return (int) (dpVal * CommonAppContext.sInstance.getResources().getDisplayMetrics().density + 0.5f);
    }
}
