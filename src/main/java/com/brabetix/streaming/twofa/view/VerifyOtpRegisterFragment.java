/*
 * Screen where the user types an OTP to register this device during two-factor login. onCreate
 * reads TwoFaData and VerifyOtpRegisterData from the arguments and builds a DeviceRegistrar and a
 * TwoFaLoginFlow. onCreateView binds the views, sets up the back and skip controls and, when
 * add-device data exists, asks the registrar for an OTP, which fills telNo and refCode. Confirm
 * sends the six-character code with refCode and the device id, and on success submits the
 * two-factor login whose outcome VerifyOtpRegisterFragment$3 handles. Success, failure and session
 * expiry go to the TwoFaNavigator, which is the hosting activity.
 */
package com.brabetix.streaming.twofa.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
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
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.mymenu.stockscreener.request.ScreenerRequester;
import com.brabetix.streaming.prelogin.TwoFaCountryCode;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.TwoFaNavigator;
import com.brabetix.streaming.twofa.login.DeviceRegistrar;
import com.brabetix.streaming.twofa.login.DeviceRegistrar$5;
import com.brabetix.streaming.twofa.login.TwoFaLoginFlow;
import com.brabetix.streaming.twofa.data.AddDeviceData;
import com.brabetix.streaming.twofa.data.EditTelNoData;
import com.brabetix.streaming.twofa.data.LoginData;
import com.brabetix.streaming.twofa.data.TwoFaData;
import com.brabetix.streaming.twofa.data.VerifyOtpRegisterData;
import com.brabetix.streaming.twofa.enums.ChangeTelNoFlag;
import com.brabetix.streaming.twofa.enums.TwoFaAction;
import com.brabetix.streaming.twofa.model.TelNoInter;
import com.brabetix.streaming.twofa.model.VerifyDeviceTokenRequest;
import com.brabetix.streaming.twofa.util.TwoFaUtils;
import com.brabetix.streaming.util.KeyboardUtil;
import com.brabetix.streaming.util.PlaceholderUtil;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.util.List;

public class VerifyOtpRegisterFragment extends TwoFaBaseFragment implements ErrorHandler {

  @BindView(R.id.edit_otp) EditText editOtp;
  @BindView(R.id.image_logo) View imageLogo;
  @BindView(R.id.text_info) TextView textInfo;
  @BindView(R.id.group_skip) View groupSkip;
  @BindView(R.id.bt_skip) Button btSkip;
  @BindView(R.id.bt_back) Button btBack;
  private TwoFaData twoFaData;
  /**
   * Filled by the OTP-prepare callbacks and null until one succeeds; telNo seeds EditTelNoData and
   * refCode goes into the verify request.
   */
  String telNo;
  String refCode;
  /**
   * Taken from AddDeviceData in onCreateView and used for prepare, verify and login; it stays null
   * when there is no AddDeviceData.
   */
  private String twoFaSessionId;
  private VerifyOtpRegisterData registerData;
  private DeviceRegistrar otpPresenter;
  private TwoFaLoginFlow loginPresenter;
  /**
   * The hosting activity, cast in onCreate; the cast throws ClassCastException if the activity
   * does not implement TwoFaNavigator.
   */
  TwoFaNavigator navigator;

  /**
   * Both objects are stored as Serializable under keys that onCreate reads back, so the two keys
   * must stay in step.
   */
  public static VerifyOtpRegisterFragment newInstance(TwoFaData twoFaData, VerifyOtpRegisterData registerData) {
    Bundle args = new Bundle();
    args.putSerializable("TWO_FA_DATA", twoFaData);
    args.putSerializable("VERIFY_OTP_REGISTER_DATA", registerData);
    VerifyOtpRegisterFragment fragment = new VerifyOtpRegisterFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    navigator = (TwoFaNavigator) getActivity();
    twoFaData = (TwoFaData) getArguments().getSerializable("TWO_FA_DATA");
    // getLoginData must be non-null here; its broker id is passed to the registrar.
    String brokerId = twoFaData.getLoginData().getBrokerId();
    registerData = (VerifyOtpRegisterData) getArguments().getSerializable("VERIFY_OTP_REGISTER_DATA");
    Activity activity = getActivity();
    ApiClient client = ApiClient.instance;
    UserSession session = UserSession.getInstance();
    // The fragment itself is given as the ErrorHandler, so registrar errors are shown through
    // showError.
    otpPresenter = new DeviceRegistrar(activity, client, new PlaceholderUtil(), this, brokerId);
    loginPresenter = new TwoFaLoginFlow(activity, client, new PlaceholderUtil(), session,
        new ScreenerRequester(client));
  }

