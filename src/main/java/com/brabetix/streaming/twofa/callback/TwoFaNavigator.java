/*
 * Lets two-factor fragments report session expiry, success, failure and logout, go back, and show
 * another fragment or a message.
 */
package com.brabetix.streaming.twofa.callback;

import com.brabetix.streaming.twofa.view.TwoFaBaseFragment;

public interface TwoFaNavigator {

    void onSessionExpired();

    void onSuccess();

    void onFailure();

    void onLogout();

    void onBack();

    void showFragment(TwoFaBaseFragment fragment);

    void showMessage(String message);
}
