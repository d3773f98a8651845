/*
 * Supplies exactly one page: a TemplateCustomFragment whose URL is the custom-tab URL for the
 * position given at construction. getItem wraps createFragment and adds the shared bundle to the
 * fragment's arguments under SHARE_KEY, keeping the URL and indices that newInstance stored there.
 */
package com.brabetix.streaming.customize;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.view.ShareablePagerAdapter;

public final class TemplatePagerAdapter extends ShareablePagerAdapter {

    /**
     * Chooses which custom tab's URL the page loads. It does not set the page's tab index.
     */
    private int tabPosition;

    public TemplatePagerAdapter(Context context, FragmentManager fragmentManager, int tabPosition) {
        super(context, fragmentManager);
        this.tabPosition = tabPosition;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment tab = createFragment(position);
        // newInstance always sets arguments, so here the shared bundle is added beside the
        // existing keys instead of replacing them.
        if (tab.getArguments() != null) {
            tab.getArguments().putParcelable(SHARE_KEY, shareBundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable(SHARE_KEY, shareBundle);
            tab.setArguments(bundle);
        }
        return tab;
    }

    @Override
    public final Fragment createFragment(int position) {
        CustomizeManager c = UserSession.getInstance().customizeManager;
        // The position argument is ignored. The tab index always comes from getCustom0Position,
        // the sub-tab index is 0, and only the URL depends on tabPosition.
        Fragment f = TemplateCustomFragment.newInstance(c.getCustom0Position(), 0, c.getCustomTabUrl(tabPosition));
        return f;
    }

    @Override
    public final int getCount() {
        return 1;
    }
}
