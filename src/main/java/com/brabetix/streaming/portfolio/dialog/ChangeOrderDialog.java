/*
 * Builds an order-change form from one StockInfo. The order and symbol views are read-only, while
 * volume and price start from the stock's values, and the price is locked when it carries a
 * non-"Limit" label. The pin follows the session's saved-pin setting before the AlertDialog is
 * created and shown. Confirm checks volume, then price, then pin, and stops at the first failure
 * with an alert. It then converts the price text and sends it to the static
 * OrderCallbacks.boListener, which is read at click time. Close goes to that same listener, which
 * decides when the dialog closes.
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
import android.widget.EditText;
import android.widget.TextView;

import com.brabetix.r2d2.message.StockInfo;
import com.brabetix.streaming.portfolio.value.OrderCallbacks;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.DecimalUtil;
import com.brabetix.streaming.view.text.CustomEditText;
import com.brabetix.streaming.view.text.NumberTextWatcher;

public final class ChangeOrderDialog {
	private Button btnClose;
	private Button btnConfirm;
	CustomEditText edPin;
	private TextView tvOrderNo;
	private TextView tvSymbol;
	EditText edVolume;
	EditText edPrice;

	@SuppressWarnings("deprecation")
	public ChangeOrderDialog(final Context context, final StockInfo stockInfo) {
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View messageView = factory.inflate(R.layout.dialog_change_order, null);

		btnClose = (Button) messageView.findViewById(R.id.btnClose);
		btnConfirm = (Button) messageView.findViewById(R.id.btnConfirm);
		edPin = (CustomEditText) messageView.findViewById(R.id.edPin);
		tvOrderNo = (TextView) messageView.findViewById(R.id.tvOrderNo);
		tvSymbol = (TextView) messageView.findViewById(R.id.tvSymbol);
		edVolume = (EditText) messageView.findViewById(R.id.edVolume);
		edPrice = (EditText) messageView.findViewById(R.id.edPrice);


		// The watcher is attached before the volume text is set, so the initial value from setText
		// also passes through NumberTextWatcher.
		edVolume.addTextChangedListener(new NumberTextWatcher(edVolume));

		tvOrderNo.setText(stockInfo.symbol);
		tvSymbol.setText(stockInfo.market);
		edVolume.setText(DecimalUtil.formatDecimals(stockInfo.listedShares, 0));
		// A non-empty label other than "Limit" fills the price field and locks it, and confirm
		// detects this by comparing the text with priceLabel. Otherwise priceValue is shown with
		// rank as the decimals argument.
		if (stockInfo.priceLabel.length() != 0 && !stockInfo.priceLabel.equals("Limit")) {
			edPrice.setText(stockInfo.priceLabel);
			edPrice.setEnabled(false);
		} else {
			edPrice.setText(DecimalUtil.formatDecimals(stockInfo.priceValue, stockInfo.rank));
		}

		// A saved pin fills edPin and locks it. Without one, the field is cleared, focused and
		// marked selected, and the keyboard is forced open below.
		if (UserSession.getInstance().settingManager.savePin) {
			edPin.setText(UserSession.getInstance().settingManager.savePinOption.name);
			edPin.setEnabled(false);
		} else {
			edPin.requestFocus();
			edPin.setText("");
			edPin.setSelected(true);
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

		// The back key or an outside touch cancels the dialog without reaching boListener, so only
		// the keyboard is hidden.
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edPin.getWindowToken(), 0);
			}
		});
		dialog.setCanceledOnTouchOutside(true);

		if (!UserSession.getInstance().settingManager.savePin) {
			dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}

		dialog.show();

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close hands the dialog to onDismiss rather than dismissing it here.
				OrderCallbacks.boListener.onDismiss(dialog);
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the exact texts "" and "0" fail here. A volume that passes is sent as the
				// field's raw text, not parsed.
				String volume = edVolume.getText().toString();
				if ("".equals(volume) || "0".equals(volume)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					builder.setTitle(R.string.alert_error);
					builder.setMessage(R.string.bs_validate_volume);
					builder.setPositiveButton(R.string.alert_ok, null);
					builder.show();
					return;
				}

				String price = edPrice.getText().toString();
				// Only "" and "0" are caught here. Other text such as "abc" goes on and fails in
				// the parse below with the same price alert.
				if ("".equals(price) || "0".equals(price)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					builder.setTitle(R.string.alert_error);
					builder.setMessage(R.string.bs_validate_price);
					builder.setPositiveButton(R.string.alert_ok, null);
					builder.show();
					return;
				}

				String pin = edPin.getText().toString();

				// Fewer than 4 characters in edPin shows the pin alert and returns, so the dialog
				// stays open.
				if (("").equals(edPin) || (edPin.length() < 4)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					builder.setTitle(R.string.alert_error);
					builder.setMessage(R.string.bs_validate_pin);
					builder.setPositiveButton(R.string.alert_ok, null);
					builder.show();
					return;
				}

				String newValue;
				// If the field still holds the label (locked above), the stored priceValue is sent
				// as it is. Otherwise grouping commas are stripped and the text is reformatted to
				// rank decimals: "1,234.5" becomes formatDecimals(1234.5, rank). Text that is not
				// a number is reported as an invalid price.
				if (price.equals(stockInfo.priceLabel)) {
					newValue = String.valueOf(stockInfo.priceValue);
				} else {
					try {
						newValue = DecimalUtil.formatDecimals(Double.parseDouble(price.replace(",", "")), stockInfo.rank);
					} catch (NumberFormatException e) {
						AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
						builder.setTitle(R.string.alert_error);
						builder.setMessage(R.string.bs_validate_price);
						builder.setPositiveButton(R.string.alert_ok, null);
						builder.show();
						return;
					}
				}

				// boListener receives newValue as the new price, not the typed price text.
				OrderCallbacks.boListener.onConfirm(dialog, stockInfo, newValue, volume, pin);
			}
		});
	}
}
