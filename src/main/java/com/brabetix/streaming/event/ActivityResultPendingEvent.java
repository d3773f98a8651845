/*
 * Wraps an Intent in a Listener object; its request code starts at -1 until a caller assigns one.
 */
package com.brabetix.streaming.event;

import android.content.Intent;

import com.brabetix.r2d2.Listener;

public final class ActivityResultPendingEvent implements Listener{

    public Intent intent;
    public int requestCode;

    public ActivityResultPendingEvent(Intent intent) {
        this.intent = intent;
        this.requestCode = -1;
    }
}
