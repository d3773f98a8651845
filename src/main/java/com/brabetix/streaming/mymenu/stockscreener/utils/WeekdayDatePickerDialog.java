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

    public static WeekdayDatePickerDialog newInstance(
            DatePickerDialog.b callBack, int startYear, int startMonth, int startDay) {
        WeekdayDatePickerDialog datePickerDialog = new WeekdayDatePickerDialog();

        datePickerDialog.b_3 = callBack;
        datePickerDialog.a.set(Calendar.YEAR, startYear);
        // startMonth goes straight to Calendar.MONTH, so it is zero-based: 0 is January.
        datePickerDialog.a.set(Calendar.MONTH, startMonth);
        datePickerDialog.a.set(Calendar.DAY_OF_MONTH, startDay);

        datePickerDialog.c_3 = true;
        datePickerDialog.d_3 = true;

        return datePickerDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the month-and-day header by setting its whole parent to GONE, which frees the
        // space. The year header is only made INVISIBLE, so it keeps its space. The null checks
        // let layouts that lack either view pass through unchanged.
        ViewGroup yearPickerView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        TextView yearView = (TextView) yearPickerView.findViewById(R.id.date_picker_header);
        LinearLayout dayAndMonthHeader = (LinearLayout) yearPickerView.findViewById(R.id.date_picker_month_and_day);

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
