/*
 * Carries one public text string as a Listener object.
 */
package com.brabetix.streaming.event;

import com.brabetix.r2d2.Listener;

public final class TextEvent implements Listener {

    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
