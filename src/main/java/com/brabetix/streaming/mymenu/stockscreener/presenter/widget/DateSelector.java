/*
 * Holds a US-locale Calendar and a listener for date selection. The calendar starts at the current
 * time, or at a time given as a string of epoch seconds.
 */
package com.brabetix.streaming.mymenu.stockscreener.presenter.widget;

import android.app.Activity;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateSelector {

    private Activity activity;
    public Calendar calendar;
    public DateSelectorListener listener;

    public interface DateSelectorListener {
        public void onDateTextSelected(String year, String date);
        public void onDateRangeSelected(Calendar startDateC, Calendar endDateC);
    }

    public DateSelector(Activity activity, DateSelectorListener listener, String s) {
        this.activity = activity;
        this.listener = listener;
        calendar = Calendar.getInstance(Locale.US);
        if (!"0".equals(s)) {
            // Seconds times 1000 gives milliseconds, so "86400" is one day after the epoch. "0"
            // keeps the current time; a null or non-numeric string throws NumberFormatException.
            Date date = new Date(Long.parseLong(s) * 1000L);
            calendar.setTime(date);
        }
    }
}
