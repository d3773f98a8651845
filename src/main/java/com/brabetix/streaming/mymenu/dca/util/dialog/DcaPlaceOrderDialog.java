/*
 * Holds the activity and presenter that the click handlers read: requests go through the
 * presenter, and the processing dialog opens on the activity.
 */
package com.brabetix.streaming.mymenu.dca.util.dialog;

import android.app.Activity;

import com.brabetix.streaming.mymenu.dca.presenter.DcaPlaceOrderPresenter;

public final class DcaPlaceOrderDialog {
    public Activity activity;
    DcaPlaceOrderPresenter presenter;

    public DcaPlaceOrderDialog(Activity activity, DcaPlaceOrderPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }
}
