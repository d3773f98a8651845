/*
 * Keeps two snapshots of one symbol's quote and renders their fields into Android TextViews:
 * previous holds the last committed snapshot and current holds the pending one. bindSnapshot
 * checks the symbol and commits any pending snapshot. It then merges the incoming message over
 * that snapshot section by section, widens the price band if needed and marks the binder dirty;
 * commitPending later copies current into previous. Each render method formats a current value,
 * picks a theme color key by comparing it with a reference price, and hands the view to flasher
 * when the value differs from previous. Prices are scaled integers divided by priceMultiplier, and
 * Integer.MIN_VALUE marks a missing value.
 */
package com.brabetix.streaming.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.brabetix.r2d2.message.CompositeMessage;
import com.brabetix.r2d2.message.LoginReply;
import com.brabetix.r2d2.message.SectionDetail;
import com.brabetix.streaming.popupactivity.buffer.PopupActivityBuffer;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.theme.ThemeManager.ComponentColorKey;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Binds one quote symbol to a collection of TextViews.
 */
public final class QuoteViewBinder {
    /**
     * Set once the first snapshot has been committed; bindSnapshot commits its first snapshot
     * immediately, and hasActivity requires this flag for kind codes other than 3.
     */
    public boolean firstUpdateDone;
    /**
     * Last committed snapshot; render methods compare it with current to decide which views blink.
     */
    public final CompositeMessage previous = new CompositeMessage();
    /**
     * Pending snapshot built by bindSnapshot; any section a message omits is taken from previous.
     */
    public final CompositeMessage current = new CompositeMessage();
    /**
     * Collects the views whose displayed value changed since the last commit.
     */
    public final BlinkAnimator flasher = new BlinkAnimator();

    /**
     * True between a bindSnapshot call and the next commitPending; commitPending does nothing
     * while it is false.
     */
    boolean dirty;
    /**
     * setDecimalPlaces sets its fraction digits on every bind, so formatted prices always show
     * exactly decimalPlaces digits after the point.
     */
    public final DecimalFormat priceFormat = new DecimalFormat();
    /**
     * Always two fraction digits, so 2.5 prints as 2.50.
     */
    final DecimalFormat percentFormat;
    /**
     * Whole numbers only; used for volume, turnover, value, trade count and open interest.
     */
    public final DecimalFormat volumeFormat;
    public final DecimalFormat quantityFormat;
    /**
     * 10 raised to decimalPlaces; scaled integer prices are divided by it, so 12345 with 2 places
     * becomes 123.45. It stays 0 until the first bind sets the decimal places.
     */
    public double priceMultiplier;
    /**
     * Name that every incoming snapshot must carry; bindSnapshot rejects any other.
     */
    public String symbol;
    /**
     * Digits after the decimal point for the current kind: 2 for kind codes 0 and 3, otherwise the
     * snapshot's subB.
     */
    int decimalPlaces;

    /**
     * Builds the four formats with US symbols, so the decimal point is '.' whatever the device
     * locale, and groups digits in threes; price fraction digits are left to setDecimalPlaces.
     */
    public QuoteViewBinder(String symbol) {
        priceFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        priceFormat.setGroupingSize(3);

        percentFormat = new DecimalFormat();
        percentFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        percentFormat.setGroupingSize(3);
        percentFormat.setMinimumFractionDigits(2);
        percentFormat.setMaximumFractionDigits(2);

        volumeFormat = new DecimalFormat();
        volumeFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        volumeFormat.setGroupingSize(3);
        volumeFormat.setMinimumFractionDigits(0);
        volumeFormat.setMaximumFractionDigits(0);

        quantityFormat = new DecimalFormat();
        quantityFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        quantityFormat.setGroupingSize(3);
        quantityFormat.setMinimumFractionDigits(0);
        quantityFormat.setMaximumFractionDigits(0);

        this.symbol = symbol;
    }

    /**
     * Apply new data to the quote.
     */
    public final void commitPending() {
        // With no pending bind there is nothing to commit, so repeated calls are harmless.
        if (!dirty) return;
        // Copies references rather than section contents, so previous and current share the same
        // section objects until the next bind replaces them.
        previous.name = current.name;
        previous.kindCode = current.kindCode;
        previous.subA = current.subA;
        previous.subB = current.subB;
        previous.subC = current.subC;
        previous.priceSection = current.priceSection;
        previous.quoteSection = current.quoteSection;
        previous.sectionDetail = current.sectionDetail;
        previous.statusSection = current.statusSection;
        dirty = false;

        // Recomputed from the committed kind so price formatting matches previous; for example
        // kind 5 with subB 3 gives three places and a multiplier of 1000.
        final int decimalPlaces = 
            previous.kindCode != 0 && previous.kindCode != 3 ?
                previous.subB : 2;
        setDecimalPlaces(decimalPlaces);
    }

