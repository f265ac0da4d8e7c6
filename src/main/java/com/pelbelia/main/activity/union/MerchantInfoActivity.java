package com.pelbelia.main.activity.union;

import android.app.Activity;

//优选店铺信息
public class MerchantInfoActivity extends Activity {
}
