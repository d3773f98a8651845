/*
 * Holds the DCA initial data and decides whether the session's default account may use the
 * service. The callbacks fill initialData and then call checkAuthorization, which reports one of
 * three outcomes to the view: an error message, onAuthorized, or onUnauthorized with the stored
 * message.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.dca.model.DCAInitialDataResponse;
import com.brabetix.streaming.session.UserSession;

public final class InitialDataPresenter {

    public DCAInitialDataResponse initialData;
    public InitialDataView        view;
    public Activity               activity;
    public transient ClientApi api = ApiClient.instance;

    public InitialDataPresenter(InitialDataView view, Activity activity) {
        this.view = view;
        this.activity = activity;

        // Starts non-null; the callbacks replace it with the server's response.
        initialData = new DCAInitialDataResponse();
    }

    public final void checkAuthorization() {
        if (initialData == null) {
            return;
        }

        // A non-empty or null error message takes priority over the account check.
        if (!"".equals(initialData.getErrorMsg())) {
            view.onInvalidFormat(initialData.getErrorMsg());
        } else {
            String accountKey = UserSession.getInstance().getDefaultAccountKey().accountNo;
            boolean authorized = false;
            // The account is authorized only when its number appears in the allowed list by exact,
            // case-sensitive match; a null list leaves it unauthorized.
            if (initialData.getCanUseEQAccountNumbers() != null) {
                for (String accountNo : initialData.getCanUseEQAccountNumbers()) {
                    if (accountNo.equals(accountKey)) {
                        authorized = true;
                        break;
                    }
                }
            }
            if (authorized) {
                view.onAuthorized();
            } else {
                view.onUnauthorized(initialData.getUnAuthorizedMessage());
            }
        }
    }

    public interface InitialDataView extends ResponseListener {

        void onAuthorized();

        void onUnauthorized(String message);
    }

}
