package com.gardaza.topDestination.widget;

/**
 * Told when a FoldingLayout starts folding (its fold factor leaves 0) and when it is flat again.
 */
public interface OnFoldListener {
    void onStartFold();

    void onEndFold();
}
