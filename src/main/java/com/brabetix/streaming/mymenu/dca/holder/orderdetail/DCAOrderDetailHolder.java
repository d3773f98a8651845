/*
 * Holds the sixteen text views of a full order detail row and offers two static helpers that turn
 * raw data into display values. The constructor binds every field by id, so callers read and write
 * the fields directly. The helpers need no holder instance.
 */
package com.brabetix.streaming.mymenu.dca.holder.orderdetail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

import java.util.ArrayList;

public class DCAOrderDetailHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.txt_order_no)
    public TextView txtOrderNo;
    @BindView(R.id.txt_frequency)
    public TextView txtFrequency;
    @BindView(R.id.txt_time)
    public TextView txtTime;
    @BindView(R.id.txt_account)
    public TextView txtAccount;
    @BindView(R.id.txt_symbol)
    public TextView txtSymbol;
    @BindView(R.id.txt_amount)
    public TextView txtAmount;
    @BindView(R.id.txt_entry_date)
    public TextView txtEntryDate;
    @BindView(R.id.txt_entry_id)
    public TextView txtEntryId;
    @BindView(R.id.txt_duration_date)
    public TextView txtDurationDate;
    @BindView(R.id.txt_no_of_transaction)
    public TextView txtNoOfTransaction;
    @BindView(R.id.txt_status)
    public TextView txtStatus;
    @BindView(R.id.txt_meaning)
    public TextView txtMeaning;
    @BindView(R.id.txt_matched_avg_price)
    public TextView txtMatchedAvgPrice;
    @BindView(R.id.txt_matched_volumn)
    public TextView txtMatchedVolumn;
    @BindView(R.id.txt_cancel_id)
    public TextView txtCancelId;
    @BindView(R.id.txt_cancel_date)
    public TextView txtCancelDate;

    public DCAOrderDetailHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Returns a dash for null or for an empty string, so a blank cell still shows something;
     * whitespace such as " " is not empty and is returned unchanged.
     */
    public static String valueOrDash(String value) {
        if (value == null) {
            return "-";
        }
        if (value.isEmpty()) {
            return "-";
        }
        return value;
    }

    /**
     * Counts the elements of a raw list and treats null as zero, so a missing list and an empty
     * one both give 0.
     */
    public static int countOf(ArrayList data) {
        if (data != null) {
            return data.size();
        }
        return 0;
    }
}
