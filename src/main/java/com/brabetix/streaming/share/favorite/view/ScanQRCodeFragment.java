/*
 * Runs a camera QR scanner screen that turns a scanned code into a shared symbol list.
 * onCreateView builds a ScannerController over the surface with the screen size and rotation,
 * starts its decode thread and registers this fragment as the decode listener. The preview starts
 * in onResume and stops in onPause only when the device has a camera and the permission is
 * granted, and decoding stops in onDestroyView. Decoded text, from the camera or from a picked
 * image, is parsed for a content id, which is sent as a community request whose callback reports
 * back through showFavourite or showFailure. Pinch zoom and the flash button both act on the
 * shared CameraPreview.
 */
package com.brabetix.streaming.share.favorite.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.sense.bigdata.protobuf.web.API;
import com.brabetix.streaming.analytics.SenseEventTracker;
import com.brabetix.streaming.tracking.constants.TrackingFeatures;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker;
import com.brabetix.streaming.share.favorite.QRBaseFragment;
import com.brabetix.streaming.share.favorite.callback.FragmentCallback;
import com.brabetix.streaming.share.favorite.empty.EmptyMarker;
import com.brabetix.streaming.share.favorite.model.ContentCommunityResponse;
import com.brabetix.streaming.share.favorite.presenter.SaveFavoritePresenter;
import com.brabetix.streaming.share.favorite.presenter.SaveFavoriteCallback;
import com.brabetix.streaming.share.favorite.scanner.camera.CameraPreview;
import com.brabetix.streaming.share.favorite.scanner.decode.DecodeListener;
import com.brabetix.streaming.share.favorite.scanner.decode.ScannerController;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScanQRCodeFragment extends QRBaseFragment implements SaveFavoritePresenter.SaveView, DecodeListener {
    @BindView(R.id.preview_view)
    SurfaceView surfaceView;
    @BindView(R.id.image_flash)
    ImageView imageFlash;
    @BindView(R.id.image_browse)
    ImageView imageBrowse;
    /**
     * Owns the CameraPreview whose camera, starting zoom and torch flag the handlers below read
     * and write.
     */
    ScannerController cameraController;
    private FragmentCallback listener;
    private SaveFavoritePresenter scanPresenter;
    ScaleGestureDetector zoomDetector;

    public static ScanQRCodeFragment newInstance() {
        return new ScanQRCodeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement FragmentCallback, or this cast throws
        // ClassCastException; it supplies progress display and fragment navigation.
        listener = (FragmentCallback) getActivity();
        scanPresenter = new SaveFavoritePresenter(getActivity(), this);
        // Both fields are assigned right after construction, before the decode thread started in
        // onCreateView can deliver a result.
        scanPresenter.dialogs = ApiClient.instance;
        scanPresenter.favoriteApi = new EmptyMarker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_qrcode, container, false);
        ButterKnife.bind(this, view);

        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        int displayRotation = display.getRotation();
        cameraController = new ScannerController(getActivity(), surfaceView, screenSize, displayRotation);
        cameraController.startDecodeThread();
        cameraController.setDecodeListener(this);
        // Syncs the flash icon with the preview's current torch flag.
        updateFlashIcon();

        zoomDetector = new ScaleGestureDetector(getActivity(), new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                CameraPreview cameraPreview = cameraController.cameraPreview;

                // Without a surface or an open camera the gesture changes nothing.
                if (detector == null || cameraPreview.holder.getSurface() == null || cameraPreview.camera == null) {
                    return false;
                }

                try {
                    Camera.Parameters param = cameraPreview.camera.getParameters();

                    if (!param.isZoomSupported()) {
                        return false;
                    }

                    // Because onScale returns false, the detector does not take up the movement
                    // and keeps the previous span at the gesture start. The difference therefore
                    // measures the whole pinch so far, matching the startZoom recorded in
                    // onScaleBegin.
                    float startSpan = detector.getPreviousSpan();
                    float currentSpan = detector.getCurrentSpan();

                    float diffPixel = currentSpan - startSpan;

                    // a pinch over 80% of the screen width covers the full zoom range
                    float zoomLimitX = cameraPreview.screenSize.x * 1.0f * 80.0f / 100.0f;

                    float startLimitX = 0.0f;
                    float finishLimitX = zoomLimitX;
                    float differentX = finishLimitX - startLimitX;

                    float maxZoom = param.getMaxZoom();
                    float differentY = maxZoom - 0;

                    // Zoom steps per pixel of span change: with a screen width of 1000 and maxZoom
                    // 40, the limit is 800 px and this is 0.05.
                    float hundredPercentYPixel = differentY / differentX;

                    // startLimitX is zero, so only the span term counts: spreading 200 px gives
                    // (int)(200 * 0.05) = 10 steps, and pinching in gives a negative count.
                    int zoomed = (int) ((-(startLimitX * hundredPercentYPixel)) + (diffPixel * hundredPercentYPixel));

                    // Offset from the zoom at gesture start, so a startZoom of 5 gives 15 in the
                    // example, then clamped to the range 0 to maxZoom.
                    int zoom = cameraPreview.startZoom + zoomed;

                    if (zoom > maxZoom) {
                        zoom = (int) maxZoom;
                    }

                    if (zoom < 0) {
                        zoom = 0;
                    }

                    param.setZoom(zoom);
                    cameraPreview.camera.setParameters(param);

                } catch (Exception e) {

                }


                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                CameraPreview cameraPreview = cameraController.cameraPreview;

                // remember the zoom level the gesture starts from
                if (cameraPreview.holder.getSurface() == null || cameraPreview.camera == null) {
                    return true;
                }

                try {
                    Camera.Parameters param = cameraPreview.camera.getParameters();

                    if (!param.isZoomSupported()) {
                        return true;
                    }

                    // Recorded so that onScale offsets from the zoom the gesture started at.
                    int startzoom = param.getZoom();
                    cameraPreview.startZoom = startzoom;
                } catch (Exception e) {

                }

                // Returning true in every case lets the gesture go on, even where onScale then
                // declines to zoom.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });


        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                zoomDetector.onTouchEvent(event);
                // Returning true claims every touch on the surface for the zoom detector.
                return true;
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Devices without any camera skip the preview entirely; without the permission the preview
        // is also not started here.
        if (!hasCameraFeature(getActivity())) {
            return;
        }

        if (hasCameraPermission()) {
            cameraController.startPreview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (!hasCameraFeature(getActivity())) {
            return;
        }

        // Mirrors the checks in onResume, so stopCamera runs only where startPreview could have
        // run.
        if (hasCameraPermission()) {
            cameraController.cameraPreview.stopCamera();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cameraController.stopDecoding();
    }

    private static boolean hasCameraFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    private boolean hasCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission applies from Android M onward; earlier versions grant it at
            // install, so true is returned.
            return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    @Override
    public void onBarcodeDecoded(final String content, final CameraPreview.ScanSource source) {
        // Handled on the UI thread because the handling shows progress and dialogs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.showProgress();
                SaveFavoritePresenter presenter = scanPresenter;
                // the scanned text carries its content id after ":\n"
                String[] parts;
                String contentId;
                // For x:\nABC the split gives x and ABC, so the id is ABC. With more separators
                // only the second piece is taken. A lone trailing separator leaves one piece,
                // because split drops trailing empty strings, so the id stays null.
                if (content.contains(":\n") && (parts = content.split(":\n")).length > 1) {
                    contentId = parts[1];
                } else {
                    contentId = null;
                }
                // Text that is not valid ends here with a failure report, and no request is sent.
                if (contentId == null) {
                    presenter.view.showFailure("QR Code format is invalid.", source);
                    return;
                }
                // The callback carries the presenter, its activity and view, and the scan source,
                // so the outcome can report where the code came from.
                WebRequest request = StreamingRequestFactory.communityQrRequest(contentId);
                presenter.dialogs.getSession().sendAsync(request,
                        new SaveFavoriteCallback(presenter, presenter.activity, presenter.view, source));
            }
        });

    }

    @Override
    public void onBarcodeNotFound() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.showProgress();
                // Reported with IMAGE as the source; showFailure hides the progress that was just
                // shown.
                showFailure("Sorry, we could not detect QR Code in your image.", CameraPreview.ScanSource.IMAGE);
            }
        });
    }

    private void updateFlashIcon() {
        // Both the icon and its accessibility description follow the preview's torch flag.
        boolean isFlashOn = cameraController.cameraPreview.torchOn;
        int iconRes = isFlashOn ? R.drawable.ic_flash_on_white : R.drawable.ic_flash_off_white;
        String description = isFlashOn ? "Flash enable" : "Flash disable";

        imageFlash.setImageResource(iconRes);
        imageFlash.setContentDescription(description);
    }

    @OnClick(R.id.image_flash)
    public void toggleFlash() {
        boolean isNextFlashOn = !cameraController.cameraPreview.torchOn;
        CameraPreview cameraPreview = cameraController.cameraPreview;
        // Camera parameters are pushed only when the flag changes; the icon is refreshed
        // afterwards in either case.
        if (cameraPreview.torchOn != isNextFlashOn) {
            cameraPreview.torchOn = isNextFlashOn;
            cameraPreview.updateCameraParameters();
        }

        updateFlashIcon();
    }

    @OnClick(R.id.image_browse)
    public void browseImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The request code 5555 is matched again in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 5555);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for this request code is handled, and a null intent is ignored.
        if (requestCode == 5555 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            try {
                InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                // A stream that does not decode to an image yields null and is dropped without any
                // feedback.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                CameraPreview cameraPreview = cameraController.cameraPreview;
                if (bitmap != null) {
                    // The bitmap goes to the preview's decode handler as the message object, with
                    // what 101.
                    cameraPreview.decodeHandler.obtainMessage(101, bitmap).sendToTarget();
                }
            } catch (Exception e) {
                Log.e("LogQR", "onActivityResult: open image fail", e);
            }
        }
    }

    @Override
    public void onInvalidFormat(String error) {
        // Plain error dialog whose OK only closes it; unlike showFailure, it does not request
        // another preview frame.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(R.string.alert_error);
        alertDialog.setMessage(error);
        alertDialog.setPositiveButton("OK", null);
        alertDialog.show();
    }

    @Override
    public void showFavourite(ContentCommunityResponse response, CameraPreview.ScanSource source) {
        // Returns early when the fragment is no longer attached to an activity.
        if (getActivity() == null) return;
        SenseTracker.getInstance();
        Map<String, String> metaData = new HashMap<>();
        // The tracking metadata records the lowercased source name and success, under the same
        // event name that getEventName returns.
        metaData.put("source", source.toString().toLowerCase());
        metaData.put("result", "success");
        API api = SenseEventTracker.getSenseAPI("SCAN_QR", "SHARE-SCAN_SYMBOL_QR", metaData, TrackingFeatures.SHARE_TAG);
        SenseTracker.getInstance().track(api);

        // The symbols are copied into a new ArrayList for the selector fragment, which is shown
        // through the host callback.
        SymbolSelectorFragment f = SymbolSelectorFragment.newInstance(new ArrayList<String>(response.getSymbols()));
        listener.showFragment(f);
    }

    @Override
    public void showFailure(String error, final CameraPreview.ScanSource source) {
        if (getActivity() == null) return;
        // Hides the progress shown by onBarcodeDecoded or onBarcodeNotFound before tracking the
        // event and showing the alert.
        listener.hideProgress();

        SenseTracker.getInstance();
        Map<String, String> metaData = new HashMap<>();
        metaData.put("source", source.toString().toLowerCase());
        metaData.put("result", "failed");
        metaData.put("errorMessage", error);
        API api = SenseEventTracker.getSenseAPI("SCAN_QR", "SHARE-SCAN_SYMBOL_QR", metaData, TrackingFeatures.SHARE_TAG);
        SenseTracker.getInstance().track(api);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(R.string.alert_error);
        alertDialog.setMessage(error);
        // Tapping OK asks the preview for another frame, which resumes scanning after the error.
        alertDialog.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cameraController.cameraPreview.requestPreviewFrame();
            }
        });
        alertDialog.show();
    }

    @Override
    public String getTitle() {
        return "Scan Streaming QR Code";
    }

    @Override
    public String getEventName() {
        return "SHARE-SCAN_SYMBOL_QR";
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public void onNetworkFailure() {

    }

    @Override
    public void onServerFailure() {

    }
}
