package com.pelbelia.main.identity;

import android.app.Activity;

//门店列表（Type 0-2）
public class BusinessListActivity extends Activity {
}
