/*
 * A FrameLayout overlay with four step buttons and a close button that adjusts a number typed into
 * a separate EditText. setupQuickVolumeDialog must run before the overlay is used. It stores the
 * host activity, the field and a view tag, and wires listeners. When the field gains focus the
 * overlay is positioned and shown and the keyboard is raised; losing focus hides it. show calls
 * setupSmartVol, which picks step sizes from the order packet or from mode and binds each button
 * to adjustVolume. adjustVolume parses the field, adds the step and writes the result back, never
 * going below zero.
 */
package com.brabetix.streaming.buysell.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetix.r2d2.message.Packet;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.text.NumberTextWatcher;

public class QuickVolumeDialog extends FrameLayout
{
	Context context;
	Activity activity;

	/**
	 * Read by show; when null, the step sizes come from mode instead of the packet's variant.
	 */
	public Packet order;
	Button closeButton;

	Button minusMoreButton;
	Button minusButton;
	Button plusButton;
	Button plusMoreButton;

	EditText editText;
	ImageView clearButton;
	String tag;

	/**
	 * Optional; the close button and QuickVolumeDialogTop.show both check it for null before
	 * calling it.
	 */
	protected QuickVolumeListener listener;

	/**
	 * Signed deltas passed to adjustVolume; the minus fields hold negative values, and the buttons
	 * display their absolute value.
	 */
	long minusStep;
	long plusStep;

	long minusBigStep;
	long plusBigStep;

	/**
	 * Consulted only when order is null: 1 or 2 selects steps of 1 and 10, and any other value
	 * selects 100 and 1000.
	 */
	int mode;
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Each constructor inflates bs_quick_volume into this view and looks up its buttons; editText,
	 * activity and tag stay null until setupQuickVolumeDialog is called.
	 */
	public QuickVolumeDialog(Context context) {
		super(context);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bs_quick_volume, this);

		closeButton = (Button) findViewById(R.id.vol_close_btn);

		minusButton = (Button) findViewById(R.id.vol_minus);
		plusButton = (Button) findViewById(R.id.vol_plus);

