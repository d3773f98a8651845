/*
 * Hosts the conditional-order tabs in a view pager filled by CondiSeosTabAdapter, and swaps the
 * tabs for a no-permission panel when the default account is not authorized. On each resume it
 * re-registers with both greenrobot's EventBus and the ClientApi, posts a ShutdownEvent through
 * the session, and refreshes the permission view. Leaving the fragment unregisters both. A
 * GotoCondiOrderStatusAction event switches the pager to its second page, and a LogoutEvent
 * recomputes visibility.
 */
package com.brabetix.streaming.mymenu.condiseos.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.event.ShutdownEvent;
import com.brabetix.streaming.event.LogoutEvent;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.mymenu.condiseos.adapter.CondiSeosTabAdapter;
import com.brabetix.streaming.mymenu.condiseos.model.GotoCondiOrderStatusAction;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.TopMenuColors;
import com.brabetix.streaming.view.StreamingSubSlidingTabFragment;
import com.brabetix.streaming.view.ShareablePagerAdapter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

public class CondiSeosMainFragment extends StreamingSubSlidingTabFragment implements Topic, Observer {

    @BindView(R.id.group_no_permission)
    View groupNoPermission;
    @BindView(R.id.stl_menu)
    View tab;
    private MainActivity mainActivity;
    /**
     * Named eventBus but it is the shared ApiClient.instance, which is separate from greenrobot's
     * EventBus.getDefault(); both are registered on resume.
     */
    private ClientApi eventBus = ApiClient.instance;

    /**
     * The pos argument is stored under "tabIndex" and the parameter named tabIndex under
     * "subtabIndex".
     */
    public static CondiSeosMainFragment newInstance(int pos, int tabIndex) {
        CondiSeosMainFragment f = new CondiSeosMainFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", pos);
        args.putInt("subtabIndex", tabIndex);
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must run on the view the superclass returned, because groupNoPermission and tab
        // are looked up inside it.
        ButterKnife.bind(this, view);
        // The cast requires a MainActivity host, and backToMore depends on this field being set.
        mainActivity = (MainActivity) getActivity();
        return view;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_condi_seos;
    }

    @Override
    public final int getViewPagerId() {
        return R.id.vp_content;
    }

    @Override
    public final ShareablePagerAdapter createAdapter() {
        return new CondiSeosTabAdapter(getActivity(), getChildFragmentManager());
    }

    @Override
    public final int getTabLayoutId() {
        return R.id.stl_menu;
    }

    @Override
    public final String[] getIndicatorColors() {
        return TopMenuColors.topMenuBgHilights();
    }

    @OnClick(R.id.btn_back)
    public void backToMore() {
        // Returns to the My Menu position with sub-tab 0.
        mainActivity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 0, false);
    }

    @Override
    public final void resumeFragment() {
        super.resumeFragment();
        // Clearing first keeps repeated resumes from registering twice; greenrobot's register
        // throws on a duplicate subscriber, which the empty catch below would hide.
        unregisterListeners();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
        try {
            eventBus.subscribe(this);
            eventBus.addObserver(this);
            // Runs on every resume, after the subscriptions are in place.
            eventBus.getSession().post(new ShutdownEvent());
        } catch (EventBusException e) {
        }
        // Authorization may have changed while the fragment was away, so visibility is recomputed
        // here.
        updatePermissionView();
    }

    @Override
    public final void leaveFragment() {
        super.leaveFragment();
        unregisterListeners();
    }

    private void unregisterListeners() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
        try {
            eventBus.unsubscribe(this);
            eventBus.removeObserver(this);
        } catch (EventBusException e) {
        }
    }

    public void onEventMainThread(GotoCondiOrderStatusAction action) {
        // Index 1 is the pager's second page; true animates the scroll.
        viewPager.setCurrentItem(1, true);
    }

    public void onEventMainThread(LogoutEvent event) {
        // Logging out changes the default account's authorization, so the tabs may need hiding.
        updatePermissionView();
    }

    private void updatePermissionView() {
        // When authorized, the tab strip and pager show and the panel hides; otherwise the
        // reverse, so exactly one of the two is visible.
        if (UserSession.getInstance().getDefaultAccountKey().isAuthorized()) {
            groupNoPermission.setVisibility(View.GONE);
            tab.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

        } else {
            groupNoPermission.setVisibility(View.VISIBLE);
            tab.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public final String getName() {
        return getClass().getSimpleName();
    }
}
