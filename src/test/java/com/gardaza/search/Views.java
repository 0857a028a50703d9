package com.gardaza.search;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds a shown row by its text and taps it the way a finger would (the nearest clickable parent). */
final class Views {

    private Views() {
    }

    static TextView text(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void tap(View root, String part) {
        View v = text(root, part);
        assertNotNull("no row with " + part, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }
}
