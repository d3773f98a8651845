package com.brabetix.streaming.view.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brabetix.streaming.view.StreamingEditText;
import com.brabetix.streaming.view.indexable.SearchTextWatcher;

/**
 * Edit text with a clear icon in the right drawable slot. It reads no styled attributes.
 */
public class ClearableEditTextView extends StreamingEditText implements
		View.OnFocusChangeListener,
		View.OnTouchListener,
		SearchTextWatcher.FilterListener {

	// The image we defined for the clear button

	private Drawable clearIcon;

	/** The clear icon appears only on views that turn this on. */
	public boolean showClearIcon;

	private EditClearListener listener;

	// Needed to track when the clear button is touched
	// Differentiates between this listener and the users
	// If they declare one

	private View.OnTouchListener touchListener;
	private OnFocusChangeListener focusListener;

	public interface EditClearListener {
	}

	public void setListener(final EditClearListener aListener) {
		listener = aListener;
	}

	public ClearableEditTextView(Context context) {
		super(context);
		initView();
	}

	public ClearableEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ClearableEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener t) {
		touchListener = t;
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener f) {
		focusListener = f;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The hit zone is the icon's width inside the right padding. Touches there are always
		// consumed, and the text is cleared only on ACTION_UP.
		if (getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
			clearIcon.setAlpha(70);

			if (event.getAction() == MotionEvent.ACTION_UP) {
				clearIcon.setAlpha(-70);
				Drawable x = clearIcon;
				// The icon is put back in the right slot before the text is cleared.
				setCompoundDrawables(getCompoundDrawables()[0],
						getCompoundDrawables()[1], x, getCompoundDrawables()[3]);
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

	@Override
	public final void onFilter(final String text) {

		if (this.isFocused()) {
			this.setClearIconVisible(isNotEmpty(text));
		}
	}

	private void initView() {
		// Fetch the clear icon from Compound Drawables
		this.clearIcon = getCompoundDrawables()[2];

		// If there are no icons (no icon defined in XML) then add a default one
		if (clearIcon == null) {
			// The default icon keeps its own alpha; no initial alpha is applied here.
			clearIcon = getResources().getDrawable(android.R.drawable.presence_offline);            // from system file

		}

		// This does mean that we can't place other icons
		// in the drawableRight position otherwise this
		// one will disappear
		this.clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		this.setClearIconVisible(false);

		// Call our onTouch method defined below
		super.setOnTouchListener(this);

		// Sometimes this is needed to catch the change
		super.setOnFocusChangeListener(this);

		// Listen for every keypress
		this.addTextChangedListener(new SearchTextWatcher(this, this));

	}

	protected void setClearIconVisible(boolean visible) {
		final Drawable x = visible && showClearIcon ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], x, getCompoundDrawables()[3]);
	}


}
