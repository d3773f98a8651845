/*
 * Shows one stock screener, taken from ScreenerCache.currentScreener: a header with name,
 * description, tags, stock count and last update, a list of criteria, and a sortable table of
 * matching stocks. resumeFragment sets up the header for the cached screener. When the cache is
 * marked loading or failed, it reloads screenerItem and fills the table inside a runnable posted
 * to the main looper. A follow tap updates the item at once, then pushes a deferred RunOnce
 * request into a shared PublishSubject that is throttled for 5 seconds; leaveFragment runs the
 * pending action and tears the stream down. Sort state lives in ValueStore.INSTANCE keyed by
 * screener id, and the cached screener's id, type and title survive fragment recreation through
 * the saved-instance bundle.
 */
package com.brabetix.streaming.mymenu.stockscreener.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.analytics.SenseEventTracker;
import com.brabetix.streaming.tracking.constants.TrackingFeatures;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.data.message.FvNotificationMobileSetting;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.mymenu.adapter.ScreenerTableAdapter;
import com.brabetix.streaming.mymenu.dialog.FollowingSuccessDialogFragment;
import com.brabetix.streaming.mymenu.dialog.NotiDisclaimerFragment;
import com.brabetix.streaming.mymenu.model.ScreenedStockData;
import com.brabetix.streaming.mymenu.model.ScreenerCriteria;
import com.brabetix.streaming.mymenu.model.ScreenerTableHeader;
import com.brabetix.streaming.mymenu.model.SortBy;
import com.brabetix.streaming.mymenu.model.StockScreenerItemWithDetail;
import com.brabetix.streaming.mymenu.notification.NotificationEnabler;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker;
import com.brabetix.streaming.mymenu.stockscreener.datastore.ScreenerCache;
import com.brabetix.streaming.mymenu.stockscreener.datastore.ScreenerDetailDataStore;
import com.brabetix.streaming.mymenu.stockscreener.model.FollowScreenerRequest;
import com.brabetix.streaming.mymenu.stockscreener.preferences.CriteriaPreferences;
import com.brabetix.streaming.mymenu.stockscreener.preferences.ExpandHeaderPreferences;
import com.brabetix.streaming.mymenu.stockscreener.subscription.RunOnce;
import com.brabetix.streaming.mymenu.stockscreener.subscription.ExecuteAction;
import com.brabetix.streaming.mymenu.stockscreener.subscription.SubscriptionCache;
import com.brabetix.streaming.mymenu.stockscreener.subscription.SubscriptionHolder;
import com.brabetix.streaming.mymenu.stockscreener.utils.ScreenerState;
import com.brabetix.streaming.mymenu.view.CriteriaItem;
import com.brabetix.streaming.mymenu.view.StockScreenDetailTag;
import com.brabetix.streaming.mymenu.view.StockScreenerTableFixHeader;
import com.brabetix.streaming.popupactivity.PopupBuySellActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.util.ValueHolder;
import com.brabetix.streaming.util.ValueStore;
import com.brabetix.streaming.view.StreamingSubTabFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Its host drives it through resumeFragment, leaveFragment and scheduleResume; the views bound
 * below exist only after onCreateView has run ButterKnife.bind.
 */
public class ScreenerDetailFragment extends StreamingSubTabFragment {
    @BindView(R.id.screener_detail_outer_layout)
    LinearLayout outerLayout;

    @BindView(R.id.sticky_scrollview)
    NestedScrollView stickyScrollView;

    @BindView(R.id.text_edit)
    TextView textEdit;
    @BindView(R.id.text_add)
    TextView textAdd;
    @BindView(R.id.screener_detail_header)
    LinearLayout screenerDetailHeader;
    @BindView(R.id.screener_detail_description_layout)
    LinearLayout descriptionLayout;
    @BindView(R.id.screener_name)
    TextView screenerName;
    @BindView(R.id.screener_last_update)
    TextView lastUpdate;
    @BindView(R.id.last_update_icon)
    ImageView lastUpdateIcon;
    @BindView(R.id.bt_follow)
    Button btFollow;
    @BindView(R.id.screener_tags)
    StockScreenDetailTag tagsView;
    @BindView(R.id.screener_number_stock_found)
    TextView numberStockFound;
    @BindView(R.id.screener_detail_description)
    TextView screenerDescription;
    @BindView(R.id.screener_detail_expand_btn)
    ImageView screenerDetailExpandButton;
    @BindView(R.id.screener_criteria_list_layout)
    LinearLayout criteriaListLayout;
    @BindView(R.id.stock_not_found)
    TextView stockNotFound;
    @BindView(R.id.sort_by_text)
    TextView sortByText;
    @BindView(R.id.screener_detail_table)
    StockScreenerTableFixHeader screenerDetailTable;

    @BindView(R.id.click_listener_layout)
    LinearLayout clickListenerLayout;
    @BindView(R.id.criteria_bubble)
    LinearLayout criteriaBubble;
    @BindView(R.id.criteria_bubble_txt)
    TextView criteriaHelperTxt;

