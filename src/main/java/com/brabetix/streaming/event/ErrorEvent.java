/*
 * Carries an error title and message; the one-argument constructor fills the title with "Error!".
 */
package com.brabetix.streaming.event;

import com.brabetix.r2d2.Listener;

public final class ErrorEvent implements Listener {

    public String title;
    public String message;

    public ErrorEvent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public ErrorEvent(String message) {
        this.title = "Error!";
        this.message = message;
    }

}
