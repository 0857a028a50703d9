/*
 * Builds the dates dialog from its layout, then keeps the month grid and headers in step with the
 * fragment's state. month and year choose the month shown, and the date lists and colour maps
 * reach the grid adapter through getCaldroidData. Setters only change that state. refreshView
 * pushes the state to the adapter and redraws the month title and arrows, but does nothing until
 * onCreateView has made the adapter. Both arrows go through moveToDate, so each month change
 * redraws and reports onChangeMonth. The title and header methods read rootView and the wording
 * for AppSettings.locale, so they need the view to exist.
 */
package com.gardaza.calendar;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.main.modal.dynamicwording.ChoiceDates;
import com.gardaza.utils.AppSettings;
import com.gardaza.utils.Prop;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import hirondelle.date4j.DateTime;

/**
 * The dates dialog: a month grid (CaldroidGridAdapter) with arrows to the other months, under a
 * title and the arrival and departure headers. Taps on days, month changes, the view's creation
 * and the dismissal reach the CaldroidListener.
 */
public class CaldroidFragment extends DialogFragment {

    /**
     * Runs 1 to 12 as in DateTime, not 0 to 11 as in Calendar. With year, it is read from the
     * "month" and "year" arguments in onCreateView and changed only by moveToDate.
     */
    protected int month;
    protected int year;
    /**
     * Null until onCreateView, and refreshView returns early while it is null.
     */
    protected CaldroidGridAdapter adapter;
    private CaldroidListener caldroidListener;
    private Locale locale = Locale.getDefault();
    /**
     * These list objects stay the same for the fragment's life and only their contents change.
     * getCaldroidData hands the objects themselves to the adapter.
     */
    private final ArrayList<DateTime> disableDates = new ArrayList<>();
    private final ArrayList<DateTime> selectedDates = new ArrayList<>();
    /**
     * Passed to the adapter as "_minDateTime". It stays null until setBackgroundDefault sets it.
     */
    private DateTime minDateTime;
    /**
     * Keys are day-only DateTimes, so a second value for the same day replaces the first.
     */
    private final HashMap<DateTime, Integer> backgroundForDateTimeMap = new HashMap<>();
    private final HashMap<DateTime, Integer> textColorForDateTimeMap = new HashMap<>();
    private final HashMap<DateTime, String> additionalTextForDateTimeMap = new HashMap<>();
    // Months reachable with the arrows: from navigationMin's to navigationMax's (null: no limit)
    private DateTime navigationMin = CalendarHelper.convertDateToDateTime(new Date());
    /**
     * Has no bound until setNavigationArrowVisibility sets one. navigationMin above starts at
     * today, so the left arrow stays hidden on today's month, because 1 March is not after 15
     * March.
     */
    private DateTime navigationMax;
    /**
     * Null until onCreateView. refreshMonthViews checks it, but the title and header methods need
     * it already set.
     */
    protected View rootView;

    /**
     * Clones inflater over a ContextThemeWrapper, so views it inflates take themeResource's
     * attributes while the inflater passed in keeps its own context.
     */
    public static LayoutInflater getLayoutInflater(Context context, LayoutInflater inflater, int themeResource) {
        return inflater.cloneInContext(new ContextThemeWrapper(context, themeResource));
    }

    /**
     * CalendarProductBookFragment overrides this to true, and the value reaches the adapter as
     * "_is_booking_screen".
     */
    protected boolean isBookingScreen() {
        return false;
    }

