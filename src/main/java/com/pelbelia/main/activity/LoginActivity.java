/*
 * Starts the phone-login screen from the given context through an explicit intent.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

//手机号登录
public class LoginActivity extends Activity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
