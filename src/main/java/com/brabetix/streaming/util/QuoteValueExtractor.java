/*
 * Converts the raw integer price in a Packet into a decimal price, scaling it according to the
 * packet's variant and extraA. The trade block is the first source, and the price block is used as
 * a fallback when the trade price is missing or zero.
 */
package com.brabetix.streaming.util;

import com.brabetix.r2d2.message.Packet;

/**
 * A class for extracting trading prices from data packets based on the variant.
 * The <code>extractPrice</code> method first reads the price in the trade block,
 * and if that price is 0 or -2147483648, it falls back to the price block.
 * If the packet has no trade block, the method returns NaN (Not a Number).
 * <p>
 * The price calculation is based on the following logic:
 * <ul>
 * <li><strong>If the variant is 0:</strong> The price is extracted from the trade block and divided by 100.0.</li>
 * <li><strong>If the variant is 1 or 2:</strong> A non-zero price is extracted from the trade block and divided by Math.pow(10, extraA).</li>
 * </ul>
 * <p>
 * The price from the price block is calculated using the following logic:
 * <ul>
 * <li><strong>If the variant is 0:</strong> The price is extracted from the price block and divided by 100.0.</li>
 * <li><strong>If the variant is 1 or 2:</strong> The scaled price of the price block is divided by Math.pow(10, extraA), or NaN if it is unset.</li>
 * </ul>
 */
public final class QuoteValueExtractor {

    /**
     * Extracts the trading price from the given packet.
     * <p>
     * The method checks the trade block for the price and divides it
     * by 100.0 (if the variant is 0) or by Math.pow(10, extraA)
     * (if the variant is 1 or 2). If the extracted price is 0
     * or -2147483648 and a price block is present, the price block's price divided
     * by 100.0 (if the variant is 0) or its scaled price divided by Math.pow(10, extraA)
     * (if the variant is 1 or 2) is returned instead; an unset scaled price gives NaN.
     * </p>
     *
     * @param packet the data packet from which the trading price is extracted
     * @return the calculated trading price or NaN if the price is unavailable
     */
    public static double extractPrice(final Packet packet) {
        if (packet.tradeBlock == null) {
            return Double.NaN;
        }

        // Integer.MIN_VALUE in the trade block is treated as 0, so it always triggers the
        // price-block fallback below.
        double price = packet.tradeBlock.price == Integer.MIN_VALUE ? 0.0 : packet.tradeBlock.price;
        // For example, with variant 0 a trade price of 12345 becomes 123.45. With variant 1 and
        // extraA 3, the same value becomes 12.345. For any variant other than 0, 1 or 2, the raw
        // value is returned unscaled.
        if (packet.variant == 0) {
            price /= 100.0;
        } else if (price != 0.0 && (packet.variant == 1 || packet.variant == 2)) {
            price /= Math.pow(10, packet.extraA);
        }

        // With variant 0, trade price 0 and a price block lastPrice of 4550, the result is 45.5.
        // For variants other than 0, 1 and 2, this branch leaves price at 0.0. Without a price
        // block, a zero trade price is returned as 0.0 rather than NaN.
        if ((price == 0.0 || price == Integer.MIN_VALUE) && packet.priceBlock != null) {
            if (packet.variant == 0) {
                price = packet.priceBlock.lastPrice / 100.0;
            } else if (packet.variant == 1 || packet.variant == 2) {
                price = packet.priceBlock.lastPrice == Integer.MIN_VALUE ? Double.NaN : packet.priceBlock.lastPrice / Math.pow(10, packet.extraA);
            }
        }

        return price;
    }
}
