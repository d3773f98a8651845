/*
 * Inflates the rt_sum_header layout into this FrameLayout and binds its header text view and its
 * AutofitTextView market-status view in every constructor. The int setHeader converts its number
 * to text and passes it to the String setHeader, which writes the header view;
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

public class QuoteVolumeByPriceView extends FrameLayout {

    @BindView(R.id.sumHeadTxt)
    TextView header;

    @BindView(R.id.rt_sum_header_mkt_status)
    AutofitTextView mRtSumHeaderMktStatus;

    public QuoteVolumeByPriceView(Context context) {
        super(context);
        inflateLayout();
    }

    public QuoteVolumeByPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public QuoteVolumeByPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's children under this view before
        // ButterKnife searches them for the two ids.
        inflater.inflate(R.layout.rt_sum_header, this);
        ButterKnife.bind(this);
    }

    /**
     * Shows the number's decimal text, for example 5 as "5", instead of resolving it as a resource
     * id.
     */
    public void setHeader(int header) {
        setHeader(String.valueOf(header));
    }

    public void setHeader(String header) {
        this.header.setText(header);
    }

}
