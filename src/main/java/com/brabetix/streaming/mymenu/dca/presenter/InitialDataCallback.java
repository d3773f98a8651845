/*
 * Stores the initial-data response on the presenter and runs checkAuthorization at once, without
 * first fetching the unauthorized message as AuthorizationCallback does. The view therefore
 * receives whatever message that response already carries.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.dca.model.DCAInitialDataResponse;

public final class InitialDataCallback extends JsonCallback<DCAInitialDataResponse> {

    final InitialDataPresenter presenter;

    public InitialDataCallback(InitialDataPresenter presenter, Activity activity, ResponseListener listener) {
        super(activity, listener);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(DCAInitialDataResponse response) {
        // Must be set before checkAuthorization, which reads only this field.
        presenter.initialData = response;
        presenter.checkAuthorization();
    }

}
