package com.brabetix.streaming.view.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Regroups an EditText's number in US style, such as "1,234.5", after each edit and keeps the
 * cursor at the same place among the digits.
 */
public class NumberTextWatcher implements TextWatcher {

	private DecimalFormat decimalFormat;
	private DecimalFormat integerFormat;
	private String previousText;
	private String changedText;
	private boolean hasDecimal;
	private int cursorPos;
	private EditText editText;
	boolean deleting;
	boolean separatorOnlyEdit;
	int rawLength;
	int formattedLength;
	String newDigits;
	String oldDigits;
	StringBuilder rawText;
	String plainText;
	Number parsedValue;

	/**
	 * Up to two fraction digits are kept, and the point is always shown, so a just-typed trailing
	 * "." survives formatting.
	 */
	public NumberTextWatcher(EditText editText) {
		// Note: locale must be explicitly specified to US English
		decimalFormat = new DecimalFormat("#,###.##", new DecimalFormatSymbols(Locale.US));
		decimalFormat.setDecimalSeparatorAlwaysShown(true);
		// Int format without decimal
		integerFormat = new DecimalFormat("#,###", new DecimalFormatSymbols(Locale.US));
		this.editText = editText;
		hasDecimal = false;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Detached so that setText below does not re-enter this watcher. It is reattached even
		// when parsing fails.
		editText.removeTextChangedListener(this);
		try {
			// Get text from field
			rawText =  new StringBuilder(editText.getText().toString());
			// Find out how long it is before we do any edits
			rawLength = rawText.length();
			oldDigits = previousText.replace(",", "");
			newDigits = changedText.replace(",", "");
			deleting = (previousText.length() - changedText.length()) > 0;
			// True when the edit removed only a comma and left the digits unchanged.
			separatorOnlyEdit = previousText.contains(",") && (oldDigits.equals(newDigits));
			// If the user is trying to delete a comma, delete the number to the left instead
			if (deleting && separatorOnlyEdit && cursorPos > 0) {
				rawText.deleteCharAt(cursorPos - 1);
			}

			plainText = rawText.toString().replace(",", "");
			hasDecimal = rawText.toString().contains(".");

			// Now parse the number with the decimal separator as a decimal point, and format
			parsedValue = decimalFormat.parse(plainText);
			// Only text that contains "." keeps a point: "1234" becomes "1,234" and "1234."
			// becomes "1,234.".
			if (hasDecimal) {
				// Keep the fraction digits as typed (up to the maximum), so "1.0" does not become "1."
				decimalFormat.setMinimumFractionDigits(Math.min(plainText.length() - plainText.indexOf('.') - 1, decimalFormat.getMaximumFractionDigits()));
				plainText = decimalFormat.format(parsedValue);
			}
			else				plainText = integerFormat.format(parsedValue);
			// Set the text back on the field
			editText.setText(plainText);
			// Calculate the new edit position and ensure it is within bounds
			formattedLength = editText.getText().length();
			// Shifts the cursor by the commas added or removed. Typing a fifth digit turns "1234"
			// into "12,345", one character longer, so the cursor moves one place right.
			cursorPos = cursorPos + (formattedLength - rawLength);
			if (cursorPos > 0 && cursorPos <= editText.getText().length()) {
				editText.setSelection(cursorPos);
			} else if (cursorPos <= 0) {
				// Keep the current selection
				editText.setSelection(editText.getSelectionStart());
			} else {
				// Positioned off the end, so put it just before (usually because of a deletion)
				editText.setSelection(cursorPos - 1);
			}
		} catch (Exception e) {
			// Text that cannot be parsed is left as typed
		}

		editText.addTextChangedListener(this);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,	int count, int after) {

		previousText = editText.getText().toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		changedText = editText.getText().toString();
		// Position just after the inserted text.
		cursorPos = start + count;
	}
}
