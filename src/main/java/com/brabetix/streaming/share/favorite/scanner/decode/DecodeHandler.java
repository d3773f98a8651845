/*
 * Decodes QR and Data Matrix codes on the decode thread's looper, driven by three message codes.
 * Code 100 wraps a camera preview buffer as an NV21 frame for the detector, whose processor
 * reports the first code found or asks the preview controller for another frame. Code 101 decodes
 * a bitmap synchronously and reports the code or a not-found result. Code 102 quits the looper and
 * releases the detector. The listener and previewController must be set before frames arrive, as
 * they are used without null checks.
 */
package com.brabetix.streaming.share.favorite.scanner.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.brabetix.streaming.share.favorite.scanner.camera.CameraPreview.ScanSource;

import java.nio.ByteBuffer;

public final class DecodeHandler extends Handler {

    DecodeListener listener;
    public PreviewController previewController;
    private Context context;
    private BarcodeDetector detector;
    private Detector.Processor<Barcode> processor;
    private boolean running = true;

    public DecodeHandler(final Context context) {
        this.context = context;

        detector = new BarcodeDetector.Builder(context)
                .setBarcodeFormats(Barcode.QR_CODE | Barcode.DATA_MATRIX).build();

        // The processor is attached only when the detector is ready at construction. Otherwise
        // frame messages return early and no result is reported.
        if (detector.isOperational()) {
            processor = new Detector.Processor<Barcode>() {
                @Override
                public void receiveDetections(Detector.Detections<Barcode> detections) {
                    if (detections != null) {
                        Barcode barcode = findBarcode(detections.getDetectedItems());
                        if (barcode != null && barcode.rawValue != null) {
                            listener.onBarcodeDecoded(barcode.rawValue, ScanSource.CAMERA);
                        } else {
                            // When no code is usable, asking for the next preview frame keeps the
                            // scanning loop going.
                            previewController.requestPreviewFrame();
                        }
                    } else {
                        previewController.requestPreviewFrame();
                    }
                }

                @Override
                public void release() {
                }
            };
            detector.setProcessor(processor);
        }
    }

    /**
     * Returns the first non-null entry, or null for an empty array or one holding only nulls.
     */
    private static Barcode findBarcode(SparseArray<Barcode> barcodes) {
        Barcode barcode = null;
        for (int index = 0, count = barcodes.size(); index < count; index++) {
            barcode = barcodes.valueAt(index);
            if (barcode != null) {
                break;
            }
        }

        if (barcode == null) {
            return null;
        }
        new StringBuilder("DecodeHandler detector parseDetectBarcode: found - ").append(barcode.rawValue);
        return barcode;
    }

    @Override
    public void handleMessage(Message msg) {
        // After a release message running is false, so any message still queued is dropped.
        if (msg == null || !running) {
            return;
        }
        int what = msg.what;
        if (what == 100) {
            // decode a camera preview frame
            byte[] data = (byte[]) msg.obj;
            int width = msg.arg1;
            int height = msg.arg2;

            // If the detector is missing or not ready, the frame is dropped without requesting
            // another one, so camera scanning stops.
            if (detector == null || !detector.isOperational()) {
                return;
            }

            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            Frame frame = new Frame.Builder()
                    .setImageData(byteBuffer, width, height, ImageFormat.NV21)
                    .setId((int) System.currentTimeMillis())
                    .setTimestampMillis(System.currentTimeMillis())
                    .setRotation(90)
                    .build();
            detector.receiveFrame(frame);

        } else if (what == 101) {
            // decode a bitmap picked from an image
            Bitmap bitmap = (Bitmap) msg.obj;

            if (detector == null || !detector.isOperational()) {
                return;
            }

            Frame frame = new Frame.Builder().setBitmap(bitmap).build();
            SparseArray<Barcode> items = detector.detect(frame);

            Barcode barcode = findBarcode(items);
            // Unlike camera frames, an image gets a single attempt and an explicit not-found
            // callback.
            if (barcode == null || barcode.rawValue == null) {
                listener.onBarcodeNotFound();
            } else {
                listener.onBarcodeDecoded(barcode.rawValue, ScanSource.IMAGE);
            }
        } else if (what == 102) {
            /* release resource */
            running = false;
            // handleMessage runs on this handler's looper thread, so myLooper is the decode
            // thread's looper, and quitting it ends that thread's loop.
            Looper.myLooper().quit();
            if (processor != null) {
                processor.release();
            }
            if (detector != null) {
                detector.release();
            }
            processor = null;
            detector = null;
        }
    }
}
