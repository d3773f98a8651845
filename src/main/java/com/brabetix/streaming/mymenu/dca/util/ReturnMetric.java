/*
 * Three return measures, each with a fixed code from 0 to 2 that toString maps to a display label.
 * The capital-gain label contains a newline so it shows on two lines.
 */
package com.brabetix.streaming.mymenu.dca.util;

public enum ReturnMetric {
    AVG_52W(0),
    CAPITAL_GAIN_1Y(1),
    PERCENT_WIN(2);

    public int code;

    private ReturnMetric(int code) {
        this.code = code;
    }

    @Override
    public final String toString() {
        String retVal = "";
        switch(this.code) {
            case 0:
                retVal = "Avg 52w";
                break;
            case 1:
                retVal = "Capital\nGain";
                break;
            case 2:
                retVal = "Win Rate";
        }

        return retVal;
    }
}
