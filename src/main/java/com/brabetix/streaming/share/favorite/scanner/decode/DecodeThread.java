/*
 * Runs a looper thread that owns the DecodeHandler. getHandler blocks on a latch until run has
 * created the handler, so it must be called only after start. If the wait is interrupted, it may
 * return null.
 */
package com.brabetix.streaming.share.favorite.scanner.decode;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {

    private final CountDownLatch handlerReady;
    private Context context;
    private DecodeHandler handler;

    public DecodeThread(Context context) {
        this.context = context;
        this.handlerReady = new CountDownLatch(1);
    }

    public DecodeHandler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException ex) {
            Log.e("LogQR", "getDecodeHandler: ", ex);
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(context);
        handlerReady.countDown();
        Looper.loop();
    }
}
