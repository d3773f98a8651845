/*
 * A quick-volume overlay that opens above the EditText instead of below it. It swaps in a
 * different background drawable and calls the listener's onShown after becoming visible.
 */
package com.brabetix.streaming.buysell.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brabetix.streaming.tns.R;

public class QuickVolumeDialogTop extends QuickVolumeDialog
{
	public QuickVolumeDialogTop(Context context) {
		super(context);
	}

	public QuickVolumeDialogTop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QuickVolumeDialogTop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void show() {
		findViewById(R.id.quick_volume_frame).setBackgroundResource(R.drawable.quick_bg_down_left);
		setupSmartVol(order);
		this.setVisibility(View.VISIBLE);
		if( listener!=null){
			listener.onShown();
		}
	}

	@Override
	public void setPosition() {
		PositionCalculator c = new PositionCalculator(editText, tag);
		// Subtracting the field and overlay heights puts the overlay's bottom at the field's top.
		// Example: field top 200 and height 50 with overlay height 120 gives 200 + 50 - 170 = 80.
		setY(c.calculateY(-(editText.getHeight() + this.getHeight())));
	}

}
