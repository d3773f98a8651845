/*
 * Adapts LoginVerifier's PIN-change callback to the fragment's ActionCallback. A changed PIN
 * becomes onSuccess, and an error message is passed unchanged to onFailure.
 */
package com.brabetix.streaming.twofa.view;

import com.brabetix.streaming.twofa.login.LoginVerifier;

final class PinChangeAdapter implements LoginVerifier.PinChangeCallback
{
    final TwoFaLoginPcBaseFragment fragment;
    final TwoFaLoginPcBaseFragment.ActionCallback callback;

    PinChangeAdapter( TwoFaLoginPcBaseFragment fragment, TwoFaLoginPcBaseFragment.ActionCallback callback )
    {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onPinChanged()
    {
        callback.onSuccess();
    }

    @Override
    public void showError( String errMessage )
    {
        callback.onFailure( errMessage );
    }
}
