/*
 * Holds one per-stock line of a deal summary, filled either by parse from a '|'-delimited record
 * or field by field from decoded JSON by StreamingResponse.
 */
package com.brabetix.r2d2.message;

import java.util.regex.Pattern;

public final class DealSummaryItem {

    /**
     * A single space gives 0 and a trailing M multiplies by one million, so "12M" gives
     * 12,000,000; any other text must be a plain integer or NumberFormatException is thrown.
     */
    private static long parseVolume(String volume) {
        if (" ".equals(volume)) {
            return 0;
        }
        if (volume.endsWith("M")) {
            return Long.parseLong(volume.substring(0, volume.length() - 1)) * 1000000L;
        } else {
            return Long.parseLong(volume);
        }
    }

    /**
     * Fields are read by fixed position and need at least eight of them. Fewer fields throw
     * ArrayIndexOutOfBoundsException, and a non-numeric amount throws NumberFormatException.
     */
    public static DealSummaryItem parse(String content) {
        String[] records = content.split(Pattern.quote("|"));

        DealSummaryItem data = new DealSummaryItem();
        data.stock = records[0];
        data.side = records[1];
        data.volume = parseVolume(records[2]);
        data.avgPrice = Double.parseDouble(records[3]);
        data.grossAmount = Double.parseDouble(records[4]);
        data.totalFeeAmount = Double.parseDouble(records[5]);
        data.vatAmount = Double.parseDouble(records[6]);
        data.netAmount = Double.parseDouble(records[7]);

        return data;
    }

    public String stock;
    public String side;
    public long volume = 0;
    public double avgPrice = 0;
    public double grossAmount = 0;
    public double totalFeeAmount = 0;
    public double vatAmount = 0;
    public double netAmount = 0;

    @Override
    public final String toString() {
        return "StreamingSeosDealSummary{stock='" + this.stock + '\'' + ", side='" + this.side + '\'' + ", volume=" + this.volume
                + ", avgPrice=" + this.avgPrice + ", grossAmount=" + this.grossAmount + ", totalFeeAmount=" + this.totalFeeAmount
                + ", vatAmount=" + this.vatAmount + ", netAmount=" + this.netAmount + '}';
    }
}
