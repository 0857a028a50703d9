package com.gardaza.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import hirondelle.date4j.DateTime;

/**
 * Date helpers of the calendar. Every DateTime here is a day at 00:00:00.000000000, so that days
 * built from a Date and from the grid are equal.
 */
public class CalendarHelper {

    public static DateTime convertDateToDateTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new DateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0);
    }

    /**
     * Local midnight of the day.
     */
    public static Date convertDateTimeToDate(DateTime dateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay());
        return calendar.getTime();
    }

    /**
     * The days of the weeks covering the month (1-12), weeks starting on startDayOfWeek (1 Sunday
     * to 7 Saturday): the days of the month with the days of the adjacent months that complete
     * its first and last weeks, or always 6 weeks when sixWeeksInCalendar.
     */
    public static ArrayList<DateTime> getFullWeeks(int month, int year, int startDayOfWeek, boolean sixWeeksInCalendar) {
        DateTime firstDay = new DateTime(year, month, 1, 0, 0, 0, 0);
        int daysBefore = (firstDay.getWeekDay() - startDayOfWeek + 7) % 7;
        int days = daysBefore + firstDay.getNumDaysInMonth();
        int count = sixWeeksInCalendar ? 42 : (days + 6) / 7 * 7;
        ArrayList<DateTime> dateTimes = new ArrayList<>();
        DateTime start = firstDay.minusDays(daysBefore);
        for (int i = 0; i < count; i++) {
            dateTimes.add(start.plusDays(i));
        }
        return dateTimes;
    }
}
