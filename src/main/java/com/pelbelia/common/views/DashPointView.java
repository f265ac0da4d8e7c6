/*
 * Draws the banner's page indicator as a row of horizontal dashes, with the current page's dash
 * longer and opaque and the others translucent. The banner sets the count, which changes the
 * measured width and so requests a layout. It also sets each selected page, which only redraws.
 */
package com.pelbelia.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.pelbelia.common.utils.DpUtil;
import com.to.aboomy.banner.Indicator;

/**
 * The banner's indicator: one short dash a page along the bottom, the current page's long and
 * solid.
 */
public class DashPointView extends View implements Indicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPointColor = Color.WHITE;
    private int mCount;
    private int mCurrent;

    public DashPointView(Context context) {
        super(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DpUtil.dp2px(12),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setLayoutParams(params);
    }

    public void setPointColor(int color) {
        mPointColor = color;
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void initIndicatorCount(int count) {
        mCount = count;
        requestLayout();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is 14 dp per page plus 10 dp, leaving room for the current dash's extra 6 dp;
        // three pages measure 52 dp and draw 42 dp.
        setMeasuredDimension(DpUtil.dp2px(14) * mCount + DpUtil.dp2px(10), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int dash = DpUtil.dp2px(8);
        int gap = DpUtil.dp2px(6);
        int y = getHeight() / 2;
        int x = 0;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(mPointColor);
            // setAlpha must come after setColor, which replaces the alpha with the color's own.
            mPaint.setAlpha(i == mCurrent ? 255 : 120);
            int w = i == mCurrent ? dash + gap : dash;
            canvas.drawRect(x, y - DpUtil.dp2px(1), x + w, y + DpUtil.dp2px(1), mPaint);
            // Each dash is followed by a 6 dp gap; with three pages and page 1 current, the dashes
            // span 0–8, 14–28 and 34–42 dp.
            x += w + gap;
        }
    }
}
