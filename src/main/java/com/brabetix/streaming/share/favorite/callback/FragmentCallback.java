package com.brabetix.streaming.share.favorite.callback;

import android.app.Fragment;

/**
 * Callbacks a hosted fragment uses to report cancel, confirm or a selected fragment.
 */
public interface FragmentCallback {

    void onCancel();

    void onConfirm();

    void onFragmentSelected(Fragment fragment);

}
