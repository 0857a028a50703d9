/*
 * Adapter that supplies one CellView per day of a month grid. datetimeList holds the cells in
 * display order and is built by CalendarHelper.getFullWeeks from month, year and week settings.
 * populateFromCaldroidData reads the disabled dates, selected dates, date bounds and layout flags
 * out of the caldroidData map and builds lookup maps for them. The constructor and setCaldroidData
 * both run it, so it has always run before getView. For each position getView calls
 * customizeTextView, which resets the cell and then stacks states, text and colours, with later
 * steps overriding earlier ones; setCustomResources applies per-date maps from caldroidData on
 * top.
 */
package com.gardaza.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CellView;

import hirondelle.date4j.DateTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CaldroidGridAdapter serves as the adapter for each month grid
 * 
 */
public class CaldroidGridAdapter extends BaseAdapter {
	/**
	 * One entry per grid cell in display order, covering full weeks, so the first and last rows
	 * can hold days from neighbouring months; getView uses the position directly as an index.
	 */
	private ArrayList<DateTime> datetimeList;
	protected int month;
	private int year;

	protected Context context;
	protected Resources resources;

	// Caldroid data
	private HashMap<String, Object> caldroidData;
	private HashMap<String, Object> extraData;

	// Some initial parameters to properly show caldroidData
	private int startDayOfWeek;
	/**
	 * Read from caldroidData; together with startDayOfWeek it controls how getFullWeeks pads the
	 * month.
	 */
	private boolean sixWeeksInCalendar;
	private boolean squareTextViewCell;
	private int themeResource;

	// Retrieve from caldroidData
	private DateTime minDateTime;
	private DateTime maxDateTime;
	private DateTime today;
	/**
	 * Synchronized because getDisableDates hands the list out; iterating it still needs a lock on
	 * the list itself, as populateFromCaldroidData takes.
	 */
	private final List<DateTime> disableDates = Collections
			.synchronizedList(new ArrayList<DateTime>());
	/**
	 * Per-cell lookup copy of disableDates, rebuilt only in populateFromCaldroidData, so later
	 * edits to the list show up only after that runs again; only the keys matter, every value is
	 * 1.
	 */
	private final Map<DateTime, Integer> disableDatesMap = Collections
			.synchronizedMap(new HashMap<DateTime, Integer>());
	private ArrayList<DateTime> selectedDates;
	/**
	 * Same lookup pattern for selected dates, also rebuilt only in populateFromCaldroidData.
	 */
	private HashMap<DateTime, Integer> selectedDatesMap = new HashMap<DateTime, Integer>();

	// Default resources
	private int defaultCellBackgroundRes = -1;
	/**
	 * Theme defaults restored by resetCustomResources; the background id stays -1 until
	 * getDefaultResources resolves it.
	 */
	private ColorStateList defaultTextColorRes;
	private int cellHeight=30;
	

	// Flag to hide Overflow Dates
	private boolean hidePreviousNextMonthDate = false;

	/**
	 * Context and caldroidData must be non-null, and the map must already hold the keys
	 * populateFromCaldroidData reads, because it runs right away.
	 */
	public CaldroidGridAdapter(Context context, int month, int year,
			HashMap<String, Object> caldroidData,
			HashMap<String, Object> extraData) {
		super();
		this.month = month;
		this.year = year;
		this.context = context;
		this.caldroidData = caldroidData;
		this.extraData = extraData;
		this.resources = context.getResources();

		populateFromCaldroidData();
	}

	/**
	 * Switches the grid to another month and rebuilds the cell list with the current week
	 * settings; disabled and selected dates are not read again from caldroidData.
	 */
	public void setAdapterDateTime(DateTime dateTime) {
		month = dateTime.getMonth();
		year = dateTime.getYear();
		datetimeList = CalendarHelper.getFullWeeks(month, year,
				startDayOfWeek, sixWeeksInCalendar);
	}

	public ArrayList<DateTime> getDatetimeList() {
		return datetimeList;
	}

	public DateTime getMinDateTime() {
		return minDateTime;
	}

	public void setMinDateTime(DateTime minDateTime) {
		this.minDateTime = minDateTime;
	}

	public DateTime getMaxDateTime() {
		return maxDateTime;
	}

	public void setMaxDateTime(DateTime maxDateTime) {
		this.maxDateTime = maxDateTime;
	}

	/**
	 * Returns the live synchronized list; disableDatesMap does not follow changes made through it.
	 */
	public List<DateTime> getDisableDates() {
		return disableDates;
	}

	public ArrayList<DateTime> getSelectedDates() {
		return selectedDates;
	}

