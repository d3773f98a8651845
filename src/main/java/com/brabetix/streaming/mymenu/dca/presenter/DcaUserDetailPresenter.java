/*
 * Keeps the latest user detail, the view, the activity, the client from ApiClient.instance and a
 * DCAUserDetailDao built on the activity. The user detail callbacks replace userDetail and then
 * save it through the DAO or clear it.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.dca.util.DCAUserDetailDao;
import com.brabetix.streaming.mymenu.model.DCAUserDetail;

public final class DcaUserDetailPresenter {
    public DCAUserDetail userDetail;
    public DcaUserDetailView view;
    public Activity activity;
    DCAUserDetailDao progressHelper;
    public transient ClientApi apiClient;

    public DcaUserDetailPresenter(DcaUserDetailView view, Activity activity) {
        apiClient = ApiClient.instance;
        this.view = view;
        this.activity = activity;
        this.progressHelper = new DCAUserDetailDao(activity);
        // Starts with an empty detail object rather than null, so code reading userDetail gets an
        // object before any reply arrives.
        userDetail = new DCAUserDetail();
    }

    public interface DcaUserDetailView extends ResponseListener {
        void onDetailLoaded();
    }
}
