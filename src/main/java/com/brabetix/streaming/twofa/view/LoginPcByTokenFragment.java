/*
 * Shows the account's broker name, logo and username with six boxes for a token, and submits the
 * typed token as an OTP login. All typing goes into one EditText, editPinShadow. A TextWatcher
 * copies its characters one by one into the six display boxes, and tapping any box moves focus to
 * that field and opens the soft keyboard. clickSubmit accepts only trimmed text of exactly six
 * characters before calling startOtpLogin; success moves the host to the result fragment, and
 * failure shows an alert. onStop clears the field and the boxes, so a typed token does not remain
 * once the screen is stopped.
 */
package com.brabetix.streaming.twofa.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.Strings;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.callback.TwoFaLoginPcNavigator;
import com.brabetix.streaming.twofa.data.TwoFaLoginPcData;
import com.brabetix.streaming.util.KeyboardUtil;

public class LoginPcByTokenFragment extends TwoFaLoginPcBaseFragment {
    private static final String TWO_FA_LOGIN_PC_DATA = "TWO_FA_LOGIN_PC_DATA";

    /**
     * Cast from the activity in onCreate, so the activity must implement TwoFaLoginPcNavigator.
     */
    TwoFaLoginPcNavigator host;
    private TwoFaLoginPcData loginData;

    @BindView(R.id.image_icon)
    ImageView imageIcon;
    @BindView(R.id.txt_broker_name)
    TextView txtBrokerName;
    @BindView(R.id.txt_username)
    TextView txtUsername;
    @BindView(R.id.group_user)
    View groupUser;
    @BindView(R.id.edit_pin_shadow)
    EditText editPinShadow;
    /**
     * The id order fixes the box order: box i shows character i of the field.
     */
    @BindViews({R.id.edit_pin1,R.id.edit_pin2,R.id.edit_pin3
            ,R.id.edit_pin4,R.id.edit_pin5,R.id.edit_pin6})
    TextView[] editPins;
    @BindView(R.id.txt_navigation_title)
    TextView txtNavigationTitle;


    public static LoginPcByTokenFragment newInstance(TwoFaLoginPcData loginData) {
        Bundle args = new Bundle();
        args.putSerializable(TWO_FA_LOGIN_PC_DATA, loginData);

        LoginPcByTokenFragment fragment = new LoginPcByTokenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = (TwoFaLoginPcNavigator) getActivity();
        loginData = (TwoFaLoginPcData) getArguments().getSerializable(TWO_FA_LOGIN_PC_DATA);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Emptying the field also fires afterTextChanged, which blanks the boxes; the loop then
        // blanks them directly.
        editPinShadow.setText("");
        for (TextView editPin : editPins) {
            editPin.setText("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_pc_by_token, container, false);
        ButterKnife.bind(this, v);
        updateNavigationIcon(host.getLoginState(), v);

        txtNavigationTitle.setText(R.string.login_pc);

        Activity activity = getActivity();

        String brokerName = getBrokerName(loginData.getBrokerId());
        txtBrokerName.setText(brokerName);
        txtUsername.setText(loginData.getUsername());
        groupUser.setEnabled(true);

        String brokerLogoPath = getBrokerLogoPath(loginData.getBrokerId());
        Glide.with(activity)
                .load(brokerLogoPath)
                .into(imageIcon);

        // Hides the keyboard and drops focus so the screen opens with no keyboard shown.
        KeyboardUtil.hideKeyboard(editPinShadow);
        editPinShadow.clearFocus();

        for (TextView editPin : editPins) {
            // Every box routes its click to the same handler, which ignores which box was tapped.
            editPin.setOnClickListener(view -> focusPinInput(view));
        }
        editPinShadow.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // Trimmed text drives the display; for example, "12" gives boxes "1", "2", "", "",
                // "", "". If the text is longer than six characters, the extra characters are not
                // shown.
                String pin = s.toString().trim();
                int pinLength = editPins.length;
                for (int i = 0, len = pin.length(); i < pinLength; i++) {
                    final String dot;
                    if (i < len) {
                        dot = String.valueOf(pin.charAt(i));
                    } else {
                        // Boxes past the end of the text are blanked, which is how a deleted
                        // character disappears from its box.
                        dot = ""; // clear text when backspace
                    }
                    editPins[i].setText(dot);
                }
            }
        });

        return v;
    }

    private void focusPinInput(View ignore) {
        editPinShadow.requestFocus();
        // Putting the cursor at the end means new characters are appended, whichever box was
        // tapped.
        editPinShadow.setSelection(editPinShadow.getText().toString().length());

        View currentFocus = editPinShadow;
        InputMethodManager imm = (InputMethodManager)
                currentFocus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the keyboard is only requested when the service
        // exists.
        if (imm != null) {
            imm.showSoftInput(currentFocus, 0);
        }
    }

    @OnClick(R.id.img_navigation_icon)
    public void clickBack() {
        // The left navigation icon calls host.onNext(), and the right icon calls host.onBack().
        host.onNext();
    }

    @OnClick(R.id.img_navigation_icon_right)
    public void clickClose() {
        host.onBack();
    }

    @OnClick(R.id.bt_submit)
    public void clickSubmit(View ignore) {

        // The keyboard is closed before validation, so the error alert or the progress indicator
        // is not covered by it.
        KeyboardUtil.hideKeyboard(ignore);
        editPinShadow.clearFocus();

        String pin = editPinShadow.getText().toString().trim();
        String brokerId = loginData.getBrokerId();
        String username = loginData.getUsername();
        String marketUsername = loginData.getSttUsername();

        // For example, an empty field gives the first message, "12345" gives the second, and
        // "123456" starts the login; only the length is checked, not whether the characters are
        // digits.
        if (Strings.isEmptyOrWhitespace(pin)) {
            showError3("Please enter 6 digits Streaming token");
        } else if (pin.length() != 6) {
            showError3("Invalid token: 6 digits required");
        } else {
            // Login if token is existing
            showProgress();
            startOtpLogin(brokerId, username, marketUsername, pin, new OtpCallback() {

                @Override
                public final void onSuccess() {
                    // A callback arriving after detach returns early, leaving the progress
                    // indicator as it is.
                    if (getActivity() == null) {
                        return;
                    }

                    hideProgress();
                    host.showFragment(TwoFaResultLoginPcFragment.newInstance());
                }

                @Override
                public final void onFailure(String errorMessage) {
                    if (getActivity() == null) {
                        return;
                    }

                    hideProgress();
                    showError3(errorMessage);
                }
            });
        }
    }

    @OnClick(R.id.page_login_pc_by_token)
    public void clickPageLoginPcByToken(View pageView) {
        KeyboardUtil.hideKeyboard(pageView);
        editPinShadow.clearFocus();
    }


    protected final void showError3(String message) {
        // Passes no listener and true, unlike showError2 in LoginPcByQrCodeFragment.
        AlertHelper.showErrorAlert(getActivity(), message, null, true);
    }

}
