/*
 * Looks up the buy/sell type tab in a container view through ButterKnife, which fills tabType
 * during construction and returns the unbinder held here.
 */
package com.brabetix.streaming.buysell;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.WireFrameTab;

public class BuySellTypeTabManager {
    @BindView(R.id.tab_buy_sell_type)
    WireFrameTab tabType;
    private Unbinder unbinder;
    public BuySellTypeTabManager(View container){
        unbinder = ButterKnife.bind(this, container);

    }

}
