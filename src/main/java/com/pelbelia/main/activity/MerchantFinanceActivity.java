package com.pelbelia.main.activity;

import android.app.Activity;

//维权余额（由 com.wanhuhou.bvideo.activity.merchantFinance 打开）
public class MerchantFinanceActivity extends Activity {
}
