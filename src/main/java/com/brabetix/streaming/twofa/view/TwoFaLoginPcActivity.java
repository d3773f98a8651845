/*
 * Hosts the PC login screens and keeps its own stack of the fragments shown, matching the fragment
 * manager's back stack. onCreate closes the activity when the application has no init data.
 * Otherwise it starts with the account list when device tokens are stored and with password
 * verification when none are, and on recreation it rebuilds the stack from saved state. Fragments
 * move forward through showFragment and back through onNext or the back button, which first asks
 * the top fragment. onBack leaves the flow entirely.
 */
package com.brabetix.streaming.twofa.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.storage.DeviceTokenData;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.callback.TwoFaLoginPcNavigator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity hosting the login PC fragments
 */
public class TwoFaLoginPcActivity extends Activity implements TwoFaLoginPcNavigator {

    /**
     * Mirror of the fragments shown, bottom first. Its size is the login state reported to
     * fragments, so each push or pop here must match a fragment transaction.
     */
    private Stack<TwoFaLoginPcBaseFragment> backStack;

    private static final String KEY_BACK_STACK_SIZE = "back_stack_size";
    /**
     * Saved entries use this prefix plus their index; the bottom fragment is saved as
     * back_stack_entry_0.
     */
    private static final String KEY_BACK_STACK_ENTRY = "back_stack_entry_";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StreamingApplication app = (StreamingApplication) getApplication();
        if (!(app.initData != null)) {
            finish();
            return;
        }
        // Created before the restore branch so restoreBackStack can push into it.
        backStack = new Stack<>();
        setContentView(R.layout.activity_two_fa);
        if (savedInstanceState != null) {
            // The fragment manager restores the fragments itself; only the mirror is rebuilt.
            restoreBackStack(savedInstanceState);
            return;
        }
        Bundle extras = getIntent().getExtras();
        String sessionRef = null;
        if (extras != null) {
            sessionRef = extras.getString("TWO_FA_LOGIN_PC_SESSION_REF");
        }
        // With at least one stored token the account list opens; with none, password verification
        // opens.
        ArrayList<DeviceTokenData> deviceTokens = AppStorage.getAllDeviceTokens(this);
        if (!deviceTokens.isEmpty()) {
            addInitialFragment(SelectAccountFragment.newInstance(deviceTokens, sessionRef));
        } else {
            addInitialFragment(LoginPcVerifyPasswordFragment.newInstance(sessionRef));
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // backStack is null when onCreate finished early for missing init data, and then nothing
        // is saved.
        if (backStack != null) {
            FragmentManager fragmentManager = getFragmentManager();
            outState.putInt(KEY_BACK_STACK_SIZE, backStack.size());
            // Each fragment is saved by reference, so the fragment manager can hand back the
            // restored instance. With three fragments the bundle gets size 3 and entries 0 to 2.
            for (int i = 0; i < backStack.size(); i++) {
                fragmentManager.putFragment(outState, KEY_BACK_STACK_ENTRY + i, backStack.get(i));
            }
        }
    }

    private void restoreBackStack(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getFragmentManager();
        int size = savedInstanceState.getInt(KEY_BACK_STACK_SIZE, 0);
        // Pushing in index order puts the last saved fragment back on top. A missing size key
        // gives 0 and leaves the stack empty.
        for (int i = 0; i < size; i++) {
            backStack.push((TwoFaLoginPcBaseFragment) fragmentManager.getFragment(
                    savedInstanceState, KEY_BACK_STACK_ENTRY + i));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void addInitialFragment(TwoFaLoginPcBaseFragment fragment) {
        // The initial fragment is added without addToBackStack, so a back press while it is on top
        // finishes the activity.
        backStack.push(fragment);
        String name = fragment.getClass().getSimpleName();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, fragment, name);
        transaction.commit();
    }

    @Override
    public int getLoginState() {
        // Counts the fragments on the mirror stack: 1 on the first screen, 2 after one
        // showFragment.
        return backStack.size();
    }


    @Override
    public void onBack() {
        // Return from every fragments
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onNext() {
        // Goes through onBackPressed, so the top fragment's allowsBackNavigation still applies.
        onBackPressed();
    }

    @Override
    public void showFragment(TwoFaLoginPcBaseFragment fragment) {
        // Pushed before the transaction commits, so getLoginState already counts this fragment
        // when its view is created.
        backStack.push(fragment);
        String name = fragment.getClass().getSimpleName();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(
                R.animator.slide_in_right,
                R.animator.slide_out_left,
                R.animator.slide_in_left,
                R.animator.slide_out_right);
        transaction.replace(R.id.container, fragment, name);
        transaction.addToBackStack(name);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        boolean canBack = true;
        if (backStack.size() > 0) {
            TwoFaLoginPcBaseFragment fragment = backStack.peek();
            // A fragment returning false blocks both the mirror pop and the system back handling.
            canBack = fragment.allowsBackNavigation();
        }
        if (canBack) {
            // With the account list and PIN screen shown, back pops the PIN screen and the
            // fragment manager returns to the account list. With only the account list, the mirror
            // empties and the activity finishes, because that fragment has no back stack entry.
            if (backStack.size() > 0) {
                backStack.pop();
            }
            super.onBackPressed();
        }
    }

}
