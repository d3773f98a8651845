/*
 * Handles the API-gateway reply to a cancel-order request, which carries one result per policy. On
 * success it shows a combined message with one line per policy, or a generic invalid-response
 * string when no results list came back, and in both cases it then reloads the user detail for the
 * request's account. A server error shows the parsed gateway message and does not reload.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.dca.model.DCACancelOrderRequest;
import com.brabetix.streaming.mymenu.dca.model.DCACancelOrderResponseApiGw;
import com.brabetix.streaming.mymenu.dca.model.DcaCancelOrderDetailApiGw;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.HttpStatusUtil;

import java.util.List;

public final class CancelOrderResultCallback extends JsonCallback<DCACancelOrderResponseApiGw>{

    final UserDetailPresenter presenter;
    final DCACancelOrderRequest request;

    public CancelOrderResultCallback(UserDetailPresenter presenter, Activity activity,
                               ResponseListener listener, DCACancelOrderRequest request){
        super(activity, listener);
        this.presenter = presenter;
        this.request = request;
    }

    @Override
    public void onSuccess(DCACancelOrderResponseApiGw response) {

        if (response.getCancelResults() != null) {

            // combine the per-policy cancel results into one message
            presenter.view.onMessage(getStringMultiCancelResult(response.getCancelResults()));

        } else {
            presenter.view.onMessage(presenter.activity.getString(R.string.msg_invalid_response));
        }
        // Runs whether or not results were present, so the list refreshes even when the message is
        // generic.
        presenter.loadUserDetail(request.getAccountNumber());
    }

    @Override
    public void onServerError(int statusCode, String responseString) {
        ApiGwErrorResponse errorResponse = ApiGwErrorResponse.parse(responseString);
        presenter.view.onInvalidFormat(errorResponse == null ? presenter.activity.getString(R.string.msg_invalid_response) : errorResponse.getMessage());
    }

    /**
     * Builds one line per non-null result, joined by newlines. A result whose status code is not
     * an HTTP error reads as "policy : Submitted"; any other reads as "policy : message", taking
     * the message from its error response and leaving it blank when that response is missing. For
     * example, a success for P1 and a failure for P2 with message Rejected gives "P1 : Submitted"
     * and "P2 : Rejected" on two lines.
     */
    private String getStringMultiCancelResult (List<DcaCancelOrderDetailApiGw> results){
        String result = "";
        StringBuilder stringBuilder = new StringBuilder();
        for (DcaCancelOrderDetailApiGw dcaCancelOrderDetailApiGw : results) {
            if (dcaCancelOrderDetailApiGw != null && !HttpStatusUtil.isHttpError(dcaCancelOrderDetailApiGw.getHttpStatusCode())) {
                // The separator goes before every line except the first, so the text has no
                // trailing newline.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                String modifyResultStr = String.format("%s%s : Submitted", result, dcaCancelOrderDetailApiGw.getPolicyNo());
                stringBuilder.append(modifyResultStr);
            } else if (dcaCancelOrderDetailApiGw != null) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                String errorMessage = (dcaCancelOrderDetailApiGw.getErrorResponse() == null) ? "" : dcaCancelOrderDetailApiGw.getErrorResponse().getMessage();
                String modifyResultStr = String.format("%s%s : %s", result, dcaCancelOrderDetailApiGw.getPolicyNo(),
                        errorMessage);
                stringBuilder.append(modifyResultStr);
            }
        }

       // A list that is empty or holds only nulls yields no lines of text.
       result = stringBuilder.toString();

        return result;
    }

}
