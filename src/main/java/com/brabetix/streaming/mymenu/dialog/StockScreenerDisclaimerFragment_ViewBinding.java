/*
 * Finds the two buttons in the inflated disclaimer view and stores them in the fragment's fields.
 * unbind clears those fields again and can run only once.
 */
package com.brabetix.streaming.mymenu.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class StockScreenerDisclaimerFragment_ViewBinding implements Unbinder {
    private StockScreenerDisclaimerFragment target;

    public StockScreenerDisclaimerFragment_ViewBinding(StockScreenerDisclaimerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a Button, and the
        // quoted text names the field in that error.
        target.agreeButton = Utils.findRequiredViewAsType(source, R.id.agree_button, "field 'agreeButton'", Button.class);
        target.disagreeButton = Utils.findRequiredViewAsType(source, R.id.disagree_button, "field 'disagreeButton'", Button.class);
    }

    @Override
    public void unbind() {
        StockScreenerDisclaimerFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.agreeButton = null;
        target.disagreeButton = null;
    }
}
