/*
 * Extends PriceVolumeLevel with public chart fields: a label that starts empty and two flags that
 * start false.
 */
package com.brabetix.streaming.mymenu.dca.model;

import com.brabetix.r2d2.message.PriceVolumeLevel;

public class ChartPercentWinModel extends PriceVolumeLevel {
    public String label = "";
    public boolean isHighlight = false;
    public boolean isPositivePLRate = false;
}
