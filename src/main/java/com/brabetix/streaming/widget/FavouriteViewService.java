/*
 * Feeds an app collection widget with one row per favourite symbol. onGetViewFactory hands out a
 * factory whose getCount rebuilds the row list from the shared WidgetData snapshot, copying in
 * each favourite and then filling it with formatted price, change, flags and a colour from the
 * matching quote message. getViewAt turns the row at a position of that list into a RemoteViews,
 * so it relies on getCount having run first. The price format is a service field shared by all
 * rows.
 */
package com.brabetix.streaming.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.brabetix.r2d2.message.CompositeMessage;
import com.brabetix.r2d2.message.ServiceMessage;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.Credential;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FavouriteViewService extends RemoteViewsService {

	/**
	 * Grouped with two fraction digits, e.g. 1234.5 becomes "1,234.50".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("#,##0.00");

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new FavouriteRemoteViewsFactory(this);
	}

	final public class FavouriteRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

		private Context context;
		
		private ArrayList<FavouriteRow> rows = new ArrayList<FavouriteRow>();

		private FavouriteRemoteViewsFactory(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {

			// The list is rebuilt on every count, so rows reflect the latest WidgetData and no
			// rows from earlier calls remain.
			rows.clear();
			
			WidgetData data = WidgetData.getInstance();

			if (data.favorites != null) {
				rows.addAll(data.favorites);
			}

			// Quotes are applied only when there are favourites; each CompositeMessage updates the
			// first row with the same name, and quotes with no such row are skipped.
			if (rows.size() > 0 && data.favoriteQuotes != null) {

				for (ServiceMessage service: data.favoriteQuotes) {

					if (service instanceof CompositeMessage) {
						
						CompositeMessage q = (CompositeMessage)service;

						if (q != null) {
							// Find the row of this symbol
							FavouriteRow row = null;
							for (FavouriteRow candidate : rows) {
								if (candidate.name.equals(q.name)) {
									row = candidate;
									break;
								}
							}
							if (row != null) {
								
								DecimalFormat format = FavouriteViewService.this.priceFormat;
								
								row.symbol = q.quoteSection.symbol != null && q.quoteSection.symbol.length() > 0 ? q.name+" ("+q.quoteSection.symbol+")" : q.name;
								
								// Prices arrive as scaled integers divided by 10 to the power of
								// decimals, which is 2 unless the kind code is neither 0 nor 3,
								// when subB gives it. Example: typeCode 12345 with 2 decimals
								// becomes 123.45, shown as "123.45".
								double decimals = 2;
								
								if (q.kindCode != 0 && q.kindCode != 3) {
									decimals = q.subB;
								}
								
								double unit = Math.pow(10, decimals);
								
								// Integer.MIN_VALUE marks a missing value, which is shown as an
								// empty string.
								if (q.quoteSection.typeCode != Integer.MIN_VALUE) {
									row.lastPrice = format.format(q.quoteSection.typeCode/unit);
								} else {
									row.lastPrice = "";
								}
								
								if (q.quoteSection.subType != Integer.MIN_VALUE) {
									row.changeValue = (q.quoteSection.subType > 0 ? "+" : "") + format.format(q.quoteSection.subType/unit);
								} else {
									row.changeValue = "";
								}
								
								// The percentage is always divided by 100 whatever the decimals,
								// e.g. 250 becomes "+2.50"; positive values get an explicit plus
								// sign.
								if (q.quoteSection.level != Integer.MIN_VALUE) {
									row.chagnePercent = (q.quoteSection.level > 0 ? "+" : "") +format.format(q.quoteSection.level/100D);
								} else {
									row.chagnePercent = "";
								}
								
								row.ca = q.priceSection != null && q.priceSection.entries != null && q.priceSection.entries.size() > 0;
								row.ltd = q.priceSection != null && q.priceSection.level == 1;
								
								// Only with autoLogin set is ts replaced, by the matching
								// credential's note or an empty string; otherwise the row keeps
								// the value it already held.
								UserSession session = UserSession.getInstance();
								if (session.autoLogin) {
									Credential c = session.underlyingCatalog.getQuote(q.name);
									if (c != null && c.hasNote()) {
										row.ts = c.note;
									} else {
										row.ts = "";
									}
								}

								// What counts as a price update depends on the kind code: for 3, a
								// non-zero code or subCode in priceSection; otherwise a positive
								// quote timestamp.
								boolean priceUpdate = (q.kindCode == 3 ? q.priceSection != null && (q.priceSection.code != 0 || q.priceSection.subCode != 0) : q.quoteSection != null && q.quoteSection.timestamp > 0);
								
								int color = ThemeManager.getInstance().getComponentColor(ThemeManager.ComponentColorKey.defaultText);
								// Without a price update the row uses the default text colour;
								// with one, the sign of a present change value picks the loser,
								// gainer or unchange colour.
								if (priceUpdate) {
									// Change color only on price update.
									if (q.quoteSection.subType != Integer.MIN_VALUE) {
										if (q.quoteSection.subType < 0) {
											color = ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.loser);
										} else if (q.quoteSection.subType > 0) {
											color = ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.gainer);
										} else {
											color = ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.unchange);
										}
									} else {
										color = ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.defaultText);
									}
								}
								row.priceColor = color;
								
							}
						}
						
					}

				}
			}
			
			return rows.size();

		}

		@Override
		public void onCreate() {
			
		}

		@Override
		public void onDataSetChanged() {

		}

		@Override
		public void onDestroy() {

		}
		
		
		/**
		 * Text longer than threshold characters drops to 14 sp, otherwise 16 sp, so long values
		 * fit the row.
		 */
		private void setRowText(RemoteViews rv, int rid, String text, int threshold) {
			rv.setTextViewText(rid, text);
			if (text.length() > threshold) {
				rv.setTextViewTextSize(rid, TypedValue.COMPLEX_UNIT_SP, 14);
			} else {
				rv.setTextViewTextSize(rid, TypedValue.COMPLEX_UNIT_SP, 16);
			}
		}

		@Override
		public RemoteViews getViewAt(int position) {

			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_fav_row);

			// A position past the current list gets a blank row with every badge hidden.
			if (position < rows.size()) {
				FavouriteRow row = rows.get(position);
				setRowText(rv, R.id.symbol, row.symbol, 10);
				setRowText(rv, R.id.price, row.lastPrice, 7);
				setRowText(rv, R.id.pChg, row.chagnePercent, 7);
				if (row.ca) {
					rv.setViewVisibility(R.id.watch_ca, View.VISIBLE);
				} else {
					rv.setViewVisibility(R.id.watch_ca, View.GONE);
				}
				if (row.ltd) {
					rv.setViewVisibility(R.id.watch_ltd, View.VISIBLE);
				} else {
					rv.setViewVisibility(R.id.watch_ltd, View.GONE);
				}
				if (row.ts != null && row.ts.trim().length() > 0) {
					rv.setViewVisibility(R.id.watch_ts, View.VISIBLE);
					rv.setTextViewText(R.id.watch_ts, row.ts.trim());
				} else {
					rv.setViewVisibility(R.id.watch_ts, View.GONE);
					rv.setTextViewText(R.id.watch_ts, "");
				}
				rv.setTextColor(R.id.symbol, row.priceColor);
				rv.setTextColor(R.id.price, row.priceColor);
				rv.setTextColor(R.id.pChg, row.priceColor);

				// Clicking the row fills the widget's template intent with the row name under the
				// "Symbol" extra.
				Intent fillInIntent = new Intent();
				Bundle extras = new Bundle();
				extras.putString("Symbol", row.name);
				fillInIntent.putExtras(extras);
				fillInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				rv.setOnClickFillInIntent(R.id.watch_stock_data, fillInIntent);
			} else {
				setRowText(rv, R.id.symbol, "", 10);
				setRowText(rv, R.id.price, "", 7);
				setRowText(rv, R.id.pChg, "", 7);
				rv.setViewVisibility(R.id.watch_ltd, View.GONE);
				rv.setViewVisibility(R.id.watch_ca, View.GONE);
				rv.setViewVisibility(R.id.watch_ts, View.GONE);
				rv.setTextViewText(R.id.watch_ts, "");
			}

			return rv;
		}

		@Override
		public RemoteViews getLoadingView() {
	        return new RemoteViews(context.getPackageName(), R.layout.widget_fav_row);
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, which hasStableIds declares not stable.
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}
		
	}

}
