/*
 * Maps the ListView's flat positions onto the section and row indices that subclasses supply
 * through the abstract methods. Each position-based call, from getView to the click handler, goes
 * through getSectionAndRow. That method walks the sections from the first, so each lookup costs
 * time in proportion to the number of sections. Header cells are marked by row -1; they are
 * disabled, get a view type of their own and never reach onRowItemClick.
 */
package com.gardaza.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A list in sections. The flat list holds, for each section, its header cell (when
 * hasSectionHeaderView) followed by its rows. A row click reaches onRowItemClick with the flat
 * position, headers included, as id.
 */
public abstract class SectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public abstract int numberOfSections();

    public abstract int numberOfRows(int section);

    public abstract Object getRowItem(int section, int row);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    public boolean hasSectionHeaderView(int section) {
        return false;
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }

    public int getRowViewTypeCount() {
        return 1;
    }

    public int getRowItemViewType(int section, int row) {
        return 0;
    }

    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
    }

    /**
     * Section and row of a flat position; row -1 is the section's header cell.
     */
    private int[] getSectionAndRow(int position) {
        // Example: section 0 has a header and 2 rows, section 1 has 3 rows and no header. Position
        // 4 fails 4 < 3 and drops to 1, then fits section 1 as row 1; position 0 gives section 0,
        // row -1.
        for (int section = 0; section < numberOfSections(); section++) {
            int header = hasSectionHeaderView(section) ? 1 : 0;
            if (position < header + numberOfRows(section)) {
                return new int[]{section, position - header};
            }
            position -= header + numberOfRows(section);
        }
        // A position past the end gives section -1, row -1.
        return new int[]{-1, -1};
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < numberOfSections(); section++) {
            // For the example above, (1 + 2) + (0 + 3) = 6.
            count += (hasSectionHeaderView(section) ? 1 : 0) + numberOfRows(section);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] sectionRow = getSectionAndRow(position);
        // Header cells have no item.
        return sectionRow[1] < 0 ? null : getRowItem(sectionRow[0], sectionRow[1]);
    }

    @Override
    public long getItemId(int position) {
        // The flat position itself, which is also the id onRowItemClick receives.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Header cells get a type of their own after the row types
        return getRowViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int[] sectionRow = getSectionAndRow(position);
        // Row types must lie between 0 and getRowViewTypeCount minus 1, since the next value is
        // taken by headers.
        return sectionRow[1] < 0 ? getRowViewTypeCount() : getRowItemViewType(sectionRow[0], sectionRow[1]);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled header cells can be neither clicked nor selected in the ListView.
        return getSectionAndRow(position)[1] >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] sectionRow = getSectionAndRow(position);
        if (sectionRow[1] < 0) {
            return getSectionHeaderView(sectionRow[0], convertView, parent);
        }
        return getRowView(sectionRow[0], sectionRow[1], convertView, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int[] sectionRow = getSectionAndRow(position);
        // Only row cells reach onRowItemClick, with the section and row found above.
        if (sectionRow[1] >= 0) {
            onRowItemClick(parent, view, sectionRow[0], sectionRow[1], id);
        }
    }
}