    /**
     * Start rebinding this QuoteViewBinder with a new snapshot.
     *
     * If there are any pending changes they will be automatically committed as well.
     */
    public final void bindSnapshot(CompositeMessage c) {
        // A snapshot for another symbol is refused with IllegalArgumentException before any state
        // changes.
        if (!symbol.equals(c.name)) {
            throw new IllegalArgumentException("Expected " + symbol + " but received " + c.name);
        }
        // Committing first makes previous hold the last bound snapshot, so the section fallbacks
        // below and the later blink comparisons both see it.
        if (this.dirty) commitPending();
        current.name = c.name;
        current.kindCode = c.kindCode;
        current.subA = c.subA;
        current.subB = c.subB;
        current.subC = c.subC;
        // These sections may come in individually.
        // Grab each section from the most recent message
        // that had it.
        current.priceSection = c.priceSection != null ? c.priceSection : previous.priceSection;
        current.quoteSection = c.quoteSection != null ? c.quoteSection : previous.quoteSection;
        current.sectionDetail = c.sectionDetail != null ? c.sectionDetail : previous.sectionDetail;
        current.statusSection = c.statusSection != null ? c.statusSection : previous.statusSection;

        // Runs before any rendering so that priceFormat and priceMultiplier match the incoming
        // kind and subB.
        final int decimalPlaces = 
            current.kindCode != 0 && current.kindCode != 3 ?
                current.subB : 2;
        setDecimalPlaces(decimalPlaces);

        // If the last price was outside the band,
        // expand the band to include the last price.
        if (current.priceSection != null && 
            current.quoteSection != null &&
            isValidPrice(current.priceSection.subCode) &&
            isValidPrice(current.priceSection.code) &&
            isValidPrice(current.quoteSection.typeCode) &&
            (current.quoteSection.timestamp != 0 || current.quoteSection.subType != 0) &&
            (current.quoteSection.typeCode < current.priceSection.subCode || current.quoteSection.typeCode > current.priceSection.code)) {
            // The band is widened only when all three prices are valid and timestamp or subType is
            // nonzero. A band of 1000 to 1100 with last 1150 becomes 1000 to 1150, and last 950
            // would give 950 to 1100. The new bounds are written to a new LoginReply, so this code
            // leaves the original section object's bounds unchanged.
            LoginReply adjustedPriceSection = new LoginReply(current.priceSection);
            adjustedPriceSection.subCode = Math.min(current.quoteSection.typeCode, adjustedPriceSection.subCode);
            adjustedPriceSection.code = Math.max(current.quoteSection.typeCode, adjustedPriceSection.code);
            current.priceSection = adjustedPriceSection;
        }

        // Stays pending so that render methods compare current against previous until the caller
        // runs commitPending.
        this.dirty = true;

        // The first update happens immediately
        // so that the data appears right away.
        if (!this.firstUpdateDone) {
            // On the first snapshot previous becomes equal to current, so no view blinks on the
            // initial render.
            commitPending();
            this.firstUpdateDone = true;
        }
    }

    /**
     * Sets both the minimum and maximum fraction digits, so every price is padded and rounded to
     * the same precision; 2 places gives a multiplier of 100.
     */
    private void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
        priceFormat.setMinimumFractionDigits(decimalPlaces);
        priceFormat.setMaximumFractionDigits(this.decimalPlaces);

