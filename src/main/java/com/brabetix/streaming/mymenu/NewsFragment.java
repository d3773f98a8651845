/*
 * Hosts the news tab as a ViewFlipper with two pages, the list at child 0 and the detail at child
 * 1. onCreateView inflates and binds the layout and attaches a NewsList and a NewsDetailFragment
 * controller to the two page views as their tags. showPage later reads them back from those tags,
 * so it may only run after onCreateView. Each page switch also sends an analytics event, and
 * resumeFragment reopens whichever page was shown last.
 */
package com.brabetix.streaming.mymenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.analytics.SenseTracker;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingSubTabFragment;

import java.util.HashMap;

public class NewsFragment extends StreamingSubTabFragment {

    @BindView(R.id.flipper_news)
    ViewFlipper flipper;

    @BindView(R.id.news_list)
    View newsList;
    @BindView(R.id.news_detial)
    View newsDetail;

    String symbol;
    String source;
    private int currentIndex = 0;

    MainActivity activity;

    /**
     * tabIndex and subtabIndex are stored in the arguments bundle, which the fragment keeps across
     * recreation.
     */
    public static NewsFragment newInstance(int tabIndex, int subTabIndex) {
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabIndex", tabIndex);
        bundle.putInt("subtabIndex", subTabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException here.
        activity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fm_mo_news, container, false);
        ButterKnife.bind(this, view);

        // The view tags are the only references kept to these controllers, so showPage depends on
        // them staying in place.
        NewsList newsListInfo = new NewsList(newsList, this);
        newsList.setTag(newsListInfo);

        NewsDetailFragment newsDetailInfo = new NewsDetailFragment(newsDetail, this);
        newsDetail.setTag(newsDetailInfo);

        return view;
    }

    public void showPage(int index) {
        // Any index other than 0 or 1 does nothing and leaves currentIndex unchanged.
        switch (index) {

            case 0: {
                currentIndex = 0;
                NewsList newsListInfo = (NewsList) newsList.getTag();
                // The list reloads through NewsList.load on every visit, before the flipper shows
                // it.
                newsListInfo.load();
                flipper.setDisplayedChild(0);

                SenseTracker.getInstance().trackEvent(new SenseTracker.SimpleSenseEvent("NEWS", null, null), true);
            }
            break;

            case 1: {

                flipper.setDisplayedChild(1);
                currentIndex = 1;

                // Only a non-empty symbol and source are sent; with neither, the event carries an
                // empty map.
                var map = new HashMap<String, String>();
                if (symbol != null && !symbol.isEmpty()) {
                    map.put("symbol", symbol);
                }

                if (source != null && !source.isEmpty()) {
                    map.put("source", source);
                }

                SenseTracker.getInstance().trackEvent(new SenseTracker.SimpleSenseEvent("NEWS_DETAIL", null, map), true);
            }
            break;
        }
    }

    @Override
    public boolean isResumeAllowed() {
        return false;
    }

    @Override
    public void resumeFragment() {
        // currentIndex starts at 0, so the first resume shows the list page.
        super.resumeIfReady();
        showPage(currentIndex);
    }
}
