/*
 * Shows the back camera's preview on a SurfaceView and feeds frames to a DecodeHandler. Surface
 * callbacks drive the lifecycle: a size change restarts the preview with fresh parameters, and a
 * destroyed surface releases the camera. Frames come from one-shot callbacks and are each sent to
 * the handler with the chosen preview size. The decoder asks for the next frame only when a frame
 * yields no code. The camera and decodeHandler fields are set from outside before startPreview.
 */
package com.brabetix.streaming.share.favorite.scanner.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.brabetix.streaming.share.favorite.scanner.decode.DecodeHandler;
import com.brabetix.streaming.share.favorite.scanner.decode.PreviewController;

import java.util.List;

@SuppressWarnings("deprecation")
public final class CameraPreview implements Camera.PreviewCallback, SurfaceHolder.Callback,
        PreviewController {

    public Point screenSize;
    public int displayRotation;
    public boolean torchOn;
    /** Zoom level at the start of a pinch gesture; the pinch zooms relative to it. */
    public int startZoom;
    public DecodeHandler decodeHandler;
    public SurfaceHolder holder;
    public Camera camera;
    /**
     * Preview size chosen for the camera. It is also sent with each frame so the decoder knows the
     * buffer's width and height, and frames are dropped while it is null.
     */
    private Point bestPreviewSize;
    private SurfaceView surfaceView;
    private int rotation;
    /**
     * True only between a successful startPreview and the next stop, so frame requests are ignored
     * while the camera is stopped or restarting.
     */
    private boolean previewing;

    public CameraPreview(SurfaceView surfaceView, Point screenSize, int rotation) {
        this.screenSize = screenSize;
        this.rotation = rotation;
        this.surfaceView = surfaceView;

        holder = surfaceView.getHolder();
        holder.addCallback(this);
        torchOn = false;
        previewing = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        this.holder = holder;
        startPreview();
    }

    public void startPreview() {
        // Both the surface and an opened camera are needed. Without either, the preview is left
        // untouched, which is what happens when opening the camera failed.
        if (holder.getSurface() == null) {
            return;
        }

        if (camera == null) {
            return;
        }

        try {
            // The preview is stopped before new parameters are applied; a failure here, such as
            // nothing running yet, is only logged.
            previewing = false;
            camera.stopPreview();
        } catch (Exception ex) {
            Log.e("LogQR", "stop preview", ex);
        }

        updateCameraParameters();

        try {
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);

            // Converts display rotation into the camera's display orientation. With a sensor at 90
            // degrees, ROTATION_0 gives 90 and ROTATION_90 gives 0. Adding 360 keeps the value
            // non-negative, and an unknown rotation counts as 0.
            int displayOrientation = (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(displayOrientation);
        } catch (Exception ex) {
            Log.e("LogQR", "setDisplayOrientation", ex);
        }

        try {
            camera.setPreviewCallbackWithBuffer(this);
        } catch (Exception ex) {
            // ignore
        }

        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
            // Starts the frame loop. If setting the display or starting fails, previewing stays
            // false and no frame is requested.
            requestPreviewFrame();
        } catch (Exception ex) {
            Log.e("LogQR", "start preview", ex);
        }
    }

    private void updateLayout(Point screenSize, Point previewSize) {
        try {
            float previewHeight = previewSize.y;
            float previewWidth = previewSize.x;
            // The preview's height is matched to the screen width and its width to the view
            // height: a 1080-wide screen with a 1280x720 preview gives scale 1.5 and a view of
            // 1080 by 1920.
            float scale = (float) screenSize.x * 1.0f / previewHeight;

            // update draw window
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            layoutParams.width = (int) (previewHeight * scale);
            layoutParams.height = (int) (previewWidth * scale);
            surfaceView.setLayoutParams(layoutParams);
        } catch (Exception ex) {
            Log.e("LogQR", "update layout", ex);
        }
    }

    public void updateCameraParameters() {
        if (holder.getSurface() == null) {
            return;
        }

        if (camera == null) {
            return;
        }

        try {
            Camera.Parameters parameters = camera.getParameters();

            Point sizePreview = CameraConfig.findBestPreviewSize(parameters, screenSize);
            bestPreviewSize = sizePreview;

            sizePreview = CameraConfig.findBestPreviewSize(parameters, screenSize);
            updateLayout(screenSize, sizePreview);

            parameters.setPreviewSize(sizePreview.x, sizePreview.y);

            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            parameters.setFlashMode(this.torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (Exception ex) {
            Log.e("LogQR", "updateCameraParameter", ex);
        }
    }

    public void stopCamera() {
        // The camera is released and cleared only after stopPreview succeeds. After that,
        // startPreview and requestPreviewFrame do nothing until a new camera is assigned.
        Camera camera = this.camera;
        if (camera == null) {
            return;
        }
        try {
            previewing = false;
            camera.stopPreview();
            this.camera.release();
            this.camera = null;
        } catch (Exception ex) {
            Log.e("LogQR", "stop preview", ex);
        }
    }

    @Override
    public void requestPreviewFrame() {
        Camera camera = this.camera;
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void stopDecoding() {
        // 102: release the decoder
        decodeHandler.obtainMessage(102).sendToTarget();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive before the handler is linked or the preview size is known are
        // dropped, and no new frame is requested for them.
        if (decodeHandler == null) {
            return;
        }
        if (bestPreviewSize == null) {
            return;
        }
        // 100: decode a preview frame buffer
        decodeHandler.obtainMessage(100,
                bestPreviewSize.x, bestPreviewSize.y, data)
                .sendToTarget();
    }

    public enum ScanSource {
        CAMERA, IMAGE
    }
}
