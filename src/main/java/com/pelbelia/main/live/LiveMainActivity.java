package com.pelbelia.main.live;

import android.app.Activity;

//手机直播
public class LiveMainActivity extends Activity {
}
