/*
 * Background task that loads account data after login and then reports the result on the UI
 * thread. doInBackground runs loadAccountInfo, which fetches system info and then, when the
 * response sets hasFirst, equity account info. Each result is stored through MainActivity's static
 * handlers. It returns an error message, or null on success. onPostExecute shows that message in
 * an alert, or shows the account info, then calls onAccountLoginFinished and posts a LogoutEvent
 * on the session bus.
 */
package com.brabetix.streaming;

import android.os.AsyncTask;
import android.util.Log;

import com.brabetix.streaming.data.responsemessage.EquityAccountResponse;
import com.brabetix.streaming.data.responsemessage.ListResponse;
import com.brabetix.streaming.event.LogoutEvent;
import com.brabetix.streaming.request.AfterLoginRequests;
import com.brabetix.streaming.request.LoginRequests;
import com.brabetix.streaming.service.background.SenseStatCollectorIntentService;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.util.AppContextHolder;

import okhttp3.OkHttpClient;

final class MainActivity$12 extends AsyncTask {
    final MainActivity activity;

    MainActivity$12(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadAccountInfo();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The result is the String returned by loadAccountInfo, null when loading succeeded.
        String errorMsg = (String) result;
        try {
            activity.session.supportsFeature = true;
            new StringBuilder("error[").append(errorMsg).append("]");
            // A blank message counts as success: " " trims to length 0, so account info is shown
            // instead of an alert.
            if (errorMsg != null && errorMsg.trim().length() > 0) {
                activity.showAlertDialog("Error!", errorMsg);
            } else {
                activity.showAccountInfo();
            }

            activity.onAccountLoginFinished();
            activity.network.getSession().post(new LogoutEvent());
        } catch (Exception exception) {
            Log.e("WindowLeak", "catch exception windowLeak");
        }
    }

    private String loadAccountInfo() {
        UserSession session = UserSession.getInstance();
        String errorMsg = null;

        try {
            activity.getApplicationContext();
            OkHttpClient client = activity.network.getHttpClient();
            session.marketSelection.resolveHost();

            session.afterLoginMessage.getFvGetAccountDetailURL();
            ListResponse perData = AfterLoginRequests.fetchSystemInfo(client);
            // A server error on system info ends the load here; the equity fetch and the score
            // update are skipped.
            if (perData.error) {
                errorMsg = perData.errorInfo.message;
            } else {
                MainActivity.handleListResponse(perData);
                if (perData.data.hasFirst) {
                    EquityAccountResponse jsonResponse = LoginRequests.fetchJsonResponse(activity.getApplicationContext(), activity.network.getHttpClient(), session.marketSelection.serverName, session.afterLoginMessage.getFvGetEquityAccountInfoURL());
                    // An equity error is recorded, but the score update at the end of this branch
                    // still runs.
                    if (jsonResponse.error) {
                        errorMsg = jsonResponse.errorInfo.message;
                    } else {
                        MainActivity.handleEquityAccountResponse(jsonResponse);
                    }
                }

                SenseStatCollectorIntentService.updateScoreOnLogin(AppContextHolder.getInstance().context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMsg = "System error Get Account Login Process";
        }

        return errorMsg;
    }

}