	/**
	 * Replaces the list only; the selected-date check uses selectedDatesMap, which keeps its old
	 * contents until populateFromCaldroidData runs again.
	 */
	public void setSelectedDates(ArrayList<DateTime> selectedDates) {
		this.selectedDates = selectedDates;
	}

	public int getThemeResource() {
		return themeResource;
	}

	public HashMap<String, Object> getCaldroidData() {
		return caldroidData;
	}

	/**
	 * New data refreshes every derived field, both lookup maps, the cell list and the theme
	 * defaults.
	 */
	public void setCaldroidData(HashMap<String, Object> caldroidData) {
		this.caldroidData = caldroidData;
		populateFromCaldroidData();
	}

	public boolean isHidePreviousNextMonthDate() {
		return hidePreviousNextMonthDate;
	}

	public void setHidePreviousNextMonthDate(boolean hidePreviousNextMonthDate) {
		this.hidePreviousNextMonthDate = hidePreviousNextMonthDate;
	}

	public HashMap<String, Object> getExtraData() {
		return extraData;
	}

	public void setExtraData(HashMap<String, Object> extraData) {
		this.extraData = extraData;
	}

	/**
	 * Retrieve internal parameters from caldroidData
	 */
	@SuppressWarnings("unchecked")
	private void populateFromCaldroidData() {

		// Get disableDates from caldroidData
		disableDates.clear();
		// addAll throws a NullPointerException if the disableDates key is missing, so the key must
		// hold a list, which may be empty.
		disableDates.addAll((ArrayList<DateTime>) caldroidData
				.get("disableDates"));


		// Build a map for disabled dates
		disableDatesMap.clear();
		if (!disableDates.isEmpty()) {
			// Iterating a synchronized list requires holding its lock; without it, a concurrent
			// change can throw ConcurrentModificationException.
			synchronized (disableDates) {
				for (DateTime disableDateTime : disableDates) {
					disableDatesMap.put(disableDateTime, 1);
				}
			}
		}

		// Get selectedDates from caldroidData
		selectedDates = (ArrayList<DateTime>) caldroidData
				.get("selectedDates");

		// Without a selected list the old map is left untouched; customizeTextView then ignores it
		// because it checks selectedDates first.
		if(selectedDates != null){
			// Build a map for selected dates
			selectedDatesMap.clear();
			for (DateTime dateTime : selectedDates) {
				selectedDatesMap.put(dateTime, 1);
			}
		}

		// Get min and max date
		minDateTime = (DateTime) caldroidData.get("_minDateTime");
		maxDateTime = (DateTime) caldroidData.get("_maxDateTime");

		// Get parameters to show caldroidData
		startDayOfWeek = (Integer) caldroidData.get("startDayOfWeek");
		// These casts unbox, so these keys, like startDayOfWeek above, must be present or a
		// NullPointerException follows.
		sixWeeksInCalendar = (Boolean) caldroidData.get("sixWeeksInCalendar");
		squareTextViewCell = (Boolean) caldroidData.get("squareTextViewCell");
		themeResource = (Integer) caldroidData.get("themeResource");
		// The cell list is rebuilt after the week settings are read so that it uses the new
		// values.
		datetimeList = CalendarHelper.getFullWeeks(month, year, startDayOfWeek,
				sixWeeksInCalendar);
		getDefaultResources();
	}

	/**
	 * Resolves the square or the normal cell style from themeResource, then reads index 1 of the
	 * Cell attributes as the background resource (default -1) and index 0 as the text colour list.
	 */
	private void getDefaultResources() {
		Context currentContext = new ContextThemeWrapper(context,
				themeResource);
		Resources.Theme currentTheme = currentContext.getTheme();
		TypedValue typedValue = new TypedValue();
		if (squareTextViewCell) {
			currentTheme.resolveAttribute(R.attr.styleCaldroidSquareCell,
					typedValue, true);
		} else {
			currentTheme.resolveAttribute(R.attr.styleCaldroidNormalCell,
					typedValue, true);
		}
		TypedArray ta = currentContext.obtainStyledAttributes(typedValue.data,
				R.styleable.Cell);

		defaultCellBackgroundRes = ta.getResourceId(1, -1);
		defaultTextColorRes = ta.getColorStateList(0);
		 // The TypedArray must be recycled once its values have been read.
		 ta.recycle();
	}

	/**
	 * getToday caches the day; this stores a fresh value, for example when the date has changed
	 * since the adapter was built.
	 */
	public void updateToday() {
		today = CalendarHelper.convertDateToDateTime(new Date());
	}

	/**
	 * Fills the cached day on first use; it then stays the same until updateToday is called.
	 */
	protected DateTime getToday() {
		if (today == null) {
			today = CalendarHelper.convertDateToDateTime(new Date());
		}

		return today;
	}

