/*
 * A frame layout that measures its children as usual, then cuts its own measured size by the fold
 * factor along the chosen orientation. setFoldFactor tells the fold listener when folding leaves
 * or returns to 0, and it requests a new layout so the cut applies on the next measure.
 */
package com.gardaza.topDestination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows its child folded by the fold factor: 0 shows it whole, 1 hides it. Folding shrinks the
 * shown height (VERTICAL) or width (HORIZONTAL) to (1 - foldFactor) of the child's.
 */
public class FoldingLayout extends FrameLayout {

    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    private float foldFactor;
    private int numberOfFolds = 1;
    private Orientation orientation = Orientation.HORIZONTAL;
    private OnFoldListener foldListener;

    public FoldingLayout(Context context) {
        super(context);
    }

    public FoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getFoldFactor() {
        return foldFactor;
    }

    public void setFoldFactor(float foldFactor) {
        // An unchanged factor returns early, so no listener call or layout pass follows.
        if (foldFactor == this.foldFactor) {
            return;
        }
        float previous = this.foldFactor;
        this.foldFactor = foldFactor;
        if (foldListener != null) {
            // Moving away from 0 starts a fold and moving back to 0 ends it: 0 to 0.3 calls
            // onStartFold, 0.3 to 0.7 calls nothing, and 0.7 to 0 calls onEndFold.
            if (previous == 0) {
                foldListener.onStartFold();
            } else if (foldFactor == 0) {
                foldListener.onEndFold();
            }
        }
        requestLayout();
        invalidate();
    }

    public void setNumberOfFolds(int numberOfFolds) {
        this.numberOfFolds = numberOfFolds;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public void setFoldListener(OnFoldListener foldListener) {
        this.foldListener = foldListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float shown = 1 - foldFactor;
        if (orientation == Orientation.VERTICAL) {
            // With a measured height of 200 px and a fold factor of 0.25, the height becomes
            // round(200 × 0.75) = 150; at a factor of 1 it is 0.
            setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * shown));
        } else {
            setMeasuredDimension(Math.round(getMeasuredWidth() * shown), getMeasuredHeight());
        }
    }
}
