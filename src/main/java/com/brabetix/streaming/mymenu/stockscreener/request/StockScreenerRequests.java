/*
 * Declares an empty final class that is passed around as a helper object.
 */
package com.brabetix.streaming.mymenu.stockscreener.request;

public final class StockScreenerRequests {}
