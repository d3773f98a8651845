/*
 * Holds the attribute-id arrays that the app's custom views use to read their XML attributes; each
 * field points at its generated R.styleable array. Nothing is computed here. The index notes on
 * each field say which position holds which attribute, so they must change together with the
 * declare-styleable.
 */
package com.brabetix.streaming;

import com.brabetix.streaming.tns.R;

/**
 * The attribute sets the app's own views read from layout XML. The views read the entries by
 * position, so each set keeps the attribute order of its declare-styleable.
 */
public final class StreamingResources {

    /**
     * Private and empty so the holder is never instantiated; only its static fields are used.
     */
    private StreamingResources() {
    }

    /**
     * Each array is the same object as its R.styleable counterpart, so writing into an entry here
     * would change it for every reader.
     */
    public static final class Styleables {
        /** 0 alpha, 1 background colour key, 2 text colour key, 3 label colour key,
         *  4 skip colouring, 5 icon style, 6 background mode. */
        public static final int[] StreamingView = R.styleable.StreamingView;
        /** 0 percent mode / first flag, 1 fit to screen / paint background. */
        public static final int[] AreaGraph = R.styleable.AreaGraph;
        /** 0 min text size, 1 precision, 2 enabled. */
        public static final int[] AutofitTextView = R.styleable.AutofitTextView;
        /** 0 require selection, 1 derivatives only, 2 equity only, 3 drop-down on focus,
         *  4 allow free text. */
        public static final int[] ClearableAutoCompleteTextView = R.styleable.ClearableAutoCompleteTextView;
        /** 0 blink, 1 custom colour, 2 colour res, 3 style res, 4 parenthesis, 5 percent,
         *  6 shorten, 7 sign, 8 decimal places, 9 stored data. */
        public static final int[] SmartTextView = R.styleable.SmartTextView;
        /** 0 full layout. */
        public static final int[] StockScreenDetailTag = R.styleable.StockScreenDetailTag;
        /** 0 chart style, 1 chart type. */
        public static final int[] DynamicLineChart = R.styleable.DynamicLineChart;
    }
}
