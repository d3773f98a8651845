/*
 * Holds the activity, client API and helper shared by the login response callbacks. It also
 * declares LoginCallback and SuccessCallback, whose success() is called by LoginContext$2 and
 * LoginContext$1. Both extend ErrorHandler, so one implementer also receives the errors.
 */
package com.brabetix.streaming.login.flow;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.util.PlaceholderUtil;

/**
 * Holds the activity and client used by the login callbacks.
 */
public final class LoginContext {

    public interface LoginCallback extends ErrorHandler {
        void success();
    }

    public interface SuccessCallback extends ErrorHandler {
      void success();
    }

    /**
     * Activity the callbacks report to.
     */
    public final Activity activity;

    public final ClientApi client;

    private final PlaceholderUtil helper;

    public LoginContext(Activity activity, ClientApi client, PlaceholderUtil helper) {
        this.activity = activity;
        this.client = client;
        this.helper = helper;
    }
}
