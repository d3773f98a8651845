/*
 * Holds the type and date tab views of a back-test layout. ButterKnife binds both from the given
 * view inside the constructor, so the fields can be used once construction returns.
 */
package com.brabetix.streaming.mymenu.dca.util;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.WireFrameTab;

public class DCABackTestTabManager {
    @BindView(R.id.tab_dca_type) public WireFrameTab tabType;
    @BindView(R.id.tab_dca_date) public WireFrameTab tabDate;

    public DCABackTestTabManager(View view) {
        ButterKnife.bind(this, view);
    }
}
