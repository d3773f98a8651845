/*
 * Shows equity orders carried in OrderStatusMessage records, drawn into OrderEQListItem rows. It
 * keeps one expanded row in normal mode and a list of ticked rows in multi-select mode, both
 * stored as row positions. Only rows whose cancellable flag is set can be ticked. prependOrder,
 * setItems and clearAll keep those positions and the cancellable count in step with items, and
 * replaceOrder updates a row in place. getView formats symbol, side, price, volume and status,
 * colours the row by its side code, and fills the detail and action buttons only for the expanded
 * row.
 */
package com.brabetix.streaming.portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brabetix.r2d2.message.OrderStatusMessage;
import com.brabetix.streaming.portfolio.holder.OrderEQListItem;
import com.brabetix.streaming.portfolio.holder.CancelOrderTouchListener;
import com.brabetix.streaming.portfolio.holder.ChangeOrderTouchListener;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.util.ColorUtil;
import com.brabetix.streaming.util.DecimalUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Selections refer to list positions, not to orders, so any change to the row order has to shift
 * or clear them as prependOrder and setItems do.
 */
public final class OrderEQAdapter extends BaseAdapter {
	public final int getCount() { return items.size(); }
	public final Object getItem( final int position ) { return this.rowAt( position ); }
	public final long getItemId( final int position ) { return position; }
	
	public List< OrderStatusMessage > items = new ArrayList< OrderStatusMessage >();
	/**
	 * Positions of the expanded row. It holds at most one entry, because toggleSelection clears
	 * the set before adding to it.
	 */
	Set< Integer > selected = new HashSet< Integer >();
	/**
	 * Ticked positions in multi-select mode. It is a list so toggleSelection can remove an entry
	 * by its index.
	 */
	public ArrayList< Integer > checked = new ArrayList< Integer >();
	boolean multiSelect = false;
	/**
	 * setItems recounts these from scratch and prependOrder raises them. replaceOrder, clearAll
	 * and toggleSelection leave them unchanged.
	 */
	public boolean hasCancellable = false;
	public int cancellableCount = 0;
	
	public final OrderStatusMessage rowAt( final int position ){
		return this.items.get( position );
	}
	/**
	 * Inserts at index 0. Every row moves down one place, and the stored positions in selected and
	 * checked move down with it.
	 */
	public final void prependOrder( final OrderStatusMessage order ){
		this.items.add( 0, order );
		// For example, checked [0, 3] becomes [1, 4], and selected {2} becomes {3}. The shifted
		// set is built separately so no new value collides with an old one.
		for ( int i = 0; i < checked.size(); i++ ) checked.set( i, checked.get( i ) + 1 );
		final Set< Integer > shifted = new HashSet< Integer >();
		for ( final Integer p : selected ) shifted.add( p + 1 );
		selected.clear();
		selected.addAll( shifted );
		// Only a cancellable order adds to the count.
		if ( order.cancellable ) {
			hasCancellable = true;
			cancellableCount++;
		}
	}
	public final void replaceOrder( final int position, final OrderStatusMessage order ) {
		// The list size stays the same, so selections keep pointing at the same row. The
		// cancellable count is not changed, even if the new order's flag differs from the old one.
		this.items.set( position, order );
	}
	/**
	 * Does not refresh the list, so the caller calls notifyDataSetChanged afterwards.
	 */
	public final void toggleSelection( final int position ) {
		if ( multiSelect ) {
			// The index is taken first because remove(int) removes by index, not by the Integer
			// value.
			final int indexOfPosition = checked.indexOf( position );
			if ( checked.contains( position ) ) {
				checked.remove( indexOfPosition );
			} else {
				// A row that cannot be cancelled is never ticked.
				if ( !items.get( position ).cancellable ) return;
				checked.add( position );
			}
		} else {
			// Tapping in normal mode also records the row's symbol as the last symbol. Tapping the
			// expanded row collapses it, and tapping another row moves the expansion there.
			RecentSymbols.getInstance().setLastSymbol( rowAt( position ).symbol, false );
			if ( selected.contains( position ) ) {
				selected.clear();
				return;
			} else { 
				selected.clear();
				selected.add( position );
			}
		}
	}
	
