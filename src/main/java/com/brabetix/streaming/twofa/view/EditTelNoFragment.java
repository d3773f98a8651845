/*
 * Lets the user add a phone number for two-factor sign-in, or replace the stored one. newInstance
 * packs both data objects into the arguments. onCreate reads them back, takes the hosting activity
 * as the TwoFaNavigator, and builds a number changer and a login flow. onCreateView fills the form
 * for edit mode (mode 1) or add mode. On confirm the number is validated; if the user is not yet
 * authenticated, a login is sent first and the number is submitted only after it succeeds.
 */
package com.brabetix.streaming.twofa.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.mymenu.stockscreener.request.ScreenerRequester;
import com.brabetix.streaming.prelogin.NewChangePINDialogFragment;
import com.brabetix.streaming.prelogin.TwoFaCountries;
import com.brabetix.streaming.prelogin.TwoFaCountryCode;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.TwoFaNavigator;
import com.brabetix.streaming.twofa.data.EditTelNoData;
import com.brabetix.streaming.twofa.data.LoginData;
import com.brabetix.streaming.twofa.data.TwoFaData;
import com.brabetix.streaming.twofa.enums.ChangeTelNoFlag;
import com.brabetix.streaming.twofa.login.TelNoChanger;
import com.brabetix.streaming.twofa.login.TwoFaLoginFlow;
import com.brabetix.streaming.twofa.model.AuthRequest;
import com.brabetix.streaming.twofa.model.TelNoInter;
import com.brabetix.streaming.twofa.util.TwoFaUtils;
import com.brabetix.streaming.util.PlaceholderUtil;
import com.brabetix.streaming.util.KeyboardUtil;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.util.List;
import java.util.Locale;

public class EditTelNoFragment extends TwoFaBaseFragment implements ErrorHandler {

    @BindView(R.id.text_country_code) TextView textCountryCode;
    @BindView(R.id.edit_tel_no) EditText editTelNo;
    @BindView(R.id.text_info) TextView textInfo;
    @BindView(R.id.bt_back) Button btBack;
    @BindView(R.id.group_skip) View groupSkip;
    @BindView(R.id.bt_skip) Button btSkip;
    @BindView(R.id.image_logo) View imageLogo;

    /**
     * Supplies the country list, the skip permission, the change-number policy and the login data
     * used throughout this fragment.
     */
    private TwoFaData twoFaData;
    /**
     * Country whose calling code prefixes the entered number; it can be null when parsing the
     * stored number yields no code, and clickConfirm rejects that case.
     */
    private TwoFaCountryCode selectedCountry;
    TwoFaNavigator navigator;

    /**
     * True once the user is authenticated, either from telNoData or after a successful login in
     * clickConfirm; it decides whether confirm logs in first and where skip leads.
     */
    boolean hasAuth;
    private EditTelNoData telNoData;
    private TelNoChanger telNoVerifier;
    private TwoFaLoginFlow authenticator;


    public static EditTelNoFragment newInstance(TwoFaData twoFaData, EditTelNoData telNoData) {
        Bundle arg = new Bundle();
        // These keys must match the ones read back in onCreate.
        arg.putSerializable("TWO_FA_DATA", twoFaData);
        arg.putSerializable("EDIT_TEL_NO_DATA", telNoData);
        EditTelNoFragment fragment = new EditTelNoFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must implement TwoFaNavigator, otherwise this cast throws.
        navigator = (TwoFaNavigator) getActivity();
        telNoData = (EditTelNoData) getArguments().getSerializable("EDIT_TEL_NO_DATA");
        hasAuth = telNoData.isHaveAuth();

        twoFaData = (TwoFaData) getArguments().getSerializable("TWO_FA_DATA");
        LoginData loginData = twoFaData.getLoginData();

        Activity activity = getActivity();
        UserSession session = UserSession.getInstance();
        ApiClient client = ApiClient.instance;
        // This fragment is handed to TelNoChanger as its ErrorHandler.
        telNoVerifier = new TelNoChanger(activity, client, new PlaceholderUtil(), this, loginData.getBrokerId());
        authenticator = new TwoFaLoginFlow(activity, client, new PlaceholderUtil(), session, new ScreenerRequester(client));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_tel_no, container, false);
        ButterKnife.bind(this, view);

        imageLogo.setVisibility(View.GONE);
        // When skipping is not allowed, INVISIBLE rather than GONE keeps the skip area's space in
        // the layout, and the button is also disabled.
        groupSkip.setVisibility(twoFaData.isCanSkip() ? View.VISIBLE : View.INVISIBLE);
        btSkip.setEnabled(twoFaData.isCanSkip());

