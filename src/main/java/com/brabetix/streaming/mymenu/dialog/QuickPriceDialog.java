/*
 * Inflates a price stepper panel that edits a price field owned by the host screen. The minus and
 * plus buttons move currentPrice by a fixed spread or by a price-dependent tick, and clamp it to
 * the floor and ceiling carried in smartPrice; each change is written to both the middle button
 * and the attached EditText. The host calls setupQuickPriceDialog to attach the EditText, then
 * setupSmartPrice to set the decimal count and install the step listeners.
 * setSpreadFromConstraints sets the step size, and an empty column array there removes all three
 * step listeners until setupSmartPrice runs again. Closing the panel or losing its focus copies
 * the shown price into the field and hides the panel.
 */
package com.brabetix.streaming.mymenu.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.brabetix.r2d2.message.Packet;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.DecimalUtil;

public class QuickPriceDialog extends FrameLayout {
    public int currentSide;
    /**
     * Fixed step for the minus and plus buttons; zero or less makes the step come from tickSize
     * instead.
     */
    public double spread;
    /**
     * Number of decimals used to format, parse and scale prices; set by setupSmartPrice.
     */
    byte priceDigit;
    /**
     * Price the stepper moves and displays; refreshPriceDisplay writes it into the middle button
     * and the attached field.
     */
    public double currentPrice;
    
    Button closeButton;
    Button minusButton;
    Button plusButton;
    Button currentPriceButton;
    EditText priceInput; 
    Context context;
    public Packet smartPrice;
    Activity hostActivity;
    View firstBidRow;
    View nextFocusView;
    ImageView clearButton;
    ScrollView parentScroll;
    int mode = 0;

    
    public void setMode(int i){
        this.mode = i;
    }
    
    /**
     * Inflates bs_quick_price into this layout and caches the close, minus, plus and current-price
     * buttons; the other two constructors do the same, so the view works from code or from XML.
     * Listeners are added later by setupQuickPriceDialog and setupSmartPrice.
     */
    public QuickPriceDialog(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bs_quick_price, this);
        
