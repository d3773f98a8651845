/*
 * Controls the notification list pane. It binds the views, sets the header title and attaches a
 * NotiCenterAdapter over notiItems. It hands the adapter and ListView to the shared
 * ImpressionTracker and registers with StreamingNotiInAppCenter for live events. refreshList
 * rebuilds notiItems from NotificationCenter history, switches between data, empty and loading
 * states, and can scroll to a pending item, the unread separator or the bottom. A connect event
 * refreshes with scroll restore, and an incoming notification refreshes on the UI thread without
 * it.
 */
package com.brabetix.streaming.mymenu.notification;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.analytics.SenseEventTracker;
import com.brabetix.streaming.analytics.SessionInfo;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.mymenu.MyMenuFragment;
import com.brabetix.streaming.mymenu.adapter.NotiCenterAdapter;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker;
import com.brabetix.streaming.mymenu.sense.tracking.ImpressionTracker;
import com.brabetix.streaming.notification.NotificationCenter;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.notification.receiver.StreamingNotiInAppCenter;
import com.brabetix.streaming.notification.sense.SenseNotificationManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.orientation.OrientationStack;
import com.brabetix.streaming.util.orientation.TabTarget;

import java.util.ArrayList;

public class NotiCenterList implements StreamingNotiInAppCenter.NotiListener {

    //view binds
    @BindView(R.id.setting_fm_title)
    TextView headerTitle;
    @BindView(R.id.noti_goto_setting)
    Button gotoSettingBtn;
    @BindView(R.id.button_back)
    ImageView backToMore;
    @BindView(R.id.noti_data_view)
    RelativeLayout notiDataView;
    @BindView(R.id.notificationListView)
    ListView notificationListView;
    @BindView(R.id.noti_list_empty)
    TextView emptyString;
    @BindView(R.id.notiListViewProgressBar)
    ProgressBar progressBar;


    private NotiCenterAdapter notiAdapter;
    /**
     * Backing list given to the adapter; refreshList clears it and refills it from
     * NotificationCenter history.
     */
    ArrayList<NotiMessage> notiItems = new ArrayList<>();
    public NotiCenterFragment fragment;
    private ImpressionTracker senseStat;
    private View rootView;

    private MyMenuFragment myMenuFragment;

    LinearLayoutManager layoutManager;

