/*
 * Handles the reply to a scanned favourite lookup and routes it to the presenter's view, tagged
 * with the ScanSource the code came from. A reply whose service is "favourite", in any letter
 * case, is shown. Any other service, a connection failure or a server error becomes a failure
 * message.
 */
package com.brabetix.streaming.share.favorite.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.share.favorite.model.ContentCommunityResponse;
import com.brabetix.streaming.share.favorite.model.ErrorResponse;
import com.brabetix.streaming.share.favorite.scanner.camera.CameraPreview.ScanSource;

import java.io.IOException;

import okhttp3.Request;

public final class SaveFavoriteCallback extends JsonCallback<ContentCommunityResponse> {

    final SaveFavoritePresenter presenter;
    final ScanSource source;

    public SaveFavoriteCallback(SaveFavoritePresenter presenter, Activity activity,
                                ResponseListener listener, ScanSource source) {
        super(activity, listener);
        this.presenter = presenter;
        this.source = source;
    }

    @Override
    public void onSuccess(ContentCommunityResponse response) {
        // Calling equalsIgnoreCase on the constant returns false instead of throwing when the
        // service is null, so that case lands in the failure branch.
        if ("favourite".equalsIgnoreCase(response.getService())) {
            presenter.view.showFavourite(response, source);

        } else {
            String message = "The \"QR Code Scanner\" for " + response.getService()
                    + " service requires a new version of Streaming";
            presenter.view.showFailure(message, source);
        }
    }

    @Override
    public void onRequestFailed(Request request, IOException ex) {
        presenter.view.showFailure("Cannot Connect To Server", source);
    }

    @Override
    public void onServerError(int status, String errors) {
        // 422: validation error with a readable message in the body
        if (422 == status) {
            // Any exception while parsing the body or reading its message falls through to the
            // generic text below, as do all statuses other than 422.
            try {
                ErrorResponse error = new Gson().fromJson(errors, ErrorResponse.class);
                presenter.view.showFailure(error.getErrorMessage(), source);
                return;
            } catch (Exception e) {
            }
        }
        presenter.view.showFailure("System error, Please try again", source);
    }
}
