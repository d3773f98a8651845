/*
 * Holds nine TextViews and one LinearLayout of a confirmation layout;
 * ConfirmationHolder_ViewBinding assigns them, not this class. The fields are public, so the code
 * that owns the holder writes to the views directly. They are null before binding and again after
 * unbind.
 */
package com.brabetix.streaming.mymenu.dca.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brabetix.streaming.tns.R;

public class ConfirmationHolder {
    @BindView(R.id.text_view_total_amount)
    public TextView textViewTotalAmount;
    @BindView(R.id.text_view_dca_type)
    public TextView textViewDcaType;
    @BindView(R.id.text_view_dca_day)
    public TextView textViewDcaDay;
    @BindView(R.id.text_view_dca_day_label)
    public TextView textViewDcaDayLabel;
    /**
     * The field is spelled texViewDcaSession, and the binding class uses that same spelling, so a
     * rename must change both.
     */
    @BindView(R.id.text_view_dca_session)
    public TextView texViewDcaSession;
    @BindView(R.id.text_view_dca_duration)
    public TextView textViewDcaDuration;
    @BindView(R.id.text_view_dca_total_transaction)
    public TextView textViewDcaTotalTransaction;
    @BindView(R.id.text_view_dca_total_amount_all)
    public TextView textViewDcaTotalAmountAll;
    @BindView(R.id.text_view_dca_effective_date)
    public TextView textViewDcaEffectiveDate;
    @BindView(R.id.linear_layout_container_symbol_dialog)
    public LinearLayout linearLayoutContainerSymbolDialog;
}
