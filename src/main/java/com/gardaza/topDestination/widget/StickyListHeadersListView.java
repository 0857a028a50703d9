/*
 * Extends the stickylistheaders list so that a colour can be laid on every header, each item view
 * is handed to bindItem with its header id, and header clicks report this class rather than the
 * library's. setAdapter swaps the given adapter for an inner wrapper that forwards every call to
 * it and adds those two steps in getHeaderView and getView. The wrapper reads headerColour at each
 * call, so a colour set later shows on headers built afterwards. getFistVisbleItemTop pairs with
 * getFirstVisiblePosition to save and restore a scroll position.
 */
package com.gardaza.topDestination.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The stickylistheaders list, plus a header colour and the top of the first visible item. Its
 * adapter is wrapped, so that every header takes the header colour and subclasses can bind items.
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

    /**
     * Same callback as the library's, but listView is this class, so a handler can call its
     * methods without a cast.
     */
    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView listView, View header, int itemPosition, long headerId, boolean currentlySticky);
    }

    /**
     * Null until setHeaderColour is called; while null, headers keep the background their adapter
     * gave them.
     */
    private Integer headerColour;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderColour(int colour) {
        headerColour = colour;
    }

    /**
     * Top of the first visible item, to give back to setSelectionFromTop with getFirstVisiblePosition.
     */
    public int getFistVisbleItemTop() {
        // Index 0 of the list's own children is the first item on screen; with no items there is
        // none and 0 is returned.
        View first = getListChildAt(0);
        // Subtracts the library's header overlap for that position from the item's top, e.g. a top
        // of 120 under an overlap of 40 gives 80.
        return first == null ? 0 : first.getTop() - getHeaderOverlap(getFirstVisiblePosition());
    }

    public void setOnHeaderClickListener(final OnHeaderClickListener listener) {
        // A null listener is passed on as null, which clears the library's listener; otherwise an
        // anonymous listener forwards each call with this view in place of the library's instance.
        super.setOnHeaderClickListener(listener == null ? null : new se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(se.emilsjolander.stickylistheaders.StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                listener.onHeaderClick(StickyListHeadersListView.this, header, itemPosition, headerId, currentlySticky);
            }
        });
    }

    @Override
    public void setAdapter(final se.emilsjolander.stickylistheaders.StickyListHeadersAdapter adapter) {
        // Null is passed straight through; any other adapter is wrapped, and the wrapper is what
        // the library works with.
        super.setAdapter(adapter == null ? null : new AdapterWrapper(adapter));
    }

    /**
     * Called for each item view the adapter gives.
     */
    protected void bindItem(View item, long headerId) {
    }

    /**
     * Delegates every call to the wrapped adapter; only getHeaderView and getView add anything.
     */
    private class AdapterWrapper extends BaseAdapter implements StickyListHeadersAdapter {

        private final se.emilsjolander.stickylistheaders.StickyListHeadersAdapter adapter;

        AdapterWrapper(se.emilsjolander.stickylistheaders.StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // The colour is set on every call, recycled headers included, so a colour set after
            // the list was filled reaches headers as they are rebound.
            View header = adapter.getHeaderView(position, convertView, parent);
            if (headerColour != null) {
                header.setBackgroundColor(headerColour);
            }
            return header;
        }

        @Override
        public long getHeaderId(int position) {
            return adapter.getHeaderId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = adapter.getView(position, convertView, parent);
            // bindItem runs after the adapter has filled the view, so a subclass sees and can
            // change the finished item; it runs on every getView, recycled views included, with
            // the header id looked up again from the adapter.
            bindItem(item, adapter.getHeaderId(position));
            return item;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so its own notifyDataSetChanged reaches the
            // list; calling notifyDataSetChanged on the wrapper reaches no observer, since its
            // BaseAdapter registration is bypassed here.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
