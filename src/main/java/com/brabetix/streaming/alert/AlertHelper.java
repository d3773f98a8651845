/*
 * Static helpers that build or show AlertDialogs using the localized OK, Cancel and Error strings.
 * showAlert and showCancelableAlert both go through showAlertWithOptions, which catches every
 * exception from building or showing. buildAlert and buildSessionExpiredDialog return a builder
 * that the caller must show. The session-expired dialog logs the user out through MainActivity on
 * OK or Back.
 */
package com.brabetix.streaming.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.data.auth.LoginRequest;
import com.brabetix.streaming.tns.R;

public final class AlertHelper {

    public static void showAlert(Context context, String title, String msg, DialogInterface.OnClickListener listener) {
        showCancelableAlert(context, title, msg, listener, true);
    }

    /**
     * touchOutside sets both back-key cancelling and outside-touch cancelling. The optional Cancel
     * button has a null listener, so it only dismisses the dialog.
     */
    public static void showAlertWithOptions(Context context, String title, String msg, DialogInterface.OnClickListener posClickListener, boolean touchOutside, boolean showNegative){
        try {
            Builder builder = new Builder(context)
                    .setCancelable(touchOutside)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(context.getString(R.string.alert_ok), posClickListener);
            if ( showNegative ) builder.setNegativeButton(context.getString(R.string.alert_cancel), null);
            // Outside-touch cancelling can only be set on the dialog returned by show(), because
            // AlertDialog.Builder has no such option.
            builder.show().setCanceledOnTouchOutside(touchOutside);
        } catch (Exception e) {}
    }

    public static void showCancelableAlert(Context context, String title, String msg, DialogInterface.OnClickListener listener, boolean cancelable) {
        showAlertWithOptions(context, title, msg, listener, cancelable, false);
    }

    /**
     * Unlike showAlertWithOptions, touchOutside here only sets back-key cancelling; outside-touch
     * behaviour keeps the dialog default.
     */
    public final static AlertDialog.Builder buildAlert(Context context, String title, String msg, DialogInterface.OnClickListener listener, boolean touchOutside) {
        return new Builder(context)
                .setCancelable(touchOutside)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(context.getString(R.string.alert_ok), listener);
    }

    /**
     * The dialog can always be cancelled with Back; isShowing only decides whether an outside
     * touch cancels it. Failures are printed rather than silently dropped.
     */
    public static void showErrorAlert(Context context, String msg, DialogInterface.OnClickListener listener, boolean isShowing) {
        try {
            Builder builder = new Builder(context)
                    .setCancelable(true)
                    .setTitle(context.getString(R.string.alert_error))
                    .setMessage(msg)
                    .setPositiveButton(context.getString(R.string.alert_ok), listener);
            builder.show().setCanceledOnTouchOutside(isShowing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * activity must be a MainActivity, or the cast in either listener throws ClassCastException
     * when the listener fires.
     */
    public final static AlertDialog.Builder buildSessionExpiredDialog(final Activity activity) {
        Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.alert_error));
        builder.setMessage(activity.getString(R.string.alert_session_expire));
        builder.setPositiveButton(activity.getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                ((MainActivity) activity).logout((LoginRequest)null);
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every key, so no key reaches
                // the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) ((MainActivity) activity).logout((LoginRequest)null);
                return true;
            }
        });
        return builder;
    }
}
