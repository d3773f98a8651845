/*
 * Holds the container layout and EditText of a cancel dialog view. CancelHolder_ViewBinding
 * assigns both from the inflated layout.
 */
package com.brabetix.streaming.mymenu.dca.holder;

import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.brabetix.streaming.tns.R;

public class CancelHolder {
    @BindView(R.id.linear_layout_container_cancel_dialog)
    public LinearLayout linearLayoutContainerCancelDialog;
    @BindView(R.id.pin_dca_cancel)
    public EditText pinDcaCancel;

}
