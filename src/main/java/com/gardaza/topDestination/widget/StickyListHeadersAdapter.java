package com.gardaza.topDestination.widget;

/**
 * Adapter of a StickyListHeadersListView: the library's, getHeaderView and getHeaderId.
 */
public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}
