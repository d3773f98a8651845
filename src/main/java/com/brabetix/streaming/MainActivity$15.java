/*
 * OkHttp callback for an equity account-info request that fills the activity's account header and
 * detail rows. Both callbacks first drop the request's tag from pendingRequestIds. View changes
 * are posted with runOnUiThread because the callbacks run off the main thread. A network failure
 * or a non-success status restores the default captions, hides the detail, finishes loading and
 * reports an error. On success, captions are picked from the account's front type and
 * credit-balance flag. The body is then parsed into a list of responses, and the first successful
 * AccountInfo one fills the amounts and rows. AccountInfoLoadedEvent is posted only after a
 * successful status.
 */
package com.brabetix.streaming;

import android.view.View;

import com.brabetix.r2d2.message.AccountInfo;
import com.brabetix.r2d2.message.StreamingResponse;
import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.event.TimeoutEvent;
import com.brabetix.streaming.mymenu.dca.data.AccountInfoLoadedEvent;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiFeatureChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class MainActivity$15 implements Callback {
    final MainActivity activity;
    final WebRequest webRequest;
    /**
     * Picks the caption set, the parser mode through ApiFeatureChecker, and which fields go into
     * the detail rows.
     */
    final AccountEquityInfo equityInfo;

    MainActivity$15(MainActivity activity, WebRequest webRequest, AccountEquityInfo equityInfo) {
        this.activity = activity;
        this.webRequest = webRequest;
        this.equityInfo = equityInfo;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The tag is removed before any UI work, so pendingRequestIds no longer lists a request
        // that has ended.
        activity.pendingRequestIds.remove(webRequest.tag);
        MainActivity.LOG.warn("Request fail at reqEQ", e);
        // The error event goes onto the session bus straight from this thread; only view changes
        // are moved to the UI thread.
        activity.network.getSession().post(new ErrorEvent("Cannot connect to server. Please check your internet connection."));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Restores the plain line-available and cash-balance captions after a failure.
                activity.accountLineAvailableLabel.setText(activity.getString(R.string.main_acc_info_line_ava));
                activity.accountCashBalanceLabel.setText(activity.getString(R.string.main_acc_info_cash_bal));
                activity.linlaHeaderProgressLine.setVisibility(View.GONE);
                activity.hideAccountDetail();
                MainActivity.finishAccountLoading(activity);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        activity.pendingRequestIds.remove(webRequest.tag);
        // The body is read here, before the status check, so an error body is still available to
        // the gateway error parser. Reading consumes it, so the bytes are kept for the UI
        // runnable.
        byte[] equityResponse = response.body().bytes();
        boolean isResponseSuccess = response.isSuccessful();
        // Computed once and captured by both runnables. It chooses the error parser on failure and
        // the parsing mode on success.
        boolean isApiEnable = ApiFeatureChecker.isApiEnabled(equityInfo);

        if(!isResponseSuccess) {
            activity.runOnUiThread(() -> {
                activity.accountLineAvailableLabel.setText(activity.getString(R.string.main_acc_info_line_ava));
                activity.accountCashBalanceLabel.setText(activity.getString(R.string.main_acc_info_cash_bal));
                activity.linlaHeaderProgressLine.setVisibility(View.GONE);
                activity.hideAccountDetail();
                MainActivity.finishAccountLoading(activity);
                // With the API flag set, the gateway error body gives the message. If parse
                // returns null, the generic invalid-response string is shown.
                if (isApiEnable) {
                    ApiGwErrorResponse apiGwErrorResponse = ApiGwErrorResponse.parse(equityResponse);
                    String message = apiGwErrorResponse != null ? apiGwErrorResponse.getMessage() : activity.getString(R.string.msg_invalid_response);
                    activity.showAlertDialog("Error", message);
                } else {
                    activity.showAlertDialog("Error", "Cannot load account information");
                }
            });
            // Returning here skips the AccountInfoLoadedEvent post at the end of the method.
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Loading is marked finished before parsing, so this happens even if no
                // AccountInfo message is found.
                MainActivity.finishAccountLoading(activity);
                // Seos and Fis use line-available plus either excess-equity (credit balance) or
                // cash-balance. Dgw uses credit-limit plus excess-equity or line-available. Any
                // other type keeps the current captions.
                if(equityInfo.isSeos() || equityInfo.isFis()) {
                    if(equityInfo.isCreditBalance()) {
                        activity.accountLineAvailableLabel.setText(activity.getString(R.string.main_acc_info_line_ava));
                        activity.accountCashBalanceLabel.setText(activity.getString(R.string.main_acc_info_exc_eqi));
                    } else {
                        activity.accountLineAvailableLabel.setText(activity.getString(R.string.main_acc_info_line_ava));
                        activity.accountCashBalanceLabel.setText(activity.getString(R.string.main_acc_info_cash_bal));
                    }
                } else if(equityInfo.isDgw()) {
                    if(equityInfo.isCreditBalance()) {
                        activity.accountLineAvailableLabel.setText(activity.getString(R.string.main_acc_info_cred_limit));
                        activity.accountCashBalanceLabel.setText(activity.getString(R.string.main_acc_info_exc_eqi));
                    } else {
                        activity.accountLineAvailableLabel.setText(activity.getString(R.string.main_acc_info_cred_limit));
                        activity.accountCashBalanceLabel.setText(activity.getString(R.string.main_acc_info_line_ava));
                    }
                }

                String frontType = equityInfo.frontType;
                // The list can hold several messages; they are scanned in order until one fills
                // the view or a timeout is raised.
                List<StreamingResponse> responses = StreamingResponse.parseResponses(isApiEnable, StreamingResponse.ResponseType.AccountInfo, frontType, equityResponse);
                for (StreamingResponse streamingResponse : responses) {
                    if (!streamingResponse.success) {
                        // Error text that contains either spelling of the authorize message is
                        // treated as a session timeout. A TimeoutEvent is raised and the scan
                        // stops.
                        if (streamingResponse.errorMessage != null && (streamingResponse.errorMessage.contains(activity.getString(R.string.error_authorize)) || streamingResponse.errorMessage.contains(activity.getString(R.string.error_authorise)))) {
                            activity.onEventMainThread(new TimeoutEvent());
                            break;
                        } else {
                            // Other errors show a dialog and reset the header, then the scan
                            // continues. A later good AccountInfo message can still fill the view,
                            // and several error messages produce several dialogs.
                            activity.showAlertDialog("Error", streamingResponse.errorMessage);
                            activity.accountLineAvailableLabel.setText(activity.getString(R.string.main_acc_info_line_ava));
                            activity.accountCashBalanceLabel.setText(activity.getString(R.string.main_acc_info_cash_bal));
                            activity.linlaHeaderProgressLine.setVisibility(View.GONE);
                            activity.hideAccountDetail();
                            MainActivity.finishAccountLoading(activity);
                            continue;
                        }
                    } else if (StreamingResponse.ResponseType.AccountInfo != streamingResponse.type) {
                        continue;
                    }

                    AccountInfo accountInfo = streamingResponse.accountInfo;
                    activity.accountDetailBtn.setVisibility(View.VISIBLE);
                    List<MainActivity.AccountDetailRow> rows = new ArrayList<>();
                    // For Seos and Fis, the header shows lineAvailable and cashBalance. The rows
                    // start with credit limit, line available, and cashBalance under the
                    // excess-equity or cash-balance caption.
                    if (equityInfo.isSeos() || equityInfo.isFis()) {
                        activity.accountLineAvailable.setText(activity.priceFormat.format(accountInfo.lineAvailable));
                        activity.accountCashBalance.setText(activity.priceFormat.format(accountInfo.cashBalance));
                        rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_cred_limit), activity.priceFormat.format(accountInfo.creditLimit)));
                        rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_line_ava), activity.priceFormat.format(accountInfo.lineAvailable)));
                        if (equityInfo.isCreditBalance()) {
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_exc_eqi), activity.priceFormat.format(accountInfo.cashBalance)));
                        } else {
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_cash_bal), activity.priceFormat.format(accountInfo.cashBalance)));
                        }
                        // The seven margin and asset rows appear only for Seos accounts with a
                        // credit balance, not for Fis.
                        if (equityInfo.isSeos() && equityInfo.isCreditBalance()) {
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_margin_require), activity.priceFormat.format(accountInfo.mr)));
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_percent_mm), activity.priceFormat.format(accountInfo.additionalData)));
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_liability), activity.priceFormat.format(accountInfo.liabilities)));
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_available_cash_balance), activity.priceFormat.format(accountInfo.availableCashBalance)));
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_lmv), activity.priceFormat.format(accountInfo.longMarketValue)));
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_asset), activity.priceFormat.format(accountInfo.asset)));
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_eqi), activity.priceFormat.format(accountInfo.equityBalance)));
                        }
                        // Net settlement is only listed when the server sent a value
                        if (!Double.isNaN(accountInfo.netSettlementLine)) {
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_net_settle), activity.priceFormat.format(accountInfo.netSettlementLine)));
                        }
                    } else if (equityInfo.isDgw()) {
                        // The Dgw header shows creditLimit first and lineAvailable second,
                        // matching the Dgw captions set above.
                        activity.accountLineAvailable.setText(activity.priceFormat.format(accountInfo.creditLimit));
                        activity.accountCashBalance.setText(activity.priceFormat.format(accountInfo.lineAvailable));
                        // Dgw rows use formatAmount rather than priceFormat. For credit-balance
                        // accounts, the line-available row shows purchasingPower and the
                        // excess-equity row shows lineAvailable.
                        if (equityInfo.isCreditBalance()) {
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_cred_limit), activity.formatAmount(accountInfo.creditLimit)));
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_line_ava), activity.formatAmount(accountInfo.purchasingPower)));
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_exc_eqi), activity.formatAmount(accountInfo.lineAvailable)));
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_margin_require), activity.formatAmount(accountInfo.mr)));
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_percent_mm), activity.formatAmount(accountInfo.additionalData)));
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_cash_bal), activity.formatAmount(accountInfo.cashBalance)));
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_liability), activity.formatAmount(accountInfo.liabilities)));
                        } else {
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_cred_limit), activity.formatAmount(accountInfo.creditLimit)));
                            rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_line_ava), activity.formatAmount(accountInfo.lineAvailable)));
                            // Non-credit Dgw accounts list the initial cash row only when
                            // hasCashBalance is set.
                            if (accountInfo.hasCashBalance) {
                                rows.add(activity.new AccountDetailRow(activity.getString(R.string.main_acc_info_init_cash), activity.formatAmount(accountInfo.cashBalance)));
                            }
                        }
                    }
                    // For a front type that is none of Seos, Fis or Dgw, an empty row list is set
                    // while the detail button stays visible.
                    activity.setAccountDetailItems(rows);
                    activity.linlaHeaderProgressLine.setVisibility(View.GONE);
                    // Only the first successful AccountInfo message is used; later ones are
                    // ignored.
                    break;
                }

            }
        });

        // Posted from the callback thread right after the runnable is queued, so listeners can
        // receive it before the header is filled.
        activity.network.getSession().post(new AccountInfoLoadedEvent());
    }

}
