package com.pelbelia.main.activity;

import android.app.Activity;

//邀请好友
public class InvitationActivity extends Activity {
}
