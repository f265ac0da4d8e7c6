// Plain stand-in for the analytics service (not rebuilt here): a sign-in is only written to the log.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    public static void onProfileSignIn(String provider, String uid) {
        Log.i("MobclickAgent", "sign in: " + provider + " " + uid);
    }
}
