/*
 * Shows account summary rows from DealSumValue entries in a ListView, each drawn into a
 * DealsumACSumListItem. setItems replaces the whole backing list. getView then picks one of three
 * layouts from the item's flags: a header that shows one of two labels, a detail row, or a total
 * row. For non-header rows it writes the label, fees and net amount, using the formatter each item
 * carries. Nothing here calls notifyDataSetChanged, so callers refresh the list themselves after
 * setItems.
 */
package com.brabetix.streaming.portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabetix.streaming.portfolio.holder.DealsumACSumListItem;
import com.brabetix.streaming.portfolio.value.DealSumValue;

import java.util.ArrayList;
import java.util.List;

/** Listview adapter which display account summary list. */
public final class DealsumACSumAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	
	/**
	 * Owned by the adapter. setItems copies the caller's elements in, so later adds or removes on
	 * the caller's list do not change what is shown.
	 */
	private final List< DealSumValue > items = new ArrayList< DealSumValue >();
	
	public final int getCount() { return items.size(); }
	public final Object getItem( final int position ) { return this.rowAt( position ); }
	public final long getItemId( final int position ) { return position; }
	
	/**
	 * Throws IndexOutOfBoundsException for any position outside 0 to getCount() - 1.
	 */
	public final DealSumValue rowAt( final int position ){
		return this.items.get( position );
	}
	
	public final void setItems( final List< DealSumValue > dealSummary )
	{
		// Clearing before addAll replaces the rows rather than appending. An empty argument leaves
		// the adapter empty, and a null argument throws at addAll.
		this.items.clear();
		this.items.addAll( dealSummary );
	}

	/**
	 * Instantiates a new {@code DealsumACSumAdapter}.
	 *
	 * @param context the context.
	 */
	public DealsumACSumAdapter( final Context context ){
		this.context = context;
		inflater = LayoutInflater.from( context );
	}
	
	@Override
	public final View getView( final int position, final View convertView, final ViewGroup parent ){
		View view = convertView;
		// A recycled view of any other class is replaced, because the cast below needs a
		// DealsumACSumListItem.
		if( ( view == null ) || !( view instanceof DealsumACSumListItem ) ) 
		{
			view = new DealsumACSumListItem( parent.getContext() );
		}
		
		DealSumValue item = this.items.get( position );
		
		final DealsumACSumListItem rowUi = ( DealsumACSumListItem )view;
		final TextView tv_equity = rowUi.equityLabel;
		final TextView tv_derivative = rowUi.derivativesLabel;
		final View row_detail = rowUi.accountDetail;
		final View row_total = rowUi.accountTotal;
		// On a header row, isSubtotal shows the equity label and isTotal shows the derivatives
		// label. If both are set, isTotal wins because it runs last. If neither is set, the labels
		// keep whatever visibility the recycled view had.
		if( item.header ) 
		{
			if( item.isSubtotal ) {
				tv_equity.setVisibility( View.VISIBLE );
				tv_derivative.setVisibility( View.GONE );
			}
			if( item.isTotal ) {
				tv_equity.setVisibility( View.GONE );
				tv_derivative.setVisibility( View.VISIBLE );
			}
			row_detail.setVisibility( View.GONE );
			row_total.setVisibility( View.GONE );
		}
		else if( !item.total ) {
			tv_equity.setVisibility( View.GONE );
			tv_derivative.setVisibility( View.GONE );
			row_detail.setVisibility( View.VISIBLE );
			row_total.setVisibility( View.GONE );
		}
		else{
			// Total rows hide both labels and the detail section and show only the total section.
			tv_equity.setVisibility( View.GONE );
			tv_derivative.setVisibility( View.GONE );
			row_detail.setVisibility( View.GONE );
			row_total.setVisibility( View.VISIBLE );
		}
		
		// Only non-header rows get text. Header rows show just a label, so their hidden fields are
		// left as they were.
		if( !item.header ) 
		{
			TextView tv = rowUi.accountNo;
			if( item.header ) tv.setText( "" ); 
			else tv.setText( item.dealSummary.getLabel() );
			tv = rowUi.feeAndVat;
			if( item.header ) tv.setText( "" ); 
			else tv.setText( item.format.format( item.dealSummary.getFees() ) );
			// When isTotal is set this field shows a dash; otherwise it shows the formatted
			// amount.
			tv = rowUi.netPaidReceived;
			if( item.header ) tv.setText( "" ); 
			else if( item.isTotal ) tv.setText( "-" );
			else {
				DealSumValue.signPrefix( item.dealSummary.getAmount() );
				tv.setText( item.format.format( item.dealSummary.getAmount() ) );
			}
			// The total field is written only on total rows. A NaN amount becomes a dash instead
			// of the formatter's NaN symbol.
			if( item.total ){
				tv = rowUi.totalNetPaidReceived; 
				if( item.header || !item.total ) tv.setText( "" );
				else if( Double.isNaN( item.dealSummary.getAmount() ) ) tv.setText( "-" );
				else {
					DealSumValue.signPrefix( item.dealSummary.getAmount() );
					tv.setText( item.format.format( item.dealSummary.getAmount() ) );
				}
			}
		}
		return view;
	}
}
