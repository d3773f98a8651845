/*
 * Holds the quote on screen (current) and the newest received one (latest). Incoming data goes
 * into latest, and syncFromLatest moves it into current once per pending update, after which
 * displays can format it. Both messages are final objects, so syncing copies header and body
 * references instead of swapping instances.
 */
package com.brabetix.streaming.util;

import com.brabetix.r2d2.message.SecurityDataMessage;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Holds a committed and a latest quote message together with their number formats.
 */
public final class QuoteState {

    /** The last committed message. */
    public final SecurityDataMessage current = new SecurityDataMessage();
    /** The most recent incoming message. */
    public final SecurityDataMessage latest = new SecurityDataMessage();

    public boolean hasChanges;

    public final BlinkAnimator highlighter = new BlinkAnimator();

    /** True when {@link #latest} has not yet been copied into {@link #current}. */
    public boolean pendingSync;

    /** Formats with grouping and two decimal places. */
    public final DecimalFormat priceFormat = new DecimalFormat();
    /** Formats with grouping and no decimal places. */
    final DecimalFormat volumeFormat;
    {
        // Example: 1234567.8 formats as '1,234,568', since the default rounding is half-even.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        volumeFormat = new DecimalFormat();
        volumeFormat.setDecimalFormatSymbols(symbols);
        volumeFormat.setGroupingSize(3);
        volumeFormat.setMinimumFractionDigits(0);
        volumeFormat.setMaximumFractionDigits(0);
    }

    {
        // Example: 1234.5 formats as '1,234.50'.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        priceFormat.setDecimalFormatSymbols(symbols);
        priceFormat.setGroupingSize(3);
        priceFormat.setMinimumFractionDigits(2);
        priceFormat.setMaximumFractionDigits(2);
    }

    /**
     * Copies the header and body references of {@link #latest} into {@link #current}
     * when an update is pending.
     */
    public void syncFromLatest() {
        // Without a pending update this does nothing, so repeated calls leave current alone. After
        // the copy, current and latest share the same header and body objects until latest's
        // fields are reassigned.
        if (!pendingSync) return;
        current.header = latest.header;
        current.body = latest.body;
        pendingSync = false;
    }
}
