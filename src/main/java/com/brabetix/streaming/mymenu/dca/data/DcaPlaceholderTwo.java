/*
 * Another empty Listener type with no fields, known only by its class.
 */
package com.brabetix.streaming.mymenu.dca.data;

import com.brabetix.r2d2.Listener;

public final class DcaPlaceholderTwo implements Listener {
}
