/*
 * Builds a cancel-order confirmation from an OrderStatusMessage, using the same layout as
 * CancelOrderDialog. The dialog shows the symbol plus nvdrFlag, the volume, and either priceType
 * or the price with 2 decimals. The pin field follows the session's saved-pin setting, then the
 * AlertDialog is created and shown. Both buttons pass the live dialog to the static
 * DialogCallbacks.bwCallbacks, read at click time, which decides when the dialog closes. Confirm
 * first needs a pin of at least 4 characters.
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

import com.brabetix.r2d2.message.OrderStatusMessage;
import com.brabetix.streaming.portfolio.value.DialogCallbacks;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.DecimalUtil;
import com.brabetix.streaming.view.text.CustomEditText;

/**
 * Cancel-order dialog built from an OrderStatusMessage. Close and confirm go to
 * DialogCallbacks.bwCallbacks.
 */
public final class CancelOrderDialogAlt {
    private Button btnClose;
    private Button btnConfirm;
    CustomEditText edPin;

    private TextView tvSymbol;
    private TextView tvVolume;
    private TextView tvPrice;

    @SuppressWarnings("deprecation")
    public CancelOrderDialogAlt(final Context context, final OrderStatusMessage data) {
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View messageView = factory.inflate(R.layout.dialog_cancel_order, null);
        btnClose = (Button) messageView.findViewById(R.id.btnClose);
        btnConfirm = (Button) messageView.findViewById(R.id.btnConfirm);
        edPin = (CustomEditText) messageView.findViewById(R.id.edPin);
        tvSymbol = (TextView) messageView.findViewById(R.id.tvSymbol);
        tvVolume = (TextView) messageView.findViewById(R.id.tvVolume);
        tvPrice = (TextView) messageView.findViewById(R.id.tvPrice);

        // nvdrFlag is appended straight after symbol with no separator, e.g. symbol "ABC" and flag
        // "-R" show "ABC-R".
        tvSymbol.setText(data.symbol + data.nvdrFlag);
        tvVolume.setText(DecimalUtil.formatDecimals(data.volume, 0));
        // With an empty priceType the numeric price is shown, with 2 passed as the decimals
        // argument, e.g. formatDecimals(12.5, 2) for price 12.5. Any other priceType text is shown
        // instead of the number.
        if (data.priceType.length() == 0) {
            tvPrice.setText(DecimalUtil.formatDecimals(data.price, 2));
        } else {
            tvPrice.setText(data.priceType);
        }

        // A saved pin fills edPin and locks it, so confirm sends the saved text. Otherwise the
        // field is cleared, focused and marked selected for typing.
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
                // The soft keyboard is hidden once the pin field loses focus.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edPin.getWindowToken(), 0);
                }
            }
        });

        @SuppressWarnings("deprecation")
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(messageView).setCancelable(true).create();
        // Back key or an outside touch cancels without calling bwCallbacks. Only the keyboard is
        // hidden.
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
                // Close hands the dialog to onDismiss2 instead of dismissing it here.
                DialogCallbacks.bwCallbacks.onDismiss2(dialog);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = edPin.getText().toString();

                // A pin of fewer than 4 characters shows the bs_validate_pin alert and returns, so
                // the dialog stays open and bwCallbacks is not called.
                if (("").equals(edPin) || (edPin.length() < 4)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    builder.setTitle(R.string.alert_error);
                    builder.setMessage(R.string.bs_validate_pin);
                    builder.setPositiveButton(R.string.alert_ok, null);
                    builder.show();
                    return;
                }

                // The unchanged OrderStatusMessage is sent together with the pin text, whether
                // saved or typed.
                DialogCallbacks.bwCallbacks.onConfirm(dialog, data, pin);
            }
        });
    }
}
