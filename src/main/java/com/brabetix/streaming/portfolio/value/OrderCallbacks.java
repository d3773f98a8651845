/*
 * Declares order callback contracts for an OrderStatusMessage or a StockInfo, each receiving the
 * PIN, quantity and price as strings, plus static slots for the current listener that stay null
 * until assigned.
 */
package com.brabetix.streaming.portfolio.value;

import android.app.Dialog;

import com.brabetix.r2d2.message.StockInfo;
import com.brabetix.r2d2.message.OrderStatusMessage;

/**
 * Listener interfaces for order callbacks
 */
public final class OrderCallbacks {

    public interface BwOrderListener {
        void onSubmit(OrderStatusMessage order, String pin, String quantity, String price);
        void onConfirm(Dialog dialog, OrderStatusMessage order, String pin, String quantity, String price);
        void onDismiss(Dialog dialog);
    }

    public interface BoOrderListener {
        void onSubmit(StockInfo stock, String pin, String quantity, String price);
        void onConfirm(Dialog dialog, StockInfo stock, String pin, String quantity, String price);
        void onDismiss(Dialog dialog);
    }

    public static BwOrderListener bwListener = null;
    public static BoOrderListener boListener = null;
}
