/*
 * Holds one chart point: its type, a vertical-line flag, price, volume, a label and a time string.
 * IntradayChart.parse fills it field by field, or the four-argument constructor sets it.
 */
package com.brabetix.r2d2.message;

public final class IntradayChartData {
    public int chartDataType;
    public boolean isVLine;
    public int price;
    public long volume;
    public String labelStr;
    public String dateStr;

    public IntradayChartData() {
    }

    /**
     * Sets price and volume explicitly to 0, the same values the no-argument constructor leaves by
     * default.
     */
    public IntradayChartData(final int chartDataType, final boolean isVLine, final String labelStr, final String dateStr) {
        this.chartDataType = chartDataType;
        this.dateStr = dateStr;
        this.isVLine = isVLine;
        this.labelStr = labelStr;
        this.price = 0;
        this.volume = 0;
    }

    @Override
    public final String toString() {
        return "NewIntradayChartData{" +
                "chartDataType=" + chartDataType +
                ", isVLine=" + isVLine +
                ", price=" + price +
                ", volume=" + volume +
                ", labelStr='" + labelStr + '\'' +
                ", dateStr='" + dateStr + '\'' +
                '}';
    }
}
