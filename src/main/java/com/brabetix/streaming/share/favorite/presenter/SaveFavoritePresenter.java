/*
 * Holds the Activity and SaveView that SaveFavoriteCallback reports to. The callback reads the
 * view field on every result, so it must be set before a request completes. SaveView receives
 * either the decoded favourite content or a failure message, each with the source of the scanned
 * code.
 */
package com.brabetix.streaming.share.favorite.presenter;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.share.favorite.empty.EmptyMarker;
import com.brabetix.streaming.share.favorite.model.ContentCommunityResponse;
import com.brabetix.streaming.share.favorite.scanner.camera.CameraPreview.ScanSource;

public final class SaveFavoritePresenter {

    public Activity activity;
    public SaveView view;
    public ClientApi dialogs;
    public EmptyMarker favoriteApi;
    private final String serviceName = "favourite";
    private final int validationStatus = 422;

    public SaveFavoritePresenter(Activity activity, SaveView view) {
        this.activity = activity;
        this.view = view;
    }

    public interface SaveView extends ResponseListener {

        void showFailure(String message, ScanSource source);

        void showFavourite(ContentCommunityResponse content, ScanSource source);
    }
}
