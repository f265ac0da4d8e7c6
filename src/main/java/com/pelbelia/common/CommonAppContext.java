package com.pelbelia.common;

import android.app.Application;

/**
 * The app's Application: the utilities that take no Context (SpUtil, ToastUtil, DpUtil, RouteUtil)
 * reach the app through sInstance.
 */
public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
