/*
 * Writes the date picked in a date dialog into the fragment's validity-date field, formatted with
 * the fragment's date format, then removes that field's focus.
 */
package com.brabetix.streaming.buysell;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class BuySellDerivFragment$24 implements DatePickerDialog.OnDateSetListener {

  final BuySellDerivFragment fragment;

  BuySellDerivFragment$24(BuySellDerivFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onDateSet(DatePicker date, int year, int monthOfYear, int dayOfMonth) {
    Calendar calendar = Calendar.getInstance();
    // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; the picker's month is
    // zero-based like Calendar's, and the time of day stays at the current time.
    calendar.set(1, year);
    calendar.set(2, monthOfYear);
    calendar.set(5, dayOfMonth);
    fragment.validTilDate.setText(fragment.dateFormat.format(calendar.getTime()));
    fragment.validTilDate.clearFocus();
  }
}
