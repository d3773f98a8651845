/*
 * Receives a decoded code's raw text and source, or notice that an image held none.
 */
package com.brabetix.streaming.share.favorite.scanner.decode;

import com.brabetix.streaming.share.favorite.scanner.camera.CameraPreview.ScanSource;

public interface DecodeListener {

    void onBarcodeDecoded(String rawValue, ScanSource source);

    void onBarcodeNotFound();
}
