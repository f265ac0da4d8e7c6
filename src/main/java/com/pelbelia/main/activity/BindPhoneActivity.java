package com.pelbelia.main.activity;

import android.app.Activity;

//绑定手机号
public class BindPhoneActivity extends Activity {
}