  @Override
  public void onStop() {
    super.onStop();
    // Clearing the OTP on stop means the user sees an empty field when the screen comes back.
    editOtp.setText("");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_verify_otp, parent, false);
    ButterKnife.bind(this, view);
    imageLogo.setVisibility(View.GONE);
    ChangeTelNoFlag changeTelNoFlag = twoFaData.getChangeTelNoFlag();
    // ENABLE and DISABLE both show the back button labelled change_tel_no, and clickBack decides
    // what it does; any other flag hides the button.
    if (changeTelNoFlag == ChangeTelNoFlag.ENABLE) {
      btBack.setText(R.string.change_tel_no);
      btBack.setVisibility(View.VISIBLE);
    } else if (changeTelNoFlag == ChangeTelNoFlag.DISABLE) {
      btBack.setText(R.string.change_tel_no);
      btBack.setVisibility(View.VISIBLE);
    } else {
      btBack.setVisibility(View.GONE);
    }
    boolean canSkip = twoFaData.isCanSkip();
    // INVISIBLE keeps the skip group's space in the layout, and disabling the button blocks clicks
    // even if it shows.
    groupSkip.setVisibility(canSkip ? View.VISIBLE : View.INVISIBLE);
    btSkip.setEnabled(canSkip);

    AddDeviceData addDeviceData = twoFaData.getAddDeviceData();
    // Without AddDeviceData no OTP is requested and clickConfirm returns early, so telNo and
    // refCode stay null.
    if (addDeviceData != null) {
      twoFaSessionId = addDeviceData.getTwoFaSessionId();
      TwoFaAction action = twoFaData.getTwoFaAction();
      List<TwoFaCountryCode> countryCodes = twoFaData.getCountryCodes();
      // The prepare callback hides this progress on both success and expiry.
      showProgress();
      otpPresenter.prepareOtp(action, twoFaSessionId, new VerifyOtpRegisterFragment$1(this, countryCodes));
    }
    return view;
  }

  @OnClick(R.id.bt_back)
  public void clickBack(View view) {
    KeyboardUtil.hideKeyboard(view);
    ChangeTelNoFlag changeTelNoFlag = twoFaData.getChangeTelNoFlag();
    // ENABLE opens the in-app phone editor with the current telNo, while DISABLE only explains how
    // to reach the broker.
    if (changeTelNoFlag == ChangeTelNoFlag.ENABLE) {
      EditTelNoData editTelNoData = new EditTelNoData(telNo, false);
      navigator.showFragment(EditTelNoFragment.newInstance(twoFaData, editTelNoData));

    } else if (changeTelNoFlag == ChangeTelNoFlag.DISABLE) {
      String message = TwoFaUtils.buildBrokerContactMessage(twoFaData,
          getString(R.string.twofa_change_tel_no_detail));
      String websiteUrl = TwoFaUtils.getEditPhoneNoUrl(twoFaData);
      // With no URL, a plain info alert with no OK action is shown; otherwise a second button
      // sends the URL to the navigator.
      if (websiteUrl == null || websiteUrl.isEmpty()) {
        DialogInterface.OnClickListener okListener = null;
        AlertHelper.showAlert(getActivity(), getActivity().getString(R.string.alert_info), message, okListener);
      } else {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.alert_info);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.alert_go_to_website, (dialog, which) -> {
          onWebsiteClicked(websiteUrl, dialog, which);
        });
        builder.setNegativeButton(R.string.alert_ok, null);
        builder.show();
      }
    }
  }

  @OnClick(R.id.bt_skip)
  public void clickSkip(View view) {
    KeyboardUtil.hideKeyboard(view);
    // Skipping reports success without any OTP check.
    navigator.onSuccess();
  }

  @OnClick(R.id.page_verify_otp)
  public void clickPageVerifyOtp(View view) {
    KeyboardUtil.hideKeyboard(view);
  }

  @OnClick(R.id.bt_confirm)
  public void clickConfirm(View view) {
    KeyboardUtil.hideKeyboard(view);
    AddDeviceData addDeviceData = twoFaData.getAddDeviceData();
    if (addDeviceData == null) {
      return;
    }

    // The code is trimmed and only its length is tested; for example, " 12345 " trims to "12345",
    // whose length of 5 gives the format error.
    String otp = editOtp.getText().toString().trim();
    if (otp.isEmpty()) {
      showError("Please enter OTP");
      return;
    } else if (otp.length() != 6) {
      showError("Invalid OTP format: 6 digits required");
      return;
    }

    // Values are copied into locals before the async call so the request and the callback use the
    // state as of this tap.
    String deviceId = addDeviceData.getDeviceId();
    showProgress();
    DeviceRegistrar registrar = otpPresenter;
    String sessionId = twoFaSessionId;
    String currentRefCode = refCode;
    // On success the login is submitted with progress still showing, and $3 hides it; on error
    // showError hides progress and the field is cleared for another try.
    DeviceRegistrar.OtpVerifyCallback callback = new DeviceRegistrar.OtpVerifyCallback() {
      @Override
      public void onSuccess() {
        if (getActivity() == null) {
          return;
        }
        submitTwoFaCode(VerifyOtpRegisterFragment.this, deviceId);
      }

      @Override
      public void onSessionExpired() {
        if (getActivity() == null) {
          return;
        }
        hideProgress();
        navigator.onSessionExpired();
      }

      @Override
      public void onError(String message) {
        if (getActivity() == null) {
          return;
        }
        showError(message);
        editOtp.setText("");
      }
    };
    // The verify request is built here with method type OTP and a fixed app key, using the
    // registrar's tag, client, activity and callback directly.
    VerifyDeviceTokenRequest request = new VerifyDeviceTokenRequest();
    request.setMethodType("OTP");
    request.setDeviceId(deviceId);
    request.setRefCode(currentRefCode);
    request.setOtp(otp);
    request.setDeviceDescription(registrar.getDeviceDescription());
    request.setAppKey("streaming");
    WebRequest webRequest = StreamingRequestFactory.verifyDeviceTokenRequest(false, registrar.tag, sessionId, request);
    // The response goes to DeviceRegistrar$5, which gets both the registrar's own callback and the
    // callback above.
    registrar.client.getSession().sendAsync(webRequest,
        new DeviceRegistrar$5(registrar, registrar.activity, "LOGIN-%cF011", registrar.callback, callback));
  }

  @OnClick({R.id.text_resend_otp})
  public void clickResendOtp() {
    // Resend repeats the preparation with the same action and session id; the new refCode replaces
    // the old one, so the next confirm sends the new code.
    TwoFaAction action = twoFaData.getTwoFaAction();
    List<TwoFaCountryCode> countryCodes = twoFaData.getCountryCodes();
    showProgress();
    otpPresenter.prepareOtp(action, twoFaSessionId, new DeviceRegistrar.OtpPrepareCallback() {
      @Override
      public void onPrepared(String telNo, String refCode) {
        if (getActivity() == null) {
          return;
        }
        hideProgress();
        VerifyOtpRegisterFragment.this.telNo = telNo;
        VerifyOtpRegisterFragment.this.refCode = refCode;
        TelNoInter fullTelNo = TwoFaUtils.parseTelNo(countryCodes, telNo);
        String maskCellTelNo = TwoFaUtils.maskTelNo(fullTelNo);
        String message = getString(R.string.info_verify_otp, VerifyOtpRegisterFragment.this.refCode, maskCellTelNo);
        textInfo.setText(boldRefCode(message, VerifyOtpRegisterFragment.this.refCode));
      }

      @Override
      public void onExpired() {
        if (getActivity() == null) {
          return;
        }
        hideProgress();
        navigator.onSessionExpired();
      }
    });
  }

  @Override
  public void showError(String message) {
    // Returns silently once detached, because getActivity is needed to build the alert.
    if (getActivity() == null) {
      return;
    }
    hideProgress();
    AlertHelper.showErrorAlert(getActivity(), message, null, true);
  }

  private void onWebsiteClicked(String websiteUrl, DialogInterface dialog, int which) {
    navigator.showMessage(websiteUrl);
  }

  /**
   * Used by the SSO redirect alert's OK button, which passes the URL to the navigator.
   */
  private void onAlertOkClicked(String websiteUrl, DialogInterface dialog, int which) {
    navigator.showMessage(websiteUrl);
  }

  /**
   * Dismissing the SSO redirect alert ends the flow with failure.
   */
  private void onDismissClicked(DialogInterface dialog, int i) {
    navigator.onFailure();
  }

  // Makes the first occurrence of the reference code in the text bold.
  static Spannable boldRefCode(String text, String refCode) {
    Spannable spannable = new SpannableString(text);
    // An empty refCode leaves the text plain; otherwise the span covers the start index up to
    // start plus length, for example "Ref ABC sent" with "ABC" gives 4 to 7.
    if (!refCode.isEmpty()) {
      int refCodeIndex = text.indexOf(refCode);
      spannable.setSpan(new StyleSpan(1), refCodeIndex, refCode.length() + refCodeIndex, 33);
    }
    return spannable;
  }

  /**
   * Called after the OTP check passes; it passes the session id, the verified device id and
   * registerData's removeDeviceId to the login flow.
   */
  private static void submitTwoFaCode(VerifyOtpRegisterFragment fragment, String deviceId) {
    LoginData loginData = fragment.twoFaData.getLoginData();
    String removeDeviceId = fragment.registerData.getRemoveDeviceId();
    fragment.loginPresenter.submitTwoFaCode(loginData, fragment.twoFaSessionId, deviceId, removeDeviceId, true,
        new VerifyOtpRegisterFragment$3(fragment, loginData));
  }

  /**
   * Shown for an SSO redirect: OK sends the URL to navigator.showMessage, and Dismiss reports
   * failure.
   */
  static void showSsoRedirectAlert(VerifyOtpRegisterFragment fragment, String message, String websiteUrl) {
    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
    builder.setTitle(R.string.alert_error);
    builder.setMessage(message);
    builder.setPositiveButton(R.string.alert_ok, (dialog, which) -> fragment.onAlertOkClicked(websiteUrl, dialog, which));
    builder.setNegativeButton(R.string.alert_dismiss, (dialog, which) -> fragment.onDismissClicked(dialog, which));
    builder.show();
  }
}
