/*
 * Gives two-factor fragments one shared blocking progress dialog. showProgress opens it and
 * hideProgress dismisses the last one opened; any exception is printed rather than thrown.
 */
package com.brabetix.streaming.twofa.view;

import android.app.Fragment;
import android.app.ProgressDialog;

public class TwoFaBaseFragment extends Fragment {

    private ProgressDialog progressDialog;

    protected final void showProgress() {
        try {
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading...", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final void hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
