package com.brabetix.streaming.portfolio.holder;

import android.view.MotionEvent;
import android.view.View;

import com.brabetix.r2d2.message.StockInfo;
import com.brabetix.streaming.portfolio.c.ChangeOrderDialog;

/**
 * Opens the change dialog for its order on touch-down and consumes that event. Other actions
 * return false, so the view still receives them.
 */
public final class ChangeOrderTouchListener implements View.OnTouchListener {
    final OrderDVListItem item;
    final StockInfo order;

    public ChangeOrderTouchListener(OrderDVListItem item, StockInfo order) {
        this.item = item;
        this.order = order;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            new ChangeOrderDialog(item.getContext(), order);
            return true;
        }
        return false;
    }
}
