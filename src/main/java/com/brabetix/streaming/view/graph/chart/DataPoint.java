/*
 * Copies one IntradayChartData into a mutable point: its chartDataType becomes level and its
 * volume becomes timestamp.
 */
package com.brabetix.streaming.view.graph.chart;

import com.brabetix.r2d2.message.IntradayChartData;

public final class DataPoint {
    public int level;
    public long timestamp;

    public DataPoint(IntradayChartData data) {
        this.level = data.chartDataType;
        this.timestamp = data.volume;
    }
}
