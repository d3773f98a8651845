/*
 * First step of the authorization flow. On success it stores the initial-data response on the
 * presenter and then requests the broker's unauthorized-message attribute. AttributeCallback
 * handles that reply and finishes by calling the presenter's checkAuthorization, so the
 * authorization decision waits until this second request completes. A server error skips the
 * attribute request and shows the gateway's error message, or a generic invalid-response string
 * when the body does not parse.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.dca.model.AttributeRequest;
import com.brabetix.streaming.mymenu.dca.model.DCAInitialDataResponse;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.util.ArrayList;
import java.util.List;

public final class AuthorizationCallback extends JsonCallback<DCAInitialDataResponse> {

    final InitialDataPresenter presenter;

    public AuthorizationCallback(InitialDataPresenter presenter, Activity activity, ResponseListener listener) {
        super(activity, listener);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(DCAInitialDataResponse response) {
        // Replaces the presenter's data before the second request is sent, so AttributeCallback
        // writes its message into this same object.
        presenter.initialData = response;

        // Get Broker ID
        String UserBrokerID = UserSession.getInstance().marketIndex.brokerId;

        // Setup AttributeListRequest
        List<AttributeRequest> attributeList = new ArrayList<>();
        // A single entry asks for one attribute of the session's broker, with role ADMIN and
        // system MULTI.
        AttributeRequest attributes = new AttributeRequest();
        attributes.setBrokerId(UserBrokerID);
        attributes.setAttributeName("ADM_DCA_MSG_USER_NOT_ALLOW");
        attributes.setRoleId("ADMIN");
        attributes.setSystemId("MULTI");
        attributeList.add(attributes);

        final WebRequest request = StreamingRequestFactory.attributeListRequest(UserBrokerID, attributeList);
        presenter.api.getSession().sendAsync(request, new AttributeCallback(presenter, presenter.activity, presenter.view));

    }

    @Override
    public void onServerError(int statusCode, String responseString) {
        ApiGwErrorResponse errorResponse = ApiGwErrorResponse.parse(responseString);
        presenter.view.onInvalidFormat(errorResponse == null ? presenter.activity.getString(R.string.msg_invalid_response) : errorResponse.getMessage());
    }

}
