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
        if (hasPendingUpdate) savePrevious();
        current = message;
        hasPendingUpdate = true;
        if (!hasInitialized) {
            savePrevious();
            hasInitialized = true;
        }
    }

    public void showTotalVolume(SmartTextView view) {
        view.setText(NumberFormatter.formatInteger(current.tfexSummary.totalVolume));
        if (previous.tfexSummary.totalVolume != current.tfexSummary.totalVolume) {
            highlighter.addBlinkView(view);
        }
    }

    public double getGroupVolume(String group) {
        return current.tfexSummary.getGroup(group).volume;
    }

    public double getGroupDeals(String group) {
        return current.tfexSummary.getGroup(group).deals;
    }

    public void showTotalDeals(SmartTextView view) {
        view.setText(NumberFormatter.formatInteger(current.tfexSummary.totalDeals));
        if (previous.tfexSummary.totalDeals != current.tfexSummary.totalDeals) {
            highlighter.addBlinkView(view);
        }
    }

    public String getPutCallVolumeRatio(SecurityDataMessage message) {
        if (message.tfexSummary.callVolume == 0) return "N/A";
        double ratio = (double) message.tfexSummary.putVolume / message.tfexSummary.callVolume;
        return moneyFormat.format(ratio);
    }

    public double getGroupPreviousOI(String group) {
        return current.tfexSummary.getGroup(group).previousOI;
    }

    public String getPutCallDealsRatio(SecurityDataMessage message) {
        if (message.tfexSummary.callDeals == 0) return "N/A";
        double ratio = (double) message.tfexSummary.putDeals / message.tfexSummary.callDeals;
        return moneyFormat.format(ratio);
    }

    public String getPutCallPreviousOIRatio(SecurityDataMessage message) {
        if (message.tfexSummary.callPreviousOI == 0) return "N/A";
        double ratio = (double) message.tfexSummary.putPreviousOI / message.tfexSummary.callPreviousOI;
        return moneyFormat.format(ratio);
    }
}
