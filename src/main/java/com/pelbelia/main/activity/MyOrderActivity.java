package com.pelbelia.main.activity;

import android.app.Activity;

//订单（userType 1 店铺 2 用户）
public class MyOrderActivity extends Activity {
}
