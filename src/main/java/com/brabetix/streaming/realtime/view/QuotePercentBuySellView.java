/*
 * Inflates the rt_sum_header layout into this FrameLayout and, in every constructor, binds two
 * views from it: the header text and an AutofitTextView kept in mRtSumHeaderMktStatus. Both
 * setHeader overloads end in the String version, which writes to the header view;
 * mRtSumHeaderMktStatus is bound but not written in this class.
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

public class QuotePercentBuySellView extends FrameLayout {

    @BindView(R.id.sumHeadTxt)
    TextView header;

    @BindView(R.id.rt_sum_header_mkt_status)
    AutofitTextView mRtSumHeaderMktStatus;

    public QuotePercentBuySellView(Context context) {
        super(context);
        inflateLayout();
    }

    public QuotePercentBuySellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public QuotePercentBuySellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.rt_sum_header, this);
        ButterKnife.bind(this);
    }

    /**
     * Turns the number into its decimal text, so 42 shows as "42", rather than treating it as a
     * string resource id.
     */
    public void setHeader(int header) {
        setHeader(String.valueOf(header));
    }

    public void setHeader(String header) {
        this.header.setText(header);
    }

}
