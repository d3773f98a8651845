/*
 * Builds a compound view by inflating the rt_quote_quote layout into this FrameLayout and then
 * letting ButterKnife fill the annotated fields with its child views. Each of the three
 * constructors runs the same inflate-then-bind step, so the fields are set as soon as construction
 * returns. No method here writes values into them, so other code fills the text views through the
 * package-visible fields.
 */
package com.brabetix.streaming.realtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

public class QuoteDetailView extends FrameLayout {

    /**
     * Bound the same way as the nine TextView fields below, by id from the inflated layout; a
     * missing id makes the bind step throw.
     */
    @BindView(R.id.quoteAllDetail)
    LinearLayout quoteAllDetail;
    @BindView(R.id.rt_quote_symbol_tradevalue)
    TextView tradeLabel;
    @BindView(R.id.rt_quote_symbol_tradevalue_value)
    TextView tradeValue;
    @BindView(R.id.rt_quote_symbol_high_value)
    TextView high;
    @BindView(R.id.rt_quote_symbol_low_value)
    TextView low;
    @BindView(R.id.rt_quote_symbol_ceiling_value)
    TextView ceiling;
    @BindView(R.id.rt_quote_symbol_floor_value)
    TextView floor;
    @BindView(R.id.rt_quote_symbol_vol_value)
    TextView volume;
    @BindView(R.id.rt_quote_symbol_avg_value)
    TextView average;
    @BindView(R.id.rt_quote_symbol_more)
    TextView more;

    public QuoteDetailView(Context context) {
        super(context);
        inflateLayout();
    }

    public QuoteDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public QuoteDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly under this view, so the
        // ids looked up by the next line can be found.
        inflater.inflate(R.layout.rt_quote_quote, this);
        ButterKnife.bind(this);
    }
}
