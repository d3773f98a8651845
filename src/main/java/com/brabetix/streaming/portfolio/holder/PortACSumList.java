/*
 * Attaches a new PortACSumAdapter to a ListView found in a supplied view, and turns row taps into
 * requests. Mode changes and clearing each end in notifyDataSetChanged so the list redraws.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.brabetix.streaming.event.RequestSender;
import com.brabetix.streaming.portfolio.adapter.PortACSumAdapter;
import com.brabetix.streaming.portfolio.value.PositionValue;
import com.brabetix.streaming.tns.R;

public class PortACSumList {

    @BindView(R.id.listView)
    ListView listView;

    public final PortACSumAdapter adapter;

    /**
     * Binding comes first because listView stays null until bind assigns it.
     */
    public PortACSumList(View source) {
        ButterKnife.bind(this, source);
        adapter = new PortACSumAdapter();

        this.listView.setAdapter(adapter);
    }

    public final void setSelectionMode(boolean selectionMode) {
        adapter.showAlternate = selectionMode;
        adapter.notifyDataSetChanged();

    }

    public final void clear() {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Rows whose showDay is true send nothing. Other rows send their label with "E" when showAll
     * is set, and "D" otherwise.
     */
    @OnItemClick(R.id.listView)
    public final void onItemClick(int i) {
        final PositionValue tag = adapter.itemAt(i);
        if(!tag.showDay) {
            RequestSender.sendRequest(tag.label, tag.showAll ? "E" : "D");
        }
    }

}
