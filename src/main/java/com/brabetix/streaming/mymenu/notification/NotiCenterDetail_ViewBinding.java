/*
 * Connects a NotiCenterDetail to its layout. The constructor finds each required view by id and
 * assigns it to the matching field. It also gives the back button a debounced click listener that
 * calls gotoNewsListPage. unbind nulls those fields and detaches the listener, and it can succeed
 * only once.
 */
package com.brabetix.streaming.mymenu.notification;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NotiCenterDetail_ViewBinding implements Unbinder {
    private NotiCenterDetail target;

    private View backButtonView;

    public NotiCenterDetail_ViewBinding(final NotiCenterDetail target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field in the exception thrown when the view is missing or is
        // not of the given type.
        target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.mo_news_detail_fm_title, "field 'tvSymbol'", TextView.class);
        target.wvNewsDetail = Utils.findRequiredViewAsType(source, R.id.fm_mo_news_webview, "field 'wvNewsDetail'", WebView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.news_loading, "field 'loadingView'");
        view = Utils.findRequiredView(source, R.id.button_back, "method 'gotoNewsListPage'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.gotoNewsListPage();
            }
        });
    }

    @Override
    public void unbind() {
        NotiCenterDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSymbol = null;
        target.wvNewsDetail = null;
        target.loadingView = null;

        // Detaching the listener stops the back button from keeping target reachable through the
        // anonymous listener.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
