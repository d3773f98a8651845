/*
 * Connects TemplateCustomActivity's webView and closeButton fields to views found in the source
 * view and routes clicks on the close view to backToMain. unbind undoes this and may run only
 * once.
 */
package com.brabetix.streaming.customize;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class TemplateCustomActivity_ViewBinding implements Unbinder {
    private TemplateCustomActivity target;

    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View customBackView;

    public TemplateCustomActivity_ViewBinding(final TemplateCustomActivity target, View source) {
        this.target = target;

        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.custom_webview, "field 'webView'", WebView.class);
        // findRequiredView throws if the layout has no custom_back view.
        view = Utils.findRequiredView(source, R.id.custom_back, "field 'closeButton' and method 'backToMain'");
        target.closeButton = Utils.castView(view, R.id.custom_back, "field 'closeButton'", ImageView.class);
        customBackView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so backToMain runs once per
        // burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backToMain();
            }
        });
    }

    @Override
    public void unbind() {
        TemplateCustomActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.closeButton = null;

        customBackView.setOnClickListener(null);
        customBackView = null;
    }
}
