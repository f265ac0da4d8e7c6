package com.pelbelia.main.activity;

import android.app.Activity;

//我的推荐（粉丝）
public class MyRecommendActivity extends Activity {
}
