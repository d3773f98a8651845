/*
 * Builds a PIN entry dialog from the dialog_check_pin layout and hands the typed text to a
 * PinListener. The caller sets showHint and calls setListener before the dialog is created and
 * shown, because onCreateDialog reads showHint once and both buttons call the listener without a
 * null check. Focusing the input forces the soft keyboard open, and losing focus, OK and Cancel
 * each hide it again. OK passes the raw text, which may be empty, to onPinEntered, while Cancel
 * calls onCancel3.
 */
package com.brabetix.streaming.portfolio.value;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brabetix.streaming.tns.R;

/**
 * Use to collect PIN from user.
 */
public class CheckPINDialogFragment extends DialogFragment {

	public interface PinListener {
		void onPinEntered(DialogFragment dialog, String pin);

		void onCancel3();
	}

	EditText pinInput;
	TextView detailText;
	PinListener listener;

	/**
	 * Read only in onCreateDialog, so changing it after the dialog is built does not change the
	 * shown detail text.
	 */
	public boolean showHint = false;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Pass null as the parent view because its going in the dialog layout
		View view = inflater.inflate(R.layout.dialog_check_pin, null);

		pinInput = (EditText) view.findViewById(R.id.inputText);
		detailText = (TextView) view.findViewById(R.id.detailText);
		if (showHint) {
			detailText.setText("Enter PIN to submit order(s)");
		}
		builder.setView(view);

		// focus to show SoftInput when dialog is shown
		pinInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				} else {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(pinInput.getWindowToken(), 0);
				}
			}
		});
		// hide SoftInput after OK pressed
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(pinInput.getWindowToken(), 0);
				listener.onPinEntered(CheckPINDialogFragment.this, pinInput.getText().toString());
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(pinInput.getWindowToken(), 0);
				listener.onCancel3();
			}
		});
		return builder.create();
	}

	/**
	 * Accepts any object but casts it to PinListener, so passing anything else throws
	 * ClassCastException here rather than when a button is pressed.
	 */
	public final void setListener(Object o) {
		listener = (PinListener) o;
	}

}
