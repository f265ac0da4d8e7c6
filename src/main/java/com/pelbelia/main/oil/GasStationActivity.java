package com.pelbelia.main.oil;

import android.app.Activity;

//优惠加油
public class GasStationActivity extends Activity {
}
