/*
 * Relays every edit of a search EditText to a FilterListener as the full current text, so the
 * listener can refilter on each keystroke; the before and after callbacks do nothing.
 */
package com.brabetix.streaming.view.indexable;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * TextWatcher that passes each text change of an EditText on to a {@link FilterListener}.
 */
public final class SearchTextWatcher implements TextWatcher{
    
	private final FilterListener adapter;
	private final EditText editText;
	
	public interface FilterListener{
		void onFilter(String filterText);
	}
	
	public SearchTextWatcher(EditText et, FilterListener l){
		this.editText = et;
		adapter = l;
	}
	
	@Override
    public final void afterTextChanged(Editable s) { }
	
	@Override
    public final void beforeTextChanged(CharSequence sequence, int start, int before, int count) {}
	
	@Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Sends the whole text, not just the changed span, so clearing the field delivers an empty
		// string.
		adapter.onFilter(s.toString());
    }
}
