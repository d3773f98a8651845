/*
 * Handles the reply to the attribute-list request that AuthorizationCallback sends. It picks the
 * unauthorized message out of the returned attributes, stores it on the presenter's initialData,
 * and then runs the presenter's authorization check. Server errors and failed requests store a
 * fixed fallback message instead, so checkAuthorization runs after each of the three handled
 * outcomes.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.dca.model.AttributeResponse;
import com.brabetix.streaming.mymenu.dca.model.ResultAttribute;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

final class AttributeCallback extends JsonCallback<AttributeResponse> {

    final InitialDataPresenter presenter;

    AttributeCallback(InitialDataPresenter presenter, Activity activity, ResponseListener listener) {
        super(activity, listener);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(AttributeResponse response) {

        List<ResultAttribute> results = response.getResult();
        String UserNotAllowMessage = null;
        if (results != null) {
            for (ResultAttribute result : results) {
                // The attribute name is matched case-insensitively, and only the first match is
                // kept; a match whose value is null still falls through to the fallback below.
                if ("ADM_DCA_MSG_USER_NOT_ALLOW".equalsIgnoreCase(result.getAttributeName())) {
                    UserNotAllowMessage = result.getValue();
                    break;
                }
            }
        }

        // Reached when the result list is null or empty, or when it lacks the attribute.
        if (UserNotAllowMessage == null) {
            UserNotAllowMessage = "Sorry, you don't have permission to use this service. Please contact your broker.";
        }

        presenter.initialData.setUnAuthorizedMessage(UserNotAllowMessage);
        // Must come after setUnAuthorizedMessage, because checkAuthorization reads the message
        // from initialData when the account is not allowed.
        presenter.checkAuthorization();

    }

    @Override
    public void onServerError(int statusCode, String responseString) {

        presenter.initialData.setUnAuthorizedMessage("Sorry, you don't have permission to use this service. Please contact your broker.");
        presenter.checkAuthorization();
    }

    @Override
    public void onRequestFailed(final Request request, final IOException e) {
        presenter.initialData.setUnAuthorizedMessage("Sorry, you don't have permission to use this service. Please contact your broker.");
        presenter.checkAuthorization();
    }

}
