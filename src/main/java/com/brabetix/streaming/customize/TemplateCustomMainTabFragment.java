/*
 * A main-tab container whose pager holds one custom web page, built by TemplatePagerAdapter for
 * customTabIndex. The other overrides supply its layout, pager id and indicator colours.
 */
package com.brabetix.streaming.customize;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.TopMenuColors;
import com.brabetix.streaming.view.ShareablePagerAdapter;
import com.brabetix.streaming.view.StreamingMainTabFragment;

public class TemplateCustomMainTabFragment extends StreamingMainTabFragment {

    /**
     * Read when the adapter is created, so it must be set before that happens. Until then it is 0.
     */
    public int customTabIndex;

    @Override
    public final ShareablePagerAdapter createAdapter() {
        return new TemplatePagerAdapter(getActivity(), getChildFragmentManager(), customTabIndex);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_cust;
    }

    @Override
    public final int getViewPagerId() {
        return R.id.cust_viewpage;
    }

    @Override
    public final int getTabLayoutId() {
        // no tab layout
        return -1;
    }

    @Override
    public final String[] getSelectedIndicatorColors() {
        return TopMenuColors.topMenuBgHilights();
    }
}
