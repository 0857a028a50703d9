/*
 * Blocks the pager's touch handling while paging is disabled.
 */
package com.gardaza.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; setCurrentItem still changes the page.
 */
public class TutorialViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public TutorialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuit: while disabled, super is not called, so the pager never starts a drag and
        // the touch is not consumed.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves touches to the child pages.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
