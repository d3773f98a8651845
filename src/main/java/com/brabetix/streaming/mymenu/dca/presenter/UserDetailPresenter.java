/*
 * Loads the DCA user detail for an account and hands the reply to one of two callbacks, depending
 * on whether the DCA gateway API is enabled. UserPoliciesCallback parses a policy list, while
 * UserDetailCallback takes a ready-made DCAUserDetail. Both save or clear the result through the
 * DAO held in util and report to the view. CancelOrderCallback and CancelOrderResultCallback call
 * loadUserDetail again after a cancel.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.dca.util.DCAUserDetailDao;
import com.brabetix.streaming.mymenu.model.DCAUserDetail;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.StreamingRequestFactory;

public final class UserDetailPresenter {

    public UserDetailView view;
    public Activity activity;
    /**
     * Package-private so that the callbacks in this package can save and clear the stored detail.
     */
    DCAUserDetailDao util ;
    public transient ClientApi api = ApiClient.instance;

    public UserDetailPresenter(UserDetailView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        util = new DCAUserDetailDao(activity);

    }

    public final void loadUserDetail(final String accountNumber) {


        // Get market of current trading account.
        UserSession user = UserSession.getInstance();
        String accountKey = user.getDefaultAccountKey().accountNo;
        // Uses the session's default account, not the accountNumber argument.
        user.findMarket(accountKey);


        final WebRequest request ;
        // Both branches build the same request; only the callback differs, and with it how the
        // reply body is parsed.
        if(ApiFeatureChecker.isDcaApiEnabled()){
            request = StreamingRequestFactory.dcaMarketDataRequest(accountNumber);
            api.getSession().sendAsync(request, new UserPoliciesCallback(this,activity, view,accountNumber));
        }else{
            request = StreamingRequestFactory.dcaMarketDataRequest(accountNumber);
            api.getSession().sendAsync(request, new UserDetailCallback(this, activity, view));
        }

    }

    public interface UserDetailView extends ResponseListener {

        void onUserDetailLoaded(DCAUserDetail userDetailResp);

        @Override
        void onInvalidFormat(String msg);

        void onMessage(String msg);
    }
}
