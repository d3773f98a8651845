/*
 * Shows a row of three zero-padded number wheels: hour 0-23, minute 0-59 and second 0-59. The
 * constructor adds the wheels left to right and then labels the hour wheel for the current mode.
 * setIs24HourView later swaps those labels without changing the stored hour. Every wheel sends its
 * change to onValueChange, which reads all three wheels, so the listener always receives a
 * complete time.
 */
package com.brabetix.streaming.buysell.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Hour, minute and second picker used by TimePickerDialog (id timePicker in
 * time_picker_dialog). The hour is kept as 0-23 in both modes; the 12-hour view only labels it
 * "12 AM" to "11 PM".
 */
public final class TimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	public interface OnTimeChangedListener {
		void onTimeChanged(int hour, int minute, int seconds);
	}

	/**
	 * Only applyHourLabels reads this flag. Assigning it directly changes nothing on screen until
	 * setIs24HourView relabels the wheel.
	 */
	public boolean is24HourView = true;

	private final NumberPicker hourPicker;
	private final NumberPicker minutePicker;
	private final NumberPicker secondPicker;
	private OnTimeChangedListener listener;

	public TimePicker(Context context) {
		this(context, null);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// The max is inclusive: 23 gives 24 steps and 59 gives 60. Adding the wheels in this order
		// puts hour, minute and second left to right.
		hourPicker = addPicker(context, 23);
		minutePicker = addPicker(context, 59);
		secondPicker = addPicker(context, 59);
		applyHourLabels();
	}

	private NumberPicker addPicker(Context context, int max) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(0);
		picker.setMaxValue(max);
		picker.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				// Locale.US keeps ASCII digits on any device, so 7 shows as 07.
				return String.format(Locale.US, "%02d", value);
			}
		});
		picker.setOnValueChangedListener(this);
		addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return picker;
	}

	private void applyHourLabels() {
		if (is24HourView) {
			// Null removes the labels, so the formatter shows 00 to 23 again.
			hourPicker.setDisplayedValues(null);
		} else {
			String[] labels = new String[24];
			for (int h = 0; h < 24; h++) {
				// The array index is the stored hour. 0 shows 12 AM, 12 shows 12 PM and 13 shows
				// 01 PM, so all 24 values get a label.
				int shown = h % 12 == 0 ? 12 : h % 12;
				labels[h] = String.format(Locale.US, "%02d %s", shown, h < 12 ? "AM" : "PM");
			}
			hourPicker.setDisplayedValues(labels);
		}
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (listener != null) {
			// Any of the three wheels lands here, so the listener always gets all three current
			// values.
			listener.onTimeChanged(getCurrentHour(), getCurrentMinute(), getCurrentSeconds());
		}
	}

	public void setOnTimeChangedListener(OnTimeChangedListener listener) {
		this.listener = listener;
	}

	public void setIs24HourView(boolean is24HourView) {
		this.is24HourView = is24HourView;
		applyHourLabels();
	}

	public void setCurrentHour(int hour) {
		// NumberPicker.setValue doesn't call the value-change listener, so setting the time from
		// code doesn't reach OnTimeChangedListener.
		hourPicker.setValue(hour);
	}

	public void setCurrentMinute(int minute) {
		minutePicker.setValue(minute);
	}

	public void setCurrentSecond(int second) {
		secondPicker.setValue(second);
	}

	public int getCurrentHour() {
		return hourPicker.getValue();
	}

	public int getCurrentMinute() {
		return minutePicker.getValue();
	}

	public int getCurrentSeconds() {
		return secondPicker.getValue();
	}
}
