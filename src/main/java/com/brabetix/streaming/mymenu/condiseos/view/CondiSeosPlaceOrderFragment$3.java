/*
 * After a failed-validation dialog is confirmed, focuses the view named by the failed result and
 * smoothly scrolls the fragment's ScrollView toward it. Nothing happens when the result carries no
 * view.
 */
package com.brabetix.streaming.mymenu.condiseos.view;

import android.view.View;

import com.brabetix.streaming.mymenu.condidgw.condition.ViewUtils;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosFailedResult;
import com.brabetix.streaming.mymenu.stockscreener.utils.DialogUtils;

final class CondiSeosPlaceOrderFragment$3 extends DialogUtils.Callback2 {
    final CondiSeosPlaceOrderFragment fragment;
    final CondiSeosFailedResult failedResult;

    CondiSeosPlaceOrderFragment$3(CondiSeosPlaceOrderFragment fragment, CondiSeosFailedResult failedResult) {
        this.fragment = fragment;
        this.failedResult = failedResult;
    }

    @Override
    public final void onConfirm() {
        View view = this.failedResult.getView();
        if (view != null) {
            view.requestFocus();
            int contentHeight = fragment.rootContent.getHeight();
            int viewHeight = view.getHeight();
            int holderY = ViewUtils.getScreenY(fragment.holderContent);
            // Scroll the failed field into the middle of the visible area
            int scrollY = Math.abs(ViewUtils.getScreenY(view) - holderY - Math.abs(contentHeight - viewHeight) / 2);
            // Take a content height of 800px, a 100px field, the field at screen y 1200 and the
            // holder at 200. Then 1200 − 200 − 350 = 650, so the target is y 650; Math.abs keeps
            // the target from going below zero.
            fragment.rootContent.smoothScrollTo(0, scrollY);
        }
    }
}
