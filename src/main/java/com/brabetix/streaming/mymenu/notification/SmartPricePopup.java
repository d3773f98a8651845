/*
 * Edits one attached EditText through a popup window, either stepping a price in mode 0 or a
 * volume in any other mode, though volume text is only written in mode 1. The price lives in
 * currentPrice. refreshPrice fills it from the instrument Packet or by parsing the field,
 * updatePriceButtons mirrors it onto the buttons with floor and ceiling checks, and
 * updateAttachedView writes it back into the field. setupSmartPriceVolumeComponent stores the
 * field, popup window and scroll views that dismissPopup and the close button use directly, so it
 * has to run before them. setInstrumentInfo picks precision and volume steps and installs the
 * button listeners, which reset removes again. The watcher placed on the field keeps currentPrice
 * in step with typing and forwards each callback to an optional caller-supplied TextWatcher.
 */
package com.brabetix.streaming.mymenu.notification;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.r2d2.message.Packet;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.DecimalUtil;

public class SmartPricePopup extends FrameLayout {

    /**
     * Starts at -1, so the first setMode call with any other value passes the unchanged-mode
     * check; 0 selects price editing and any other value shows the volume frame.
     */
    int mode = -1;

    /**
     * Widget references.
     */
    @BindView(R.id.smart_price_frame)
    LinearLayout smartPriceFrame;
    @BindView(R.id.smart_volume_frame)
    LinearLayout smartVolumeFrame;
    /**
     * Assigned with findViewById in each constructor once the layout has been inflated into this
     * view.
     */
    private Button closeButton;
    private Button minusPriceButton;
    private Button plusPriceButton;
    private Button currentPriceButton;
    private Button volMinusButton;
    private Button volPlusButton;
    private Button volMinusMoreButton;
    private Button volPlusMoreButton;

    /**
     * Attached view and it's parent references.
     */
    EditText editText;
    /**
     * Used by showPopup to work out the auto-scroll distance, and the scroll view also takes focus
     * when the close button is pressed.
     */
    private ScrollView scrollView;
    private ViewGroup container;

    /**
     * Callback text watcher.
     */
    TextWatcher textWatcher = null;

    /**
     * Runtime state.
     */
    double currentPrice = Double.NaN;
    /**
     * Null until setInstrumentInfo, and null again after reset; while null, refreshPrice can only
     * take a price from the field, and the price buttons' enabled states are left untouched.
     */
    Packet instrumentInfo;
    /**
     * Decimal places used for formatting and for DecimalUtil.scaledValue; 2 by default and after
     * reset, otherwise set from the packet's extraA in setInstrumentInfo.
     */
    byte precision = 2;
    /**
     * When positive, the price buttons move by this fixed amount instead of getTickSize; set only
     * by setSpreadFromConstraints and zeroed by reset.
     */
    double spread;
    /**
     * Signed volume increments that the four volume buttons add to the parsed field value; the
     * minus steps are negative, and all four are 0 before setInstrumentInfo and after reset.
     */
    long volPlusStep, volPlusMoreStep, volMinusStep, volMinusMoreStep;

    /**
     * Popup window reference.
     */
    private PopupWindow popupWindow;
    /**
     * In refreshPrice, 0 prefers the balance last price and 1 the balance previous close; -1 or
     * any other value goes straight to the trade and price-block fallbacks.
     */
    private int buySellSide = -1;
    /**
     * Label used in getPrefix and put onto the field's view tag by reset.
     */
    String tag = "";

