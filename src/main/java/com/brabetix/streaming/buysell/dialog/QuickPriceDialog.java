/*
 * Shows a floating price-picker panel tied to an order's price field: it steps a price up or down
 * and writes it back into that field. setupQuickPriceDialog must run first, since it stores the
 * field and the activity and hooks the focus, click, editor and text events that open and close
 * the panel. setupSmartPrice then sets the instrument and its decimal count and arms the step
 * buttons. currentPrice is the shared state: typed text, instrument quotes and button steps all
 * write it, and updatePrice shows it and enables stepping only inside the instrument's floor and
 * ceiling.
 */
package com.brabetix.streaming.buysell.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.brabetix.r2d2.message.Packet;
import com.brabetix.streaming.buysell.pricing.PriceLoader;
import com.brabetix.streaming.buysell.pricing.TickSize;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.DecimalUtil;

public class QuickPriceDialog extends FrameLayout {

    Button closeButton;
    Button minusButton;

    Button plusButton;

    Button currentPriceButton;
    Context context;
    Activity activity;
    EditText priceField;
    View nextFocusView;
    public Packet targetInstrument;
    /**
     * Price in display units; NaN after reset, or when the field is empty and no instrument is
     * set.
     */
    public double currentPrice;
    /**
     * Decimal places used to scale raw integer prices and to format and parse text;
     * setupSmartPrice sets it.
     */
    byte priceDigit;
    /**
     * Step for the plus and minus buttons when above zero; at zero or below they step by TickSize
     * for the current price instead.
     */
    public double fixedSpread;
    ImageView clearButton;
    ScrollView parentScroll;
    View firstBidRow;
    /**
     * Set by the host; 3 selects the scroll-to-fit path on focus, the stop spacer and the up-right
     * background.
     */
    int mode;
    private int sblMode;
    String symbol;
    public void setMode(int mode) {
        this.mode = mode;
    }

