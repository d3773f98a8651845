/*
 * Holds one row of the volume-by-date list, typed on OrderBookEntry, with change, volume, date and
 * close cells. The constructor reads the gainer, loser and unchanged colours from ThemeManager
 * once and stores them as ints, so a theme switch after that does not reach an existing holder. It
 * also keeps the SyncFlags reference passed in by the caller.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brabetix.r2d2.message.OrderBookEntry;
import com.brabetix.streaming.realtime.quote.depth.SyncFlags;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;

public class QuoteVolumeByDateItemViewHolder extends BindingViewHolder<OrderBookEntry> {
    public long lastUpdateTime = -1;

    @BindView(R.id.rt_quote_hisbydate_change)
    public TextView textChange;
    @BindView(R.id.rt_quote_hisbydate_volume)
    public TextView textVolume;
    @BindView(R.id.rt_quote_hisbydate_date)
    public TextView textDate;
    @BindView(R.id.rt_quote_hisbydate_close)
    public TextView textClose;
    public int gainerColor;
    public int loserColor;
    public int unchangeColor;
    /**
     * -1 means no index is selected; nothing in this class sets it.
     */
    public int selectedIndex = -1;
    public SyncFlags dataListener;

    public QuoteVolumeByDateItemViewHolder(View itemView, SyncFlags dataListener) {
        super(itemView);
        gainerColor = ThemeManager.getInstance().getComponentColor(ThemeManager.ComponentColorKey.gainer);
        loserColor = ThemeManager.getInstance().getComponentColor(ThemeManager.ComponentColorKey.loser);
        unchangeColor = ThemeManager.getInstance().getComponentColor(ThemeManager.ComponentColorKey.unchange);
        this.dataListener = dataListener;
    }
}
