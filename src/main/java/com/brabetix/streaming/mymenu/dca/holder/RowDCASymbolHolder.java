/*
 * Holds two container views, each paired with a TextView, for one row;
 * RowDCASymbolHolder_ViewBinding sets them. The containers are typed as plain View, so any view
 * class at those ids can be bound.
 */
package com.brabetix.streaming.mymenu.dca.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brabetix.streaming.tns.R;

public class RowDCASymbolHolder {
    @BindView(R.id.linear_layout_current_active)
    public View linearLayoutCurrentActive;
    @BindView(R.id.text_view_current_acc_active)
    public TextView textViewCurrentAccActive;
    @BindView(R.id.linear_layout_other_active)
    public View linearLayoutOtherActive;
    @BindView(R.id.text_view_other_acc_active)
    public TextView textViewOtherAccActive;


}
