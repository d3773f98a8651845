/*
 * Shows derivatives orders carried in StockInfo records, drawn into OrderDVListItem rows, with two
 * kinds of selection kept by row position. selected holds the single expanded row in normal mode.
 * checked holds the ticked rows in multi-select mode, and only rows whose shortable flag is set
 * can be ticked, since that flag marks an order as cancellable. prependOrder, setItems and
 * clearAll keep these positions and the cancellable count in step with items, while
 * toggleSelection and setMultiSelect change them on user input. getView looks up the default
 * derivatives account in the UserSession to choose which field is the order number, maps codes to
 * labels, colours the row by side, and fills the detail and action buttons only for the expanded
 * row.
 */
package com.brabetix.streaming.portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brabetix.r2d2.message.StockInfo;
import com.brabetix.streaming.portfolio.holder.OrderDVListItem;
import com.brabetix.streaming.portfolio.holder.CancelOrderTouchListener;
import com.brabetix.streaming.portfolio.holder.ChangeOrderTouchListener;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountDerivativesInfo;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.util.ColorUtil;
import com.brabetix.streaming.util.DecimalUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Listview adapter for Orders List. Click to view detail, hold and select to do multi-select cancel order */
public final class OrderDVAdapter extends BaseAdapter {
	public final int getCount() { return items.size(); }
	public final Object getItem( final int position ) { return this.rowAt( position ); }
	public final long getItemId( final int position ) { return position; }
	
	public List< StockInfo > items = new ArrayList< StockInfo >();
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
	 * setItems recounts these from scratch and prependOrder raises them. clearAll and
	 * toggleSelection leave them unchanged.
	 */
	public boolean hasCancellable = false;
	public int cancellableCount = 0;
	
	public final StockInfo rowAt( final int position ){
		return this.items.get( position );
	}
	/**
	 * Inserts at index 0. Every row moves down one place, and the stored positions in selected and
	 * checked move with them.
	 */
	public final void prependOrder( final StockInfo order ){
		this.items.add( 0, order );
		final Set< Integer > shifted = new HashSet< Integer >();
		// For example, selected {2} becomes {3}, and checked [0, 3] becomes [1, 4]. The new set is
		// built first so no shifted value collides with an old one while updating.
		for ( final Integer p : selected ) shifted.add( p + 1 );
		selected.clear();
		selected.addAll( shifted );
		for ( int i = 0; i < checked.size(); i++ ) checked.set( i, checked.get( i ) + 1 );
		// Only a shortable order adds to the cancellable count.
		if ( order.shortable ) {
			hasCancellable = true;
			cancellableCount++;
		}
	}
	/**
	 * Does not refresh the list, so the caller calls notifyDataSetChanged afterwards.
	 */
	public final void toggleSelection( final int position ) {
		if ( multiSelect ) {
			// The index is taken first because remove(int) removes by index, not by the Integer
			// value. Passing the position itself would drop the wrong entry.
			final int indexOfPosition = checked.indexOf( position );
			if ( checked.contains( position ) ) {
				checked.remove( indexOfPosition );
			} else {
				// A row that cannot be cancelled is never ticked.
				if ( !items.get( position ).shortable ) return;
				checked.add( position );
			}
		} else {
			// Tapping in normal mode also records the row's market as the last symbol. Tapping the
			// expanded row collapses it, and tapping another row moves the expansion there.
			RecentSymbols.getInstance().setLastSymbol( rowAt( position ).market, false );
			if ( selected.contains( position ) ) {
				selected.clear();
				return;
			} else { 
				selected.clear();
				selected.add( position );
			}
		}
	}
	