        // Mode 1 edits an existing number: it is split into a country from the known codes and a
        // local part, and the back button is offered.
        if (telNoData.getMode() == 1) {
            String telNo = telNoData.getTelNo();
            TelNoInter telNoInfo = TwoFaUtils.parseTelNo(twoFaData.getCountryCodes(), telNo);
            TwoFaCountryCode country = telNoInfo.getCode();
            textCountryCode.setText(formatCountryCode(country));
            editTelNo.setText(telNoInfo.getNo());
            textInfo.setText(R.string.info_edit_tel_no);
            btBack.setVisibility(View.VISIBLE);

            selectedCountry = country;
        } else {
            // Add mode preselects the default country from the application's startup data, and
            // falls back to TwoFaUtils.defaultCountryCode when no country list was loaded.
            TwoFaCountries countries = ((StreamingApplication) getActivity().getApplication()).initData.getTwoFa().getCountries();
            TwoFaCountryCode defaultCode = countries != null ? countries.getDefaultCountry() : TwoFaUtils.defaultCountryCode();
            textCountryCode.setText(formatCountryCode(defaultCode));
            editTelNo.setText("");
            textInfo.setText(R.string.info_add_tel_no);
            btBack.setVisibility(View.GONE);

            selectedCountry = defaultCode;

        }

