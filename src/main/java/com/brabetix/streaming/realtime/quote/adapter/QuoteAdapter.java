/*
 * Drives a RecyclerView quote screen from one shared QuoteState. The leading rows follow a list of
 * ColumnDef entries whose id is the view type, and every row after that list is a per-date history
 * row read from quoteModel.depth.entries. onCreateViewHolder turns each type code into a layout
 * and holder, and hands the shared binders, chart listener, depth book and sync flags to the
 * holders that need them. onBindViewHolder reads the model's current packets and writes text,
 * visibility and flashes into the holder; most branches skip this when a model timestamp equals
 * the one the holder stored last time. setItems sets quoteModel.active, which decides whether
 * getItemCount appends the history rows; those rows also need model.flags to report ready.
 */
package com.brabetix.streaming.realtime.quote.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.r2d2.model.ActionNames;
import com.brabetix.r2d2.message.OrderBookEntry;
import com.brabetix.r2d2.message.Packet;
import com.brabetix.r2d2.message.QuoteInfo;
import com.brabetix.r2d2.message.StockInfoMessage;
import com.brabetix.r2d2.message.TradeBlock;
import com.brabetix.streaming.realtime.quote.columns.ColumnDef;
import com.brabetix.streaming.realtime.quote.columns.DefaultColumns;
import com.brabetix.streaming.realtime.quote.depth.SyncFlags;
import com.brabetix.streaming.realtime.quote.state.QuoteState;
import com.brabetix.streaming.realtime.quote.viewaction.MoreToggleListener;
import com.brabetix.streaming.realtime.quote.viewaction.PlaceholderViewHolder;
import com.brabetix.streaming.realtime.quote.viewaction.QuoteBidOfferViewHolder;
import com.brabetix.streaming.realtime.quote.viewaction.QuoteInfoViewHolder;
import com.brabetix.streaming.realtime.quote.viewaction.QuoteIntradayChartViewHolder;
import com.brabetix.streaming.realtime.quote.viewaction.QuotePercentBuySellViewHolder;
import com.brabetix.streaming.realtime.quote.viewaction.QuoteSectionHeaderViewHolder;
import com.brabetix.streaming.realtime.quote.viewaction.QuoteTickerViewHolder;
import com.brabetix.streaming.realtime.quote.viewaction.QuoteVolumeByDateItemViewHolder;
import com.brabetix.streaming.realtime.quote.viewaction.QuoteVolumeByDateViewHolder;
import com.brabetix.streaming.realtime.quote.viewaction.QuoteVolumeByPriceViewHolder;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.InstrumentQuoteBinder;
import com.brabetix.streaming.util.PriceFormatter;
import com.brabetix.streaming.util.QuoteValueExtractor;
import com.brabetix.streaming.util.TextUtil;
import com.brabetix.streaming.util.WarrantData;
import com.brabetix.streaming.view.StreamingTextView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * Extends the raw RecyclerView.Adapter type, so every holder arrives as a plain
 * RecyclerView.ViewHolder. Each bind branch casts it to the concrete class that onCreateViewHolder
 * built for the same type code, so both switches must stay in step when a type is added or
 * changed.
 */
public final class QuoteAdapter extends RecyclerView.Adapter {
    // View types
    private static final int COL_DETAIL = 1;
    /**
     * The view type codes are compared with ColumnDef.id in getItemViewType, so a column only gets
     * a real holder when its id equals one of these codes. Any other id falls to the placeholder
     * layout in onCreateViewHolder and to the empty default branch in onBindViewHolder.
     */
    private static final int COL_INTRADAY_CHART = 2;
    private static final int COL_BIDOFFER = 3;
    private static final int COL_TICKER = 4;
    private static final int COL_VOLUME_BY_PRICE = 5;
    private static final int COL_VOLUME_BY_DATE = 6;
    private static final int COL_PERCENT_BUYSELL = 7;
    /**
     * Section header rows take their text from the name of the ColumnDef at the same position, so
     * they only work at positions below dataCount.
     */
    private static final int ITEM_SECTION_HEADER = 99;
    /**
     * getItemViewType returns this code for every position at or past dataCount. Such rows read
     * depth.entries at position minus dataCount.
     */
    private static final int ITEM_HISTORICALBYDATE = 101;

    // Instrument variants
    private static final int VARIANT_EQUITY = 0;
    /**
     * Compared with Packet.variant, both to pick which pair of more-detail rows is inflated and to
     * pick which fields are filled.
     */
    private static final int VARIANT_FUTURES = 1;
    private static final int VARIANT_OPTIONS = 2;
    private static final int VARIANT_INDEX = 3;

    // Equity sub variants
    private static final int SUBVARIANT_EQUITY = 0;
    /**
     * Compared with Packet.subVariant only inside the VARIANT_EQUITY branches. SUBVARIANT_EQUITY
     * and SUBVARIANT_ORDINARY share the same layouts and fields everywhere they are checked.
     */
    private static final int SUBVARIANT_ORDINARY = 1;
    private static final int SUBVARIANT_WARRANT = 2;
    private static final int SUBVARIANT_DW = 3;
    private static final int SUBVARIANT_ETF = 4;
    private static final int SUBVARIANT_DR = 5;

    /**
     * Holds items.size(), stored by the constructor and by setItems. It marks where the column
     * rows end and the history rows begin, so it has to be refreshed through setItems whenever the
     * column list is replaced.
     */
    private int dataCount;
    private List<ColumnDef> items;

    /**
     * This one state object is read by every bind branch and is passed in part to holders at
     * creation (depthBook, flags). Holders keep those references, so replacing this field later
     * does not reach holders that already exist.
     */
    public QuoteState quoteModel;
    /**
     * Both binders are built once in the constructor. The same instance is handed to every
     * QuoteInfoViewHolder, or every QuoteBidOfferViewHolder, that this adapter creates.
     */
    public InstrumentQuoteBinder infoFormat;
    public InstrumentQuoteBinder bidOfferFormat;
    /**
     * Starts as null and is read only when a chart holder is created, so it must be assigned
     * before the first chart row is created for that holder to receive it.
     */
    public QuoteIntradayChartViewHolder.BigChartListener intradayChartConfig;

    /**
     * Overwritten on every bind of a ticker row, before any timestamp check, so it refers to
     * whichever ticker holder was bound most recently. It stays null until a ticker row is bound.
     */
    public QuoteTickerViewHolder lastTickerHolder = null;

    /**
     * Starts from the DefaultColumns list. Unlike setItems, it does not touch quoteModel.active,
     * so the history rows in getItemCount depend on whatever value the model already holds.
     */
    public QuoteAdapter(QuoteState quoteModel) {
        this.quoteModel = quoteModel;
        this.items = DefaultColumns.getDefaultColumns();
        dataCount = items.size();
        // Binding formatting for quote info
        infoFormat = new InstrumentQuoteBinder(null);
        bidOfferFormat = new InstrumentQuoteBinder(null);
    }

    /**
     * Replaces the column list and its cached size, then scans for a COL_VOLUME_BY_DATE column. No
     * notify call is made here, so the RecyclerView keeps showing the old rows until the caller
     * notifies it of the change.
     */
    public final void setItems(List<ColumnDef> items) {
        this.items = items;
        dataCount = items.size();
        // For example, a list of [COL_DETAIL, COL_VOLUME_BY_DATE] sets active to true, while
        // [COL_DETAIL, COL_TICKER] leaves it false. The loop stops at the first match, so
        // duplicate matches change nothing.
        boolean active = false;
        for (ColumnDef item : items) {
            if (item.id == COL_VOLUME_BY_DATE) {
                active = true;
                break;
            }
        }
        // getItemCount reads this flag, so only a column list containing the volume-by-date column
        // can have history rows appended after it.
        quoteModel.active = active;
    }

