/*
 * Handles the user-detail reply used when the DCA gateway API is disabled. On success it saves the
 * detail through the presenter's DAO before checking the error message. It then either shows the
 * error or passes the detail to the view and posts it on the API session, wrapped in a
 * DcaUserDetailHolder. Server errors and failed requests keep the base handling and then clear the
 * saved detail.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.dca.data.DcaUserDetailHolder;
import com.brabetix.streaming.mymenu.model.DCAUserDetail;

import java.io.IOException;

import okhttp3.Request;

final class UserDetailCallback extends JsonCallback<DCAUserDetail>{

    final UserDetailPresenter presenter;

    UserDetailCallback(UserDetailPresenter presenter, Activity activity, ResponseListener listener) {
        super(activity, listener);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(final DCAUserDetail userDetailResp) {

        // The detail is saved even when the response carries an error message.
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
        // The base handling runs first, and then the stored detail is cleared.
        super.onServerError(statusCode, responseString);
        presenter.util.clearUserDetail();
    }

    @Override
    public void onRequestFailed(final Request request, final IOException e) {
        super.onRequestFailed(request, e);
        presenter.util.clearUserDetail();
    }

}