    @BindView(R.id.screener_detail_in_scroll_layout)
    RelativeLayout inScrollLayout;

    @BindView(R.id.mo_news_detail_fm_title)
    TextView textTitle;

    @BindView(R.id.waitBar)
    ProgressBar waitBar;

    /**
     * Created empty in onCreateView and filled by reload; its id, stocks, headers, criteria and
     * sort_by feed the header, the table and the sort key.
     */
    StockScreenerItemWithDetail screenerItem;
    /**
     * Its headers and stocks lists are replaced directly, so every replacement must be followed by
     * the observable's notifyInvalidated and notifyChanged calls to redraw the table.
     */
    ScreenerTableAdapter adapter;

    /**
     * Remembers, for each market, screener type and screener id, whether the description block was
     * left expanded.
     */
    private ExpandHeaderPreferences expandStateStore;

    private ScreenerState screenerManager;

    private MainActivity mainActivity;
    /**
     * Network and reload callbacks post their view updates here so that views are only touched on
     * the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Either "MY_SCREENER" or "QUICK_SCREENER", set in resumeFragment and used as part of the
     * expand-state key in toggleDetail.
     */
    private String screenerType;
    private CriteriaPreferences screenerDataLoader;


    final ClientApi apiClient = ApiClient.instance;

    /**
     * The tab and sub-tab indexes go into the arguments bundle under "tabIndex" and "subtabIndex";
     * nothing in this class reads them back.
     */
    public static ScreenerDetailFragment newInstance(int tabIndex, int subTabIndex) {
        ScreenerDetailFragment f = new ScreenerDetailFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subTabIndex);
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_mo_screener_detail, container, false);
        // Must run before any bound view is used; every listener and field setup below depends on
        // it.
        ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();
        screenerItem = new StockScreenerItemWithDetail();

        // A touch anywhere on this layout dismisses the criteria bubble and the last-update popup;
        // returning false lets the touch carry on to normal handling.
        clickListenerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(criteriaBubble.getVisibility() == View.VISIBLE){
                    criteriaBubble.setVisibility(View.GONE);
                }
                if (lastUpdate.getVisibility() == View.VISIBLE){
                    lastUpdate.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // init table
        adapter = new ScreenerTableAdapter(getContext(), new ArrayList<>(), new ArrayList<>());
        // The table starts with empty lists until resumeFragment or the reload callback supplies
        // headers and stocks.
        screenerDetailTable.setAdapter(adapter);

        // handle touch event
        screenerDetailTable.setOnTouchListener(new ScrollViewTouchListener(stickyScrollView));
        // Each listener asks the table's parent not to intercept touches, so a drag on the table
        // scrolls the table rather than being taken by the NestedScrollView; both return false so
        // the touched view still handles the event.
        stickyScrollView.setOnTouchListener(new TableTouchListener(screenerDetailTable, stickyScrollView));

        // Shared singleton; this class uses its followedStatus map and getScreenerCount.
        screenerManager = ScreenerState.getInstance();
        screenerDataLoader = new CriteriaPreferences(getContext());
        expandStateStore = new ExpandHeaderPreferences(getContext());
        return view;
    }

    @OnClick(R.id.screener_detail_expand_btn)
    public void toggleDetail() {
        // The new state is written to preferences before the views change, so reopening the same
        // screener restores the choice.
        int visible = descriptionLayout.getVisibility();
        String marketIndex = UserSession.getInstance().marketIndex.brokerKey();
        if (visible == View.VISIBLE) {
            expandStateStore.setExpandHeader(false, marketIndex, screenerType, screenerItem.id);
            setDescriptionVisible(View.GONE);
        } else {
            expandStateStore.setExpandHeader(true, marketIndex, screenerType, screenerItem.id);
            setDescriptionVisible(View.VISIBLE);
        }
    }

    /**
     * Expanding also scrolls back to the top so the description shows; collapsing also hides the
     * criteria bubble.
     */
    private void setDescriptionVisible(int visible) {
        if (visible == View.VISIBLE) {
            descriptionLayout.setVisibility(View.VISIBLE);
            stickyScrollView.smoothScrollTo(0, 0);
            screenerDetailExpandButton.setImageDrawable(getResources().getDrawable(R.drawable.std_button_picker_reverse_small));
        } else {
            descriptionLayout.setVisibility(View.GONE);
            screenerDetailExpandButton.setImageDrawable(getResources().getDrawable(R.drawable.std_button_picker_small));
            hideCriteriaBubble();
        }
    }

    @Override
    public final void resumeFragment() {
        super.resumeFragment();

        // The same value 19 is passed to AddScreenerFragment.setScreenerState in openAddScreener.
        screenerDataLoader.saveCurrentPage(19);
        ScreenerCache screenerCache = ScreenerCache.getInstance();
        ScreenerDetailDataStore screener = screenerCache.currentScreener;
        // All four fields must be set; type -1 is the same marker onCreate uses for a type missing
        // from the saved bundle.
        if (screener != null && screener.id != null && screener.title != null && screener.type != -1) {
            // Type 2 is treated as a user-made screener; every other type is treated as a quick
            // screener.
            boolean isMyScreener = (2 == screener.type);
            screenerType = isMyScreener ? "MY_SCREENER" : "QUICK_SCREENER";
            String id = screener.id;
            String marketIndex = UserSession.getInstance().marketIndex.brokerKey();
            // The default of true means a screener whose key was never stored opens expanded.
            // Example key: "STOCK_SCREENER.EXPAND_HEADER_" + marketIndex + "_QUICK_SCREENER_" +
            // id.
            if (expandStateStore.preferences.prefs.getBoolean("STOCK_SCREENER.EXPAND_HEADER_" + marketIndex + "_" + screenerType + "_" + id, true)) {
                setDescriptionVisible(View.VISIBLE);
                AppStorage.addStockScreener(screenerItem.id, UserSession.getInstance().marketIndex);
            } else {
                setDescriptionVisible(View.GONE);
            }

            // A user screener offers Edit instead of Add and has no tags. The follow button is
            // INVISIBLE rather than GONE, so it keeps its space in the layout.
            if(isMyScreener){
                textTitle.setText(R.string.label_my_screener);
                tagsView.setVisibility(View.GONE);
                textEdit.setVisibility(View.VISIBLE);
                textAdd.setVisibility(View.GONE);
                btFollow.setVisibility(View.INVISIBLE);

            } else {
                textTitle.setText(R.string.label_quick_screener);
                tagsView.setVisibility(View.VISIBLE);
                textEdit.setVisibility(View.GONE);
                textAdd.setVisibility(View.VISIBLE);
                btFollow.setVisibility(View.VISIBLE);
            }
        }

        // Content shows at once when nothing is pending or failed, or when there is no cached
        // screener. Example: a non-null screener with loading false and failed true takes the else
        // branch and reloads.
        if ((screenerCache.loading != true && screenerCache.failed != true) || screener == null) {
            showContent();
        } else {
            String screenerId = screener.id;
            // The content views are hidden and the wait bar shown until the reload callback or
            // error callback runs.
            waitBar.setVisibility(View.VISIBLE);
            stickyScrollView.setVisibility(View.GONE);
            screenerDetailHeader.setVisibility(View.GONE);
            screenerDetailExpandButton.setVisibility(View.GONE);
            // The fresh item gets the cached id before reload is called on it.
            screenerItem.id = screenerId;
            screenerItem.reload(new StockScreenerItemWithDetail.StockScreenerDetailCallback() {
                @Override
                public void callback() {
                    // The callback's thread is not assumed; all work below is posted to the main
                    // looper.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing both flags means the next resume shows content without
                            // reloading again.
                            ScreenerCache.getInstance().failed = false;
                            ScreenerCache.getInstance().loading = false;
                            showContent();
                            ScreenerDetailDataStore screener = ScreenerCache.getInstance().currentScreener;
                            if (screener != null) {
                                // The cached title is replaced with the loaded one, so
                                // onSaveInstanceState and openAddScreener use it.
                                screener.title = screenerItem.title;
                            }

                            screenerName.setText(screenerItem.title);
                            screenerDescription.setText(screenerItem.description);
                            numberStockFound.setText(String.valueOf(screenerItem.number_of_stocks));
                            lastUpdate.setText(getString(R.string.label_last_update)+screenerItem.getLastUpdate());
                            tagsView.setTags(screenerItem);
                            updateFollowButton();
                            hideCriteriaBubble();
                            populateCriteria();
                            // The wait bar stays up and the outer layout disabled while sorting
                            // and filling the table; both are reset at the end of this runnable.
                            waitBar.setVisibility(View.VISIBLE);
                            outerLayout.setEnabled(false);

                            // Sorts screenerItem.stocks in place, so the list handed to the
                            // adapter below is already in sorted order.
                            sortStocks();

                            String itemId = screenerItem.id;
                            ArrayList<ScreenerTableHeader> headers = screenerItem.headers;
                            ArrayList<ScreenedStockData> stocks = screenerItem.stocks;
                            // The adapter takes the item's id as its sort key and its lists only
                            // when all three are present; otherwise it gets an empty key and empty
                            // lists.
                            if (itemId != null && headers != null && stocks != null) {
                                adapter.sortKey = itemId;
                                adapter.headers = headers;
                                adapter.stocks = stocks;
                            } else {
                                adapter.sortKey = "";
                                adapter.headers = new ArrayList<>();
                                adapter.stocks = new ArrayList<>();
                            }
                            // Called on a header tap. Tapping the current column flips enabled,
                            // which means ascending in applyDefaultSort; tapping another column
                            // copies text, enabled and value from the tapped header. Example:
                            // sorted by "Symbol" with enabled true, tapping Symbol sets enabled
                            // false and the list is re-sorted descending.
                            adapter.sortListener = new ScreenerTableAdapter.SortListener() {
                                @Override
                                public void onSort(ValueHolder value) {
                                    // Fills the store with the screener's default sort first, so
                                    // its text is set before the comparison below.
                                    applyDefaultSort();
                                    ValueHolder store = ValueStore.INSTANCE.getOrCreate(screenerItem.id);
                                    if (store.text.equals(value.text)) {
                                        store.enabled = !store.enabled;
                                    } else {
                                        store.text = value.text;
                                        store.enabled = value.enabled;
                                        store.value = value.value;
                                    }
                                    sortStocks();

                                    // After re-sorting, the height is recomputed and both
                                    // notifications fire so the table redraws in the new order.
                                    adjustTableHeight();
                                    adapter.observable.notifyInvalidated();
                                    adapter.observable.notifyChanged();
                                }
                            };

                            // A tap on a symbol opens the buy/sell popup for it with fromPage 1;
                            // null or empty symbols are ignored.
                            adapter.symbolListener = new ScreenerTableAdapter.SymbolClickListener() {
                                @Override
                                public void onSymbolClick(String symbol) {
                                    if (symbol != null && symbol.length() > 0) {
                                        Intent intent = new Intent(getActivity(), PopupBuySellActivity.class);
                                        intent.putExtra("Symbol", symbol);
                                        intent.putExtra("fromPage", 1);
                                        getActivity().startActivityForResult(intent, 0);
                                    }
                                }
                            };

                            // First fill of the table after loading: size it to the stock count,
                            // then redraw.
                            adjustTableHeight();
                            adapter.observable.notifyInvalidated();
                            adapter.observable.notifyChanged();

                            // The "not found" label shows when the item has no stock list or the
                            // list is empty.
                            if(screenerItem == null || screenerItem.stocks == null || screenerItem.stocks.size() == 0) {
                                stockNotFound.setVisibility(View.VISIBLE);
                            } else {
                                stockNotFound.setVisibility(View.GONE);
                            }

                            waitBar.setVisibility(View.GONE);
                            outerLayout.setEnabled(true);
                        }
                    });
                }

                @Override
                public void error(String msg) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showContent();
                            screenerName.setText("");
                            screenerDescription.setText("");
                            numberStockFound.setText("");
                            lastUpdate.setText("");
                            btFollow.setVisibility(View.INVISIBLE);
                            tagsView.setTags(null);
                            hideCriteriaBubble();
                            criteriaListLayout.removeAllViews();
                            stickyScrollView.setVisibility(View.GONE);
                            screenerDetailHeader.setVisibility(View.GONE);
                            inScrollLayout.setVisibility(View.GONE);
                            screenerDetailExpandButton.setVisibility(View.GONE);
                            screenerDetailTable.setVisibility(View.GONE);
                            AlertHelper.showErrorAlert(getActivity(), msg, null, true);
                        }
                    });
                }
            });
        }

        // Runs on every resume, in both branches, with whatever lists screenerItem holds at this
        // point; empty lists are used when either one is null.
        ArrayList<ScreenerTableHeader> headers = screenerItem.headers;
        ArrayList<ScreenedStockData> stocks = screenerItem.stocks;
        if (headers != null && stocks != null) {
            adapter.headers = headers;
            adapter.stocks = stocks;
        } else {
            adapter.headers = new ArrayList<>();
            adapter.stocks = new ArrayList<>();
        }
        adapter.observable.notifyInvalidated();
        adapter.observable.notifyChanged();

        // Refreshes the button text and icon against the current notification setting and follow
        // state.
        updateFollowButton();

        // The subject and subscription are created only when none exists; leaveFragment nulls
        // both, so each visit builds a new pipeline.
        SubscriptionHolder subscriptionCache = SubscriptionCache.getInstance();
        if (subscriptionCache.subscription == null) {
            subscriptionCache.subject = rx.subjects.PublishSubject.create();
            // Only the last follow action inside a 5-second quiet period reaches
            // ExecuteAction, so rapid follow/unfollow taps send a single request. The
            // subscription is created once and reused until leaveFragment clears it.
            subscriptionCache.subscription = subscriptionCache.subject.throttleWithTimeout(5000, TimeUnit.MILLISECONDS)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ExecuteAction(subscriptionCache));
        }
    }

    @Override
    public final void leaveFragment() {
        super.leaveFragment();

        lastUpdate.setVisibility(View.GONE);
        // Stores the item's last follow state in the shared map under its id.
        screenerManager.followedStatus.put(screenerItem.id, screenerItem.isFollowed());

        SubscriptionHolder subscriptionCache = SubscriptionCache.getInstance();
        // The latest queued follow action is executed right away, so a tap still inside the
        // 5-second throttle window is sent before the stream is dropped.
        if (subscriptionCache.currentAction != null) {
            subscriptionCache.currentAction.execute();
        }

        if (subscriptionCache.subscription != null) {
            if (!subscriptionCache.subscription.isUnsubscribed()) {
                subscriptionCache.subscription.unsubscribe();
            }
        }
        // With the subject null, sendFollowRequest drops new actions until resumeFragment builds a
        // new pipeline.
        subscriptionCache.subject = null;
        subscriptionCache.subscription = null;
    }


    /**
     * Reveals the header, the scroll content, the expand button and the table, and hides the wait
     * bar.
     */
    public final void showContent() {
        waitBar.setVisibility(View.GONE);
        stickyScrollView.setVisibility(View.VISIBLE);
        screenerDetailHeader.setVisibility(View.VISIBLE);
        inScrollLayout.setVisibility(View.VISIBLE);
        screenerDetailExpandButton.setVisibility(View.VISIBLE);
        screenerDetailTable.setVisibility(View.VISIBLE);
    }

    /**
     * The request is built and sent only when the action is executed, either by the throttled
     * stream or by leaveFragment. If the subject is null the action is neither queued nor stored
     * as currentAction.
     */
    private void sendFollowRequest(String screeenrId, final boolean followed) {
        final SubscriptionHolder subscriptionCache = SubscriptionCache.getInstance();
        RunOnce followAction = new RunOnce() {
            @Override
            public void onExecute() {
                FollowScreenerRequest followScreenerRequest = new FollowScreenerRequest();
                followScreenerRequest.setFollowed(followed);
                WebRequest request = StreamingRequestFactory.followScreenerRequest(screeenrId, followScreenerRequest);
                // A network failure or a non-successful HTTP status reverts the local follow
                // state.
                apiClient.getSession().sendAsync(request, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        revertFollowState(screeenrId, followed);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            revertFollowState(screeenrId, followed);
                        }
                    }
                });
            }
        };
        if (subscriptionCache.subject != null) {
            subscriptionCache.currentAction = followAction;
            subscriptionCache.subject.onNext(followAction);
        }
    }

    /**
     * Runs on the main thread. It writes the opposite of the requested state into the shared map,
     * and it updates the item and the button only if the same screener is still shown. Example: a
     * failed follow (true) for id "A" stores false for "A".
     */
    private void revertFollowState(final String screenerId, final boolean followed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                screenerManager.followedStatus.put(screenerId, !followed);
                if (screenerId != null && screenerId.equals(screenerItem.id)) {
                    screenerItem.setFollowed(!followed);
                    updateFollowButton();
                }
            }
        });
    }

    /**
     * Shows "Following" with the on icon only when the user's notification setting is on and the
     * item is followed; otherwise it shows "Follow", even for a followed item. It does nothing
     * once the fragment has no activity.
     */
    final void updateFollowButton() {
        if (getActivity() != null) {
            boolean notiOn = UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting().getIsNotification() && screenerItem.isFollowed();
            String followText = notiOn ? "Following" : "Follow";
            btFollow.setText(followText);
            if (notiOn) {
                btFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow_noti_on, 0, 0, 0);
            } else {
                btFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow_noti_off, 0, 0, 0);
            }
        }
    }


    @OnClick(R.id.text_add)
    public void clickAddScreener(){
        // The limit is 10 screeners. At 10 or more an error event with the formatted limit is
        // posted; at 9 or fewer the add screen opens.
        if(screenerManager.getScreenerCount() >= 10){
            String alertMsg = getString(R.string.alert_max_add_screener, new Object[]{10});
            apiClient.getSession().post(new ErrorEvent(alertMsg));
        } else{
            openAddScreener();
        }
    }

    @OnClick(R.id.text_edit)
    public void clickEditScreener(){
        openAddScreener();
    }

    @OnClick(R.id.bt_follow)
    public void clickFollow() {
        if (!UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting().getIsNotification()) {
            AfterLoginMessage aftLoginMsg = UserSession.getInstance().afterLoginMessage;
            if (aftLoginMsg.getFvCanUseNotification()) {
                showNotiDisclaimer();
            } else {
                if (aftLoginMsg.getFvAutoAddNotification() == true) {
                    NotificationEnabler.enableNotifications(getActivity(), apiClient, new NotificationEnabler.EnableCallback() {
                        @Override
                        public void onSuccess() {
                            showNotiDisclaimer();
                        }

                        @Override
                        public void onError(String msg) {
                            apiClient.getSession().post(new ErrorEvent(msg));
                        }
                    });
                } else {
                    AlertHelper.showErrorAlert(getActivity(), aftLoginMsg.getFvNotificationErrorMessage(), null, true);
                }
            }
            return;
        } else {
            // With notifications on, a tap toggles the current follow state.
            if (screenerItem != null) {
                applyFollowState(!screenerItem.isFollowed());
            }
        }
    }

    /**
     * Updates the item and the button at once, before the request is sent; revertFollowState
     * undoes the change if the request later fails.
     */
    private void applyFollowState(boolean isFollowed) {
        screenerItem.setFollowed(isFollowed);
        sendFollowRequest(screenerItem.id, isFollowed);
        updateFollowButton();

        // Track follow event
        SenseTracker senseTracker = SenseTracker.getInstance();
        SenseTracker.getInstance();
        Map<String, String> properties = new HashMap<>();
        // The tracked event carries the screener's title and is named FOLLOW or UNFOLLOW by the
        // new state.
        properties.put("screener", this.screenerItem.getTitle());
        senseTracker.track(SenseEventTracker.getSenseAPI(isFollowed ? "STOCK_SCREENER_FOLLOW" : "STOCK_SCREENER_UNFOLLOW",
                "STOCK_SCREENER-DETAIL", properties, TrackingFeatures.STOCKSCREENER_TAG));

        final Activity activity = getActivity();
        // The success dialog appears only when following, and only when
        // AppStorage.isNotShowFollowDialog returns false. Its remind choice is stored through
        // setNotShowFollowDialog.
        if (isFollowed && activity != null) {
            if (!AppStorage.isNotShowFollowDialog(activity, UserSession.getInstance().marketIndex)) {
                FollowingSuccessDialogFragment followFragment = new FollowingSuccessDialogFragment();
                followFragment.listener = new FollowingSuccessDialogFragment.FollowingSuccessListener() {
                    @Override
                    public void onConfirm(boolean isRemindNextTime) {
                        AppStorage.setNotShowFollowDialog(activity, UserSession.getInstance().marketIndex, isRemindNextTime);
                    }
                };
                followFragment.show(mainActivity.getFragmentManager(), "FollowingSuccessDialogFragment");
            }
        }
    }

    /**
     * On agree, the shared setting object is switched on before the request is sent. A network
     * failure switches it back and shows an alert; any response, whatever its status, follows the
     * screener. Disagree changes nothing.
     */
    final void showNotiDisclaimer() {
        NotiDisclaimerFragment dialog = new NotiDisclaimerFragment();
        dialog.listener = new NotiDisclaimerFragment.DisclaimerListener() {
            @Override
            public void onAgree2() {
                final FvNotificationMobileSetting notificationSetting = UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting();
                notificationSetting.setIsNotification(true);
                WebRequest request = StreamingRequestFactory.notificationSettingRequest(notificationSetting);
                apiClient.getSession().sendAsync(request, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                notificationSetting.setIsNotification(false);
                                AlertHelper.showErrorAlert(getActivity(), "Update Notification Setting fail.", null, true);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                applyFollowState(true);
                            }
                        });
                    }
                });
            }

            @Override
            public void onDisagree2() {
            }
        };
        dialog.show(mainActivity.getFragmentManager(), "NotiDisclaimerDialogFragment");
    }

    /**
     * Needs a non-null cached screener. Passes state 2 for a type-2 screener and 1 otherwise,
     * together with 19 and the screener's id, type and title, then moves to sub-tab 20 of the menu
     * position.
     */
    private void openAddScreener(){
        ScreenerDetailDataStore currentScreener = ScreenerCache.getInstance().currentScreener;
        int screenerState = currentScreener.type == 2 ? 2 : 1;
        AddScreenerFragment.setScreenerState(screenerState, 19, currentScreener.id, currentScreener.type, currentScreener.title);
        ((MainActivity) getActivity()).navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 20, false);
    }

    /**
     * Rebuilds the criteria rows from scratch on each call; a null criteria list leaves the layout
     * empty.
     */
    public final void populateCriteria() {
        criteriaListLayout.removeAllViews();
        if (screenerItem.criteria != null) {
            for (int i = 0; i < screenerItem.criteria.size(); i++) {
                ScreenerCriteria criteria = screenerItem.criteria.get(i);
                final CriteriaItem criteriaItem = new CriteriaItem(getActivity());
                criteriaItem.setData(criteria);
                criteriaItem.setOnCriteriaClickListener(new CriteriaItem.CriteriaClickListener() {
                    @Override
                    public void onCriteriaClick(View v, String criteria) {
                        // Only taps on a TextView show the bubble. The text is set first and the
                        // position is measured in a posted runnable, so getLineCount reflects the
                        // new text after layout.
                        if (v instanceof TextView) {
                            criteriaHelperTxt.setText(criteria);
                            criteriaHelperTxt.post(new Runnable() {
                                @Override
                                public void run() {
                                    int[] criteriaItemPosition = new int[2];
                                    int helperTxtLineCount = criteriaHelperTxt.getLineCount();
                                    int lineSpacing = (int) criteriaHelperTxt.getLineSpacingExtra();

                                    // The bubble height is estimated from the pixel height of "T"
                                    // at 30 dp. With h for that height, s for the extra line
                                    // spacing and 2 lines: 2h + s + 3 dp.
                                    Paint p = new Paint();
                                    int textSize = 30;
                                    p.setTextSize(dpToPx(textSize));
                                    Rect bounds = new Rect();
                                    String testtxt = "T";
                                    p.getTextBounds(testtxt, 0, testtxt.length(), bounds);
                                    int textHeightPx = bounds.height();

                                    int bubbleHeightPadding = dpToPx(3);
                                    int bubbleHeight = (textHeightPx * helperTxtLineCount) + (lineSpacing * (helperTxtLineCount-1)) + bubbleHeightPadding;

                                    v.getLocationOnScreen(criteriaItemPosition);

                                    int[] outerLayoutPosition = new int[2];
                                    outerLayout.getLocationOnScreen(outerLayoutPosition);

                                    int[] scrollViewPosition = new int[2];
                                    stickyScrollView.getLocationOnScreen(scrollViewPosition);
                                    int scrollViewScrollY = stickyScrollView.getScrollY();
                                    Log.d("ScreenerDetail","criteriaItemPosition[0]="+criteriaItemPosition[0]+", [1]="+criteriaItemPosition[1]);
                                    Log.d("ScreenerDetail","scrollerPosition[0]="+scrollViewPosition[0]+", [1]="+scrollViewPosition[1]);
                                    // Example at density 2: item at screen y 900, scroll view at
                                    // 300, bubble 100 px, scrolled 200 px: 900 - 300 - 100 + 200 -
                                    // 20 = 680.
                                    int bubbleX = dpToPx(10);
                                    int bubblePadding = dpToPx(10);
                                    // place the bubble above the tapped criteria item, relative to the scroll content
                                    int bubbleY = criteriaItemPosition[1] - scrollViewPosition[1] - (bubbleHeight) + scrollViewScrollY - bubblePadding;
                                    criteriaBubble.setX(bubbleX);
                                    criteriaBubble.setY(bubbleY);
                                }
                            });
                            // The bubble becomes visible now; its coordinates are applied when the
                            // posted runnable runs.
                            criteriaBubble.setVisibility(View.VISIBLE);
                        }
                    }
                });

                criteriaListLayout.addView(criteriaItem);
            }

        }
    }

    @OnClick(R.id.last_update_icon)
    public void toggleLastUpdate() {
        // A second tap on the icon hides the popup.
        if (lastUpdate.getVisibility() == View.VISIBLE) {
            lastUpdate.setVisibility(View.GONE);
        } else {
            int[] lastUpdatePosition = new int[2];
            lastUpdateIcon.getLocationOnScreen(lastUpdatePosition);
            Log.d("ScreenerDetail", "lastUpdatePosition: " + lastUpdatePosition[1]);

            int[] outerLayoutPosition = new int[2];
            outerLayout.getLocationOnScreen(outerLayoutPosition);
            Log.d("ScreenerDetail", "outerLayoutPosition: " + outerLayoutPosition[1]);

            int[] scrollerPosition = new int[2];
            stickyScrollView.getLocationOnScreen(scrollerPosition);
            Log.d("ScreenerDetail", "scrollerPosition: " + scrollerPosition[1]);

            // The x position is the icon's left edge within its own parent.
            int lastUpdateX = lastUpdateIcon.getLeft();

            int scrollYCorrection = stickyScrollView.getScrollY();
            // Places the popup 33 dp above the icon, measured from the outer layout's top. If that
            // is negative it uses the outer layout's screen y minus 10 dp. Example at density 2:
            // icon 400, outer 350 gives 50 - 66 = -16, so y becomes 350 - 20 = 330.
            int y = lastUpdatePosition[1] - outerLayoutPosition[1] - dpToPx(7 + 26);
            if (y < 0) {
                y = outerLayoutPosition[1] - dpToPx(10);
            }

            lastUpdate.setX(lastUpdateX);
            lastUpdate.setY(y);

            lastUpdate.setVisibility(View.VISIBLE);
        }
    }

    public final void hideCriteriaBubble() {
        if (criteriaBubble.getVisibility() == View.VISIBLE) {
            criteriaBubble.setVisibility(View.GONE);
        }
    }

    /**
     * One 36 dp row per stock plus one for the header, capped at the outer layout's bottom minus
     * its screen y minus 71 dp. Example at density 2: 5 stocks give 6 × 72 = 432 px; with bottom
     * 1800 and y 200 the cap is 1800 - 200 - 142 = 1458, so 432 is used; 50 stocks give 3672 and
     * are capped to 1458.
     */
    public final void adjustTableHeight() {
        int numStock = screenerItem.getNumber_of_stocks();

        int[] position = new int[2];
        outerLayout.getLocationOnScreen(position);
        int y = outerLayout.getBottom();
        int blankSpace = dpToPx(71);
        int scrHeight = getResources().getDisplayMetrics().heightPixels;
        int maxHeight = (y) - (position[1]) - blankSpace;
        int height = (numStock + 1) * dpToPx(36);
        int properHeight = height <= maxHeight ? height : maxHeight;

        Log.d("ScreenerDetail", "outerLayout Position: " + position[1]);
        LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, properHeight);
        screenerDetailTable.setLayoutParams(tableParams);
    }

    /**
     * Acts only while the store for this id has no text. It falls back to Symbol ascending when
     * the screener has no sort_by. value is set to the header's data type only when that header is
     * found. Any exception is logged and swallowed, so sorting goes on with whatever the store
     * holds.
     */
    final void applyDefaultSort() {
        try {
            ValueStore valueStore = ValueStore.INSTANCE;
            ValueHolder store = valueStore.getOrCreate(screenerItem.id);
            if (store.text.isEmpty()) {
                if (screenerItem.sort_by == null) {
                    screenerItem.sort_by = new SortBy();
                    screenerItem.sort_by.direction = "ASC";
                    screenerItem.sort_by.short_name = "Symbol";
                }
                ScreenerTableHeader header = screenerItem.getHeader(screenerItem.sort_by.short_name);
                store.text = screenerItem.sort_by.short_name;
                store.enabled = "ASC".equalsIgnoreCase(screenerItem.sort_by.direction);
                if (header != null) {
                    store.value = header.data_type;
                }
            }
        } catch (Exception ex) {
            Log.e("ScreenerDetailFragemnt", "ScreenerDetailFragemnt sortByDefault: ", ex);
        }
    }

    /**
     * Sorts screenerItem.stocks in place by the stored column, data type and direction (enabled
     * meaning ascending), and writes the sort label. It is timed only for logging.
     */
    final void sortStocks() {
        long start = System.currentTimeMillis();
        applyDefaultSort();
        if (screenerItem != null && screenerItem.stocks != null) {
            ValueStore valueStore = ValueStore.INSTANCE;
            ValueHolder valueHolder = valueStore.getOrCreate(screenerItem.id);
            final String sortBy = getString(R.string.label_sort_by) + valueHolder.text;
            sortByText.setText(sortBy);
            final String propertyName = valueHolder.text;
            final String dataFormat = (String) valueHolder.value;
            Log.d("ScreenerDetail", "doSort: " + sortBy + ", dataFormat= " + dataFormat);
            Collections.sort(screenerItem.stocks, StockScreenerItemWithDetail.getStockScreenComparator(propertyName, dataFormat, valueHolder.enabled));
        }
        Log.d("ScreenerDetail", "doSort: finish() in " + (System.currentTimeMillis() - start) + " ms");
    }

    /**
     * Set on the scroll view. Any touch there asks the table's parent to stop intercepting;
     * returning false leaves the touch to the scroll view.
     */
    public final class TableTouchListener implements View.OnTouchListener {
        View table;
        NestedScrollView scrollView;

        public TableTouchListener(View table, NestedScrollView scrollView) {
            this.scrollView = scrollView;
            this.table = table;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            table.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    }

    /**
     * Set on the table. Any touch asks the table's direct parent to stop intercepting, so the
     * table can scroll on its own.
     */
    public final class ScrollViewTouchListener implements View.OnTouchListener {
        NestedScrollView scrollView;

        public ScrollViewTouchListener(NestedScrollView scrollView) {
            this.scrollView = scrollView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    }

    /**
     * The result is truncated toward zero. Example: at density 2.75, 7 dp is 19.25 and becomes 19.
     */
    final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = (int) (dp * displayMetrics.density);
        return px;
    }

    /**
     * Returns to sub-tab 18 of the menu position.
     */
    @OnClick(R.id.back_btn)
    public void goBackToStockScreenerPage() {
        mainActivity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 18, false);
    }

    /**
     * Any exception from resumeFragment is logged and not rethrown.
     */
    @Override
    public final void scheduleResume() {
        super.resumed = true;
        try {
            resumeFragment();
        } catch (Exception e) {
            Log.e("LogStreamApp", "ScreenerDetail doResumeFragmentCaller: " + e.getMessage(), e);
        }
    }

    /**
     * Saves the cached screener's id, type and title for onCreate. When there is none it writes a
     * null "screenerId", which onCreate does not read.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        ScreenerCache screenerCache = ScreenerCache.getInstance();
        if (screenerCache.currentScreener != null) {
            ScreenerDetailDataStore screener = screenerCache.currentScreener;
            savedInstanceState.putString("currentScreener.id", screener.id);
            savedInstanceState.putInt("currentScreener.type", screener.type);
            savedInstanceState.putString("currentScreener.title", screener.title);
            Log.d("LogStreamApp", "ScreenerDetail onSaveInstanceState: " + screener);
        } else {
            savedInstanceState.putString("screenerId", null);
        }
    }

    /**
     * Restores the cached screener only when id, type and title were all saved; -1 marks a missing
     * type. The restored value goes into the singleton, where resumeFragment finds it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String id = savedInstanceState.getString("currentScreener.id", null);
            int type = savedInstanceState.getInt("currentScreener.type", -1);
            String title = savedInstanceState.getString("currentScreener.title", null);
            if (id != null && type != -1 && title != null) {
                ScreenerDetailDataStore screener = new ScreenerDetailDataStore(id, type, title);
                ScreenerCache.getInstance().setCurrentScreener(screener);
                Log.d("LogStreamApp", "ScreenerDetail onCreate " + screener);
            }
        }
    }

    /**
     * Tracking properties for this screen, with empty strings when no screener is cached.
     */
    @Override
    public final Map<String, String> getProperties() {
        ScreenerDetailDataStore screener = ScreenerCache.getInstance().currentScreener;
        String screenerType = "";
        String screenerId = "";
        if (screener != null) {
            screenerType = (screener.type == 2) ? "My Screener" : "Quick Screener";
            screenerId = screener.id;
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("screenerType", screenerType);
        properties.put("screenerId", screenerId);
        return properties;
    }

    /**
     * The same name applyFollowState uses as the page for its follow events.
     */
    @Override
    public final String getEventName() {
        return "STOCK_SCREENER-DETAIL";
    }
}
