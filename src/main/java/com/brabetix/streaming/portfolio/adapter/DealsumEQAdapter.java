/*
 * Shows equity deal summary rows in a ListView, one PositionRow per row, drawn into
 * DealsumEQListItem views. Callers fill the public items list directly. getView reduces the side
 * word to one letter, formats volume with the row's whole-number formatter, and formats the money
 * fields with the shared two-decimal format. It also shows the detail section by showChange and
 * starts the row's cache once when showPercent is set. The time the method takes is measured from
 * the moment it is entered.
 */
package com.brabetix.streaming.portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brabetix.streaming.portfolio.holder.DealsumEQListItem;
import com.brabetix.streaming.portfolio.value.PositionRow;

import java.util.ArrayList;
import java.util.List;

/** Listview adapter which display equity deal summary list. */
public final class DealsumEQAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	
	/**
	 * Public and mutable. Changes made here appear on screen only after the caller calls
	 * notifyDataSetChanged.
	 */
	public final List< PositionRow > items = new ArrayList< PositionRow >();
	
	public final int getCount() { return items.size(); }
	public final Object getItem( final int position ) { return this.rowAt( position ); }
	public final long getItemId( final int position ) { return position; }
	
	public final PositionRow rowAt( final int position ){
		return this.items.get( position );
	}

	/**
	 * Instantiates a new {@code DealsumEQAdapter}.
	 *
	 * @param context the context.
	 */
	public DealsumEQAdapter( final Context context ){
		this.context = context;
		inflater = LayoutInflater.from( context );
	}
	
	@Override
	public final View getView( final int position, final View convertView, final ViewGroup parent ){
		long start = System.currentTimeMillis();
		View view = convertView;
		// Any recycled view that is not a DealsumEQListItem is replaced, so the cast below cannot
		// fail.
		if( ( view == null ) || !( view instanceof DealsumEQListItem ) ) 
		{
			view = new DealsumEQListItem( parent.getContext() );
		}
		
		PositionRow item = this.items.get( position );
		
		final DealsumEQListItem rowUi = ( DealsumEQListItem )view;
		
		rowUi.symbol.setText( item.position.stock );
		// Buy, Sell and Long become B, S and L. H and C pass through unchanged. Any other value,
		// including null, shows as empty.
		rowUi.side.setText(
			"Buy".equals( item.position.side ) ? "B" :
			"Sell".equals( item.position.side ) ? "S" :
			"Long".equals( item.position.side ) ? "L" :
			"H".equals( item.position.side ) ? "H" :
			"C".equals( item.position.side ) ? "C" : ""
		);
		rowUi.volume.setText( item.wholeFormat.format( item.position.volume ) );
		// All five money fields share the static two-decimal format, while volume uses the row's
		// own whole-number format.
		rowUi.buySellAmount.setText( PositionRow.twoDecimalFormat.format( item.position.netAmount ) );
		rowUi.price.setText( PositionRow.twoDecimalFormat.format( item.position.avgPrice ) );
		rowUi.amount.setText( PositionRow.twoDecimalFormat.format( item.position.grossAmount ) );
		rowUi.totalFee.setText( PositionRow.twoDecimalFormat.format( item.position.totalFeeAmount ) );
		rowUi.vat.setText( PositionRow.twoDecimalFormat.format( item.position.vatAmount ) );
		
		final View row_detail = rowUi.detail;
		// Set in both branches because a recycled row may still carry another item's visibility.
		if( item.showChange ){
			row_detail.setVisibility( View.VISIBLE );
		}else{
			row_detail.setVisibility( View.GONE );
		}
		
		// One-shot trigger: clearing the flag means later rebinds of this item do not restart its
		// cache.
		if( item.showPercent ){
			item.cache.start();
			item.showPercent = false;
		}
		
		// timing message is built but not logged
		new StringBuilder( "DealsumEQ getView time: " ).append( System.currentTimeMillis() - start );
		return view;
	}
}
