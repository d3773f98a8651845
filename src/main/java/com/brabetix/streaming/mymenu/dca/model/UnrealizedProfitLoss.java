/*
 * One point of an unrealized profit-and-loss series, carrying a value, a label, a data-type tag, a
 * vertical-line flag and a timestamp; convertToChartDataType turns it into an IntradayChartData
 * event.
 */
package com.brabetix.streaming.mymenu.dca.model;

import com.brabetix.r2d2.message.IntradayChartData;

public class UnrealizedProfitLoss {

    private String dataType;
    private String showLabel;
    private double value;
    private boolean isVline;
    private long timestamp;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getShowLabel() {
        return showLabel;
    }

    public void setShowLabel(String showLabel) {
        this.showLabel = showLabel;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public boolean isVline() {
        return isVline;
    }

    public void setVline(boolean vline) {
        isVline = vline;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * In the result isVLine is always false, whatever isVline holds here, and the timestamp is not
     * copied.
     */
    public IntradayChartData convertToChartDataType() {
        IntradayChartData event = new IntradayChartData();
        event.isVLine = false;
        // Scales to hundredths, and the int cast truncates toward zero: 12.345 becomes 1234 and
        // -1.239 becomes -123. Values beyond the int range clamp to its limits.
        event.price = (int)(this.value * 100d);
        // chart data type: 0 undefined, 1 normal, 2 break, 3 anything else
        if ("UNDEFINDED_DATA".equals(dataType)) {
            event.chartDataType = 0;
        } else if ("NORMAL_DATA".equals(dataType)) {
            event.chartDataType = 1;
        } else if ("BREAK_DATA".equals(dataType)) {
            event.chartDataType = 2;
        } else {
            event.chartDataType = 3;
        }
        event.labelStr = this.showLabel;
        return event;
    }
}
