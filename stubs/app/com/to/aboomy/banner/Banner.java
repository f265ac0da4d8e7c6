// Working replacement for the banner library (com.to.aboomy.banner.Banner), which is not served by
// any registry reached here: written from its callers in this app. Pages come from a
// HolderCreator in a ViewPager, turn by themselves at the given time, report their clicks with
// their position, and the indicator follows the page.
package com.to.aboomy.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ViewPager mPager;
    private Indicator mIndicator;
    private HolderCreator mHolderCreator;
    private OnPageClickListener mOnPageClickListener;
    private boolean mAutoPlay = true;
    private long mAutoTurningTime = 3000;
    private final List<Object> mPages = new ArrayList<>();
    private final Runnable mTurning = new Runnable() {
        @Override
        public void run() {
            if (mPages.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPages.size());
            }
            postDelayed(this, mAutoTurningTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null) {
                    mIndicator.onPageSelected(position);
                }
            }
        });
    }

    public Banner setIndicator(Indicator indicator) {
        if (mIndicator != null) {
            removeView(mIndicator.getView());
        }
        mIndicator = indicator;
        addView(indicator.getView());
        return this;
    }

    public Banner setHolderCreator(HolderCreator holderCreator) {
        mHolderCreator = holderCreator;
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    //页面之间的间距（第一个参数为两侧露出的宽度，这里不用）
    public Banner setPageMargin(int tlWidth, int pageMargin) {
        mPager.setPageMargin(pageMargin);
        return this;
    }

    public Banner setAutoTurningTime(long autoTurningTime) {
        mAutoTurningTime = autoTurningTime;
        return this;
    }

    public Banner setOnPageClickListener(OnPageClickListener onPageClickListener) {
        mOnPageClickListener = onPageClickListener;
        return this;
    }

    public Banner setPages(List<?> pages) {
        mPages.clear();
        mPages.addAll(pages);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = mHolderCreator.createView(getContext(), position, mPages.get(position));
                view.setOnClickListener(v -> {
                    if (mOnPageClickListener != null) {
                        mOnPageClickListener.onPageClick(v, position);
                    }
                });
                container.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (mIndicator != null) {
            mIndicator.initIndicatorCount(mPages.size());
            mIndicator.onPageSelected(0);
        }
        return this;
    }

    public void startTurning() {
        removeCallbacks(mTurning);
        if (mAutoPlay) {
            postDelayed(mTurning, mAutoTurningTime);
        }
    }

    public interface OnPageClickListener {
        void onPageClick(View view, int position);
    }
}
