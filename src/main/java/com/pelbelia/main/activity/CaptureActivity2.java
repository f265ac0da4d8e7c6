/*
 * Opens the scan screen from an activity, passing the given id in the "merchantId" extra.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.content.Intent;

//扫一扫
public class CaptureActivity2 extends Activity {

    public static void forward2(Activity activity, String merchantId) {
        activity.startActivity(new Intent(activity, CaptureActivity2.class).putExtra("merchantId", merchantId));
    }
}
