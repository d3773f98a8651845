/*
 * Fills a futures summary card that has no underlying row. Construction inflates the
 * rt_sum_futures_no_underlying layout into this FrameLayout and binds its children through
 * ButterKnife. setExpandFuturesIndex then copies the pair's primary stream into the symbol, price,
 * change, volume and open-interest texts, and hands its intraday detail to the line chart with a
 * last-update time. It keeps the progress bar up while the chart has no data, and shows search
 * only when the session's underlying catalog allows it. Every constructor runs initView, so the
 * bound fields exist before setExpandFuturesIndex can be called.
 */
package com.brabetix.streaming.realtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.r2d2.message.IntradayChart;
import com.brabetix.streaming.realtime.model.StreamPair;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.SymbolInfo;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.listeners.ImageTouchListener;
import com.brabetix.streaming.view.StreamingTextView;
import com.brabetix.streaming.view.graph.DynamicLineChart;
import com.brabetix.streaming.view.text.AutofitTextView;
import com.brabetix.streaming.view.text.SmartTextView;

public class SumFutureExpandNoUnderView extends FrameLayout {

    @BindView(R.id.txtSymbol)
    AutofitTextView mTxtSymbol;
    @BindView(R.id.txtIndex)
    SmartTextView mTxtIndex;
    @BindView(R.id.txtChg)
    SmartTextView mTxtChg;
    @BindView(R.id.txtVol)
    SmartTextView mTxtVol;
    @BindView(R.id.searchBtn)
    ImageView mSearchBtn;
    @BindView(R.id.txtLastTradeDate)
    StreamingTextView mTxtLastTradeDate;
    @BindView(R.id.txtOI)
    StreamingTextView mTxtOI;
    @BindView(butterknife.R.id.info)
    ImageView mInfo;
    @BindView(R.id.info_txt)
    StreamingTextView mInfoTxt;
    @BindView(R.id.graph_view)
    public DynamicLineChart mGraphView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    public SumFutureExpandNoUnderView(Context context) {
        super(context);
        initView();
    }

    public SumFutureExpandNoUnderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SumFutureExpandNoUnderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.rt_sum_futures_no_underlying, this);

        ButterKnife.bind(this);

        mSearchBtn.setOnTouchListener(new ImageTouchListener(mSearchBtn, R.drawable.std_button_search, R.drawable.std_button_search_active));
        mInfo.setOnTouchListener(new ImageTouchListener(mInfo, R.drawable.button_chart_information, R.drawable.button_chart_information_active));
    }

    public void setExpandFuturesIndex(StreamPair symbolPair, String symbolText, int indexViewID, int selectedType, OnClickListener searchClickListener, OnClickListener chartClickListener) {

        mTxtSymbol.setText(symbolText);
        // With a null pair only the plain symbolText is shown; chart, search button and listeners
        // keep whatever an earlier call set.
        if (symbolPair == null) {
            return;
        }

        if (symbolPair.primary != null) {
            // Rendering waits for the primary's first update; before it, change, volume and open
            // interest are blanked while the price text is left as it was.
            if (symbolPair.primary.firstUpdateDone) {
                symbolPair.primary.renderName(mTxtSymbol, true);
                symbolPair.primary.renderPrice(mTxtIndex);
                symbolPair.primary.renderPattern(mTxtChg, "%s");
                symbolPair.primary.renderVolume(mTxtVol);
                // Open interest is drawn only when both the current and previous snapshots carry a
                // quote section; otherwise its text is cleared.
                if (symbolPair.primary.current.quoteSection != null && symbolPair.primary.previous.quoteSection != null) {
                    symbolPair.primary.renderOpenInterest(mTxtOI);
                } else
                    mTxtOI.setText("");

                symbolPair.primary.flasher.start();
                symbolPair.primary.commitPending();

            } else {
                mTxtChg.setText("");
                mTxtVol.setText("");

                mTxtOI.setText("");

            }
        }


        IntradayChart val = symbolPair.primaryDetail;
        if (val != null) {
            mGraphView.setSingleSymbolChartData(val);
            StringBuffer buff = new StringBuffer();
            buff.append(getResources().getString(R.string.last_update));
            buff.append(" ");
            String tempHH = "";
            String tempMM = "";
            String tempSS = "";
            byte time = val.timeHour;
            byte time1 = val.timeMin;
            byte time2 = val.timeSec;
            // Each part under 10 is prefixed with the default_zero string resource. For 9, 5 and
            // 42, the hour and minute get that prefix before "9" and "5", the seconds stay "42",
            // and the parts are joined with colons after the last_update label.
            tempHH = tempHH + (time < 10 ? getResources().getString(R.string.default_zero) + time : time + "");
            tempMM = tempMM + (time1 < 10 ? getResources().getString(R.string.default_zero) + time1 : time1 + "");
            tempSS = tempSS + (time2 < 10 ? getResources().getString(R.string.default_zero) + time2 : time2 + "");
            buff.append(tempHH + ":" + tempMM + ":" + tempSS);
            mInfoTxt.setText(buff.toString());
            // Toggles the time text: INVISIBLE becomes VISIBLE, and any other state, GONE
            // included, becomes INVISIBLE.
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

        mGraphView.dataScale = 0.05f;

        mGraphView.invalidate();


        // Checked after the chart is fed, so the spinner hides as soon as hasData is true.
        if (mGraphView.hasData())
            progressBar.setVisibility(View.GONE);
        else
            progressBar.setVisibility(View.VISIBLE);


        SymbolCatalog symbolCatalog = UserSession.getInstance().underlyingCatalog;
        SymbolInfo symbolInfo = symbolCatalog.getSymbol(symbolText);

        // Search stays hidden when the symbol is missing from the catalog. For a group listed in
        // filterTen, a bucketTen with one entry or none keeps it hidden, while two entries show
        // it; a group outside filterTen always shows it.
        boolean isEnable = false;
        if (symbolInfo != null) {
            String bucketType = symbolInfo.group;

            // A filtered bucket only offers search when more than one bucket exists
            if (symbolCatalog.filterTen.contains(bucketType) && symbolCatalog.bucketTen.size() <= 1) {
                isEnable = false;
            } else {
                isEnable = true;
            }
        }

        if (!isEnable) {
            mSearchBtn.setVisibility(View.INVISIBLE);
        } else {
            mSearchBtn.setVisibility(View.VISIBLE);
        }

        mSearchBtn.setOnClickListener(searchClickListener);

        mGraphView.setOnClickListener(chartClickListener);

    }

}
