package com.gardaza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A calendar day cell. The calendar adds custom drawable states (R.attr.state_date_*) on top of
 * the TextView's own, then calls refreshDrawableState.
 */
public class CellView extends TextView {

    private ArrayList<Integer> customStates;

    public CellView(Context context) {
        super(context);
    }

    public CellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetCustomStates() {
        customStates = null;
    }

    public void addCustomState(int state) {
        if (customStates == null) {
            customStates = new ArrayList<>();
        }
        customStates.add(state);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Called from the super constructor too, before the states exist
        int size = customStates == null ? 0 : customStates.size();
        int[] drawableState = super.onCreateDrawableState(extraSpace + size);
        int[] states = new int[size];
        for (int i = 0; i < size; i++) {
            states[i] = customStates.get(i);
        }
        return mergeDrawableStates(drawableState, states);
    }
}
