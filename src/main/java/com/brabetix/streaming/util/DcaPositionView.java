package com.brabetix.streaming.util;

import android.widget.TextView;

import com.brabetix.r2d2.message.SecurityDataMessage;
import com.brabetix.streaming.mymenu.dca.util.NumberFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class DcaPositionView {

    public final BlinkAnimator highlighter = new BlinkAnimator();
    public SecurityDataMessage previous = new SecurityDataMessage();
    public SecurityDataMessage latest = new SecurityDataMessage();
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

    public void commitPending() {
        if (!hasPendingUpdate) return;
        previous.body = latest.body;
        hasPendingUpdate = false;
    }

    public void update(SecurityDataMessage message) {
        if (hasPendingUpdate) commitPending();
        latest.body = message.body;
        hasPendingUpdate = true;
        if (!hasInitialized) {
            commitPending();
            hasInitialized = true;
        }
    }

    public void bindQuantity(TextView view) {
        view.setText(NumberFormatter.formatInteger(latest.body.totalQuantity));
        if (previous.body.totalQuantity != latest.body.totalQuantity) {
            highlighter.addBlinkView(view);
        }
    }

    public int getQuantity(String symbol) {
        return latest.body.getPosition(symbol).quantity;
    }

    public int getMarketValue(String symbol) {
        return latest.body.getPosition(symbol).marketValue;
    }

    public void bindMarketValue(TextView view) {
        view.setText(NumberFormatter.formatInteger(latest.body.totalMarketValue));
        if (previous.body.totalMarketValue != latest.body.totalMarketValue) {
            highlighter.addBlinkView(view);
        }
    }

    public String formatAverage(SecurityDataMessage body) {
        if (body.body.buyQuantity == 0) return "N/A";
        double average = (double) body.body.buyValue / body.body.buyQuantity;
        return moneyFormat.format(average);
    }

    public int getProfit(String symbol) {
        return latest.body.getPosition(symbol).profit;
    }

    public String formatProfit(SecurityDataMessage body) {
        if (body.body.sellQuantity == 0) return "N/A";
        double average = (double) body.body.sellValue / body.body.sellQuantity;
        return moneyFormat.format(average);
    }

    public String formatRatio(SecurityDataMessage body) {
        if (body.body.netQuantity == 0) return "N/A";
        double ratio = (double) body.body.netValue / body.body.netQuantity;
        return moneyFormat.format(ratio);
    }
}
