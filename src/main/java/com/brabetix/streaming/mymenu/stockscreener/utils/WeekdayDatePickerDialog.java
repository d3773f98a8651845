package com.brabetix.streaming.mymenu.stockscreener.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetix.streaming.tns.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public class WeekdayDatePickerDialog extends DatePickerDialog {

    /**
     * True once disableWeekends was called: Saturdays and Sundays then count as out of range.
     */
    private boolean weekendsDisabled;

    public static WeekdayDatePickerDialog newInstance(
            DatePickerDialog.OnDateSetListener callBack, int startYear, int startMonth, int startDay) {
        WeekdayDatePickerDialog datePickerDialog = new WeekdayDatePickerDialog();

        // startMonth is zero-based, as in Calendar.MONTH: 0 is January.
        datePickerDialog.initialize(callBack, startYear, startMonth, startDay);

        return datePickerDialog;
    }

    /**
     * Makes Saturdays and Sundays unpickable: they are drawn disabled and taps on them are ignored.
     * The min and max dates may be set before or after this call.
     */
    public void disableWeekends() {
        weekendsDisabled = true;
    }

    @Override
    public boolean isOutOfRange(int year, int month, int day) {
        if (weekendsDisabled) {
            Calendar date = Calendar.getInstance(getTimeZone());
            date.clear();
            date.set(year, month, day);
            int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);
            if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
                return true;
            }
        }
        return super.isOutOfRange(year, month, day);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the month-and-day header by setting its whole parent to GONE, which frees the
        // space. The year header is only made INVISIBLE, so it keeps its space. The null checks
        // let layouts that lack either view pass through unchanged.
        ViewGroup yearPickerView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        TextView yearView = (TextView) yearPickerView.findViewById(R.id.mdtp_date_picker_header);
        LinearLayout dayAndMonthHeader = (LinearLayout) yearPickerView.findViewById(R.id.mdtp_date_picker_month_and_day);

        if (dayAndMonthHeader != null) {
            ViewGroup toRemove = (ViewGroup) dayAndMonthHeader.getParent();
            toRemove.setVisibility(View.GONE);
        }
        if (yearView != null) {
            yearView.setVisibility(View.INVISIBLE);
        }

        return yearPickerView;
    }
}
