/*
 * Shows one of two tabs in a single container: the mall holder at position 0 and the user centre
 * holder at position 1. Each holder is created on its first selection and after that is only
 * hidden or shown. Switching tabs updates the tab buttons' selected state and text color and asks
 * the shown holder to load its data. A restart is forwarded to whichever holder is showing.
 */
package com.pelbelia.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.views.AbsMainViewHolder;
import com.pelbelia.main.views.MainShoppingMallViewHolder;
import com.pelbelia.main.views.UserCenterMerchantViewHolder;

/**
 * The launcher: the tabs 商城 and 我的, each showing its view holder in one container.
 */
public class MainActivity extends AbsActivity {

    private ViewGroup mContainer;
    private TextView[] mTabs;
    private final AbsMainViewHolder[] mViewHolders = new AbsMainViewHolder[2];
    private int mShowed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        mContainer = findViewById(R.id.container);
        mTabs = new TextView[]{findViewById(R.id.btn_mall), findViewById(R.id.btn_me)};
        showPage(0);
    }

    public void mainClick(View v) {
        // Any view other than btn_me selects the mall tab.
        showPage(v.getId() == R.id.btn_me ? 1 : 0);
    }

    private void showPage(int position) {
        if (mViewHolders[position] == null) {
            mViewHolders[position] = position == 0 ? new MainShoppingMallViewHolder(this, mContainer)
                    : new UserCenterMerchantViewHolder(this, mContainer);
            mViewHolders[position].addToParent();
        }
        // mTabs and mViewHolders both have two entries, so one index drives both.
        for (int i = 0; i < mViewHolders.length; i++) {
            if (mViewHolders[i] != null) {
                mViewHolders[i].getContentView().setVisibility(i == position ? View.VISIBLE : View.GONE);
            }
            mTabs[i].setSelected(i == position);
            mTabs[i].setTextColor(getResources().getColor(i == position ? R.color.white : R.color.color_33));
        }
        mShowed = position;
        // Runs on every switch, including when the current tab is selected again.
        mViewHolders[position].loadData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mViewHolders[mShowed].onReStart();
    }
}
