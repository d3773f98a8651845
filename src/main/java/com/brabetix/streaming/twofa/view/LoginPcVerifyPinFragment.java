/*
 * Shows a PIN entry screen for a PC login. It reads the login data from its arguments, displays
 * the broker name, logo and username, and on continue sends a PIN verification request. The
 * request's result flows through PinChangeAdapter into LoginPcVerifyPinFragment$1, which may chain
 * an OTP login into LoginPcVerifyPinFragment$2. The host activity acts as the navigator. onCreate
 * must run before onCreateView because the view setup reads both the navigator and the login data.
 */
package com.brabetix.streaming.twofa.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.callback.TwoFaLoginPcNavigator;
import com.brabetix.streaming.twofa.data.TwoFaLoginPcData;
import com.brabetix.streaming.twofa.login.LoginVerifier;
import com.brabetix.streaming.twofa.login.LoginVerifier$2;
import com.brabetix.streaming.twofa.model.AuthVerifyPinRequest;
import com.brabetix.streaming.util.KeyboardUtil;
import com.brabetix.streaming.util.StreamingRequestFactory;

public class LoginPcVerifyPinFragment extends TwoFaLoginPcBaseFragment {
    /**
     * Package-private so the callback classes can navigate with it; the cast in onCreate fails if
     * the host activity does not implement TwoFaLoginPcNavigator.
     */
    TwoFaLoginPcNavigator navigator;
    private TwoFaLoginPcData loginPcData;

    @BindView(R.id.txt_navigation_title)
    TextView txtNavigationTitle;
    @BindView(R.id.login_pc_pin_edit_text)
    EditText pinEditText;
    @BindView(R.id.broker_logo_image_view)
    ImageView brokerLogoImageView;
    @BindView(R.id.broker_name_text_view)
    TextView brokerNameTextView;
    @BindView(R.id.username_text_view)
    TextView usernameTextView;
    @BindView(R.id.group_user)
    View groupUser;

    /**
     * The data travels in the arguments bundle under the same key onCreate reads back, so both
     * strings must stay identical.
     */
    public static LoginPcVerifyPinFragment newInstance(TwoFaLoginPcData loginPcData) {

        Bundle args = new Bundle();
        args.putSerializable("TWO_FA_LOGIN_PC_DATA", loginPcData);

        LoginPcVerifyPinFragment fragment = new LoginPcVerifyPinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigator = (TwoFaLoginPcNavigator) getActivity();
        // getArguments is null for an instance not built through newInstance, so this line would
        // then throw.
        loginPcData = (TwoFaLoginPcData) getArguments().getSerializable("TWO_FA_LOGIN_PC_DATA");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The PIN is wiped whenever the screen stops, so it is never shown again on return.
        pinEditText.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_pc_verify_pin, container, false);
        ButterKnife.bind(this, view);

        updateNavigationIcon(navigator.getLoginState(), view);
        txtNavigationTitle.setText(R.string.login_pc);

        String brokerName = getBrokerName(loginPcData.getBrokerId());
        String brokerLogoPath = getBrokerLogoPath(loginPcData.getBrokerId());
        String username = loginPcData.getUsername();

        brokerNameTextView.setText(brokerName);
        usernameTextView.setText(username);
        // Disabling the user row leaves it for display only.
        groupUser.setEnabled(false);

        // Both the disk and memory caches are skipped, so the logo is fetched again on every view
        // creation.
        Glide.with(getActivity())
                .load(brokerLogoPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(brokerLogoImageView);

        return view;
    }

    @OnClick(R.id.login_pc_continue_button)
    public void onClickContinue(View view) {
        hideKeyboard(view);

        String pin = pinEditText.getText().toString();

        boolean valid = true;
        // Only emptiness is tested, so a PIN made only of spaces passes this check and is sent
        // as-is.
        if (pin == null || pin.isEmpty()) {
            String errorTitle = getActivity().getString(R.string.login_pc_error_pin_empty);
            AlertHelper.showErrorAlert(getActivity(), errorTitle, null, true);
            valid = false;
        }

        if (valid) {
            String brokerId = loginPcData.getBrokerId();
            String username = loginPcData.getUsername();
            String sttUsername = loginPcData.getSttUsername();
            String sessionRef = loginPcData.getSessionRef();

            // The progress indicator stays up until one of the callbacks hides it.
            showProgress();
            LoginPcVerifyPinFragment$1 actionCallback = new LoginPcVerifyPinFragment$1(this, sessionRef, brokerId, username,
                    sttUsername);

            // Send the PIN verification request; the result is routed to actionCallback
            LoginVerifier loginVerifier = this.twoFaService;
            // The same adapter is passed twice to LoginVerifier$2, together with the verifier's
            // activity.
            PinChangeAdapter verifyCallback = new PinChangeAdapter(this, actionCallback);
            WebRequest request = StreamingRequestFactory.authVerifyPinRequest(brokerId, new AuthVerifyPinRequest(pin, sttUsername));
            // The request is sent asynchronously, so this method returns at once and the result
            // arrives later in the callbacks.
            loginVerifier.client.getSession().sendAsync(request,
                    new LoginVerifier$2(loginVerifier, loginVerifier.activity, "UN-%c000", verifyCallback, verifyCallback));
        }
    }

    @OnClick(R.id.img_navigation_icon)
    public void clickBack(View view) {
        hideKeyboard(view);
        // The left navigation icon first hides the keyboard, then hands control to
        // navigator.onNext.
        navigator.onNext();
    }

    @OnClick(R.id.img_navigation_icon_right)
    public void clickClose() {
        navigator.onBack();
    }

    /**
     * Tapping empty page space dismisses the keyboard.
     */
    @OnClick(R.id.page_login_pc_verify_pin)
    public void clickPageLoginPcVerifyPin(View view) {
        hideKeyboard(view);
    }

    private void hideKeyboard(View view) {
        KeyboardUtil.hideKeyboard(view);
        // Clearing focus keeps the PIN field from staying active once the keyboard is hidden.
        pinEditText.clearFocus();
    }
}
