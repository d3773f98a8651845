/*
 * Validation outcome: a pass flag, the failing view (may be null) and the message to show.
 */
package com.brabetix.streaming.mymenu.condidgw.presenter;

import android.view.View;

public final class ValidationResult {

	public boolean valid;
	public View view;
	public String message;

	public ValidationResult(boolean valid, View view, String message) {
		this.valid = valid;
		this.view = view;
		this.message = message;
	}
}
