/*
 * Starts the settings screen from the given context through an explicit intent.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

//设置
public class MoreActivity extends Activity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MoreActivity.class));
    }
}
