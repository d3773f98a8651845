package com.brabetix.streaming.portfolio.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabetix.streaming.portfolio.holder.PortACSumListItem;
import com.brabetix.streaming.portfolio.value.PositionValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Each PositionValue is either a label row (showDay) or an account row. showAll marks equity and
 * showTotal marks derivatives; both flags pick the label on a label row and the fields on an
 * account row.
 */
public final class PortACSumAdapter extends BaseAdapter {
	public final List<PositionValue> items = new ArrayList<PositionValue>();
	
	/**
	 * When true, derivatives rows show totalGain and totalValue instead of dayGain and dayValue.
	 * Equity rows ignore it.
	 */
	public boolean showAlternate;

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return itemAt(position);
	}

	public final PositionValue itemAt(int position) {
		PositionValue item = items.get(position);
		return item;
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		
		// A recycled view of another type is replaced, which keeps the cast below valid.
		if ((convertView == null) || !(convertView instanceof PortACSumListItem)) {
			view = new PortACSumListItem(parent.getContext());
		} else {
			view = convertView;
		}

		final PositionValue item = items.get(position);
		final PortACSumListItem holder = (PortACSumListItem) view;
		
		boolean clubChange=showAlternate;
		
		TextView equityLabel=holder.equityLabel;
		TextView derivativesLabel=holder.derivativesLabel;
		View accountDetail=holder.accountDetail;
		
		// Label row or account row
		if (item.showDay) {
			// If neither flag is set, both labels keep the visibility the recycled view had. If
			// both are set, the showTotal block runs last and only the derivatives label shows.
			if (item.showAll) {
				// Show the equity label
				equityLabel.setVisibility(View.VISIBLE);
				derivativesLabel.setVisibility(View.GONE);
			}
			if (item.showTotal) {
				// Show the derivatives label
				equityLabel.setVisibility(View.GONE);
				derivativesLabel.setVisibility(View.VISIBLE);
			}
			accountDetail.setVisibility(View.GONE);
		} else {
			// Show the account detail
			equityLabel.setVisibility(View.GONE);
			derivativesLabel.setVisibility(View.GONE);
			accountDetail.setVisibility(View.VISIBLE);
		}
		
		// Account Number or Label
		TextView accountNo=holder.accountNo;
		if (item.showDay) {
			// No account no on a label row
			accountNo.setText("");
		} else {
			// Account no or label
			final String text;
			text = item.label;
			accountNo.setText(text);
		}
		// Unrealized or Day's Gain/Loss
		TextView unrealized=holder.unrealized;
		if (item.showDay) {
			// Empty on a label row
			unrealized.setText("");
		} else {
			// If both flags are set, the showAll block runs last and its dayGain text and color
			// win.
			if (item.showTotal) {
				// Derivatives account
				double dayGain;
				if (clubChange) {
					dayGain = item.totalGain;
				} else {
					dayGain = item.dayGain;
				}
				// Sign setting for display
				unrealized.setText(PositionValue.signPrefix(dayGain) + item.format.format(dayGain));
				// Color indicator
				PositionValue.applyChangeColor(unrealized, dayGain);
			}
			if (item.showAll) {
				// Equity account

				final double dayGain;
				dayGain = item.dayGain;
				// Sign setting for display
				unrealized.setText(PositionValue.signPrefix(dayGain) + item.format.format(dayGain));
				// Color indicator
				PositionValue.applyChangeColor(unrealized, dayGain);
			}
		}
		// Realized or Gain/Loss
		TextView realized=holder.realized;
		
		if (item.showDay) {
			// Empty on a label row
			realized.setText("");
		} else {
			if (item.showTotal) {
				// Derivatives account
				double dayValue;
				if (clubChange) {
					dayValue = item.totalValue;
				} else {
					dayValue = item.dayValue;
				}
				
				// Sign setting for display
				realized.setText(PositionValue.signPrefix(dayValue) + item.format.format(dayValue));
				// Color indicator
				PositionValue.applyChangeColor(realized, dayValue);
			}
			if (item.showAll) {
				// Equity account
				final double dayValue;
				dayValue = item.dayValue;
				
				// Sign setting for display
				realized.setText(PositionValue.signPrefix(dayValue) + item.format.format(dayValue));
				// Color indicator
				PositionValue.applyChangeColor(realized, dayValue);
			}
		}
		
		return view;
	}

	public final void clear() {
		items.clear();
	}
}
