package com.brabetix.streaming.buysell.dialog;

import android.view.View;

/**
 * Computes a Y that places a view just below the anchor. Y is relative to the view found by tag in
 * the anchor's root. If no view has that tag, calculateY throws.
 */
public final class PositionCalculator
{
	// view that is used as anchor
	private View anchor;
	private Object tag;

	public PositionCalculator(View anchor, Object tag ){
		this.anchor = anchor;
		this.tag = tag;
	}

	public float calculateY(float extraHeight) {
		
		float rootY = 0;
		int[] location = new int[2];
				
		View otherRootY = anchor.getRootView().findViewWithTag(tag);  
		otherRootY.getLocationOnScreen(location);
		// y position of the tagged view on screen
		rootY = location[1];
				
		// current screen location of the anchor
		anchor.getLocationOnScreen(location);
				
		// y of the anchor relative to the tagged view
		float offsetY = location[1] - rootY ;
				
		// relative y of the anchor + its height
		float y = offsetY + anchor.getHeight();
		// Example: tagged view at screen y 200, anchor at 500 with height 60, gives 360 plus
		// extraHeight.
		return y + extraHeight;
		
	}
	
}
