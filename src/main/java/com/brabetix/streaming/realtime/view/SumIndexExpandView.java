/*
 * Fills an expanded index panel from one of two sources and keeps its intraday charts current.
 * setExpandViewEquityIndex uses the live quote in the StreamPair's primary QuoteViewBinder once
 * that quote's first update is done. Otherwise it reads fixed-point figures from the message
 * header: the sum_set index uses fixed header fields, and any other index uses the entry that
 * findSymbol returns for its name. When a header is present it also supplies high/low while the
 * live quote lacks a current price section, supplies the value field, and supplies the gainer,
 * loser and unchanged counts for sum_set. Chart data from primaryDetail feeds both charts, and the
 * loaded flag makes sure they are invalidated on the first call even without data.
 */
package com.brabetix.streaming.realtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.r2d2.message.IntradayChart;
import com.brabetix.r2d2.message.SecurityBasicInfo;
import com.brabetix.r2d2.message.SecurityDataMessage;
import com.brabetix.streaming.realtime.model.StreamPair;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.QuoteViewBinder;
import com.brabetix.streaming.util.listeners.ImageTouchListener;
import com.brabetix.streaming.view.StreamingTextView;
import com.brabetix.streaming.view.graph.DynamicLineChart;
import com.brabetix.streaming.view.graph.DynamicVolumeChart;
import com.brabetix.streaming.view.text.AutofitTextView;
import com.brabetix.streaming.view.text.SmartTextView;

/**
 * Expanded summary view of a market index: index value, change, high/low, value, volume,
 * gainers/losers and an intraday chart.
 */

public class SumIndexExpandView extends FrameLayout {

    /**
     * Visible exactly while dynamicLineChart reports no data; this is set again at the end of
     * every setExpandViewEquityIndex call.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Set on the first setExpandViewEquityIndex call and never cleared, so the fallback invalidate
     * at the end of that method runs at most once per view.
     */
    boolean loaded = false;
    @BindView(R.id.searchBtn)
    ImageView mSearchBtn;
    @BindView(R.id.txtSymbol)
    AutofitTextView mTxtSymbol;
    @BindView(R.id.txtIndex)
    SmartTextView mTxtIndex;
    @BindView(R.id.txtGainer)
    SmartTextView mTxtGainer;
    @BindView(R.id.txtUnchanged)
    SmartTextView mTxtUnchanged;
    @BindView(R.id.txtLoser)
    SmartTextView mTxtLoser;
    @BindView(R.id.txtChg)
    SmartTextView mTxtChg;
    @BindView(R.id.txtPChg)
    SmartTextView mTxtPChg;
    @BindView(R.id.txtHigh)
    SmartTextView mTxtHigh;
    @BindView(R.id.txtHighChange)
    SmartTextView mTxtHighChange;
    @BindView(R.id.txtVol)
    SmartTextView mTxtVol;
    @BindView(R.id.txtLow)
    SmartTextView mTxtLow;
    @BindView(R.id.txtLowChange)
    SmartTextView mTxtLowChange;
    @BindView(R.id.txtVal)
    SmartTextView mTxtVal;
    @BindView(butterknife.R.id.info)
    ImageView mInfo;
    @BindView(R.id.info_txt)
    StreamingTextView mInfoTxt;
    @BindView(R.id.sumIndexLayout)
    LinearLayout mSumIndexLayout;
    /**
     * Public so callers can reach the charts directly; both are fed from the same IntradayChart
     * and invalidated together.
     */
    @BindView(R.id.new_graph_view)
    public DynamicLineChart dynamicLineChart;
    @BindView(R.id.Vol_graph_view_dynamic)
    public DynamicVolumeChart dynamicVolumeChart;

    public SumIndexExpandView(Context context) {
        super(context);
        initView();
    }

