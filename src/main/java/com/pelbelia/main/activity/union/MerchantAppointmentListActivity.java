package com.pelbelia.main.activity.union;

import android.app.Activity;

//预约列表
public class MerchantAppointmentListActivity extends Activity {
}
