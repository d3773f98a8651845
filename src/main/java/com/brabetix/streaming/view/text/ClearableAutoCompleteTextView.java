/*
 * An auto-complete field for symbols with a clear icon in its right compound drawable slot. Its
 * drop-down swaps between a list of recent symbols and the last adapter supplied from outside.
 * Focus, touch and filter callbacks choose between them: empty text gets a fresh ArrayAdapter over
 * RecentSymbols.getInstance().filterSuggestions(this), and non-empty text gets lastAdapter back.
 * The view registers itself as its own touch and focus listener, and the overridden setters keep
 * callers' listeners to be called after its own handling.
 */
package com.brabetix.streaming.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ListAdapter;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingAutoCompleteThemeText;
import com.brabetix.streaming.view.indexable.SearchTextWatcher;

public class ClearableAutoCompleteTextView extends StreamingAutoCompleteThemeText implements
		View.OnFocusChangeListener,
		View.OnTouchListener,
		SearchTextWatcher.FilterListener {

	boolean allowFreeText;
	boolean requireSelection;
	public boolean equityOnly;
	public boolean derivOnly;
	boolean showDropDownOnFocus;
	/** Set by a screen that lists the matches itself; the recent-symbols drop-down then stays closed. */
	public boolean selectorMode;

	String 	lastSymbol;

	// The image we defined for the clear button

	private Drawable clearIcon;

	// Needed to track when the clear button is touched
	// Differentiates between this listener and the users
	// If they declare one

	private View.OnTouchListener touchListener;
	private OnFocusChangeListener focusListener;

	private AutoCompleteClearListener listener;

	// Last adapter set from outside, and the adapter holding recent symbols
	private ArrayAdapter lastAdapter;
	private ArrayAdapter<String> symbolAdapter;

	public interface AutoCompleteClearListener {
	}

	public void setListener(final AutoCompleteClearListener aListener) {
		listener = aListener;
	}

	public ClearableAutoCompleteTextView(Context context) {
		super(context);
		initView();
	}

	public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		this.readStyleAttributes(context, attrs);
	}

	public ClearableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		this.readStyleAttributes(context, attrs);

	}

	private void readStyleAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				StreamingResources.Styleables.ClearableAutoCompleteTextView, 0, 0);

		try {
			// Attributes are read by index from the ClearableAutoCompleteTextView styleable, and
			// showDropDownOnFocus defaults to true here; a view built with the one-argument
			// constructor never reads attributes and keeps false.
			this.allowFreeText = a.getBoolean(4, false);
			this.requireSelection = a.getBoolean(0, false);
			this.equityOnly = a.getBoolean(2, false);
			this.derivOnly = a.getBoolean(1, false);
			this.showDropDownOnFocus = a.getBoolean(3, true);
		} catch (Exception e) {
			return;
		} finally {
			a.recycle();
		}
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {

		// Back while the suggestion list is open hides the keyboard, drops focus and consumes the
		// key; any other key, or Back with no popup, goes to the normal handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && isPopupShowing()) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(findFocus().getWindowToken(), 2);
			clearFocus();
			return true;

		} else {
			return super.onKeyPreIme(keyCode, event);
		}

	}


	@Override
	public void setOnTouchListener(View.OnTouchListener t) {
		// Only stored: initView registered this view with the superclass, and onTouch passes
		// touches outside the clear icon on to the stored listener.
		touchListener = t;
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener f) {
		focusListener = f;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The hit test counts only while the icon is shown, and it takes the icon-wide strip just
		// inside the right padding; with width 400, padding 16 and a 48 pixel icon, any x above
		// 336 hits. Every event in that strip is consumed, so neither the caller's listener nor
		// onTouchEvent sees it.
		if (getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
			clearIcon.setAlpha(70);

			if (event.getAction() == MotionEvent.ACTION_UP) {
				clearIcon.setAlpha(-70);
				this.setText("");
			}

			return true;

		}

		if (touchListener != null) {
			return touchListener.onTouch(v, event);
		} else {
			return false;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The icon shows only while the field is focused and holds text; losing focus always
			// hides it before the caller's listener is told.
			setClearIconVisible(isNotEmpty(this.getText()));
		} else {
			setClearIconVisible(false);
		}

		if (focusListener != null) {
			focusListener.onFocusChange(v, hasFocus);
		}
	}

	private static boolean isNotEmpty(CharSequence charSequence) {

		return !isEmpty(charSequence);
	}

	private static boolean isEmpty(CharSequence s) {
		return s == null || (s.length() == 0);
	}


	public void setLastSymbol(String lastSymbol) {
		this.lastSymbol = lastSymbol;
	}

	public String getLastSymbol() {
		return this.lastSymbol;
	}

	@Override
	public final void onFilter(final String text) {

		// Nothing changes while the field is unfocused.
		if (this.isFocused()) {
			this.setClearIconVisible(isNotEmpty(text));
			new StringBuilder("isNotEmpty= ").append(isNotEmpty(text)).append(", text= ").append(text);
			if (isNotEmpty(text)) {
				this.setAdapter(lastAdapter);

			} else {

				// With empty text and no recent symbols the current adapter is kept; otherwise a
				// new recents adapter is built from filterSuggestions(this) on each call.
				if(RecentSymbols.getInstance().recentSymbols.size() > 0){
					symbolAdapter = new ArrayAdapter<String>(getContext(), R.layout.autocomplete_item, RecentSymbols.getInstance().filterSuggestions(this));

					this.setAdapter(symbolAdapter);
					if (showDropDownOnFocus && !selectorMode) {
						this.showDropDown();
					}
				}

			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On a press with empty text the recents adapter is set and shown even when there are no
		// recent symbols, unlike onFocusChanged; the event then always continues to the
		// superclass.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(this.getText().toString().isEmpty()){
				symbolAdapter = new ArrayAdapter<String>(getContext(), R.layout.autocomplete_item, RecentSymbols.getInstance().filterSuggestions(this));
				this.setAdapter(symbolAdapter);
				if (showDropDownOnFocus && !selectorMode) {
					this.showDropDown();
				}
			}else {
				this.setAdapter(lastAdapter);
			}

		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);

		// Acts only when the view holds focus after the superclass has handled the change. Recents
		// win when any exist; otherwise lastAdapter is restored, and it stays null until an
		// outside ArrayAdapter has been set.
		if (this.isFocused()) {
			if(RecentSymbols.getInstance().recentSymbols.size()>0){
				symbolAdapter = new ArrayAdapter<String>(getContext(), R.layout.autocomplete_item, RecentSymbols.getInstance().filterSuggestions(this));
				this.setAdapter(symbolAdapter);
				if (showDropDownOnFocus && !selectorMode) {
					// A failure to show the drop-down is logged and not thrown, so focus handling
					// still completes.
					try {
						this.showDropDown();
					} catch (Exception e) {
						Log.e("Streaming", "AutoCompleteTextView onFocusChanged: ", e);
					}
				}
			}else {
				this.setAdapter(lastAdapter);
			}
		}
	}

	@Override
	public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
		// Remember adapters supplied from outside so they can be restored later
		if (adapter != symbolAdapter && (adapter instanceof ArrayAdapter)) {
			// The identity check keeps the recents adapter out of lastAdapter; adapters that are
			// not ArrayAdapters are still set but not remembered.
			lastAdapter = (ArrayAdapter) adapter;
		}

		super.setAdapter(adapter);
	}

	@SuppressWarnings("deprecation")
	private void initView() {

		this.allowFreeText = false;
		this.lastSymbol = "";

		// Fetch the clear icon from Compound Drawables
		this.clearIcon = getCompoundDrawables()[2];

		// If there are no icons (no icon defined in XML) then add a default one
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(android.R.drawable.presence_offline);            // from system file
			clearIcon.setAlpha(70);
		}

		// This does mean that we can't place other icons
		// in the drawableRight position otherwise this
		// one will disappear
		this.clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		// The icon starts hidden; setCompoundDrawables draws with the bounds set just above rather
		// than measuring the drawable.
		this.setClearIconVisible(false);

		// Call our onTouch method defined below
		super.setOnTouchListener(this);

		// Sometimes this is needed to catch the change
		super.setOnFocusChangeListener(this);

		// Listen for every keypress
		this.addTextChangedListener(new SearchTextWatcher(this, this));

		// Built here but not installed; init() or a focus, touch or filter event sets a recents
		// adapter.
		symbolAdapter = new ArrayAdapter<String>(getContext(), R.layout.autocomplete_item, RecentSymbols.getInstance().filterSuggestions(this));
	}

	protected void setClearIconVisible(boolean visible) {
		final Drawable x = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], x, getCompoundDrawables()[3]);
	}

	public void setIsEquityOnly(boolean value) {
		equityOnly = value;
	}

	public void setIsDerivOnly(boolean value) {
		derivOnly = value;
	}

	public final void init() {
		// Rebuilds the recents adapter from the current RecentSymbols and installs it; setAdapter
		// does not record it as lastAdapter.
		symbolAdapter = new ArrayAdapter<String>(getContext(), R.layout.autocomplete_item, RecentSymbols.getInstance().filterSuggestions(this));
		this.setAdapter(symbolAdapter);
	}
}