        return view;
    }

    /**
     * Returns an empty string for null; otherwise it joins the country code and calling code, so
     * codes "TH" and "66" give "TH +66".
     */
    private static String formatCountryCode(TwoFaCountryCode code) {
        if (code == null) {
            return "";
        }
        return String.format(Locale.US, "%s +%s", code.getCountryCode(), code.getCallingCode());
    }

    @OnClick(R.id.text_country_code)
    public void clickCountryCode() {
        List<TwoFaCountryCode> codes = twoFaData.getCountryCodes();
        // items keeps the same order as codes, so the index the dialog reports selects both the
        // label and the country.
        String[] items = new String[codes.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = formatCountryCode(codes.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setItems(items, (dialog, which) -> updateCountrySelection(items, codes, dialog, which));
        builder.show();
    }

    private void updateCountrySelection(String[] items, List<TwoFaCountryCode> codes, DialogInterface dialog, int which) {
        textCountryCode.setText(items[which]);
        selectedCountry = codes.get(which);
    }

    @OnClick(R.id.bt_back)
    public void clickBack(View view) {
        KeyboardUtil.hideKeyboard(view);
        navigator.onLogout();
    }

    @OnClick(R.id.bt_confirm)
    public void clickConfirm(View view) {
        KeyboardUtil.hideKeyboard(view);
        // When changing the number is disabled, only an explanation is shown, with a website
        // button if an edit link exists; nothing is validated or sent.
        if (twoFaData.getChangeTelNoFlag() == ChangeTelNoFlag.DISABLE) {
            String detail = TwoFaUtils.buildBrokerContactMessage(twoFaData, getString(R.string.twofa_change_tel_no_detail));
            String link = TwoFaUtils.getEditPhoneNoUrl(twoFaData);
            if (link != null && !link.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.alert_info);
                builder.setMessage(detail);
                builder.setPositiveButton(R.string.alert_go_to_website, (dialog, which) -> goToWebsite(link, dialog, which));
                builder.setNegativeButton(R.string.alert_ok, null);
                builder.show();
            } else {
                Activity activity = getActivity();
                AlertHelper.showAlert(activity, activity.getString(R.string.alert_info), detail, null);
            }
            return;
        }

        boolean isUpdate = (telNoData.getMode() == 1);

        String no = editTelNo.getText().toString().trim();
        // callingCodeText keeps "null" out of fullNo. With calling code 66, input "0812345678"
        // becomes "66812345678", and "812345678" gives the same result.
        String callingCode = selectedCountry == null ? null : selectedCountry.getCallingCode();
        String callingCodeText = callingCode == null ? "" : callingCode;
        // A leading trunk prefix "0" is replaced by the calling code
        String fullNo = no.startsWith("0") ? no.replaceFirst("0", callingCodeText) : callingCodeText + no;

        // Checks run in this order and stop at the first failure: missing calling code, empty
        // input, length outside 7 to 15 inclusive (counted on the full number with its calling
        // code), then, in edit mode only, a number equal to the stored one.
        if (callingCode == null) {
            showError("Invalid phone no. format: Please edit to re-enter proper country code");
            return;
        }

        if (no.isEmpty()) {
            showError("Please enter phone no.");
            return;
        }

        if (fullNo.length() < 7) {
            showError("Invalid phone no. format.");
            return;
        }

        if (fullNo.length() > 15) {
            showError("Invalid phone no. format.");
            return;
        }

        // The stored number is compared as-is, so this matches only if it uses the same prefixed
        // form as fullNo.
        if (isUpdate && fullNo.equals(telNoData.getTelNo())) {
            showError("Your phone no. is the same, please enter the new one");
            return;
        }

        showProgress();
        // An authenticated user submits directly; otherwise a login request built from loginData
        // is sent first and the number follows on success.
        if (hasAuth) {
            verifyTelNo(fullNo);
        } else {
            LoginData loginData = twoFaData.getLoginData();
            TwoFaLoginFlow.LoginCallback2 loginCallback = new TwoFaLoginFlow.LoginCallback2() {
                @Override
                public void onLoginSuccess() {
                    onVerified();
                }

                // Marks the user as authenticated before submitting, so a later confirm skips the
                // login and skip navigates back instead of reporting success.
                private void onVerified() {
                    hasAuth = true;
                    verifyTelNo(fullNo);
                }

                @Override
                public void onAccountLocked() {
                }

                @Override
                public void showError(String errMsg) {
                    // Callbacks can arrive after the fragment has left its activity; in that case
                    // no UI is touched.
                    if (getActivity() == null) return;
                    hideProgress();
                    // Unlike the fragment's own showError, dismissing this alert ends the flow
                    // through navigator.onFailure.
                    AlertHelper.showErrorAlert(getActivity(), errMsg, (dialog, which) -> onErrorDismiss(dialog, which), false);
                }

                @Override
                public void onSsoError(String title, String message) {
                    if (getActivity() == null) return;
                    hideProgress();
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.alert_error);
                    // The title is shown as the message body, and OK passes the message text to
                    // navigator.showMessage through openErrorLink.
                    builder.setMessage(title);
                    builder.setPositiveButton(R.string.alert_ok, (dialog, which) -> openErrorLink(message, dialog, which));
                    builder.setNegativeButton(R.string.alert_dismiss, (dialog, which) -> onErrorDismiss(dialog, which));
                    builder.show();
                }

                @Override
                public void onSso(String title, String message) {
                }

                private void onErrorDismiss(DialogInterface dialog, int which) {
                    navigator.onFailure();
                }

                @Override
                public void onForceChangePin(String message) {
                    if (getActivity() == null) return;
                    hideProgress();
                    // A forced PIN change must finish before the number is submitted: success
                    // continues through onVerified, and cancel ends the flow as a failure.
                    NewChangePINDialogFragment fragment = NewChangePINDialogFragment.newInstance(loginData.getBrokerId(), message);
                    fragment.show(getFragmentManager(), "ForceChangePINDialogFragment");
                    fragment.setCallback(new NewChangePINDialogFragment.ForceChangePinCallback() {
                        @Override
                        public void success(String newPin) {
                            onVerified();
                        }

                        @Override
                        public void cancel() {
                            navigator.onFailure();
                        }
                    });
                }

                @Override
                public void onLoginError(String message) {
                    // Inside this callback, showError resolves to the callback's own method, not
                    // the fragment's, so a login error ends the flow once its alert is dismissed.
                    showError(message);
                }
            };

            AuthRequest authRequest = TwoFaLoginFlow.buildAuthRequest(loginData);
            WebRequest webRequest = StreamingRequestFactory.authLoginRequest(loginData.getBrokerId(), authRequest);
            authenticator.sendAuthRequest(webRequest, loginData, loginCallback);
        }
    }

    /**
     * Submits the full number. An unauthorized reply ends the two-factor flow as an expired session through
     * navigator.onSessionExpired.
     */
    private void verifyTelNo(String fullNo) {
        // Only success and an unauthorized reply are handled in this callback; onCreate gave this
        // fragment to TelNoChanger as its ErrorHandler.
        telNoVerifier.changeTelNo(fullNo, new TelNoChanger.ChangeCallback() {
            @Override
            public void onSuccess() {
                if (getActivity() == null) return;
                hideProgress();
                navigator.showFragment(TwoFaResultFragment.newInstance(2));
            }

            @Override
            public void onUnauthorized() {
                if (getActivity() == null) return;
                hideProgress();
                navigator.onSessionExpired();
            }
        });
    }

    @OnClick(R.id.bt_skip)
    public void clickSkip(View view) {
        KeyboardUtil.hideKeyboard(view);
        // An authenticated user returns to the previous screen; otherwise skipping counts as
        // finishing the two-factor step.
        if (hasAuth) {
            navigator.onBack();
        } else {
            navigator.onSuccess();
        }
    }

    @OnClick(R.id.page_edit_tel_no)
    public void clickPageEditTelNo(View view) {
        // Tapping the page background dismisses the keyboard.
        KeyboardUtil.hideKeyboard(view);
    }

    @Override
    public void showError(String message) {
        if (getActivity() == null) return;
        hideProgress();
        // No dismiss listener is given, so the user stays on this form to correct the input and
        // confirm again.
        AlertHelper.showErrorAlert(getActivity(), message, null, true);
    }

    private void openErrorLink(String url, DialogInterface dialog, int which) {
        // The dialog arguments are unused; only the URL is forwarded to the navigator.
        navigator.showMessage(url);
    }

    private void onErrorDismiss(DialogInterface dialog, int which) {
        navigator.onFailure();
    }

    private void goToWebsite(String url, DialogInterface dialog, int which) {
        navigator.showMessage(url);
    }
}
