package com.pelbelia.main.activity.union;

import android.app.Activity;

//活动详情
public class ActInfoActivity extends Activity {
}
