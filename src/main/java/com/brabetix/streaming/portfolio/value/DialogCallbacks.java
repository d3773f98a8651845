/*
 * Declares two dialog callback contracts, one carrying an OrderStatusMessage and one a StockInfo
 * together with the PIN, plus static slots that stay null until some listener is assigned.
 */
package com.brabetix.streaming.portfolio.value;

import android.app.Dialog;

import com.brabetix.r2d2.message.StockInfo;
import com.brabetix.r2d2.message.OrderStatusMessage;

/**
 * Listener interfaces for dialog callbacks
 */
public final class DialogCallbacks {

    public interface BwCallbacks {
        void onDismiss2(Dialog dialog);
        void onConfirm(Dialog dialog, OrderStatusMessage order, String pin);
    }

    public interface BoCallbacks {
        void onDismiss2(Dialog dialog);
        void onConfirm(Dialog dialog, StockInfo stock, String pin);
    }

    public static BwCallbacks bwCallbacks = null;
    public static BoCallbacks boCallbacks = null;
}
