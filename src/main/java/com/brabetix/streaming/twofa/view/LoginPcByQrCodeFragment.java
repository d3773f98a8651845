/*
 * Shows the account's broker name, logo and username above a camera preview, and turns a scanned
 * QR code into an OTP login. onCreate takes the navigator host and login data. onCreateView builds
 * the ScannerController, starts its decode thread and registers this fragment as its listener.
 * onResume starts the preview, onPause stops the camera and onDestroyView stops decoding, each
 * only when the device has a camera and permission is granted. A decoded string is parsed as a URI
 * for its token. An empty token or a failed login shows an alert whose OK button asks the preview
 * for another frame so scanning continues.
 */
package com.brabetix.streaming.twofa.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.Strings;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.share.favorite.scanner.camera.CameraPreview;
import com.brabetix.streaming.share.favorite.scanner.decode.DecodeListener;
import com.brabetix.streaming.share.favorite.scanner.decode.ScannerController;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.callback.TwoFaLoginPcNavigator;
import com.brabetix.streaming.twofa.data.TwoFaLoginPcData;

/**
 * The scanner reports each result through onBarcodeDecoded or onBarcodeNotFound once
 * setDecodeListener has been called in onCreateView.
 */
public class LoginPcByQrCodeFragment extends TwoFaLoginPcBaseFragment implements DecodeListener {
    /**
     * Key shared by newInstance and onCreate to carry the login data through the arguments bundle.
     */
    private static final String TWO_FA_LOGIN_PC_DATA = "TWO_FA_LOGIN_PC_DATA";

    /**
     * Set in onCreate by casting the activity, so the hosting activity must implement
     * TwoFaLoginPcNavigator or a ClassCastException is thrown.
     */
    TwoFaLoginPcNavigator host;
    private TwoFaLoginPcData loginData;
    /**
     * Created in onCreateView; onResume, onPause, onDestroyView and onErrorDialogOk all
     * dereference it, so they rely on onCreateView having run first.
     */
    private ScannerController scanner;

    @BindView(R.id.image_icon)
    ImageView imageIcon;
    @BindView(R.id.txt_broker_name)
    TextView txtBrokerName;
    @BindView(R.id.txt_username)
    TextView txtUsername;
    @BindView(R.id.group_user)
    View groupUser;
    @BindView(R.id.preview_view)
    SurfaceView surfaceView;
    /**
     * After layout, the top of this view becomes frameView's topOffset in updateFrameTop.
     */
    @BindView(R.id.measure)
    View measureView;
    @BindView(R.id.frame)
    FrameView frameView;
    @BindView(R.id.txt_navigation_title)
    TextView txtNavigationTitle;

