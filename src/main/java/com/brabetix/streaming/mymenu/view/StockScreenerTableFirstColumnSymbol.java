/*
 * A first-column cell for a screener table that holds the symbol text, its enclosing layout and a
 * new-symbol badge image. Both constructors inflate the layout and bind the three public fields.
 * Callers then set the text and the badge visibility directly on those fields.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;

public class StockScreenerTableFirstColumnSymbol extends LinearLayout {

    @BindView(R.id.row_symbol)
    public StreamingTextView symbolTv;

    @BindView(R.id.symbol_layout)
    public LinearLayout symbolLayout;

    @BindView(R.id.new_symbol_badge_image)
    public ImageView newSymbolBadgeImage;

    public StockScreenerTableFirstColumnSymbol(Context context) {
        super(context);
        initView();
    }

    public StockScreenerTableFirstColumnSymbol(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Binding must follow inflation, because each field is found by id among the children just
     * added. A layout missing any of the three ids fails here.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.stock_screener_table_first_column_symbol, this);
        ButterKnife.bind(this);
    }
}
