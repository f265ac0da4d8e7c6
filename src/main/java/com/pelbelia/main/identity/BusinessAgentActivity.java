package com.pelbelia.main.identity;

import android.app.Activity;

//代理商权益
public class BusinessAgentActivity extends Activity {
}
