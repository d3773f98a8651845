/*
 * Binds a list of WatchEntry rows to a market summary list. It picks one of several row views from
 * each entry's position field and fills it from the row's query and the shared SecurityDataMessage
 * summary. getView reuses a recycled view only when it already has the class it needs; otherwise
 * it builds a new one, and then it binds data. Expand rows get two click listeners that call back
 * into the hosting SumFragment: one opens a chart for the row's symbol, the other starts
 * SymbolSelectorActivity with candidate symbols and an exclusion list. A TFEX header toggle flips
 * showDeals through onToggle, which switches the TFEX rows between a deal column and a previous OI
 * column and rebinds the list.
 */
package com.brabetix.streaming.realtime.adapter;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brabetix.r2d2.message.SecurityDataMessage;
import com.brabetix.streaming.account.SymbolInfo;
import com.brabetix.streaming.mymenu.dca.util.NumberFormatter;
import com.brabetix.streaming.popupactivity.SymbolSelectorActivity;
import com.brabetix.streaming.realtime.SumFragment;
import com.brabetix.streaming.realtime.model.WatchEntry;
import com.brabetix.streaming.realtime.view.SeparatorView;
import com.brabetix.streaming.realtime.view.SumCollapseView;
import com.brabetix.streaming.realtime.view.SumFutureExpandNoUnderView;
import com.brabetix.streaming.realtime.view.SumFutureExpandView;
import com.brabetix.streaming.realtime.view.SumHeaderView;
import com.brabetix.streaming.realtime.view.SumIndexExpandView;
import com.brabetix.streaming.realtime.view.SumTFEXCollapse;
import com.brabetix.streaming.realtime.view.SumTFEXExpand;
import com.brabetix.streaming.realtime.view.SumTFEXHeader;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.util.DcaPositionView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Also serves as the ToggleListener of every TFEX header it binds, so header toggles come back to
 * onToggle.
 */
public final class SummaryAdapter extends BaseAdapter implements SumTFEXHeader.ToggleListener {

	/**
	 * Host fragment. Both click listeners cast it to SumFragment, so any other Fragment throws
	 * ClassCastException on the first click, not at construction.
	 */
	private Fragment fragment;

	/**
	 * Backing list, kept by reference and public. Changes made from outside and changes made
	 * through setRow both alter what getCount and getRow serve.
	 */
	public List<WatchEntry> rows;

	/**
	 * Shared message passed to headers, equity index collapse and expand rows, and read by the
	 * TFEX rows. When it or its body is null, the TFEX collapse and expand rows fall back to "0"
	 * text.
	 */
	public SecurityDataMessage summary;

	/**
	 * Chooses the second column of the TFEX collapse and expand rows: false shows previous OI
	 * values, true shows deal values. It starts false and changes only in onToggle.
	 */
	private boolean showDeals = false;

	/**
	 * Opens the big chart for a symbol fixed at construction. getView builds a fresh instance on
	 * every bind of an expand row, so the symbol matches the row being bound.
	 */
	final class SymbolClickListener implements View.OnClickListener {

		String symbol;

		private SymbolClickListener(String symbol) {
			this.symbol = symbol;
		}

		@Override
		public void onClick(View v) {
			((SumFragment) fragment).openBigChart(symbol);
		}
	}

	/**
	 * Starts the symbol selector for one expand row. sectionIndex is the row's sortOrder and
	 * rowIndex its adapter position, both captured at bind time.
	 */
	final class SymbolSelectorLauncher implements View.OnClickListener {

		int rowIndex, sectionIndex;

		private SymbolSelectorLauncher(int sectionIndex, int rowIndex) {
			this.sectionIndex = sectionIndex;
			this.rowIndex = rowIndex;
		}