    /**
     * root must be the list pane, and the fragment must already have an activity, because
     * getActivity() is used here and cast to MainActivity.
     */
    public NotiCenterList(final View root, NotiCenterFragment fragment, ImpressionTracker senseStat) {
        this.fragment = fragment;
        this.senseStat = senseStat;
        this.rootView = root;
        ButterKnife.bind(this, root);

        SenseNotificationManager.getInstance();
        String text = SenseNotificationManager.getTitle(fragment.getActivity().getResources());
        headerTitle.setText(text);

        layoutManager = new LinearLayoutManager(fragment.getActivity());
        layoutManager.setStackFromEnd(true);

        this.notiAdapter = new NotiCenterAdapter(this);
        // Wires the shared tracker to this adapter and list view, a new SenseEventTracker and the
        // SenseTracker singleton, so reports from the fragment and from scrolling go through the
        // same setup.
        this.senseStat.adapter = notiAdapter;
        this.senseStat.listView = notificationListView;
        this.senseStat.impressionBuilder = new SenseEventTracker(new SessionInfo());
        this.senseStat.reporter = SenseTracker.getInstance();
        notificationListView.setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // A touch scroll reports the rows visible before they move away; reaching
                        // idle resets the start time for the rows now on screen.
                        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                            NotiCenterList.this.senseStat.reportVisibleItems();
                        }else if (scrollState == SCROLL_STATE_IDLE) {
                            NotiCenterList.this.senseStat.lastReportTimeMillis = System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                }
        );
        notificationListView.setAdapter(this.notiAdapter);
        this.notiAdapter.setItems(notiItems);


        //get MyMenuFragment
        myMenuFragment = (MyMenuFragment) ((MainActivity) fragment.getActivity()).getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition());

        // Opens sub-tab 7 of the MyMenu tab, whose position is read from the user's
        // customizeManager on each click.
        gotoSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) NotiCenterList.this.fragment.getActivity()).navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 7, false);
            }
        });

        backToMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the page popped from OrientationStack if there is one; with an empty
                // stack it falls back to sub-tab 0 of the MyMenu tab.
                TabTarget tabTarget = OrientationStack.getInstance().pop();
                if (tabTarget != null) {
                    ((MainActivity) NotiCenterList.this.fragment.getActivity()).navigateToPage(tabTarget.tab, tabTarget.subTab, false, false, true);
                } else {
                    ((MainActivity) NotiCenterList.this.fragment.getActivity()).navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 0, false);
                }
            }
        });
        // NotiCenterFragment.onDestroyView removes this listener again, using the view tag that
        // holds this instance.
        StreamingNotiInAppCenter.addListener(this);

    }


    @Override
    public final void onConnected() {
        refreshList(true);
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onNotification(final NotiMessage notiMessage) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // The refresh touches views, so it is posted to the UI thread; when the fragment has
            // no activity the event is dropped.
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // New arrivals keep the current scroll position instead of jumping.
                            refreshList(false);
                        }
                    });
        }
    }

    /**
     * notiItems is cleared first, so a null or empty history leaves the list empty and the adapter
     * is not handed new items.
     */
    public final void refreshList(boolean restoreScrollPosition) {
        notiItems.clear();
        NotificationCenter.getInstance();
        if (NotificationCenter.getHistory() != null && NotificationCenter.getHistory().size() > 0) {
            notiItems.addAll(NotificationCenter.getHistory());
            this.notiAdapter.setItems(notiItems);
        }

        if (this.notiItems.isEmpty()) {
            emptyString.setVisibility(View.VISIBLE);
            notiDataView.setVisibility(View.GONE);
            // While notifications are available, an empty list is shown as loading. The empty text
            // is hidden, and the progress bar is hidden again after 5000 ms on the main looper.
            if (NotificationCenter.isNotificationAvailable()) {
                emptyString.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                new Handler(Looper.getMainLooper())
                        .postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                },
                                5000);
            }

        } else {
            emptyString.setVisibility(View.GONE);
            notiDataView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            this.notiAdapter.notifyDataSetChanged();
        }

        if (restoreScrollPosition) {
            restoreScrollPosition();
        }
        // Pending notifications are cleared only while the fragment is resumed, so refreshes in
        // the background leave them pending.
        if (fragment.isFragmentResumed()) {
            markAsRead();
        }
    }

    /**
     * Picks one target in this order: a pending item from SenseNotificationManager with its saved
     * offset, then the unread separator when the unread count is above zero, and otherwise the
     * last row.
     */
    private void restoreScrollPosition() {
        if (SenseNotificationManager.getInstance().hasPendingItem()) {
            scrollToSavedPosition();
            return;
        }
        NotificationCenter.getInstance();
        if (NotificationCenter.getUnreadCount() > 0) {
            scrollToUnread();
        } else {
            // -1 stands for the last row; with 10 rows, scrollTo turns it into position 9 at
            // offset 0.
            scrollTo(-1, 0);
        }
    }

    private void markAsRead() {
        NotificationCenter notiCenter = NotificationCenter.getInstance();
        fragment.getActivity();
        notiCenter.clearPending();
    }

    private void scrollToSavedPosition() {
        scrollToNotification(
                SenseNotificationManager.getInstance().pendingItem,
                SenseNotificationManager.getInstance().position);
        // Clearing the pending item makes the saved position apply once; later refreshes fall back
        // to the unread separator or the bottom.
        SenseNotificationManager.getInstance().pendingItem = null;
    }

    private void scrollToUnread() {
        scrollToNotification(NotiMessage.createUnreadSeparator(), 0);
    }

    /**
     * position is an adapter index, and offset is the pixel distance from the list top passed to
     * setSelectionFromTop.
     */
    private void scrollTo(int position, int offset) {
        new StringBuilder("scroll To : ").append(position).append(" offset:").append(offset);
        if (position < 0) {
            position = notificationListView.getAdapter().getCount() - 1;
        }
        this.notificationListView.setSelectionFromTop(position, offset);
    }

    /**
     * The second parameter is passed on as the scroll offset, not as a list index.
     */
    private void scrollToNotification(NotiMessage notification, int position) {

        int p = notiAdapter.findPosition(notification);
        new StringBuilder().append(p);
        scrollTo(p, position);
    }

    /**
     * Called from NotiCenterFragment.showTab(0); after reloading with scroll restore, it marks all
     * notifications read through NotificationCenter.
     */
    public final void refresh() {
        refreshList(true);
        NotificationCenter.getInstance();
        fragment.getActivity();
        NotificationCenter.markAllRead();
    }


}
