package com.pelbelia.main.relationship;

import android.app.Activity;

//我的收益
public class MyIncomeActivity extends Activity {
}