        priceMultiplier = Math.pow(10.0, this.decimalPlaces);
    }

    public final String getDisplayName() {
        // Adds the quote section's symbol in parentheses only when it is non-empty, as in "ABC
        // (X)"; otherwise returns the plain name.
        if (current.quoteSection != null && current.quoteSection.symbol != null && current.quoteSection.symbol.length() > 0) {
            return current.name + " (" + current.quoteSection.symbol + ")";
        } else {
            return current.name;
        }
    }

    /**
     * Shows either the extended display name or the bare symbol, colors it by the current change,
     * and blinks it when the quote section's symbol differs between the two snapshots.
     */
    public final void renderName(TextView nameTextView, boolean extendedName) {
        if (extendedName) {
           nameTextView.setText(getDisplayName());
        } else {
           nameTextView.setText(symbol);
        }

        colorizeChange(nameTextView);

        if (previous.quoteSection != null &&
            current.quoteSection != null &&
            !equalsSafe(previous.quoteSection.symbol, current.quoteSection.symbol)) {
            this.flasher.addBlinkView(nameTextView);
        }
    }
    
    /**
     * Always writes the extended name, and reads both snapshots' quote sections without null
     * checks, so both must be present.
     */
    public final void renderNameWithFlash(TextView nameTextView) 
    {
    	String valueName = current.quoteSection.symbol != null && current.quoteSection.symbol.length() > 0 ? current.name
                 + " (" + current.quoteSection.symbol + ")" : current.name;
    	nameTextView.setText(valueName);
        
    	if (!equalsSafe(previous.quoteSection.symbol, current.quoteSection.symbol)) {
            this.flasher.addBlinkView(nameTextView);
        }
    	
    }

    /**
     * The view is blank unless the price section and both quote sections exist. The last price
     * (typeCode) is scaled by priceMultiplier and colored by the current change. The view blinks
     * whenever the raw last price changed, even if it became invalid.
     */
    public final void renderPrice(TextView priceTextView) {
        if (current.priceSection != null && current.quoteSection != null && previous.quoteSection != null) {
            // Rendering last price
            if (isValidPrice(current.quoteSection.typeCode)) {
                priceTextView.setText(priceFormat.format(current.quoteSection.typeCode / priceMultiplier));
                colorizeChange(priceTextView);
            } else {
                priceTextView.setText("");
            }
            // Flash when price has changed
            if (previous.quoteSection.typeCode != current.quoteSection.typeCode) {
                flasher.addBlinkView(priceTextView);
            }
        } else {
            priceTextView.setText("");
        }

    }

    /**
     * summary.size is a base price stored with summary.priority digits; scaleByDigits converts it
     * to this binder's digits before any comparison.
     */
    public final void renderChange(TextView priceTextView, PopupActivityBuffer summary) {
        if (current.priceSection != null && current.quoteSection != null && previous.quoteSection != null && summary != null) {
            // Rendering last price
            int last = current.quoteSection.typeCode;
            // For example, size 10000 with priority 2 and decimalPlaces 2 stays 10000.
            int change = scaleByDigits(summary.size, summary.priority, decimalPlaces);

            // A zero last price prints as zero at full precision in the default color and returns
            // early, so it never blinks.
            if (last == 0) {
                priceTextView.setText(priceFormat.format(last));
                setDefaultColor(priceTextView);
                return;
            } else if (isValidPrice(last)) {
                priceTextView.setText(priceFormat.format(last / priceMultiplier));
                // Colors by last minus base, measured against the base. Last 10500 with base 10000
                // gives change 500 and the gainer color, but only when hasActivity or hasTrade
                // holds.
                applyColor(priceTextView, change, last - change, hasActivity() || hasTrade(summary));
            } else {
                priceTextView.setText("");
            }

            // Flash when price has changed
            if (previous.quoteSection.typeCode != last) {
                flasher.addBlinkView(priceTextView);
            }
        } else {
            priceTextView.setText("");
        }
    }

    /**
     * Render the last price colored by its change, or, if last is missing, render the limit price.
     */
    public final void renderLastPrice(TextView lastPriceTextView) {
        // The limit price is used as a fallback only for kind codes 0 and 3.
        if (current.priceSection != null && current.quoteSection != null) {
            if (isValidPrice(current.quoteSection.typeCode)) {
                lastPriceTextView.setText(priceFormat.format(current.quoteSection.typeCode / priceMultiplier));
                colorizeChange(lastPriceTextView);
            } else if (current.quoteSection != null &&
                       (current.kindCode == 0 || current.kindCode == 3) &&
                       isValidPrice(current.priceSection.limit)) {
                lastPriceTextView.setText(priceFormat.format(current.priceSection.limit / priceMultiplier));
                // For kind codes 0 and 3 the reference in colorizeAgainstLast is the limit itself,
                // so this fallback always gets the unchange color.
                colorizeAgainstLast(lastPriceTextView, current.priceSection.limit);
            } else {
                lastPriceTextView.setText("");
            }
        } else {
            lastPriceTextView.setText("");
        }
    }

    /**
     * Volume is the quote section's timestamp field; it is always shown in the default color and
     * blinks on change. Both snapshots must have a quote section.
     */
    public final void renderVolume(TextView volumeTextView) {
        volumeTextView.setText(this.volumeFormat.format(current.quoteSection.timestamp));
    	if (volumeTextView instanceof StreamingTextView) 
    	{
            (((StreamingTextView)volumeTextView)).setCurrentColor(
            			ComponentColorKey.defaultText.toString());
    	}
    	else 
        {	     
    		ThemeManager manager = ThemeManager.getInstance();
            volumeTextView.setTextColor(
            		Color.parseColor(manager.getColor(ComponentColorKey.defaultText.toString())));
    	}
        
    	if (previous.quoteSection.timestamp != current.quoteSection.timestamp) {
            this.flasher.addBlinkView(volumeTextView);
        }
    }

    /**
     * Adds the summary's timestamp to the current quote volume, which is first multiplied by 1000
     * when previous.kindCode is 3. Totals of 100,000,000 or more switch to the million label;
     * 123,400,000 prints as 123.
     */
    public final void renderVolumeLabel(Context context, TextView textLableView, TextView textValueView, PopupActivityBuffer Volume) {
        if (previous.quoteSection != null && current.quoteSection != null && Volume != null) {
            long volume = Volume.timestamp +
                scaleVolume(previous.kindCode, current.quoteSection.timestamp);

            boolean millionVolume = isLargeVolume(volume);
            // Read before setText, so the blink fires only when the displayed text actually
            // changes rather than on every raw change.
            String previousText = textValueView.getText().toString();
            String newText;

            if (millionVolume) {
                textLableView.setText(context.getString(R.string.chart_volume_m));
                newText = volumeFormat.format(volume / 1000000.0);
            }else {
                textLableView.setText(context.getString(R.string.chart_volume));
                newText = volumeFormat.format(volume);
            }

            textValueView.setText(newText);

            if (textValueView instanceof StreamingTextView)
            {
                (((StreamingTextView)textValueView)).setCurrentColor(
                            ComponentColorKey.defaultText.toString());
            }
            else
            {
                ThemeManager manager = ThemeManager.getInstance();
                textValueView.setTextColor(
                            Color.parseColor(manager.getColor(ComponentColorKey.defaultText.toString())));
            }

            if (!previousText.equals(newText)) {
                this.flasher.addBlinkView(textValueView);
            }
        } else {
            textValueView.setText("");
        }
    }

    /**
     * Divides the total value by 1000 and floors it, so 1,234,567 becomes 1234 before formatting.
     * Both snapshots must have a quote section.
     */
    public final void renderTurnover(TextView turnoverTextView) {
    	turnoverTextView.setText(volumeFormat.format(Math.floor(current.quoteSection.totalVolume/1000.0)));
    	
    	if (turnoverTextView instanceof StreamingTextView)
        {
    		(((StreamingTextView)turnoverTextView)).setCurrentColor(
    					ComponentColorKey.defaultText.toString());
        }
        else
        {
        	ThemeManager manager = ThemeManager.getInstance();
        	turnoverTextView.setTextColor(
        			Color.parseColor(manager.getColor(ComponentColorKey.defaultText.toString())));
        }
		
        if (previous.quoteSection.totalVolume != current.quoteSection.totalVolume) {
            this.flasher.addBlinkView(turnoverTextView);
        }
    }

    /**
     * Sums summary.expiry with the current totalVolume. At 100,000,000 or more the million label
     * is used and the value is floored after dividing, so 199,999,999 shows 199 instead of
     * rounding to 200.
     */
    public final void renderValueLabel(Context context, TextView valueTextLabelView, TextView valueTextValueView, PopupActivityBuffer Volume) {
        if (previous.quoteSection != null && current.quoteSection != null && Volume != null) {
            long value = Volume.expiry + current.quoteSection.totalVolume;
            boolean isMillionValue = isLargeVolume(value);
            String prevousText = valueTextValueView.getText().toString();
            String newText;

            if (isMillionValue) {
                valueTextLabelView.setText(context.getString(R.string.chart_value_m));
                newText = volumeFormat.format(Math.floor(value / 1000000.0));
            } else {
                valueTextLabelView.setText(context.getString(R.string.chart_value));
                newText = volumeFormat.format(Math.floor(value));
            }

            valueTextValueView.setText(newText);

            if (valueTextValueView instanceof StreamingTextView)
            {
                (((StreamingTextView)valueTextValueView)).setCurrentColor(
                            ComponentColorKey.defaultText.toString());
            }
            else
            {
                ThemeManager manager = ThemeManager.getInstance();
                valueTextValueView.setTextColor(
                            Color.parseColor(manager.getColor(ComponentColorKey.defaultText.toString())));
            }

            if (!prevousText.equals(newText)) {
                this.flasher.addBlinkView(valueTextValueView);
            }
        } else {
            valueTextValueView.setText("");
        }
    }
    
    /**
     * The trade count comes from the price section's flagMask; the view is blank unless both
     * snapshots have a price section.
     */
    public final void renderTradeCount(StreamingTextView tradeCountTextView) {
    	if (current.priceSection != null && previous.priceSection != null) {
    		tradeCountTextView.setText(this.volumeFormat.format(current.priceSection.flagMask));
            
    		if (previous.priceSection.flagMask != current.priceSection.flagMask) {
                this.flasher.addBlinkView(tradeCountTextView);
            }
    	} else {
            tradeCountTextView.setText("");
    	}
    }
    
    /** Both snapshots must have a quote section; the callers check it. */
    public final void renderOpenInterest(TextView openInterestTextView) {
        // Uses volumeFormat, so open interest appears as a whole number with no price scaling.
        openInterestTextView.setText(this.volumeFormat.format(current.quoteSection.openInterest));
        if (previous.quoteSection.openInterest != current.quoteSection.openInterest) {
            this.flasher.addBlinkView(openInterestTextView);
        }
    }

    /**
     * Leaves the view untouched when either snapshot lacks a price section. The bid (code) is
     * colored against the reference price through colorizeWith.
     */
    public final void renderBidPrice(TextView bidPriceTextView) {
        if (current.priceSection != null && previous.priceSection != null) {
            if (isValidPrice(current.priceSection.code)) {
            	bidPriceTextView.setText(this.priceFormat.format(current.priceSection.code / priceMultiplier));
                colorizeWith(bidPriceTextView, current.priceSection.code);
            } else {
            	bidPriceTextView.setText("");
            }
            
            if (previous.priceSection.code != current.priceSection.code) {
                this.flasher.addBlinkView(bidPriceTextView);
            }
        }
    }
    
    public final void renderHighPrice(TextView highPriceTextView, PopupActivityBuffer summary) {
        if (current.priceSection != null && previous.priceSection != null && summary != null) {
        	// Takes the higher of the scaled summary capacity and the current code: capacity 1120
        	// with code 1100 gives 1120. It is colored against the scaled summary size as base.
        	int high = Math.max(scaleByDigits(summary.capacity, summary.priority, decimalPlaces), current.priceSection.code);
        	
            
            // The blink compares formatted text, which is computed even when the value is invalid
            // and the view is blanked.
            String previousText = highPriceTextView.getText().toString();
            String newText = priceFormat.format(high / priceMultiplier);

            if (isValidPrice(high)) {
            	highPriceTextView.setText(newText);
                colorizeCompare(highPriceTextView, high, 
                		scaleByDigits(summary.size, summary.priority, decimalPlaces));
            } else {           	
            	highPriceTextView.setText("");
            }
            
            if (!previousText.equals(newText)) {
                this.flasher.addBlinkView(highPriceTextView);
            }             
        } else {
        	highPriceTextView.setText("");
        }
    }
    
    /**
     * Same rules as renderBidPrice, applied to the low (subCode).
     */
    public final void renderLowPrice(TextView lowPriceTextView) {
        if (current.priceSection != null && previous.priceSection != null) {
            if (isValidPrice(current.priceSection.subCode)) {
            	lowPriceTextView.setText(priceFormat.format(current.priceSection.subCode / priceMultiplier));
                colorizeWith(lowPriceTextView, current.priceSection.subCode);
            } else {
            	lowPriceTextView.setText("");
            }
            
            if (previous.priceSection.subCode != current.priceSection.subCode) {
                flasher.addBlinkView(lowPriceTextView);
            }
        }
    }

    public final void renderOpenPrice(TextView openPriceTextView, PopupActivityBuffer summary) {
        if (current.priceSection != null && previous.priceSection != null && summary != null) {
        	// Open 1050 with subCode 1000 becomes 1000, and open 0 with subCode 1000 becomes 1000.
        	// Open 0 with subCode 0 becomes Integer.MIN_VALUE, which blanks the view. A positive
        	// open with a non-positive subCode is kept unchanged.
        	int open = scaleByDigits(summary.index, summary.priority, decimalPlaces);
        	
        	// Never show a non-positive price: fall back to the positive one,
        	// or leave it blank if neither is positive.
        	if(open > 0 && current.priceSection.subCode > 0){
        		open = Math.min(open, current.priceSection.subCode);
        	} else if(open <= 0){
        		if(current.priceSection.subCode > 0){
        			open = current.priceSection.subCode;
        		} else {
        			open = Integer.MIN_VALUE;
        		}
        	}
            
        	String previousText = openPriceTextView.getText().toString();
        	String newText = priceFormat.format(open / priceMultiplier);

            if (isValidPrice(open)) {
            	openPriceTextView.setText(newText);
                colorizeCompare(openPriceTextView, open, 
                		scaleByDigits(summary.size, summary.priority, decimalPlaces));
            } else {
            	openPriceTextView.setText("");
            }
            
            if (!previousText.equals(newText)) {
                this.flasher.addBlinkView(openPriceTextView);
            }
            
        } else {
        	openPriceTextView.setText("");
        }
    }

    
    /**
     * Delegates with a two-slot pattern, so the text reads like "+5.00 (+5.00%)".
     */
    public final void renderDifference(TextView diffPriceTextView, PopupActivityBuffer summary) {
    	renderFormattedDifference(diffPriceTextView, "%s (%s)", summary);
    }

    /**
     * Returns early without a price section and otherwise needs both quote sections. The reference
     * is maxOrders for kind codes other than 0 and 3, else limit. A zero reference with a nonzero
     * last shows "N/A".
     */
    public final void renderPattern(TextView diffPriceTextView, String format) {
        if (current.priceSection == null) return;

        int last = current.quoteSection.typeCode;
        int maxOrders = 
            current.kindCode != 0 && current.kindCode != 3 ? 
                current.priceSection.maxOrders : 
                current.priceSection.limit;
        if (maxOrders == 0 && last != 0) {
            diffPriceTextView.setText(String.format(format, "N/A", "N/A"));
            setDefaultColor(diffPriceTextView); 
        } else {
            // The change arrives pre-computed in subType. signPrefix adds "+" only for positive
            // values; negative values keep the formatter's minus sign.
            if (isValidPrice(current.quoteSection.subType)) {
                diffPriceTextView.setText(String.format(format, signPrefix(current.quoteSection.subType) + priceFormat.format(current.quoteSection.subType / priceMultiplier)));
                colorizeChange(diffPriceTextView);
            } else {
                diffPriceTextView.setText("");
            }
        
            if (previous.quoteSection.subType != current.quoteSection.subType) {
                flasher.addBlinkView(diffPriceTextView);
            }
        }
    }
    
    /**
     * Like renderPattern, but fills the second slot with level divided by 100 as a percent: level
     * 250 becomes "+2.50%" when the change is positive. An invalid change writes a line break
     * instead of an empty string.
     */
    public final void renderPatternWithPercent(TextView diffPriceTextView, String format) {
        if (current.priceSection == null) return;    
        int last = current.quoteSection.typeCode;
        int maxOrders = 
            current.kindCode != 0 && current.kindCode != 3 ? 
                current.priceSection.maxOrders : 
                current.priceSection.limit;
        if (maxOrders == 0 && last != 0) {
            diffPriceTextView.setText(String.format(format, "N/A", "N/A"));
            setDefaultColor(diffPriceTextView); 
        } else {
            if (isValidPrice(current.quoteSection.subType)) {
                
                String sign = signPrefix(current.quoteSection.subType);
                diffPriceTextView.setText(String.format(format, 
                	sign +  priceFormat.format(current.quoteSection.subType / priceMultiplier),
                   	sign +  percentFormat.format(current.quoteSection.level/100.0) +"%"));
                
                colorizeChange(diffPriceTextView);
            } else {
                diffPriceTextView.setText("\r\n");
            }
        
            if (previous.quoteSection.subType != current.quoteSection.subType) {
                flasher.addBlinkView(diffPriceTextView);
            }
        }
    }

    /**
     * Computes the change from last and the scaled summary base instead of reading subType.
     */
    private void renderFormattedDifference(TextView diffPriceTextView, String pattern, PopupActivityBuffer summary) {
        if (current.priceSection != null && current.quoteSection != null && previous.quoteSection != null && summary != null) {
            int last = current.quoteSection.typeCode;
            double bfPrice = scaleByDigits(summary.size, summary.priority, decimalPlaces);

            // For example, base 0 with last 10500 shows "N/A (N/A)" in the default color.
            if (bfPrice == 0 && last != 0) {
            	// No base price: the difference cannot be computed
            	diffPriceTextView.setText(String.format(pattern, "N/A", "N/A"));
            	setDefaultColor(diffPriceTextView);
            } else if (last == 0) { 
            	// No last price: show a zero difference
            	String lastStr = priceFormat.format(last);
            	String lastUnChgStr = percentFormat.format(last) + "%";
            	
            	diffPriceTextView.setText(String.format(pattern, lastStr, lastUnChgStr));
            	setDefaultColor(diffPriceTextView);
            } else {
            	String previousText = diffPriceTextView.getText().toString();
            	
            	double diffPrice = last - bfPrice;
            	// Equal to diff / base * 100: last 10500 and base 10000 give diff 500 and 5.0,
            	// shown as "+5.00 (+5.00%)" with two decimal places.
            	double percentDiff = diffPrice / bfPrice * 10000.0 / 100.0;

            	String signPrefix = signPrefix((int) diffPrice);
            	String strDiffPrice = signPrefix + priceFormat.format(diffPrice / priceMultiplier);
            	String strPercentDiff = signPrefix + percentFormat.format(percentDiff) + "%";
            	
            	String newText = String.format(pattern, strDiffPrice, strPercentDiff);
            
            	if (isValidPrice(last)) {
            		diffPriceTextView.setText(newText);
                	// The base serves as the reference and the difference as the change, so the
                	// color follows the sign of the difference when hasActivity or hasTrade holds.
                	applyColor(diffPriceTextView, (int) bfPrice, (int) diffPrice, hasActivity() || hasTrade(summary));
            	} else {
            		diffPriceTextView.setText("\r\n");
            	}
            
            	// An invalid last writes a line break and never blinks.
            	if (isValidPrice(last) && !previousText.equals(newText)) {
            		this.flasher.addBlinkView(diffPriceTextView);
            	}
            }
        } else {
            diffPriceTextView.setText("");
        }
    }
    
    /**
     * Shows only the percent part. A zero reference with a nonzero last writes a bare "N/A" and
     * still goes through colorizeChange.
     */
    public final void renderPercentPattern(TextView diffPriceTextView, String format) {
        if (current.priceSection == null) return;
        int last = current.quoteSection.typeCode;
        int maxOrders = 
            current.kindCode != 0 && current.kindCode != 3 ? 
                current.priceSection.maxOrders : 
                current.priceSection.limit;
        if (maxOrders == 0 && last != 0) {
            diffPriceTextView.setText("N/A");
            colorizeChange(diffPriceTextView);
        } else {
            if (isValidPrice(current.quoteSection.subType)) {
                String sign = signPrefix(current.quoteSection.subType);
                
                diffPriceTextView.setText(String.format(format,  	
                       sign +  percentFormat.format(current.quoteSection.level/100.0) +"%"));
                
                colorizeChange(diffPriceTextView);
            } else {
                diffPriceTextView.setText("");
            }
        
            if (previous.quoteSection.subType != current.quoteSection.subType) {
                flasher.addBlinkView(diffPriceTextView);
            }
        }
    }
    
    /**
     * Leaves the earlier remark in place when the price section is missing.
     */
    public final void renderRemark(TextView remarkTextView) {
        if (current.priceSection != null) {
        	remarkTextView.setText(current.priceSection.reason);
        }
    }
    
    /**
     * Kind code 3 always shows "0.00" in the default color and returns before reading
     * sectionDetail; other kinds need sectionDetail in both snapshots.
     */
    public final void renderQuantity(TextView priceTextView, boolean forBid) {
    	if(current.kindCode == 3) {
    		priceTextView.setText("0.00");
    		setDefaultTextColor(priceTextView);
    		return;
    	}    	
        // forBid selects the A side (priceA, volumeA, flagA); otherwise the B side is used.
        int quantity = selectInt(current.sectionDetail, forBid);
        long dealerVolume = selectLong(current.sectionDetail, forBid);
        int previousQuantity = selectInt(previous.sectionDetail, forBid);
        
        byte marketQuantity;
        if (forBid) {
           marketQuantity = current.sectionDetail.flagA;
        } else {
           marketQuantity = current.sectionDetail.flagB; 
        }
        
        if (isValidPrice(quantity)) {
        	// A zero price with positive volume is replaced by a text code chosen by the side
        	// flag: 2 gives "ATO", 3 gives "ATC" and 1 gives "MP". Any other flag falls through to
        	// the numeric price.
        	if (marketQuantity == 2 && dealerVolume > 0 && quantity == 0) {               
            	priceTextView.setText("ATO");
            	setDefaultTextColor(priceTextView);
            }
            else if (marketQuantity == 3 && dealerVolume > 0 && quantity == 0) {
            	priceTextView.setText("ATC");
            	setDefaultTextColor(priceTextView);
            }
            else if (marketQuantity == 1 && dealerVolume > 0 && quantity == 0) {
            	priceTextView.setText("MP");
            	setDefaultTextColor(priceTextView);
            }
            else {
            	priceTextView.setText(priceFormat.format(quantity / priceMultiplier));
            	// With no volume on that side, the price is shown in the default color instead of
            	// being compared with the reference.
            	if (dealerVolume == 0) {
            		setDefaultTextColor(priceTextView);
                } else {
                     colorizeWith(priceTextView, quantity);
                }
            }
          
        } else {
            priceTextView.setText("");
        }    
          
        // Blinks on a raw price change, even when the view shows one of the text codes.
        if (quantity != previousQuantity) {
            flasher.addBlinkView(priceTextView);
        }
    }
    
    /**
     * Renders exactly as renderQuantity does for the same arguments.
     */
    public final void renderQuantityWithSide(TextView priceTextView, boolean forBid) {
    	
    	if(current.kindCode == 3) {
    		priceTextView.setText("0.00");
    		setDefaultTextColor(priceTextView);
    		return;
    	}
    	
        int quantity = selectInt(current.sectionDetail, forBid);
        long dealerVolume = selectLong(current.sectionDetail, forBid);
        int previousQuantity = selectInt(previous.sectionDetail, forBid);
        
        byte marketQuantity;
        if (forBid) {
           marketQuantity = current.sectionDetail.flagA;
        } else {
           marketQuantity = current.sectionDetail.flagB; 
        }
        
        if (isValidPrice(quantity)) {
        	if (marketQuantity==2 && dealerVolume >0 && quantity== 0) {               
            	priceTextView.setText("ATO");
            	setDefaultTextColor(priceTextView);
            }
            else if (marketQuantity==3 && dealerVolume >0 && quantity== 0) {
            	priceTextView.setText("ATC");
            	setDefaultTextColor(priceTextView);
            }
            else if (marketQuantity==1 && dealerVolume >0 && quantity== 0) {
            	priceTextView.setText("MP");
            	setDefaultTextColor(priceTextView);
            }
            else {
            	priceTextView.setText(priceFormat.format(quantity / priceMultiplier));
            	if (dealerVolume == 0) {
            		setDefaultTextColor(priceTextView);
                } else {
                     colorizeWith(priceTextView, quantity);
                }
            }
          
        } else {
            priceTextView.setText("");
        }    
          
        if (quantity != previousQuantity) {
            flasher.addBlinkView(priceTextView);
        }

    }

    /**
     * The bid side reads priceA and the other side reads priceB.
     */
    private static int selectInt(SectionDetail sectionDetail, boolean forBid) {
        return forBid ? sectionDetail.priceA : sectionDetail.priceB;
    }
    
    private static long selectLong(SectionDetail sectionDetail, boolean forBid) {
        return forBid ? sectionDetail.volumeA : sectionDetail.volumeB;
    }

    /**
     * For kind code 3, activity means either band bound (code or subCode) is nonzero. Other kinds
     * need a committed first update and a positive quote timestamp, the value renderVolume shows,
     * and read the quote section without a null check.
     */
    private boolean hasActivity() {
        if (current.priceSection == null) return false;
        
        if (current.kindCode == 3) {
			if (current.priceSection != null) {
	            return current.priceSection.code != 0 || current.priceSection.subCode != 0;
	        } else {
	        	return false;
	        }
        } else {
        	return firstUpdateDone && current.quoteSection.timestamp > 0;
        }
    }

    /**
     * When flags is 3, activity means nonzero capacity or index; otherwise it means a positive
     * summary timestamp.
     */
    private static boolean hasTrade(PopupActivityBuffer summary) {
        return summary.flags == 3 ?
            summary.capacity != 0 || summary.index != 0 :
            summary.timestamp > 0;
    }

    private static void setDefaultColor(TextView text)
    {
    	ColorUtil.setTextColor(text, ComponentColorKey.defaultText.toString());
    }
    
    /**
     * Does nothing when either section is missing, leaving the earlier color. The reference is
     * maxOrders for kind codes other than 0 and 3, else limit, and the change is
     * quoteSection.subType.
     */
    private void colorizeChange(TextView text) {
        if (current.priceSection == null || current.quoteSection == null) return;
        applyColor(text, 
                   current.kindCode != 0 && current.kindCode != 3 ? current.priceSection.maxOrders : current.priceSection.limit,
                   current.quoteSection.subType,
                   hasActivity());
    }


    /**
     * A change color appears only when there is activity and the reference is nonzero and valid.
     * Reference 10000 with change -200 gives loser, and change 0 gives unchange. Otherwise the key
     * is defaultText.
     */
    private static void applyColor(TextView text, int lastPrevious, int change, boolean hasActivity) {
        String compKey = null;

        if (hasActivity) {
        	if (lastPrevious == 0 || !isValidPrice(lastPrevious)) {
            	compKey = ComponentColorKey.defaultText.toString();
            } else {
            	if (change == 0) {
                    compKey = ComponentColorKey.unchange.toString();
                } else if (change > 0) {
                    compKey = ComponentColorKey.gainer.toString();
                } else {
                    compKey = ComponentColorKey.loser.toString();
                } 
            }
        	
        } else {
        	compKey = ComponentColorKey.defaultText.toString();
        }
        // A StreamingTextView receives the color key itself; other views get the theme's color
        // string parsed into an int.
        if (text instanceof StreamingTextView) {
            (((StreamingTextView)text)).setCurrentColor(compKey);
        } else {
            ThemeManager manager = ThemeManager.getInstance();
            text.setTextColor(Color.parseColor(manager.getColor(compKey)));
        }
    }

    /**
     * Compares value with the reference price without the activity gate: equal gives unchange,
     * higher gives gainer, lower gives loser.
     */
    private void colorizeAgainstLast(TextView text, int value) {
    	if (current == null || current.priceSection == null) {
    		String compKey = ComponentColorKey.defaultText.toString();
    		
    		if(text instanceof StreamingTextView) {
                (((StreamingTextView)text)).setCurrentColor(compKey);
            } else {
            	ThemeManager manager = ThemeManager.getInstance();
            	text.setTextColor(
            			Color.parseColor(manager.getColor(compKey)));
            }
    	}

        int lastPrevious = 
        	this.current.kindCode != 0 && this.current.kindCode != 3 ? 
        			this.current.priceSection.maxOrders :
        			this.current.priceSection.limit;
        String compKey = null;
        if (isValidPrice(lastPrevious)) {
            if (value == lastPrevious) {
            	compKey = ComponentColorKey.unchange.toString();
            } else if (value > lastPrevious) {
            	compKey = ComponentColorKey.gainer.toString();
            } else {
            	compKey = ComponentColorKey.loser.toString();
            }
        } else {         
        	compKey = ComponentColorKey.defaultText.toString();
        }             
        
        if (text instanceof StreamingTextView) {
            (((StreamingTextView)text)).setCurrentColor(compKey);
        }  else {	     
        	ThemeManager manager = ThemeManager.getInstance();
        	text.setTextColor(
        			Color.parseColor(manager.getColor(compKey)));
        }
    }

    /**
     * Public entry that compares value with the reference price through colorizeCompare, so a zero
     * value gets the default color.
     */
    public final void colorizeWith(TextView text, int value) {
        if (current.priceSection == null) {
        	String compKey = ComponentColorKey.defaultText.toString();
        	
            if (text instanceof StreamingTextView) {
                (((StreamingTextView)text)).setCurrentColor(compKey);
            } else {
            	ThemeManager manager = ThemeManager.getInstance();
            	text.setTextColor(Color.parseColor(manager.getColor(compKey)));
            }
        } else {
        	colorizeCompare(text, value, current.kindCode != 0 && current.kindCode != 3
                   ? current.priceSection.maxOrders
                   : current.priceSection.limit);
        }
    }
    
    /**
     * Value 1100 against reference 1000 gives gainer; a zero on either side or an invalid
     * reference gives defaultText.
     */
    private void colorizeCompare(TextView text, int value, int lastPrevious) {
    	if (current.priceSection == null) {
        	String compKey = ComponentColorKey.defaultText.toString();
        	
            if (text instanceof StreamingTextView) {
                (((StreamingTextView)text)).setCurrentColor(compKey);
            } else {
            	ThemeManager manager = ThemeManager.getInstance();
            	text.setTextColor(Color.parseColor(manager.getColor(compKey)));
            }
            
        	return;
        }

        String compKey = null;
        if (isValidPrice(lastPrevious)) {
            if (lastPrevious == 0 || value == 0) {
            	compKey = ComponentColorKey.defaultText.toString();
            } else if (value == lastPrevious) {
            	compKey = ComponentColorKey.unchange.toString();
            } else if (value > lastPrevious) {
            	compKey = ComponentColorKey.gainer.toString();
            } else {
            	compKey = ComponentColorKey.loser.toString();
            }
        } else {
        	compKey = ComponentColorKey.defaultText.toString();
        }
        

        if (text instanceof StreamingTextView) {
            (((StreamingTextView)text)).setCurrentColor(compKey);
        } else {
        	ThemeManager manager = ThemeManager.getInstance();
        	text.setTextColor(Color.parseColor(manager.getColor(compKey)));
        }
        
    }

    /**
     * Like colorizeWith, but it requires hasActivity and treats zero like any other value: 0
     * against a reference of 1000 is colored loser when active.
     */
    public final void colorizeConditional(TextView text, int value) {
        if (current.priceSection == null) {
        	String compKey = ComponentColorKey.defaultText.toString();
        	
            if (text instanceof StreamingTextView) {
                (((StreamingTextView)text)).setCurrentColor(compKey);
            } else {
            	ThemeManager manager = ThemeManager.getInstance();
            	text.setTextColor(Color.parseColor(manager.getColor(compKey)));
            }
            
        	return;
        }

        int lastPrevious = current.kindCode != 0 && current.kindCode != 3
               ? current.priceSection.maxOrders
               : current.priceSection.limit;

        String compKey = null;
        if (hasActivity() && isValidPrice(lastPrevious)) {
            if (value == lastPrevious) {
            	compKey = ComponentColorKey.unchange.toString();
            } else if (value > lastPrevious) {
            	compKey = ComponentColorKey.gainer.toString();
            } else {
            	compKey = ComponentColorKey.loser.toString();
            }
        } else {
        	compKey = ComponentColorKey.defaultText.toString();
        }
        

        if (text instanceof StreamingTextView) {
            (((StreamingTextView)text)).setCurrentColor(compKey);
        } else {
        	ThemeManager manager = ThemeManager.getInstance();
        	text.setTextColor(Color.parseColor(manager.getColor(compKey)));
        }
    }
    
    /**
     * Uses the same default key as setDefaultColor; for plain views the color comes directly from
     * ThemeManager.getComponentColor.
     */
    public static void setDefaultTextColor(TextView text)
    {
    	if (text instanceof StreamingTextView){	            
    		(((StreamingTextView)text)).setCurrentColor(ComponentColorKey.defaultText.toString());
    	}else 
    	{
    		ThemeManager manager = ThemeManager.getInstance();
    		text.setTextColor(ThemeManager.getComponentColor(ComponentColorKey.defaultText));
    	}
    }

    /**
     * Two nulls count as equal; a single null never does.
     */
    public static boolean equalsSafe(Object a, Object b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        return a.equals(b);
    }

    /**
     * Converts a scaled integer between digit counts, truncating toward zero: 12345 at 3 digits
     * becomes 1234 at 2, and 1234 at 2 becomes 12340 at 3. Results outside int range saturate,
     * because Java narrows large doubles to Integer.MAX_VALUE or MIN_VALUE.
     */
    private static int scaleByDigits(int a, int aDigits, int bDigits) {
        if (aDigits == bDigits) return a;
        return (int) (a * Math.pow(10.0, bDigits - aDigits));
    }

    /**
     * Kind code 3 volumes are multiplied by 1000, so 250 becomes 250,000.
     */
    private static long scaleVolume(byte kindCode, long volume) {
        return kindCode == 3 ? volume * 1000L : volume;
    }
    
    /**
     * Integer.MIN_VALUE is the missing-value marker; every other int, including zero and
     * negatives, counts as valid.
     */
    public static boolean isValidPrice(int x) {
        return x != Integer.MIN_VALUE;
    }

    /**
     * Threshold for the million labels: 100,000,000 and above.
     */
    private static boolean isLargeVolume(long volume) {
        return volume >= 100000000L;
    }

    /**
     * Zero and negative values get no prefix; negatives rely on the formatter's minus sign.
     */
    public static String signPrefix(int n) {
        return n > 0 ? "+" : "";
    }
}