		@Override
		public void onClick(View v) {
			SumFragment sumFragment = (SumFragment) fragment;
			int row = rowIndex;
			int section = sectionIndex;
			Intent intent = new Intent(sumFragment.getActivity(), SymbolSelectorActivity.class);
			// Section 0 fills this with the contents of groupOne. The other sections replace it
			// with the list returned by symbolsOf.
			ArrayList symbols = new ArrayList<>();
			// Sent under BLACKLIST_KEY. It stays empty only for sections 1, 2 and 8; section 0
			// gets two fixed entries and every other section gets the neighbouring row's symbol.
			ArrayList<String> blacklist = new ArrayList<>();

			// Section 0 takes groupOne as is and always excludes the same two index symbols.
			// Unlike the bucket lists below, this list is not sorted.
			if (section == 0) {

				symbols.addAll(sumFragment.sessionData.groupOne);
				blacklist.add(".SET");
				blacklist.add(".SET50");

			} else {

				List<SymbolInfo> groupSymbols;
				// Sections 1 to 10 map one to one onto the ten buckets of sessionData. Any other
				// value, including a negative one, gives an empty list, so symbolsOf gets empty
				// input.
				switch (section) {
					case 1:
						groupSymbols = sumFragment.sessionData.bucketOne;
						break;
					case 2:
						groupSymbols = sumFragment.sessionData.bucketTwo;
						break;
					case 3:
						groupSymbols = sumFragment.sessionData.bucketThree;
						break;
					case 4:
						groupSymbols = sumFragment.sessionData.bucketFour;
						break;
					case 5:
						groupSymbols = sumFragment.sessionData.bucketFive;
						break;
					case 6:
						groupSymbols = sumFragment.sessionData.bucketSix;
						break;
					case 7:
						groupSymbols = sumFragment.sessionData.bucketSeven;
						break;
					case 8:
						groupSymbols = sumFragment.sessionData.bucketEight;
						break;
					case 9:
						groupSymbols = sumFragment.sessionData.bucketNine;
						break;
					case 10:
						groupSymbols = sumFragment.sessionData.bucketTen;
						break;
					default:
						groupSymbols = new ArrayList<>();
						break;
				}
				symbols = SumFragment.symbolsOf(groupSymbols);

				// Keep the symbol already shown in the neighbouring row out of the selector
				if (section != 8 && section != 1 && section != 2) {
					// If the row above is a header (position 0), this is the first expand row of
					// its pair, so the neighbour is two rows below. Otherwise it is two rows
					// above. This needs row - 1 >= 0 and the neighbour index to exist in
					// rows.
					if (sumFragment.rows.get(row - 1).position == 0) {
						// Example: for row 5 with a header at row 4, the symbol of row 7 is
						// excluded. If row 4 is not a header, the symbol of row 3 is excluded
						// instead.
						blacklist.add(sumFragment.rows.get(row + 2).symbol);
					} else {
						blacklist.add(sumFragment.rows.get(row - 2).symbol);
					}
				}
				// Sorts by the elements' natural order, so bucket symbols reach the selector in
				// ascending order whatever order the bucket holds them in.
				Collections.sort(symbols);

			}

			// Stored on the fragment before the activity starts, so the fragment holds the adapter
			// position of the row whose selector was opened.
			sumFragment.selectedRow = row;
			// The selector can read these values only under the same key strings, so renaming a
			// key here means renaming it where it is read.
			intent.putExtra("SYMBOL_LIST_KEY", symbols);
			intent.putExtra("BLACKLIST_KEY", blacklist);
			intent.putExtra("IS_SHOW_BAR", false);
			intent.putExtra("IS_SET_CURRENT", false);
			// setFlags replaces any flags already on the intent with this fixed set rather than
			// adding to them.
			intent.setFlags(557842432);
			sumFragment.getActivity().startActivity(intent);
		}
	}

