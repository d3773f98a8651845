package com.brabetix.streaming.share.favorite.callback;

import android.app.Fragment;

/**
 * Callbacks a hosted fragment uses to show or hide progress and to show another fragment.
 */
public interface FragmentCallback {

    void hideProgress();

    void showProgress();

    void showFragment(Fragment fragment);

}