		minusMoreButton = (Button) findViewById(R.id.vol_minus_more);
		plusMoreButton = (Button) findViewById(R.id.vol_plus_more);
	}

	public QuickVolumeDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bs_quick_volume, this);

		closeButton = (Button) findViewById(R.id.vol_close_btn);

		minusButton = (Button) findViewById(R.id.vol_minus);
		plusButton = (Button) findViewById(R.id.vol_plus);

		minusMoreButton = (Button) findViewById(R.id.vol_minus_more);
		plusMoreButton = (Button) findViewById(R.id.vol_plus_more);
	}

	public QuickVolumeDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bs_quick_volume, this);

		closeButton = (Button) findViewById(R.id.vol_close_btn);

		minusButton = (Button) findViewById(R.id.vol_minus);
		plusButton = (Button) findViewById(R.id.vol_plus);

		minusMoreButton = (Button) findViewById(R.id.vol_minus_more);
		plusMoreButton = (Button) findViewById(R.id.vol_plus_more);
	}

	/**
	 * viewTag names the view that setPosition measures against, through PositionCalculator; that
	 * view is looked up from the field's root view.
	 */
	public void setupQuickVolumeDialog(final EditText editText, Activity hostActivity, String viewTag)
	{
		this.activity = hostActivity;
		this.editText = editText;
		this.tag = viewTag;

		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing focus fires the field's focus listener below, which hides the overlay
				// and the keyboard.
				editText.clearFocus();
				if( listener !=null){
					listener.onCloseClick();
				}
			}
		});

		this.editText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus) {
					// setPosition runs before the overlay becomes visible; show then calls
					// setupSmartVol, which positions it again.
					setPosition();
					show();
					// Depends on activity, so hostActivity passed to setupQuickVolumeDialog must
					// be non-null.
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(v, 0);
				} else {
					hide();
				}
			}
		});

		this.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int keyCode, KeyEvent event)
			{
				// Handles Next itself and skips only one disabled view; the second candidate gets
				// requestFocus whatever its enabled state.
				if (keyCode == EditorInfo.IME_ACTION_NEXT) {
					// move focus forward, skipping one disabled view
					View nextView = getRootView().findViewById(QuickVolumeDialog.this.editText.getNextFocusForwardId());

					if (nextView != null) {
						if (!nextView.isEnabled()) {
							nextView = getRootView().findViewById(nextView.getNextFocusForwardId());
						}
						if (nextView != null) {
							nextView.requestFocus();
						}
					}
					// Returning true consumes Next even when no target was found, so the default
					// focus move does not run.
					return true;
				}
				return false;
			}
		});

		this.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// The overlay losing its own focus also hides it and the keyboard.
				if (!hasFocus) {
					hide();
				}
			}
		});

		NumberTextWatcher numberTextWatcher = new NumberTextWatcher(this.editText);
		this.editText.addTextChangedListener(numberTextWatcher);

	}


	/**
	 * Commas are removed before parsing; an empty or unparsable field leaves vol at 0, so the step
	 * is added to zero. Example: "1,200" with step -100 gives 1100, while "50" with step -100
	 * gives -50, which is written as 0.
	 */
	public final void adjustVolume( long step)
	{
		long vol = 0;
		try {
			String valText = editText.getText().toString().replaceAll(",", "");
			vol = Long.parseLong(valText);
		}
		catch (Exception e)
		{}

		vol += step;

		if (vol >= 0) {
			editText.setText("" + vol);
		} else {
			editText.setText("0");
		}

		// Puts the cursor after the last digit of the new text.
		editText.setSelection(editText.getText().length());
	}

	/**
	 * Also repositions the overlay. With a packet, variant 0 selects steps of 100 and 1000, and
	 * any other variant selects 1 and 10.
	 */
	public void setupSmartVol(Packet order)
	{
		setPosition();

		if( order == null )
		{
			if (mode == 1 || mode == 2) {
				minusStep = -1;
				minusBigStep = -10;

				plusStep = 1;
				plusBigStep = 10;
			}
			else {
				minusStep = -100;
				minusBigStep = -1000;

				plusStep = 100;
				plusBigStep = 1000;
			}
		}
		else
		{
			if (order.variant == 0)
			{
				minusStep = -100;
				minusBigStep = -1000;

				plusStep = 100;
				plusBigStep = 1000;
			}
			else
			{
				minusStep = -1;
				minusBigStep = -10;

				plusStep = 1;
				plusBigStep = 10;
			}
		}

		// Labels show magnitudes, so minusStep -100 displays "100"; each listener reads its step
		// field at click time.
		minusButton.setText("" + Math.abs(minusStep));
		minusButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				QuickVolumeDialog.this.adjustVolume(QuickVolumeDialog.this.minusStep);
			}
		});

		plusButton.setText("" + Math.abs(plusStep));
		plusButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				QuickVolumeDialog.this.adjustVolume(QuickVolumeDialog.this.plusStep);
			}
		});

		minusMoreButton.setText("" + Math.abs(minusBigStep));
		minusMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				QuickVolumeDialog.this.adjustVolume(QuickVolumeDialog.this.minusBigStep);
			}
		});

		plusMoreButton.setText("" + Math.abs(plusBigStep));
		plusMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				QuickVolumeDialog.this.adjustVolume(QuickVolumeDialog.this.plusBigStep);
			}
		});
	}

	/**
	 * Unlike QuickVolumeDialogTop.show, this does not call listener.onShown.
	 */
	public void show() {
		setupSmartVol(order);
		this.setVisibility(View.VISIBLE);
	}

	/**
	 * Reaches activity through hideKeyboard, so setupQuickVolumeDialog must have run first.
	 */
	public final void hide() {
		hideKeyboard(editText);
		this.setVisibility(View.GONE);
	}

	/**
	 * Places the overlay at the field's bottom edge, measured from the tagged view. Example: a
	 * field at screen y 300 with height 50 and a tagged view at y 100 gives Y = 300 - 100 + 50 =
	 * 250.
	 */
	public void setPosition() {
		PositionCalculator c = new PositionCalculator(editText, tag);
		setY(c.calculateY(0));
	}

	/**
	 * Empties the field; a later adjustVolume then counts from 0.
	 */
	public void setClearButton(ImageView clearButton) {
		this.clearButton = clearButton;
		this.clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				editText.setText("");
			}
		});
	}

	private void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void setQuickVolumeDialogListener( QuickVolumeListener listener ){
		this.listener = listener;
	}

	/**
	 * onCloseClick comes from the close button; in this code onShown is raised only by
	 * QuickVolumeDialogTop.show.
	 */
	public interface QuickVolumeListener
	{
		void onCloseClick();
		void onShown();
	}

}
