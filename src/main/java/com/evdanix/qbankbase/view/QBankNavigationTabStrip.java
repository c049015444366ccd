/*
 * Draws tab titles evenly across the width, with a rounded strip under the selected tab, and
 * follows the ViewPager given to setViewPager. Selection comes only from the pager: a tap just
 * asks the pager to switch. onPageSelected then recolours the titles and animates the strip from
 * its current place to the new page, redrawing each frame. Strip weight, radius, colour and
 * duration come from the caller; duration starts at 0, so the strip jumps until one is set.
 */
package com.evdanix.qbankbase.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The panel's tabs: one title a page, drawn side by side, with a rounded strip under the current
 * page that moves to the page the pager selects. A tap on a title selects its page while taps are
 * allowed.
 */
public class QBankNavigationTabStrip extends View implements ViewPager.OnPageChangeListener {

    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mStripBounds = new RectF();
    private String[] mTitles = new String[0];
    private ViewPager mViewPager;
    private int mStripWeight;
    private int mCornersRadius;
    private int mAnimationDuration;
    /**
     * False until setClickAble(true), so taps are ignored by default.
     */
    private boolean mClickAble;
    /** The strip's place, in pages. */
    private float mStripPosition;
    /**
     * Recoloured at once on selection while the strip is still moving.
     */
    private int mSelected;

    public QBankNavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mTitlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setStripWeight(int stripWeight) {
        mStripWeight = stripWeight;
        invalidate();
    }

    public void setCornersRadius(int cornersRadius) {
        mCornersRadius = cornersRadius;
        invalidate();
    }

    public void setAnimationDuration(int animationDuration) {
        mAnimationDuration = animationDuration;
    }

    public void setStripColor(int stripColor) {
        mStripPaint.setColor(stripColor);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        mSelected = viewPager.getCurrentItem();
        // Puts the strip under the pager's current page with no animation.
        mStripPosition = mSelected;
        invalidate();
    }

    public void setTitles(String[] titles) {
        mTitles = titles;
        invalidate();
    }

    public String[] getTitles() {
        return mTitles;
    }

    public void setClickAble(boolean clickAble) {
        mClickAble = clickAble;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles.length == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / mTitles.length;
        // Centres text in the height above the strip. Descent plus ascent is negative, so
        // subtracting its half moves the baseline down by half the glyph height.
        float baseline = (getHeight() - mStripWeight) / 2f - (mTitlePaint.descent() + mTitlePaint.ascent()) / 2f;
        for (int i = 0; i < mTitles.length; i++) {
            mTitlePaint.setColor(i == mSelected ? Color.DKGRAY : Color.GRAY);
            canvas.drawText(mTitles[i], tabWidth * i + tabWidth / 2f, baseline, mTitlePaint);
        }
        // The strip is half a tab wide and centred: with 3 tabs on 300 px, position 1 spans 125 to
        // 175.
        float left = tabWidth * mStripPosition + tabWidth / 4f;
        mStripBounds.set(left, getHeight() - mStripWeight, left + tabWidth / 2f, getHeight());
        canvas.drawRoundRect(mStripBounds, mCornersRadius, mCornersRadius, mStripPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mClickAble || mViewPager == null || mTitles.length == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Maps the lift point's x to a tab index, clamped so lifts past either edge pick the
            // first or last tab.
            int page = (int) (event.getX() / ((float) getWidth() / mTitles.length));
            mViewPager.setCurrentItem(Math.max(0, Math.min(page, mTitles.length - 1)), true);
        }
        // Returning true for the down event is what lets the up event arrive here.
        return true;
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        // Starts from the strip's present place, which may be mid-animation, so a quick second
        // switch moves on from there instead of jumping.
        ValueAnimator animator = ValueAnimator.ofFloat(mStripPosition, position);
        animator.setDuration(mAnimationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStripPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Scroll offsets are not followed; the strip moves only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
