package com.gardaza.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The spinning wheel shown while an image loads: materialish-progress's ProgressWheel.
 */
public class ProgressWheel extends com.pnikosis.materialishprogress.ProgressWheel {

    public ProgressWheel(Context context) {
        super(context);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
