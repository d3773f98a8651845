/*
 * Hosts the two-factor setup screens and returns their outcome to the caller as the activity
 * result. onCreate finishes at once when the application has no init data. Otherwise it picks the
 * first fragment from the TwoFaData action in the launch intent, and later screens are swapped in
 * through showFragment. The navigator callbacks end the activity. Success, back and message each
 * return RESULT_OK with the original TwoFaData and a numeric RESULT_ACTION, while failure returns
 * RESULT_CANCELED with no extras.
 */
package com.brabetix.streaming.twofa.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.callback.TwoFaNavigator;
import com.brabetix.streaming.twofa.data.TwoFaData;
import com.brabetix.streaming.twofa.enums.TwoFaAction;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class TwoFaActivity extends Activity implements TwoFaNavigator {

    /**
     * Returns the TwoFaData the caller put in the intent, or null when the intent has no extras.
     */
    private TwoFaData getTwoFaData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return (TwoFaData) extras.getSerializable("TWO_FA_DATA");
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StreamingApplication app = (StreamingApplication) getApplication();
        // When the application has no init data, the activity closes before inflating any layout.
        if (app.initData == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_two_fa);
        // On recreation the fragment manager restores the fragments already in the container.
        if (savedInstanceState != null) {
            return;
        }
        TwoFaData data = getTwoFaData();
        // Only MIGRATION and REGISTER_DEVICE add a first fragment; any other action leaves the
        // container empty.
        if (TwoFaAction.MIGRATION == data.getTwoFaAction()) {
            addFragment(MigrationIntroFragment.newInstance(data));
        } else if (TwoFaAction.REGISTER_DEVICE == data.getTwoFaAction()) {
            addFragment(AddDeviceFragment.newInstance(data));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for every layout in
        // this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void addFragment(TwoFaBaseFragment fragment) {
        // The simple class name becomes the tag. The first fragment is added without
        // addToBackStack, so it sits at the bottom of the stack.
        String name = fragment.getClass().getSimpleName();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, fragment, name);
        transaction.commit();
    }

    @Override
    public void onBack() {
        Intent data = new Intent();
        data.putExtra("TWO_FA_DATA", getTwoFaData());
        // The caller receives action code 3 from onBack, 1 from onSuccess and 4 from showMessage,
        // which is how it tells the three apart.
        data.putExtra("RESULT_ACTION", 3);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSuccess() {
        Intent data = new Intent();
        data.putExtra("TWO_FA_DATA", getTwoFaData());
        data.putExtra("RESULT_ACTION", 1);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onFailure() {
        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onSessionExpired() {
        // Dismissing the alert calls onFailure, so the activity finishes with RESULT_CANCELED.
        AlertHelper.showErrorAlert(TwoFaActivity.this, getString(R.string.alert_session_expire), (dialog, which) ->
                onFailure(), false);
    }

    /**
     * Empty, so the system back button does nothing here; screens are left only through the
     * navigator methods.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void showFragment(TwoFaBaseFragment fragment) {
        String name = fragment.getClass().getSimpleName();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The first pair of animations plays on replace, and the second pair plays when this back
        // stack entry is popped.
        transaction.setCustomAnimations(
                R.animator.slide_in_right,
                R.animator.slide_out_left,
                R.animator.slide_in_left,
                R.animator.slide_out_right);
        transaction.replace(R.id.container, fragment, name);
        // Each shown fragment is pushed under its class name, so popping the back stack returns to
        // the previous screen.
        transaction.addToBackStack(name);
        transaction.commit();
    }

    @Override
    public void showMessage(String url) {
        Intent data = new Intent();
        data.putExtra("TWO_FA_DATA", getTwoFaData());
        data.putExtra("RESULT_URL", url);
        data.putExtra("RESULT_ACTION", 4);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onLogout() {
        // This class's own onBackPressed is empty, so logout calls Activity's default. That
        // default pops the fragment back stack, or finishes the activity when the stack is empty.
        super.onBackPressed();
    }
}