        closeButton = (Button)this.findViewById(R.id.close_btn);
        minusButton = (Button)this.findViewById(R.id.minus_price);
        plusButton = (Button)this.findViewById(R.id.plus_price);
        currentPriceButton = (Button)this.findViewById(R.id.current_price);
    }

    public QuickPriceDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bs_quick_price, this);
        
        closeButton = (Button)this.findViewById(R.id.close_btn);
        minusButton = (Button)this.findViewById(R.id.minus_price);
        plusButton = (Button)this.findViewById(R.id.plus_price);
        currentPriceButton = (Button)this.findViewById(R.id.current_price);
    }

    public QuickPriceDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bs_quick_price, this);
        
        closeButton = (Button)this.findViewById(R.id.close_btn);
        minusButton = (Button)this.findViewById(R.id.minus_price);
        plusButton = (Button)this.findViewById(R.id.plus_price);
        currentPriceButton = (Button)this.findViewById(R.id.current_price);
    }
    
    /**
     * Attaches the EditText the panel edits, which must happen before any step, current-price or
     * clear click because those handlers use priceInput. Both the close button and a loss of focus
     * on the panel end in commitAndHide.
     */
    public void setupQuickPriceDialog(EditText priceInput, Activity activity){
        this.hostActivity = activity;
        this.priceInput = priceInput;
        
        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                commitAndHide();
            }
        });

        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    commitAndHide();
                }
            }
        });
    }
    
    public void setupSmartPrice(Packet smartPrice) {
        this.smartPrice = smartPrice;
        if(this.smartPrice != null){
            if(smartPrice.variant == 0){
                // With variant 0, an extraA of zero falls back to 2 decimals; any other variant
                // takes extraA as it is. For example, variant 0 with extraA 0 gives 2, while
                // variant 1 with extraA 0 gives 0.
                this.priceDigit = this.smartPrice.extraA == 0 ? 2 : (byte)this.smartPrice.extraA;
            }else{
                this.priceDigit = (byte)this.smartPrice.extraA;
            }
        }
        // The step listeners are installed here, so calling setupSmartPrice again re-attaches them
        // after setSpreadFromConstraints has removed them.
        setupEventListener();
    }
    
    /**
     * Replaces the click listeners of the three buttons; the step handlers act only while
     * priceInput is set and enabled.
     */
    public void setupEventListener() {
        minusButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(priceInput != null && priceInput.isEnabled() == true){
                    // Any exception inside, for example from a null smartPrice, is swallowed and
                    // skips the display refresh.
                    try{
                        // Worked example: with spread 0 and price 2.00, tickSize gives 0.02, so
                        // the price becomes 1.98; with spread 0.5 it would become 1.50.
                        if(QuickPriceDialog.this.spread > 0){
                            new StringBuilder("Spread1:").append(QuickPriceDialog.this.spread);
                            currentPrice =  currentPrice - spread;
                        }else{
                            new StringBuilder("Spread2:").append(tickSize(currentPrice));
                            currentPrice =  currentPrice - tickSize(currentPrice);
                        }
                        new StringBuilder("Floor:").append(smartPrice.priceBlock.floorPrice);
                    
                    // The floor is scaled with priceDigit decimals; a step that lands below it
                    // snaps exactly to the floor, so further presses stay there.
                    if(currentPrice < DecimalUtil.scaledValue(smartPrice.priceBlock.floorPrice, priceDigit)){
                        currentPrice = DecimalUtil.scaledValue(smartPrice.priceBlock.floorPrice, priceDigit);
                    }
                    refreshPriceDisplay();
                    }catch(Exception e){}
                }

            }
        });
        plusButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(priceInput != null && priceInput.isEnabled() == true){
                    try{
                        if(QuickPriceDialog.this.spread > 0){
                            new StringBuilder("Spread1:").append(QuickPriceDialog.this.spread);
                            currentPrice =  currentPrice + spread;
                        }else{
                            new StringBuilder("Spread2:").append(tickSize(currentPrice));
                            // The tick is chosen from the price before the step: 1.99 plus
                            // tickSize(1.99) = 0.01 gives 2.00, and the next press then adds 0.02.
                            currentPrice =  currentPrice + tickSize(currentPrice);
                        }
                        new StringBuilder("Ceiling:").append(smartPrice.priceBlock.ceilingPrice);
                        // A step above the scaled ceiling snaps exactly to the ceiling.
                        if(currentPrice > DecimalUtil.scaledValue(smartPrice.priceBlock.ceilingPrice, priceDigit)){
                            currentPrice = DecimalUtil.scaledValue(smartPrice.priceBlock.ceilingPrice, priceDigit);
                        }
                        refreshPriceDisplay();
                    }catch(Exception e){}
                }
            }
        });
        currentPriceButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Rewrites the field from currentPrice when it is enabled, then moves focus to the
                // view whose id is the field's next-focus-forward id, looked up from the root
                // view; if no such view is found, focus stays where it is.
                if(priceInput.isEnabled() == true){
                    refreshPriceDisplay();
                }
                View next = QuickPriceDialog.this.getRootView().findViewById(priceInput.getNextFocusForwardId());
                new StringBuilder("Price Next Focus: ").append(next);
                if(next != null){
                    next.requestFocus();
                }
            }
        });
    }
    
    /**
     * Maps a price to its step, with inclusive lower bounds: below 2 gives 0.01, [2,5) gives 0.02,
     * [5,10) gives 0.05, [10,25) gives 0.10, [25,100) gives 0.25, [100,200) gives 0.50, [200,400)
     * gives 1.00 and [400,10000) gives 2.00. Exactly 100 gives 0.50. Anything else, including
     * 10000 and NaN (which fails every comparison), gives 10.00.
     */
    private static double tickSize(double price){
        // Price Step
        double tickSize;
        if(price<2) { tickSize = 0.01; } else 
        if((2<price || 2 == price) && price<5) { tickSize = 0.02; } else 
        if((5<price || 5 == price) && price<10) { tickSize = 0.05; } else
        if((10<price || 10 == price) && price<25) { tickSize = 0.10; } else
        if((25<price || 25 == price) && price<100) { tickSize = 0.25; } else
        if((100<price || 100 == price) && price<200) { tickSize = 0.50; } else
        if((200<price || 200 == price) && price<400) { tickSize = 1.00; } else
        if((400<price || 400 == price) && price<10000) { tickSize = 2.00; } else
        { tickSize = 10.00; }
        return tickSize;
    }
    
    /**
     * Reads the spread from the fourth column (index 3), so an array of one to three columns gives
     * spread 0 and steps then use tickSize. A null or empty array sets the price to NaN, drops
     * smartPrice and removes the three step listeners.
     */
    public void setSpreadFromConstraints(String[] rawColumns){
        spread = 0;
        if(rawColumns != null && rawColumns.length > 0)
        {
            spread = rawColumns.length > 3 ? parsePrice(rawColumns[3]) : 0;            
        }else{
            this.currentPrice = Double.NaN;
            this.smartPrice = null;
            this.spread = 0;
            minusButton.setOnClickListener(null);
            plusButton.setOnClickListener(null);
            currentPriceButton.setOnClickListener(null);
        }

    }
    
    /**
     * Input that cannot be parsed, including null, yields 0, which setSpreadFromConstraints then
     * treats as having no spread.
     */
    private static double parsePrice(String v) {
        double result = 0;
        try {
            result =  Double.parseDouble(v);
        } catch (Exception ex) {
            
        }
        return result;
    }
    /**
     * Formats currentPrice with priceDigit decimals into the middle button and the field, and puts
     * the cursor at the end of the field. Minus stays enabled only while the price is above the
     * scaled floor, and plus only while it is below the scaled ceiling. Both are disabled when
     * currentPrice equals -2.147483648E9. smartPrice must be non-null here.
     */
    private void refreshPriceDisplay(){
        new StringBuilder("Current Price: ").append(currentPrice);
        new StringBuilder("Price Digit: ").append(priceDigit);
        double price = (currentPrice == Double.NaN ? Double.NaN : currentPrice);
        Button btn = (Button)this.findViewById(R.id.current_price);
        btn.setText(DecimalUtil.formatDecimals(price, priceDigit));
        this.findViewById(R.id.minus_price).setEnabled(currentPrice == -2.147483648E9 ? false : currentPrice > DecimalUtil.scaledValue(smartPrice.priceBlock.floorPrice, priceDigit));
        this.findViewById(R.id.plus_price).setEnabled(currentPrice == -2.147483648E9 ? false : currentPrice < DecimalUtil.scaledValue(smartPrice.priceBlock.ceilingPrice, priceDigit));
        priceInput.setText(DecimalUtil.formatDecimals(price, priceDigit));
        priceInput.setSelection(priceInput.getText().length());
    }
    
    public void setPostion(){
        int[]  viewRawLocation = new int[2];
        int[]  viewRawLocation2 = new int[2];
        priceInput.getY();
        priceInput.getLocationOnScreen(viewRawLocation);
        priceInput.getRootView().findViewWithTag("bs_outer_equity");
        priceInput.getRootView().findViewWithTag("bs_outer_equity").getScrollY();
        priceInput.getRootView().findViewWithTag("bs_outer_equity").getLocationOnScreen(viewRawLocation2);
    }
    
    
    /**
     * Parses the field text with priceDigit decimals; empty text gives NaN.
     */
    private double getPriceFromAttachedView(){
          return this.priceInput.getText().length() > 0 ? DecimalUtil.parseDecimals(this.priceInput.getText().toString(), this.priceDigit) : Double.NaN;
    }
    
    /**
     * Copies the middle button's text into the field only when both are non-empty, so a field the
     * user has emptied stays empty. It then hides the panel with GONE, which also gives up its
     * layout space.
     */
    public final void commitAndHide(){
        String temp = currentPriceButton.getText().toString();
        if(temp.length() > 0){
            if(priceInput.getText().length() > 0){
                priceInput.setText(temp);
            }
        }
        this.setVisibility(View.GONE);
    }
    
    public void setNextFocusView(View view){
        this.nextFocusView = view;
    }
    /**
     * Clicking the given image empties the attached field, so setupQuickPriceDialog must have run
     * before the first click.
     */
    public void setClearButton(ImageView view){
        this.clearButton = view;
        this.clearButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                priceInput.setText("");
            }
        });
    }
    
    public void setParentScroll(ScrollView scroll){
        this.parentScroll = scroll;
    }

    public void setFirstBidRow(View view){
        this.firstBidRow = view;

    }
    
    
    
    
    public void setCurrentSide(int i){
        this.currentSide = i;
    }
    public byte getPriceDigit(){
        return this.priceDigit;
    }

}
