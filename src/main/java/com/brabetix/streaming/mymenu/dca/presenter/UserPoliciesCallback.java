/*
 * Handles the gateway user-policy reply, which arrives as a raw JSON string, and converts it into
 * the DCAUserDetail shape that the view and DAO use. It parses the list with Gson through
 * PolicyListTypeToken and places every policy under a single DCAUserPolicies entry for the
 * requested account. Symbols of cancellable policies are recorded as the current account's active
 * policies. The result then follows the same save, report and post path as UserDetailCallback, and
 * errors clear the saved detail.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.dca.data.DcaUserDetailHolder;
import com.brabetix.streaming.mymenu.model.DCAUserDetail;
import com.brabetix.streaming.mymenu.model.DCAUserPolicies;
import com.brabetix.streaming.mymenu.model.UserDetailSymbol;
import com.brabetix.streaming.mymenu.model.UserDetailSymbolApiGw;
import com.brabetix.streaming.tns.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

final class UserPoliciesCallback extends JsonCallback<String> {

    final UserDetailPresenter presenter;
    final String accountNumber;

    UserPoliciesCallback(UserDetailPresenter presenter, Activity activity,
                         ResponseListener listener, String accountNumber) {
        super(activity, listener);
        this.presenter = presenter;
        this.accountNumber = accountNumber;
    }

    @Override
    public void onSuccess(String response) {

        // The type token carries the List element type, which Gson cannot recover from a plain
        // class; an empty JSON array gives an empty list.
        List<UserDetailSymbolApiGw> policiesList = new Gson().fromJson(response, new PolicyListTypeToken().getType());

        DCAUserDetail userDetailResp = new DCAUserDetail();

        // The lists are created empty up front so the adds below and the saved object never meet
        // null; the other-account list stays empty.
        userDetailResp.setCurrentAccActivePolicies(new ArrayList<String>());
        userDetailResp.setOtherAccActivePolicies(new ArrayList<String>());
        userDetailResp.setUserPolicies(new ArrayList<DCAUserPolicies>());

        DCAUserPolicies userPolicies = new DCAUserPolicies();
        userPolicies.setAccountNumber(accountNumber);
        userPolicies.setPolicies(new ArrayList<UserDetailSymbol>());
        // Only one account entry is built, the one for the accountNumber passed to loadUserDetail.
        userDetailResp.getUserPolicies().add(userPolicies);

        for (UserDetailSymbolApiGw policyGw : policiesList) {
            userPolicies.getPolicies().add(new UserDetailSymbol(policyGw));
            // For example, two policies where only the second can be cancelled give two policy
            // entries but one active symbol.
            if(policyGw.isCanCancel()) {
                userDetailResp.getCurrentAccActivePolicies().add(policyGw.getSymbol());
            }
        }

        // Saved before the error check, as in UserDetailCallback.
        presenter.util.saveUserDetail(userDetailResp);

        if (!"".equals(userDetailResp.getErrorMsg())) {
            presenter.view.onInvalidFormat(userDetailResp.getErrorMsg());
        } else {
            presenter.view.onUserDetailLoaded(userDetailResp);
            final DcaUserDetailHolder data = new DcaUserDetailHolder();
            data.userDetail = userDetailResp;
            presenter.api.getSession().post(data);
        }
    }

    @Override
    public void onServerError(int statusCode, String responseString) {
        // Unlike UserDetailCallback, this parses and shows the gateway error body instead of
        // running the base handling.
        ApiGwErrorResponse errorResponse = ApiGwErrorResponse.parse(responseString);
        presenter.view.onInvalidFormat(errorResponse == null ? presenter.activity.getString(R.string.msg_invalid_response) : errorResponse.getMessage());
        presenter.util.clearUserDetail();
    }

    @Override
    public void onRequestFailed(final Request request, final IOException e) {
        super.onRequestFailed(request, e);
        presenter.util.clearUserDetail();
    }

}