    /**
     * Constructors.
     */
    public SmartPricePopup(Context context) {
        super(context);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.noti_smart_price_vol, this);
        // Binding has to follow inflation, because the binder looks up smart_price_frame and
        // smart_volume_frame as required views and throws if either is absent.
        ButterKnife.bind(this);
        closeButton = findViewById(R.id.close_btn);
        minusPriceButton = findViewById(R.id.minus_price);
        plusPriceButton = findViewById(R.id.plus_price);
        currentPriceButton = findViewById(R.id.current_price);
        volMinusButton = findViewById(R.id.vol_minus);
        volPlusButton = findViewById(R.id.vol_plus);
        volMinusMoreButton = findViewById(R.id.vol_minus_more);
        volPlusMoreButton = findViewById(R.id.vol_plus_more);
    }

    public SmartPricePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.noti_smart_price_vol, this);
        ButterKnife.bind(this);
        closeButton = findViewById(R.id.close_btn);
        minusPriceButton = findViewById(R.id.minus_price);
        plusPriceButton = findViewById(R.id.plus_price);
        currentPriceButton = findViewById(R.id.current_price);
        volMinusButton = findViewById(R.id.vol_minus);
        volPlusButton = findViewById(R.id.vol_plus);
        volMinusMoreButton = findViewById(R.id.vol_minus_more);
        volPlusMoreButton = findViewById(R.id.vol_plus_more);
    }

    public SmartPricePopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.noti_smart_price_vol, this);
        ButterKnife.bind(this);
        closeButton = findViewById(R.id.close_btn);
        minusPriceButton = findViewById(R.id.minus_price);
        plusPriceButton = findViewById(R.id.plus_price);
        currentPriceButton = findViewById(R.id.current_price);
        volMinusButton = findViewById(R.id.vol_minus);
        volPlusButton = findViewById(R.id.vol_plus);
        volMinusMoreButton = findViewById(R.id.vol_minus_more);
        volPlusMoreButton = findViewById(R.id.vol_plus_more);

    }

    /**
     * In price mode the value becomes currentPrice and is pushed to the price button and the
     * field. Otherwise it is truncated to a long, so 1500.9 becomes 1500, and written only when
     * mode is exactly 1. Called before setMode, mode is still -1, so the volume branch runs and
     * writes nothing.
     */
    public void setDefaultValue(double defaultValue) {
        if(mode == 0){ //Price mode
            try {
                currentPrice = defaultValue;
            }catch (Exception e){
                currentPrice = 0;
                e.printStackTrace();
            }
            updatePriceButtons();
            getPrefix();
            updateAttachedView();
        }else{
            getPrefix();
            setVolumeText((long)defaultValue);
        }
    }

    /**
     * The stored watcher receives every before, on and after callback from the field's internal
     * watcher; for onTextChanged this happens after the internal price handling has run.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    final String getPrefix() {
        String prefix = "SmartPricePopup[" + tag + "]";
        return prefix;
    }

    /**
     * An unchanged mode returns at once. Entering price mode calls refreshPrice(true), so the
     * packet's reference price replaces whatever was typed before it is written into the field.
     */
    public void setMode(int mode) {
        if (this.mode == mode) { // no mode changed.
            return;
        } else {
            this.mode = mode;
        }
        if (mode == 0) {
            smartPriceFrame.setVisibility(VISIBLE);
            smartVolumeFrame.setVisibility(GONE);

            // Passing true makes the packet's reference price win over any text already in the
            // field.
            refreshPrice(true);
            updatePriceButtons();
            getPrefix();
            updateAttachedView();
        } else {
            smartVolumeFrame.setVisibility(VISIBLE);
            smartPriceFrame.setVisibility(GONE);
            getPrefix();
            // Seeds the field with one plus step: 100000 for a variant 0 packet, 10 for other
            // variants, and 0 before setInstrumentInfo or after reset.
            setVolumeText(volPlusStep);
        }


    }

    /**
     * Uses the packet when one is set and either evenEditText is true or the field is missing or
     * empty; otherwise it parses the field. If no source yields a value, currentPrice keeps its
     * previous value.
     */
    private void refreshPrice(boolean evenEditText) {
        // Attempts obtain current price


        if (instrumentInfo != null
                && (evenEditText || editText == null || editText.getText().length() == 0)) {

            // Use price from balance depend on variant
            int referencePrice = Integer.MIN_VALUE;
            // For variant 0 a source counts only when positive; other variants accept anything but
            // Integer.MIN_VALUE, so zero or negative prices pass. Side 0 tries balance.lastPrice
            // first and side 1 tries balance.prevClose first; both then fall back to
            // tradeBlock.price and then priceBlock.prevClose, so side 0 never reads
            // balance.prevClose.
            if (instrumentInfo.variant == 0) {
                if (buySellSide == 0 && instrumentInfo.balance.lastPrice > 0) {
                    referencePrice = instrumentInfo.balance.lastPrice;
                } else if (buySellSide == 1 && instrumentInfo.balance.prevClose > 0) {
                    referencePrice = instrumentInfo.balance.prevClose;
                } else if (instrumentInfo.tradeBlock.price > 0) {
                    referencePrice = instrumentInfo.tradeBlock.price;
                } else if (instrumentInfo.priceBlock.prevClose > 0) {
                    referencePrice = instrumentInfo.priceBlock.prevClose;
                }
            } else {
                if (buySellSide == 0
                        && instrumentInfo.balance.lastPrice != Integer.MIN_VALUE) {
                    referencePrice = instrumentInfo.balance.lastPrice;
                } else if (buySellSide == 1
                        && instrumentInfo.balance.prevClose != Integer.MIN_VALUE) {
                    referencePrice = instrumentInfo.balance.prevClose;
                } else if (instrumentInfo.tradeBlock.price != Integer.MIN_VALUE) {
                    referencePrice = instrumentInfo.tradeBlock.price;
                } else if (instrumentInfo.priceBlock.prevClose != Integer.MIN_VALUE) {
                    referencePrice = instrumentInfo.priceBlock.prevClose;
                }
            }

            // Round to tick size
            if (instrumentInfo.orderBlock.decimals != Integer.MIN_VALUE
                    && instrumentInfo.orderBlock.decimals != 0
                    && referencePrice != Integer.MIN_VALUE) {
                // Zero is excluded because decimals is the divisor, and MIN_VALUE because it marks
                // an absent value; the result is a multiple of orderBlock.decimals.
                referencePrice =
                        (int)
                                (Math.round(referencePrice / instrumentInfo.orderBlock.decimals)
                                        * instrumentInfo.orderBlock.decimals);
            }
            if (referencePrice != Integer.MIN_VALUE) {
                getPrefix();
                if (editText != null) {
                    new StringBuilder("Set currentPrice 1 attach [")
                            .append(editText.getTag())
                            .append("][")
                            .append(editText.getText().toString())
                            .append("]old[")
                            .append(currentPrice)
                            .append("]new[")
                            .append(referencePrice)
                            .append("]");
                }

                // The packet holds integer prices, which scaledValue turns into the double kept in
                // currentPrice using the current precision.
                currentPrice = DecimalUtil.scaledValue(referencePrice, precision);
                getPrefix();
                new StringBuilder("Set currentPrice 1 to [").append(currentPrice).append("]");
            }
        } else if (editText != null && editText.getText().length() > 0) {
            try {
                getPrefix();
                new StringBuilder("Set currentPrice 2 attach [")
                        .append(editText.getTag())
                        .append("][")
                        .append(editText.getText().toString())
                        .append("]old[")
                        .append(currentPrice)
                        .append("]new[")
                        .append(editText.getText().toString())
                        .append("]");
                // Commas are stripped, so grouped text like 1,234.50 parses as 1234.5; a parse
                // failure is caught and leaves currentPrice unchanged.
                currentPrice =
                        Double.parseDouble(editText.getText().toString().replace(",", ""));
                getPrefix();
                new StringBuilder("Set currentPrice 2 to [").append(currentPrice).append("]");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Update price buttons display.
     */
    final void updatePriceButtons() {
        // Acts only in price mode. The limits are the packet's floor and ceiling scaled with the
        // same precision. A NaN currentPrice fails both comparisons, so both buttons are disabled.
        // Without a packet or priceBlock, the enabled states stay as they were.
        if (mode == 0) {

            // Set current price button.
            currentPriceButton.setText(DecimalUtil.formatDecimals(currentPrice, precision));

            // Enable minus and plus price buttons within the price limits.
            if (instrumentInfo != null && instrumentInfo.priceBlock != null) {
                minusPriceButton.setEnabled(
                        currentPrice != Integer.MIN_VALUE
                                && currentPrice
                                > DecimalUtil.scaledValue(instrumentInfo.priceBlock.floorPrice, precision));
                plusPriceButton.setEnabled(
                        currentPrice != Integer.MIN_VALUE
                                && currentPrice
                                < DecimalUtil.scaledValue(instrumentInfo.priceBlock.ceilingPrice, precision));
            }
        }
    }

    /**
     * Writes only in mode 1 with a field attached, formatted with zero decimals, and moves the
     * cursor to the end; the write also fires the field's watcher.
     */
    private void setVolumeText(long text) {
        if (this.mode == 1 && editText != null && editText != null) {
            getPrefix();
            new StringBuilder("Update attachedView by volume [").append(text).append("]");
            editText.setText(DecimalUtil.formatDecimals(text, 0));
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Attached view updater method.
     */
    final void updateAttachedView() {
        // Writing the text fires the field's watcher, whose onTextChanged in price mode parses the
        // new text back through refreshPrice(false). currentPrice therefore ends up as whatever
        // the formatted text parses to.
        if (this.mode == 0 && editText != null) {
            getPrefix();
            new StringBuilder("Update attachedView by price Prev[")
                    .append(editText.getText().toString())
                    .append("]Next[")
                    .append(currentPrice)
                    .append("]");
            editText.setText(DecimalUtil.formatDecimals(currentPrice, precision));
            editText.setSelection(editText.getText().length());
            getPrefix();
            new StringBuilder("After update attachedView [")
                    .append(editText.getText().toString())
                    .append("]");
        }
    }

    /**
     * Setup smart price/volume popup component.
     *
     * @param editText attached view
     * @param popupWindow popup window holding this component
     * @param container scroll view's parent
     */
    public void setupSmartPriceVolumeComponent(
            EditText editText,
            PopupWindow popupWindow,
            ScrollView scrollView,
            ViewGroup container,
            NotiAlertCriteriaFragment fragment) {
        // Assign field attached view and it's parent.
        this.editText = editText;
        // dismissPopup and the close button use the field and popup window directly, so this setup
        // has to run before either is used.
        this.popupWindow = popupWindow;
        this.scrollView = scrollView;
        this.container = container;

        // Set close button.
        closeButton.setOnClickListener(
                v -> {
                    // Perform dismiss popup window and move focus to parent (smart price).
                    this.editText.clearFocus();
                    // Clearing focus first also runs the field's focus listener, which dismisses
                    // the popup and hides the fragment's bottom space.
                    this.scrollView.requestFocus();
                    dismissPopup();
                });

        // Show or dismiss popup when the attached view gains or loses focus.
        this.editText.setOnFocusChangeListener(
                (view, hasFocus) -> {
                    getPrefix();
                    // Gaining focus opens the popup and keyboard and shows the fragment's bottom
                    // space; losing focus dismisses the popup and hides that space through the
                    // fragment.
                    if (hasFocus) {
                        showPopup();
                        showKeyboard(view);
                        fragment.buttomSpace.setVisibility(VISIBLE);
                    }else {
                        dismissPopup();
                        fragment.hideButtomSpace();
                    }
                });
        // Show button popup.
        this.editText.setOnClickListener(
                (view) -> {
                    // Handles taps while the field already has focus, for example after the
                    // current-price button dismissed the popup, since no focus change fires then.
                    getPrefix();
                    showPopup();
                    showKeyboard(view);
                });
        // Consume the next action.
        this.editText.setOnEditorActionListener(
                (v, actionId, event) -> {
                    getPrefix();
                    // Returning true for IME_ACTION_NEXT marks the action handled, so the
                    // keyboard's next key does not move focus away; other actions get default
                    // handling.
                    return actionId == EditorInfo.IME_ACTION_NEXT;
                });

        // Handle text changed event.
        this.editText.addTextChangedListener(
                new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        getPrefix();
                        new StringBuilder("beforeTextChanged [")
                                .append(SmartPricePopup.this.editText.getText().toString())
                                .append("][")
                                .append(s.toString())
                                .append("]");
                        if (textWatcher != null) {
                            textWatcher.beforeTextChanged(s, start, count, after);
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (mode == 0) {
                            // At onTextChanged time the field already contains the changed text,
                            // so this reads the updated content.
                            String oldText = SmartPricePopup.this.editText.getText().toString();
                            getPrefix();
                            new StringBuilder("onTextChanged 1 [")
                                    .append(oldText)
                                    .append("][")
                                    .append(s.toString())
                                    .append("]");
                            // When the field is emptied, currentPrice and the buttons fall back to
                            // the packet's reference price without writing it into the field; with
                            // no packet, the current price button is blanked.
                            if (oldText.length() == 0) {
                                if (instrumentInfo != null) {
                                    getPrefix();
                                    new StringBuilder("onTextChanged with targetInstrument [")
                                            .append(oldText)
                                            .append("]");
                                    refreshPrice(false);
                                    updatePriceButtons();
                                } else {
                                    getPrefix();
                                    new StringBuilder("onTextChanged without targetInstrument [")
                                            .append(oldText)
                                            .append("]");
                                    currentPriceButton.setText("");
                                }
                            }
                            // Update buttons.
                            else {
                                // Non-empty text is parsed into currentPrice, so the plus, minus
                                // and fill buttons work from what was typed.
                                try {
                                    getPrefix();
                                    new StringBuilder("onTextChanged 2 [").append(oldText).append("]");
                                    refreshPrice(false);
                                    updatePriceButtons();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Set addtion callback method calls.
                        if (textWatcher != null) {
                            // The external watcher is called in both modes.
                            textWatcher.onTextChanged(s, start, before, count);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        getPrefix();
                        new StringBuilder("afterTextChanged [")
                                .append(SmartPricePopup.this.editText.getText().toString())
                                .append("]");
                        if (textWatcher != null) {
                            textWatcher.afterTextChanged(s);
                        }
                    }
                });

        // Include focus change to dismiss popup window.
        this.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    // Losing focus on this component itself also dismisses the popup.
                    getPrefix();
                    if (!hasFocus) {
                        dismissPopup();
                    }
                });
    }

    /**
     * A null packet keeps the previous precision and steps but still reinstalls every button
     * listener, so after reset this call is what makes the buttons respond again. Variant 0 uses
     * extraA as precision with 0 mapped to 2; other variants use extraA unchanged, even 0.
     */
    public void setInstrumentInfo(Packet instrumentInfo) {
        this.instrumentInfo = instrumentInfo;
        if (this.instrumentInfo != null) {
            if (this.instrumentInfo.variant == 0) {
                precision = this.instrumentInfo.extraA == 0 ? 2 : this.instrumentInfo.extraA;
            } else {
                // DERIVATIVE
                precision = this.instrumentInfo.extraA;
            }
            if (this.instrumentInfo.variant == 0) {
                // Through formatVolume these show as 0.1M and 1M; the other variant's steps show
                // as 10 and 100.
                volPlusStep = 100000;
                volPlusMoreStep = 1000000;
                volMinusStep = -100000;
                volMinusMoreStep = -1000000;
            } else {
                volPlusStep = 10;
                volPlusMoreStep = 100;
                volMinusStep = -10;
                volMinusMoreStep = -100;
            }
        }

        // Set minus price button.
        minusPriceButton.setOnClickListener(
                v -> {
                    getPrefix();
                    if(editText != null && editText.isEnabled()) {
                        try {
                            // Without a spread, the step comes from getTickSize of the price
                            // before the move. From 25.00, minus uses tick 0.25 and gives 24.75;
                            // from 24.90 it uses tick 0.1 and gives 24.80.
                            if (spread > 0) {
                                currentPrice = currentPrice - spread;
                            } else {
                                currentPrice = currentPrice - getTickSize(currentPrice);
                            }

                            // Validation current price lower bound.
                            if (instrumentInfo != null && instrumentInfo.priceBlock != null) {
                                // Clamping holds the value at the floor, and updatePriceButtons
                                // then disables minus because currentPrice is no longer above the
                                // floor.
                                if (currentPrice
                                        < DecimalUtil.scaledValue(
                                        instrumentInfo.priceBlock.floorPrice, precision)) {
                                    currentPrice =
                                            DecimalUtil.scaledValue(instrumentInfo.priceBlock.floorPrice, precision);
                                }
                            }

                            updatePriceButtons();
                            getPrefix();
                            updateAttachedView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // Set plus price button.
        plusPriceButton.setOnClickListener(
                v -> {
                    getPrefix();
                    if(editText != null && editText.isEnabled()) {
                        try {
                            // Same step choice as minus: 99.75 plus tick 0.25 gives 100.0, and the
                            // next step from there would be 0.5.
                            if (spread > 0) {
                                currentPrice = currentPrice + spread;
                            } else {
                                currentPrice = currentPrice + getTickSize(currentPrice);
                            }
                            // Validation current price upper bound.
                            if (instrumentInfo != null && instrumentInfo.priceBlock != null) {
                                // Clamping holds the value at the ceiling, after which
                                // updatePriceButtons disables plus.
                                if (currentPrice
                                        > DecimalUtil.scaledValue(
                                        instrumentInfo.priceBlock.ceilingPrice, precision)) {
                                    currentPrice =
                                            DecimalUtil.scaledValue(instrumentInfo.priceBlock.ceilingPrice, precision);
                                }
                            }

                            updatePriceButtons();
                            getPrefix();
                            updateAttachedView();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // Set fill price button.
        currentPriceButton.setOnClickListener(
                v -> {
                    // Writes currentPrice into the field and closes the popup; relies on
                    // setupSmartPriceVolumeComponent having set editText.
                    if (editText.isEnabled()) {
                        getPrefix();
                        updateAttachedView();
                        dismissPopup();
                    }
                });

        // Config volume minus button.
        volMinusButton.setText(formatVolume(volMinusStep));
        // Comma-stripped text is parsed as a long; empty or non-integer text such as 1.5 fails and
        // counts as 0. The step is then added and negative results clamp to 0: 50,000 minus 100000
        // gives 0, and 1,200,000 gives 1100000.
        volMinusButton.setOnClickListener(
                v -> {
                    // Attempt get current volume text.
                    long s = volMinusStep;
                    long current = 0;
                    if (editText != null) {
                        try {
                            current = Long.parseLong(editText.getText().toString().replace(",", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        current += s;
                        if(current < 0){
                            current = 0;
                        }

                        getPrefix();
                        setVolumeText(current);
                    }
                });

        // Config volume plus button.
        volPlusButton.setText(formatVolume(volPlusStep));
        // Same parse and clamp, so an empty field plus a 100000 step gives 100000; nothing is
        // written unless mode is 1.
        volPlusButton.setOnClickListener(
                v -> {
                    long s = volPlusStep;
                    long current = 0;
                    if (editText != null) {
                        try {
                            current = Long.parseLong(editText.getText().toString().replace(",", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        current += s;

                        if(current < 0){
                            current = 0;
                        }

                        getPrefix();
                        setVolumeText(current);
                    }
                });

        // Config volume minus more button.
        volMinusMoreButton.setText(formatVolume(volMinusMoreStep));
        // Same parse, add and clamp as the single minus button, with the larger negative step.
        volMinusMoreButton.setOnClickListener(
                v -> {
                    long s = volMinusMoreStep;
                    long current = 0;
                    if (editText != null) {
                        try {
                            current = Long.parseLong(editText.getText().toString().replace(",", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        current += s;

                        if(current < 0){
                            current = 0;
                        }

                        getPrefix();
                        setVolumeText(current);
                    }
                });

        // Set volume plus more button.
        volPlusMoreButton.setText(formatVolume(volPlusMoreStep));
        // Same parse, add and clamp as the single plus button, with the larger step.
        volPlusMoreButton.setOnClickListener(
                v -> {
                    long s = volPlusMoreStep;
                    long current = 0;
                    if (editText != null) {
                        try {
                            current = Long.parseLong(editText.getText().toString().replace(",", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        current += s;

                        if(current < 0){
                            current = 0;
                        }

                        getPrefix();
                        setVolumeText(current);
                    }
                });

        // Refresh price buttons and attached view.
        refreshPrice(false);
        // refreshPrice(false) has just parsed any existing text, or used the packet price for an
        // empty field; the buttons and, in price mode, the field are now brought in line with it.
        updatePriceButtons();
        getPrefix();
        updateAttachedView();
    }

    /**
     * Only index 3 is read. An array of four or more entries sets spread from it; shorter arrays
     * or an unparsable entry leave spread at 0. A null or empty array instead runs reset with the
     * current tag, which drops the packet and all button listeners.
     */
    public void setSpreadFromConstraints(String[] rawResponseConstraints) {
        if (rawResponseConstraints != null && rawResponseConstraints.length > 0) {
            spread = 0;
            try {
                spread = rawResponseConstraints.length > 3 ? Double.parseDouble(rawResponseConstraints[3]) : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            reset(tag);
        }
    }


    /**
     * The close button and the field's own listeners stay in place, so the popup can still open
     * and close after reset.
     */
    private void clearClickListeners() {
        minusPriceButton.setOnClickListener(null);
        plusPriceButton.setOnClickListener(null);
        currentPriceButton.setOnClickListener(null);
        volMinusButton.setOnClickListener(null);
        volPlusButton.setOnClickListener(null);
        volMinusMoreButton.setOnClickListener(null);
        volPlusMoreButton.setOnClickListener(null);
    }

    /**
     * The sign is dropped: ±1000000 shows 1M, ±100000 shows 0.1M, and anything else shows its
     * absolute value, so -10 shows 10 and 0 shows 0.
     */
    private static String formatVolume(long volume) {

        if(Math.abs(volume) == 1000000) {
            return "1M";
        }else if(Math.abs(volume) == 100000){
            return "0.1M";
        } else {
            return Math.abs(volume) + "";
        }
    }

    /**
     * Clears runtime state but keeps mode, the attached views and the external watcher. In price
     * mode, updateAttachedView then writes the now-NaN currentPrice, formatted, into the field.
     * Price and volume buttons do nothing until setInstrumentInfo is called again.
     */
    final public void reset(String tag){
        this.tag = tag;
        currentPrice = Double.NaN;
        instrumentInfo = null;
        spread = 0;
        precision = 2;
        volPlusStep = 0;
        volPlusMoreStep = 0;
        volMinusStep = 0;
        volMinusMoreStep = 0;
        updateAttachedView();

        if(editText != null) {
            editText.setTag(tag);
        }

        buySellSide = -1;

        clearClickListeners();


    }

    /**
     * Popup window show method which perform auto scrolling.
     */
    final public void showPopup() {
        // Price state is refreshed at once. Scrolling is posted to the calling thread's looper to
        // run after the current event, and the popup is posted once more so it is shown after the
        // scroll.
        refreshPrice(false);
        updatePriceButtons();
        Handler h = new Handler();
        h.post(() -> {
            if (scrollView != null && editText != null) {
                // Get scroll view's view component position.
                int[] scrollViewLocation = {0, 0};
                scrollView.getLocationOnScreen(scrollViewLocation);
                int scrollViewPosition = scrollViewLocation[1];

                // Get scrollable container component location.
                int[] containerLocation = {0, 0};
                container.getLocationOnScreen(containerLocation);
                int containerPosition = containerLocation[1];

                // Perform auto scrolling by calculate upward distance
                // between screen top coordinate to actual editText top centred view.
                int upwardDistance = containerPosition - scrollViewPosition;
                // With the container top at screen y 900 and the scroll view top at y 200, this
                // scrolls 700 further, bringing the container's top to the scroll view's top.
                scrollView.scrollTo(0, scrollView.getScrollY() + upwardDistance);

                // Attempt prevent overlay smart popup focus.
                Handler h2 = new Handler();
                h2.post(
                        () -> {
                            int[] xyLocation = new int[2];
                            editText.getLocationOnScreen(xyLocation);
                            // Offsetting by minus the field's screen x moves the drop-down left by
                            // that amount, lining its left edge up with the screen's left edge.
                            popupWindow.showAsDropDown(editText, -xyLocation[0], 0);
                            showKeyboard(editText);
                        });
            }
        });
    }

    /**
     * In price mode the field is first overwritten with currentPrice formatted with precision,
     * replacing the typed text. This needs both the field and the popup window from
     * setupSmartPriceVolumeComponent.
     */
    public final void dismissPopup(){
        getPrefix();
        if(mode == 0){
            getPrefix();
            updateAttachedView();
        }
        hideKeyboard(editText);
        popupWindow.dismiss();
    }

    private void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    /**
     * Shows the soft keyboard for the given view.
     */
    final public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view,0);
    }

    /**
     * Takes effect on the next refreshPrice, such as from showPopup or setMode; it does not change
     * currentPrice by itself.
     */
    public void setBuySellSide(int buySellSide) {
        this.buySellSide = buySellSide;
    }

    /**
     * Bands include their lower bound: below 2 gives 0.01, [2,5) 0.02, [5,10) 0.05, [10,25) 0.1,
     * [25,100) 0.25, [100,200) 0.5, [200,400) 1.0, [400,10000) 2.0, and 10000 or more 10.0. A NaN
     * price fails every comparison and also gets 10.0; negative prices get 0.01.
     */
    private static double getTickSize(double price) {
        double result = Double.NaN;
        if (price < 2 && 2 != price) {
            result = 0.01;
        } else if ((price > 2 || 2 == price) && price < 5 && 5 != price) {
            result = 0.02;
        } else if ((price > 5 || 5 == price) && price < 10 && 10 != price) {
            result = 0.05;
        } else if ((price > 10 || 10 == price) && price < 25 && 25 != price) {
            result = 0.1;
        } else if ((price > 25 || 25 == price) && price < 100 && 100 != price) {
            result = 0.25;
        } else if ((price > 100 || 100 == price) && price < 200 && 200 != price) {
            result = 0.5;
        } else if ((price > 200 || 200 == price) && price < 400 && 400 != price) {
            result = 1.0;
        } else if ((price > 400 || 400 == price) && price < 10000 && 10000 != price) {
            result = 2.0;
        } else {
            result = 10.0;
        }

        return result;
    }
}
