package com.pelbelia.main.oil;

import android.app.Activity;

//我的加油卡
public class MyOilCardActivity extends Activity {
}
