/*
 * Pairs an integer request code with an Android Intent in one Listener object; both fields are
 * public and can change after construction.
 */
package com.brabetix.streaming.event;

import android.content.Intent;

import com.brabetix.r2d2.Listener;

public final class ActivityResultEvent implements Listener{

    public int requestCode;
    public Intent intent;

    public ActivityResultEvent(int requestCode, Intent intent) {
        this.requestCode = requestCode;
        this.intent = intent;
    }
}
