// Plain stand-in for the install attribution service (not rebuilt here). It hands on the install
// data that the setting install.data holds, none by default.
package com.pelbelia.install;

import android.content.Context;

public class InstallUtil {

    public static void getInstallData(Context context, Callback callback) {
        callback.onInstallData(System.getProperty("install.data", ""));
    }

    public interface Callback {
        void onInstallData(String installData);
    }
}
