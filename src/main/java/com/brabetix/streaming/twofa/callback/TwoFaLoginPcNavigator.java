/*
 * Steps a PC login flow forward or back, shows its fragments and reports login state.
 */
package com.brabetix.streaming.twofa.callback;

import com.brabetix.streaming.twofa.view.TwoFaLoginPcBaseFragment;

public interface TwoFaLoginPcNavigator {

    void onNext();

    void onBack();

    void showFragment(TwoFaLoginPcBaseFragment fragment);

    int getLoginState();
}
