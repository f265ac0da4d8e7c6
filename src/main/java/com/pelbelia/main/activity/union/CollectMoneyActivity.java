package com.pelbelia.main.activity.union;

import android.app.Activity;

//收款码
public class CollectMoneyActivity extends Activity {
}
