/*
 * An auto-complete field with a clear icon in its right compound drawable slot, whose drop-down is
 * fed only by a SuggestAdapter built through setAdapter(int, ArrayList). The standard setAdapter
 * does nothing and getAdapter returns that SuggestAdapter, so it is the one list source. On
 * gaining focus, the adapter's shownItems list is refilled from its recent or allSymbols lists and
 * the drop-down opens, while the clear icon follows focus and text. Touches outside the icon go to
 * a caller's listener, which the overridden setOnTouchListener keeps.
 */
package com.brabetix.streaming.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filterable;
import android.widget.ListAdapter;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.buysell.adapter.SuggestAdapter;
import com.brabetix.streaming.view.StreamingAutoCompleteThemeText;
import com.brabetix.streaming.view.indexable.SearchTextWatcher;

import java.util.ArrayList;

public class ClearableAutoCompleteTextView1 extends StreamingAutoCompleteThemeText implements
		View.OnTouchListener,
		SearchTextWatcher.FilterListener {

	boolean allowFreeText;
	boolean requireSelection;
	public boolean equityOnly;
	public boolean derivOnly;
	boolean showDropDownOnFocus;

	String 	lastSymbol;

	/**
	 * Null until setAdapter(int, ArrayList) runs; until then onFocusChanged leaves the list alone.
	 */
	private SuggestAdapter suggestAdapter;

	// The image we defined for the clear button

	private Drawable clearIcon;

	private ClearListener listener;

	// Needed to track when the clear button is touched
	// Differentiates between this listener and the users
	// If they declare one

	private View.OnTouchListener touchListener;

	public interface ClearListener {
	}

	public void setListener(final ClearListener aListener) {
		listener = aListener;
	}

	public ClearableAutoCompleteTextView1(Context context) {
		super(context);
		initView();

	}

	public ClearableAutoCompleteTextView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		this.readStyleAttributes(context, attrs);
	}

	public ClearableAutoCompleteTextView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
		this.readStyleAttributes(context, attrs);
	}

	private void readStyleAttributes(Context context, AttributeSet attrs) {

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				StreamingResources.Styleables.ClearableAutoCompleteTextView, 0, 0);

		try {
			// Same styleable and indices as ClearableAutoCompleteTextView; the one-argument
			// constructor skips this step.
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
	public void setOnTouchListener(final View.OnTouchListener t) {
		touchListener = t;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Same hit test as the other clearable fields: touches in the icon-wide strip inside the
		// right padding are consumed, and on release the text is emptied.
		if (getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
			clearIcon.setAlpha(70);

			if (event.getAction() == MotionEvent.ACTION_UP) {
				clearIcon.setAlpha(0);
				this.setText("");
			}
			return true;
		}
		else if (touchListener != null) {
			return touchListener.onTouch(v, event);
		} else {
			return false;
		}
	}

	public void setLastSymbol(final String lastSymbol) {
		this.lastSymbol = lastSymbol;
	}

	public String getLastSymbol() {
		return lastSymbol;
	}

	@Override
	public final void onFilter(final String charSequence) {

		// Unlike ClearableAutoCompleteTextView, filtering here only toggles the icon and never
		// swaps adapters.
		if (isFocused()) {
			setClearIconVisible(isNotEmpty(charSequence));
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);

		final String input = getText().toString().trim();
		final SuggestAdapter adapter = suggestAdapter;

		// Runs on gaining focus with an adapter set. shownItems is emptied, then refilled with
		// recent when the trimmed input is empty and recents exist; otherwise a non-empty input is
		// passed to the adapter's filter and allSymbols is added. With input "AB" and three
		// recents, the filter gets "AB" and shownItems gets all symbols.
		if (focused && adapter != null) {
			if (input != null) {
				adapter.shownItems.clear();
				if(adapter.recent.size()>0 && input.length()<=0) {
					adapter.shownItems.addAll(adapter.recent);
				}else {
					if (input.trim().length() > 0) {
						adapter.getFilter().filter(input);
					}
					adapter.shownItems.addAll(adapter.allSymbols);
				}
			}
			this.showDropDown();
		}
		// Icon handling runs on both gain and loss of focus, with or without an adapter, and
		// losing focus always hides the icon.
		if (focused) {
			setClearIconVisible(isNotEmpty(this.getText()));
		} else {
			setClearIconVisible(false);
		}
	}

	public void setAdapter(int itemRes, ArrayList<String> dataList) {
		// The new adapter is stored before it is handed to the superclass, so getAdapter and
		// onFocusChanged see it.
		super.setAdapter(suggestAdapter = new SuggestAdapter(getContext(), itemRes, dataList));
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
		// The icon starts hidden; the bounds set above are needed because setCompoundDrawables
		// does not measure the drawable.
		this.setClearIconVisible(false);

		// Call our onTouch method defined below
		super.setOnTouchListener(this);

		// Listen for every keypress
		this.addTextChangedListener(new SearchTextWatcher(this, this));
	}

	protected void setClearIconVisible(final boolean visible) {
		final Drawable x = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], x, getCompoundDrawables()[3]);
	}

	public void setIsEquityOnly(final boolean value) {
		equityOnly = value;
	}

	public void setIsDerivOnly(final boolean value) {
		derivOnly = value;
	}

	@Override
	public SuggestAdapter getAdapter() {
		return suggestAdapter;
	}

	private static boolean isNotEmpty(CharSequence s) {
		return s != null && s.length() != 0;
	}

	// Only the suggestion adapter set via setAdapter(int, ArrayList) is used
	@Override public <T extends ListAdapter & Filterable> void setAdapter(T adapter) { }
}
