/*
 * Binds watch-list StockItems to WatchListItem rows for a WatchFragment. A row whose quote has no
 * first update is shown blank and filled later by an ItemLoader posted to the main thread;
 * otherwise the row is bound directly from the quote. The fragment's edit mode and column mode
 * then decide which layout and columns show. A single OperateState, made with the adapter, goes to
 * every row the adapter creates; its reset redraws all rows and turns dragging back on.
 */
package com.brabetix.streaming.realtime.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.brabetix.streaming.realtime.ItemLoader;
import com.brabetix.streaming.realtime.WatchFragment;
import com.brabetix.streaming.realtime.WatchListItem;
import com.brabetix.streaming.realtime.model.StockItem;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.util.ColorUtil;
import com.brabetix.streaming.util.QuoteViewBinder;

import java.util.List;

public final class WatchListAdapter extends ArrayAdapter<StockItem> {

	public WatchFragment fragment;

	private OperateState operateState;

	private Context context;

	public static WatchFragment getFragment(WatchListAdapter adapter) {
		return adapter.fragment;
	}

	public WatchListAdapter(Context context, List<StockItem> items, WatchFragment fragment) {
		super(items);
		this.context = context;
		this.fragment = fragment;
		this.operateState = new OperateState();
	}

	@Override
	public long getItemId(int position) {
		// Ids come from hashCode, which StockItem does not override, so an id follows the object
		// and not the symbol. replaceItems with new instances gives new ids even for the same
		// symbols, and hasStableIds relies on this.
		StockItem item = this.getItem(position);
		return item.hashCode();
	}

	public void replaceItems(List<StockItem> newItems) {
		this.clear();
		this.addAll(newItems);
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		// A recycled view is reused only if it is a WatchListItem. Anything else is replaced by a
		// fresh row, and only fresh rows are given the shared OperateState listener.
		WatchListItem row = ((rowView != null) && (rowView instanceof WatchListItem)) ? (WatchListItem) rowView
				: new WatchListItem(parent.getContext());
		if (rowView == null || !(rowView instanceof WatchListItem)) {
			row.setOnOperateItemListener(this.operateState);
		}
		StockItem stockItem = this.getItem(position);
		row.stockQuote = stockItem;
		// getQuote(false) never creates a binder. An item whose quote was never requested, or has
		// had no first update, gets every field cleared and its symbol shown large across the full
		// width; the posted ItemLoader runs on the main thread after this call returns.
		QuoteViewBinder binder = stockItem.getQuote(false);
		if ((binder == null) || !binder.firstUpdateDone) {
			// clear when binding
			row.detailLoaded = false;
			row.stockQuote = stockItem;
			row.hidePopup();
			row.symbol.setText(stockItem.symbol);
			ColorUtil.setTextColor(row.symbol, ThemeManager.ComponentColorKey.defaultText.toString());

			row.symbolEdit.setText(stockItem.symbol);
			ColorUtil.setTextColor(row.symbolEdit, ThemeManager.ComponentColorKey.defaultText.toString());

			row.px.setText("");
			row.change.setText("");
			row.pChange.setText("");
			row.close.setText("");
			row.volume.setText("");
			row.bid.setText("");
			row.offer.setText("");
			row.projPx.setText("");
			row.tvHigh.setText("");
			row.tvLow.setText("");
			row.tvVal.setText("");
			row.ca.setVisibility(View.GONE);
			row.ts.setVisibility(View.GONE);
			row.caContent = "";

			row.symbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, row.getResources().getDimension(R.dimen.font_size_xbig));

			row.symbol.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			new Handler(Looper.getMainLooper()).post(new ItemLoader(row));
		} else {
			row.bindQuote(stockItem);
			binder.commitPending();
		}

