/*
 * Checks the quick price pad's steps: shiftPrice moves a price by one tick of its band,
 * tickSizeFor gives the tick at a price for a direction, and shiftPriceBy moves by a given step.
 * Results never go below zero.
 */
package com.brabetix.streaming.buysell.pricing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The price steps of the order forms' quick price pad: one tick of the price's band, bands meeting at their bounds. */
public class TickSizeTest {

    @Test
    public void stepsByTheBandTickAndTurnAtTheBounds() {
        // 37.25 lies in a band with a 0.25 tick, so up gives 37.50 and down gives 37.00.
        assertEquals(37.50, TickSize.shiftPrice(37.25, true), 1e-9);
        assertEquals(37.00, TickSize.shiftPrice(37.25, false), 1e-9);
        // at a band bound: up takes the upper band's tick, down the lower band's
        assertEquals(5.05, TickSize.shiftPrice(5.00, true), 1e-9);
        // 5.00 going down uses the lower band's 0.02 tick, while going up used 0.05.
        assertEquals(4.98, TickSize.shiftPrice(5.00, false), 1e-9);
        // At 100.00, up uses a 0.50 tick and down a 0.25 tick.
        assertEquals(100.50, TickSize.shiftPrice(100.00, true), 1e-9);
        assertEquals(99.75, TickSize.shiftPrice(100.00, false), 1e-9);
        assertEquals(0.01, TickSize.tickSizeFor(1.99, true), 1e-9);
        assertEquals(2.00, TickSize.tickSizeFor(932.00, true), 1e-9);
        // never below zero
        assertEquals(0, TickSize.shiftPrice(0.005, false), 1e-9);
        // 1.00 minus a step of 2.00 would be -1.00; the result is held at 0.
        assertEquals(0, TickSize.shiftPriceBy(1.00, 2.00, false), 1e-9);
    }
}
