package com.gardaza.calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardaza.R;

import java.util.HashMap;

/**
 * The booking calendar's month grid, shown in the booking dialog: arguments "month" (1-12) and
 * "year" give the first month shown. The booking screen paints every day itself.
 */
public class CalendarProductBookFragment extends CaldroidFragment {

    // In sp, as the booking dialog gives it; 0 keeps the cell's own height
    private int cellHeight;

    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
        refreshView();
    }

    @Override
    protected boolean isBookingScreen() {
        return true;
    }

    /**
     * No title nor headers: the booking dialog has its own.
     */
    @Override
    protected void onViewsCreated() {
        rootView.findViewById(R.id.llt_calendar_header).setVisibility(View.GONE);
    }

    @Override
    protected CaldroidGridAdapter createAdapter() {
        return new CaldroidGridAdapter(getActivity(), month, year, getCaldroidData(), new HashMap<String, Object>()) {
            @Override
            public View getView(int position, View cellView, ViewGroup parent) {
                TextView cell = (TextView) super.getView(position, cellView, parent);
                cell.setMinHeight((int) (cellHeight * context.getResources().getDisplayMetrics().scaledDensity));
                return cell;
            }
        };
    }
}
