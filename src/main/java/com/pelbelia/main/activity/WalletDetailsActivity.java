package com.pelbelia.main.activity;

import android.app.Activity;

//钱包明细（Points 为 1 时是红包）
public class WalletDetailsActivity extends Activity {
}
