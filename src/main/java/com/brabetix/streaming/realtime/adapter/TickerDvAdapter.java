/*
 * Feeds a fixed list of 100 TickRecord slots into TickerRowDV rows. The slots start null and
 * render as blank rows until a record is stored in rows. Each row view carries its TickerRowDV as
 * its tag, so a recycled view is rebound without being inflated again. Drawing position 0 also
 * recomputes visibleRows from the parent's height, and the slot at selectedIndex is flashed after
 * it is bound.
 */
package com.brabetix.streaming.realtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brabetix.streaming.realtime.TickRecord;
import com.brabetix.streaming.realtime.TickerRowDV;
import com.brabetix.streaming.tns.R;

import java.util.ArrayList;
import java.util.List;

public final class TickerDvAdapter extends BaseAdapter {

    public final List<TickRecord> rows = new ArrayList<TickRecord>(100);
    
    /**
     * -1 means no slot is flashed.
     */
    public int selectedIndex = -1;
    public int visibleRows = 99;

    private final Context context;
    private final LayoutInflater inflater;
    private final float rowHeight;

    public TickerDvAdapter(Context context, float rowHeight) {
        this.context = context;
        this.rowHeight = rowHeight;
        this.inflater = LayoutInflater.from(this.context);
        for (int i = 0; i < 100; i++) {
            this.rows.add(null);
        }
    }

    @Override
    public int getCount() {
        return this.rows.size();
    }

    @Override
    public Object getItem(int position) {
        return this.rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        
        TickerRowDV rv;
        
        if (position == 0) {
            // Example: an inner height of 1000 and rowHeight 45 give round(22.2) - 1 = 21. The 10
            // px remainder is above 0 and below 40.5, so the partly shown row lowers the count to
            // 20.
            this.visibleRows = Math.round((parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom()) / this.rowHeight) - 1;
            int extra = (int) ((parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom()) % rowHeight);
            if (extra > 0 && extra < rowHeight * 0.9) {
                this.visibleRows = this.visibleRows - 1;
            }
        }
        
        if (row != null) {
            rv = (TickerRowDV) row.getTag();
        } else {
            row = this.inflater.inflate(R.layout.rt_ticker_item_dv, parent, false);
            rv = new TickerRowDV(row);
            row.setTag(rv);
        }

        rv.bind(this.rows.get(position));
        if (position == this.selectedIndex) {
            rv.flash();
        }

        return row;
    }
}
