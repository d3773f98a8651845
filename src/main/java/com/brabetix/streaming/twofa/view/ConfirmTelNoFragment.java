/*
 * Step of the two-factor flow where the user checks the phone number on file before OTP
 * verification. onCreateView fetches the number through TelNoFetcher's session, and the callback
 * splits it into a country code and a local part for display, storing the raw number and its
 * TelNoStatusEnum in fields. clickConfirm validates that number, sends a confirm request unless
 * the status is A, and then opens VerifyOtpMigrationFragment. clickChangeTelNo opens
 * EditTelNoFragment or shows a contact message, depending on ChangeTelNoFlag. Navigation, session
 * expiry and skipping go through the TwoFaNavigator host. The fragment acts as TelNoFetcher's
 * ErrorHandler and also uses showError for its own validation messages.
 */
package com.brabetix.streaming.twofa.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.util.Strings;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.prelogin.TwoFaCountryCode;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.TwoFaNavigator;
import com.brabetix.streaming.twofa.data.EditTelNoData;
import com.brabetix.streaming.twofa.data.TwoFaData;
import com.brabetix.streaming.twofa.enums.ChangeTelNoFlag;
import com.brabetix.streaming.twofa.enums.TelNoStatusEnum;
import com.brabetix.streaming.twofa.login.TelNoFetcher$1;
import com.brabetix.streaming.twofa.login.TelNoFetcher$2;
import com.brabetix.streaming.twofa.login.TelNoFetcher;
import com.brabetix.streaming.twofa.model.ConfirmMobileNoRequest;
import com.brabetix.streaming.twofa.model.TelNoInter;
import com.brabetix.streaming.twofa.util.TwoFaUtils;
import com.brabetix.streaming.util.KeyboardUtil;
import com.brabetix.streaming.util.PlaceholderUtil;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.util.List;
import java.util.Locale;

public class ConfirmTelNoFragment extends TwoFaBaseFragment implements ErrorHandler {
    TwoFaNavigator host;
    private TelNoFetcher presenter;
    @BindView(R.id.bt_skip)
    Button btSkip;
    private TwoFaData twoFaData;
    /**
     * Set by the fetch callback; clickConfirm and clickChangeTelNo both read it, so both depend on
     * that callback having run.
     */
    String telNo;
    /**
     * Status of the fetched number; the value A lets clickConfirm skip the confirm request.
     */
    TelNoStatusEnum telNoStatus;
    @BindView(R.id.group_skip)
    View groupSkip;
    @BindView(R.id.image_logo)
    View imageLogo;
    @BindView(R.id.text_change_tel_no)
    View textChangeTelNo;
    @BindView(R.id.text_country_code)
    TextView textCountryCode;
    @BindView(R.id.text_tel_no)
    TextView textTelNo;

