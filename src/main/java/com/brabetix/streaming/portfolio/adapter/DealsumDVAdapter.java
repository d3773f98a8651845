/*
 * Shows derivatives deal summary rows in a ListView, one MessageValue per row, drawn into
 * DealsumDVListItem views. Callers fill the public items list directly. getView copies fields of
 * the item's message into the row's text views, shows or hides the detail section by showPrice,
 * and formats the price with the message's own decimal count. When showVolume is set, the first
 * getView for that item starts its cache and clears the flag, so the cache starts once each time
 * the flag is raised.
 */
package com.brabetix.streaming.portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabetix.streaming.portfolio.holder.DealsumDVListItem;
import com.brabetix.streaming.portfolio.value.MessageValue;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** Listview adapter which display derivatives deal summary list. */
public class DealsumDVAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	
	/**
	 * Public and mutable. Changes made here appear on screen only after the caller calls
	 * notifyDataSetChanged.
	 */
	public final List< MessageValue > items = new ArrayList< MessageValue >();
	
	@Override public int getCount() { return items.size(); }
	@Override public Object getItem( final int position ) { return this.rowAt( position ); }
	@Override public long getItemId( final int position ) { return position; }
	
	public final MessageValue rowAt( final int position ){
		return this.items.get( position );
	}

	/**
	 * Instantiates a new {@code DealsumDVAdapter}.
	 *
	 * @param context the context.
	 */
	public DealsumDVAdapter( final Context context ){
		this.context = context;
		inflater = LayoutInflater.from( context );
	}
	
	@Override
	public View getView( final int position, final View convertView, final ViewGroup parent ){
		View view = convertView;
		// Any recycled view that is not a DealsumDVListItem is replaced, so the cast below cannot
		// fail.
		if( ( view == null ) || !( view instanceof DealsumDVListItem ) ) 
		{
			view = new DealsumDVListItem( parent.getContext() );
		}
		
		final MessageValue item = this.items.get( position );
		
		final DealsumDVListItem rowUi = ( DealsumDVListItem )view;
		final View row_detail = rowUi.detail;
		// Visibility is set in both branches because a recycled row may still carry the state of
		// another item.
		if( item.showPrice ){
			row_detail.setVisibility( View.VISIBLE );
		}else{
			row_detail.setVisibility( View.GONE );
		}
		
		rowUi.symbol.setText( item.message.symbolCode );
		// Only the first character of accountNo and of portfolio is shown. An empty string throws
		// StringIndexOutOfBoundsException here.
		rowUi.side.setText( item.message.accountNo.substring( 0, 1 ) );
		rowUi.position.setText( item.message.portfolio.substring( 0, 1 ) );
		rowUi.volume.setText( item.wholeFormat.format( item.message.volume ) );
		rowUi.amount.setText( MessageValue.twoDecimalFormat.format( item.message.orderType ) );
		TextView tv = rowUi.cost;
		final String currency = item.message.currency;
		final String thai = "THB";
		// Builds a new formatter for each row, with exactly dealCount fraction digits and grouping
		// in threes. For example, with dealCount 1 and a comma-grouping locale, 1234.56 is shown
		// as 1,234.6.
		final DecimalFormat precisionFormat = ( item.message != null ) 
				? new DecimalFormat() {{
					setGroupingSize( 3 );
					setMinimumFractionDigits( item.message.dealCount );
					setMaximumFractionDigits( item.message.dealCount );
				}} : MessageValue.twoDecimalFormat;
		// Any currency other than THB, including null, gets a "$ " prefix.
		tv.setText( ( thai.equals( currency ) ? "" : "$ " ) + precisionFormat.format( item.message.price ) );
		rowUi.fee.setText( MessageValue.twoDecimalFormat.format( item.message.commission ) );
		rowUi.vat.setText( MessageValue.twoDecimalFormat.format( item.message.vat ) );
		rowUi.wh.setText( MessageValue.twoDecimalFormat.format( item.message.whTax ) );
		
		// One-shot trigger: clearing the flag keeps later rebinds of the same item from starting
		// the cache again.
		if( item.showVolume ){
			item.cache.start();
			item.showVolume = false;
		}
		return view;
	}
}
