package com.brabetix.streaming.mymenu.dca.data;

import com.brabetix.r2d2.Listener;

/**
 * Asks DCAMainFragment to show the order-status tab. Declares no fields, so only its type tells
 * it apart.
 */
public final class DcaOrderStatusTabEvent implements Listener {
}
