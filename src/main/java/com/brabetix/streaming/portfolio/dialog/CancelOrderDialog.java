/*
 * Builds a cancel-order confirmation from one StockInfo. The constructor fills the read-only
 * symbol, volume and price views, sets up the pin field from the session's saved-pin setting, then
 * creates and shows the AlertDialog. Neither button dismisses the dialog. Each passes the live
 * dialog to the static DialogCallbacks.boCallbacks, which is read at click time, so whichever
 * handler is assigned then decides when the dialog closes.
 */
package com.brabetix.streaming.portfolio.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.brabetix.r2d2.message.StockInfo;
import com.brabetix.streaming.portfolio.value.DialogCallbacks;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.DecimalUtil;
import com.brabetix.streaming.view.text.CustomEditText;

/**
 * Confirmation dialog for cancelling the order described by a StockInfo. The constructor builds
 * and shows the dialog itself. Close and confirm are handed to DialogCallbacks.boCallbacks.
 */
public final class CancelOrderDialog {
	private Button btnClose;
	private Button btnConfirm;
	CustomEditText edPin;
	private TextView tvSymbol;
	private TextView tvVolume;
	private TextView tvPrice;

	@SuppressWarnings("deprecation")
	public CancelOrderDialog(final Context context, final StockInfo stockInfo) {
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View messageView = factory.inflate(R.layout.dialog_cancel_order, null);

		btnClose = (Button) messageView.findViewById(R.id.btnClose);
		btnConfirm = (Button) messageView.findViewById(R.id.btnConfirm);
		edPin = (CustomEditText) messageView.findViewById(R.id.edPin);
		tvSymbol = (TextView) messageView.findViewById(R.id.tvSymbol);
		tvVolume = (TextView) messageView.findViewById(R.id.tvVolume);
		tvPrice = (TextView) messageView.findViewById(R.id.tvPrice);

		tvSymbol.setText(stockInfo.market);
		// listedShares fills the volume view, with 0 passed as the decimals argument.
		tvVolume.setText(DecimalUtil.formatDecimals(stockInfo.listedShares, 0));
		// A non-empty label other than "Limit" is shown as it is. An empty label or "Limit" falls
		// back to priceValue with rank as the decimals argument, e.g. priceValue 12.5 and rank 2
		// go through formatDecimals(12.5, 2).
		if (stockInfo.priceLabel.length() != 0 && !stockInfo.priceLabel.equals("Limit")) {
			tvPrice.setText(stockInfo.priceLabel);
		} else {
			tvPrice.setText(DecimalUtil.formatDecimals(stockInfo.priceValue, stockInfo.rank));
		}

		// With savePin on, the saved pin text fills edPin and the field is locked, so confirm
		// sends that text. Otherwise the field starts empty, focused and editable.
		if (UserSession.getInstance().settingManager.savePin) {
			edPin.setText(UserSession.getInstance().settingManager.savePinOption.name);
			edPin.setEnabled(false);
		} else {
			edPin.requestFocus();
			edPin.setText("");
			edPin.setEnabled(true);
		}

		edPin.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The soft keyboard is hidden when the pin field loses focus.
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edPin.getWindowToken(), 0);
				}
			}

		});

		@SuppressWarnings("deprecation")
		final AlertDialog dialog = new AlertDialog.Builder(context).setView(messageView).setCancelable(true).create();

		// Back key and outside touches cancel the dialog without reaching boCallbacks, so only the
		// keyboard is hidden here.
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edPin.getWindowToken(), 0);
			}
		});
		dialog.setCanceledOnTouchOutside(true);

		// The keyboard is forced open only when the pin must be typed, not when a saved pin is
		// locked in.
		if (!UserSession.getInstance().settingManager.savePin) {
			dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}

		dialog.show();

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close passes the dialog to onDismiss2 rather than dismissing it here.
				DialogCallbacks.boCallbacks.onDismiss2(dialog);
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pin = edPin.getText().toString();

				// Fewer than 4 characters in edPin shows the bs_validate_pin alert and returns, so
				// the dialog stays open and boCallbacks is not called.
				if (("").equals(edPin) || (edPin.length() < 4)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					builder.setTitle(R.string.alert_error);
					builder.setMessage(R.string.bs_validate_pin);
					builder.setPositiveButton(R.string.alert_ok, null);
					builder.show();
					return;
				}

				DialogCallbacks.boCallbacks.onConfirm(dialog, stockInfo, pin);
			}
		});
	}
}
