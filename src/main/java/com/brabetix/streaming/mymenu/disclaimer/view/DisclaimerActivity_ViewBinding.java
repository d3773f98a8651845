/*
 * Wires a DisclaimerActivity to its layout by looking up its web view and close button in the
 * source view. Clicks on the close button are routed through a debouncing listener to backToMain.
 * unbind clears both fields and removes the listener. Calling unbind a second time throws.
 */
package com.brabetix.streaming.mymenu.disclaimer.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DisclaimerActivity_ViewBinding implements Unbinder {
    public DisclaimerActivity_ViewBinding(final DisclaimerActivity target, View source) {
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(source, R.id.custom_webview, "field 'webView'", WebView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.custom_back, "field 'closeButton' and method 'backToMain'");
        target.closeButton = Utils.castView(view, R.id.custom_back, "field 'closeButton'", ImageView.class);
        // The raw view is kept so that unbind can detach the click listener after the typed field
        // has been nulled.
        closeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.backToMain();
            }
        });
    }

    @Override
    public void unbind() {
        DisclaimerActivity target = this.target;
        // A null target means unbind already ran, so a second call fails instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.webView = null;
        target.closeButton = null;
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }

    private DisclaimerActivity target;
    private View closeButtonView;
}
