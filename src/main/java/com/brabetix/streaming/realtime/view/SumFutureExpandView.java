/*
 * Fills a futures summary card that pairs a contract with its underlying. Construction inflates
 * rt_sum_futures into this FrameLayout and binds its children through ButterKnife.
 * setExpandFuturesIndex renders the pair's primary stream into the symbol, price, change, volume
 * and open-interest texts, and its secondary stream into the underlying name, price and change. It
 * passes the intraday details of one or both streams to the dynamic chart and writes a last-update
 * time to the info text. The progress bar stays up while the chart has no data, and formatTime
 * builds the zero-padded time string.
 */
package com.brabetix.streaming.realtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.r2d2.message.IntradayChart;
import com.brabetix.streaming.realtime.model.StreamPair;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.listeners.ImageTouchListener;
import com.brabetix.streaming.view.StreamingTextView;
import com.brabetix.streaming.view.graph.DynamicLineChart;
import com.brabetix.streaming.view.text.AutofitTextView;
import com.brabetix.streaming.view.text.SmartTextView;

public class SumFutureExpandView extends FrameLayout {

    @BindView(R.id.txtSymbol)
    AutofitTextView mTxtSymbol;
    @BindView(R.id.txtIndex)
    SmartTextView mTxtIndex;
    @BindView(R.id.txtChg)
    SmartTextView mTxtChg;
    @BindView(R.id.txtUnderlying)
    AutofitTextView mTxtUnderlying;
    @BindView(R.id.txtUIndex)
    SmartTextView mTxtUIndex;
    @BindView(R.id.txtUChg)
    SmartTextView mTxtUChg;
    @BindView(R.id.linearLayout)
    LinearLayout mLinearLayout;
    @BindView(R.id.txtVol)
    SmartTextView mTxtVol;
    @BindView(R.id.txtLastTradeDate)
    StreamingTextView mTxtLastTradeDate;
    @BindView(R.id.txtOI)
    StreamingTextView mTxtOI;
    @BindView(R.id.button_panel)
    LinearLayout mButtonPanel;
    @BindView(butterknife.R.id.info)
    ImageView mInfo;
    @BindView(R.id.info_txt)
    StreamingTextView mInfoTxt;
    @BindView(R.id.searchBtn)
    ImageView mSearchBtn;
    @BindView(R.id.dynamic_chart)
    public DynamicLineChart dynamicLineChart;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    public SumFutureExpandView(Context context) {
        super(context);
        initView();
    }

