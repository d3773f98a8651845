/*
 * Draws a bar chart of book-item quantities under a three-line horizontal grid, with abbreviated
 * value labels on the left. Data enters through setData, which sums adjacent pairs, or setData2,
 * which keeps the given list. Both take the maximum and call computeScale, which turns the screen
 * size, dimension resources and the fitToScreen flag into margins, bar width and the vertical
 * range. onLayout repeats that scaling and invalidates, and onDraw reads the resulting fields to
 * place labels, grid lines and bars. The size fields stay zero until setFitViewWidthHeight runs,
 * so it must be called before layout for the scaling to use real dimensions.
 */
package com.brabetix.streaming.view.graph;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brabetix.r2d2.message.BookItem;
import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VolumeGraph extends View {

	/**
	 * Quantities being charted: either a summed copy built by setData or the caller's own list
	 * kept by setData2.
	 */
	private List<BookItem> volumes;
	/**
	 * Vertical range used by yForVolume; minValue is always reset to 0 and maxValue is the
	 * rounded-up maximum.
	 */
	private float minValue;
	private float maxValue;
	private float bottomPadding;
	private float topPadding;
	private float leftMargin;
	private float margin;
	private float canvasHeight;
	private float availableWidth;
	
	private float gridWidth;
	
	/**
	 * Y coordinate of the chart baseline, equal to the view height minus both paddings; minValue
	 * maps here.
	 */
	private float bottomY;
	
	/**
	 * Value distance between grid lines, set to half the range, so the grid always has three
	 * lines.
	 */
	private float valueStep;
	private float gridHeight;
	
	private float unitHeight;
	private float barWidth;
	private boolean compact;
	
	private int layoutMode;
	/**
	 * Horizontal space of 15dp added at each gap point in drawVolumeBars.
	 */
	private float gapOffset;
	
	/**
	 * Screen size in pixels as scaled by setFitViewWidthHeight; both stay 0 until it runs, and
	 * computeScale sizes the chart from them.
	 */
	private int displayWidth;
	private int displayHeight;
	
	/**
	 * Fraction of unitHeight each bar takes: 0.1 after setData, 0.05 after setData2. It also
	 * decides where drawVolumeBars inserts gaps.
	 */
	private float barRatio;
	
	/**
	 * Read from attribute index 1 of the AreaGraph styleable; selects the larger layout and
	 * rescaling through setData2.
	 */
	private boolean fitToScreen;
	
	public VolumeGraph(Context context) {
        super(context);
    }

    public VolumeGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Only attribute index 1 is read. The initial computeScale with a maximum of 0 gives a 0
        // to 2.5 range, so onDraw has usable scale fields before any data arrives.
        TypedArray typedArray = context.getResources().obtainAttributes(attrs, StreamingResources.Styleables.AreaGraph);
        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == 1) {
                fitToScreen = typedArray.getBoolean(attr, false);
            }

        }
        typedArray.recycle();
        
        computeScale(0,false);
    
    }

    public VolumeGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        TypedArray typedArray = context.getResources().obtainAttributes(attrs, StreamingResources.Styleables.AreaGraph);
        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == 1) {
                fitToScreen = typedArray.getBoolean(attr, false);
            }
        }
        typedArray.recycle();
        
        computeScale(0,false);
    
    }
    
    /**
     * Sizes the view to the full screen width and one seventh of the height, or a quarter in fit
     * mode. The compound assignment truncates the quarter back to an int.
     */
    public void setFitViewWidthHeight(){
    	DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    	displayWidth = displayMetrics.widthPixels;
    	displayHeight = displayMetrics.heightPixels;
    	if(fitToScreen == false){
    		displayHeight /= 7;
    	}else{
    		displayHeight *= 0.25;
    	}
    	    	
    	setChartLayoutParam(displayWidth,displayHeight);
    }
    
    /**
     * Builds layout params of the parent's own type, and parents other than these three get no new
     * params. Under a RelativeLayout the view is also aligned to the parent bottom.
     */
    public void setChartLayoutParam(int width,int height){
    	if(getParent() instanceof FrameLayout){
			setLayoutParams(new FrameLayout.LayoutParams(width,height));
		}else if(getParent() instanceof LinearLayout){
			setLayoutParams(new LinearLayout.LayoutParams(width,height));
		}else if(getParent() instanceof RelativeLayout){
			RelativeLayout.LayoutParams layoutParam  = new RelativeLayout.LayoutParams(width,height);
			layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,R.id.graph_view);
			setLayoutParams(layoutParam);
		}
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	// Rescales on every layout. In fit mode setData2 reuses the stored list and resets
    	// barRatio to 0.05; otherwise the scale is rebuilt with the current compact flag and
    	// barRatio is left as it was.
    	if(volumes != null){
    		if(fitToScreen == true){
    			setData2(volumes, compact);
    		}else{
    			computeScale(maxVolume(volumes), compact);
    		}
		}else{
			computeScale(0,false);
		}
    	invalidate(); 	
    }
 
    @Override
    protected void onDraw(Canvas canvas) {    	 
	    
    	Paint textPaint = new Paint();
	    textPaint.setColor(getResources().getColor(R.color.txt_buy));
	    textPaint.setTextSize(dpToPx(12));
	    textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        
	    // Same count as drawGridLines, so each grid line gets one label. For example, maxValue
	    // 50,000 gives valueStep 25,000 and the labels 0, 25K and 50K.
	    int countPrice = (int) ((maxValue - minValue) / valueStep) + 1 ;
	    
	    for (int i = 0; i < countPrice; i++) {
	    	float priceUnit = valueStep*i;
	    	String val = null;	    
	    	DecimalFormat formatter = new DecimalFormat("#,##0");
    		// The thresholds are strict, so exactly 10,000 prints in full and exactly 1,000,000
    		// prints as 1,000K.
    		if(priceUnit > 1000000){
    			val = formatter.format(priceUnit/1000000)+"M";
    		}else if(priceUnit > 10000){	
    			 val = formatter.format(priceUnit/1000)+"K";
    		}else if(priceUnit > 0){			
    			val = formatter.format(priceUnit);
    		}else{
    			val = "0";
    		}
	    	
	    	Paint paint = new Paint();
	        paint.setTextSize(dpToPx(12));
	        Rect r1 = new Rect();
	        paint.getTextBounds(val, 0, val.length(), r1);
	        float width1 = r1.width();
	        float paddingTxt = dpToPx(3);
	        // The label ends 2dp left of leftMargin after 3dp of padding, which right-aligns the
	        // text against the grid.
	        width1 += paddingTxt;
	        
	        paint = new Paint();
	        paint.setTextSize(dpToPx(12));
	        r1 = new Rect();
	        paint.getTextBounds(val, 0, val.length(), r1);   
	        float height1 = r1.height();  
	        
	        // Adding half the text height centres the baseline-drawn label on its grid line. The
	        // step is truncated to long here, while the label text uses the float value.
	        float y = yForVolume(((long)valueStep) * i) +  height1/2;
	        	        
	        canvas.drawText(val, leftMargin - width1 - dpToPx(2) , y, textPaint);
	    }
	    drawGridLines(canvas);
	    if (volumes != null) {
	      drawVolumeBars(canvas);
	    }
    }
    
    private void drawVolumeBars(Canvas canvas) {
	    Paint paint = new Paint();    
	    paint.setColor(Color.parseColor(ThemeManager.getInstance().getColor(ThemeManager.ComponentColorKey.defaultText.toString())));	
	    paint.setStyle(Paint.Style.FILL);
	    
	    // An extra gap is inserted once after the 3 mark and once after the 6 mark
	    float gapOffsetTemp = 0f;
	    boolean isNegativeVolume = true;
	    boolean isInsertAtGap1 = false;
	    boolean isInsertAtGap2 = false;
	    for (int i = 0; i < volumes.size(); i++) {
	        // i*barRatio is how many units precede bar i, so with barRatio 0.1 the first gap lands
	        // near bar 30. The else-if stops both gaps from being added on the same bar.
	        if(i*barRatio >= 3 && isInsertAtGap1 == false){
	        	gapOffsetTemp += gapOffset;
	        	isInsertAtGap1 = true;
	        }else if((i+1)*barRatio > 6 && isInsertAtGap2 == false){
	        	gapOffsetTemp += gapOffset;
	        	isInsertAtGap2 = true;
	        }
	    	
	    	// Colours alternate per bar, starting with txt_buy at index 0; this replaces the theme
	    	// colour set above.
	    	if(isNegativeVolume){
    			paint.setColor(getResources().getColor(R.color.txt_buy));
    		}else{
    			paint.setColor(getResources().getColor(R.color.streaming_blue));
    		}
	    	isNegativeVolume = !isNegativeVolume;
    		
    		long vol = volumes.get(i).quantity;
    		
    		float left = (leftMargin + i * barWidth + gapOffsetTemp) ;
    		float top = yForVolume(vol); 
	        // One pixel is taken off the right edge so neighbouring bars stay visually separate.
	        float right = (leftMargin + (i + 1) * barWidth - 1 + gapOffsetTemp); 
	        float bottom = bottomY;
	        
	        canvas.drawRect(left, top, right, bottom, paint);	                 
	      }
    }
    
    private float yForVolume(long value) {
        // Linear map from value to y, with minValue at bottomY and maxValue at topPadding. With
        // bottomY 200, topPadding 20 and a range of 0 to 50,000, the value 25,000 gives 200 −
        // 0.5×180 = 110.
        return bottomY - ((value - minValue) / (maxValue - minValue) * (bottomY - topPadding));
    }
    
    private float dpToPx(float val){
    	return (val * getResources().getDisplayMetrics().density);		
    }
    
    private void drawGridLines(Canvas canvas) {
	    Paint paint = new Paint();
	    paint.setColor(Color.parseColor(ThemeManager.getInstance().getColor(ThemeManager.ThemeColorKey.imageTintColor.toString())));
	    paint.setStrokeWidth(1);

	    // Lines span gridWidth to the right of leftMargin, at the same values the labels use.
	    int numberOfGridLines = (int) ((maxValue - minValue) / valueStep) + 1;
	    for (int i = 0; i < numberOfGridLines ; i++) {
	      float y = yForVolume(((long)valueStep) * i );
	      float x1 = leftMargin;
	      float x2 = x1 + gridWidth;
	    	canvas.drawLine(x1, y, x2, y, paint);
	    	
	    }
	}
    
    public void setData(List<BookItem> volumes, boolean compact) {   
    	// Builds a new list in which each item sums an adjacent pair of quantities, and an odd
    	// final item stands alone. For example, 3, 5, 7 becomes 8, 7. The input list is not kept.
    	this.volumes = new ArrayList<BookItem>();    	    	
    	for (int i = 0; i < volumes.size() ; i+=2) {
			long vol1 = volumes.get(i).quantity;
			long vol2 = 0;
			if(i + 1 < volumes.size()){
				vol2 = volumes.get(i+1).quantity;
			}
			BookItem bookVol = new BookItem();
			bookVol.quantity = vol1 + vol2;
			this.volumes.add(bookVol);
		}
    	float maxVolume = maxVolume(this.volumes);
    	barRatio = 0.1f;
    	computeScale(maxVolume, compact);
    } 
    
    public void setData2(List<BookItem> volumes_, boolean compact) {
		
		// A null or empty argument keeps the previous list, which lets onLayout pass the stored
		// list back in. A non-empty list is stored as given.
		if(volumes_ != null && volumes_.size() > 0){
			volumes = volumes_;
		}
		// With no list at all the maximum is 0, which gives the default 0 to 2.5 range.
		float maxVolume = volumes != null ? maxVolume(volumes) : 0;
		barRatio = 0.05f;
		computeScale(maxVolume, compact);
	}
    
    public void setTestData(int mountOfItem){
		List<BookItem> volumes2 = new ArrayList<BookItem>();    	
		for (int i = 0; i < mountOfItem ; i++) {
    		
			BookItem volItem = new BookItem();
			// Random quantities from 0 up to just under 100,000, which setData then pairs and
			// sums.
			volItem.quantity = (long) (Math.random() * 100000);
			
			volumes2.add(volItem);
		}
		setData(volumes2, false);
    }
    
    private void computeScale(float maxVolume, boolean compact) {
    	 this.maxValue  = roundUpNiceValue(maxVolume);
         this.minValue = 0;
        
         // Top and bottom paddings come from the same dimension. The leftMargin read here is
         // replaced below by a fraction of the width.
         this.bottomPadding = getResources().getDimensionPixelOffset( R.dimen.index_sum_vol_graph_Y_pos);
         this.topPadding = getResources().getDimensionPixelOffset( R.dimen.index_sum_vol_graph_Y_pos );
         this.leftMargin = getResources().getDimensionPixelOffset( R.dimen.index_sum_vol_graph_x_pos );
         this.margin = getResources().getDimensionPixelOffset( R.dimen.vol_graph_margin );
         this.compact = compact;
             
         availableWidth = displayWidth;
         canvasHeight = displayHeight;
        
         // Fit mode trims 40dp plus the margin dimension and gives 12% of the rest to labels.
         // Otherwise the border padding is trimmed and 20% goes to labels.
         if(fitToScreen == true){
	        	 availableWidth -= dpToPx(40);
	        	 availableWidth -= margin;
	             leftMargin = availableWidth * (float)0.12;		
         }else{
        	 availableWidth -= getResources().getDimensionPixelOffset(R.dimen.fragment_border_padding);
	         leftMargin = availableWidth * (float)0.2;
         }
         gridWidth = availableWidth - leftMargin;
         
         float availableHeight = canvasHeight - topPadding - bottomPadding;
         
         // This is used as a y coordinate, so bars grow upward from here toward topPadding.
         bottomY = availableHeight;
        
         layoutMode = 2;         
         
         valueStep = (maxValue - minValue) / 2;
         gridHeight = (bottomY - topPadding) / ((int) ((maxValue - minValue) / valueStep ));
         
         // Compact mode splits the grid width into 10 units, otherwise 6.5. For example, gridWidth
         // 650 in non-compact mode gives unitHeight 100, and with barRatio 0.1 the bars are 10px
         // wide.
         if(compact){
	         unitHeight = gridWidth / 10f;
         }else{
	         unitHeight = gridWidth / 6.5f;
         }
         
         barWidth = unitHeight * barRatio;
        
         gapOffset = dpToPx(15);
         layoutMode = 2;
    }  
    
    private static float roundUpNiceValue(float value){
		// scale is the value's power of ten, so top is the leading part, from 1 up to but not
		// including 10 for values of at least 1. For example, 37,000 gives scale 4, top 3.7 and a
		// result of 50,000, while 120 gives 250.
		double scale = Math.abs(value) > 0.01 ? Math.floor(Math.abs(Math.log10(value))):0;
	
		float top = value / (float) Math.pow(10, scale);
		System.out.println("Vol Chart Sth: "+top);
		if (top <= 2.5)
			return (float) Math.pow(10, scale) * 2.5f;
		else if (top <= 5)
			return (float) Math.pow(10, scale) * 5f;
		else if (top <= 10)
			return (float) Math.pow(10, scale) * 10f;
		
		// Reached only when top matches no step, such as NaN from the logarithm of a negative
		// value.
		Log.e("Sum Error", "Sth Error");
		return -1;
	}
    
    private static long maxVolume(List<BookItem> volumes) {
        // Starting from Long.MIN_VALUE means an empty list returns it, and roundUpNiceValue then
        // falls through to -1.
        long max = Long.MIN_VALUE;
        for (int i = 0; i < volumes.size(); i++) {
          long vol = volumes.get(i).quantity;
          if (vol > max) {
            max = vol;
          }
        }
        return max;
      }
}