    /**
     * Maps each type code to a layout and holder. Every layout is inflated with the parent but not
     * attached, because RecyclerView attaches item views itself.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (type) {
            case COL_DETAIL:
                // Layouts are inflated against the list, so their root layout params (full width) are kept.
                return new QuoteInfoViewHolder(inflater, inflater.inflate(R.layout.rt_quote_quote, parent, false), infoFormat);
            case COL_BIDOFFER:
                // Every bid/offer holder gets the adapter's shared bidOfferFormat binder rather
                // than a binder of its own.
                return new QuoteBidOfferViewHolder(inflater.inflate(R.layout.rt_quote_bid_offer, parent, false), bidOfferFormat);
            case COL_INTRADAY_CHART:
                // The chart holder captures intradayChartConfig as it is at this moment, so a
                // later change to the field only reaches chart holders created after that change.
                return new QuoteIntradayChartViewHolder(inflater.inflate(R.layout.rt_quote_intraday_chart, parent, false), intradayChartConfig);
            case COL_VOLUME_BY_PRICE: {
                View view = inflater.inflate(R.layout.rt_quote_volume_by_price, parent, false);
                return new QuoteVolumeByPriceViewHolder(view);
            }
            case COL_VOLUME_BY_DATE: {
                View view = inflater.inflate(R.layout.rt_quote_volume_by_date, parent, false);
                return new QuoteVolumeByDateViewHolder(view);
            }
            case COL_PERCENT_BUYSELL: {
                View view = inflater.inflate(R.layout.rt_quote_percent_buysell, parent, false);
                return new QuotePercentBuySellViewHolder(view);
            }
            case COL_TICKER: {
                View view = inflater.inflate(R.layout.rt_quote_ticker, parent, false);
                // The ticker holder keeps the model's depthBook reference from creation. Its inner
                // adapter is later refreshed from onBindViewHolder when the close time changes.
                QuoteTickerViewHolder holder =  new QuoteTickerViewHolder(view, quoteModel.depthBook);
                return holder;
            }
            case ITEM_HISTORICALBYDATE: {
                View view = inflater.inflate(R.layout.rt_quote_historicalbydate_item, parent, false);
                // History item holders receive the model's SyncFlags object when they are created.
                return new QuoteVolumeByDateItemViewHolder(view, quoteModel.flags);
            }
            case ITEM_SECTION_HEADER: {
                View view = inflater.inflate(R.layout.rt_quote_section_header, parent, false);
                return new QuoteSectionHeaderViewHolder(view);
            }
            // Any code not listed here, including column ids that match no constant, gets the
            // no-data layout. onBindViewHolder leaves that holder untouched.
            default:
                return new PlaceholderViewHolder(inflater.inflate(R.layout.rt_quote_no_data, parent, false));

        }
    }

    /**
     * Dispatches on getItemViewType(position), so each cast below depends on onCreateViewHolder
     * having built the matching holder for that code. Most branches store a model timestamp on the
     * holder and return early when it has not changed, so the same snapshot can be rebound often
     * at little cost.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case COL_DETAIL: {
                QuoteInfoViewHolder detailHolder = (QuoteInfoViewHolder) holder;
                QuoteState data = quoteModel;
                // The holder gets the state reference on every bind, before any early exit, so a
                // click listener or later code on the holder sees the current model even when
                // nothing else is refreshed.
                detailHolder.detailState = data;
                Packet current = data.quoteInfo;
                // With no quote packet, nothing in the detail row is updated and the holder keeps
                // whatever it showed before.
                if (current != null) {
                    // The whole refresh below runs only when the model's quoteTime differs from
                    // the value this holder last rendered. For example, two binds that both see
                    // quoteTime 1000 do the work once, and the second returns without changes.
                    if (data.quoteTime != detailHolder.lastTimestamp) {
                        detailHolder.lastTimestamp = data.quoteTime;
                        // INVISIBLE, not GONE, keeps the button's space in the layout, so index
                        // quotes keep the same row geometry as other variants.
                        detailHolder.more.setVisibility(VARIANT_INDEX == current.variant ? View.INVISIBLE : View.VISIBLE);
                        // The more-detail rows are rebuilt only when the model raises changed.
                        // Clearing the flag here means later refreshes with new quote times keep
                        // the chosen rows until the model sets changed again.
                        if (data.changed) {
                            detailHolder.setMoreExpanded(data.enabled);
                            data.changed = false;
                            // left and right start as blank layouts kept in detailRowD and
                            // detailRowE. Any variant or subVariant not matched below keeps this
                            // blank pair; for example, VARIANT_INDEX ends up with blank more rows.
                            View left = detailHolder.getOrInflate(detailHolder.detailRowD, R.layout.rt_quote_blank_detail);
                            detailHolder.detailRowD = left;
                            View right = detailHolder.getOrInflate(detailHolder.detailRowE, R.layout.rt_quote_blank_detail);
                            detailHolder.detailRowE = right;

                            // Each kind of instrument has its own pair of holder fields. The view
                            // returned by getOrInflate is stored back in the field that was passed
                            // in, so later binds for the same kind hand it back instead of
                            // starting from null.
                            switch (current.variant) {
                                case VARIANT_FUTURES: {
                                    left = detailHolder.getOrInflate(detailHolder.detailRowN, R.layout.rt_quote_future_left_detail);
                                    detailHolder.detailRowN = left;
                                    right = detailHolder.getOrInflate(detailHolder.detailRowO, R.layout.rt_quote_future_right_detail);
                                    detailHolder.detailRowO = right;
                                    break;
                                }
                                case VARIANT_OPTIONS: {
                                    left = detailHolder.getOrInflate(detailHolder.detailRowP, R.layout.rt_quote_option_left_detail);
                                    detailHolder.detailRowP = left;
                                    right = detailHolder.getOrInflate(detailHolder.detailRowQ, R.layout.rt_quote_option_right_detail);
                                    detailHolder.detailRowQ = right;
                                    break;
                                }
                                case VARIANT_EQUITY: {
                                    // Both SUBVARIANT_EQUITY and SUBVARIANT_ORDINARY select the
                                    // detailRowF and detailRowG pair. An unmatched subVariant
                                    // breaks out and keeps the blank pair chosen above.
                                    switch (current.subVariant) {
                                        case SUBVARIANT_EQUITY:
                                        case SUBVARIANT_ORDINARY: {
                                            left = detailHolder.getOrInflate(detailHolder.detailRowF, R.layout.rt_quote_stock_left_detail);
                                            detailHolder.detailRowF = left;
                                            right = detailHolder.getOrInflate(detailHolder.detailRowG, R.layout.rt_quote_stock_right_detail);
                                            detailHolder.detailRowG = right;
                                            break;
                                        }
                                        case SUBVARIANT_WARRANT: {
                                            left = detailHolder.getOrInflate(detailHolder.detailRowH, R.layout.rt_quote_warrant_left_detail);
                                            detailHolder.detailRowH = left;
                                            right = detailHolder.getOrInflate(detailHolder.detailRowI, R.layout.rt_quote_warrant_right_detail);
                                            detailHolder.detailRowI = right;
                                            break;
                                        }
                                        case SUBVARIANT_DW: {
                                            left = detailHolder.getOrInflate(detailHolder.detailRowJ, R.layout.rt_quote_dw_left_detail);
                                            detailHolder.detailRowJ = left;
                                            right = detailHolder.getOrInflate(detailHolder.detailRowK, R.layout.rt_quote_dw_right_detail);
                                            detailHolder.detailRowK = right;
                                            break;
                                        }
                                        case SUBVARIANT_ETF: {
                                            left = detailHolder.getOrInflate(detailHolder.detailRowL, R.layout.rt_quote_etf_left_detail);
                                            detailHolder.detailRowL = left;
                                            right = detailHolder.getOrInflate(detailHolder.detailRowM, R.layout.rt_quote_etf_right_detail);
                                            detailHolder.detailRowM = right;
                                            break;
                                        }
                                        case SUBVARIANT_DR: {
                                            left = detailHolder.getOrInflate(detailHolder.detailRowR, R.layout.rt_quote_dr_left_detail);
                                            detailHolder.detailRowR = left;
                                            right = detailHolder.getOrInflate(detailHolder.detailRowS, R.layout.rt_quote_dr_right_detail);
                                            detailHolder.detailRowS = right;
                                            break;
                                        }
                                        default:
                                            break;
                                    }

                                    break;
                                }
                                default:
                                    break;
                            }
                            Pair<View, View> more = new Pair<View, View>(left, right);
                            // The views are set when either current more view is null, or when
                            // both differ from the new pair. If only one side differs, for example
                            // the left view matches but the right one does not, setMoreViews is
                            // not called.
                            if (detailHolder.leftMoreView == null || detailHolder.rightMoreView == null) {
                                detailHolder.setMoreViews(more.first, more.second);
                            } else if (detailHolder.leftMoreView != more.first && detailHolder.rightMoreView != more.second) {
                                detailHolder.setMoreViews(more.first, more.second);
                            }

                        }

                        // A new listener is created on every refresh and captures this holder and
                        // the current state object.
                        detailHolder.more.setOnClickListener(new MoreToggleListener(detailHolder, data));
                        // These four calls fill the floor, high, low and ceiling cells through the
                        // holder's own binder. The index branch further down writes high, low,
                        // ceiling and floor again with index-specific values.
                        detailHolder.quoteData.showAskVolume(detailHolder.floor);
                        detailHolder.quoteData.showBidLevel(detailHolder.high);
                        detailHolder.quoteData.showAskLevel(detailHolder.low);
                        detailHolder.quoteData.showBidVolume(detailHolder.ceiling);

                        // binder is the holder's quoteData. Its current and previous packets drive
                        // every value and every blink below.
                        InstrumentQuoteBinder binder = detailHolder.quoteData;
                        TextView volume = detailHolder.volume;
                        // A cell is added to the flasher only when the previous and current
                        // packets differ. All views collected this way blink when flasher.start()
                        // runs at the end of the refresh.
                        volume.setText(binder.integerFormat.format(binder.current.tradeBlock.totalVolume));
                        if (binder.previous.tradeBlock.totalVolume != binder.current.tradeBlock.totalVolume) {
                            binder.flasher.addBlinkView(volume);
                        }
                        TextView tradeLabel = detailHolder.tradeLabel;
                        // Every variant except equity and index gets the derivative value label.
                        // The index branch below later overwrites this label with its own text.
                        if (binder.current.variant != VARIANT_EQUITY && binder.current.variant != VARIANT_INDEX) {
                            tradeLabel.setText(tradeLabel.getContext().getString(R.string.quote_value_deriv));
                        } else {
                            tradeLabel.setText(tradeLabel.getContext().getString(R.string.quote_value_equity));
                        }
                        // The trade value and average cells are filled through the binder. The
                        // index branch below hides the average cell but still lets it be written
                        // here.
                        detailHolder.quoteData.showVolume(detailHolder.tradeValue);
                        detailHolder.quoteData.showRate(detailHolder.average);
                        // The detail block is hidden only when all three hold: the session is a
                        // derivative system, the symbol is not ".SET50" (ignoring case), and the
                        // underlying catalog has no entry for the symbol. For example, in a
                        // derivative session a symbol that is absent from the catalog gets the
                        // GONE layout.
                        if (!(UserSession.getInstance().isDerivativeSystem() && !".SET50".equalsIgnoreCase(data.symbol) && UserSession.getInstance().underlyingCatalog.findSymbolIgnoreCase(data.symbol) == null)) {
                            detailHolder.quoteAllDetail.setVisibility(View.VISIBLE);
                            detailHolder.lowLabel.setVisibility(View.VISIBLE);
                            detailHolder.low.setVisibility(View.VISIBLE);
                            detailHolder.floorLabel.setVisibility(View.VISIBLE);
                            detailHolder.floor.setVisibility(View.VISIBLE);
                            detailHolder.dynamicLabel.setVisibility(View.VISIBLE);
                            detailHolder.dynamicValue.setVisibility(View.VISIBLE);
                            // The projection pair starts invisible here. The index branch and the
                            // equity summary sides further down can make it visible again.
                            detailHolder.projectLabel.setVisibility(View.INVISIBLE);
                            detailHolder.projectValue.setVisibility(View.INVISIBLE);
                        } else {
                            // GONE, unlike the INVISIBLE used above, removes these cells from the
                            // layout entirely, so the remaining cells close up.
                            detailHolder.quoteAllDetail.setVisibility(View.GONE);
                            detailHolder.lowLabel.setVisibility(View.GONE);
                            detailHolder.low.setVisibility(View.GONE);
                            detailHolder.floorLabel.setVisibility(View.GONE);
                            detailHolder.floor.setVisibility(View.GONE);
                            detailHolder.dynamicLabel.setVisibility(View.GONE);
                            detailHolder.dynamicValue.setVisibility(View.GONE);
                            detailHolder.projectLabel.setVisibility(View.GONE);
                            detailHolder.projectValue.setVisibility(View.GONE);
                        }

                        // Index quotes relabel the cells with fixed English text. P/BV is shown in
                        // the project cell, and the average cell is hidden but keeps its space.
                        if (VARIANT_INDEX == current.variant) {
                            detailHolder.volumeLabel.setText("Volume(K)");
                            detailHolder.tradeLabel.setText("Value(K)");
                            detailHolder.ceilingLabel.setText("Low");
                            detailHolder.lowLabel.setText("Mkt Cap(MB)");
                            detailHolder.floorLabel.setText("YIELD(%)");
                            detailHolder.dynamicLabel.setText("P/E");
                            detailHolder.projectLabel.setText("P/BV");
                            detailHolder.projectLabel.setVisibility(View.VISIBLE);
                            detailHolder.projectValue.setVisibility(View.VISIBLE);
                            detailHolder.averageLabel.setVisibility(View.INVISIBLE);
                            detailHolder.average.setVisibility(View.INVISIBLE);
                        } else {
                            // For non-index quotes the dynamic label is cleared here and then set
                            // from ActionNames after the summary side is read. The trade label
                            // keeps the text chosen above.
                            detailHolder.volumeLabel.setText("Volume");
                            detailHolder.ceilingLabel.setText("Ceiling");
                            detailHolder.lowLabel.setText("Low");
                            detailHolder.floorLabel.setText("Floor");
                            detailHolder.dynamicLabel.setText("");
                            detailHolder.projectLabel.setText("Proj. Vol");
                            detailHolder.averageLabel.setVisibility(View.VISIBLE);
                            detailHolder.average.setVisibility(View.VISIBLE);
                        }

                        // Values below come from the packet held by the binder
                        Packet bound = detailHolder.quoteData.current;
                        // Stays null except in two cases. Warrants and DW get a value only when
                        // both the trade block and the order block exist, while futures and
                        // options always get a fresh WarrantData. The more-row layout was chosen
                        // from data.quoteInfo, but every value from here on is read from the
                        // binder's current packet.
                        WarrantData warrantData = null;
                        if (bound.variant == VARIANT_EQUITY && (bound.subVariant == SUBVARIANT_WARRANT || bound.subVariant == SUBVARIANT_DW)) {
                            // Without both blocks, warrantData stays null, and the warrant and DW
                            // cells that depend on it below are left unchanged.
                            if (bound.tradeBlock == null || bound.orderBlock == null) {
                                // do nothing, not enough data
                            } else {
                                double marketPrice = QuoteValueExtractor.extractPrice(bound);
                                TradeBlock trade = (bound.tradeBlock);
                                QuoteInfo order = (bound.orderBlock);
                                // The default ratio of 1 is used when the order block has no
                                // market string longer than two characters.
                                double changeRatio = 1;
                                // The market string is split on ':' and read as two numbers, and
                                // the ratio is the second divided by the first. For example, "2:1"
                                // gives highRatio 2, lowRatio 1 and changeRatio 0.5.
                                if (bound.orderBlock != null && bound.orderBlock.market != null && bound.orderBlock.market.length() > 2) {
                                    String market = bound.orderBlock.market;
                                    String[] split = market.split(":");
                                    double highRatio = Double.parseDouble(split[0]);
                                    double lowRatio = Double.parseDouble(split[1]);
                                    changeRatio = lowRatio / highRatio;
                                }
                                // sign is +1 when the suspended flag is set and -1 otherwise. It
                                // sets the direction of the difference in the intrinsic value,
                                // break-even and status formulas below.
                                int sign = order.suspended ? 1 : -1;
                                // The open interest field is read as a price in hundredths. For
                                // example, openInterest 2550 gives an exercisePrice of 25.5.
                                double exercisePrice = trade.openInterest / 100.0;
                                // priceSign is used only to test for a zero price, so a zero
                                // market price produces a zero effectiveGearing and a zero
                                // gearingRatio instead of dividing by zero.
                                int priceSign = marketPrice > 0.0 ? 1 : marketPrice == 0.0 ? 0 : -1;
                                // The result is 0 when the price or the ratio is zero, and NaN
                                // when bidVolume holds the Integer.MIN_VALUE missing marker. For
                                // example, bidVolume 50, exercise 25.5, ratio 0.5 and price 1.0
                                // give 50*25.5*0.5/1/100 = 6.375. This runs before the DW override
                                // below, so it always uses the market-string ratio.
                                double effectiveGearing = priceSign != 0 && changeRatio != 0.0 ? (trade.bidVolume != Integer.MIN_VALUE ? ((double)trade.bidVolume) * exercisePrice * changeRatio / marketPrice / 100.0 : Double.NaN) : 0.0;
                                // For DW with sector "I", the ratio is replaced by bidCount /
                                // 100000, for example 50000 gives 0.5. Everything computed after
                                // this point uses the replaced ratio, including the value stored
                                // in impliedVolatility.
                                if (bound.subVariant == SUBVARIANT_DW && "I".equalsIgnoreCase(bound.orderBlock.sector)) {
                                    changeRatio = ((double)order.bidCount) / Math.pow(10.0, 5.0);
                                }
                                double intrinsicValue = Double.NaN;
                                // intrinsicValue stays NaN when exercisePrice is 0, and the cells
                                // below show "N/A" for it. For example, sign -1, exercise 25.5,
                                // changePercent 30 and ratio 0.5 give max(0, 4.5) * 0.5 = 2.25.
                                if (exercisePrice != 0.0) {
                                    intrinsicValue = Math.max(0, sign * (exercisePrice - order.changePercent)) * changeRatio;
                                }
                                // Gives 0 when the ratio is 0. With price 1, ratio 0.5, sign -1
                                // and changePercent 30 the result is 1/0.5*-1 + 30 = 28.
                                double breakEvenPrice = changeRatio != 0 ? marketPrice / changeRatio * sign + order.changePercent : 0;
                                // The status uses the same signed difference as intrinsicValue:
                                // below zero gives "OTM", above zero gives "ITM", exactly zero
                                // gives "ATM", and a zero exercise price gives "N/A". The example
                                // above (difference 4.5) gives "ITM".
                                String warrantStatus = exercisePrice == 0 ? "N/A" : (sign * (exercisePrice - order.changePercent) < 0 ? "OTM" : (sign * (exercisePrice - order.changePercent) > 0 ? "ITM" : "ATM"));
                                // Gives 0 when the ratio or the exercise price is 0. With price 1,
                                // changePercent 30, exercise 25.5, ratio 0.5 and sign -1 the
                                // result is (1 - 2.25) * 100 / 12.75, about -9.80.
                                double allInPremium = changeRatio == 0 || exercisePrice == 0 ? 0 : (marketPrice + (order.changePercent - exercisePrice) * changeRatio * sign) * 100 / (exercisePrice * changeRatio);
                                // This equals exercisePrice / (marketPrice / changeRatio), since
                                // the trailing *100/100 leaves the value unchanged. With exercise
                                // 25.5, price 1 and ratio 0.5 it is 25.5 / 2 = 12.75.
                                double gearingRatio = priceSign == 0 || changeRatio == 0 ? 0 : exercisePrice / (marketPrice * (1 / changeRatio)) * 100 / 100;
                                double impVol = Double.NaN;
                                WarrantData base = new WarrantData(
                                        effectiveGearing, intrinsicValue,
                                        breakEvenPrice, warrantStatus,
                                        allInPremium, gearingRatio, impVol);
                                // impliedVolatility does not keep the NaN passed to the
                                // constructor. It ends up holding the ratio used in the formulas
                                // above, for example 0.5.
                                base.impliedVolatility = changeRatio;
                                warrantData = base;
                            }
                        } else if (bound.variant == VARIANT_FUTURES || bound.variant == VARIANT_OPTIONS) {
                            WarrantData base = new WarrantData();
                            if (bound.tradeBlock != null) {
                                TradeBlock trade = (bound.tradeBlock);
                                // The theoretical price is scaled by 10^extraA, and the
                                // Integer.MIN_VALUE marker becomes NaN. For example, 95050 with
                                // extraA 2 gives 950.50.
                                double underlyingPrice = (trade.theoreticalPrice == Integer.MIN_VALUE) ? Double.NaN : (trade.theoreticalPrice) / Math.pow(10.0, bound.extraA);
                                double marketPrice = QuoteValueExtractor.extractPrice(bound);
                                // basis is NaN when either price is missing or the market price is
                                // exactly 0; otherwise it is the market price minus the underlying
                                // price.
                                double basis = (Double.isNaN(marketPrice) || Double.isNaN(underlyingPrice) || marketPrice == 0.0) ? Double.NaN : marketPrice - underlyingPrice;
                                base.basis = basis;
                            }
                            if (bound.variant == VARIANT_OPTIONS && bound.tradeBlock != null) {
                                double marketPrice = QuoteValueExtractor.extractPrice(bound);
                                TradeBlock trade = (bound.tradeBlock);
                                double underlyingPrice = trade.theoreticalPrice == Integer.MIN_VALUE ? Double.NaN : trade.theoreticalPrice / Math.pow(10.0, bound.extraA);
                                // lots comes from the trade block's prevSettlement field and
                                // multiplies the gearing below.
                                int lots = trade.prevSettlement;
                                // The result is NaN when either price is missing and 0 when the
                                // market price is 0. For example, lots 200, underlying 950.5 and
                                // market 10 give 200*950.5/10/100 = 190.1.
                                double effectiveGearing = (Double.isNaN(underlyingPrice) || Double.isNaN(marketPrice)) ? Double.NaN : (marketPrice == 0.0 ? 0 : lots * underlyingPrice / marketPrice / 100.0);
                                double changeRatio = 1.0;
                                // Without an order block, only basis (set above) is filled for
                                // options.
                                if (bound.orderBlock != null) {
                                    QuoteInfo order = (bound.orderBlock);
                                    // callOrPut is +1 when the halted flag is set and -1
                                    // otherwise. It plays the same role as sign in the warrant
                                    // formulas.
                                    int callOrPut = order.halted ? 1 : -1;
                                    double premium = order.priority / 100;
                                    // changeRatio is fixed at 1.0 for options, so the intrinsic
                                    // value is just max(0, callOrPut * (underlying - premium)), or
                                    // NaN when the underlying is missing.
                                    double intrinsicValue = Double.isNaN(underlyingPrice) ? Double.NaN : Math.max(0, callOrPut * (underlyingPrice - premium)) * changeRatio;
                                    // With premium 900, market 10 and callOrPut 1 the break-even
                                    // is 910; with callOrPut -1 it is 890.
                                    double breakEvenPrice = premium + marketPrice * callOrPut;
                                    // Gives NaN when the underlying is missing and 0 when it is
                                    // exactly 0, so the division by underlyingPrice never sees
                                    // zero.
                                    double allInPremium = Double.isNaN(underlyingPrice) ? Double.NaN : (underlyingPrice == 0.0 ? 0.0 : ((premium - underlyingPrice) * callOrPut + marketPrice) * 100.0 / underlyingPrice);
                                    // gearingRatio stays NaN unless both prices are known, is 0
                                    // when the market price is 0, and otherwise is underlying /
                                    // market, for example 950.5 / 10 = 95.05.
                                    double gearingRatio = Double.NaN;
                                    if (!Double.isNaN(underlyingPrice) && !Double.isNaN(marketPrice)) {
                                        gearingRatio = 0.0;
                                        if (marketPrice != 0.0) {
                                            gearingRatio = underlyingPrice / marketPrice;
                                        }
                                    }
                                    double impliedVolatility = 1;
                                    base.effectiveGearing = effectiveGearing;
                                    base.intrinsicValue = intrinsicValue;
                                    base.breakEvenPrice = breakEvenPrice;
                                    base.allInPremium = allInPremium;
                                    base.gearingRatio = gearingRatio;
                                    base.impliedVolatility = impliedVolatility;
                                }
                            }
                            warrantData = base;
                        }

                        // These views are looked up again on every refresh because the more-detail
                        // layout in place depends on the variant. An id may be absent from the
                        // current layout, which is why several of these are null-checked before
                        // use.
                        TextView symbolAvgBuy = detailHolder.findTextView(R.id.rt_quote_symbol_avg_buy_value);
                        TextView symbolAvgSell = detailHolder.findTextView(R.id.rt_quote_symbol_avg_sell_value);
                        TextView symbolPClose = detailHolder.findTextView(R.id.rt_quote_symbol_p_close_value);
                        TextView symbol52wHigh = detailHolder.findTextView(R.id.rt_quote_symbol_52w_high_value);
                        TextView symbol52wLow = detailHolder.findTextView(R.id.rt_quote_symbol_52w_low_value);
                        TextView symbolOpen0 = detailHolder.findTextView(R.id.rt_quote_symbol_open0_value);
                        TextView symbolOpen1 = detailHolder.findTextView(R.id.rt_quote_symbol_open1_value);
                        TextView symbolOpen2 = detailHolder.findTextView(R.id.rt_quote_symbol_open2_value);
                        TextView symbolImpVol = detailHolder.findTextView(R.id.rt_quote_symbol_imp_vol_value);
                        switch (bound.variant) {
                            case VARIANT_EQUITY: {
                                // The average buy cell shows the trade block's bidPrice divided by
                                // binder.scale, styled from the raw integer. An invalid integer
                                // clears the text, and a change from the previous packet makes the
                                // cell blink.
                                if (binder.current.tradeBlock != null) {
                                    if (InstrumentQuoteBinder.isValidInt(binder.current.tradeBlock.bidPrice)) {
                                        symbolAvgBuy.setText(binder.integerFormat.format(binder.current.tradeBlock.bidPrice / binder.scale));
                                        binder.applyPriceStyle(symbolAvgBuy, binder.current.tradeBlock.bidPrice);
                                    } else {
                                        symbolAvgBuy.setText("");
                                    }
                                    if (binder.previous.tradeBlock.bidPrice != binder.current.tradeBlock.bidPrice) {
                                        binder.flasher.addBlinkView(symbolAvgBuy);
                                    }
                                }
                                if (binder.current.tradeBlock != null) {
                                    if (InstrumentQuoteBinder.isValidInt(binder.current.tradeBlock.askPrice)) {
                                        symbolAvgSell.setText(binder.integerFormat.format(binder.current.tradeBlock.askPrice / binder.scale));
                                        binder.applyPriceStyle(symbolAvgSell, binder.current.tradeBlock.askPrice);
                                    } else {
                                        symbolAvgSell.setText("");
                                    }
                                    if (binder.previous.tradeBlock.askPrice != binder.current.tradeBlock.askPrice) {
                                        binder.flasher.addBlinkView(symbolAvgSell);
                                    }
                                }
                                if (binder.current.variant != VARIANT_INDEX) {
                                    if (binder.current.orderBlock != null) {
                                        // The 52-week high comes from orderBlock.highPrice divided
                                        // by binder.scale. If orderBlock is null, the cell keeps
                                        // its old text.
                                        if (InstrumentQuoteBinder.isValidInt(binder.current.orderBlock.highPrice)) {
                                            symbol52wHigh.setText(binder.integerFormat.format(binder.current.orderBlock.highPrice / binder.scale));
                                            binder.applyPriceStyle(symbol52wHigh, binder.current.orderBlock.highPrice);
                                        } else {
                                            symbol52wHigh.setText("");
                                        }
                                    }
                                } else {
                                    symbol52wHigh.setText("");
                                }
                                if (binder.current.variant != VARIANT_INDEX) {
                                    if (binder.current.orderBlock != null) {
                                        if (InstrumentQuoteBinder.isValidInt(binder.current.orderBlock.lowPrice)) {
                                            // When priceBlock is null, the 52-week low cell is
                                            // left as it was, even though a valid low exists.
                                            if (binder.current.priceBlock != null) {
                                                // Fall back to the price block's low when no 52 week low is set
                                                if (binder.current.orderBlock.lowPrice == 0 && InstrumentQuoteBinder.isValidInt(binder.current.priceBlock.lowPrice)) {
                                                    // This writes into the packet itself, so anything
                                                    // that reads binder.current.orderBlock.lowPrice
                                                    // later sees the substituted price-block value
                                                    // instead of 0.
                                                    binder.current.orderBlock.lowPrice = binder.current.priceBlock.lowPrice;
                                                }
                                                symbol52wLow.setText(binder.integerFormat.format(binder.current.orderBlock.lowPrice / binder.scale));
                                                binder.applyPriceStyle(symbol52wLow, binder.current.orderBlock.lowPrice);
                                            }
                                        } else {
                                            symbol52wLow.setText("");
                                        }
                                    }
                                } else {
                                    symbol52wLow.setText("");
                                }
                                // Equities fill P.Close, Open1 and Open2 here. Open0 is filled
                                // only in the futures and options branches.
                                detailHolder.quoteData.showLastTradePrice(symbolPClose);
                                detailHolder.quoteData.showDayHigh(symbolOpen1);
                                detailHolder.quoteData.showDayLow(symbolOpen2);
                                TextView marketStatusView = detailHolder.findTextView(R.id.rt_quote_symbol_market_status_value);
                                // The market status cell shows the trade block's tradeTime text as
                                // it is, and only when that view exists in the current layout.
                                if (binder.current.tradeBlock != null && marketStatusView != null) {
                                    marketStatusView.setText(binder.current.tradeBlock.tradeTime);
                                }
                                // Each subVariant fills the ids that its own more-detail layout
                                // contains, and an unmatched subVariant fills nothing extra.
                                switch (bound.subVariant) {
                                    case SUBVARIANT_EQUITY:
                                    case SUBVARIANT_ORDINARY:
                                        // EPS, P/E, yield and P/BV are all filled through the
                                        // binder's status helpers; the first one takes an explicit
                                        // byte argument of 1.
                                        detailHolder.quoteData.showStatus((byte) 1, detailHolder.findTextView(R.id.rt_quote_symbol_eps_value));
                                        detailHolder.quoteData.showStatusOne(detailHolder.findTextView(R.id.rt_quote_symbol_pe_value));
                                        detailHolder.quoteData.showStatusThree(detailHolder.findTextView(R.id.rt_quote_symbol_yeild_value));
                                        detailHolder.quoteData.showStatusTwo(detailHolder.findTextView(R.id.rt_quote_symbol_pbv_value));
                                        break;
                                    case SUBVARIANT_WARRANT: {
                                        detailHolder.quoteData.showPercent(detailHolder.findTextView(R.id.rt_quote_symbol_theo_price_value));
                                        TextView exerciseRatioView = detailHolder.findTextView(R.id.rt_quote_symbol_exercise_ratio_value);
                                        // The exercise ratio cell shows the raw market string, the
                                        // same "a:b" text parsed into changeRatio above.
                                        if (exerciseRatioView != null && binder.current.orderBlock != null && binder.current.orderBlock.market != null) {
                                            exerciseRatioView.setText(binder.current.orderBlock.market);
                                        }
                                        detailHolder.quoteData.showSecondaryName(detailHolder.findTextView(R.id.rt_quote_symbol_exercise_date_value));
                                        detailHolder.quoteData.showProjectedVolume(detailHolder.findTextView(R.id.rt_quote_symbol_exercise_price_value));
                                        // warrantData is null when either block was missing, and
                                        // then the intrinsic value and status cells keep their
                                        // previous text.
                                        if (warrantData != null) {
                                            if (Double.isNaN(warrantData.intrinsicValue)) {
                                                detailHolder.findTextView(R.id.rt_quote_symbol_instrinsic_val_value).setText("N/A");
                                            } else {
                                                detailHolder.quoteData.showDecimal(detailHolder.findTextView(R.id.rt_quote_symbol_instrinsic_val_value), warrantData.intrinsicValue);
                                            }
                                            detailHolder.findTextView(R.id.rt_quote_symbol_status_value).setText(warrantData.warrantStatus);

                                        }
                                        break;
                                    }
                                    case SUBVARIANT_DW: {
                                        // Implied volatility for DW is the trade block's askVolume
                                        // in hundredths. For example, 3250 is formatted by
                                        // ratioFormat as 32.5, and an invalid value clears the
                                        // cell.
                                        if (symbolImpVol != null) {
                                            if (binder.current.tradeBlock != null && InstrumentQuoteBinder.isValidInt(binder.current.tradeBlock.askVolume)) {
                                                symbolImpVol.setText(binder.ratioFormat.format(binder.current.tradeBlock.askVolume / 100.0));
                                            } else {
                                                symbolImpVol.setText("");
                                            }
                                        }
                                        detailHolder.quoteData.showPercent(detailHolder.findTextView(R.id.rt_quote_symbol_theo_price_value));
                                        TextView lastTradeView = detailHolder.findTextView(R.id.rt_quote_symbol_last_trade_value);
                                        // The last trade cell shows orderBlock.boardGroup as it
                                        // is, and only when that string is non-null.
                                        if (lastTradeView != null && binder.current.orderBlock != null && binder.current.orderBlock.boardGroup != null) {
                                            lastTradeView.setText(binder.current.orderBlock.boardGroup);
                                        }
                                        TextView ratioMultiplierView = detailHolder.findTextView(R.id.rt_quote_symbol_exercise_ratio_multiplier_value);
                                        if (ratioMultiplierView != null) {
                                            // This follows the same rule as the ratio override
                                            // above. Sector "I" shows bidCount / 100000 with five
                                            // decimals in Locale.US, for example 50000 gives
                                            // "0.50000". Other sectors show the raw market string,
                                            // or an empty cell when there is none.
                                            if (binder.current.orderBlock != null && "I".equalsIgnoreCase(binder.current.orderBlock.sector)) {
                                                ratioMultiplierView.setText(String.format(Locale.US, "%.5f", binder.current.orderBlock.bidCount / Math.pow(10.0, 5.0)));
                                            } else if (binder.current.orderBlock != null && binder.current.orderBlock.market != null) {
                                                ratioMultiplierView.setText(binder.current.orderBlock.market);
                                            } else {
                                                ratioMultiplierView.setText("");
                                            }
                                        }
                                        detailHolder.quoteData.showSecondaryName(detailHolder.findTextView(R.id.rt_quote_symbol_maturity_date_value));
                                        TextView daysView = detailHolder.findTextView(R.id.rt_quote_symbol_to_last_trade_value);
                                        // offerCount is shown with a suffix, and only counts above
                                        // 1 take the plural string. For example, 5 gives "5 " plus
                                        // the days string, while 0 and 1 take the singular day
                                        // string.
                                        if (binder.current.orderBlock != null) {
                                            String day = daysView.getContext().getString(R.string.day);
                                            String suffix = " "
                                                    .concat(String.valueOf(binder.current.orderBlock.offerCount > 1
                                                    ? daysView.getContext().getString(R.string.days) : day));
                                            daysView.setText(binder.integerFormat.format(binder.current.orderBlock.offerCount) + suffix);
                                        }
                                        detailHolder.quoteData.showProjectedVolume(detailHolder.findTextView(R.id.rt_quote_symbol_exercise_price_value));
                                        // The header text follows the same sector "I" test as the
                                        // value cell above, so the label and the value always
                                        // describe the same quantity.
                                        TextView ratioHeaderView = detailHolder.findTextView(R.id.rt_quote_symbol_exercise_ratio_multiplier);
                                        if (ratioHeaderView != null) {
                                            if (binder.current.orderBlock != null && "I".equalsIgnoreCase(binder.current.orderBlock.sector)) {
                                                ratioHeaderView.setText(R.string.quote_multiplier);
                                            } else {
                                                ratioHeaderView.setText(R.string.quote_excerise_ratio);
                                            }
                                        }
                                        if (warrantData != null) {
                                            if (Double.isNaN(warrantData.intrinsicValue)) {
                                                detailHolder.findTextView(R.id.rt_quote_symbol_instrinsic_val_value).setText("N/A");
                                            } else {
                                                detailHolder.quoteData.showDecimal(detailHolder.findTextView(R.id.rt_quote_symbol_instrinsic_val_value), warrantData.intrinsicValue);
                                            }
                                            detailHolder.findTextView(R.id.rt_quote_symbol_status_value).setText(warrantData.warrantStatus);
                                        }
                                        break;
                                    }
                                    case SUBVARIANT_ETF: {
                                        // iNAV is tradeBlock.tradeCount divided by 10000, for
                                        // example 123456 gives 12.3456 before ratioFormat
                                        // formatting. It is written when the view exists and
                                        // orderBlock is non-null.
                                        TextView inavView = detailHolder.findTextView(R.id.rt_quote_symbol_inav_value);
                                        if (inavView != null && binder.current.orderBlock != null) {
                                            inavView.setText(binder.ratioFormat.format(binder.current.tradeBlock.tradeCount / 10000.0));
                                        }
                                        TextView aumView = detailHolder.findTextView(R.id.rt_quote_symbol_aum_size_value);
                                        if (aumView != null && binder.current.orderBlock != null) {
                                            // AUM size is orderBlock.marketCap divided by
                                            // binder.scale, and an invalid marketCap clears the
                                            // cell.
                                            if (InstrumentQuoteBinder.isValidInt(binder.current.orderBlock.marketCap)) {
                                                aumView.setText(binder.integerFormat.format(binder.current.orderBlock.marketCap / binder.scale));
                                            } else {
                                                aumView.setText("");
                                            }
                                        }
                                        break;
                                    }
                                    case SUBVARIANT_DR: {
                                        TextView companyView = detailHolder.findTextView(R.id.rt_quote_symbol_underlying_company_value);
                                        // A new listener is created on every refresh. Its url is
                                        // filled, and the listener attached, only when
                                        // securityType is non-empty.
                                        QuoteInfoViewHolder.UrlClickListener urlListener = detailHolder.new UrlClickListener();
                                        if (companyView != null) {
                                            // A company name with a non-empty securityType becomes
                                            // clickable and takes the buttonText theme color.
                                            // Without one, the click listener is removed and the
                                            // default text color is restored.
                                            if (binder.current.orderBlock != null && binder.current.orderBlock.industry != null) {
                                                companyView.setText(binder.current.orderBlock.industry);
                                                if (binder.current.orderBlock.securityType != null && binder.current.orderBlock.securityType.length() > 0) {
                                                    urlListener.url = binder.current.orderBlock.securityType;
                                                    companyView.setOnClickListener(urlListener);
                                                    if (companyView instanceof StreamingTextView) {
                                                        ((StreamingTextView) companyView)
                                                                .setDefaultColor(ThemeManager.ThemeColorKey.buttonText.toString());
                                                    }
                                                } else {
                                                    companyView.setOnClickListener(null);
                                                    if (companyView instanceof StreamingTextView) {
                                                        ((StreamingTextView) companyView)
                                                                .setDefaultColor(ThemeManager.ComponentColorKey.defaultText.toString());
                                                    }
                                                }
                                            } else {
                                                // When there is no industry text, only the text is
                                                // cleared; any listener or color from an earlier
                                                // bind stays on the view.
                                                companyView.setText("");
                                            }
                                        }
                                        TextView exchangeView = detailHolder.findTextView(R.id.rt_quote_symbol_underlying_exchange_value);
                                        // The underlying exchange cell shows orderBlock.tickSize
                                        // as it is, and is left unchanged when that string is
                                        // null.
                                        if (exchangeView != null && binder.current.orderBlock != null && binder.current.orderBlock.tickSize != null) {
                                            exchangeView.setText(binder.current.orderBlock.tickSize);
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                break;
                            }
                            // Futures fill the open, high and low cells, the underlying nominal,
                            // the description and percent cells, and P.Close, all through the
                            // binder's helpers.
                            case VARIANT_FUTURES:
                                detailHolder.quoteData.showDayOpen(symbolOpen0);
                                detailHolder.quoteData.showDayHigh(symbolOpen1);
                                detailHolder.quoteData.showDayLow(symbolOpen2);
                                detailHolder.quoteData.showNominal(detailHolder.findTextView(R.id.rt_quote_symbol_underlying_value));
                                detailHolder.quoteData.showDescription(detailHolder.findTextView(R.id.rt_quote_symbol_last_trade_value));
                                detailHolder.quoteData.showPercent(detailHolder.findTextView(R.id.rt_quote_symbol_theo_price_value));
                                detailHolder.quoteData.showLastTradePrice(symbolPClose);
                                // For futures warrantData is never null here, so basis is always
                                // passed; it may be NaN when a price was missing or the market
                                // price was 0.
                                if (warrantData != null)
                                    detailHolder.quoteData.showValueIfSet(detailHolder.findTextView(R.id.rt_quote_symbol_basis_value), warrantData.basis);
                                break;
                            case VARIANT_OPTIONS:
                                detailHolder.quoteData.showDayOpen(symbolOpen0);
                                detailHolder.quoteData.showDayHigh(symbolOpen1);
                                detailHolder.quoteData.showDayLow(symbolOpen2);
                                detailHolder.quoteData.showNominal(detailHolder.findTextView(R.id.rt_quote_symbol_underlying_value));
                                // Options read implied volatility from dealCount in hundredths,
                                // for example 2575 gives 25.75, and clear the cell when the value
                                // is invalid or the trade block is missing.
                                if (symbolImpVol != null) {
                                    if (binder.current.tradeBlock != null && InstrumentQuoteBinder.isValidInt(binder.current.tradeBlock.dealCount)) {
                                        symbolImpVol.setText(binder.ratioFormat.format(binder.current.tradeBlock.dealCount / 100.0));
                                    } else {
                                        symbolImpVol.setText("");
                                    }
                                }
                                detailHolder.quoteData.showDescription(detailHolder.findTextView(R.id.rt_quote_symbol_last_trade_value));
                                detailHolder.quoteData.showPercent(detailHolder.findTextView(R.id.rt_quote_symbol_theo_price_value));
                                detailHolder.quoteData.showLastTradePrice(symbolPClose);
                                // Unlike the warrant and DW branches, a NaN intrinsic value is
                                // handed to showDecimal as it is instead of being replaced by
                                // "N/A".
                                if (warrantData != null) {
                                    detailHolder.quoteData.showDecimal(detailHolder.findTextView(R.id.rt_quote_symbol_instrinsic_val_value), warrantData.intrinsicValue);
                                    detailHolder.quoteData.showValueIfSet(detailHolder.findTextView(R.id.rt_quote_symbol_basis_value), warrantData.basis);
                                }
                                break;
                            default:
                                break;

                        }

                        // Every non-index variant fills the dynamic cell from the summary block.
                        // Index quotes instead reuse the cells for market cap, yield, P/E and
                        // P/BV.
                        if (VARIANT_INDEX != bound.variant) {
                            // For equities the projection cell is hidden first, and only summary
                            // sides 1, 5, 11 and 3 turn it back on with the projected volume.
                            // Futures and options leave its visibility as set earlier.
                            if (VARIANT_EQUITY == bound.variant)
                                detailHolder.setProjectVisible(false);
                            long dynamicVal = 0;
                            // The side code chooses which field becomes the dynamic value. Any
                            // side not listed yields Integer.MIN_VALUE, the same missing marker
                            // this method checks elsewhere.
                            switch (bound.summaryBlock.side) {
                                case 1:
                                case 5:
                                case 11:
                                    dynamicVal = bound.summaryBlock.volume;
                                    if (VARIANT_EQUITY == bound.variant) {
                                        detailHolder.quoteData.showProjectedVolume(detailHolder.projectValue);
                                        detailHolder.setProjectVisible(true);
                                    }
                                    break;
                                case 2:
                                case 12:
                                    dynamicVal = bound.summaryBlock.bidOrders;
                                    break;
                                case 4:
                                    dynamicVal = bound.summaryBlock.offerOrders;
                                    break;
                                // Side 3 shows the summary level for non-equity variants, but for
                                // equities it shows the volume plus the projected volume, like
                                // sides 1, 5 and 11.
                                case 3:
                                    dynamicVal = bound.summaryBlock.level;
                                    if (VARIANT_EQUITY == bound.variant) {
                                        dynamicVal = bound.summaryBlock.volume;
                                        detailHolder.quoteData.showProjectedVolume(detailHolder.projectValue);
                                        detailHolder.setProjectVisible(true);
                                    }
                                    break;
                                case 9:
                                    dynamicVal = bound.summaryBlock.orderCount;
                                    break;
                                case 6:
                                    // Sides 6, 8 and 7 read the trade block and price block
                                    // directly, without the null checks used elsewhere in this
                                    // method.
                                    dynamicVal = bound.tradeBlock.tradeCount;
                                    break;
                                case 10:
                                    dynamicVal = bound.summaryBlock.quantity;
                                    break;
                                case 8:
                                    dynamicVal = bound.priceBlock.openPrice;
                                    break;
                                case 7:
                                    dynamicVal = bound.tradeBlock.openInterest;
                                    break;
                                default:
                                    dynamicVal = Integer.MIN_VALUE;
                                    break;
                            }
                            // The dynamic label text comes from ActionNames for the same side
                            // code, so the label and the value always match.
                            String dynamicTitle = ActionNames.nameOf(bound.summaryBlock.side);
                            if (detailHolder.dynamicLabel != null)
                                detailHolder.dynamicLabel.setText(dynamicTitle);
                            // Side 7 is formatted here with extraB decimals instead of through
                            // showScaledValue. For example, openInterest 123456 with extraB 2
                            // shows "1,234.56" in the default locale's grouping.
                            if (bound.summaryBlock.side == 7) {
                                TextView dynamicValue = detailHolder.dynamicValue;
                                double openInterest = dynamicVal;
                                byte decimals = bound.extraB;
                                // The long value was widened to double, so this missing check
                                // works on the double; a missing value clears the text.
                                if (InstrumentQuoteBinder.isMissingDouble(openInterest)) {
                                    dynamicValue.setText("");
                                } else {
                                    double scaled = openInterest / Math.pow(10.0, decimals);
                                    DecimalFormat format = new DecimalFormat();
                                    format.setGroupingSize(3);
                                    format.setMinimumFractionDigits(decimals);
                                    format.setMaximumFractionDigits(decimals);
                                    dynamicValue.setText(format.format(scaled));
                                    // The style is chosen from the unscaled value cast back to
                                    // int.
                                    binder.applyPriceStyle(dynamicValue, (int) openInterest);
                                }
                            } else {
                                // Every other side goes through the binder's scaled display,
                                // including the Integer.MIN_VALUE given to unknown sides.
                                detailHolder.quoteData.showScaledValue(detailHolder.dynamicValue, (double) dynamicVal);
                            }
                        } else {
                            // For index quotes these writes replace what the earlier four-cell
                            // block put into high, ceiling, low and floor, so the cells match the
                            // index labels set above.
                            detailHolder.quoteData.showBestBid(detailHolder.high);
                            detailHolder.quoteData.showBestAsk(detailHolder.ceiling);
                            TextView low = detailHolder.low;
                            // The market cap is divided by binder.millionScale and formatted with
                            // ratioFormat. An invalid value leaves the previous text in place,
                            // though the blink check below still runs.
                            if (InstrumentQuoteBinder.isValidInt(binder.current.orderBlock.marketCap)) {
                                low.setText(binder.ratioFormat.format(binder.current.orderBlock.marketCap / binder.millionScale));
                                InstrumentQuoteBinder.resetStyle(low);
                            }
                            if (binder.previous.orderBlock.marketCap != binder.current.orderBlock.marketCap) {
                                binder.flasher.addBlinkView(low);
                            }
                            detailHolder.quoteData.showStatusThree(detailHolder.floor);
                            detailHolder.quoteData.showStatusOne(detailHolder.dynamicValue);
                            detailHolder.quoteData.showStatusTwo(detailHolder.projectValue);
                        }

                        // This must come after every addBlinkView call in this refresh, because it
                        // starts the blink for all views collected so far.
                        detailHolder.quoteData.flasher.start();

                        // Runs last, after every value for this refresh has been written through
                        // the binder.
                        detailHolder.quoteData.commitPending();
                    }
                }
                break;
            }
            // The bid/offer row refreshes only when getQuoteTime() differs from the holder's
            // stored value. Both exits use return, which ends onBindViewHolder, and nothing
            // follows the switch, so it has the same effect as break.
            case COL_BIDOFFER: {
                QuoteBidOfferViewHolder bidOfferHolder = (QuoteBidOfferViewHolder) holder;
                QuoteState data = quoteModel;
                Packet current = data.quoteInfo;
                // Do nothing in no data
                if (current == null)
                    return;

                long duration = data.getQuoteTime();
                if (duration != bidOfferHolder.lastSequence) {
                    bidOfferHolder.lastSequence = duration;
                } else {
                    return;
                }

                // The holder draws the whole bid/offer ladder from the current packet.
                bidOfferHolder.updateBidOffer(current);
                break;
            }
            case COL_INTRADAY_CHART:

                QuoteIntradayChartViewHolder intradayChartViewHolder = (QuoteIntradayChartViewHolder) holder;
                QuoteState graphData = quoteModel;
                // 0: no data, 1: chart data still loading, 2: chart data ready
                int loadStage = 2;
                // For example, the symbol "ABC" with no price info gives stage 1, "ABC" with price
                // info gives stage 2, and a null or empty symbol gives stage 0.
                if (graphData.getSymbol() != null && !graphData.getSymbol().isEmpty()) {
                    if (!graphData.getSymbol().isEmpty() && graphData.getPriceInfo() == null) {
                        loadStage = 1;
                    }
                } else {
                    loadStage = 0;
                }

                if (loadStage == 0) {
                    intradayChartViewHolder.areaGraphLoading.setVisibility(View.GONE);
                    break;
                }

                if (loadStage == 1) {
                    intradayChartViewHolder.areaGraphLoading.setVisibility(View.VISIBLE);
                    // In the loading stage the graph is only redrawn, and lastUpdateTime moves to
                    // the current open time. Stage 2 then reloads data only if getOpenTime() has
                    // changed since this point.
                    if (graphData.getOpenTime() != intradayChartViewHolder.lastUpdateTime) {
                        intradayChartViewHolder.areaGraph.invalidate();
                        intradayChartViewHolder.lastUpdateTime = graphData.getOpenTime();
                    }
                    break;
                }

                intradayChartViewHolder.areaGraphLoading.setVisibility(View.GONE);
                if (graphData.getOpenTime() != intradayChartViewHolder.lastUpdateTime) {
                    // The chart model is reset before new data is set, so points from an earlier
                    // snapshot or symbol are not mixed in. invalidate then forces the redraw.
                    intradayChartViewHolder.areaGraph.chartModel.reset();
                    intradayChartViewHolder.areaGraph.setSingleSymbolChartData(graphData.getPriceInfo());
                    intradayChartViewHolder.areaGraph.invalidate();
                    intradayChartViewHolder.lastUpdateTime = graphData.getOpenTime();
                }

                break;
            case COL_VOLUME_BY_PRICE:
                QuoteVolumeByPriceViewHolder volumeByPriceViewHolder = (QuoteVolumeByPriceViewHolder) holder;
                QuoteState tickData = quoteModel;
                // lastUpdateTime is stored before the null check, so a snapshot without volume
                // info shows the no-data text once and is not checked again until getLowTime()
                // changes.
                if (tickData.getLowTime() != volumeByPriceViewHolder.lastUpdateTime) {
                    volumeByPriceViewHolder.lastUpdateTime = tickData.getLowTime();

                    if (tickData.getVolumeInfo() == null) {
                        volumeByPriceViewHolder.volumeByPriceChart.setVisibility(View.GONE);
                        volumeByPriceViewHolder.textNoData.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        volumeByPriceViewHolder.volumeByPriceChart.setVisibility(View.VISIBLE);
                        volumeByPriceViewHolder.textNoData.setVisibility(View.GONE);
                    }
                    volumeByPriceViewHolder.volumeByPriceChart.setData(tickData.getVolumeInfo());
                }
                break;
            case COL_VOLUME_BY_DATE:
                QuoteVolumeByDateViewHolder volumeHolder = (QuoteVolumeByDateViewHolder) holder;
                SyncFlags syncHolder = quoteModel.flags;
                // This row has no timestamp gate: every bind sets visibility from flags.isReady(),
                // and the close column header reads "Settle" when connected and "Close" otherwise.
                if (syncHolder.isReady()) {
                    String closing = syncHolder.connected ? "Settle" : "Close";
                    volumeHolder.textClose.setText(closing);
                    volumeHolder.groupData.setVisibility(View.VISIBLE);
                    volumeHolder.textNoData.setVisibility(View.GONE);
                } else {
                    volumeHolder.groupData.setVisibility(View.GONE);
                    volumeHolder.textNoData.setVisibility(View.VISIBLE);
                }
                break;
            case COL_PERCENT_BUYSELL:

                QuotePercentBuySellViewHolder buyVsSellViewHolder = (QuotePercentBuySellViewHolder) holder;
                QuoteState tradeDate = quoteModel;
                StockInfoMessage tradeInfo = tradeDate.tradeInfo;
                // Do nothing in no data
                if (tradeInfo == null)
                    return;

                // As with the bid/offer row, the refresh runs only when getUpdateTime() differs
                // from the holder's stored value. The early returns end onBindViewHolder.
                long durations = tradeDate.getUpdateTime();
                if (durations != buyVsSellViewHolder.lastUpdateTime) {
                    buyVsSellViewHolder.lastUpdateTime = durations;
                } else {
                    return;
                }

                // All nine bars (buy, sell and non-side for symbol, sector and market) are reset
                // before any new text or width is applied.
                buyVsSellViewHolder.resetPercentBar(R.id.rt_quote_symbol_percent_buy_value);

                buyVsSellViewHolder.resetPercentBar(R.id.rt_quote_sector_percent_buy_value);

                buyVsSellViewHolder.resetPercentBar(R.id.rt_quote_market_percent_buy_value);

                buyVsSellViewHolder.resetPercentBar(R.id.rt_quote_symbol_percent_sell_value);

                buyVsSellViewHolder.resetPercentBar(R.id.rt_quote_sector_percent_sell_value);

                buyVsSellViewHolder.resetPercentBar(R.id.rt_quote_market_percent_sell_value);

                buyVsSellViewHolder.resetPercentBar(R.id.rt_quote_symbol_percent_non_side_value);

                buyVsSellViewHolder.resetPercentBar(R.id.rt_quote_market_percent_non_side_value);

                buyVsSellViewHolder.resetPercentBar(R.id.rt_quote_sector_percent_non_side_value);


                buyVsSellViewHolder.setPercentTextUnlessZero(R.id.rt_quote_symbol_bs_volume, tradeInfo.symbol);
                buyVsSellViewHolder.setPercentTextUnlessZero(R.id.rt_quote_sector_bs_volume, tradeInfo.marketName);

                // The symbol row shows openVolume and highVolume, the sector row bidTotal and
                // askTotal, and the market row totalVolume and totalValue, each turned into text
                // by toStringOrEmpty.
                buyVsSellViewHolder.setPercentText(R.id.rt_quote_symbol_buy_volume_value, TextUtil.toStringOrEmpty(tradeInfo.openVolume));
                buyVsSellViewHolder.setPercentText(R.id.rt_quote_symbol_sell_volume_value, TextUtil.toStringOrEmpty(tradeInfo.highVolume));
                buyVsSellViewHolder.setPercentText(R.id.rt_quote_sector_buy_volume_value, TextUtil.toStringOrEmpty(tradeInfo.bidTotal));
                buyVsSellViewHolder.setPercentText(R.id.rt_quote_sector_sell_volume_value, TextUtil.toStringOrEmpty(tradeInfo.askTotal));


                buyVsSellViewHolder.setPercentText(R.id.rt_quote_market_buy_volume_value, TextUtil.toStringOrEmpty(tradeInfo.totalVolume));
                buyVsSellViewHolder.setPercentText(R.id.rt_quote_market_sell_volume_value, TextUtil.toStringOrEmpty(tradeInfo.totalValue));

                buyVsSellViewHolder.builder.start();

                // The percent labels use the same value pairs as the bar widths set below: bidFlag
                // and askFlag for the symbol, flagA and flagB for the sector, codeA and codeB for
                // the market.
                buyVsSellViewHolder.setPercentTextUnlessZero(R.id.rt_quote_symbol_percent_buy_value, buyVsSellViewHolder.formatBuy(tradeInfo.bidFlag));
                buyVsSellViewHolder.setPercentTextUnlessZero(R.id.rt_quote_symbol_percent_sell_value, buyVsSellViewHolder.formatSell(tradeInfo.askFlag));

                buyVsSellViewHolder.setPercentTextUnlessZero(R.id.rt_quote_sector_percent_buy_value, buyVsSellViewHolder.formatBuy(tradeInfo.flagA));
                buyVsSellViewHolder.setPercentTextUnlessZero(R.id.rt_quote_sector_percent_sell_value, buyVsSellViewHolder.formatSell(tradeInfo.flagB));

                buyVsSellViewHolder.setPercentTextUnlessZero(R.id.rt_quote_market_percent_buy_value, buyVsSellViewHolder.formatBuy(tradeInfo.codeA));
                buyVsSellViewHolder.setPercentTextUnlessZero(R.id.rt_quote_market_percent_sell_value, buyVsSellViewHolder.formatSell(tradeInfo.codeB));

                buyVsSellViewHolder.setPercentBarWidth(buyVsSellViewHolder.symbol_percent_buy_value, tradeInfo.bidFlag);
                buyVsSellViewHolder.setPercentBarWidth(buyVsSellViewHolder.symbol_percent_sell_value, tradeInfo.askFlag);
                buyVsSellViewHolder.setPercentBarWidth(buyVsSellViewHolder.symbol_percent_non_side_value, tradeInfo.tradeFlag);

                // When all three symbol values are zero, the buy and sell bars are both given
                // 1.0F, so the row is not drawn with every bar at zero width.
                if (tradeInfo.bidFlag == 0 && tradeInfo.askFlag == 0 && tradeInfo.tradeFlag == 0) {
                    buyVsSellViewHolder.setPercentBarWidth(buyVsSellViewHolder.symbol_percent_buy_value, 1.0F);
                    buyVsSellViewHolder.setPercentBarWidth(buyVsSellViewHolder.symbol_percent_sell_value, 1.0F);

                }
                buyVsSellViewHolder.setPercentBarWidth(buyVsSellViewHolder.sector_percent_buy_value, tradeInfo.flagA);
                buyVsSellViewHolder.setPercentBarWidth(buyVsSellViewHolder.sector_percent_sell_value, tradeInfo.flagB);
                buyVsSellViewHolder.setPercentBarWidth(buyVsSellViewHolder.sector_percent_non_side_value, tradeInfo.flagC);

                // The sector fallback tests flagA, flagB and buyTotal; when all three are zero,
                // the buy and sell bars get 1.0F.
                if (tradeInfo.flagA == 0 && tradeInfo.flagB == 0 && tradeInfo.buyTotal == 0) {
                    buyVsSellViewHolder.setPercentBarWidth(buyVsSellViewHolder.sector_percent_buy_value, 1.0F);
                    buyVsSellViewHolder.setPercentBarWidth(buyVsSellViewHolder.sector_percent_sell_value, 1.0F);
                }
                buyVsSellViewHolder.setPercentBarWidth(buyVsSellViewHolder.market_percent_buy_value, tradeInfo.codeA);
                buyVsSellViewHolder.setPercentBarWidth(buyVsSellViewHolder.market_percent_sell_value, tradeInfo.codeB);
                buyVsSellViewHolder.setPercentBarWidth(buyVsSellViewHolder.market_percent_non_side_value, tradeInfo.codeC);

                // The market fallback tests codeA, codeB and maxValue in the same way.
                if (tradeInfo.codeA == 0 && tradeInfo.codeB == 0 && tradeInfo.maxValue == 0) {
                    buyVsSellViewHolder.setPercentBarWidth(buyVsSellViewHolder.market_percent_buy_value, 1.0F);
                    buyVsSellViewHolder.setPercentBarWidth(buyVsSellViewHolder.market_percent_sell_value, 1.0F);
                }

                break;
            case COL_TICKER:
                QuoteTickerViewHolder qTickerViewHolder = (QuoteTickerViewHolder) holder;
                // Recorded before the timestamp check, so even a bind that changes nothing updates
                // lastTickerHolder.
                lastTickerHolder = qTickerViewHolder;
                QuoteState data = quoteModel;
                if (data.getCloseTime() != qTickerViewHolder.lastUpdateTime) {
                    qTickerViewHolder.lastUpdateTime = data.getCloseTime();
                    // When getCloseTime() changes, the inner adapter's dirty flag chooses between
                    // showing the ticker group, refreshed with notifyDataSetChanged, and showing
                    // the no-data text.
                    if (qTickerViewHolder.adapter.quoteList.dirty) {
                        qTickerViewHolder.groupTickerData.setVisibility(View.VISIBLE);
                        qTickerViewHolder.textNoData.setVisibility(View.GONE);
                        qTickerViewHolder.adapter.notifyDataSetChanged();
                    } else {
                        qTickerViewHolder.groupTickerData.setVisibility(View.GONE);
                        qTickerViewHolder.textNoData.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case ITEM_HISTORICALBYDATE: {
                QuoteVolumeByDateItemViewHolder itemHolder = (QuoteVolumeByDateItemViewHolder) holder;
                // History rows come after the column rows, so with dataCount 6, position 8 reads
                // depth.entries index 2. getItemCount sizes these rows from the same list.
                int innerPosition = position - dataCount;
                QuoteState volume = quoteModel;
                // When the flags are not ready, the row is blanked and neither lastUpdateTime nor
                // selectedIndex is touched, so the next ready bind redraws it.
                if (!itemHolder.dataListener.isReady()) {
                    itemHolder.textDate.setText("");
                    itemHolder.textClose.setText("");
                    itemHolder.textChange.setText("");
                    itemHolder.textVolume.setText("");
                    return;
                }

                // A bind is skipped only when the high time is unchanged and this holder last drew
                // the same position. A recycled holder moved to a new position redraws even when
                // the time has not changed.
                if (volume.getHighTime() != itemHolder.lastUpdateTime) {
                    itemHolder.lastUpdateTime = volume.getHighTime();
                } else if (itemHolder.selectedIndex == position) {
                    return;
                }
                itemHolder.selectedIndex = position;

                OrderBookEntry row = volume.depth.entries.get(innerPosition);
                int time = row.volume;
                int sequence = row.lastVolume;
                int change = row.quantity;
                long last = row.turnover;
                // The close column shows row.volume, or row.lastVolume when the listener is
                // connected.
                int price = time;
                if (itemHolder.dataListener.connected) {
                    price = sequence;
                }

                // These are integer divisions that drop the remainder. For example, 12345 with
                // exponentMode 1 becomes 1234, and if divideByHundred is also set it becomes 12.
                if (itemHolder.dataListener.exponentMode == 1)
                    price /= 10;
                if (itemHolder.dataListener.divideByHundred)
                    price /= 100;
                if (itemHolder.dataListener.exponentMode == 4)
                    price /= 10000;

                // The change is scaled by exponentMode alone; divideByHundred does not apply to
                // it.
                if (itemHolder.dataListener.exponentMode == 1) {
                    change /= 10;
                }

                if (itemHolder.dataListener.exponentMode == 4) {
                    change /= 10000;
                }

                // The date is built from two-digit kind and subKind values and the id cast to int,
                // separated by slashes.
                itemHolder.textDate.setText(OrderBookEntry.formatTwoDigits(row.kind) + "/" + OrderBookEntry.formatTwoDigits(row.subKind) + "/" + (int) row.id);
                // Close and change are formatted with their own decimal counts and the exponent
                // mode, and the volume column uses formatByType with type 5.
                itemHolder.textClose.setText(PriceFormatter.formatWithDecimals(TextUtil.toStringOrEmpty(price), itemHolder.dataListener.closeDecimals, itemHolder.dataListener.exponentMode));
                itemHolder.textChange.setText(PriceFormatter.formatWithDecimals(TextUtil.toStringOrEmpty(change), itemHolder.dataListener.changeDecimals, itemHolder.dataListener.exponentMode));
                itemHolder.textVolume.setText(PriceFormatter.formatByType(TextUtil.toStringOrEmpty(last), (byte) 5));

                // The color follows the sign of the already scaled change. For example, a raw
                // change of 5 with exponentMode 1 becomes 0 and takes the unchanged color.
                itemHolder.textChange.setTextColor(change < 0 ? itemHolder.loserColor : (change > 0 ? itemHolder.gainerColor : itemHolder.unchangeColor));
            }
            break;
            case ITEM_SECTION_HEADER: {
                QuoteSectionHeaderViewHolder sectionHolder = (QuoteSectionHeaderViewHolder) holder;
                // The text is read from the ColumnDef at the same position, so a header must sit
                // below dataCount in the column list.
                String heading = items.get(position).name;
                sectionHolder.text.setText(heading);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Positions below dataCount return the column's own id, and every later position returns
     * ITEM_HISTORICALBYDATE.
     */
    @Override
    public final int getItemViewType(int position) {
        if (position < dataCount) {
            return items.get(position).id;
        } else {
            return ITEM_HISTORICALBYDATE;
        }
    }

    /**
     * The count is dataCount plus the depth entries, but only when the model is active and its
     * flags are ready; otherwise it is dataCount alone. For example, 5 columns with 20 entries,
     * active and ready, give 25 rows.
     */
    @Override
    public final int getItemCount() {
        QuoteState model = quoteModel;
        int size = dataCount;
        if (!model.active)
            return size;
        if (!model.flags.isReady())
            return size;
        return size + model.depth.entries.size();
    }
}
