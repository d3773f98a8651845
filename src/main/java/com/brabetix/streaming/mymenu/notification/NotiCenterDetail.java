/*
 * Holds the detail pane's views, bound by ButterKnife from the given root, together with the
 * owning NotiCenterFragment. The back button and NewsDetailWebViewClient both call
 * gotoNewsListPage. It asks the fragment for tab 0, which refreshes the list before flipping to
 * it.
 */
package com.brabetix.streaming.mymenu.notification;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.tns.R;

public class NotiCenterDetail {
    //view binds
    @BindView(R.id.mo_news_detail_fm_title)
    TextView tvSymbol;
    @BindView(R.id.fm_mo_news_webview)
    public WebView wvNewsDetail;

    public NotiCenterFragment fragment;

    @BindView(R.id.news_loading)
    public View loadingView;

    private View rootView;

    public NotiCenterDetail(View root, NotiCenterFragment fragment) {
        this.rootView = root;
        ButterKnife.bind(this, root);

        this.fragment = fragment;

    }

    @OnClick(R.id.button_back)
    public void gotoNewsListPage() {
        fragment.showTab(0);
    }

}
