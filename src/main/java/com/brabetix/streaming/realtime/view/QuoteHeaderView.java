/*
 * Inflates the rt_sum_header layout into this FrameLayout, binds its header text view through
 * ButterKnife in every constructor, and exposes setHeader to change that text. The header field
 * can be used only after construction has finished inflating and binding.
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

public class QuoteHeaderView extends FrameLayout {

    @BindView(R.id.sumHeadTxt)
    TextView header;

    public QuoteHeaderView(Context context) {
        super(context);
        inflateLayout();
    }

    public QuoteHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public QuoteHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.rt_sum_header, this);
        ButterKnife.bind(this);
    }

    /**
     * Writes the given string straight into the bound header view, which each constructor has
     * already bound.
     */
    public void setHeader(String header) {
        this.header.setText(header);
    }

}
