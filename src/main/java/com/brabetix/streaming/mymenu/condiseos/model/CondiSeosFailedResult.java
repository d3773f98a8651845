/*
 * Pairs a View with a message string; both are set once in the constructor and exposed read-only.
 */
package com.brabetix.streaming.mymenu.condiseos.model;

import android.view.View;

public class CondiSeosFailedResult {

    private View view;
    private String message;

    public CondiSeosFailedResult(View view, String message) {
        this.view = view;
        this.message = message;
    }

    public View getView() {
        return view;
    }

    public String getMessage() {
        return message;
    }
}
