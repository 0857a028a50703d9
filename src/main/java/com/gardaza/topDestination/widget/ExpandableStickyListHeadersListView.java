/*
 * Keeps the set of collapsed header ids and applies it in two ways. expand and collapse run the
 * executor on the item views currently on screen, while bindItem sets the visibility directly for
 * items as they are bound. isHeaderCollapsed reads the same set.
 */
package com.gardaza.topDestination.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import se.emilsjolander.stickylistheaders.WrapperView;

/**
 * A sticky list whose sections can be collapsed and expanded by header id. The item views of a
 * header go through the IAnimationExecutor (0 expand, 1 collapse) when it changes, and the items
 * of collapsed headers are GONE whenever the adapter gives them.
 */
public class ExpandableStickyListHeadersListView extends StickyListHeadersListView {

    public static final int ANIMATION_EXPAND = 0;
    public static final int ANIMATION_COLLAPSE = 1;

    public interface IAnimationExecutor {
        void executeAnim(View target, int animType);
    }

    private final Set<Long> collapsedHeaderIds = new HashSet<>();
    private IAnimationExecutor animExecutor = new IAnimationExecutor() {
        @Override
        public void executeAnim(View target, int animType) {
            // The default executor only switches the visibility, with no animation;
            // setAnimExecutor swaps in another executor.
            target.setVisibility(animType == ANIMATION_EXPAND ? VISIBLE : GONE);
        }
    };

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimExecutor(IAnimationExecutor animExecutor) {
        this.animExecutor = animExecutor;
    }

    public boolean isHeaderCollapsed(long headerId) {
        return collapsedHeaderIds.contains(headerId);
    }

    public void expand(long headerId) {
        // Set remove and add return false when nothing changes, so expanding an expanded header or
        // collapsing a collapsed one runs no animation.
        if (collapsedHeaderIds.remove(headerId)) {
            animateItems(headerId, ANIMATION_EXPAND);
        }
    }

    public void collapse(long headerId) {
        if (collapsedHeaderIds.add(headerId)) {
            animateItems(headerId, ANIMATION_COLLAPSE);
        }
    }

    private void animateItems(long headerId, int animType) {
        for (int i = 0; i < getListChildCount(); i++) {
            View child = getListChildAt(i);
            int position = getPositionForView(child);
            // Only wrapped item views within the adapter's range are checked, and their header id
            // picks out those of the changed section. getItem passes the item, without its header,
            // to the executor.
            if (child instanceof WrapperView && position >= 0 && position < getAdapter().getCount()
                    && getAdapter().getHeaderId(position) == headerId) {
                animExecutor.executeAnim(((WrapperView) child).getItem(), animType);
            }
        }
    }

    @Override
    protected void bindItem(View item, long headerId) {
        // Sets the visibility without the executor, so an item bound while its header is collapsed
        // is hidden at once.
        item.setVisibility(isHeaderCollapsed(headerId) ? GONE : VISIBLE);
    }
}