	/**
	 * Set custom resources on TextView top of other custom states. => This
	 * method can be overridden to have a different custom behavior
	 * 
	 * @param dateTime
	 * @param backgroundView
	 * @param textView
	 */
	protected void setCustomResources(DateTime dateTime, View backgroundView,
			TextView textView) {

		// Set custom background resource
	    HashMap<DateTime, Integer> backgroundForDateTimeMap = (HashMap<DateTime, Integer>) caldroidData
	            .get("_backgroundForDateTimeMap");
	    // Unboxing means the _is_booking_screen key must be present in caldroidData.
	    boolean is_pick_screen = (Boolean) caldroidData.get("_is_booking_screen");
	    // Each cell starts transparent, so a recycled cell does not keep an earlier background.
	    backgroundView.setBackgroundColor(resources.getColor(R.color.caldroid_transparent));
	    // Backgrounds change only when a background map is supplied. An entry for the date wins;
	    // otherwise, on the booking screen, earlier days get previous_date and today and later
	    // days get unavailable_dates.
	    if (backgroundForDateTimeMap != null) {
	        Integer backgroundRid = backgroundForDateTimeMap.get(dateTime);
	        if (backgroundRid != null) {
	            backgroundView.setBackgroundResource(backgroundRid);
	        } else if (is_pick_screen){
	            Date currentDate = Calendar.getInstance().getTime();
	            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	            Date selectDate = CalendarHelper.convertDateTimeToDate(dateTime);
	            try {
	                // Formatting and reparsing with a day-only pattern drops the time, so both
	                // values compare as midnight of their day. A cell for today, checked when it
	                // is 14:00, is then not before today and gets unavailable_dates.
	                selectDate = dateFormat.parse(dateFormat.format(selectDate));
	                currentDate = dateFormat.parse(dateFormat.format(currentDate));
	            } catch (ParseException e) {
	                e.printStackTrace();
	            }
	            if(selectDate.before(currentDate)){
	                backgroundView.setBackground(resources.getDrawable(R.drawable.previous_date));
	            }else{
	                backgroundView.setBackground(resources.getDrawable(R.drawable.unavailable_dates));
	            }
	        }
	        // Days from neighbouring months are set back to transparent, whatever was applied
	        // above.
	        if(dateTime.getMonth() != month)
	            backgroundView.setBackgroundColor(resources.getColor(R.color.caldroid_transparent));
	    }

		// Set custom text color
		HashMap<DateTime, Integer> colorsForDateTimeMap = (HashMap<DateTime, Integer>) caldroidData
				.get("_textColorForDateTimeMap");
		// A text colour entry overrides the colours customizeTextView set before calling this
		// method.
		if (colorsForDateTimeMap != null) {
			Integer resId = colorsForDateTimeMap.get(dateTime);
			if (resId != null) {
				textView.setTextColor(resources.getColor(resId));
			}
		}

	}

