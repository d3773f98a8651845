/*
 * Binds an AddOnWebViewActivity's web view and back button from the given root view, and routes
 * back-button clicks to the activity's backToMain. unbind reverses this once, clearing both fields
 * and the click listener.
 */
package com.brabetix.streaming.popupactivity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class AddOnWebViewActivity_ViewBinding implements Unbinder {
    private AddOnWebViewActivity target;

    private View closeButtonView;

    public AddOnWebViewActivity_ViewBinding(final AddOnWebViewActivity target, View source) {
        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.custom_webview, "field 'webView'", WebView.class);
        // The view is fetched as a plain View first so one reference can be cast into the field,
        // given the click listener and kept for unbind. A missing id makes the lookup throw.
        view = Utils.findRequiredView(source, R.id.custom_back, "field 'closeButton' and method 'backToMain'");
        target.closeButton = Utils.castView(view, R.id.custom_back, "field 'closeButton'", ImageView.class);
        closeButtonView = view;
        // Debounced so a rapid repeat tap does not call backToMain twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backToMain();
            }
        });
    }

    @Override
    public void unbind() {
        AddOnWebViewActivity target = this.target;
        // A second unbind throws instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.closeButton = null;

        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }
}