    /**
     * The data CaldroidGridAdapter reads.
     */
    protected HashMap<String, Object> getCaldroidData() {
        // Puts the fragment's own collections here, not copies, beside fixed values: a Monday week
        // start, six weeks and a null maximum date. refreshView calls this again each time, so the
        // adapter also gets the current minDateTime and isBookingScreen().
        HashMap<String, Object> caldroidData = new HashMap<>();
        caldroidData.put("disableDates", disableDates);
        caldroidData.put("selectedDates", selectedDates);
        caldroidData.put("_minDateTime", minDateTime);
        caldroidData.put("_maxDateTime", null);
        caldroidData.put("startDayOfWeek", Calendar.MONDAY);
        caldroidData.put("sixWeeksInCalendar", true);
        caldroidData.put("squareTextViewCell", false);
        caldroidData.put("themeResource", R.style.CaldroidDefault);
        caldroidData.put("_backgroundForDateTimeMap", backgroundForDateTimeMap);
        caldroidData.put("_textColorForDateTimeMap", textColorForDateTimeMap);
        caldroidData.put("_is_booking_screen", isBookingScreen());
        caldroidData.put("_additional_text_display_on_dates", additionalTextForDateTimeMap);
        return caldroidData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is added as a plain view. The title feature must be
        // requested before the window gets its content, so this step comes first.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        Calendar today = Calendar.getInstance();
        Bundle args = getArguments();
        // Calendar.MONTH is 0-based, so adding 1 gives the 1-12 range used everywhere else.
        // Missing arguments fall back to today's month and year.
        month = args != null ? args.getInt("month", today.get(Calendar.MONTH) + 1) : today.get(Calendar.MONTH) + 1;
        year = args != null ? args.getInt("year", today.get(Calendar.YEAR)) : today.get(Calendar.YEAR);
        rootView = inflater.inflate(R.layout.caldroid_fragment, container, false);

        // The weekday names follow locale as it is when the view is made. A later setLocale
        // changes the month title at the next refresh but not this row.
        String[] weekdayNames = new DateFormatSymbols(locale).getShortWeekdays();
        ArrayList<String> weekdays = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed 1 (Sunday) to 7 (Saturday). With Calendar.MONDAY = 2 the
            // index is (1 + i) % 7 + 1, so i = 0 gives 2 (Monday), i = 5 gives 7 (Saturday) and i
            // = 6 gives 1 (Sunday), matching the Monday week start.
            weekdays.add(weekdayNames[(Calendar.MONDAY - 1 + i) % 7 + 1]);
        }
        ((GridView) rootView.findViewById(R.id.weekday_gridview)).setAdapter(
                new ArrayAdapter<>(getActivity(), R.layout.weekday_textview, weekdays));

