package com.brabetix.streaming.portfolio.holder;

import android.view.MotionEvent;
import android.view.View;

import com.brabetix.r2d2.message.OrderStatusMessage;
import com.brabetix.streaming.portfolio.c.CancelOrderDialogAlt;

/**
 * Opens the cancel dialog for the order given at construction, so a reused row needs a new
 * listener for each order.
 */
public final class CancelOrderTouchListener implements View.OnTouchListener {
    final OrderEQListItem item;
    final OrderStatusMessage order;

    public CancelOrderTouchListener(OrderEQListItem orderEQListItem, OrderStatusMessage order) {
        this.item = orderEQListItem;
        this.order = order;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Fires on the press itself, not the release. Later events of the gesture return false and
        // fall through to the view.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        new CancelOrderDialogAlt(this.item.getContext(), this.order);
        return true;
    }
}