	/**
	 * Reset TextView color and text color
	 * 
	 * @param cellView
	 */
	private void resetCustomResources(CellView cellView) {
		// Cells are recycled, so the theme defaults are restored before any state is added.
		cellView.setBackgroundResource(defaultCellBackgroundRes);
		cellView.setTextColor(defaultTextColorRes);
	}
	
	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.75 gives 17.5 +
	 * 0.5, which becomes 18 px.
	 */
	private int convertDpToPx(int dp){
	    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Customize the text view inside each cell
	 * 
	 * @param position
	 * @param cellView
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	protected void customizeTextView(int position, CellView cellView) {
		// Keep the original padding
	    int padding_top = cellView.getPaddingTop();
	    // Padding is saved because setting a background drawable can replace a view's padding with
	    // the drawable's own; it is restored after setCustomResources.
	    int padding_left = cellView.getPaddingLeft();
	    int padding_bottom = cellView.getPaddingBottom();
	    int padding_right = cellView.getPaddingRight();
		DateTime dateTime = datetimeList.get(position);

		// Reset resources
		cellView.resetCustomStates();
		// Clears the states and colours left over from the cell's previous date before new ones
		// are stacked.
		resetCustomResources(cellView);

		// Set today's background
		
		Boolean isPickScreen = (Boolean) caldroidData.get("_is_booking_screen");
		// Unboxing requires _is_booking_screen to be set; today is marked in pink only outside the
		// booking screen.
		if (!isPickScreen && dateTime.equals(getToday())) {
				cellView.addCustomState(R.attr.state_date_today);
				cellView.setTextColor(resources.getColor(R.color.pink));
		}

		// Set text color if the date is not in this month
		if (dateTime.getMonth() != month) {
			// Steps below can override this grey, and the disabled and selected states are added
			// on top of it.
			cellView.addCustomState(R.attr.state_date_prev_next_month);
			cellView.setTextColor(resources.getColor(R.color.caldroid_gray));
		}

		// Customize for disabled dates and date outside min/max dates
		if ((minDateTime != null && dateTime.lt(minDateTime))
				|| (maxDateTime != null && dateTime.gt(maxDateTime))
				|| (disableDates != null && disableDatesMap
						.containsKey(dateTime))) {
			// A date is disabled when it falls before the minimum, after the maximum, or appears
			// in disableDatesMap; a null bound leaves that side open.
			cellView.addCustomState(R.attr.state_date_disabled);
		}

		// Customize for selected dates
		if (selectedDates != null && selectedDatesMap.containsKey(dateTime)) {
			cellView.addCustomState(R.attr.state_date_selected);
		}

		// Applies the custom states just added so that drawable selectors pick the matching look.
		cellView.refreshDrawableState();

		// Get dateString
		String dateString = "" + dateTime.getDay();
		// Set text
		// Additional summary text
		HashMap<DateTime, String> summaryDate = (HashMap<DateTime, String>) caldroidData
				.get("_additional_text_display_on_dates");
		// Summary text goes on a second line, and only for days of the month being shown.
		if (summaryDate != null && dateTime.getMonth() == month) {
			String summaryText = summaryDate.get(dateTime);
			if (summaryText != null) {
				dateString += "\n" + summaryText;
			}
			}

		cellView.setText(""+dateString);

			// Runs after the states so that its background and colour maps take priority.
			setCustomResources(dateTime, cellView, cellView);
			cellView.setPadding(padding_left, padding_top, padding_right, padding_bottom);
			
			// Uses the same day-only comparison as setCustomResources, so any day before today
			// gets grey text.
			Date currentDate = Calendar.getInstance().getTime();

	        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	        Date selectDate = CalendarHelper.convertDateTimeToDate(dateTime);
            try {
                selectDate = dateFormat.parse(dateFormat.format(selectDate));
                currentDate = dateFormat.parse(dateFormat.format(currentDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }

	        if(selectDate.before(currentDate)){
	        	cellView.setTextColor(resources.getColor(R.color.gray_text));
			}

            // Applied again because the past-day grey above may have overwritten the
            // neighbouring-month colour.
            if(dateTime.getMonth() != month)
                cellView.setTextColor(resources.getColor(R.color.caldroid_gray));

            // Outside the booking screen, today's cell loses its background once the configured
            // hour of the day has passed.
            if (isPickScreen != null && !isPickScreen) {
                if(dateTime.equals(getToday())) {
                    boolean isPastTime = false;
                    try {
                    DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                    
    				// Combines the cell's date with the configured limit in HH:mm form. With a
    				// limit of 18:00 and a current time of 19:30, d1 minus now is negative, so
    				// isPastTime becomes true.
    				Date d1 = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(df.format(selectDate) 
    						+ " " + Prop.defaultInstance()
							.getConfigData(context)
							.getGeneralConfigData().getdDayHourLimitation());
    				
    				final Calendar cal = Calendar.getInstance();
    				
    				// Today's cell is past once the configured hour limit has passed
    				if (df.parse(df.format(cal.getTime())).equals(df.parse(df.format(selectDate)))) {
						if (d1.getTime() - cal.getTime().getTime() < 0) {
							isPastTime = true;
						}
    				}
                    
                    if(isPastTime){
                            cellView.setBackgroundColor(resources.getColor(R.color.caldroid_transparent));
                    }
                    
                    } catch (ParseException e) {
    					e.printStackTrace();
    				} catch (Exception e) {
    					// Also covers failures of the config lookup; the cell keeps whatever was
    					// drawn so far.
    					e.printStackTrace();
    				}
                }
            }
	}

	@Override
	public int getCount() {
			// One cell per entry of datetimeList.
			return datetimeList.size();
	}

	@Override
	public Object getItem(int position) {
		return datetimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell cells apart.
		return 0;
	}

	@Override
	public View getView(int position, View cellView, ViewGroup parent) {

		// For reuse
		LayoutInflater localInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled cell is reused as it is; customizeTextView resets it before drawing, so no
		// state carries over between dates.
		CellView cell = (CellView) cellView;

		// Inflate cell layout if cellView is null
		LayoutInflater inflater = CaldroidFragment.getLayoutInflater(context,
				localInflater, themeResource);
		
		// Both branches inflate the same date_cell layout without a parent, so squareTextViewCell
		// does not change the layout here.
		if (cellView == null) {
			if(squareTextViewCell){
				cell = (CellView) inflater.inflate(R.layout.date_cell, null);
			}else{
				cell = (CellView) inflater.inflate(R.layout.date_cell, null);
			}
			
		}

		customizeTextView(position, cell);

		return cell;
	}

}
