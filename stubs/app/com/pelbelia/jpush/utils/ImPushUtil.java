// Plain stand-in for the push service (not rebuilt here): it only keeps the alias it is given.
package com.pelbelia.jpush.utils;

public class ImPushUtil {

    private static ImPushUtil sInstance;
    private String mAlias;

    public static ImPushUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ImPushUtil();
        }
        return sInstance;
    }

    public void setAlias(String alias) {
        mAlias = alias;
    }

    public void deleteAlias() {
        mAlias = null;
    }

    public String getAlias() {
        return mAlias;
    }
}