    public SumFutureExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SumFutureExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.rt_sum_futures, this);

        ButterKnife.bind(this);

        mSearchBtn.setOnTouchListener(new ImageTouchListener(mSearchBtn, R.drawable.std_button_search, R.drawable.std_button_search_active));
        mInfo.setOnTouchListener(new ImageTouchListener(mInfo, R.drawable.button_chart_information, R.drawable.button_chart_information_active));
    }

    public void setExpandFuturesIndex(StreamPair symbolPair, String symbolText, String symbolUndelyingText, int indexViewID, int selectedType, OnClickListener searchClickListener,
                                      OnClickListener chartClickListener) {

        mTxtSymbol.setText(symbolText);
        // A null pair updates only the symbol text; everything else keeps its state from the
        // previous call.
        if (symbolPair == null) {
            return;
        }

        // The caller's underlying name is a fallback: once the secondary stream has had its first
        // update, the name from its previous snapshot replaces it.
        if (symbolUndelyingText != null)
            mTxtUnderlying.setText(symbolUndelyingText);

        // Becomes true only when the primary has had its first update and its current kindCode is
        // 2; in that case the chart gets the primary detail alone.
        boolean isSingleChart = false;
        if (symbolPair.primary != null) {
            if (symbolPair.primary.firstUpdateDone) {
                symbolPair.primary.renderName(mTxtSymbol, true);
                symbolPair.primary.renderPrice(mTxtIndex);
                symbolPair.primary.renderPattern(mTxtChg, "%s");
                symbolPair.primary.renderVolume(mTxtVol);
                // Unlike the blank branches below, a missing quote section here leaves the
                // open-interest text as it was.
                if (symbolPair.primary.current.quoteSection != null && symbolPair.primary.previous.quoteSection != null)
                    symbolPair.primary.renderOpenInterest(mTxtOI);
                symbolPair.primary.flasher.start();
                symbolPair.primary.commitPending();
                if (symbolPair.primary.current.kindCode == 2)
                    isSingleChart = true;

            } else {
                mTxtChg.setText("");
                mTxtVol.setText("");
                mTxtOI.setText("");
            }

        } else {
            mTxtChg.setText("");
            mTxtVol.setText("");
            mTxtOI.setText("");
        }

        if (symbolPair.secondary != null) {
            if (symbolPair.secondary.firstUpdateDone) {
                // Dots are stripped from the name, so "AB.C" shows as "ABC".
                mTxtUnderlying.setText(symbolPair.secondary.previous.name.replace(".", ""));
                symbolPair.secondary.renderPrice(mTxtUIndex);
                symbolPair.secondary.renderPattern(mTxtUChg, "%s");
                symbolPair.secondary.flasher.start();
                symbolPair.secondary.commitPending();
            } else {
                mTxtUIndex.setText("");
                mTxtUChg.setText("");
            }
        } else {
            mTxtUIndex.setText("");
            mTxtUChg.setText("");
        }

        mSearchBtn.setOnClickListener(searchClickListener);

        // When both details exist, the secondary's time is written second and is the one shown.
        // The info toggle is attached only if at least one detail exists.
        if ((symbolPair.primaryDetail != null) || (symbolPair.secondaryDetail != null)) {

            if (symbolPair.primaryDetail != null) {
                String _INFO = getResources().getString(R.string.last_update) + " " + formatTime(symbolPair.primaryDetail.timeHour, symbolPair.primaryDetail.timeMin, symbolPair.primaryDetail.timeSec);
                mInfoTxt.setText(_INFO);
            }

            if (symbolPair.secondaryDetail != null) {
                String _INFO = getResources().getString(R.string.last_update) + " " + formatTime(symbolPair.secondaryDetail.timeHour, symbolPair.secondaryDetail.timeMin, symbolPair.secondaryDetail.timeSec);
                mInfoTxt.setText(_INFO);
            }

            mInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mInfoTxt.getVisibility() == View.INVISIBLE) {
                        mInfoTxt.setVisibility(View.VISIBLE);
                    } else {
                        mInfoTxt.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        if ((symbolPair.primaryDetail != null) || (symbolPair.secondaryDetail != null)) {
            IntradayChart detailOne = symbolPair.primaryDetail;
            IntradayChart detailtwo = symbolPair.secondaryDetail;
            // Otherwise both details go to the two-argument overload; either one may be null when
            // only one stream has sent detail.
            if (isSingleChart) {
                dynamicLineChart.setSingleSymbolChartData(detailOne);
            } else {
                dynamicLineChart.setSingleSymbolChartData(detailOne, detailtwo);
            }
        }

        dynamicLineChart.invalidate();

        // Decided after the chart is fed, so the spinner hides as soon as hasData is true.
        if (dynamicLineChart.hasData())
            progressBar.setVisibility(View.GONE);
        else
            progressBar.setVisibility(View.VISIBLE);

        dynamicLineChart.setOnClickListener(chartClickListener);

    }

    /**
     * Pads each part below 10 with the default_zero string resource. For 7, 30 and 5, the hour and
     * seconds get that prefix before "7" and "5", the minutes stay "30", and the result is joined
     * as hour:minute:second. The byte fields from IntradayChart widen to int on the way in.
     */
    private String formatTime(int hour, int min, int sec) {
        String tempHH = "";
        String tempMM = "";
        String tempSS = "";
        tempHH = tempHH + (hour < 10 ? getResources().getString(R.string.default_zero) + hour : hour + "");
        tempMM = tempMM + (min < 10 ? getResources().getString(R.string.default_zero) + min : min + "");
        tempSS = tempSS + (sec < 10 ? getResources().getString(R.string.default_zero) + sec : sec + "");
        return tempHH + ":" + tempMM + ":" + tempSS;
    }
}
