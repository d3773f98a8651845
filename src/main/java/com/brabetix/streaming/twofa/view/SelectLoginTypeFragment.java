/*
 * Shows the chosen broker account and lets the user pick between token login and QR code login.
 * The login data arrives as a serialized argument, is read in onCreate, and is passed unchanged to
 * whichever login fragment opens. The QR code path first checks for a camera and for the camera
 * permission. If the permission is missing it requests it, and continues from
 * onRequestPermissionsResult once granted.
 */
package com.brabetix.streaming.twofa.view;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.callback.TwoFaLoginPcNavigator;
import com.brabetix.streaming.twofa.data.TwoFaLoginPcData;

public class SelectLoginTypeFragment extends TwoFaLoginPcBaseFragment {

    private TwoFaLoginPcNavigator navigator;
    private TwoFaLoginPcData loginData;

    @BindView(R.id.txt_navigation_title)
    TextView txtNavigationTitle;

    @BindView(R.id.image_icon)
    ImageView imageIcon;

    @BindView(R.id.txt_broker_name)
    TextView txtBrokerName;

    @BindView(R.id.txt_username)
    TextView txtUsername;

    @BindView(R.id.group_user)
    View groupUser;


    public static SelectLoginTypeFragment newInstance(TwoFaLoginPcData data) {
        Bundle bundle = new Bundle();
        // putSerializable requires TwoFaLoginPcData to implement Serializable; onCreate reads the
        // same key back.
        bundle.putSerializable("TWO_FA_LOGIN_PC_DATA", data);
        SelectLoginTypeFragment fragment = new SelectLoginTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigator = (TwoFaLoginPcNavigator) getActivity();
        loginData = (TwoFaLoginPcData) getArguments().getSerializable("TWO_FA_LOGIN_PC_DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_login_type, container, false);
        ButterKnife.bind(this, view);
        txtNavigationTitle.setText(R.string.login_pc);
        Activity activity = getActivity();
        // Broker name and logo path are resolved from the broker id through the base class; the
        // username is shown as stored.
        txtBrokerName.setText(getBrokerName(loginData.getBrokerId()));
        txtUsername.setText(loginData.getUsername());
        groupUser.setEnabled(true);
        String imagePath = getBrokerLogoPath(loginData.getBrokerId());
        // Glide loads the logo path into the icon, and the request follows the activity's
        // lifecycle.
        Glide
                .with(activity)
                .load(imagePath)
                .into(imageIcon);
        return view;
    }

    @OnClick(R.id.img_navigation_icon)
    public void clickBack() {
        // onNext makes TwoFaLoginPcActivity run its onBackPressed, returning to the previous
        // screen when the top fragment allows it.
        navigator.onNext();
    }

    @OnClick(R.id.img_navigation_icon_right)
    public void clickClose() {
        // onBack ends the whole login flow with RESULT_OK.
        navigator.onBack();
    }

    @OnClick(R.id.image_login_token)
    public void clickLoginToken() {
        navigator.showFragment(LoginPcByTokenFragment.newInstance(loginData));
    }

    @OnClick(R.id.image_login_qr_code)
    public void clickLoginQrCode() {
        Activity activity = getActivity();
        PackageManager pm = activity.getPackageManager();
        // On a device with no camera the tap is ignored, with no message.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return;
        }
        boolean hasPermission = true;
        // Runtime permissions exist only from API 23. Below that, hasPermission stays true and the
        // QR screen opens directly.
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            hasPermission = false;
        }

        if (!hasPermission) {
            // The answer is delivered to this fragment's onRequestPermissionsResult, which opens
            // the QR screen when access is granted.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 4444);
        } else {
            navigator.showFragment(LoginPcByQrCodeFragment.newInstance(loginData));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Proceeds only when the request code matches the one sent from clickLoginQrCode and the
        // single camera permission was granted. A denial or an empty result array leaves the user
        // on this screen.
        if (requestCode == 4444
                && grantResults.length == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            navigator.showFragment(LoginPcByQrCodeFragment.newInstance(loginData));
        }
    }

}
