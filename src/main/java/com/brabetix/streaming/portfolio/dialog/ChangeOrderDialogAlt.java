/*
 * Builds the same order-change form as ChangeOrderDialog, but from an OrderStatusMessage. The form
 * shows the order number, the symbol with nvdrFlag, an editable volume, and a price that is either
 * a 2-decimal number or a locked priceType label. The pin field follows the session's saved-pin
 * setting before the AlertDialog is created and shown. Confirm validates volume, then price, then
 * pin, and each failure shows an alert and returns. A passing form reaches the static
 * OrderCallbacks.bwListener with the converted price. Close also goes to that listener, which is
 * read at click time and is left to close the dialog.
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

import com.brabetix.r2d2.message.OrderStatusMessage;
import com.brabetix.streaming.portfolio.value.OrderCallbacks;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.DecimalUtil;
import com.brabetix.streaming.view.text.CustomEditText;
import com.brabetix.streaming.view.text.NumberTextWatcher;

public final class ChangeOrderDialogAlt {
    private Button btnClose;
    private Button btnConfirm;
    CustomEditText edPin;
    private TextView tvOrderNo;
    private TextView tvSymbol;
    EditText edVolume;
    EditText edPrice;

    @SuppressWarnings("deprecation")
    public ChangeOrderDialogAlt(final Context context, final OrderStatusMessage data) {
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View messageView = factory.inflate(R.layout.dialog_change_order, null);

        btnClose = (Button) messageView.findViewById(R.id.btnClose);
        btnConfirm = (Button) messageView.findViewById(R.id.btnConfirm);
        edPin = (CustomEditText) messageView.findViewById(R.id.edPin);
        tvOrderNo = (TextView) messageView.findViewById(R.id.tvOrderNo);
        tvSymbol = (TextView) messageView.findViewById(R.id.tvSymbol);
        edVolume = (EditText) messageView.findViewById(R.id.edVolume);
        edPrice = (EditText) messageView.findViewById(R.id.edPrice);


        // The watcher is added before setText, so the initial formatted volume also runs through
        // NumberTextWatcher.
        edVolume.addTextChangedListener(new NumberTextWatcher(edVolume));

        tvOrderNo.setText(data.orderNo);
        // nvdrFlag is appended directly after the symbol with no separator.
        tvSymbol.setText(data.symbol + data.nvdrFlag);
        edVolume.setText(DecimalUtil.formatDecimals(data.volume, 0));
        // The price field is enabled first so it is editable by default. Only a non-empty
        // priceType, handled below, disables it so the label cannot be edited.
        edPrice.setEnabled(true);
        new StringBuilder("[").append(data.priceType).append("], data.price=").append(data.price);
        // An empty priceType shows the numeric price with 2 as the decimals argument, e.g.
        // formatDecimals(12.5, 2) for price 12.5. Otherwise the priceType text fills the field,
        // and confirm later recognises it by equality.
        if (data.priceType.length() == 0) {
            edPrice.setText(DecimalUtil.formatDecimals(data.price, 2));
        } else {
            edPrice.setText(data.priceType);
            edPrice.setEnabled(false);
        }

        // A saved pin fills edPin and locks it. Otherwise the field is cleared, focused and marked
        // selected, and the keyboard is forced open below.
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

        // Cancelling by the back key or an outside touch skips bwListener and only hides the
        // keyboard.
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edPin.getWindowToken(), 0);
            }
        });
        dialog.setCanceledOnTouchOutside(true);

        // The keyboard opens with the dialog only when the pin must be typed.
        if (!UserSession.getInstance().settingManager.savePin) {
            dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        dialog.show();

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close hands the dialog to onDismiss rather than dismissing it here.
                OrderCallbacks.bwListener.onDismiss(dialog);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact texts "" and "0" fail here. A volume that passes is handed on as
                // raw field text, not parsed.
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
                // Only "" and "0" are caught here. Other non-numeric text gets past this check and
                // fails in the parse below with the same price alert.
                if ("".equals(price) || "0".equals(price)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    builder.setTitle(R.string.alert_error);
                    builder.setMessage(R.string.bs_validate_price);
                    builder.setPositiveButton(R.string.alert_ok, null);
                    builder.show();
                    return;
                }

                String pin = edPin.getText().toString();
                // Fewer than 4 characters in edPin shows the pin alert and returns, leaving the
                // dialog open.
                if (("").equals(edPin) || (edPin.length() < 4)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    builder.setTitle(R.string.alert_error);
                    builder.setMessage(R.string.bs_validate_pin);
                    builder.setPositiveButton(R.string.alert_ok, null);
                    builder.show();
                    return;
                }

                String newValue;
                // A locked field still holds priceType, so the stored price is sent via
                // String.valueOf. Typed text has commas removed and is reformatted to 2 decimals:
                // "1,234.5" becomes formatDecimals(1234.5, 2). Non-numeric text shows the price
                // error and nothing is sent.
                if (price.equals(data.priceType)) {
                    newValue = String.valueOf(data.price);
                } else {
                    try {
                        newValue = DecimalUtil.formatDecimals(Double.parseDouble(price.replace(",", "")), 2);
                    } catch (NumberFormatException e) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                        builder.setTitle(R.string.alert_error);
                        builder.setMessage(R.string.bs_validate_price);
                        builder.setPositiveButton(R.string.alert_ok, null);
                        builder.show();
                        return;
                    }
                }

                // bwListener receives newValue as the price, the raw volume text, the pin, and the
                // unchanged message.
                OrderCallbacks.bwListener.onConfirm(dialog, data, newValue, volume, pin);
            }
        });
    }
}
