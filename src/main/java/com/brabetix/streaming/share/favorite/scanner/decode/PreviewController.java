/*
 * Lets the decoder request another preview frame or stop decoding.
 */
package com.brabetix.streaming.share.favorite.scanner.decode;

public interface PreviewController {

    void requestPreviewFrame();

    void stopDecoding();
}
