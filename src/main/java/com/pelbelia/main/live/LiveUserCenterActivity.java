package com.pelbelia.main.live;

import android.app.Activity;

//直播用户中心
public class LiveUserCenterActivity extends Activity {
}