    public QuickPriceDialog(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public QuickPriceDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public QuickPriceDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    /**
     * Every constructor calls this, so the four buttons exist before any setup method touches
     * them.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bs_quick_price, this);
        closeButton = (Button) findViewById(R.id.close_btn);
        minusButton = (Button) findViewById(R.id.minus_price);
        plusButton = (Button) findViewById(R.id.plus_price);
        currentPriceButton = (Button) findViewById(R.id.current_price);
    }

    /**
     * May stay null; each call site checks it before notifying.
     */
    protected QuickPriceDialogListener listener;

    /**
     * Needs to run before showDialog, hideDialog, the keyboard helpers or setupSmartPrice's
     * buttons are used, since all of them read priceField or activity.
     */
    public void setupQuickPriceDialog(final EditText priceEdit, final Activity activity, String symbol) {
        this.activity = activity;
        this.priceField = priceEdit;
        this.symbol = symbol;
        // Clearing focus runs the focus-loss branch below, which hides the panel; onHidden is then
        // also reported here.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                priceEdit.clearFocus();
                if (listener != null) listener.onHidden();
            }
        });
        priceField.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v , boolean hasFocus) {
                if (hasFocus) {
                    // In mode 3 the panel is only shown after the scroll view has moved so that it
                    // fits. First the stop spacer is made visible, then positions are read in a
                    // posted task, and the panel is shown in a second posted task after the
                    // scroll.
                    if (mode == 3 && parentScroll != null) {
                        parentScroll.findViewById(R.id.blank_area_for_stop).setVisibility(View.VISIBLE);
                        parentScroll.post(new Runnable() {
                            @Override
                            public void run() {
                                int[] oLoc = {0,0};
                                priceField.getLocationOnScreen(oLoc);
                                int[] root = {0,0};
                                if (parentScroll!=null) {
                                    if (mode == 1 || mode == 3) {
                                        parentScroll.getLocationOnScreen(root);
                                    } else {
                                        parentScroll.getLocationOnScreen(root);
                                    }
                                }
                                // Worked example: field top 600 and scroll top 100 on screen, with
                                // field height 50, give priceY 550. A panel height of 200 gives yy
                                // 750. A bid row at 1000 then gives scrollY 1000 − 100 − 750 =
                                // 150.
                                int priceY = oLoc[1]-(root[1])+priceField.getHeight();
                                int yy = priceY + getHeight();

                                // scroll so the dialog ends above the first bid row, or by a fixed offset
                                int scrollY = 400;
                                if (firstBidRow != null && firstBidRow.getVisibility() == View.VISIBLE) {
                                    int[] oLocRow = {0,0};
                                    firstBidRow.getLocationOnScreen(oLocRow);
                                    scrollY = oLocRow[1] - root[1] - yy;
                                }
                                parentScroll.smoothScrollTo(0 ,scrollY);
                                parentScroll.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setPosition();
                                        showDialog();
                                        showKeyboard(priceEdit);
                                        priceEdit.setSelection(priceEdit.getText().length());
                                    }
                                });
                            }
                        });
                    } else {
                        // Outside mode 3 the general spacer is shown and the panel opens at once,
                        // without scrolling.
                        if (parentScroll != null)   parentScroll.findViewById(R.id.blank_area).setVisibility(View.VISIBLE);
                        setPosition();
                        showDialog();
                        showKeyboard(v);
                        priceEdit.setSelection(priceEdit.getText().length());
                    }
                } else {
                    // Focus loss scrolls back to the top, hides the spacers (the stop spacer only
                    // in mode 3), hides the panel and notifies.
                    if (parentScroll != null) {
                        parentScroll.post(new Runnable() {
                            @Override
                            public void run() {
                                parentScroll.smoothScrollTo(0 , 0);
                            }
                        });
                        parentScroll.findViewById(R.id.blank_area).setVisibility(View.GONE);
                        if (mode == 3) {
                            parentScroll.findViewById(R.id.blank_area_for_stop).setVisibility(View.GONE);
                        }
                    }
                    
                    hideDialog();
                    if (listener != null) listener.onHidden();
                }
            }
        });
        // A tap on a field that already holds focus raises no focus change, so taps reopen the
        // panel here.
        priceField.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPosition();
                showDialog();
                showKeyboard(v);
            }
        });
        // Next moves focus to the field's forward view, found from the root view; the focus loss
        // then hides the panel. The action is consumed even when no such view exists.
        priceField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v , int actionId , KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    new StringBuilder("Enter / Next: ").append(priceEdit.getText().toString().trim());
                    View nextView = getRootView().findViewById(priceField.getNextFocusForwardId());
                    new StringBuilder("Price Next Focus: ").append(nextView);
                    if (nextView != null) {
                        nextView.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });

        priceField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s , int start , int count , int after) {
            }

            @Override
            public void onTextChanged(CharSequence s , int start , int before , int count) {
                // An empty field refills currentPrice from instrument quotes through
                // initCurrentPrice. updatePrice(false) leaves the field untouched, so this watcher
                // is not re-entered.
                String input = priceEdit.getText().toString();
                if (input.length() == 0) {
                    if (targetInstrument != null) {
                        new StringBuilder("targetInstrument: ").append(targetInstrument);
                        initCurrentPrice();
                        updatePrice(false);
                    } else {
                        currentPriceButton.setText("");
                    }
                    return;
                }
                try {
                    // Commas are removed before parsing, so "1,234.5" becomes 1234.5. Text that
                    // fails to parse keeps the previous currentPrice.
                    currentPrice = (input == null || input.length() <= 0) ? Double.NaN : Double.parseDouble(input.replace("," , ""));
                    updatePrice(false);
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The panel itself losing focus hides it, with no listener call.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v , boolean hasFocus) {
                if (!hasFocus) hideDialog();
            }
        });
    }

    /**
     * priceDigit rule: variant 0 uses extraA, or 2 when extraA is 0; variant 3 always uses 2; any
     * other variant uses extraA. A null instrument keeps the previous digits, but the step
     * listeners are still re-armed.
     */
    public void setupSmartPrice(Packet i) {
        this.targetInstrument = i;
        if (targetInstrument != null) {
        	if( targetInstrument.variant == 0 ){
        		 priceDigit = 2;
        		 if(targetInstrument.extraA != 0)
        		 {
        			 priceDigit = targetInstrument.extraA;
        		 }
        	}else if( targetInstrument.variant == 3){
        		priceDigit = 2;
        	}else {
	            priceDigit = targetInstrument.extraA;
        	}
        }
        setupEventListener();
    }

    /**
     * Step listeners registered here are removed by reset, so setupSmartPrice has to run again
     * after a reset before the buttons react.
     */
    public void setupEventListener() {
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (priceField != null && priceField.isEnabled()) {
                    // DOWN
                    try {
                        // Example: with a fixed spread of 0.05 and a scaled floor of 9.97, a price
                        // of 10.00 steps to 9.95 and is then raised to 9.97. Any failure is
                        // caught, and the field is then not rewritten.
                        if (fixedSpread > 0) {
                            new StringBuilder("Spread1:").append(fixedSpread);
                            currentPrice -= fixedSpread;
                        } else {
                            new StringBuilder("Spread2:").append(TickSize.tickSizeFor(currentPrice, false));
                            currentPrice -= TickSize.tickSizeFor(currentPrice, false);
                        }
                        new StringBuilder("Floor:").append(targetInstrument.priceBlock.floorPrice);
                        if (currentPrice < DecimalUtil.scaledValue(targetInstrument.priceBlock.floorPrice, priceDigit))
                            currentPrice = DecimalUtil.scaledValue(targetInstrument.priceBlock.floorPrice, priceDigit);
                        updatePrice(true);
                    } catch (Exception e) {
                    }
                }
            }
        });
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (priceField != null && priceField.isEnabled()) {
                    //UP
                    try {
                        // Mirrors the minus button: steps up by the spread or tick size, then caps
                        // at the scaled ceiling.
                        if (fixedSpread > 0) {
                            new StringBuilder("Spread1:").append(fixedSpread);
                            currentPrice += fixedSpread;
                        } else {
                            new StringBuilder("Spread2:").append(TickSize.tickSizeFor(currentPrice, true));
                            currentPrice += TickSize.tickSizeFor(currentPrice, true);
                        }
                        new StringBuilder("Ceiling:").append(targetInstrument.priceBlock.ceilingPrice);
                        if (currentPrice > DecimalUtil.scaledValue(targetInstrument.priceBlock.ceilingPrice, priceDigit))
                            currentPrice = DecimalUtil.scaledValue(targetInstrument.priceBlock.ceilingPrice, priceDigit);
                        updatePrice(true);
                    } catch (Exception e) {
                    }
                }
            }
        });
        // Commits currentPrice to the field only while the field is enabled, but moves focus
        // forward in either case; that focus loss hides the panel.
        currentPriceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (priceField.isEnabled()) {
                    updatePrice(true);
                }

                View nextView = getRootView().findViewById(priceField.getNextFocusForwardId());
                new StringBuilder("Price Next Focus: ").append(nextView);
                if (nextView != null) {
                    nextView.requestFocus();
                }
                if (listener != null) listener.onCurrentPriceClicked();
            }
        });
    }

    private void clearListeners() {
        minusButton.setOnClickListener(null);
        plusButton.setOnClickListener(null);
        currentPriceButton.setOnClickListener(null);
    }

    /**
     * NaN becomes 0, which switches the step buttons to tick sizes.
     */
    public void setFixedSpread(double fixedSpread) {
        if (!Double.isNaN(fixedSpread)) {
            this.fixedSpread = fixedSpread;
        } else {
            this.fixedSpread = 0;
        }
    }

    /**
     * Used while static data has given no spread: the step becomes the instrument's own price
     * step (orderBlock.decimals, scaled by priceDigit like the other prices). Without an
     * instrument or a positive step the spread stays as it is.
     */
    public void applyDefaultSpread() {
        if (targetInstrument != null && targetInstrument.priceBlock != null && targetInstrument.orderBlock.decimals > 0) {
            setFixedSpread(targetInstrument.orderBlock.decimals / Math.pow(10, priceDigit));
        }
    }

    /**
     * A price that cannot be parsed leads to a full reset, which also drops the instrument and the
     * step listeners.
     */
    public void setFixedSpreadFromBackend(String[] attr) {
        double fixSpread = PriceLoader.parsePrice(attr);
        if (!Double.isNaN(fixSpread)) {
            this.fixedSpread = fixSpread;
        } else {
            reset();
        }
    }

    public final void reset() {
        this.currentPrice = Double.NaN;
        this.targetInstrument = null;
        this.fixedSpread = 0;
        clearListeners();
    }

    /**
     * Integer.MIN_VALUE is the missing-price marker. NaN compares false against the floor and
     * ceiling, so with an instrument present both buttons are disabled. Without an instrument or
     * priceBlock, the exception keeps both buttons enabled.
     */
    protected void updatePrice(boolean setText) {
        new StringBuilder("Current Price: ").append(currentPrice);
        new StringBuilder("Price Digit: ").append(priceDigit);
        double showPrice = currentPrice;
        if(currentPrice==Double.NaN){
            showPrice = Double.NaN;
        }
        Button currentPriceButton = ((Button) findViewById(R.id.current_price));
        currentPriceButton.setText(DecimalUtil.formatDecimals(showPrice, (byte) priceDigit));
        boolean checkDownEnabled = true;
        try {
            checkDownEnabled = currentPrice != Integer.MIN_VALUE && currentPrice > DecimalUtil.scaledValue(targetInstrument.priceBlock.floorPrice, priceDigit);
        } catch (Exception e) {}
        boolean checkUpEnabled = true;
        try {
            checkUpEnabled = currentPrice != Integer.MIN_VALUE && currentPrice < DecimalUtil.scaledValue(targetInstrument.priceBlock.ceilingPrice, priceDigit);
        } catch (Exception e) {}
        findViewById(R.id.minus_price).setEnabled(checkDownEnabled);
        findViewById(R.id.plus_price).setEnabled(checkUpEnabled);
        // Writing the field re-enters the text watcher, which parses the formatted text back into
        // currentPrice.
        if (setText) {
            priceField.setText(DecimalUtil.formatDecimals(showPrice, (byte) priceDigit));
            priceField.setSelection(priceField.getText().length());
        }
    }

    /**
     * Offset 0 here; QuickPriceDialogTop passes minus the field and panel heights instead.
     */
    public void setPosition() {
        float y = new PositionCalculator(priceField, symbol).calculateY(0.0f);
        setY(y);
    }

    /**
     * Fallback order: balance.lastPrice for side 0, balance.prevClose for side 1, then
     * tradeBlock.price, then priceBlock.prevClose. Any value other than Integer.MIN_VALUE counts,
     * including zero or negatives. Example: side 1 with no balance.prevClose and a trade price of
     * 1500 yields 1500.
     */
    private int getCurrentPriceDerivative() {
        final int outstandingBalance;
        if (currentSide == 0 && targetInstrument.balance.lastPrice != Integer.MIN_VALUE) {
            outstandingBalance = targetInstrument.balance.lastPrice;
        } else if (currentSide == 1 && targetInstrument.balance.prevClose != Integer.MIN_VALUE) {
            outstandingBalance = targetInstrument.balance.prevClose;
        } else if (targetInstrument.tradeBlock.price != Integer.MIN_VALUE) {
            outstandingBalance = targetInstrument.tradeBlock.price;
        } else if (targetInstrument.priceBlock.prevClose != Integer.MIN_VALUE) {
            outstandingBalance = targetInstrument.priceBlock.prevClose;
        } else {
            outstandingBalance = Integer.MIN_VALUE;
        }
        return outstandingBalance;
    }

    /**
     * Same order as the derivative picker, but only values above zero count; if none qualify, it
     * returns Integer.MIN_VALUE.
     */
    private int getCurrentPriceEquity() {
        return currentSide == 0 && targetInstrument.balance.lastPrice > 0 ? targetInstrument.balance.lastPrice :
                currentSide == 1 && targetInstrument.balance.prevClose > 0 ? targetInstrument.balance.prevClose :
                        targetInstrument.tradeBlock.price > 0 ? targetInstrument.tradeBlock.price :
                                targetInstrument.priceBlock.prevClose > 0 ? targetInstrument.priceBlock.prevClose : Integer.MIN_VALUE;
    }

    /**
     * SBL picks by sblMode, not side: 1 reads balance.lastPrice and 0 reads balance.prevClose.
     */
    private int getCurrentPriceSBLEquity() {
        return sblMode == 1 && targetInstrument.balance.lastPrice > 0 ? targetInstrument.balance.lastPrice :
                sblMode == 0 && targetInstrument.balance.prevClose > 0 ? targetInstrument.balance.prevClose :
                        targetInstrument.tradeBlock.price > 0 ? targetInstrument.tradeBlock.price :
                                targetInstrument.priceBlock.prevClose > 0 ? targetInstrument.priceBlock.prevClose : Integer.MIN_VALUE;
    }

    /**
     * Variant 0 instruments use the equity pickers, with side 2 routed to the SBL one; other
     * variants use the derivative picker. When every source is missing, currentPrice keeps its old
     * value. An empty field with no instrument falls to the else branch and gives NaN.
     */
    protected final void initCurrentPrice() {
        new StringBuilder("initCurrentPrice side=").append(currentSide).append(" sblMode=").append(sblMode);
        if (priceField.getText().length() == 0 && targetInstrument != null) {
            // priceField price must be empty first.
            int outstandingBalance;
            if (targetInstrument.variant == 0) {
                if (currentSide == 2) {
                    outstandingBalance = getCurrentPriceSBLEquity();
                } else {
                    outstandingBalance = getCurrentPriceEquity();
                }
            } else {
                outstandingBalance = getCurrentPriceDerivative();
            }
            // Rounds the raw price to the nearest multiple of orderBlock.decimals before scaling.
            // Example: 1237 with step 5 gives 1237/5 = 247.4, rounded to 247, times 5 = 1235.
            // Missing-price sentinels skip the rounding.
            if (targetInstrument.priceBlock != null && targetInstrument.orderBlock.decimals != Integer.MIN_VALUE && targetInstrument.orderBlock.decimals != 0 && outstandingBalance != Integer.MIN_VALUE) {
                outstandingBalance = (int) (Math.round(outstandingBalance / targetInstrument.orderBlock.decimals) * targetInstrument.orderBlock.decimals);
            }
            if (outstandingBalance != Integer.MIN_VALUE) {
                currentPrice = DecimalUtil.scaledValue(outstandingBalance, priceDigit);
            }
        } else {
            // priceField price not empty
            currentPrice = getPriceFromAttachedView();
        }
    }

    /**
     * Parses with the current priceDigit; an empty field gives NaN.
     */
    private double getPriceFromAttachedView() {
        return priceField.getText().length() > 0 ? DecimalUtil.parseDecimals(priceField.getText().toString(), priceDigit) : Double.NaN;
    }

    /**
     * Re-derives digits, step listeners and price before showing, so a changed instrument or side
     * takes effect on each open.
     */
    public void showDialog() {
        if (mode == 3) {
            findViewById(R.id.quick_price_frame).setBackgroundResource(R.drawable.quick_bg_up_right);
        }
        if (targetInstrument != null) {
            setupSmartPrice(targetInstrument);
            initCurrentPrice();
            updatePrice(false);
        }
        setVisibility(View.VISIBLE);
        showKeyboard(priceField);
    }

    /**
     * Replaces the typed text with the formatted label when both are non-empty. That setText runs
     * the text watcher again before the panel hides.
     */
    public void hideDialog() {
        if (getVisibility() == View.VISIBLE) {
            if (targetInstrument != null) {
                String price = currentPriceButton.getText().toString();
                if (price.length() > 0 && priceField.getText().length() > 0)
                    priceField.setText(price);
            }
        }
        hideKeyboard(priceField);
        setVisibility(View.GONE);
    }

    public void setNextFocusView(View nextFocusView) {
        this.nextFocusView = nextFocusView;
    }

    /**
     * activity comes from setupQuickPriceDialog and must be set before either keyboard helper
     * runs.
     */
    public final void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public final void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    public void setClearButton(final ImageView clearButton) {
        this.clearButton = clearButton;
        this.clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the field triggers the watcher's empty branch, which reloads the price
                // from the instrument.
                priceField.setText("");
            }
        });
    }

    public void setParentScroll(ScrollView parent) {
        this.parentScroll = parent;
    }

    public void setFirstBidRow(View firstBidRow) {
        this.firstBidRow = firstBidRow;
    }

    /**
     * 0 and 1 choose the balance last price or previous close; 2 sends variant-0 instruments to
     * the SBL picker.
     */
    public void setCurrentSide(int newSide) {
        this.currentSide = newSide;
    }

    public void setSBLMode(int sblMode) {
        this.sblMode = sblMode;
    }

    private int currentSide;

    public byte getPriceDigit() { return priceDigit; }

    public void setQuickPriceDialogListener(QuickPriceDialogListener l) {
        this.listener = l;
    }

    /**
     * onShown2 is only raised by QuickPriceDialogTop; onHidden comes from the close button and
     * from focus loss; onCurrentPriceClicked comes after the current-price button.
     */
    public static interface QuickPriceDialogListener {
        public void onHidden();
        public void onShown2();
        public void onCurrentPriceClicked();
    }
}
