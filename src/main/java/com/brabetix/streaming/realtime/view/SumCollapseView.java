/*
 * Shows one summary row made of a symbol name, a value and a percent change, bound by ButterKnife
 * from rt_sum_index_child in every constructor. setCollapseSumIndex takes its figures from the
 * pair's primary QuoteViewBinder once that binder has had its first update, and otherwise from the
 * header of the last SecurityDataMessage. setCollapseViewFuturesIndex uses only a QuoteViewBinder.
 * Both methods reset the symbol text and its colour to the theme's default text colour on each
 * call, and change nothing else when the pair or binder is null.
 */
package com.brabetix.streaming.realtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.r2d2.message.SecurityBasicInfo;
import com.brabetix.r2d2.message.SecurityDataMessage;
import com.brabetix.streaming.realtime.model.StreamPair;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.util.QuoteViewBinder;
import com.brabetix.streaming.view.StreamingTextView;
import com.brabetix.streaming.view.text.SmartTextView;

public class SumCollapseView extends FrameLayout {

    @BindView(R.id.txtSymbol)
    StreamingTextView tvSymbol;
    @BindView(R.id.txtSumIndexValue)
    SmartTextView tvIndexVal;
    @BindView(R.id.txtSumIndexPercent)
    SmartTextView tvIndexPChg;

    public SumCollapseView(Context context) {
        super(context);
        inflateLayout();
    }

    public SumCollapseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public SumCollapseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.rt_sum_index_child, this);
        ButterKnife.bind(this);
    }


    public void setCollapseSumIndex(StreamPair pair, SecurityDataMessage sumLastMsgHeader, String symbol) {
        tvSymbol.setText(symbol);
        tvSymbol.setCurrentColor(ThemeManager.ComponentColorKey.defaultText.toString());
        if (pair != null) {
            QuoteViewBinder primary = pair.primary;

            // Only a binder flagged firstUpdateDone renders; flasher.start and commitPending run
            // after both render calls, in this order.
            if (primary != null && primary.firstUpdateDone){
                primary.renderPrice(tvIndexVal);
                primary.renderPercentPattern(tvIndexPChg, "%s");
                primary.flasher.start();
                primary.commitPending();
            } /**  No Quote view data */
            else if (sumLastMsgHeader == null || sumLastMsgHeader.header == null) {
                tvIndexVal.setText("");
                tvIndexPChg.setText("");
            }
            else {
                SecurityBasicInfo newData = sumLastMsgHeader.header;
                // The symbol equal to the sum_set string takes its figures from the header's own
                // fields; any other symbol takes them from the entry findSymbol returns, or 0 when
                // it finds none.
                boolean isSum = getResources().getString(R.string.sum_set).equals(symbol);
                // Raw values are in hundredths: securityId 152345 gives last 1523.45 and parValue
                // 1245 gives change 12.45, so the value before the change, last - change, is
                // 1511.00.
                double last = isSum ? (double) (newData.securityId / 100.0) :
                        newData.findSymbol(symbol) == null ? 0 : (double) (newData.findSymbol(symbol).totalValue / 100.0);
                double change = isSum ? (double) (newData.parValue / 100.0) :
                        newData.findSymbol(symbol) == null ? 0 : (double) (newData.findSymbol(symbol).change / 100.0);
                tvIndexVal.setPrice(last, last - change, 2, true);
                // Percent is change over the value before it: 12.45 / 1511.00 * 100 ≈ 0.824. When
                // findSymbol finds nothing, last and change are both 0, the divisor is 0, and the
                // double result is NaN.
                tvIndexPChg.setPercentChange(change / (last - change) * 100, true);
            }
        }
    }

    /**
     * With a ready binder, this also re-renders the name into tvSymbol with a flash, replacing the
     * nameSum text set just above. A binder without its first update blanks the value and percent
     * instead.
     */
    public void setCollapseViewFuturesIndex(QuoteViewBinder quoteViewBinder, String nameSum) {
        tvSymbol.setText(nameSum);
        tvSymbol.setCurrentColor(ThemeManager.ComponentColorKey.defaultText.toString());
        if (quoteViewBinder != null) {
            if (quoteViewBinder.firstUpdateDone) {
                quoteViewBinder.renderNameWithFlash((TextView) tvSymbol);
                quoteViewBinder.renderPrice(tvIndexVal);
                quoteViewBinder.renderPercentPattern(tvIndexPChg, "%s");
                quoteViewBinder.flasher.start();
                quoteViewBinder.commitPending();
            } else {
                tvIndexVal.setText("");
                tvIndexPChg.setText("");
            }
        }
    }
}