	public final void setItems( final List< OrderStatusMessage > orders ) {
		// Clears the selections too, because their positions point into the old list. The
		// cancellable count is then rebuilt from the new orders.
		this.clearAll();
		this.items.addAll( orders );
		hasCancellable = false;
		cancellableCount = 0;
		for ( int i = 0; i < items.size(); i++ ) {
			if ( items.get( i ).cancellable ) {
				hasCancellable = true;
				cancellableCount++;
			}
		}
	}
	
	/**
	 * Does not touch the cancellable count and does not refresh the list.
	 */
	public final void clearAll(){
		items.clear();
		selected.clear();
		checked.clear();
	}

	/**
	 * Drops the ticks and the expanded row but keeps the orders, e.g. after a cancel was sent.
	 */
	public final void clearSelection(){
		// Refreshes the list itself, so the cleared state appears at once.
		selected.clear();
		checked.clear();
		notifyDataSetChanged();
	}

	public final void setMultiSelect( final boolean multi, final boolean notifyChange ) {
		multiSelect = multi;
		// Ticks are cleared in either direction, and entering multi-select collapses the expanded
		// row. notifyChange lets the caller skip the refresh.
		checked.clear();
		if ( multiSelect ) selected.clear();
		if( notifyChange ) notifyDataSetChanged();
	}

	private final Context context;
	private final LayoutInflater inflater;

	/**
	 * Instantiates a new {@code OrderEQAdapter}.
	 *
	 * @param context the context.
	 */
	public OrderEQAdapter( final Context context ){
		this.context = context;
		inflater = LayoutInflater.from( context );
	}
	