        GridView grid = (GridView) rootView.findViewById(R.id.calendar_gridview);
        // Goes through createAdapter so that a subclass can supply its own adapter.
        adapter = createAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (caldroidListener != null) {
                    // position indexes the adapter's day list, and the day reaches the listener as
                    // a local-midnight Date.
                    caldroidListener.onSelectDate(CalendarHelper.convertDateTimeToDate(adapter.getDatetimeList().get(position)), view);
                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (caldroidListener != null) {
                    caldroidListener.onLongClickDate(CalendarHelper.convertDateTimeToDate(adapter.getDatetimeList().get(position)), view);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        rootView.findViewById(R.id.calendar_left_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevMonth();
            }
        });
        rootView.findViewById(R.id.calendar_right_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextMonth();
            }
        });
        // The order matters. onViewsCreated fills the title and headers, refreshMonthViews needs
        // rootView set above, and the listener hears onCaldroidViewCreated last, when it can
        // already call the refresh methods.
        onViewsCreated();
        refreshMonthViews();
        if (caldroidListener != null) {
            caldroidListener.onCaldroidViewCreated();
        }
        return rootView;
    }

    protected CaldroidGridAdapter createAdapter() {
        // Passes the current getCaldroidData, plus an empty map for the adapter's extra data.
        return new CaldroidGridAdapter(getActivity(), month, year, getCaldroidData(), new HashMap<String, Object>());
    }

    /**
     * Sets up the dialog's title and headers.
     */
    protected void onViewsCreated() {
        refreshTiteView(false);
        refreshHeaderViews(null);
    }

    private ChoiceDates getChoiceDates() {
        // Fetched on every call, so the wording follows AppSettings.locale at that moment.
        return Prop.defaultInstance().getSingleDynamicWord(AppSettings.locale, getActivity()).getChoiceDates();
    }

    private String formatDate(Date date) {
        // Makes a new formatter on each call. The pattern gives, for example, "Mon 05 Mar" in an
        // English locale.
        return new SimpleDateFormat("EEE dd MMM", locale).format(date);
    }

    private void refreshMonthViews() {
        // Called from onCreateView and refreshView. Before the view exists there is nothing to
        // update.
        if (rootView == null) {
            return;
        }
        DateTime firstDay = getCurrentDateTime();
        ((TextView) rootView.findViewById(R.id.calendar_month_year_textview)).setText(
                new SimpleDateFormat("MMMM yyyy", locale).format(CalendarHelper.convertDateTimeToDate(firstDay)));
        // The left arrow shows while the first day is after navigationMin: with navigationMin on
        // 15 March it shows for April and hides for March. The right arrow shows while the month's
        // end is before navigationMax: with navigationMax on 10 May it shows for April and hides
        // for May. INVISIBLE keeps the arrows' space, so the title stays in place.
        rootView.findViewById(R.id.calendar_left_arrow).setVisibility(
                navigationMin == null || firstDay.gt(navigationMin) ? View.VISIBLE : View.INVISIBLE);
        rootView.findViewById(R.id.calendar_right_arrow).setVisibility(
                navigationMax == null || firstDay.getEndOfMonth().lt(navigationMax) ? View.VISIBLE : View.INVISIBLE);
    }

    // ResultListFragment.kt sets caldroidListener and locale as Kotlin properties, which needs each
    // getter beside its setter.
    public CaldroidListener getCaldroidListener() {
        return caldroidListener;
    }

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        this.caldroidListener = caldroidListener;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        // A null locale falls back to the device default, so the formatters always get a locale.
        this.locale = locale != null ? locale : Locale.getDefault();
    }

    /**
     * The first day of the month shown.
     */
    public DateTime getCurrentDateTime() {
        // Built anew from month and year on each call, and nextMonth and prevMonth step from it.
        return new DateTime(year, month, 1, 0, 0, 0, 0);
    }

    public void refreshView() {
        if (adapter == null) {
            return;
        }
        // New data and the month go in first, then today's date, then the redraw.
        // refreshMonthViews runs last for the title and arrows.
        adapter.setCaldroidData(getCaldroidData());
        adapter.setAdapterDateTime(getCurrentDateTime());
        adapter.updateToday();
        adapter.notifyDataSetChanged();
        refreshMonthViews();
    }

    /**
     * Shows the month of date.
     */
    public void moveToDate(Date date) {
        DateTime dateTime = CalendarHelper.convertDateToDateTime(date);
        // changed is taken before month and year are overwritten. The view is refreshed even when
        // the month stays the same, but onChangeMonth fires only on a real change.
        boolean changed = dateTime.getMonth() != month || dateTime.getYear() != year;
        month = dateTime.getMonth();
        year = dateTime.getYear();
        refreshView();
        if (changed && caldroidListener != null) {
            caldroidListener.onChangeMonth(month, year);
        }
    }

    public void nextMonth() {
        // The first day plus the month's length lands on the next month's first day: 1 January +
        // 31 days = 1 February, and 1 February 2024 + 29 = 1 March.
        moveToDate(CalendarHelper.convertDateTimeToDate(getCurrentDateTime().plusDays(getCurrentDateTime().getNumDaysInMonth())));
    }

    public void prevMonth() {
        // One day before the first lands in the previous month, for example 1 March - 1 = 28 or 29
        // February. moveToDate keeps only its month and year.
        moveToDate(CalendarHelper.convertDateTimeToDate(getCurrentDateTime().minusDays(1)));
    }

    public void showNextMonth() {
        nextMonth();
    }

    public void setBackgroundResourceForDate(int backgroundRes, Date date) {
        // Nothing is drawn until the next refreshView, and setting the same day again replaces its
        // value.
        backgroundForDateTimeMap.put(CalendarHelper.convertDateToDateTime(date), backgroundRes);
    }

    public void setTextColorForDate(int textColorRes, Date date) {
        textColorForDateTimeMap.put(CalendarHelper.convertDateToDateTime(date), textColorRes);
    }

    /**
     * Clears the backgrounds and text colours set for dates.
     */
    public void clearAllBackgroundResource() {
        backgroundForDateTimeMap.clear();
        textColorForDateTimeMap.clear();
    }

    public void setAdditionalStringForDate(String text, Date date) {
        additionalTextForDateTimeMap.put(CalendarHelper.convertDateToDateTime(date), text);
    }

    public void clearAllAdditionalString() {
        additionalTextForDateTimeMap.clear();
    }

    public void setDisableDates(ArrayList<Date> dates) {
        // Replaces the whole list, so dates must not be null. The change shows at the next
        // refreshView.
        disableDates.clear();
        for (Date date : dates) {
            disableDates.add(CalendarHelper.convertDateToDateTime(date));
        }
    }

    public void clearDisableDates() {
        disableDates.clear();
    }

    /**
     * Selects every day from fromDate to toDate.
     */
    public void setSelectedDates(Date fromDate, Date toDate) {
        // Both ends are included, so 3 to 5 March gives three days, and a fromDate after toDate
        // leaves the list empty. Times are dropped, so only the days count. Nothing is redrawn
        // here.
        selectedDates.clear();
        DateTime toDateTime = CalendarHelper.convertDateToDateTime(toDate);
        for (DateTime day = CalendarHelper.convertDateToDateTime(fromDate); !day.gt(toDateTime); day = day.plusDays(1)) {
            selectedDates.add(day);
        }
    }

    /**
     * Back to the plain grid: no date painted, the days before date disabled.
     */
    public void setBackgroundDefault(Date date) {
        clearAllBackgroundResource();
        // A null date removes the lower bound, and refreshView then redraws at once.
        minDateTime = date != null ? CalendarHelper.convertDateToDateTime(date) : null;
        refreshView();
    }

    /**
     * Paints the arrival day and the ten days after it, the departure days it allows.
     */
    public void setBackgroundElevenDays(Date date) {
        clearAllBackgroundResource();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The arrival day gets the bordered circle with white text, and the next ten days get the
        // plain circle with black text. Calendar.add carries across months, so an arrival on 25
        // January paints 26 January to 4 February.
        setBackgroundResourceForDate(R.drawable.calendar_select_circle_wih_border, calendar.getTime());
        setTextColorForDate(R.color.white, calendar.getTime());
        for (int i = 1; i <= 10; i++) {
            calendar.add(Calendar.DATE, 1);
            setBackgroundResourceForDate(R.drawable.calendar_select_circle, calendar.getTime());
            setTextColorForDate(R.color.black, calendar.getTime());
        }
        refreshView();
    }

    /**
     * Limits the arrows to the months from startDateTime's to endDateTime's.
     */
    public void setNavigationArrowVisibility(DateTime startDateTime, DateTime endDateTime) {
        // Either bound may be null for no limit, and the arrows update at once through
        // refreshView.
        navigationMin = startDateTime;
        navigationMax = endDateTime;
        refreshView();
    }

    /**
     * The title: the departure date's once an arrival is chosen, else the arrival date's.
     */
    public void refreshTiteView(boolean isDeparture) {
        // Reads rootView, so this works only after onCreateView.
        ChoiceDates choiceDates = getChoiceDates();
        ((TextView) rootView.findViewById(R.id.tv_calendar_title)).setText(
                isDeparture ? choiceDates.getDate_de_depart() : choiceDates.getDate_d_arrivee());
    }

    /**
     * The arrival header shows arrivalDate (or asks for it when null); the departure header asks
     * for the departure.
     */
    public void refreshHeaderViews(Date arrivalDate) {
        ChoiceDates choiceDates = getChoiceDates();
        // The two states use different label keys as well as different values, so both headers are
        // rewritten in each case.
        if (arrivalDate == null) {
            setHeader(R.id.tv_arrival_date, choiceDates.getArrivee_arrivee(), choiceDates.getSelectionnez_votre_date_d_arrivee());
            setHeader(R.id.tv_departure_date, choiceDates.getDepart_arrivee(), choiceDates.getSelectionnez_votre_date_de_depart_arrivee());
        } else {
            setHeader(R.id.tv_arrival_date, choiceDates.getArrivee_depart(), formatDate(arrivalDate));
            setHeader(R.id.tv_departure_date, choiceDates.getDepart_depart(), choiceDates.getSelectionnez_votre_date_de_depart_depart());
        }
    }

    public void refreshDepartHeaderViews(Date departureDate) {
        // Only the departure header changes, and the arrival header keeps what refreshHeaderViews
        // set.
        setHeader(R.id.tv_departure_date, getChoiceDates().getDepart_depart(), formatDate(departureDate));
    }

    /**
     * Writes the label and the value as two lines of one TextView.
     */
    private void setHeader(int id, String label, String value) {
        ((TextView) rootView.findViewById(id)).setText(label + "\n" + value);
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, so the dialog is already dismissed when the listener is told.
        super.onDismiss(dialog);
        if (caldroidListener != null) {
            caldroidListener.onDismissListener();
        }
    }
}
