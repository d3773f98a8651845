/*
 * OkHttp callback for an account-summary request whose body is parsed as StreamingDvMessage items
 * to fill the account header and detail rows. Both callbacks drop the request's tag from
 * pendingRequestIds, and view changes go through runOnUiThread. A network failure or a non-success
 * status restores the captions, resets the detail and finishes loading; a non-success status also
 * shows a fixed alert. A successful status parses the messages and uses the first valid
 * AccountInfo one, then posts AccountInfoLoadedEvent.
 */
package com.brabetix.streaming;

import android.view.View;

import com.brabetix.r2d2.message.AccountSummary;
import com.brabetix.r2d2.message.StreamingDvMessage;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.event.TextEvent;
import com.brabetix.streaming.event.TimeoutEvent;
import com.brabetix.streaming.mymenu.dca.data.AccountInfoLoadedEvent;
import com.brabetix.streaming.tns.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class MainActivity$16 implements Callback {
    final MainActivity activity;
    final WebRequest webRequest;

    MainActivity$16(MainActivity activity, WebRequest webRequest) {
        this.activity = activity;
        this.webRequest = webRequest;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.pendingRequestIds.remove(webRequest.tag);
        MainActivity.LOG.warn("Request fail at reqDV", e);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                activity.accountLineAvailableLabel.setText(activity.getString(R.string.main_acc_info_line_ava));
                // This path's default captions are line-available and excess-equity, unlike the
                // cash-balance caption the equity callback restores.
                activity.accountCashBalanceLabel.setText(activity.getString(R.string.main_acc_info_exc_eqi));
                activity.linlaHeaderProgressLine.setVisibility(View.GONE);
                activity.resetAccountDetail();
                MainActivity.finishAccountLoading(activity);

            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        this.activity.pendingRequestIds.remove(webRequest.tag);

        if(response.isSuccessful()) {
            // The body is read only for a successful status, on the callback thread. The bytes are
            // captured by the UI runnable.
            final byte[] dvResponse = response.body().bytes();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivity.finishAccountLoading(activity);
                    // Captions here are fixed; they do not depend on account type.
                    activity.accountLineAvailableLabel.setText(activity.getString(R.string.main_acc_info_line_ava));
                    activity.accountCashBalanceLabel.setText(activity.getString(R.string.main_acc_info_exc_eqi));

                    List<StreamingDvMessage> dvMessages = StreamingDvMessage.parse(dvResponse);
                    for(StreamingDvMessage dvMessage : dvMessages) {
                        if (!dvMessage.valid) {
                            // Either spelling of the authorize error means a session timeout. A
                            // TimeoutEvent is raised and the scan stops.
                            if (dvMessage.message != null && (dvMessage.message.contains(activity.getString(R.string.error_authorize)) || dvMessage.message.contains(activity.getString(R.string.error_authorise)))) {
                                activity.onEventMainThread(new TimeoutEvent());
                                break;
                            } else {
                                // Other invalid messages show a dialog and reset the header, but
                                // the loop continues, so a later valid AccountInfo message can
                                // still fill the view.
                                activity.showAlertDialog("Error", dvMessage.message);
                                activity.accountLineAvailableLabel.setText(activity.getString(R.string.main_acc_info_line_ava));
                                activity.accountCashBalanceLabel.setText(activity.getString(R.string.main_acc_info_exc_eqi));
                                activity.linlaHeaderProgressLine.setVisibility(View.GONE);
                                activity.resetAccountDetail();
                                MainActivity.finishAccountLoading(activity);
                                continue;
                            }
                        } else if (StreamingDvMessage.MessageType.AccountInfo != dvMessage.type) {
                            continue;
                        }

                        AccountSummary accountInfo = dvMessage.accountInfo;

                        // The header's first value is totalValue. In the rows, each caption shows
                        // the field passed beside it; for example, the main_acc_info_equity
                        // caption shows creditLimit.
                        activity.accountLineAvailable.setText(activity.priceFormat.format(accountInfo.totalValue));
                        activity.accountCashBalance.setText(activity.priceFormat.format(accountInfo.cashBalance));
                        activity.accountDetailBtn.setVisibility(View.VISIBLE);
                        List<MainActivity.AccountDetailRow> rows = new ArrayList<>();
                        rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_exc_eqi2), activity.priceFormat.format(accountInfo.cashBalance)));
                        rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_equity), activity.priceFormat.format(accountInfo.creditLimit)));
                        rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_total_mr), activity.priceFormat.format(accountInfo.availableCash)));
                        rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_total_mm), activity.priceFormat.format(accountInfo.marketValue)));
                        // status is shown as sent, without number formatting.
                        rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_call_force_flag), accountInfo.status));
                        rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_call_force_mr), activity.priceFormat.format(accountInfo.buyingPower)));
                        activity.setAccountDetailItems(rows);
                        // remark is handed to other listeners as a TextEvent on the session bus.
                        activity.network.getSession().post(new TextEvent(accountInfo.remark));
                        activity.linlaHeaderProgressLine.setVisibility(View.GONE);
                        // Only the first valid AccountInfo message is used.
                        break;
                    }

                }
            });
            // Sent only after a successful status, from the callback thread, possibly before the
            // runnable above has run.
            activity.network.getSession().post(new AccountInfoLoadedEvent());
        } else {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.accountLineAvailableLabel.setText(activity.getString(R.string.main_acc_info_line_ava));
                    activity.accountCashBalanceLabel.setText(activity.getString(R.string.main_acc_info_exc_eqi));
                    activity.linlaHeaderProgressLine.setVisibility(View.GONE);
                    activity.resetAccountDetail();
                    MainActivity.finishAccountLoading(activity);
                    // On a non-success status the body is never read; a fixed message is shown.
                    activity.showAlertDialog("Error", "Cannot load account information");
                }
            });
        }
    }

}