		// set state
		if (!this.fragment.isEditMode()) {
			stockItem.confirmingDelete = false;
		}
		boolean isEditing = this.fragment.isEditMode();
		boolean isConfirming = stockItem.confirmingDelete;
		int colMode = this.fragment.colMode;
		row.stockQuote = stockItem;
		row.hidePopup();
		// row.selected holds the edit mode and row.position the column mode last applied to this
		// row. The layout is redone when either changes, and on every call while editing, which
		// also attaches a new ItemClickListener holding this call's position.
		if (isEditing || row.position != colMode || isEditing != row.selected) {
			row.selected = isEditing;
			row.position = colMode;

			if (isEditing) {
				// reset components state
				row.stockDataLayout.setVisibility(View.GONE);
				row.stockEditLayout.setVisibility(View.VISIBLE);
				if (isConfirming) {
					row.deleteSymbol.setVisibility(View.GONE);
					row.changeSeq.setVisibility(View.GONE);
					row.deleteSymbolConfirm.setVisibility(View.VISIBLE);
				} else {
					row.deleteSymbol.setVisibility(View.VISIBLE);
					row.changeSeq.setVisibility(View.VISIBLE);
					row.deleteSymbolConfirm.setVisibility(View.GONE);
				}
				// add action
				WatchListItem.ItemClickListener listener = row.new ItemClickListener(row, row.deleteSymbol,
						row.changeSeq, row.deleteSymbolConfirm, row.symbolEdit, position);
				row.changeSeq.setOnClickListener(listener);
				// The reorder control takes clicks only while the row's operate listener is in the
				// editing state.
				if (row.operateListener.editing) {
					row.changeSeq.setClickable(true);
				} else {
					row.changeSeq.setClickable(false);
				}
				row.deleteSymbol.setOnClickListener(listener);
				row.symbolEdit.setOnClickListener(listener);
				row.deleteSymbolConfirm.setOnClickListener(listener);
				row.hidePopup();

			} else {
				stockItem.confirmingDelete = false;
				row.stockDataLayout.setVisibility(View.VISIBLE);
				row.stockEditLayout.setVisibility(View.GONE);
				row.symbol.setVisibility(View.VISIBLE);
				row.px.setVisibility(View.VISIBLE);
				row.change.setVisibility(View.GONE);
				row.pChange.setVisibility(View.GONE);
				row.close.setVisibility(View.GONE);
				row.volume.setVisibility(View.GONE);
				row.bid.setVisibility(View.GONE);
				row.offer.setVisibility(View.GONE);
				row.projPx.setVisibility(View.GONE);
				row.tvHigh.setVisibility(View.GONE);
				row.tvLow.setVisibility(View.GONE);
				row.tvVal.setVisibility(View.GONE);
				// Column modes: 0 change and pChange, 1 bid and offer, 2 close and projPx, 3
				// tvHigh and tvLow, 4 volume, 5 tvVal. Any other value leaves only symbol and px
				// visible.
				if (colMode == 0) {
					row.change.setVisibility(View.VISIBLE);
					row.pChange.setVisibility(View.VISIBLE);
				} else if (colMode == 1) {
					row.bid.setVisibility(View.VISIBLE);
					row.offer.setVisibility(View.VISIBLE);
				} else if (colMode == 2) {
					row.close.setVisibility(View.VISIBLE);
					row.projPx.setVisibility(View.VISIBLE);
				} else if (colMode == 3) {
					row.tvHigh.setVisibility(View.VISIBLE);
					row.tvLow.setVisibility(View.VISIBLE);
				} else if (colMode == 4) {
					row.volume.setVisibility(View.VISIBLE);
				} else if (colMode == 5) {
					row.tvVal.setVisibility(View.VISIBLE);
				}
			}
		}

		return row;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public final class OperateState {
		public final WatchListAdapter adapter = WatchListAdapter.this;
		public boolean editing = false;
		public WatchListItem item;
		public StockItem stock;

		/**
		 * Ends the operation in progress, redraws every row and re-enables dragging in the
		 * fragment.
		 */
		public void reset() {
			editing = false;
			item = null;
			stock = null;
			notifyDataSetChanged();
			WatchListAdapter.getFragment(WatchListAdapter.this).setDragEnabled(true);
		}
	}

}
