package com.pelbelia.main.activity;

import android.app.Activity;

//个人资料
public class EditProfileActivity extends Activity {
}
