package com.brabetix.streaming.portfolio.holder;

import android.view.MotionEvent;
import android.view.View;

import com.brabetix.r2d2.message.OrderStatusMessage;
import com.brabetix.r2d2.message.StockInfo;
import com.brabetix.streaming.portfolio.dialog.ChangeOrderDialog;
import com.brabetix.streaming.portfolio.dialog.ChangeOrderDialogAlt;

/**
 * Opens the change dialog for its order on touch-down and consumes that event. Other actions
 * return false, so the view still receives them. The order is the one given at construction, so a
 * reused row needs a new listener for each order: a derivatives row (OrderDVListItem, StockInfo)
 * opens ChangeOrderDialog, an equity row (OrderEQListItem, OrderStatusMessage) ChangeOrderDialogAlt.
 */
public final class ChangeOrderTouchListener implements View.OnTouchListener {
    final OrderDVListItem item;
    final StockInfo order;
    final OrderEQListItem eqItem;
    final OrderStatusMessage eqOrder;

    public ChangeOrderTouchListener(OrderDVListItem item, StockInfo order) {
        this.item = item;
        this.order = order;
        this.eqItem = null;
        this.eqOrder = null;
    }

    public ChangeOrderTouchListener(OrderEQListItem orderEQListItem, OrderStatusMessage order) {
        this.eqItem = orderEQListItem;
        this.eqOrder = order;
        this.item = null;
        this.order = null;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Fires on the press itself, not the release. Later events of the gesture return false and
        // fall through to the view.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        if (this.eqOrder != null) {
            new ChangeOrderDialogAlt(this.eqItem.getContext(), this.eqOrder);
            return true;
        }
        new ChangeOrderDialog(item.getContext(), order);
        return true;
    }
}
