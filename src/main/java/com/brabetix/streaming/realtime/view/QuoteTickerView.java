/*
 * Inflates the rt_quote_ticker layout into this FrameLayout and binds its sumHeadTxt and
 * rt_sum_header_mkt_status views in every constructor. Both setHeader overloads route to the
 * String version, which sets the header text; the market-status field is bound but not written in
 * this class.
 */
package com.brabetix.streaming.realtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.text.AutofitTextView;

public class QuoteTickerView extends FrameLayout {

    @BindView(R.id.sumHeadTxt)
    TextView header;

    @BindView(R.id.rt_sum_header_mkt_status)
    AutofitTextView mRtSumHeaderMktStatus;

    public QuoteTickerView(Context context) {
        super(context);
        inflateLayout();
    }

    public QuoteTickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public QuoteTickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This layout must contain both the sumHeadTxt and rt_sum_header_mkt_status ids, or the
        // bind on the next line throws.
        inflater.inflate(R.layout.rt_quote_ticker, this);
        ButterKnife.bind(this);
    }

    /**
     * Shows the number's decimal text, for example 7 as "7", instead of resolving it as a resource
     * id.
     */
    public void setHeader(int header) {
        setHeader(String.valueOf(header));
    }

    public void setHeader(String header) {
        this.header.setText(header);
    }

}
