/*
 * Binds streaming quote packets for one symbol to Android TextViews by keeping two snapshots.
 * `onMessage` checks the symbol and merges each packet into `current`, taking any absent block
 * from `previous`. It also widens the price and order ranges so they include the last trade.
 * `commitPending` later copies `current` into `previous` and recomputes the decimal digits. The
 * show methods read `current` and compare it with `previous` to decide which views the flasher
 * blinks, and colour text against the price block's `lastPrice`. Prices are integers scaled by
 * 10^decimalDigits, and Integer.MIN_VALUE or Long.MIN_VALUE marks a missing value.
 */
package com.brabetix.streaming.util;

import android.util.Log;
import android.widget.TextView;

import com.brabetix.r2d2.message.Balance;
import com.brabetix.r2d2.message.Packet;
import com.brabetix.r2d2.message.QuoteInfo;
import com.brabetix.streaming.theme.ThemeManager.ComponentColorKey;
import com.brabetix.streaming.tns.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class InstrumentQuoteBinder {

    /**
     * Formats counts with no fraction digits, for example the turnover, value and open-interest
     * totals and per-level volumes.
     */
    public final DecimalFormat volumeFormat;
    public final DecimalFormat ratioFormat;
    private final DecimalFormat preciseFormat;
    /**
     * Set by the first `onMessage` after it commits, so every later show call finds `previous`
     * filled; `isTrading` also requires it.
     */
    public boolean initialized;
    /**
     * Snapshot from the last commit, read only to detect changes (blinks, gainer/loser/match
     * effects) against `current`.
     */
    public final Packet previous = new Packet();
    /**
     * Latest merged state that every show method renders; between an `onMessage` and the next
     * commit it is ahead of `previous`.
     */
    public final Packet current = new Packet();
    public String symbol;
    /**
     * True while `current` holds a packet not yet copied into `previous`; `onMessage` sets it and
     * `commitPending` clears it.
     */
    public boolean dirty;
    public int decimalDigits;
    /**
     * Equals 10^decimalDigits and is set only by `setDigits`; each price is divided by it before
     * formatting.
     */
    public double scale;
    public final BlinkAnimator flasher = new BlinkAnimator();
    public final DecimalFormat twoDecimalFormat;
    public double millionScale;
    /**
     * Fraction digits are not fixed here: `setDigits` sets both minimum and maximum to
     * decimalDigits, so with 2 digits the value 12345 formats as 123.45.
     */
    public final DecimalFormat integerFormat = new DecimalFormat();

    /**
     * Every format gets US symbols so the decimal separator is a dot on any device locale; the
     * fixed fraction digits are 2, 0, 0, 4 and 5 in construction order.
     */
    public InstrumentQuoteBinder(String symbol) {
        integerFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        integerFormat.setGroupingSize(3);

        twoDecimalFormat = new DecimalFormat();
        twoDecimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        twoDecimalFormat.setGroupingSize(3);
        twoDecimalFormat.setMinimumFractionDigits(2);
        twoDecimalFormat.setMaximumFractionDigits(2);

        volumeFormat = new DecimalFormat();
        volumeFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        volumeFormat.setGroupingSize(3);
        volumeFormat.setMinimumFractionDigits(0);
        volumeFormat.setMaximumFractionDigits(0);

        wholeFormat = new DecimalFormat();
        wholeFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        wholeFormat.setGroupingSize(3);
        wholeFormat.setMinimumFractionDigits(0);
        wholeFormat.setMaximumFractionDigits(0);

        ratioFormat = new DecimalFormat();
        ratioFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        ratioFormat.setGroupingSize(3);
        ratioFormat.setMinimumFractionDigits(4);
        ratioFormat.setMaximumFractionDigits(4);

        preciseFormat = new DecimalFormat();
        preciseFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        preciseFormat.setGroupingSize(3);
        preciseFormat.setMinimumFractionDigits(5);
        preciseFormat.setMaximumFractionDigits(5);

        millionScale = Math.pow(10, 6);
        this.symbol = symbol;
    }

    /**
     * Copies block references, not their contents, so after a commit `previous` and `current`
     * point at the same block objects until a packet brings a new one. In-place edits that
     * `onMessage` makes to a carried-over price or order block therefore also show in `previous`.
     */
    public final void commitPending() {
        if (!dirty) return;
        previous.text = current.text;
        previous.variant = current.variant;
        previous.subVariant = current.subVariant;
        previous.extraA = current.extraA;
        previous.extraB = current.extraB;
        previous.priceBlock = current.priceBlock;
        previous.orderBlock = current.orderBlock;
        previous.stopBlock = current.stopBlock;
        previous.tradeBlock = current.tradeBlock;
        previous.balance = current.balance;
        previous.summaryBlock = current.summaryBlock;
        dirty = false;
        // Variants 0 and 3 always use two digits; the others take the digit count from extraA, so
        // variant 1 with extraA 4 gives scale 10000 and 15000 renders as 1.5000.
        if (previous.variant != 0 && previous.variant != 3) {
            decimalDigits = previous.extraA;
        } else {
            decimalDigits = 2;
        }
        setDigits(decimalDigits);
    }



    /**
     * A null `packet.text` also fails the equals check and throws.
     */
    public final void onMessage(Packet packet) {
        if (!symbol.equals(packet.text)) {
            throw new IllegalArgumentException("Expected " + symbol + " but received " + packet.text);
        }
        // Committing the pending packet first makes `previous` hold the last message before
        // `current` is overwritten, so show methods compare consecutive packets.
        if (dirty) {
            commitPending();
        }

        current.text = packet.text;

        current.variant = packet.variant;
        current.subVariant = packet.subVariant;
        current.extraA = packet.extraA;
        current.extraB = packet.extraB;

        // A packet that omits a block keeps the last committed one, so partial updates never blank
        // out data already shown.
        current.priceBlock = packet.priceBlock != null ? packet.priceBlock : previous.priceBlock;
        current.orderBlock = packet.orderBlock != null ? packet.orderBlock : previous.orderBlock;
        current.stopBlock = packet.stopBlock != null ? packet.stopBlock : previous.stopBlock;
        current.tradeBlock = packet.tradeBlock != null ? packet.tradeBlock : previous.tradeBlock;
        current.balance = packet.balance != null ? packet.balance : previous.balance;
        current.summaryBlock = packet.summaryBlock != null ? packet.summaryBlock : previous.summaryBlock;

        // Once trades exist, the price range must include the last traded price.
        if (current.tradeBlock != null && current.tradeBlock.totalVolume != 0 && current.priceBlock != null) {
            // Example: high 1000, low 950 and a trade at 1020 raise high to 1020 and leave low
            // alone; a missing high or low is simply replaced by the trade price.
            if (!isValidInt(current.priceBlock.highPrice) || current.priceBlock.highPrice < current.tradeBlock.price) {
                current.priceBlock.highPrice = current.tradeBlock.price;
            }
            if (!isValidInt(current.priceBlock.lowPrice) || current.priceBlock.lowPrice > current.tradeBlock.price) {
                current.priceBlock.lowPrice = current.tradeBlock.price;
            }
        }

        // The order block range is adjusted only when a trade price is present and some volume has
        // traded.
        if (current.orderBlock != null && current.tradeBlock != null && isValidInt(current.tradeBlock.price)) {
            if (current.tradeBlock.totalVolume != 0) {
                // Missing order-block bounds are filled from the trade price and the price block,
                // taking the lower of the two for low and the higher for high.
                if (!isValidInt(current.orderBlock.lowPrice) && current.priceBlock != null) {
                    current.orderBlock.lowPrice = Math.min(current.tradeBlock.price, current.priceBlock.lowPrice);
                }
                if (!isValidInt(current.orderBlock.highPrice) && current.priceBlock != null) {
                    current.orderBlock.highPrice = Math.max(current.tradeBlock.price, current.priceBlock.highPrice);
                }
                if (isValidInt(current.orderBlock.lowPrice) && isValidInt(current.orderBlock.highPrice)
                        && (current.tradeBlock.price < current.orderBlock.lowPrice
                        || current.tradeBlock.price > current.orderBlock.highPrice)) {
                    // When the trade lies outside a known range, a new QuoteInfo built from the
                    // order block is assigned instead of writing the fields in place; for example
                    // low 900, high 1000 and a trade at 1050 give low 900 and high 1050.
                    QuoteInfo merged = new QuoteInfo(current.orderBlock);
                    merged.lowPrice = Math.min(current.tradeBlock.price, merged.lowPrice);
                    merged.highPrice = Math.max(current.tradeBlock.price, merged.highPrice);
                    current.orderBlock = merged;
                }
            }
        }

        // The packet stays pending until the next `onMessage` or an explicit `commitPending`, so
        // views rendered in between see `current` and `previous` differ.
        dirty = true;
        // The first packet is committed at once, making `previous` equal to `current` and setting
        // the scale, so the first render blinks nothing.
        if (!initialized) {
            commitPending();
            initialized = true;
        }
    }

    /**
     * Keeps `integerFormat`'s fraction digits and `scale` in step; both must change together or
     * prices would show the wrong magnitude.
     */
    private void setDigits(int digits) {
        this.decimalDigits = digits;
        integerFormat.setMinimumFractionDigits(this.decimalDigits);
        integerFormat.setMaximumFractionDigits(this.decimalDigits);
        scale = Math.pow(10, this.decimalDigits);
    }

    /**
     * Uses the same variant rule as `commitPending` but reads `current`, so the digits can follow
     * a packet that is not yet committed.
     */
    public final void refreshDigits() {
        if (current == null) return;

        if (current.variant != 0 && current.variant != 3) {
            this.decimalDigits = current.extraA;
        } else {
            this.decimalDigits = 2;
        }

        setDigits(decimalDigits);
    }

    private final DecimalFormat wholeFormat;

    /**
     * Needs non-null trade blocks in both snapshots; the date suffix appears only for a non-empty
     * tradeDate, giving the symbol followed by the date in parentheses.
     */
    public final void showSymbol(final TextView view) {
        view.setText(current.tradeBlock.tradeDate != null && current.tradeBlock.tradeDate.length() > 0 ? current.text + " (" + current.tradeBlock.tradeDate + ")" : current.text);
        applyChangeStyle(view);
        // The date comparison treats two nulls as equal, so a view blinks only when the date
        // actually changes.
        if (!equalsNullSafe(previous.tradeBlock.tradeDate, current.tradeBlock.tradeDate)) {
            flasher.addBlinkView(view);
        }
    }

    public final void showDisplayName(final TextView view) {
        String text = current.tradeBlock.tradeDate != null && current.tradeBlock.tradeDate.length() > 0 ? current.text + " (" + current.tradeBlock.tradeDate + ")" : current.text;
        // The lowercase mapping can match only when there is no date suffix, because a suffix
        // changes the text.
        if (".MAI".equals(text)) {
            text = ".mai";
        }
        view.setText(text);
        applyChangeStyle(view);
    }

    /**
     * Example: price 12345 with scale 100 shows 123.45 in the change colour; a missing price
     * clears the text but can still trigger a blink when the raw value changed.
     */
    public final void showPrice(final TextView view) {
        if (isValidInt(current.tradeBlock.price)) {
            view.setText(integerFormat.format(current.tradeBlock.price / scale));
            applyChangeStyle(view);
        } else {
            view.setText("");
        }
        if (previous.tradeBlock.price != current.tradeBlock.price) {
            flasher.addBlinkView(view);
        }
    }

    public final void showLastTradePrice(final TextView view) {
        // Writes the price without colour or blink.
        if (current.priceBlock == null) return;
        // Every variant reads lastPrice: Packet fills it from the price block's first field for all.
        int price = (current.variant == 0 ? current.priceBlock.lastPrice : current.priceBlock.lastPrice);
        if (isValidInt(price)) {
            view.setText(integerFormat.format(price / scale));
        } else {
            view.setText("");
        }
    }

    public final void showBestBid(final TextView view) {
        // Returns without touching the view when either snapshot lacks a price block, so the old
        // text stays; this and `showBidLevel` render the price block's highPrice.
        if (current.priceBlock == null || previous.priceBlock == null) return;
        if (isValidInt(current.priceBlock.highPrice)) {
            view.setText(integerFormat.format(current.priceBlock.highPrice / scale));
            applyPriceStyle(view, current.priceBlock.highPrice);
        } else {
            view.setText("");
        }
        if (previous.priceBlock.highPrice != current.priceBlock.highPrice) {
            flasher.addBlinkView(view);
        }
    }

    public final void showBestAsk(final TextView view) {
        // Renders the price block's lowPrice, coloured against the reference price; the view stays
        // unchanged if either price block is missing.
        if (current.priceBlock == null || previous.priceBlock == null) return;
        if (isValidInt(current.priceBlock.lowPrice)) {
            view.setText(integerFormat.format(current.priceBlock.lowPrice / scale));
            applyPriceStyle(view, current.priceBlock.lowPrice);
        } else {
            view.setText("");
        }
        if (previous.priceBlock.lowPrice != current.priceBlock.lowPrice) {
            flasher.addBlinkView(view);
        }
    }

    public final void showBidLevel(final TextView view) {
        if (current.priceBlock == null || previous.priceBlock == null) return;
        if (isValidInt(current.priceBlock.highPrice)) {
            view.setText(integerFormat.format(current.priceBlock.highPrice / scale));
            applyPriceStyle(view, current.priceBlock.highPrice);
        } else {
            view.setText("");
        }
        if (previous.priceBlock.highPrice != current.priceBlock.highPrice) {
            flasher.addBlinkView(view);
        }
    }

    public final void showAskLevel(final TextView view) {
        if (current.priceBlock == null || previous.priceBlock == null) return;
        if (isValidInt(current.priceBlock.lowPrice)) {
            view.setText(integerFormat.format(current.priceBlock.lowPrice / scale));
            applyPriceStyle(view, current.priceBlock.lowPrice);
        } else {
            view.setText("");
        }
        if (previous.priceBlock.lowPrice != current.priceBlock.lowPrice) {
            flasher.addBlinkView(view);
        }
    }

    /**
     * Renders the day's ceiling (orderBlock.ceilingPrice, carried for variants 0 to 2) as a price.
     * Variant 3 always shows the default zero text in the default color.
     */
    public final void showBidVolume(final TextView view) {
        if (current.variant == 3) {
            view.setText(view.getContext().getString(R.string.default_zero_00));
            resetStyle(view);
            return;
        }
        // Without an order block in both snapshots the view keeps its old text, since the blink
        // check needs both.
        if (current.orderBlock == null || previous.orderBlock == null) return;
        if (isValidInt(current.orderBlock.ceilingPrice)) {
            view.setText(integerFormat.format(current.orderBlock.ceilingPrice / scale));
            applyPriceStyle(view, current.orderBlock.ceilingPrice);
        } else {
            view.setText("");
        }
        if (previous.orderBlock.ceilingPrice != current.orderBlock.ceilingPrice) {
            flasher.addBlinkView(view);
        }
    }

    /**
     * Renders the day's floor (orderBlock.floorPrice, carried for variants 0 to 2) as a price.
     * Variant 3 always shows the default zero text in the default color.
     */
    public final void showAskVolume(final TextView view) {
        if (current.variant == 3) {
            view.setText(view.getContext().getString(R.string.default_zero_00));
            resetStyle(view);
            return;
        }
        if (current.orderBlock == null || previous.orderBlock == null) return;
        if (isValidInt(current.orderBlock.floorPrice)) {
            view.setText(integerFormat.format(current.orderBlock.floorPrice / scale));
            applyPriceStyle(view, current.orderBlock.floorPrice);
        } else {
            view.setText("");
        }
        if (previous.orderBlock.floorPrice != current.orderBlock.floorPrice) {
            flasher.addBlinkView(view);
        }
    }

    public final void showStatusText(final TextView view) {
        // Variant 3 or a missing order block clears the text; otherwise the order block's symbol
        // field is shown in the change colour.
        if (current.orderBlock == null || current.variant == 3) {
            view.setText("");
        } else {
            view.setText(current.orderBlock.symbol);
            applyChangeStyle(view);
        }
    }

    /**
     * Colours by casting the raw value to int, which truncates the fraction; doubles beyond int
     * range saturate to Integer.MAX_VALUE or Integer.MIN_VALUE under Java's narrowing rules.
     */
    public final void showScaledValue(final TextView view, double value) {
        if (isMissingDouble(value)) {
            view.setText("");
            return;
        }
        double scaled = value / scale;
        view.setText(integerFormat.format(scaled));
        applyPriceStyle(view, (int) value);
    }

    /**
     * Unlike the price methods, the value is formatted as is with two decimals and no division by
     * scale, so 3.14159 shows 3.14. NaN or a sentinel shows the default zero text, and a blink
     * happens only when the rendered text differs from the old text.
     */
    private void formatValue(final TextView view, double value) {
        if (Double.isNaN(value) || isMissingDouble(value) || (value == 0 && !view.getText().equals(""))) {
            view.setText(view.getContext().getString(R.string.default_zero_00));
        } else {
            String previousText = view.getText().toString();
            view.setText(twoDecimalFormat.format(value));
            String currentText = view.getText().toString();
            if (!previousText.equals(currentText)) {
                flasher.addBlinkView(view);
            }
        }
    }

    public final void showDecimal(final TextView view, double value) {
        formatValue(view, value);
    }

    /**
     * Blanks the view while the trade block's prevClose is missing, whatever value is passed.
     */
    public final void showValueIfSet(final TextView view, double value) {
        if (current.tradeBlock != null && current.tradeBlock.prevClose == Integer.MIN_VALUE) {
            view.setText("");
            return;
        }
        formatValue(view, value);
    }

    /**
     * Renders the order block's changePercent with five decimals, so 0.123456 shows 0.12346;
     * variant 3 clears the view.
     */
    public final void showProjectedVolume(final TextView view) {
        if (current.variant == 3) {
            view.setText("");
            return;
        }
        if (current.orderBlock != null) {
            String previousText = view.getText().toString();
            view.setText(preciseFormat.format(current.orderBlock.changePercent));
            String currentText = view.getText().toString();
            if (!previousText.equals(currentText)) {
                flasher.addBlinkView(view);
            }
        }
    }

    /**
     * Divides the trade block's quantity by 100 into two decimals, so 1234 shows 12.34. For
     * variants other than 0, 1 and 2 the value stays 0 and shows 0.00.
     */
    public final void showPercent(final TextView view) {
        if (current.tradeBlock == null) return;
        if (current.tradeBlock.prevClose == Integer.MIN_VALUE) {
            view.setText("");
            return;
        }

        double value = 0;
        if (current.variant == 0) {
            value = current.tradeBlock.quantity;
        } else if (current.variant == 1 || current.variant == 2) {
            value = current.tradeBlock.quantity;
        }
        if (isMissingDouble(value)) {
            view.setText("");
            return;
        }
        view.setText(this.twoDecimalFormat.format(value / 100));
    }

    /**
     * Reads the trade block before the price-block check, so it needs a trade block. The N/A pair
     * is passed so formats with one or two placeholders both fill; extra arguments to
     * String.format are ignored.
     */
    public final void showFormattedChange(final TextView view, String format) {
        int priceValue = current.tradeBlock.price;
        if (current.priceBlock == null) return;

        if ((current.variant == 0 || current.variant == 3
                ? current.priceBlock.lastPrice : current.priceBlock.lastPrice) == 0 && priceValue != 0) {
            view.setText(String.format(format, "N/A", "N/A"));
            setDefaultStyle(view);
        } else {
            if (isValidInt(current.tradeBlock.change)) {
                // Only positive changes get an explicit plus; negatives carry the minus from the
                // formatter, so -250 at scale 100 shows -2.50 and 250 shows +2.50.
                String sign = signPrefix(current.tradeBlock.change);
                view.setText(String.format(format, sign + integerFormat.format(current.tradeBlock.change / scale)));
                applyChangeStyle(view);
            } else {
                view.setText("");
            }
            if (previous.tradeBlock.change != current.tradeBlock.change) {
                flasher.addBlinkView(view);
            }
        }
    }

    /**
     * The sign for both fields comes from `change`, not from changePercent; changePercent 153
     * renders as +1.53% beside the scaled change.
     */
    public final void showFormattedChangePct(final TextView view, String format) {
        if (current.priceBlock == null) return;
        int priceValue = current.tradeBlock.price;

        if ((current.variant == 0 || current.variant == 3
                ? current.priceBlock.lastPrice : current.priceBlock.lastPrice) == 0 && priceValue != 0) {
            view.setText(String.format(format, "N/A", "N/A"));
            setDefaultStyle(view);
        } else {
            if (isValidInt(current.tradeBlock.change)) {
                String sign = signPrefix(current.tradeBlock.change);
                view.setText(String.format(format, sign + integerFormat.format(current.tradeBlock.change / scale),
                        sign + twoDecimalFormat.format(current.tradeBlock.changePercent / 100.0) + "%"));
                applyChangeStyle(view);
            } else {
                // A missing change writes a line break instead of the empty text the other
                // variants use.
                view.setText("\r\n");
            }
            if (previous.tradeBlock.change != current.tradeBlock.change) {
                flasher.addBlinkView(view);
            }
        }
    }

    /**
     * In the N/A case the text is set directly, not through the format, and uses the change
     * colour.
     */
    public final void showFormattedPct(final TextView view, String format) {
        if (current.priceBlock == null) return;
        int priceValue = current.tradeBlock.price;

        if ((current.variant == 0 || current.variant == 3
                ? current.priceBlock.lastPrice : current.priceBlock.lastPrice) == 0 && priceValue != 0) {
            view.setText("N/A");
            applyChangeStyle(view);
        } else {
            if (isValidInt(current.tradeBlock.change)) {
                String sign = signPrefix(current.tradeBlock.change);
                view.setText(String.format(format, sign + twoDecimalFormat.format(current.tradeBlock.changePercent / 100.0) + "%"));
                applyChangeStyle(view);
            } else {
                view.setText("");
            }
            if (previous.tradeBlock.change != current.tradeBlock.change) {
                flasher.addBlinkView(view);
            }
        }
    }

    /**
     * Renders the trade block's avgPrice scaled and coloured against the reference price, blinking
     * on any change of the raw value.
     */
    public final void showRate(final TextView view) {
        if (isValidInt(current.tradeBlock.avgPrice)) {
            view.setText(integerFormat.format(current.tradeBlock.avgPrice / scale));
            applyPriceStyle(view, current.tradeBlock.avgPrice);
        } else {
            view.setText("");
        }
        if (previous.tradeBlock.avgPrice != current.tradeBlock.avgPrice) {
            flasher.addBlinkView(view);
        }
    }

    /**
     * Selects the count by variant: 0 uses totalTurnover, 3 uses totalValue and every other
     * variant uses openInterest; a missing count shows the default zero text with no blink.
     */
    public final void showVolume(final TextView view) {
        long prevVolume = 0;
        long currVolume = 0;

        switch (current.variant) {
            case 0:
                prevVolume = previous.tradeBlock.totalTurnover;
                currVolume = current.tradeBlock.totalTurnover;
                break;
            case 3:
                prevVolume = previous.tradeBlock.totalValue;
                currVolume = current.tradeBlock.totalValue;
                break;
            default:
                prevVolume = previous.tradeBlock.openInterest;
                currVolume = current.tradeBlock.openInterest;
                break;
        }

        if (isValidLong(currVolume)) {
            view.setText(volumeFormat.format(currVolume));
            if (prevVolume != currVolume) {
                flasher.addBlinkView(view);
            }
        } else {
            view.setText(view.getContext().getString(R.string.default_zero));
        }
        resetStyle(view);
    }

    /**
     * Shows one depth level (position 0 to 4) for the bid or ask side from the balance blocks of
     * both snapshots, which must be non-null for variants other than 3.
     */
    public final void showTradeQuantity(final TextView priceView, final TextView quantityView, boolean isBid, int position) {
        if (current.variant == 3) {
            priceView.setText(priceView.getContext().getString(R.string.default_zero_00));
            quantityView.setText(quantityView.getContext().getString(R.string.default_zero));
            resetStyle(priceView);
            return;
        }

        // The price comes from `pickCount` and the volume from `pickTotal`; the matching previous
        // values drive the blink and trend effects below.
        int posPrice = pickCount(current.balance, isBid, position);
        long posVolume = pickTotal(current.balance, isBid, position);
        int prevPrice = pickCount(previous.balance, isBid, position);
        long prevVolume = pickTotal(previous.balance, isBid, position);
        byte atFlag = isBid ? current.balance.flagsA : current.balance.flagsB;

        if (isValidInt(posPrice)) {
            // A zero price with volume is shown by its order type instead of a number.
            if (atFlag == 2 && posVolume > 0 && posPrice == 0) {
                priceView.setText(priceView.getContext().getString(R.string.ato));
                resetStyle(priceView);
            } else if (atFlag == 3 && posVolume > 0 && posPrice == 0) {
                priceView.setText(priceView.getContext().getString(R.string.atc));
                resetStyle(priceView);
            } else if (atFlag == 1 && posVolume > 0 && posPrice == 0) {
                priceView.setText(priceView.getContext().getString(R.string.mp));
                resetStyle(priceView);
            } else {
                priceView.setText(integerFormat.format(posPrice / scale));
                if (posVolume == 0) {
                    resetStyle(priceView);
                } else {
                    applyPriceStyle(priceView, posPrice);
                }
            }
            quantityView.setText(volumeFormat.format(posVolume));
        } else {
            priceView.setText("");
            quantityView.setText("");
        }
        // Price and volume are compared as raw values, so even missing-to-missing causes no blink.
        if (posPrice != prevPrice) {
            flasher.addBlinkView(priceView);
        }
        if (posVolume != prevVolume) {
            flasher.addBlinkView(quantityView);
            // Example: volume falling from 500 to 300 at position 0 while the trade block's
            // totalVolume changed marks a match; the same fall at another level or with no new
            // trade marks a loser.
            if (posVolume > prevVolume) {
                flasher.addGainerView(quantityView);
            } else if (previous.tradeBlock.totalVolume != current.tradeBlock.totalVolume && position == 0) {
                flasher.addMatchView(quantityView);
            } else {
                flasher.addLoserView(quantityView);
            }
        }
    }

    /**
     * Maps a level to an int field of the balance, with bid and ask reading different fields;
     * levels outside 0 to 4 return 0, which counts as valid and formats as a zero price.
     */
    private static int pickCount(Balance balance, boolean isBid, int level) {
        switch (level) {
            case 0: return isBid ? balance.lastPrice : balance.prevClose;
            case 1: return isBid ? balance.highPrice : balance.bidQty;
            case 2: return isBid ? balance.lowPrice : balance.askQty;
            case 3: return isBid ? balance.openPrice : balance.totalVolume;
            case 4: return isBid ? balance.closePrice : balance.tradeCount;
            default: return 0;
        }
    }

    /**
     * Mirrors `pickCount` for the long volume fields, using the same level and side pairing.
     */
    private static long pickTotal(Balance balance, boolean isBid, int level) {
        switch (level) {
            case 0: return isBid ? balance.totalValue : balance.settlementValue;
            case 1: return isBid ? balance.netValue : balance.highValue;
            case 2: return isBid ? balance.buyValue : balance.lowValue;
            case 3: return isBid ? balance.sellValue : balance.marketValue;
            case 4: return isBid ? balance.openInterest : balance.reserveValue;
            default: return 0;
        }
    }

    /**
     * Only after the first commit and once volume has traded does `applyChangeStyle` use gain or
     * loss colours.
     */
    private boolean isTrading() {
        return initialized && current.tradeBlock.totalVolume > 0;
    }

    private static void setDefaultStyle(TextView view) {
        ColorUtil.setTextColor(view, ComponentColorKey.defaultText.toString());
    }

    /**
     * When not trading, or when the reference price is zero or missing, the default colour is
     * used; otherwise the sign of the trade block's change picks unchange, gainer or loser.
     */
    private void applyChangeStyle(TextView view) {
        if (current.priceBlock == null) return;

        int reference = (current.variant == 0 || current.variant == 3
                ? current.priceBlock.lastPrice : current.priceBlock.lastPrice);

        ColorUtil.setTextColor(view, isTrading()
                ? (reference == 0 || !isValidInt(reference)
                ? ComponentColorKey.defaultText.toString()
                : current.tradeBlock.change == 0
                ? ComponentColorKey.unchange.toString()
                : current.tradeBlock.change > 0
                ? ComponentColorKey.gainer.toString()
                : ComponentColorKey.loser.toString())
                : ComponentColorKey.defaultText.toString());
    }

    /**
     * Example: reference 1000 gives gainer for 1050, unchange for 1000 and loser for 950, while a
     * zero price or reference stays default; a missing price block leaves the colour untouched.
     */
    public final void applyPriceStyle(TextView view, int price) {
        if (current.priceBlock == null) return;

        int reference = (current.variant == 0 || current.variant == 3
                ? current.priceBlock.lastPrice : current.priceBlock.lastPrice);

        ColorUtil.setTextColor(view, !isValidInt(reference)
                ? ComponentColorKey.defaultText.toString()
                : reference == 0 || price == 0
                ? ComponentColorKey.defaultText.toString()
                : price == reference
                ? ComponentColorKey.unchange.toString()
                : price > reference
                ? ComponentColorKey.gainer.toString()
                : ComponentColorKey.loser.toString());
    }

    public static void resetStyle(TextView view) {
        ColorUtil.setTextColor(view, ComponentColorKey.defaultText.toString());
    }

    private static String signPrefix(int value) {
        return value > 0 ? "+" : "";
    }

    // True when the value equals one of the "no value" sentinels.
    public static boolean isMissingDouble(double value) {
        // Both sentinels convert to double exactly, so equality still matches after an int or long
        // is widened.
        return value == Integer.MIN_VALUE || value == Long.MIN_VALUE;
    }

    public static boolean isValidInt(int value) {
        return value != Integer.MIN_VALUE;
    }

    public static boolean isValidLong(long value) {
        return value != Long.MIN_VALUE;
    }

    private static boolean equalsNullSafe(Object a, Object b) {
        if (a == b) return true;
        return a != null && b != null && a.equals(b);
    }

    /**
     * Divides prevClose by scale but always formats two decimals, so prevClose 10000 at scale
     * 10000 shows 1.00.
     */
    public final void showNominal(final TextView view) {
        if (current.tradeBlock == null) return;
        if (current.tradeBlock.prevClose == Integer.MIN_VALUE) {
            view.setText("");
            return;
        }

        view.setText(twoDecimalFormat.format(current.tradeBlock.prevClose / scale));
        if (previous.tradeBlock.prevClose != current.tradeBlock.prevClose) {
            flasher.addBlinkView(view);
        }
    }

    public final void showDayHigh(TextView view) {
        showDayValue(1, view);
    }

    public final void showDayLow(TextView view) {
        showDayValue(2, view);
    }

    public final void showDayOpen(TextView view) {
        showDayValue(0, view);
    }

    /**
     * Mode 0 reads the summary block's price, 1 its level and 2 its orderCount; any other mode
     * leaves 0.
     */
    private void showDayValue(int mode, final TextView view) {
        if (current.summaryBlock == null) return;

        int value = 0;
        switch (mode) {
            case 0:
                value = current.summaryBlock.price;
                break;
            case 1:
                value = current.summaryBlock.level;
                break;
            case 2:
                value = current.summaryBlock.orderCount;
                break;
        }

        if (isValidInt(value)) {
            view.setText(integerFormat.format(value / scale));
            applyPriceStyle(view, value);
            // A zero is reset to the default colour explicitly, which also covers the case where
            // `applyPriceStyle` returns early for a missing price block.
            if (value == 0) {
                resetStyle(view);
            }
        } else {
            view.setText("");
        }
    }

    /**
     * Leaves the existing text when the order block or its industry field is null.
     */
    public final void showDescription(TextView view) {
        if (view == null) return;
        if (current.orderBlock != null && current.orderBlock.industry != null) {
            view.setText(current.orderBlock.industry);
        }
    }

    /**
     * Leaves the existing text when the order block or its currency field is null.
     */
    public final void showSecondaryName(TextView view) {
        if (view == null) return;
        if (current.orderBlock != null && current.orderBlock.currency != null) {
            view.setText(current.orderBlock.currency);
        }
    }

    public final void showStatusOne(final TextView view) {
        showStatus((byte) 0, view);
    }

    public final void showStatusTwo(final TextView view) {
        showStatus((byte) 2, view);
    }

    public final void showStatusThree(final TextView view) {
        showStatus((byte) 3, view);
    }

    /**
     * Target 0 reads lastPrice, 1 openPrice, 2 ceilingPrice and 3 floorPrice of the order block;
     * other targets and missing values display a scaled zero in the default colour.
     */
    public final void showStatus(byte target, TextView view) {
        if (current.orderBlock == null || view == null) return;

        int value = 0;
        switch (target) {
            case 0:
                value = current.orderBlock.lastPrice;
                break;
            case 1:
                value = current.orderBlock.openPrice;
                break;
            case 2:
                value = current.orderBlock.ceilingPrice;
                break;
            case 3:
                value = current.orderBlock.floorPrice;
                break;
        }

        if (!isValidInt(value)) {
            value = 0;
        }

        view.setText(integerFormat.format(value / scale));
        resetStyle(view);
    }

    public final void showProjectedVolumeValue(final TextView view) {
        if (view == null) return;
        if (current.summaryBlock != null) {
            view.setText(volumeFormat.format(current.summaryBlock.volume));
            // The text is already set before the comparison, so an exception from it, such as a
            // null previous summary block, only skips the blink and is logged.
            try {
                if (previous.summaryBlock.volume != current.summaryBlock.volume) {
                    flasher.addBlinkView(view);
                }
            } catch (Exception e) {
                Log.e("LogStreamApp", "InstrumentInfoHolder projectVol error " + e.getMessage(), e);
            }
        }
    }

}
