package com.pelbelia.main.shop;

import android.app.Activity;

//积分商城
public class PointsMallActivity extends Activity {
}