    public SumIndexExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SumIndexExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating has to come before ButterKnife.bind, which searches the inflated children. The
     * touch listeners, each with a normal and an active drawable, are attached only here, and
     * later updates never replace them.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.rt_sum_index, this);
        ButterKnife.bind(this);
        mSearchBtn.setOnTouchListener(new ImageTouchListener(mSearchBtn, R.drawable.std_button_search, R.drawable.std_button_search_active));
        mInfo.setOnTouchListener(new ImageTouchListener(mInfo, R.drawable.button_chart_information, R.drawable.button_chart_information_active));

    }

    /**
     * Can be called repeatedly with fresh data. A null streamPair skips the update entirely. A
     * null message means there is no header, so only the live-quote and chart paths can run.
     */
    public void setExpandViewEquityIndex(StreamPair streamPair, SecurityDataMessage m, String indexStr, int valPerPoint, int lastPos, OnClickListener onClickListener, OnClickListener onChartClick) {

        if (streamPair == null)
            return;
        QuoteViewBinder primary = streamPair.primary;
        SecurityBasicInfo s = null;
        if (m != null)
            s = m.header;


        mTxtSymbol.setText(indexStr);

        mTxtSymbol.setCurrentColor(ThemeManager.ComponentColorKey.defaultText.toString());
        // Counts are shown only for the sum_set name; INVISIBLE rather than GONE keeps their space
        // in the layout.
        if (getResources().getString(R.string.sum_set).equals(indexStr)) {
            mTxtGainer.setVisibility(VISIBLE);
            mTxtLoser.setVisibility(VISIBLE);
            mTxtUnchanged.setVisibility(VISIBLE);
        } else {
            mTxtGainer.setVisibility(INVISIBLE);
            mTxtLoser.setVisibility(INVISIBLE);
            mTxtUnchanged.setVisibility(INVISIBLE);
        }

        // Hidden for the sum_set and sum_set50 names, otherwise wired to onClickListener; the
        // hidden case leaves any listener from an earlier call in place.
        if(getResources().getString(R.string.sum_set).equals(indexStr)||
                getResources().getString(R.string.sum_set50).equals(indexStr)){
            mSearchBtn.setVisibility(GONE);
        }else {
            mSearchBtn.setVisibility(VISIBLE);
            mSearchBtn.setOnClickListener(onClickListener);
        }

        if (primary != null && primary.firstUpdateDone) {
            // Render from the live quote once its first update has arrived.
            primary.renderPrice(mTxtIndex);
            primary.renderPattern(mTxtChg, "%s");
            primary.renderPercentPattern(mTxtPChg, "(%s)");
            primary.renderVolume(mTxtVol);
            // High/low come from the live quote only when both the previous and current snapshots
            // carry a price section; if the current one has none, the header block further down
            // may fill them.
            if (primary.previous.priceSection != null && primary.current.priceSection != null) {
                primary.renderBidPrice(mTxtHigh);
                if (primary.current.priceSection != null && primary.previous.priceSection != null && primary.current.quoteSection != null) {
                    // The reference price depends on the market status.
                    int basePrice = (primary.current.kindCode != 0 && primary.current.kindCode != 3)
                            ? primary.current.priceSection.maxOrders : primary.current.priceSection.limit;
                    // The high (priceSection.code) and the chosen base must both pass
                    // isValidPrice, or the change text is cleared.
                    if (QuoteViewBinder.isValidPrice(primary.current.priceSection.code) && QuoteViewBinder.isValidPrice(basePrice)) {
                        int highDiff;
                        // The difference is taken only when quoteSection.typeCode is valid and
                        // timestamp or openInterest is non-zero; otherwise a zero change is shown.
                        // Example: code 125000 with base 124000 gives highDiff 1000, which is
                        // divided by priceMultiplier, formatted with priceFormat and shown in
                        // parentheses after signPrefix.
                        if (QuoteViewBinder.isValidPrice(primary.current.quoteSection.typeCode)
                                && (primary.current.quoteSection.timestamp != 0L || primary.current.quoteSection.openInterest != 0)) {
                            highDiff = primary.current.priceSection.code - basePrice;
                        } else {
                            highDiff = 0;
                        }
                        mTxtHighChange.setText(String.format("(%s)", QuoteViewBinder.signPrefix(highDiff) + primary.priceFormat.format(highDiff / primary.priceMultiplier)));
                        primary.colorizeConditional(mTxtHighChange, primary.current.priceSection.code);
                    } else {
                        mTxtHighChange.setText("");
                    }
                    // Blinks the change text only when the high moved since the previous snapshot;
                    // blinking begins with flasher.start below.
                    if (primary.previous.priceSection.code != primary.current.priceSection.code) {
                        primary.flasher.addBlinkView(mTxtHighChange);
                    }
                }
                // Low mirrors the high logic, using priceSection.subCode against the same choice
                // of base price.
                primary.renderLowPrice(mTxtLow);
                if (primary.current.priceSection != null && primary.previous.priceSection != null && primary.current.quoteSection != null) {
                    int basePrice = (primary.current.kindCode != 0 && primary.current.kindCode != 3)
                            ? primary.current.priceSection.maxOrders : primary.current.priceSection.limit;
                    if (QuoteViewBinder.isValidPrice(primary.current.priceSection.subCode) && QuoteViewBinder.isValidPrice(basePrice)) {
                        int lowDiff;
                        if (QuoteViewBinder.isValidPrice(primary.current.quoteSection.typeCode)
                                && (primary.current.quoteSection.timestamp != 0L || primary.current.quoteSection.openInterest != 0)) {
                            lowDiff = primary.current.priceSection.subCode - basePrice;
                        } else {
                            lowDiff = 0;
                        }
                        mTxtLowChange.setText(String.format("(%s)", QuoteViewBinder.signPrefix(lowDiff) + primary.priceFormat.format(lowDiff / primary.priceMultiplier)));
                        primary.colorizeConditional(mTxtLowChange, primary.current.priceSection.subCode);
                    } else {
                        mTxtLowChange.setText("");
                    }
                    if (primary.previous.priceSection.subCode != primary.current.priceSection.subCode) {
                        primary.flasher.addBlinkView(mTxtLowChange);
                    }
                }
            }

            // Started once all blink views for this call are queued; commitPending comes after
            // every render call.
            primary.flasher.start();
            primary.commitPending();

        }else if(s!=null){
            Log.e("Error","SafeCheck SumIndexExpandView indexStr: "+indexStr);
            double last, change, percentChange, high, highDiff, low, lowDiff, sVal;
            long sVol;
            // Header figures are divided by 100, so 152345 shows as 1523.45; every value here is
            // rendered with two decimals.
            final int d = 100;
            // For sum_set the figures sit in fixed header fields: securityId is the index,
            // parValue the change, statusCode/tickSize the high and its change, marketId/lotSize
            // the low and its change, listedShares the volume and maxQty the value.
            if (getResources().getString(R.string.sum_set).equals(indexStr)) {
                last = ((double)s.securityId) / d;
                change = (double)s.parValue / d;
                high = (double)s.statusCode / d;
                highDiff = (double)s.tickSize / d;
                low = (double)s.marketId / d;
                lowDiff = (double)s.lotSize / d;
                sVol = s.listedShares;
                sVal = (double)s.maxQty / d;
                // Percent change is relative to the previous value, last minus change. For
                // example, last 1600.00 and change 16.00 give 16 / 1584 × 100 ≈ 1.01.
                percentChange = (change / (last - change) * 100);

                mTxtVol.setVolume(sVol, true);

            } else if (s.findSymbol(indexStr) != null) {
                last = (double)s.findSymbol(indexStr).index / d;
                change = (double)s.findSymbol(indexStr).change / d;
                percentChange = (change / (last - change) * 100);
                high = (double)s.findSymbol(indexStr).high / d;
                low = (double)s.findSymbol(indexStr).low / d;
                sVol = 0;
                sVal = (double)s.findSymbol(indexStr).totalValue / d;
                highDiff = (double)s.findSymbol(indexStr).highChange / d;
                lowDiff = (double)s.findSymbol(indexStr).lowChange / d;
            } else {
                last = 0;
                change = 0;
                percentChange = 0;
                high = 0;
                low = 0;
                sVol = 0;
                sVal = 0;
                highDiff = 0;
                lowDiff = 0;
            }

            // The second argument is the comparison value: last minus change here, high minus
            // highDiff and low minus lowDiff below; value is compared with itself.
            mTxtIndex.setPrice(last, last - change, 2, true);
            mTxtChg.setChange(change, 2, true);
            // A zero header in the sum_set branch gives 0 / 0 = NaN, which is shown as 0.
            mTxtPChg.setPercentChange(Double.isNaN(percentChange) ? 0 : percentChange, true);

            mTxtHigh.setPrice(high, high - highDiff, 2, true);
            mTxtHighChange.setChange(highDiff, 2, true);


            mTxtLow.setPrice(low, low - lowDiff, 2, true);
            mTxtLowChange.setChange(lowDiff, 2, true);

            mTxtVal.setPrice(sVal, sVal, 2, true);
            mTxtVol.setVolume(sVol, true);
        }
        // Runs after either branch. When the live quote exists but has no current price section,
        // high/low are rewritten from the header with the same field choice as above.
        // primary.current must be non-null here.
        if(primary != null && primary.current.priceSection == null && s!=null){
            double high, highDiff, low, lowDiff;
            if (getResources().getString(R.string.sum_set).equals(indexStr)) {
                high = (double)s.statusCode / 100;
                highDiff = (double)s.tickSize / 100;
                low =  (double)s.marketId / 100;
                lowDiff = (double)s.lotSize / 100;
            } else if (s.findSymbol(indexStr) != null) {
                high =  (double)s.findSymbol(indexStr).high / 100;
                highDiff = (double)s.findSymbol(indexStr).highChange / 100;
                low =  (double)s.findSymbol(indexStr).low / 100;
                lowDiff =  (double)s.findSymbol(indexStr).lowChange / 100;
            } else {
                high = 0;
                highDiff = 0;
                low = 0;
                lowDiff = 0;
            }
            mTxtHigh.setPrice(high, high - highDiff, 2, true);
            mTxtHighChange.setChange(highDiff, 2, true);


            mTxtLow.setPrice(low, low - lowDiff, 2, true);
            mTxtLowChange.setChange(lowDiff, 2, true);
        }
        // Whenever a header exists, value comes from it even on the live path. For sum_set the
        // gainer, loser and unchanged counts come from boardLot, minQty and maxOrderQty.
        if (s != null) {
            double sVal;
            if (getResources().getString(R.string.sum_set).equals(indexStr)) {

                mTxtGainer.setVolume(s.boardLot, true);
                mTxtLoser.setVolume(s.minQty, true);
                mTxtUnchanged.setVolume(s.maxOrderQty, true);
                sVal = (double)s.maxQty / 100;

            } else if (s.findSymbol(indexStr) == null) {
                sVal = 0;
            } else {
                sVal = (double)s.findSymbol(indexStr).totalValue / 100;
            }

            mTxtVal.setPrice(sVal, sVal, 2, true);
        }
        // Without chart data the charts are given nothing new on this call.
        IntradayChart intradayChart = streamPair.primaryDetail;
        if (intradayChart != null) {
            dynamicLineChart.setSingleSymbolChartData(intradayChart);
            dynamicVolumeChart.setData(intradayChart);

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getResources().getString(R.string.last_update));
            stringBuilder.append(" ");
            byte hr = intradayChart.timeHour;
            byte min = intradayChart.timeMin;
            byte sec = intradayChart.timeSec;


            // Each part below 10 gets the default_zero string prepended, so hour 9, minute 5 and
            // second 30 become default_zero+9, default_zero+5 and 30, joined by colons.
            stringBuilder.append("" + (hr < 10 ? getResources().getString(R.string.default_zero) + hr : String.valueOf(hr)) + ":" + (min < 10 ? getResources().getString(R.string.default_zero) + min : String.valueOf(min)) + ":" + (sec < 10 ? getResources().getString(R.string.default_zero) + sec : String.valueOf(sec)));

            mInfoTxt.setText(stringBuilder.toString());
            // Replaced on every call that has chart data; each tap flips the last-update text
            // between VISIBLE and INVISIBLE.
            mInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInfoTxt.getVisibility() == INVISIBLE) {
                        mInfoTxt.setVisibility(VISIBLE);
                    } else {
                        mInfoTxt.setVisibility(INVISIBLE);
                    }
                }
            });



            dynamicLineChart.invalidate();
            dynamicVolumeChart.invalidate();

            loaded = true;

        }

        // On a first call without chart data, the charts are still invalidated once.
        if (!loaded) {
            dynamicLineChart.invalidate();
            dynamicVolumeChart.invalidate();
            loaded = true;
        }

        // The spinner follows the line chart only; the volume chart's data is not checked.
        if (dynamicLineChart.hasData()) {
            progressBar.setVisibility(GONE);
        } else {
            progressBar.setVisibility(VISIBLE);
        }

        // Reattached on every call, so a null onChartClick clears the chart's click handler.
        dynamicLineChart.setOnClickListener(onChartClick);
    }

}
