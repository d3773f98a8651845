/*
 * Wires a CameraPreview to a DecodeThread. startDecodeThread must run first, then
 * setDecodeListener and startPreview, which opens the back camera and links the preview and decode
 * handler to each other.
 */
package com.brabetix.streaming.share.favorite.scanner.decode;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceView;

import com.brabetix.streaming.share.favorite.scanner.camera.CameraPreview;

public final class ScannerController {

    public CameraPreview cameraPreview;
    private Context context;
    private DecodeThread decodeThread;

    public ScannerController(Context context, SurfaceView surfaceView, Point screenSize,
                             int displayRotation) {
        this.context = context;
        cameraPreview = new CameraPreview(surfaceView, screenSize, displayRotation);
    }

    public void startDecodeThread() {
        if (decodeThread == null) {
            decodeThread = new DecodeThread(context);
            decodeThread.start();
        }
    }

    public void setDecodeListener(DecodeListener listener) {
        // Does nothing if the decode thread has not been started; otherwise getHandler blocks
        // until the handler exists.
        if (decodeThread != null && decodeThread.getHandler() != null) {
            decodeThread.getHandler().listener = listener;
        }
    }

    public void startPreview() {
        // decodeThread is used without a null check, so startDecodeThread must come first. A
        // failed open leaves camera null, and CameraPreview.startPreview then returns without
        // starting.
        Camera camera = openCamera();
        cameraPreview.decodeHandler = decodeThread.getHandler();
        if (cameraPreview.decodeHandler != null) {
            cameraPreview.decodeHandler.previewController = cameraPreview;
        }
        cameraPreview.camera = camera;
        cameraPreview.startPreview();
    }

    public void stopDecoding() {
        // The decode thread's own handler is used, as the preview gets it only in startPreview.
        if (decodeThread != null && decodeThread.getHandler() != null) {
            decodeThread.getHandler().obtainMessage(102).sendToTarget();
        }
    }

    @SuppressWarnings("deprecation")
    private static Camera openCamera() {
        try {
            // Returns null instead of throwing when the back camera cannot be opened, and logs the
            // cause.
            return Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        } catch (Exception ex) {
            Log.e("LogQR", "getCameraInstance error", ex);
        }
        return null;
    }
}
