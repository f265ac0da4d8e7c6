package com.pelbelia.main.activity.union;

import android.app.Activity;

//我的收藏
public class ActCollectionActivity extends Activity {
}
