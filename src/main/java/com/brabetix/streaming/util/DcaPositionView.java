/*
 * Keeps the previous and current quote messages for a DCA position display. It writes formatted
 * figures into text views and marks a view to blink when its figure differs between the two
 * messages. setMessage must be called for each incoming message before the show methods run, and
 * savePrevious moves current into previous once per pending update. The ratio helpers format with
 * two decimals, US symbols and groups of three, and return N/A when the divisor is zero.
 */
package com.brabetix.streaming.util;

import com.brabetix.streaming.view.text.SmartTextView;

import com.brabetix.r2d2.message.SecurityDataMessage;
import com.brabetix.streaming.mymenu.dca.util.NumberFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class DcaPositionView {

    public final BlinkAnimator highlighter = new BlinkAnimator();
    public SecurityDataMessage previous = new SecurityDataMessage();
    public SecurityDataMessage current = new SecurityDataMessage();
    public boolean hasPendingUpdate;
    public boolean hasInitialized;

    private final DecimalFormat moneyFormat = new DecimalFormat();
    private DecimalFormat shortFormat = new DecimalFormat("#.##");


    {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        moneyFormat.setDecimalFormatSymbols(symbols);
        moneyFormat.setGroupingSize(3);
        moneyFormat.setMinimumFractionDigits(2);
        moneyFormat.setMaximumFractionDigits(2);
    }

    /**
     * Saves the current message as the one later messages are compared against.
     */
    public void savePrevious() {
        if (!hasPendingUpdate) return;
        previous = current;
        hasPendingUpdate = false;
    }

    /**
     * The first message is also saved as previous, so the first bind has something to compare.
     */
    public void setMessage(SecurityDataMessage message) {
        // Example: the first message A becomes both previous and current, so nothing blinks.
        // Message B then leaves A as previous and makes B current, so changed fields blink.
        // Message C moves B into previous.
        if (hasPendingUpdate) savePrevious();
        current = message;
        hasPendingUpdate = true;
        if (!hasInitialized) {
            savePrevious();
            hasInitialized = true;
        }
    }

    /**
     * Blinks only when totalVolume differs between previous and current.
     */
    public void showTotalVolume(SmartTextView view) {
        view.setText(NumberFormatter.formatInteger(current.body.totalVolume));
        if (previous.body.totalVolume != current.body.totalVolume) {
            highlighter.addBlinkView(view);
        }
    }

    /**
     * Returns the length field of the entry found for the group, widened to double.
     */
    public double getGroupVolume(String group) {
        return current.body.findEntry(group).length;
    }

    public double getGroupDeals(String group) {
        return current.body.findEntry(group).offset;
    }

    public void showTotalDeals(SmartTextView view) {
        // Shows and compares prevClose of the two messages, blinking on any difference.
        view.setText(NumberFormatter.formatInteger(current.body.prevClose));
        if (previous.body.prevClose != current.body.prevClose) {
            highlighter.addBlinkView(view);
        }
    }

    /**
     * Divides closePrice by lowPrice of the message passed in, not of current; for example 3 over
     * 2 gives '1.50'.
     */
    public String getPutCallVolumeRatio(SecurityDataMessage message) {
        if (message.body.lowPrice == 0) return "N/A";
        double ratio = (double) message.body.closePrice / message.body.lowPrice;
        return moneyFormat.format(ratio);
    }

    public double getGroupPreviousOI(String group) {
        return current.body.findEntry(group).flags;
    }

    /**
     * Divides foreignBuy by sellVolume; 1234 over 1 gives '1,234.00' because of grouping.
     */
    public String getPutCallDealsRatio(SecurityDataMessage message) {
        if (message.body.sellVolume == 0) return "N/A";
        double ratio = (double) message.body.foreignBuy / message.body.sellVolume;
        return moneyFormat.format(ratio);
    }

    public String getPutCallPreviousOIRatio(SecurityDataMessage message) {
        // Divides tradeUnit by tradeCount, with the same zero guard and format.
        if (message.body.tradeCount == 0) return "N/A";
        double ratio = (double) message.body.tradeUnit / message.body.tradeCount;
        return moneyFormat.format(ratio);
    }
}
