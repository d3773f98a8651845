/*
 * Binds NewsDetailFragment's widgets from the detail layout. The view-option button is stored in
 * viewOption and also given a debounced listener that calls changeViewOptionDidClick. The title,
 * WebView and loading views are assigned to their fields, and the back button gets a listener that
 * calls gotoNewsListPage. unbind may run once; it nulls these fields and detaches both listeners.
 */
package com.brabetix.streaming.mymenu;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NewsDetailFragment_ViewBinding implements Unbinder {
  private NewsDetailFragment target;

  private View viewOptionView;

  private View backButtonView;

  public NewsDetailFragment_ViewBinding(final NewsDetailFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, so the description used in the
    // missing-ID error names both.
    view = Utils.findRequiredView(source, R.id.mo_news_change_view_option, "field 'viewOption' and method 'changeViewOptionDidClick'");
    // castView throws if the view found is not a Button.
    target.viewOption = Utils.castView(view, R.id.mo_news_change_view_option, "field 'viewOption'", Button.class);
    viewOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeViewOptionDidClick();
      }
    });
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.mo_news_detail_fm_title, "field 'tvSymbol'", TextView.class);
    target.wvNewsDetail = Utils.findRequiredViewAsType(source, R.id.fm_mo_news_webview, "field 'wvNewsDetail'", WebView.class);
    // loadingView and pdfLoadingView are plain View fields, so no cast is needed.
    target.loadingView = Utils.findRequiredView(source, R.id.news_loading, "field 'loadingView'");
    target.pdfLoadingtv = Utils.findRequiredViewAsType(source, R.id.pdf_loading_title, "field 'pdfLoadingtv'", TextView.class);
    target.pdfLoadingView = Utils.findRequiredView(source, R.id.news_loading_pdf, "field 'pdfLoadingView'");
    // The back button has no field of its own; backButtonView is kept only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'gotoNewsListPage'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoNewsListPage();
      }
    });
  }

  @Override
  public void unbind() {
    NewsDetailFragment target = this.target;
    // A second call throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewOption = null;
    target.tvSymbol = null;
    target.wvNewsDetail = null;
    target.loadingView = null;
    target.pdfLoadingtv = null;
    target.pdfLoadingView = null;

    viewOptionView.setOnClickListener(null);
    viewOptionView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
