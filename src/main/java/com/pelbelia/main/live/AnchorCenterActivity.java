package com.pelbelia.main.live;

import android.app.Activity;

//主播中心（info 为 AnchorBean）
public class AnchorCenterActivity extends Activity {
}