    public static ConfirmTelNoFragment newInstance(TwoFaData twoFaData) {
        Bundle args = new Bundle();
        args.putSerializable("TWO_FA_DATA", twoFaData);
        ConfirmTelNoFragment fragment = new ConfirmTelNoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.host = (TwoFaNavigator) getActivity();
        this.twoFaData = (TwoFaData) getArguments().getSerializable("TWO_FA_DATA");
        String brokerId = this.twoFaData.getLoginData().getBrokerId();
        // Besides the broker id from the login data, the presenter gets this fragment as its
        // ErrorHandler.
        this.presenter = new TelNoFetcher(getActivity(), ApiClient.instance, new PlaceholderUtil(), this, brokerId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirm_tel_no, container, false);
        ButterKnife.bind(this, view);
        this.imageLogo.setVisibility(View.GONE);
        ChangeTelNoFlag changeTelNoFlag = this.twoFaData.getChangeTelNoFlag();
        // ENABLE and DISABLE both show the change link and differ only in what clickChangeTelNo
        // does. Any other value, null included, hides it.
        if (changeTelNoFlag == ChangeTelNoFlag.ENABLE) {
            this.textChangeTelNo.setVisibility(View.VISIBLE);
        } else if (changeTelNoFlag == ChangeTelNoFlag.DISABLE) {
            this.textChangeTelNo.setVisibility(View.VISIBLE);
        } else {
            this.textChangeTelNo.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE, so the skip area still takes its space in the layout.
        this.groupSkip.setVisibility(this.twoFaData.isCanSkip() ? View.VISIBLE : View.INVISIBLE);
        this.btSkip.setEnabled(this.twoFaData.isCanSkip());
        final List<TwoFaCountryCode> countryCodes = this.twoFaData.getCountryCodes();
        // The progress shown here is hidden by either callback or by showError.
        showProgress();
        TelNoFetcher telNoFetcher = this.presenter;
        TelNoFetcher.TelNoCallback telNoCallback = new TelNoFetcher.TelNoCallback() {
            @Override
            public final void onSuccess(TelNoStatusEnum status, String tel) {
                // The request is asynchronous, so the fragment may be detached when it answers;
                // this check stops updates to an activity that is gone.
                if (getActivity() == null) {
                    return;
                }
                hideProgress();
                telNoStatus = status;
                telNo = tel;
                TelNoInter parseTel = TwoFaUtils.parseTelNo(countryCodes, tel);
                TwoFaCountryCode twoFaCountryCode = parseTel.getCode();
                // Example: a parsed code with country code TH and calling code 66 displays "TH
                // +66"; a null code displays an empty string.
                String countryDisplay = twoFaCountryCode == null ? "" : String.format(Locale.US, "%s +%s", twoFaCountryCode.getCountryCode(), twoFaCountryCode.getCallingCode());
                textCountryCode.setText(countryDisplay);
                // Only the local part is displayed; the raw tel string stays in telNo for later
                // requests.
                textTelNo.setText(parseTel.getNo());
            }

            @Override
            public final void onUnauthorized() {
                if (getActivity() == null) {
                    return;
                }
                hideProgress();
                host.onSessionExpired();
            }
        };
        // The request is built with the presenter's tag and sent on its client's session.
        // TelNoFetcher$1 receives the presenter's activity and callback, the format string as
        // given, and telNoCallback.
        WebRequest request = StreamingRequestFactory.telNoRequest(telNoFetcher.tag);
        telNoFetcher.client.getSession().publishAsync(request, new TelNoFetcher$1(telNoFetcher, telNoFetcher.activity, "UN-%c000", telNoFetcher.callback, telNoCallback));
        return view;
    }

    @OnClick({R.id.text_change_tel_no})
    public void clickChangeTelNo(View view) {
        // Hides the soft keyboard before navigating or showing a dialog.
        KeyboardUtil.hideKeyboard(view);
        ChangeTelNoFlag changeTelNoFlag = this.twoFaData.getChangeTelNoFlag();
        if (changeTelNoFlag == ChangeTelNoFlag.ENABLE) {
            // EditTelNoData carries the fetched number and the flag true into the edit screen.
            EditTelNoData editTelNoData = new EditTelNoData(this.telNo, true);
            this.host.showFragment(EditTelNoFragment.newInstance(this.twoFaData, editTelNoData));
        } else if (changeTelNoFlag == ChangeTelNoFlag.DISABLE) {
            // With editing disabled, the user gets a broker contact message built from TwoFaData
            // and the detail text.
            String message = TwoFaUtils.buildBrokerContactMessage(this.twoFaData, getString(R.string.twofa_change_tel_no_detail));
            String url = TwoFaUtils.getEditPhoneNoUrl(this.twoFaData);
            // Without a URL a plain info alert is shown; with one, a dialog offers a website
            // button next to OK.
            if (url == null || url.isEmpty()) {
                AlertHelper.showAlert(getActivity(), getActivity().getString(R.string.alert_info), message, null);
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.alert_info);
            builder.setMessage(message);
            // The website button hands the URL to goToWebsite; OK, having no listener, just closes
            // the dialog.
            builder.setPositiveButton(R.string.alert_go_to_website, (dialogInterface, i) -> goToWebsite(url, dialogInterface, i));
            builder.setNegativeButton(R.string.alert_ok, null);
            builder.show();
        }
    }

    @OnClick({R.id.bt_confirm})
    public void clickConfirm() {
        // The stored number is parsed again here; a null code from parseTelNo stops the confirm
        // with an edit hint.
        TelNoInter telNoInter = TwoFaUtils.parseTelNo(this.twoFaData.getCountryCodes(), this.telNo);
        TwoFaCountryCode twoFaCountryCode = telNoInter.getCode();
        if (twoFaCountryCode == null) {
            showError("Invalid phone no. format: Please edit to re-enter proper country code");
            return;
        }
        // This empty check runs only once parseTelNo has produced a code.
        if (Strings.isEmptyOrWhitespace(this.telNo)) {
            showError("Please enter phone no.");
            return;
        }
        // Status A skips the server round trip and goes straight to VerifyOtpMigrationFragment.
        // Any other status, null included, first sends a confirm request and navigates only in its
        // onSuccess.
        if (this.telNoStatus != TelNoStatusEnum.A) {
            showProgress();
            TelNoFetcher telNoFetcher = this.presenter;
            String confirmedTelNo = this.telNo;
            TelNoFetcher.ConfirmCallback confirmCallback = new TelNoFetcher.ConfirmCallback() {
                @Override
                public final void onSuccess() {
                    if (getActivity() == null) {
                        return;
                    }
                    hideProgress();
                    host.showFragment(VerifyOtpMigrationFragment.newInstance(twoFaData));
                }

                @Override
                public final void onUnauthorized() {
                    if (getActivity() == null) {
                        return;
                    }
                    hideProgress();
                    host.onSessionExpired();
                }
            };
            // The request body carries only the number to confirm.
            ConfirmMobileNoRequest confirmRequest = new ConfirmMobileNoRequest();
            confirmRequest.setConfirmTelNo(confirmedTelNo);
            WebRequest request = StreamingRequestFactory.confirmTelNoRequest(telNoFetcher.tag, confirmRequest);
            // Confirm uses queryAsync where the fetch used publishAsync; TelNoFetcher$2 receives
            // confirmCallback.
            telNoFetcher.client.getSession().queryAsync(request, new TelNoFetcher$2(telNoFetcher, telNoFetcher.activity, "UN-%c000", telNoFetcher.callback, confirmCallback));
            return;
        }
        this.host.showFragment(VerifyOtpMigrationFragment.newInstance(this.twoFaData));
    }

    @OnClick({R.id.bt_skip})
    public void clickSkip() {
        // Skipping here goes back through the host rather than reporting success.
        this.host.onBack();
    }

    @Override
    public void showError(String message) {
        // Guarded like the callbacks, since errors can arrive after detach; progress is hidden
        // first so it does not outlive the failure.
        if (getActivity() == null) {
            return;
        }
        hideProgress();
        AlertHelper.showErrorAlert(getActivity(), message, null, true);
    }

    private void goToWebsite(String url, DialogInterface dialog, int which) {
        // Hands the URL to the host's showMessage.
        this.host.showMessage(url);
    }
}
