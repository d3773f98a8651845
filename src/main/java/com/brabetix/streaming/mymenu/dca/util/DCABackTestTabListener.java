/*
 * Tab listener that, on any selection in the tab it is attached to, clears every choice in the
 * manager's date tab.
 */
package com.brabetix.streaming.mymenu.dca.util;

import com.brabetix.streaming.view.WireFrameTab;

public final class DCABackTestTabListener implements WireFrameTab.OnTabSelectedListener {

    final DCABackTestTabManager manager;

    public DCABackTestTabListener(DCABackTestTabManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onTabSelected(int selectedIndex) {
        this.manager.tabDate.deselectAll();
    }
}
