/*
 * Places the quick price panel above its price field, reusing the parent's price logic and
 * listener wiring. Its overrides give the panel a down-left background, report onShown2 when
 * shown, shift it upward, and write formatted prices into the field with its own length watcher
 * detached. setupTextChangeWatcher reads priceField, so setupQuickPriceDialog has to run before
 * it.
 */
package com.brabetix.streaming.buysell.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brabetix.streaming.mymenu.condidgw.condition.LengthLimitWatcher;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.DecimalUtil;

public class QuickPriceDialogTop extends QuickPriceDialog {
    private LengthLimitWatcher priceWatcher;

    public QuickPriceDialogTop(Context context) {
        super(context);
    }

    public QuickPriceDialogTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickPriceDialogTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unlike the parent, this sets the background in every mode and notifies onShown2 before the
     * keyboard opens.
     */
    @Override
    public final void showDialog() {
            findViewById(R.id.quick_price_frame).setBackgroundResource(R.drawable.quick_bg_down_left);
        if (targetInstrument != null) {
            setupSmartPrice(targetInstrument);
            initCurrentPrice();
            updatePrice(false);
        }
        setVisibility(View.VISIBLE);
        if (listener != null) listener.onShown2();
        showKeyboard(priceField);
    }

    /**
     * Shifts the panel up by the field and panel heights, so a 60 px field and a 240 px panel give
     * an offset of −300.
     */
    @Override public void setPosition() {
        float y = new PositionCalculator(priceField, symbol).calculateY(-(priceField.getHeight() + getHeight()));
        setY(y);
    }

    /**
     * Keeps the parent's label and enable rules, but routes field writes through
     * setTextWithoutWatcher.
     */
    @Override
    protected final void updatePrice(boolean setText) {

        ((Button) findViewById(R.id.current_price)).setText(DecimalUtil.formatDecimals(currentPrice != Double.NaN ? currentPrice : Double.NaN, (byte) priceDigit));
        boolean checkDownEnabled = true;
        try {
            checkDownEnabled = currentPrice != Integer.MIN_VALUE
                    && currentPrice > DecimalUtil.scaledValue(targetInstrument.priceBlock.floorPrice, priceDigit);
        } catch (Exception e) {}
        boolean checkUpEnabled = true;
        try {
            checkUpEnabled = currentPrice != Integer.MIN_VALUE
                    && currentPrice < DecimalUtil.scaledValue(targetInstrument.priceBlock.ceilingPrice, priceDigit);
        } catch (Exception e) {}
        findViewById(R.id.minus_price).setEnabled(checkDownEnabled);
        findViewById(R.id.plus_price).setEnabled(checkUpEnabled);
        if (setText) {
            setTextWithoutWatcher(DecimalUtil.formatDecimals(currentPrice != Double.NaN ? currentPrice : Double.NaN, (byte) priceDigit));
            priceField.setSelection(priceField.getText().length());
        }
    }

    private void setTextWithoutWatcher(String txt) {
        // Only priceWatcher is detached for this write; the parent's text watcher still runs and
        // parses the new text.
        priceField.removeTextChangedListener(priceWatcher);
        priceField.setText(txt);
        priceField.addTextChangedListener(priceWatcher);
    }

    @Override
    public final void hideDialog() {
       // Copies the label whenever both texts are non-empty, even if the panel is already hidden
       // or has no instrument.
       String price = currentPriceButton.getText().toString();
       if (price.length() > 0 && priceField.getText().length() > 0) setTextWithoutWatcher(price);
        hideKeyboard(priceField);
        setVisibility(View.GONE);
    }

    /**
     * Stores the watcher so setTextWithoutWatcher can detach and reattach the same instance.
     */
    public void setupTextChangeWatcher(EditText quickPriceField) {
        priceWatcher = new LengthLimitWatcher(quickPriceField);
        priceField.addTextChangedListener(priceWatcher);
    }
}
