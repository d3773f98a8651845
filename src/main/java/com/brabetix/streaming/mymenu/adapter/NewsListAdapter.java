/*
 * Feeds a list widget with news rows. The list is `items`, and `searchText` decides which label
 * each row shows. `getView` reuses or builds a `NewsListItem` row, then fills in the
 * instrument-or-source label, the date and time, the attachment icon and the headline. The
 * headline colour marks an article as read or unread by looking up its unique key in the shared
 * `ReadStatusMap`, which is created on first use. Callers assign `items` and `searchText`
 * directly, and rows only change when they are bound again.
 */
package com.brabetix.streaming.mymenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brabetix.streaming.mymenu.badge.ReadStatusMap;
import com.brabetix.streaming.mymenu.holder.NewsArticle;
import com.brabetix.streaming.mymenu.holder.NewsListItem;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public final class NewsListAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater mInflater;
    /**
     * `getCount` and `getView` read this public list on every call, so each position they are
     * given must be within its current size.
     */
    public List<NewsArticle> items = new ArrayList<>();
    /**
     * Passed to `getInstrumentOrSource` for each row. It starts empty rather than null.
     */
    public String searchText = "";

    public NewsListAdapter(final Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(this.context);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    public final NewsArticle getItemAt(final int index) {
        return this.items.get(index);
    }

    @Override
    public final Object getItem(final int index) {
        return this.getItemAt(index);
    }

    @Override
    public final long getItemId(final int index) {
        // The position is used as the id, so ids follow positions and do not stay with an article
        // when `items` is reordered.
        return index;
    }

    @Override
    public final View getView(final int index, View view, final ViewGroup parent) {
        final NewsArticle newsItem;
        final NewsListItem newsListLayout;

        // A recycled view of any other type is thrown away instead of cast, so a foreign row view
        // cannot cause a `ClassCastException`.
        if (view == null || !(view instanceof NewsListItem)) {
            newsListLayout = new NewsListItem(parent.getContext());
            view = newsListLayout;
        }
        else {
            newsListLayout = (NewsListItem) view;
        }

        newsItem = this.items.get(index);

        // Any exception while binding is printed and swallowed, and the row is still returned,
        // possibly keeping values from its recycled use.
        try {
            final String searchText = this.searchText;
            final String symbOrSrc = newsItem.getInstrumentOrSource(searchText);
            newsListLayout.symbolLabel.setText(symbOrSrc);
            newsListLayout.timeLabel.setText(newsItem.date + " " + newsItem.time);
            // `INVISIBLE` rather than `GONE` keeps the clip icon's space, so headlines line up
            // whether or not an article has an attachment.
            if (!newsItem.hasAttach) {
                newsListLayout.clipImage.setVisibility(View.INVISIBLE);
            }
            else {
                newsListLayout.clipImage.setVisibility(View.VISIBLE);
            }
            newsListLayout.headlineLabel.setText(newsItem.title);
            final String key = newsItem.getUniqueKey();
            // The shared map is created lazily the first time any row is drawn.
            if (ReadStatusMap.statusMap == null) {
                ReadStatusMap.initStatusMap();
            }
            // Only whether the key is present matters here. The value stored under it is never
            // read.
            if (ReadStatusMap.statusMap.containsKey(key)) {
                // item already read
                final String attrKey = ThemeManager.ComponentColorKey.labelText.toString();
                ColorUtil.setTextColor(newsListLayout.headlineLabel, attrKey);
            }
            else {
                // item unread
                final String attrKey = ThemeManager.ComponentColorKey.defaultText.toString();
                ColorUtil.setTextColor(newsListLayout.headlineLabel, attrKey);
            }
        }
        catch (final Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