	public final void setItems( final List< StockInfo > stocks ) {
		// Clears the selections too, because their positions point into the old list. The
		// cancellable count is then rebuilt from the new rows.
		this.clearAll();
		this.items.addAll( stocks );
		hasCancellable = false;
		cancellableCount = 0;
		for ( int i = 0; i < items.size(); i++ ) {
			if ( items.get( i ).shortable ) {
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
		// Refreshes the list itself, so the collapsed rows and empty ticks appear at once.
		selected.clear();
		checked.clear();
		notifyDataSetChanged();
	}

	public final void setMultiSelect( final boolean multi, final boolean notifyChange ) {
		multiSelect = multi;
		// Ticks are cleared in either direction. Entering multi-select also collapses the expanded
		// row, so the two modes never show at the same time. notifyChange lets the caller skip the
		// refresh when it will refresh anyway.
		checked.clear();
		if ( multiSelect ) selected.clear();
		if( notifyChange ) notifyDataSetChanged();
	}

	private final Context context;
	private final LayoutInflater inflater;
	private static Logger log = LoggerFactory.getLogger( DealsumDVAdapter.class );

	/**
	 * Instantiates a new {@code OrderDVAdapter}.
	 *
	 * @param context the context.
	 */
	public OrderDVAdapter( final Context context ){
		this.context = context;
		inflater = LayoutInflater.from( context );
	}
	
	@Override
	public final View getView( final int position, final View convertView, final ViewGroup parent ){
		View view = convertView;
		if( ( view == null ) || !( view instanceof OrderDVListItem ) ) 
		{
			view = new OrderDVListItem( parent.getContext() );
		}
		
		// These locals shadow the fields of the same names for the rest of the method.
		final StockInfo rowAt = items.get( position );
		final boolean checked = this.checked.contains( position );
		final boolean selected = this.selected.contains( position );
		final String rank;
		final String side;
		final String position_;
		// Any exception while filling the row is logged, and the view is returned partly filled.
		// That includes a missing derivatives account, a null field, or an exchange string that
		// cannot be split.
		try {
			final UserSession session = UserSession.getInstance();
			// Which record field serves as the order number depends on whether the default account
			// reports isFis.
			final String accountKey = session.getDefaultAccountKey().accountNo;
			final AccountDerivativesInfo account = session.findDerivativeAccount( accountKey );
			
			final OrderDVListItem rowUi = ( OrderDVListItem )view;
			rowUi.symbolItem.setText( rowAt.market );
			rowUi.accountNo = rowAt.isinCode;
			rowUi.orderNo = account.isFis() ? rowAt.extraThree : rowAt.extraTwo;
			rowUi.sendDate = rowAt.extraOne;
			position_ = rowAt.nameEn;
			// Open, Close and Auto become O, C and A. Any other value is shown as it is.
			rowUi.posItem.setText( 
					"Open".equals( position_ ) ? "O" :
					"Close".equals( position_ ) ? "C" :
					"Auto".equals( position_ ) ? "A" : position_ );
			// The industry codes L and S become Long and Short. Any other code is shown as it is,
			// and a null one throws at trim below.
			side = "L".equals( rowAt.industry ) ? "Long" :
					"S".equals( rowAt.industry ) ? "Short" : rowAt.industry;
			rowUi.sideItem.setText( side );
			if ( "Long".equals( side.trim() ) ) {
				rowUi.btnChangeOrder.setBackground( rowUi.getResources().getDrawable( R.drawable.change_order_buy_side_button ) );
			} else {
				rowUi.btnChangeOrder.setBackground( rowUi.getResources().getDrawable( R.drawable.change_order_sell_side_button ) );
			}
			rank = rowAt.priceLabel;
			// A Limit order shows its numeric price with rank decimals, and a negative rank falls
			// back to 2. Any other price label is shown as text instead of a number.
			if( "Limit".equals( rank ) ){
				final int precision = ( rowAt.rank >= 0 ) ? rowAt.rank : 2;
				rowUi.priceItem.setText( DecimalUtil.formatDecimals( rowAt.priceValue, precision ) );
			}else{
				rowUi.priceItem.setText( rank );
			}
			rowUi.volumeItem.setText( DecimalUtil.formatDecimals( rowAt.listedShares, 0 ) );
			final String exchangeDetail = rowAt.exchange;
			// A value like "A(B)" splits into "A" and "B)", so it is shown as "B" over "A", with
			// "(ST)" after the status when issuerCode is Y. A value longer than one character with
			// no "(" throws at index 1 and ends in the catch.
			if( exchangeDetail.length() > 1 ){
				final String[] exchangeStatus = exchangeDetail.split( Pattern.quote( "(" ) );
				final String status = exchangeStatus[ 1 ].replace( ")", "" );
				final String exchange = exchangeStatus[ 0 ];
				rowUi.statusItem.setText( "Y".equals( rowAt.issuerCode ) ? ( status + "(ST)\n" + exchange ) : ( status + "\n" + exchange ) );
			}else{
				rowUi.statusItem.setText( exchangeDetail );
			}
			final Object componentKey;
			// Long uses the buy colour, Short the sell colour, and any other side the default text
			// colour. The same colour goes to all six fields below.
			if ( side.equals( "Long" ) ) {
				componentKey = ThemeManager.ComponentColorKey.volumeBuy;
			} else if ( side.equals( "Short" ) ) {
				componentKey = ThemeManager.ComponentColorKey.volumeSell;
			} else {
				componentKey = ThemeManager.ComponentColorKey.defaultText;
			}
			final String color = componentKey.toString();
			ColorUtil.setTextColor( rowUi.symbolItem, color );
			ColorUtil.setTextColor( rowUi.sideItem, color );
			ColorUtil.setTextColor( rowUi.priceItem, color );
			ColorUtil.setTextColor( rowUi.volumeItem, color );
			ColorUtil.setTextColor( rowUi.statusItem, color );
			ColorUtil.setTextColor( rowUi.posItem, color );
			// Only the expanded row fills its detail fields and action buttons. Its touch
			// listeners are rebuilt on each bind so they refer to this row's record.
			if ( selected ) {
				rowUi.moreDetail.setVisibility( View.VISIBLE );
				rowUi.dateItem.setText( OrderDVListItem.formatDayMonth( rowAt.issuerName ) );
				rowUi.balanceItem.setText( DecimalUtil.formatDecimals( rowAt.marketCap, 0 ) );
				rowUi.timeItem.setText( rowAt.sector );
				rowUi.matchedItem.setText( DecimalUtil.formatDecimals( ( double )rowAt.boardLot, 0 ) );
				rowUi.orderNoItem.setText( rowAt.symbol );
				rowUi.cancelledItem.setText( DecimalUtil.formatDecimals( ( double )rowAt.decimals, 0 ) );
				rowUi.validityItem.setText( rowAt.tradingStatus );
				rowUi.validityUntilItem.setText( rowAt.currency );
				rowUi.tfexItem.setText( rowAt.ownerName );
				if ( "Y".equals( rowAt.ownerCode ) ) {
					rowUi.stopDetail.setVisibility( View.VISIBLE );
				} else {
					/* keeps its space in the layout */
					rowUi.stopDetail.setVisibility( View.INVISIBLE );
				}
				// The cancel button uses the same shortable flag that allows ticking.
				if ( rowAt.shortable ) {
					rowUi.btnCancelOrder.setVisibility( View.VISIBLE );
					rowUi.btnCancelOrder.setOnTouchListener( new CancelOrderTouchListener( rowUi, rowAt ));
				} else {
					rowUi.btnCancelOrder.setVisibility( View.GONE );
				}
				if ( rowAt.marginable ) {
					rowUi.btnChangeOrder.setVisibility( View.VISIBLE );
					rowUi.btnChangeOrder.setOnTouchListener( new ChangeOrderTouchListener( rowUi, rowAt ));
				} else {
					rowUi.btnChangeOrder.setVisibility( View.GONE );
				}
			} else {
				rowUi.moreDetail.setVisibility( View.GONE );
			}
			// The tick box appears only in multi-select mode and only on rows that can be
			// cancelled.
			if ( multiSelect && rowAt.shortable ) {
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
			OrderDVListItem.logger.error( "OrderDVListItem : ", ex.toString() );
		}
		return view;
	}
}
