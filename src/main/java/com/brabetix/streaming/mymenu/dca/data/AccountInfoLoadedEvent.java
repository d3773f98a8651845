package com.brabetix.streaming.mymenu.dca.data;

import com.brabetix.r2d2.Listener;

/**
 * Posted on the session once the account information has been loaded. Declares no fields, so only
 * its type tells it apart.
 */
public final class AccountInfoLoadedEvent implements Listener {
}
