/*
 * Draws one circle per page of the attached ViewPager's adapter, fills the one at currentItem, and
 * follows the pager through a page-change listener added in setViewPager. The page count is read
 * afresh at each measure and draw, so with no pager or adapter the view measures as its padding
 * plus one dot's height and draws nothing. The size setters request a new layout, while the colour
 * setters and setCurrentItem only redraw.
 */
package com.gardaza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current page's dot filled. Dot centres are 3 radii plus the
 * extra spacing apart.
 */
public class CirclePageIndicator extends View {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * In pixels, as the canvas draws.
     */
    private float radius = 3;
    private float extraSpacing;
    private int currentItem;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        // A stroke colour of 0 means no outline; onDraw checks for it.
        strokePaint.setColor(0);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }
        });
        // Syncs to the page the pager already shows; requestLayout then remeasures for the new
        // page count.
        setCurrentItem(viewPager.getCurrentItem());
        requestLayout();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
    }

    public void setExtraSpacing(float extraSpacing) {
        this.extraSpacing = extraSpacing;
        requestLayout();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    private float getStep() {
        // Centre-to-centre distance: one diameter plus a radius-wide gap plus extraSpacing, e.g.
        // radius 3 and spacing 0 give 9.
        return 3 * radius + extraSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Padding plus the first dot's diameter plus one step per further dot: 4 pages at radius 3
        // and spacing 0 give 6 + 3 × 9 = 33 plus padding; with no pages only the diameter is left.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + 2 * radius + Math.max(0, count - 1) * getStep());
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        float step = getStep();
        // The dots are centred in the view
        float left = (getWidth() - (2 * radius + Math.max(0, count - 1) * step)) / 2 + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            canvas.drawCircle(cx, cy, radius, i == currentItem ? fillPaint : pagePaint);
            // The outline is drawn over the fill.
            if (strokePaint.getColor() != 0) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
    }
}