	@Override
	public final View getView( final int position, final View convertView, final ViewGroup parent ){
		View view = convertView;
		if( ( view == null ) || !( view instanceof OrderEQListItem ) ) 
		{
			view = new OrderEQListItem( parent.getContext() );
		}
		
		final OrderStatusMessage order = items.get( position );
		// These locals shadow the fields of the same names for the rest of the method.
		final boolean checked = this.checked.contains( position );
		final boolean selected = this.selected.contains( position );
		// Any exception while filling the row is logged, and the view is returned partly filled.
		try {
			final OrderEQListItem rowUi = ( OrderEQListItem )view;
			// nvdrFlag is appended directly after the symbol with no separator.
			rowUi.symbolItem.setText( order.symbol + order.nvdrFlag );
			rowUi.sideItem.setText( order.side );
			// An empty priceType means a priced order, shown with two decimals. Otherwise the
			// price type text is shown in place of a number.
			if ( "".equals( order.priceType ) ) {
				rowUi.priceItem.setText( DecimalUtil.formatDecimals( order.price,2 ) );
			} else {
				rowUi.priceItem.setText( order.priceType );
			}
			rowUi.volumeItem.setText( DecimalUtil.formatDecimals( order.volume, 0 ) );
			String exchangeStatus = order.showOrderStatus;
			if (exchangeStatus.length() > 1) {
				// The value is split only when it has both parentheses, so "A(B)" is shown as "B"
				// over "A". Any other value is shown unchanged.
				if ( exchangeStatus.contains("(") && exchangeStatus.contains(")")) {
					String [] exchangeStatusList = exchangeStatus.split(Pattern.quote("("));
					String status = exchangeStatusList[1].replace( ")", "");
					String exchange = exchangeStatusList[0];
					exchangeStatus = status + "\n" + exchange;
				}
				rowUi.statusItem.setText(exchangeStatus);
			} else {
				rowUi.statusItem.setText(exchangeStatus);
			}
			String colorItem;
			// B, S, H and C each choose a text colour and a matching change-button background. Any
			// other side gets the default colour, and the button keeps the background left by the
			// recycled view.
			if (order.side.equals("B") ) {
				colorItem = ThemeManager.ComponentColorKey.volumeBuy.toString();
				rowUi.btnChangeOrder.setBackground(rowUi.getResources().getDrawable( R.drawable.change_order_buy_side_button));
			} else if ( order.side.equals( "S" ) ) {
				colorItem = ThemeManager.ComponentColorKey.volumeSell.toString();
				rowUi.btnChangeOrder.setBackground( rowUi.getResources().getDrawable( R.drawable.change_order_sell_side_button ) );
			} else if ( order.side.equals( "H" ) ) {
				colorItem = ThemeManager.ComponentColorKey.volumeShort.toString();
				rowUi.btnChangeOrder.setBackground( rowUi.getResources().getDrawable( R.drawable.change_order_short_side_button ) );
			} else if ( order.side.equals( "C" ) ) {
				colorItem = ThemeManager.ComponentColorKey.volumeCover.toString();
				rowUi.btnChangeOrder.setBackground( rowUi.getResources().getDrawable( R.drawable.change_order_cover_side_button ) );
			} else {
				colorItem = ThemeManager.ComponentColorKey.defaultText.toString();
			}
			ColorUtil.setTextColor( rowUi.symbolItem, colorItem );
			ColorUtil.setTextColor( rowUi.sideItem, colorItem );
			ColorUtil.setTextColor( rowUi.priceItem, colorItem );
			ColorUtil.setTextColor( rowUi.volumeItem, colorItem );
			ColorUtil.setTextColor( rowUi.statusItem, colorItem );
			// Only the expanded row fills its detail fields and action buttons. Its touch
			// listeners are rebuilt on each bind so they refer to this row's order.
			if ( selected ) {
				rowUi.moreDetail.setVisibility( View.VISIBLE );
				rowUi.timeItem.setText( order.time );
				rowUi.balanceItem.setText( DecimalUtil.formatDecimals( order.balance, 0 ) );
				rowUi.matchedItem.setText( DecimalUtil.formatDecimals( order.matched, 0 ) );
				rowUi.cancelledItem.setText( DecimalUtil.formatDecimals( order.cancelled, 0 ) );
				rowUi.orderItem.setText( order.orderNo );
				if ( order.cancellable ) {
					rowUi.btnCancelOrder.setVisibility( View.VISIBLE );
					rowUi.btnCancelOrder.setOnTouchListener( new CancelOrderTouchListener( rowUi, order ));
				} else {
					rowUi.btnCancelOrder.setVisibility( View.GONE );
				}
				// The change button depends on canChangePriceVol, which is separate from the
				// cancellable flag behind the cancel button.
				if ( order.canChangePriceVol ) {
					rowUi.btnChangeOrder.setVisibility( View.VISIBLE );
					rowUi.btnChangeOrder.setOnTouchListener( new ChangeOrderTouchListener( rowUi, order ));
				} else {
					rowUi.btnChangeOrder.setVisibility( View.GONE );
				}
			} else {
				rowUi.moreDetail.setVisibility( View.GONE );
			}
			// The tick box appears only in multi-select mode and only on rows that can be
			// cancelled.
			if ( multiSelect && order.cancellable) {
				rowUi.cancelledCheckBox.setVisibility( View.VISIBLE );
				if ( checked ) {
					rowUi.cancelledCheckBox.setImageResource( R.drawable.checkbox_checked );
				} else {
					rowUi.cancelledCheckBox.setImageResource( R.drawable.checkbox_unchecked );
				}
			} else {
				rowUi.cancelledCheckBox.setVisibility( View.GONE );
			}
		} catch( Exception ex ) {
			OrderEQListItem.log.error( "OrderEQListItem : ", ex.toString() );
		}
		
		return view;
	}
}
