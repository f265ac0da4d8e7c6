package com.pelbelia.main.activity.union;

import android.app.Activity;

//商家入驻
public class MerchantJoinActivity extends Activity {
}
