/*
 * Binds a list of SortableRow values to reusable PortBarItem rows, each holding a bar graph and a
 * one-line description. getView reuses convertView only when it already is a PortBarItem, then
 * loads the row's sortKey, amount and weight into the bar and redraws it.
 */
package com.brabetix.streaming.portfolio.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brabetix.streaming.portfolio.holder.PortBarItem;
import com.brabetix.streaming.portfolio.value.SortableRow;
import com.brabetix.streaming.view.graph.ThaisBar;

import java.util.ArrayList;
import java.util.List;

public final class PortBarAdapter extends BaseAdapter {
	public final List<SortableRow> items = new ArrayList<SortableRow>();

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		if ((convertView == null) || !(convertView instanceof PortBarItem)) {
			view = new PortBarItem(parent.getContext());
		} else {
			view = convertView;
		}

		SortableRow sortableRow = items.get(position);
		PortBarItem holder = (PortBarItem) view;
		
		{
			ThaisBar bar = holder.bar;
			// Reset the bar before applying new values
			bar.barValue = 0.0F;
			bar.maxValue = 0.0F;
			bar.minValue = 0.0F;
			new StringBuilder("Value: ").append(sortableRow.sortKey).append(", Max: ").append(sortableRow.amount).append(", Min: ").append(sortableRow.weight);
		
			// sortKey serves both as the bar value and as the percentage in the description;
			// amount becomes the maximum and weight the minimum.
			bar.setBarValue((float) sortableRow.sortKey);
			
			bar.setMaxValue((float) sortableRow.amount);
			bar.setMinValue((float) sortableRow.weight);
			bar.invalidate();
			
			// The text is the name, then " , ", then the formatted sortKey followed by "%".
			holder.description.setText(sortableRow.name + " , " + holder.format.format(sortableRow.sortKey) + "%");
		}
		
		return view;
	}
}