	/**
	 * Ids are plain positions, so an id does not follow its entry when rows are inserted, removed
	 * or reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getRow(position);
	}

	/**
	 * Keeps the given list itself, not a copy. A null list makes getCount throw.
	 */
	public SummaryAdapter(Fragment fragment, List<WatchEntry> rows) {
		this.fragment = fragment;
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	/**
	 * List.get throws IndexOutOfBoundsException for a position outside 0 to size - 1, and returns
	 * null if the list holds null there.
	 */
	public WatchEntry getRow(int position) {
		return rows.get(position);
	}

	/**
	 * Replaces the entry in place without notifying. notifyDataSetChanged is still needed for the
	 * list to redraw.
	 */
	public void setRow(int index, WatchEntry entry) {
		rows.set(index, entry);
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed every type getItemViewType returns. Entry positions therefore have to stay
		// within 0 to 8; 5 and any unhandled value are drawn as a separator.
		return 9;
	}

	@Override
	public int getItemViewType(int position) {
		// -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so the view for a null row is not kept for
		// recycling. Otherwise the entry's position doubles as its view type.
		if (getRow(position) == null) {
			return -1;
		} else {
			return getRow(position).position;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Dispatches on the entry's position field. Each branch reuses convertView only when it
		// already has that branch's class; instanceof is also false for null.
		WatchEntry marketEntry = getRow(position);
		String symbol = marketEntry.symbol;
		int expandPosition = marketEntry.position;

		if (expandPosition == 0) {

			// Header
			if (convertView == null || !(convertView instanceof SumHeaderView)) {
				convertView = new SumHeaderView(parent.getContext());
			}
			((SumHeaderView) convertView).setSummaryHeader(symbol, marketEntry.sortOrder, summary);

		} else if (expandPosition == 1) {

			// Collapse
			if (convertView == null || !(convertView instanceof SumCollapseView)) {
				convertView = new SumCollapseView(parent.getContext());
			}
			// sortOrder 0 binds an equity index collapse from the whole query plus summary. Any
			// other sortOrder binds the futures collapse from query.primary alone, without the
			// summary.
			if (marketEntry.sortOrder == 0) {

				((SumCollapseView) convertView).setCollapseSumIndex(marketEntry.query, summary, symbol);

			} else {

				((SumCollapseView) convertView).setCollapseViewFuturesIndex(marketEntry.query.primary, symbol);

			}

			// Equity index expand
		} else if (expandPosition == 2) {

			// The same view object may have shown another row, so a recycled one has its line and
			// volume chart state reset before binding; a new view skips this. The chart listener
			// gets "." plus the upper-cased symbol, so "abc" becomes ".ABC".
			if (convertView != null && convertView instanceof SumIndexExpandView) {

				SumIndexExpandView v = ((SumIndexExpandView) convertView);
				v.dynamicLineChart.chartModel.reset();
				v.dynamicVolumeChart.chartState.reset();

			} else {

				convertView = new SumIndexExpandView(parent.getContext());

			}

			((SumIndexExpandView) convertView).setExpandViewEquityIndex(marketEntry.query, summary, symbol, position, marketEntry.sortOrder, new SymbolSelectorLauncher(marketEntry.sortOrder, position), new SymbolClickListener("." + marketEntry.symbol.toUpperCase()));

			// Futures index expand
		} else if (expandPosition == 3) {

			// Only the line chart model is reset for this type. Its chart listener gets the symbol
			// as stored, with no dot prefix, and the binder also receives the entry's label.
			if (convertView != null && convertView instanceof SumFutureExpandView) {

				SumFutureExpandView v = ((SumFutureExpandView) convertView);
				v.dynamicLineChart.chartModel.reset();

			} else {

				convertView = new SumFutureExpandView(parent.getContext());

			}

			((SumFutureExpandView) convertView).setExpandFuturesIndex(marketEntry.query, symbol, marketEntry.label, position, marketEntry.sortOrder, new SymbolSelectorLauncher(marketEntry.sortOrder, position), new SymbolClickListener(marketEntry.symbol));

		} else if (expandPosition == 4) {

			// Same reuse pattern as type 3, but the chart lives in mGraphView and no label is
			// passed to the binder.
			if (convertView != null && convertView instanceof SumFutureExpandNoUnderView) {

				SumFutureExpandNoUnderView v = ((SumFutureExpandNoUnderView) convertView);
				v.mGraphView.chartModel.reset();

			} else {

				convertView = new SumFutureExpandNoUnderView(parent.getContext());

			}

			((SumFutureExpandNoUnderView) convertView).setExpandFuturesIndex(marketEntry.query, symbol, position, marketEntry.sortOrder, new SymbolSelectorLauncher(marketEntry.sortOrder, position), new SymbolClickListener(marketEntry.symbol));

		} else if (expandPosition == 6) {

			// TFEX Header
			if (convertView == null || !(convertView instanceof SumTFEXHeader)) {
				convertView = new SumTFEXHeader(parent.getContext());
			}

			// A recycled header keeps what it last showed, so every bind sets the symbol, text
			// colour, background tint and label again.
			SumTFEXHeader header = (SumTFEXHeader) convertView;
			header.mTxtSymbol.setText(symbol);
			header.mTxtSymbol.setCurrentColor(ThemeManager.ComponentColorKey.defaultText.toString());
			Drawable background = header.txtPreviousOI.getBackground();
			ThemeManager.getInstance();
			// Tints the label's background drawable with the theme's subHeaderText colour.
			// SRC_ATOP keeps the drawable's shape and replaces its colour.
			background.setColorFilter(ThemeManager.getThemeColor(ThemeManager.ThemeColorKey.subHeaderText), PorterDuff.Mode.SRC_ATOP);
			// The label follows showDeals, matching the column the TFEX collapse and expand rows
			// show.
			if (showDeals) {
				header.txtPreviousOI.setText("Deal");
			} else {
				header.txtPreviousOI.setText("Previous OI");
			}
			// Registers this adapter on each bind, so a toggle on any header flips showDeals for
			// all TFEX rows.
			header.setListener(this);

		} else if (expandPosition == 7) {

			// TFEX Collapse
			if (convertView == null || !(convertView instanceof SumTFEXCollapse)) {
				convertView = new SumTFEXCollapse(parent.getContext());
			}

			SumTFEXCollapse collapse = (SumTFEXCollapse) convertView;
			// Highlighting compares against the previous message kept in this view's summary.
			// A recycled view therefore compares against whatever it last showed.
			if (summary != null && summary.body != null) {

				// The second field shows either the deal total through showTotalDeals or
				// foreignSell from the current message. In the foreignSell case it blinks only
				// when that value differs from the previous message's.
				DcaPositionView values = collapse.summary;
				values.setMessage(summary);
				values.showTotalVolume(collapse.txtTotalMarketVolume);
				if (showDeals) {
					values.showTotalDeals(collapse.txtTotalMarketOI);
				} else {
					collapse.txtTotalMarketOI.setText(NumberFormatter.formatInteger(values.current.body.foreignSell));
					if (values.previous.body.foreignSell != values.current.body.foreignSell) {
						values.highlighter.addBlinkView(collapse.txtTotalMarketOI);
					}
				}
				// start runs after every blink view has been queued. savePrevious comes last,
				// after every read of values.previous in this bind.
				values.highlighter.start();
				values.savePrevious();

			} else {

				// Without a summary, both fields show "0". The highlighter and the saved previous
				// message are left untouched.
				collapse.txtTotalMarketVolume.setText("0");
				collapse.txtTotalMarketOI.setText("0");

			}

		} else if (expandPosition == 8) {

			// TFEX Expand
			if (convertView == null || !(convertView instanceof SumTFEXExpand)) {
				convertView = new SumTFEXExpand(parent.getContext());
			}

			SumTFEXExpand expand = (SumTFEXExpand) convertView;
			if (summary != null && summary.body != null) {

				// Each cell follows one pattern: show the current value, then queue the cell to
				// blink when it differs from the previous message. Whole-message fields compare
				// directly. Group cells compare findEntry(code).length for volume, offset for
				// deals and flags for previous OI.
				DcaPositionView values = expand.summary;
				values.setMessage(summary);

				// Volume column
				values.showTotalVolume(expand.txtVolumeTotalMarket);

				// Example: if previous openPrice is 1200 and current is 1250, this cell shows the
				// formatted 1250 and is queued to blink. With 1250 both times, it is not queued.
				TextView txtVolumeTotalFutures = expand.txtVolumeTotalFutures;
				txtVolumeTotalFutures.setText(NumberFormatter.formatInteger(values.current.body.openPrice));
				if (values.previous.body.openPrice != values.current.body.openPrice) {
					values.highlighter.addBlinkView(txtVolumeTotalFutures);
				}

				TextView txtVolumeEquityIndex = expand.txtVolumeEquityIndex;
				// The same group code must go to getGroupVolume and findEntry for a cell.
				// Otherwise the text and the blink check read different groups.
				txtVolumeEquityIndex.setText(NumberFormatter.formatInteger(values.getGroupVolume("TXI")));
				if (values.previous.body.findEntry("TXI").length != values.current.body.findEntry("TXI").length) {
					values.highlighter.addBlinkView(txtVolumeEquityIndex);
				}

				TextView txtVolumeSingleStock = expand.txtVolumeSingleStock;
				txtVolumeSingleStock.setText(NumberFormatter.formatInteger(values.getGroupVolume("TXS")));
				if (values.previous.body.findEntry("TXS").length != values.current.body.findEntry("TXS").length) {
					values.highlighter.addBlinkView(txtVolumeSingleStock);
				}

				TextView txtVolumeMetal = expand.txtVolumeMetal;
				txtVolumeMetal.setText(NumberFormatter.formatInteger(values.getGroupVolume("TXM")));
				if (values.previous.body.findEntry("TXM").length != values.current.body.findEntry("TXM").length) {
					values.highlighter.addBlinkView(txtVolumeMetal);
				}

				TextView txtVolumeDeferred = expand.txtVolumeDeferred;
				txtVolumeDeferred.setText(NumberFormatter.formatInteger(values.getGroupVolume("TXD")));
				if (values.previous.body.findEntry("TXD").length != values.current.body.findEntry("TXD").length) {
					values.highlighter.addBlinkView(txtVolumeDeferred);
				}

				TextView txtVolumeCurrency = expand.txtVolumeCurrency;
				txtVolumeCurrency.setText(NumberFormatter.formatInteger(values.getGroupVolume("TXC")));
				if (values.previous.body.findEntry("TXC").length != values.current.body.findEntry("TXC").length) {
					values.highlighter.addBlinkView(txtVolumeCurrency);
				}

				TextView txtVolumeAgricultural = expand.txtVolumeAgricultural;
				txtVolumeAgricultural.setText(NumberFormatter.formatInteger(values.getGroupVolume("TXA")));
				if (values.previous.body.findEntry("TXA").length != values.current.body.findEntry("TXA").length) {
					values.highlighter.addBlinkView(txtVolumeAgricultural);
				}

				TextView txtVolumeInterestRate = expand.txtVolumeInterestRate;
				txtVolumeInterestRate.setText(NumberFormatter.formatInteger(values.getGroupVolume("TXR")));
				if (values.previous.body.findEntry("TXR").length != values.current.body.findEntry("TXR").length) {
					values.highlighter.addBlinkView(txtVolumeInterestRate);
				}

				TextView txtVolumeTotalOptions = expand.txtVolumeTotalOptions;
				txtVolumeTotalOptions.setText(NumberFormatter.formatInteger(values.current.body.highPrice));
				if (values.previous.body.highPrice != values.current.body.highPrice) {
					values.highlighter.addBlinkView(txtVolumeTotalOptions);
				}

				TextView txtVolumeCallOptions = expand.txtVolumeCallOptions;
				txtVolumeCallOptions.setText(NumberFormatter.formatInteger(values.current.body.lowPrice));
				if (values.previous.body.lowPrice != values.current.body.lowPrice) {
					values.highlighter.addBlinkView(txtVolumeCallOptions);
				}

				TextView txtVolumePutOptions = expand.txtVolumePutOptions;
				txtVolumePutOptions.setText(NumberFormatter.formatInteger(values.current.body.closePrice));
				if (values.previous.body.closePrice != values.current.body.closePrice) {
					values.highlighter.addBlinkView(txtVolumePutOptions);
				}

				TextView txtVolumePutCall = expand.txtVolumePutCall;
				// Ratios come back as strings, so change is detected with equals rather than !=.
				// The ratio is computed for both messages on every bind.
				txtVolumePutCall.setText(values.getPutCallVolumeRatio(values.current));
				if (!values.getPutCallVolumeRatio(values.previous).equals(values.getPutCallVolumeRatio(values.current))) {
					values.highlighter.addBlinkView(txtVolumePutCall);
				}

				// Both branches write the same thirteen second-column text views,
				// txtPreTotalMarket through showTotalDeals in the deal case. A toggle therefore
				// replaces every value in that column.
				if (showDeals) {

					// Deal column
					values.showTotalDeals(expand.txtPreTotalMarket);

					TextView txtPreTotalFutures = expand.txtPreTotalFutures;
					txtPreTotalFutures.setText(NumberFormatter.formatInteger(values.current.body.totalValue));
					if (values.previous.body.totalValue != values.current.body.totalValue) {
						values.highlighter.addBlinkView(txtPreTotalFutures);
					}

					TextView txtPreEquityIndex = expand.txtPreEquityIndex;
					txtPreEquityIndex.setText(NumberFormatter.formatInteger(values.getGroupDeals("TXI")));
					// Deal group cells detect change through the entry's offset, not through the
					// number shown.
					if (values.previous.body.findEntry("TXI").offset != values.current.body.findEntry("TXI").offset) {
						values.highlighter.addBlinkView(txtPreEquityIndex);
					}

					TextView txtPreSingleStock = expand.txtPreSingleStock;
					txtPreSingleStock.setText(NumberFormatter.formatInteger(values.getGroupDeals("TXS")));
					if (values.previous.body.findEntry("TXS").offset != values.current.body.findEntry("TXS").offset) {
						values.highlighter.addBlinkView(txtPreSingleStock);
					}

					TextView txtPreMetal = expand.txtPreMetal;
					txtPreMetal.setText(NumberFormatter.formatInteger(values.getGroupDeals("TXM")));
					if (values.previous.body.findEntry("TXM").offset != values.current.body.findEntry("TXM").offset) {
						values.highlighter.addBlinkView(txtPreMetal);
					}

					TextView txtPreDeferred = expand.txtPreDeferred;
					txtPreDeferred.setText(NumberFormatter.formatInteger(values.getGroupDeals("TXD")));
					if (values.previous.body.findEntry("TXD").offset != values.current.body.findEntry("TXD").offset) {
						values.highlighter.addBlinkView(txtPreDeferred);
					}

					TextView txtPreCurrency = expand.txtPreCurrency;
					txtPreCurrency.setText(NumberFormatter.formatInteger(values.getGroupDeals("TXC")));
					if (values.previous.body.findEntry("TXC").offset != values.current.body.findEntry("TXC").offset) {
						values.highlighter.addBlinkView(txtPreCurrency);
					}

					TextView txtPreAgricultural = expand.txtPreAgricultural;
					txtPreAgricultural.setText(NumberFormatter.formatInteger(values.getGroupDeals("TXA")));
					if (values.previous.body.findEntry("TXA").offset != values.current.body.findEntry("TXA").offset) {
						values.highlighter.addBlinkView(txtPreAgricultural);
					}

					TextView txtPreInterestRate = expand.txtPreInterestRate;
					txtPreInterestRate.setText(NumberFormatter.formatInteger(values.getGroupDeals("TXR")));
					if (values.previous.body.findEntry("TXR").offset != values.current.body.findEntry("TXR").offset) {
						values.highlighter.addBlinkView(txtPreInterestRate);
					}

					TextView txtPreTotalOptions = expand.txtPreTotalOptions;
					txtPreTotalOptions.setText(NumberFormatter.formatInteger(values.current.body.buyVolume));
					if (values.previous.body.buyVolume != values.current.body.buyVolume) {
						values.highlighter.addBlinkView(txtPreTotalOptions);
					}

					TextView txtPreCallOptions = expand.txtPreCallOptions;
					txtPreCallOptions.setText(NumberFormatter.formatInteger(values.current.body.sellVolume));
					if (values.previous.body.sellVolume != values.current.body.sellVolume) {
						values.highlighter.addBlinkView(txtPreCallOptions);
					}

					TextView txtPrePutOptions = expand.txtPrePutOptions;
					txtPrePutOptions.setText(NumberFormatter.formatInteger(values.current.body.foreignBuy));
					if (values.previous.body.foreignBuy != values.current.body.foreignBuy) {
						values.highlighter.addBlinkView(txtPrePutOptions);
					}

					TextView txtPrePutCall = expand.txtPrePutCall;
					txtPrePutCall.setText(values.getPutCallDealsRatio(values.current));
					if (!values.getPutCallDealsRatio(values.previous).equals(values.getPutCallDealsRatio(values.current))) {
						values.highlighter.addBlinkView(txtPrePutCall);
					}

				} else {

					// Previous OI column
					TextView txtPreTotalMarket = expand.txtPreTotalMarket;
					// Set directly from foreignSell, the same value the TFEX collapse row shows in
					// its second field when showDeals is false.
					txtPreTotalMarket.setText(NumberFormatter.formatInteger(values.current.body.foreignSell));
					if (values.previous.body.foreignSell != values.current.body.foreignSell) {
						values.highlighter.addBlinkView(txtPreTotalMarket);
					}

					TextView txtPreTotalFutures = expand.txtPreTotalFutures;
					txtPreTotalFutures.setText(NumberFormatter.formatInteger(values.current.body.bidVolume));
					if (values.previous.body.bidVolume != values.current.body.bidVolume) {
						values.highlighter.addBlinkView(txtPreTotalFutures);
					}

					TextView txtPreEquityIndex = expand.txtPreEquityIndex;
					txtPreEquityIndex.setText(NumberFormatter.formatInteger(values.getGroupPreviousOI("TXI")));
					// Previous OI group cells detect change through the entry's flags field.
					if (values.previous.body.findEntry("TXI").flags != values.current.body.findEntry("TXI").flags) {
						values.highlighter.addBlinkView(txtPreEquityIndex);
					}

					TextView txtPreSingleStock = expand.txtPreSingleStock;
					txtPreSingleStock.setText(NumberFormatter.formatInteger(values.getGroupPreviousOI("TXS")));
					if (values.previous.body.findEntry("TXS").flags != values.current.body.findEntry("TXS").flags) {
						values.highlighter.addBlinkView(txtPreSingleStock);
					}

					TextView txtPreMetal = expand.txtPreMetal;
					txtPreMetal.setText(NumberFormatter.formatInteger(values.getGroupPreviousOI("TXM")));
					if (values.previous.body.findEntry("TXM").flags != values.current.body.findEntry("TXM").flags) {
						values.highlighter.addBlinkView(txtPreMetal);
					}

					TextView txtPreDeferred = expand.txtPreDeferred;
					txtPreDeferred.setText(NumberFormatter.formatInteger(values.getGroupPreviousOI("TXD")));
					if (values.previous.body.findEntry("TXD").flags != values.current.body.findEntry("TXD").flags) {
						values.highlighter.addBlinkView(txtPreDeferred);
					}

					TextView txtPreCurrency = expand.txtPreCurrency;
					txtPreCurrency.setText(NumberFormatter.formatInteger(values.getGroupPreviousOI("TXC")));
					if (values.previous.body.findEntry("TXC").flags != values.current.body.findEntry("TXC").flags) {
						values.highlighter.addBlinkView(txtPreCurrency);
					}

					TextView txtPreAgricultural = expand.txtPreAgricultural;
					txtPreAgricultural.setText(NumberFormatter.formatInteger(values.getGroupPreviousOI("TXA")));
					if (values.previous.body.findEntry("TXA").flags != values.current.body.findEntry("TXA").flags) {
						values.highlighter.addBlinkView(txtPreAgricultural);
					}

					TextView txtPreInterestRate = expand.txtPreInterestRate;
					txtPreInterestRate.setText(NumberFormatter.formatInteger(values.getGroupPreviousOI("TXR")));
					if (values.previous.body.findEntry("TXR").flags != values.current.body.findEntry("TXR").flags) {
						values.highlighter.addBlinkView(txtPreInterestRate);
					}

					TextView txtPreTotalOptions = expand.txtPreTotalOptions;
					txtPreTotalOptions.setText(NumberFormatter.formatInteger(values.current.body.askVolume));
					if (values.previous.body.askVolume != values.current.body.askVolume) {
						values.highlighter.addBlinkView(txtPreTotalOptions);
					}

					TextView txtPreCallOptions = expand.txtPreCallOptions;
					txtPreCallOptions.setText(NumberFormatter.formatInteger(values.current.body.tradeCount));
					if (values.previous.body.tradeCount != values.current.body.tradeCount) {
						values.highlighter.addBlinkView(txtPreCallOptions);
					}

					TextView txtPrePutOptions = expand.txtPrePutOptions;
					txtPrePutOptions.setText(NumberFormatter.formatInteger(values.current.body.tradeUnit));
					if (values.previous.body.tradeUnit != values.current.body.tradeUnit) {
						values.highlighter.addBlinkView(txtPrePutOptions);
					}

					TextView txtPrePutCall = expand.txtPrePutCall;
					txtPrePutCall.setText(values.getPutCallPreviousOIRatio(values.current));
					if (!values.getPutCallPreviousOIRatio(values.previous).equals(values.getPutCallPreviousOIRatio(values.current))) {
						values.highlighter.addBlinkView(txtPrePutCall);
					}

				}

				// One start call covers every cell queued above. savePrevious follows the last
				// comparison, including the ratio checks that read values.previous.
				values.highlighter.start();
				values.savePrevious();

			} else {

				// A missing summary puts "0" in all 26 cells of both columns, whatever showDeals
				// is, and leaves the highlighter untouched.
				expand.txtPreTotalMarket.setText("0");
				expand.txtPreTotalFutures.setText("0");
				expand.txtPreEquityIndex.setText("0");
				expand.txtPreSingleStock.setText("0");
				expand.txtPreMetal.setText("0");
				expand.txtPreDeferred.setText("0");
				expand.txtPreCurrency.setText("0");
				expand.txtPreAgricultural.setText("0");
				expand.txtPreInterestRate.setText("0");
				expand.txtPreTotalOptions.setText("0");
				expand.txtPreCallOptions.setText("0");
				expand.txtPrePutOptions.setText("0");
				expand.txtPrePutCall.setText("0");
				expand.txtVolumeTotalMarket.setText("0");
				expand.txtVolumeTotalFutures.setText("0");
				expand.txtVolumeEquityIndex.setText("0");
				expand.txtVolumeSingleStock.setText("0");
				expand.txtVolumeMetal.setText("0");
				expand.txtVolumeDeferred.setText("0");
				expand.txtVolumeCurrency.setText("0");
				expand.txtVolumeAgricultural.setText("0");
				expand.txtVolumeInterestRate.setText("0");
				expand.txtVolumeTotalOptions.setText("0");
				expand.txtVolumeCallOptions.setText("0");
				expand.txtVolumePutOptions.setText("0");
				expand.txtVolumePutCall.setText("0");

			}

		} else {

			// Every position not handled above, including 5, gets a separator with no data bound.
			if (convertView == null || !(convertView instanceof SeparatorView)) {
				convertView = new SeparatorView(parent.getContext());
			}

		}

		return convertView;

	}

	/**
	 * Called by a TFEX header toggle. Flipping showDeals and calling notifyDataSetChanged makes
	 * the list rebind, so the header label and the TFEX columns switch together. Example: starting
	 * from false, one toggle shows "Deal" with deal values, and a second toggle returns to
	 * "Previous OI".
	 */
	@Override
	public void onToggle() {

		showDeals = !showDeals;
		notifyDataSetChanged();

	}

}
