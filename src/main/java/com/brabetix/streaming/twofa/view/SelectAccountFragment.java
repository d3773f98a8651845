/*
 * Lists the device tokens saved on this device as accounts the user can pick, then starts a login
 * for the one tapped. The host activity passes the token list and an optional session reference in
 * the arguments bundle, and onCreate reads them back. onCreateView turns each token into an
 * AccountItemViewModel for the adapter, and the adapter reports taps to onAccountSelected. That
 * method either runs fingerprint authentication, then a token login and an OTP login when a
 * session reference exists, or moves to the PIN screen. Every screen change goes through the
 * navigator taken from the host activity.
 */
package com.brabetix.streaming.twofa.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.fingerprint.FingerprintProvider;
import com.brabetix.streaming.fingerprint.FingerprintProviderFactory;
import com.brabetix.streaming.fingerprint.impl.AuthCallback;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.storage.DeviceTokenData;
import com.brabetix.streaming.storage.SubscriptionKey;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.adapter.SelectAccountAdapter;
import com.brabetix.streaming.twofa.callback.TwoFaLoginPcNavigator;
import com.brabetix.streaming.twofa.data.TwoFaLoginPcData;
import com.brabetix.streaming.twofa.model.AccountItemViewModel;

import java.util.ArrayList;

public class SelectAccountFragment extends TwoFaLoginPcBaseFragment implements SelectAccountAdapter.AccountSelectListener {

    /**
     * Host activity cast to the navigator in onCreate; click handlers and login results route all
     * screen changes through it.
     */
    TwoFaLoginPcNavigator navigator;
    /**
     * Optional session reference from the arguments. When it is null, a fingerprint login is not
     * followed by an OTP login, and the flow moves to choosing a login type instead.
     */
    String sessionRef;
    private ArrayList<DeviceTokenData> deviceTokens;
    /**
     * May be null when the factory returns no provider; if so, account selection always goes to
     * the PIN screen.
     */
    private FingerprintProvider fingerprintAuthenticator;

    @BindView(R.id.txt_navigation_title)
    TextView txtNavigationTitle;

    @BindView(R.id.accounts_recycler_view)
    RecyclerView accountsRecyclerView;

    /**
     * The arguments bundle is kept by the framework across fragment recreation. onCreate reads the
     * same two keys back, so the keys here and there must stay identical.
     */
    public static SelectAccountFragment newInstance(ArrayList<DeviceTokenData> tokens, String sessionRef) {
        Bundle bundle = new Bundle();
        bundle.putString("TWO_FA_LOGIN_PC_SESSION_REF", sessionRef);
        bundle.putParcelableArrayList("TWO_FA_LOGIN_PC_DEVICE_TOKEN_DATA_LIST", tokens);
        SelectAccountFragment fragment = new SelectAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the host activity implements TwoFaLoginPcNavigator.
        navigator = (TwoFaLoginPcNavigator) getActivity();
        // Created once here, before any tap, so onAccountSelected only has to test it for null.
        fingerprintAuthenticator = FingerprintProviderFactory.create(getActivity());
        sessionRef = getArguments().getString("TWO_FA_LOGIN_PC_SESSION_REF");
        // Null if the key was never set; onCreateView then shows an empty list.
        deviceTokens = getArguments().getParcelableArrayList("TWO_FA_LOGIN_PC_DEVICE_TOKEN_DATA_LIST");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_account, container, false);
        ButterKnife.bind(this, view);

        // Passes the navigator's login state, which TwoFaLoginPcActivity reports as the size of
        // its fragment stack, to the base class helper that sets the navigation icon.
        updateNavigationIcon(navigator.getLoginState(), view);

