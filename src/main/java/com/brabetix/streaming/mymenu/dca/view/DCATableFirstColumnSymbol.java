/*
 * Compound view for the table's first column: both constructors inflate a layout that holds a
 * checkbox and a symbol label into this LinearLayout, then bind the two public fields to them.
 */
package com.brabetix.streaming.mymenu.dca.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

public class DCATableFirstColumnSymbol extends LinearLayout {

  @BindView(R.id.row_check) public CheckBox checkBox;
  @BindView(R.id.row_symbol) public TextView symbolTv;

  public DCATableFirstColumnSymbol(Context context) {
    super(context);
    initView();
  }

  public DCATableFirstColumnSymbol(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    LayoutInflater inflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflating with this as the root attaches the layout's views as children, so
    // ButterKnife.bind(this) can find them right after.
    inflater.inflate(R.layout.dca_table_first_column_symbol, this);
    ButterKnife.bind(this);
  }
}
