/*
 * A LinearLayout holding one symbol text view, used as a screener table's first column. Each
 * constructor inflates stock_screener_table_first_column into the view and binds symbolTv, which
 * callers set directly.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;

public class StockScreenerTableFirstColumn extends LinearLayout {


    @BindView(R.id.row_symbol)
    public StreamingTextView symbolTv;


    public StockScreenerTableFirstColumn(Context context) {
        super(context);
        initView();
    }

    public StockScreenerTableFirstColumn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Binding has to follow inflation, since symbolTv is looked up by id inside the just-inflated
     * layout.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.stock_screener_table_first_column, this);
        ButterKnife.bind(this);
    }
}
