package com.pelbelia.main.activity;

import android.app.Activity;

//用户主页（由 RouteUtil.forwardUserHome 打开）
public class UserHomeActivity extends Activity {
}