        txtNavigationTitle.setText(R.string.login_pc);
        ArrayList<DeviceTokenData> tokens = deviceTokens;
        ArrayList<AccountItemViewModel> items = new ArrayList<>();
        // A null token list gives an empty adapter. Otherwise each token becomes one row with its
        // broker name, username and broker logo path, and the token itself is kept for the
        // selection callback.
        if (tokens != null) {
            for (DeviceTokenData t : tokens) {
                String bkId = t.brokerId;
                String bkName = getBrokerName(bkId);
                String username = t.username;
                String logoPath = getBrokerLogoPath(bkId);
                items.add(new AccountItemViewModel(t, bkName, username, logoPath));
            }
        }
        // The fragment itself is the selection listener, so a tapped row arrives at
        // onAccountSelected with its DeviceTokenData.
        SelectAccountAdapter adapter = new SelectAccountAdapter(getActivity(), items, this);
        accountsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        accountsRecyclerView.setAdapter(adapter);
        return view;
    }

    @OnClick(R.id.img_navigation_icon)
    public void clickBack() {
        navigator.onNext();
    }

    @OnClick(R.id.img_navigation_icon_right)
    public void clickClose() {
        navigator.onBack();
    }

    @OnClick(R.id.bt_login_another_account)
    public void clickLoginAnotherAccount() {
        navigator.showFragment(LoginPcVerifyPasswordFragment.newInstance(sessionRef));
    }

    @Override
    public void onAccountSelected(DeviceTokenData data) {
        // If the broker fails isBrokerEnabled, the method stops with an alert and no navigation.
        // An enabled broker whose saved login has pending set, with a fingerprint provider
        // present, goes through fingerprint, then token login, then either OTP login or the
        // login-type screen. Any other enabled broker goes straight to the PIN screen.
        final String bkId = data.brokerId;
        final String username = data.username;
        // The device token passed on to later screens is read from the sttUsername field.
        final String deviceToken = data.sttUsername;
        if (!isBrokerEnabled(bkId)) {
            showAlert("Broker is not ready for this two factor authentication");
            return;
        }
        // Looked up by username and broker id; a null result sends the user to the PIN screen.
        final SubscriptionKey savedLogin = AppStorage.getSavedLogin(getActivity(), username, bkId);
        // Use fingerprint when it is enabled for the saved login, otherwise ask for the PIN
        if (fingerprintAuthenticator != null && savedLogin != null && savedLogin.pending) {
            if (fingerprintAuthenticator != null) {
                String bkName = getBrokerName(bkId);
                // The provider receives the saved login and the broker name and reports the
                // outcome through the callback below.
                fingerprintAuthenticator.authenticate(getActivity(), getFragmentManager(), savedLogin,
                        bkName, new AuthCallback() {
                    @Override
                    public void onUnavailable() {
                        // No progress dialog is open yet at this point, so the alert is enough and
                        // the user stays on the list.
                        AlertHelper.showAlertWithOptions(getActivity(),
                                getResources().getString(R.string.fingerprint_unavailable_title),
                                getResources().getString(R.string.fingerprint_unavailable_detail),
                                null,
                                true,
                                false
                        );
                    }

                    // Cancelling leaves the user on the account list with nothing shown.
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(String msg) {
                        AlertHelper.showAlertWithOptions(getActivity(),
                                getString(R.string.alert_error),
                                msg,
                                null,
                                true,
                                false
                        );
                    }

                    @Override
                    public void onSuccess(String token) {
                        // Progress stays visible across both network steps. Each callback below
                        // hides it only when the activity is still attached.
                        showProgress();
                        // Logs in to the broker with the token returned by the fingerprint step.
                        startTokenLogin(bkId,
                                username,
                                token,
                                new ResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // With a session reference the OTP login runs at once;
                                        // without one the user goes on to pick a login type.
                                        if (sessionRef != null) {
                                            startOtpLogin(bkId, username, deviceToken, sessionRef, new OtpCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    // The callback can arrive after the fragment is
                                                    // detached; getActivity is then null and the UI
                                                    // update is skipped.
                                                    Activity activity = getActivity();
                                                    if (activity == null) {
                                                        return;
                                                    }
                                                    hideProgress();
                                                    navigator.showFragment(TwoFaResultLoginPcFragment.newInstance());
                                                }

                                                @Override
                                                public void onFailure(String msg) {
                                                    Activity activity = getActivity();
                                                    if (activity == null) {
                                                        return;
                                                    }
                                                    hideProgress();
                                                    showAlert(msg);
                                                }
                                            });
                                        } else {
                                            Activity activity = getActivity();
                                            if (activity == null) {
                                                return;
                                            }
                                            hideProgress();
                                            // This branch has no session reference, so the login
                                            // data carries null for it.
                                            TwoFaLoginPcData loginData = new TwoFaLoginPcData(bkId, username, deviceToken, null);
                                            navigator.showFragment(SelectLoginTypeFragment.newInstance(loginData));
                                        }
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        Activity activity = getActivity();
                                        if (activity == null) {
                                            return;
                                        }
                                        hideProgress();
                                        showAlert(msg);
                                    }
                                });
                    }
                });
            }
        } else {
            // The PIN screen gets the same broker, username, device token and session reference
            // that the fingerprint path would use.
            TwoFaLoginPcData loginData = new TwoFaLoginPcData(bkId, username, deviceToken, sessionRef);
            navigator.showFragment(LoginPcVerifyPinFragment.newInstance(loginData));
        }

    }

    /**
     * Shows msg through the shared error alert with no click listener.
     */
    private void showAlert(String msg) {
        AlertHelper.showErrorAlert(getActivity(), msg, null, true);
    }

}
