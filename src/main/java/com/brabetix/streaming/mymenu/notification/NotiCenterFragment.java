/*
 * Hosts the notification inbox as a sub-tab, with a ViewFlipper switching between a list pane
 * (child 0) and a detail pane (child 1). onCreateView builds their controllers and keeps them as
 * tags on the pane views. On resume, when notifications are available, it starts a fetch; onLoaded
 * or onError then redisplays the current tab. On leave it reports visible impressions, syncs read
 * state, flushes scheduled actions and clears pending notifications.
 */
package com.brabetix.streaming.mymenu.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tracking.constants.TrackingFeatures;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseActionScheduler;
import com.brabetix.streaming.mymenu.sense.tracking.ImpressionTracker;
import com.brabetix.streaming.notification.NotificationCenter;
import com.brabetix.streaming.notification.data.NotiFetcher;
import com.brabetix.streaming.notification.data.NotiPullResult;
import com.brabetix.streaming.notification.receiver.StreamingNotiInAppCenter;
import com.brabetix.streaming.service.background.SenseStatCollectorIntentService;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.tooltip.TooltipManager;
import com.brabetix.streaming.util.AppContextHolder;
import com.brabetix.streaming.view.StreamingSubTabFragment;

import java.util.List;

public class NotiCenterFragment extends StreamingSubTabFragment implements NotiFetcher.NotiCallback {

    //view binds
    @BindView(R.id.noti_detail)
    public View notiDetail;

    @BindView(R.id.noti_list)
    View notiList;

    @BindView(R.id.flipper_noti)
    ViewFlipper flipper;

    /**
     * Pane last chosen through showTab and reapplied by the fetch callbacks; only 0 and 1 are ever
     * stored.
     */
    private int selectedTab = 0;

    /**
     * Created in onCreateView and shared with NotiCenterList, so resumeFragment and leaveFragment
     * need the view to exist first.
     */
    private ImpressionTracker senseStat;

    /**
     * Both indexes go into the arguments Bundle under the keys "tabIndex" and "subtabIndex"; this
     * class never reads them back.
     */
    public static NotiCenterFragment newInstance(int tabIndex, int subtabIndex) {

        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subtabIndex);

        NotiCenterFragment fragment = new NotiCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fm_mo_noti_center, container, false);
        ButterKnife.bind(this, view);

        this.senseStat = new ImpressionTracker();
        NotiCenterList notiCenterList = new NotiCenterList(notiList, this, senseStat);
        // Keeping the controller as the view's tag lets showTab and onDestroyView reach this same
        // instance later.
        notiList.setTag(notiCenterList);

        NotiCenterDetail notiCenterDetail = new NotiCenterDetail(notiDetail, this);

        notiDetail.setTag(notiCenterDetail);

        return view;
    }

    @Override
    public void onDestroyView() {
        // The list registered itself with StreamingNotiInAppCenter when this view was created.
        StreamingNotiInAppCenter.getListeners().remove(notiList.getTag());
        super.onDestroyView();
    }

    @Override
    public final String getEventName() {
        return "NOTI_INBOX";
    }

    @Override
    public final void resumeFragment() {
        super.resumeFragment();

        // Resets the impression start time to now, so the next report measures from this resume.
        senseStat.lastReportTimeMillis = System.currentTimeMillis();

        if (NotificationCenter.isNotificationAvailable()) {
            NotiFetcher.fetchNotifications(getActivity(), this);

            SenseStatCollectorIntentService.updateScore(AppContextHolder.getInstance().context);
        }
    }

    @Override
    public final void leaveFragment() {
        super.leaveFragment();

        // Reports the items on screen, timed from the last resume or the last scroll idle.
        senseStat.reportVisibleItems();

        if (UserSession.getInstance() != null) {
            try {
                if (NotificationCenter.isNotificationAvailable()) {
                    NotificationCenter notiCenter = NotificationCenter.getInstance();

                    FragmentActivity activity = getActivity();

                    // NotiFetcher.markRead runs only when a clear is newer than the last sync. For
                    // example, cleared 200 and notified 100 calls it and sets notified to 200. The
                    // next leave with no newer clear skips it.
                    if (notiCenter.lastClearedTime > notiCenter.lastNotifiedTime) {
                        NotiFetcher.markRead(activity);
                        notiCenter.lastNotifiedTime = notiCenter.lastClearedTime;
                    }

                    NotificationCenter.getInstance();
                    getActivity();
                    NotificationCenter.markAllRead();
                }
            } catch (Exception ignore) {
            }
        }

        // Runs even when the session is null or the read sync threw, since the block above
        // swallows exceptions.
        SenseActionScheduler.getInstance().flushNow();

        NotificationCenter notiCenter = NotificationCenter.getInstance();
        getActivity();
        notiCenter.clearPending();
        TooltipManager.hideAll();

    }

    @Override
    public final List<String> getTags() {
        return TrackingFeatures.NOTIFICATION_TAG;
    }

    public final void showTab(int tabIndex) {
        // Tab 0 refreshes the list, which also marks everything read, before flipping to it. Tab 1
        // only flips to the detail pane. Any other index changes nothing.
        switch (tabIndex) {
            case 0:
                this.selectedTab = 0;
                NotiCenterList noti = (NotiCenterList) notiList.getTag();
                noti.refresh();
                flipper.setDisplayedChild(0);

                break;
            case 1:
                flipper.setDisplayedChild(1);
                this.selectedTab = 1;

                break;
            default:
                break;
        }
    }

    @Override
    public final void onLoaded(NotiPullResult result) {
        // When tab 0 is current, this reloads the list from NotificationCenter history.
        showTab(selectedTab);
        NotificationCenter notiCenter = NotificationCenter.getInstance();
        getActivity();
        notiCenter.clearPending();
    }

    @Override
    public final void onError() {
        showTab(selectedTab);
    }
}
