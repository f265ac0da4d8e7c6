package com.pelbelia.main.activity.union;

import android.app.Activity;

//活动列表
public class ActListActivity extends Activity {
}
