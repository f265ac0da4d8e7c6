package com.pelbelia.main.activity.union;

import android.app.Activity;

//联盟特惠
public class UnionMerchantActivity extends Activity {
}
