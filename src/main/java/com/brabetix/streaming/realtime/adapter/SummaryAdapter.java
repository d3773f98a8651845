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
 * Adapter for the summary list. Each WatchEntry's position field picks the row layout: 0 header, 1
 * collapse, 2 equity index expand, 3 futures expand, 4 SumFutureExpandNoUnderView, 6 TFEX header,
 * 7 TFEX collapse, 8 TFEX expand. Any other value gets a separator.
 */
public final class SummaryAdapter extends BaseAdapter implements SumTFEXHeader.ToggleListener {

	/**
	 * Typed as Fragment but cast to SumFragment by both click listeners, so clicks throw
	 * ClassCastException unless a SumFragment is passed in.
	 */
	private Fragment fragment;

	/**
	 * This is the caller's list, not a copy, so setRow and outside edits change the same list.
	 */
	public List<WatchEntry> rows;

	/**
	 * Read on every bind. While it or its tfexSummary is null, the TFEX rows show zeros.
	 */
	public SecurityDataMessage summary;

	/**
	 * Picks the second TFEX column: deals when true, previous open interest when false. Flipped
	 * only by onToggle.
	 */
	private boolean showDeals = false;

	/**
	 * Opens the big chart for a fixed symbol. Equity index rows pass "." plus the upper-cased
	 * symbol, so "set50" becomes ".SET50".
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
	 * Opens the symbol selector for one row. sectionIndex comes from the entry's sortOrder, and
	 * rowIndex is the row's adapter position.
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
			ArrayList symbols = new ArrayList<>();
			ArrayList<String> blacklist = new ArrayList<>();

			// Section 0 offers the index symbols unsorted and always hides .SET and .SET50.
			if (section == 0) {

				symbols.addAll(sumFragment.sessionData.groupOne);
				blacklist.add(".SET");
				blacklist.add(".SET50");

			} else {

				List<SymbolInfo> groupSymbols;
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
					// An unknown section number gives an empty symbol list rather than an error.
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
						blacklist.add(sumFragment.rows.get(row + 2).symbol);
					} else {
						blacklist.add(sumFragment.rows.get(row - 2).symbol);
					}
				}
				// Only non-zero sections are sorted, so the elements from toSymbolList must be
				// Comparable.
				Collections.sort(symbols);

			}

			// Set before the selector starts, so the fragment knows which row started the
			// selection.
			sumFragment.selectedRow = row;
			intent.putExtra("SYMBOL_LIST_KEY", symbols);
			intent.putExtra("BLACKLIST_KEY", blacklist);
			intent.putExtra("IS_SHOW_BAR", false);
			intent.putExtra("IS_SET_CURRENT", false);
			intent.setFlags(557842432);
			sumFragment.getActivity().startActivity(intent);
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable when rows are inserted, removed or
		// reordered.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getRow(position);
	}

	public SummaryAdapter(Fragment fragment, List<WatchEntry> rows) {
		this.fragment = fragment;
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	public WatchEntry getRow(int position) {
		return rows.get(position);
	}

	/**
	 * Replaces the entry in place. The caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setRow(int index, WatchEntry entry) {
		rows.set(index, entry);
	}

	@Override
	public int getViewTypeCount() {
		// Must stay greater than the largest position value in use (8). The list recycles views
		// per type and requires types in [0, count).
		return 9;
	}

	@Override
	public int getItemViewType(int position) {
		// -1 is the AdapterView ignore type, so a null row's view is never recycled.
		if (getRow(position) == null) {
			return -1;
		} else {
			return getRow(position).position;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WatchEntry marketEntry = getRow(position);
		String symbol = marketEntry.symbol;
		int expandPosition = marketEntry.position;

		// Each branch reuses convertView only if it already has the right class. Otherwise it
		// inflates a new view, because a recycled view may come from another layout.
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
			// sortOrder 0 marks the equity index section. Every other section binds the futures
			// data of the query.
			if (marketEntry.sortOrder == 0) {

				((SumCollapseView) convertView).setCollapseSumIndex(marketEntry.query, summary, symbol);

			} else {

				((SumCollapseView) convertView).setCollapseViewFuturesIndex(marketEntry.query.primary, symbol);

			}

			// Equity index expand
		} else if (expandPosition == 2) {

			// A recycled expand view still holds the previous row's chart points. They are cleared
			// before rebinding so two symbols' data never mix in one chart.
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

			// Only the line chart is cleared here, since this view binds no volume chart.
			if (convertView != null && convertView instanceof SumFutureExpandView) {

				SumFutureExpandView v = ((SumFutureExpandView) convertView);
				v.dynamicLineChart.chartModel.reset();

			} else {

				convertView = new SumFutureExpandView(parent.getContext());

			}

			((SumFutureExpandView) convertView).setExpandFuturesIndex(marketEntry.query, symbol, marketEntry.label, position, marketEntry.sortOrder, new SymbolSelectorLauncher(marketEntry.sortOrder, position), new SymbolClickListener(marketEntry.symbol));

		} else if (expandPosition == 4) {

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

			SumTFEXHeader header = (SumTFEXHeader) convertView;
			header.mTxtSymbol.setText(symbol);
			// Colours are set again on every bind so a theme change shows up on recycled headers.
			header.mTxtSymbol.setCurrentColor(ThemeManager.ComponentColorKey.defaultText.toString());
			Drawable background = header.txtPreviousOI.getBackground();
			ThemeManager.getInstance();
			background.setColorFilter(ThemeManager.getThemeColor(ThemeManager.ThemeColorKey.subHeaderText), PorterDuff.Mode.SRC_ATOP);
			// The label must match the column that the TFEX collapse and expand rows fill in for
			// the same showDeals value.
			if (showDeals) {
				header.txtPreviousOI.setText("Deal");
			} else {
				header.txtPreviousOI.setText("Previous OI");
			}
			// Set on every bind because the header view may be new or recycled. It routes the
			// header toggle to onToggle.
			header.setListener(this);

		} else if (expandPosition == 7) {

			// TFEX Collapse
			if (convertView == null || !(convertView instanceof SumTFEXCollapse)) {
				convertView = new SumTFEXCollapse(parent.getContext());
			}

			SumTFEXCollapse collapse = (SumTFEXCollapse) convertView;
			// Highlighting compares against the previous message kept in this view's summary.
			// A recycled view therefore compares against whatever it last showed.
			if (summary != null && summary.tfexSummary != null) {

				DcaPositionView values = collapse.summary;
				values.setMessage(summary);
				values.showTotalVolume(collapse.txtTotalMarketVolume);
				if (showDeals) {
					values.showTotalDeals(collapse.txtTotalMarketOI);
				} else {
					collapse.txtTotalMarketOI.setText(NumberFormatter.formatNumber(values.current.tfexSummary.totalPreviousOI));
					// Only changed values are highlighted. Equal numbers keep their current look.
					if (values.previous.tfexSummary.totalPreviousOI != values.current.tfexSummary.totalPreviousOI) {
						values.highlighter.addBlinkView(collapse.txtTotalMarketOI);
					}
				}
				// apply runs after all highlight calls so the marks from one bind take effect
				// together.
				values.highlighter.start();
				// Must run after every comparison. Saving first would make previous equal current,
				// and nothing would ever highlight.
				values.savePrevious();

			} else {

				// With no summary the previous message is not saved, so the next real message is
				// compared against the last one saved.
				collapse.txtTotalMarketVolume.setText("0");
				collapse.txtTotalMarketOI.setText("0");

			}

		} else if (expandPosition == 8) {

			// TFEX Expand
			if (convertView == null || !(convertView instanceof SumTFEXExpand)) {
				convertView = new SumTFEXExpand(parent.getContext());
			}

			SumTFEXExpand expand = (SumTFEXExpand) convertView;
			// The volume column is always filled. The second column follows showDeals, like the
			// TFEX header label.
			if (summary != null && summary.tfexSummary != null) {

				DcaPositionView values = expand.summary;
				values.setMessage(summary);

				// Volume column
				values.showTotalVolume(expand.txtVolumeTotalMarket);

				TextView txtVolumeTotalFutures = expand.txtVolumeTotalFutures;
				txtVolumeTotalFutures.setText(NumberFormatter.formatNumber(values.current.tfexSummary.futuresVolume));
				if (values.previous.tfexSummary.futuresVolume != values.current.tfexSummary.futuresVolume) {
					values.highlighter.addBlinkView(txtVolumeTotalFutures);
				}

				TextView txtVolumeEquityIndex = expand.txtVolumeEquityIndex;
				txtVolumeEquityIndex.setText(NumberFormatter.formatNumber(values.getGroupVolume("TXI")));
				if (values.previous.tfexSummary.getGroup("TXI").volume != values.current.tfexSummary.getGroup("TXI").volume) {
					values.highlighter.addBlinkView(txtVolumeEquityIndex);
				}

				TextView txtVolumeSingleStock = expand.txtVolumeSingleStock;
				txtVolumeSingleStock.setText(NumberFormatter.formatNumber(values.getGroupVolume("TXS")));
				if (values.previous.tfexSummary.getGroup("TXS").volume != values.current.tfexSummary.getGroup("TXS").volume) {
					values.highlighter.addBlinkView(txtVolumeSingleStock);
				}

				TextView txtVolumeMetal = expand.txtVolumeMetal;
				txtVolumeMetal.setText(NumberFormatter.formatNumber(values.getGroupVolume("TXM")));
				if (values.previous.tfexSummary.getGroup("TXM").volume != values.current.tfexSummary.getGroup("TXM").volume) {
					values.highlighter.addBlinkView(txtVolumeMetal);
				}

				TextView txtVolumeDeferred = expand.txtVolumeDeferred;
				txtVolumeDeferred.setText(NumberFormatter.formatNumber(values.getGroupVolume("TXD")));
				if (values.previous.tfexSummary.getGroup("TXD").volume != values.current.tfexSummary.getGroup("TXD").volume) {
					values.highlighter.addBlinkView(txtVolumeDeferred);
				}

				TextView txtVolumeCurrency = expand.txtVolumeCurrency;
				txtVolumeCurrency.setText(NumberFormatter.formatNumber(values.getGroupVolume("TXC")));
				if (values.previous.tfexSummary.getGroup("TXC").volume != values.current.tfexSummary.getGroup("TXC").volume) {
					values.highlighter.addBlinkView(txtVolumeCurrency);
				}

				TextView txtVolumeAgricultural = expand.txtVolumeAgricultural;
				txtVolumeAgricultural.setText(NumberFormatter.formatNumber(values.getGroupVolume("TXA")));
				if (values.previous.tfexSummary.getGroup("TXA").volume != values.current.tfexSummary.getGroup("TXA").volume) {
					values.highlighter.addBlinkView(txtVolumeAgricultural);
				}

				TextView txtVolumeInterestRate = expand.txtVolumeInterestRate;
				txtVolumeInterestRate.setText(NumberFormatter.formatNumber(values.getGroupVolume("TXR")));
				if (values.previous.tfexSummary.getGroup("TXR").volume != values.current.tfexSummary.getGroup("TXR").volume) {
					values.highlighter.addBlinkView(txtVolumeInterestRate);
				}

				TextView txtVolumeTotalOptions = expand.txtVolumeTotalOptions;
				txtVolumeTotalOptions.setText(NumberFormatter.formatNumber(values.current.tfexSummary.optionsVolume));
				if (values.previous.tfexSummary.optionsVolume != values.current.tfexSummary.optionsVolume) {
					values.highlighter.addBlinkView(txtVolumeTotalOptions);
				}

				TextView txtVolumeCallOptions = expand.txtVolumeCallOptions;
				txtVolumeCallOptions.setText(NumberFormatter.formatNumber(values.current.tfexSummary.callVolume));
				if (values.previous.tfexSummary.callVolume != values.current.tfexSummary.callVolume) {
					values.highlighter.addBlinkView(txtVolumeCallOptions);
				}

				TextView txtVolumePutOptions = expand.txtVolumePutOptions;
				txtVolumePutOptions.setText(NumberFormatter.formatNumber(values.current.tfexSummary.putVolume));
				if (values.previous.tfexSummary.putVolume != values.current.tfexSummary.putVolume) {
					values.highlighter.addBlinkView(txtVolumePutOptions);
				}

				TextView txtVolumePutCall = expand.txtVolumePutCall;
				txtVolumePutCall.setText(values.getPutCallVolumeRatio(values.current));
				// The ratios are compared as display strings, so a change that rounds to the same
				// text is not highlighted.
				if (!values.getPutCallVolumeRatio(values.previous).equals(values.getPutCallVolumeRatio(values.current))) {
					values.highlighter.addBlinkView(txtVolumePutCall);
				}

				// Previous values are saved as whole messages, so after a toggle the deal
				// comparisons still use the deal figures from the last bind.
				if (showDeals) {

					// Deal column
					values.showTotalDeals(expand.txtPreTotalMarket);

					TextView txtPreTotalFutures = expand.txtPreTotalFutures;
					txtPreTotalFutures.setText(NumberFormatter.formatNumber(values.current.tfexSummary.futuresDeals));
					if (values.previous.tfexSummary.futuresDeals != values.current.tfexSummary.futuresDeals) {
						values.highlighter.addBlinkView(txtPreTotalFutures);
					}

					TextView txtPreEquityIndex = expand.txtPreEquityIndex;
					txtPreEquityIndex.setText(NumberFormatter.formatNumber(values.getGroupDeals("TXI")));
					if (values.previous.tfexSummary.getGroup("TXI").deals != values.current.tfexSummary.getGroup("TXI").deals) {
						values.highlighter.addBlinkView(txtPreEquityIndex);
					}

					TextView txtPreSingleStock = expand.txtPreSingleStock;
					txtPreSingleStock.setText(NumberFormatter.formatNumber(values.getGroupDeals("TXS")));
					if (values.previous.tfexSummary.getGroup("TXS").deals != values.current.tfexSummary.getGroup("TXS").deals) {
						values.highlighter.addBlinkView(txtPreSingleStock);
					}

					TextView txtPreMetal = expand.txtPreMetal;
					txtPreMetal.setText(NumberFormatter.formatNumber(values.getGroupDeals("TXM")));
					if (values.previous.tfexSummary.getGroup("TXM").deals != values.current.tfexSummary.getGroup("TXM").deals) {
						values.highlighter.addBlinkView(txtPreMetal);
					}

					TextView txtPreDeferred = expand.txtPreDeferred;
					txtPreDeferred.setText(NumberFormatter.formatNumber(values.getGroupDeals("TXD")));
					if (values.previous.tfexSummary.getGroup("TXD").deals != values.current.tfexSummary.getGroup("TXD").deals) {
						values.highlighter.addBlinkView(txtPreDeferred);
					}

					TextView txtPreCurrency = expand.txtPreCurrency;
					txtPreCurrency.setText(NumberFormatter.formatNumber(values.getGroupDeals("TXC")));
					if (values.previous.tfexSummary.getGroup("TXC").deals != values.current.tfexSummary.getGroup("TXC").deals) {
						values.highlighter.addBlinkView(txtPreCurrency);
					}

					TextView txtPreAgricultural = expand.txtPreAgricultural;
					txtPreAgricultural.setText(NumberFormatter.formatNumber(values.getGroupDeals("TXA")));
					if (values.previous.tfexSummary.getGroup("TXA").deals != values.current.tfexSummary.getGroup("TXA").deals) {
						values.highlighter.addBlinkView(txtPreAgricultural);
					}

					TextView txtPreInterestRate = expand.txtPreInterestRate;
					txtPreInterestRate.setText(NumberFormatter.formatNumber(values.getGroupDeals("TXR")));
					if (values.previous.tfexSummary.getGroup("TXR").deals != values.current.tfexSummary.getGroup("TXR").deals) {
						values.highlighter.addBlinkView(txtPreInterestRate);
					}

					TextView txtPreTotalOptions = expand.txtPreTotalOptions;
					txtPreTotalOptions.setText(NumberFormatter.formatNumber(values.current.tfexSummary.optionsDeals));
					if (values.previous.tfexSummary.optionsDeals != values.current.tfexSummary.optionsDeals) {
						values.highlighter.addBlinkView(txtPreTotalOptions);
					}

					TextView txtPreCallOptions = expand.txtPreCallOptions;
					txtPreCallOptions.setText(NumberFormatter.formatNumber(values.current.tfexSummary.callDeals));
					if (values.previous.tfexSummary.callDeals != values.current.tfexSummary.callDeals) {
						values.highlighter.addBlinkView(txtPreCallOptions);
					}

					TextView txtPrePutOptions = expand.txtPrePutOptions;
					txtPrePutOptions.setText(NumberFormatter.formatNumber(values.current.tfexSummary.putDeals));
					if (values.previous.tfexSummary.putDeals != values.current.tfexSummary.putDeals) {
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
					txtPreTotalMarket.setText(NumberFormatter.formatNumber(values.current.tfexSummary.totalPreviousOI));
					if (values.previous.tfexSummary.totalPreviousOI != values.current.tfexSummary.totalPreviousOI) {
						values.highlighter.addBlinkView(txtPreTotalMarket);
					}

					TextView txtPreTotalFutures = expand.txtPreTotalFutures;
					txtPreTotalFutures.setText(NumberFormatter.formatNumber(values.current.tfexSummary.futuresPreviousOI));
					if (values.previous.tfexSummary.futuresPreviousOI != values.current.tfexSummary.futuresPreviousOI) {
						values.highlighter.addBlinkView(txtPreTotalFutures);
					}

					TextView txtPreEquityIndex = expand.txtPreEquityIndex;
					txtPreEquityIndex.setText(NumberFormatter.formatNumber(values.getGroupPreviousOI("TXI")));
					if (values.previous.tfexSummary.getGroup("TXI").previousOI != values.current.tfexSummary.getGroup("TXI").previousOI) {
						values.highlighter.addBlinkView(txtPreEquityIndex);
					}

					TextView txtPreSingleStock = expand.txtPreSingleStock;
					txtPreSingleStock.setText(NumberFormatter.formatNumber(values.getGroupPreviousOI("TXS")));
					if (values.previous.tfexSummary.getGroup("TXS").previousOI != values.current.tfexSummary.getGroup("TXS").previousOI) {
						values.highlighter.addBlinkView(txtPreSingleStock);
					}

					TextView txtPreMetal = expand.txtPreMetal;
					txtPreMetal.setText(NumberFormatter.formatNumber(values.getGroupPreviousOI("TXM")));
					if (values.previous.tfexSummary.getGroup("TXM").previousOI != values.current.tfexSummary.getGroup("TXM").previousOI) {
						values.highlighter.addBlinkView(txtPreMetal);
					}

					TextView txtPreDeferred = expand.txtPreDeferred;
					txtPreDeferred.setText(NumberFormatter.formatNumber(values.getGroupPreviousOI("TXD")));
					if (values.previous.tfexSummary.getGroup("TXD").previousOI != values.current.tfexSummary.getGroup("TXD").previousOI) {
						values.highlighter.addBlinkView(txtPreDeferred);
					}

					TextView txtPreCurrency = expand.txtPreCurrency;
					txtPreCurrency.setText(NumberFormatter.formatNumber(values.getGroupPreviousOI("TXC")));
					if (values.previous.tfexSummary.getGroup("TXC").previousOI != values.current.tfexSummary.getGroup("TXC").previousOI) {
						values.highlighter.addBlinkView(txtPreCurrency);
					}

					TextView txtPreAgricultural = expand.txtPreAgricultural;
					txtPreAgricultural.setText(NumberFormatter.formatNumber(values.getGroupPreviousOI("TXA")));
					if (values.previous.tfexSummary.getGroup("TXA").previousOI != values.current.tfexSummary.getGroup("TXA").previousOI) {
						values.highlighter.addBlinkView(txtPreAgricultural);
					}

					TextView txtPreInterestRate = expand.txtPreInterestRate;
					txtPreInterestRate.setText(NumberFormatter.formatNumber(values.getGroupPreviousOI("TXR")));
					if (values.previous.tfexSummary.getGroup("TXR").previousOI != values.current.tfexSummary.getGroup("TXR").previousOI) {
						values.highlighter.addBlinkView(txtPreInterestRate);
					}

					TextView txtPreTotalOptions = expand.txtPreTotalOptions;
					txtPreTotalOptions.setText(NumberFormatter.formatNumber(values.current.tfexSummary.optionsPreviousOI));
					if (values.previous.tfexSummary.optionsPreviousOI != values.current.tfexSummary.optionsPreviousOI) {
						values.highlighter.addBlinkView(txtPreTotalOptions);
					}

					TextView txtPreCallOptions = expand.txtPreCallOptions;
					txtPreCallOptions.setText(NumberFormatter.formatNumber(values.current.tfexSummary.callPreviousOI));
					if (values.previous.tfexSummary.callPreviousOI != values.current.tfexSummary.callPreviousOI) {
						values.highlighter.addBlinkView(txtPreCallOptions);
					}

					TextView txtPrePutOptions = expand.txtPrePutOptions;
					txtPrePutOptions.setText(NumberFormatter.formatNumber(values.current.tfexSummary.putPreviousOI));
					if (values.previous.tfexSummary.putPreviousOI != values.current.tfexSummary.putPreviousOI) {
						values.highlighter.addBlinkView(txtPrePutOptions);
					}

					TextView txtPrePutCall = expand.txtPrePutCall;
					txtPrePutCall.setText(values.getPutCallPreviousOIRatio(values.current));
					if (!values.getPutCallPreviousOIRatio(values.previous).equals(values.getPutCallPreviousOIRatio(values.current))) {
						values.highlighter.addBlinkView(txtPrePutCall);
					}

				}

				// Same order as the collapse row: apply the highlights, then save, only after
				// every field has been compared.
				values.highlighter.start();
				values.savePrevious();

			} else {

				// Every field of both columns is zeroed, so a recycled view shows no stale numbers
				// while there is no summary.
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

			// Covers position 5 and any unlisted value, so an unknown position never fails to get
			// a view.
			if (convertView == null || !(convertView instanceof SeparatorView)) {
				convertView = new SeparatorView(parent.getContext());
			}

		}

		return convertView;

	}

	@Override
	public void onToggle() {

		// notifyDataSetChanged rebinds every visible row, so the header label and both TFEX rows
		// switch columns together.
		showDeals = !showDeals;
		notifyDataSetChanged();

	}

}