    /**
     * The data travels in the arguments bundle rather than a field, so it is still there when the
     * system recreates the fragment; putSerializable requires TwoFaLoginPcData to be Serializable.
     */
    public static LoginPcByQrCodeFragment newInstance(TwoFaLoginPcData loginData) {
        Bundle args = new Bundle();
        args.putSerializable(TWO_FA_LOGIN_PC_DATA, loginData);

        LoginPcByQrCodeFragment fragment = new LoginPcByQrCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = (TwoFaLoginPcNavigator) getActivity();
        // getArguments() is null if the fragment was built without newInstance, and this line
        // would then throw a NullPointerException.
        loginData = (TwoFaLoginPcData) getArguments().getSerializable(TWO_FA_LOGIN_PC_DATA);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a camera or without permission the preview is simply not started; nothing here
        // asks for the permission.
        if(hasCamera() && hasCameraPermission()){
            scanner.startPreview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(hasCamera() && hasCameraPermission()){
            // Only the camera is stopped here; the decode thread keeps running until onDestroyView
            // calls stopDecoding.
            scanner.cameraPreview.stopCamera();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(hasCamera() && hasCameraPermission()){
            scanner.stopDecoding();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_pc_by_qr, container, false);
        ButterKnife.bind(this, v);
        // Lets the base class choose the navigation icons from the host's current login state.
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

        // Posting defers the read until after the layout pass; read directly, getTop() would still
        // return 0.
        measureView.post(() -> updateFrameTop());

        // Init decoder
        WindowManager wManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The window size in pixels and the rotation constant from Display are what
        // ScannerController gets to size and orient the preview.
        Display display = wManager.getDefaultDisplay();
        Point windowSize = new Point();
        display.getSize(windowSize);
        int rotation = display.getRotation();
        scanner = new ScannerController(getActivity(), surfaceView, windowSize, rotation);
        // The decode thread is started before the listener is attached on the next line.
        scanner.startDecodeThread();
        scanner.setDecodeListener(this);

        return v;
    }

    private void updateFrameTop() {
        frameView.topOffset = measureView.getTop();
        // postInvalidate requests a redraw so the frame is drawn at the new offset.
        frameView.postInvalidate();
    }

    @Override
    public final void onBarcodeNotFound() {}

    @Override
    public final void onBarcodeDecoded(String content, CameraPreview.ScanSource source) {
        final String qrToken = parseQrToken(content);
        final String brokerId = loginData.getBrokerId();
        final String username = loginData.getUsername();
        final String marketUsername = loginData.getSttUsername();
        // isEmptyOrWhitespace is also true for null, which parseQrToken returns for content it
        // cannot use.
        if (Strings.isEmptyOrWhitespace(qrToken)) {
            // Show an alert when QRCode is found but can't get token
            showError2("QR Code format is invalid.");
        } else {
            // Login if token is existing
            showProgress();
            // The token from the QR code is sent as the one-time password, together with the
            // stored broker and user identifiers.
            startOtpLogin(brokerId, username, marketUsername, qrToken, new OtpCallback() {

                @Override
                public final void onSuccess() {
                    // The callback may arrive after the fragment is detached; then it returns
                    // without touching the UI, and the progress indicator is not hidden.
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
                    // The error alert's OK button resumes scanning through onErrorDialogOk.
                    showError2(errorMessage);
                }
            });
        }
    }

    private boolean hasCamera() {
        // getActivity() must be non-null here, so these checks are only valid while the fragment
        // is attached.
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    private boolean hasCameraPermission() {
        boolean hasPermission = true;
        // Runtime permissions exist only from API 23 on; below that the permission is granted at
        // install, so true is returned.
        if (Build.VERSION.SDK_INT >= 23) {
            hasPermission = (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        }
        return hasPermission;
    }

    /**
     * The path must equal /streaming-twofa/mobileLogin.jsp exactly; for example, that path with
     * query token=abc123 yields abc123, while any other path, or that path without a token
     * parameter, yields null.
     */
    private static String parseQrToken(String content) {
        String token = null;

        try {
            Uri uri = Uri.parse(content);
            if ("/streaming-twofa/mobileLogin.jsp".equals(uri.getPath())) {
                token = uri.getQueryParameter("token");
            }
        } catch (Exception e) {
            // Any parse error is only logged, so the method returns null and the caller shows the
            // invalid-format alert.
            e.printStackTrace();
        }

        return token;

    }

    /**
     * The left navigation icon calls host.onNext(), and the right icon calls host.onBack().
     */
    @OnClick(R.id.img_navigation_icon)
    public void clickBack() {
        host.onNext();
    }

    @OnClick(R.id.img_navigation_icon_right)
    public void clickClose() {
        host.onBack();
    }

    /**
     * Neither argument is used; the call asks the preview for one more frame, so decoding resumes
     * after the alert is dismissed.
     */
    private void onErrorDialogOk(DialogInterface di, int reqCode) {
        // Prepare to recognize the next Barcode
        scanner.cameraPreview.requestPreviewFrame();
    }

    protected final void showError2(String message) {
        // Passes a listener and false, whereas showError3 in LoginPcByTokenFragment passes null
        // and true.
        AlertHelper.showErrorAlert(getActivity(), message,
                (DialogInterface.OnClickListener)
                        (dialog, which) -> this.onErrorDialogOk(dialog, which), false);
    }
}
