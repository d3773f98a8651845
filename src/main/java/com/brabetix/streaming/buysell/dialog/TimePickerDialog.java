/*
 * An AlertDialog that wraps a custom hour, minute and second picker and reports the chosen time
 * through TimeSetListener when the positive button is pressed. The constructor seeds the picker
 * from the given values, forces 24-hour view and registers the dialog as the picker's change
 * listener. Each change rewrites the dialog title through updateTitle. Picker state is saved to
 * and restored from the instance-state bundle under fixed keys, after which the title is rebuilt.
 */
package com.brabetix.streaming.buysell.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.brabetix.streaming.tns.R;

import java.text.DateFormat;
import java.util.Calendar;

public final class TimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, com.brabetix.streaming.buysell.dialog.TimePicker.OnTimeChangedListener
{
	/**
	 * Hold only the values passed to the constructor; picker changes do not update them, so
	 * onClick reads the picker directly.
	 */
	int hour;
	int minute;
	int second;

	boolean is24Hour;
	private final TimeSetListener listener;
	private final Calendar calendar;
	private final DateFormat timeFormat;
	private final com.brabetix.streaming.buysell.dialog.TimePicker timePicker;

	public interface TimeSetListener
	{
		void onTimeSet(int hour, int minute, int seconds);
	}

	/**
	 * Delegates to the private constructor, whose extra byte argument is not read.
	 */
	public TimePickerDialog(Context context, TimeSetListener listener, int hour, int minute, int seconds)
	{
		this(context, listener, hour, minute, seconds, (byte) 0);
	}

	private TimePickerDialog(Context context, TimeSetListener listener, int hour, int minute, int second, byte b)
	{
		super(context, 0);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.listener = listener;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.is24Hour = true;

		timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		calendar = Calendar.getInstance();
		// Runs before the picker is created; it touches only calendar and the title.
		updateTitle(this.hour, this.minute, this.second);

		// The positive button routes to onClick below; the negative button has no listener and
		// only dismisses the dialog.
		setButton("Set time", (OnClickListener) this);
		setButton2("Cancel", (OnClickListener) null);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_picker_dialog, null);
		setView(view);

		timePicker = (com.brabetix.streaming.buysell.dialog.TimePicker) view.findViewById(R.id.timePicker);

		// Initialize state
		timePicker.setCurrentHour(this.hour);
		timePicker.setCurrentMinute(this.minute);
		timePicker.setCurrentSecond(this.second);
		timePicker.setIs24HourView(this.is24Hour);

		timePicker.setOnTimeChangedListener(this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (listener != null)
		{
			timePicker.clearFocus();
			// Reports the picker's current values, not the constructor's fields.
			listener.onTimeSet(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), timePicker.getCurrentSeconds());
		}
	}

	@Override
	public void onTimeChanged(int hour, int minute, int seconds)
	{
		updateTitle(hour, minute, seconds);
	}

	/**
	 * Hour and minute go through the context's time format, then seconds are appended as two
	 * digits, so seconds 7 appends ":07".
	 */
	private void updateTitle(int hour, int minute, int seconds)
	{
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, seconds);

		setTitle(timeFormat.format(calendar.getTime()) + ":" + String.format("%02d", seconds));
	}

	@Override
	public Bundle onSaveInstanceState()
	{
		// Adds the picker values under hour, minute, seconds and is24hour to the default dialog
		// state; onRestoreInstanceState reads back these exact keys.
		Bundle bundle = super.onSaveInstanceState();

		bundle.putInt("hour", timePicker.getCurrentHour());
		bundle.putInt("minute", timePicker.getCurrentMinute());
		bundle.putInt("seconds", timePicker.getCurrentSeconds());
		bundle.putBoolean("is24hour", timePicker.is24HourView);

		return bundle;
	}

	@Override
	public void onRestoreInstanceState(Bundle bundle)
	{
		super.onRestoreInstanceState(bundle);

		int hour = bundle.getInt("hour");
		int minute = bundle.getInt("minute");
		int seconds = bundle.getInt("seconds");

		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		timePicker.setCurrentSecond(seconds);
		timePicker.setIs24HourView(bundle.getBoolean("is24hour"));

		// Registers the dialog as change listener again once the restored values are in place.
		timePicker.setOnTimeChangedListener(this);

		// The title is rebuilt here from the restored values.
		updateTitle(hour, minute, seconds);
	}

}
