/*
 * Callback that receives the position of a clicked result-list item.
 */
package com.gardaza.resultlist.ui;

public interface ResultListClickListener {

    public void onClick(int position);
}
