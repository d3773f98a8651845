/*
 * Supplies the realtime tab's settings to StreamingMainTabFragment: layout, view pager and tab
 * strip ids, a RealtimePagerAdapter for its pages, and tab indicator colors taken from
 * TopMenuColors.
 */
package com.brabetix.streaming.realtime;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.TopMenuColors;
import com.brabetix.streaming.view.ShareablePagerAdapter;
import com.brabetix.streaming.view.StreamingMainTabFragment;

public class RealtimeFragment extends StreamingMainTabFragment {

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_realtime;
    }

    @Override
    public final int getViewPagerId() {
        return R.id.rt_viewpage;
    }

    @Override
    public final int getTabLayoutId() {
        return R.id.rt_slidingTab;
    }

    @Override
    public final ShareablePagerAdapter createAdapter() {
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        return new RealtimePagerAdapter(getActivity(), getChildFragmentManager());
    }

    @Override
    public final String[] getSelectedIndicatorColors() {
        return TopMenuColors.topMenuBgHilights();
    }
}
