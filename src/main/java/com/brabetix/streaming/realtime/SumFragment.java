/*
 * Shows a market summary list of index rows and futures and option contract rows, keeps it current
 * from streamed quote, order-book and intraday-chart messages, and opens a full-screen chart when
 * the device turns landscape. onCreateView builds the fixed row list and wires one ListListener
 * for scroll, click and selection. resumeFragment registers with eventBus and, after a 300 ms
 * delay, subscribes to the symbols of the rows currently on screen. Each scroll stop, click-driven
 * scroll or selection rebuilds that subscription for the new visible range, and sends requests
 * only when the symbol lists differ from the last ones sent. Incoming messages are matched to rows
 * by symbol or by label and redrawn in place, or deferred until scrolling stops; leaveFragment
 * undoes the registration, the orientation listener and the once-per-second clock refresh.
 */
package com.brabetix.streaming.realtime;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.BookMessage;
import com.brabetix.r2d2.message.CompositeMessage;
import com.brabetix.r2d2.message.IntradayChart;
import com.brabetix.r2d2.message.SecurityDataMessage;
import com.brabetix.r2d2.request.ServiceRequest2;
import com.brabetix.r2d2.request.ServiceRequest32;
import com.brabetix.r2d2.request.ServiceRequest33;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.account.SymbolInfo;
import com.brabetix.streaming.event.BooleanEvent;
import com.brabetix.streaming.event.EventHolder;
import com.brabetix.streaming.popupactivity.RealtimeBigChartActivity;
import com.brabetix.streaming.realtime.adapter.SummaryAdapter;
import com.brabetix.streaming.realtime.model.StreamPair;
import com.brabetix.streaming.realtime.model.WatchEntry;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.QuoteViewBinder;
import com.brabetix.streaming.util.ServerTimeSync;
import com.brabetix.streaming.view.StreamingSubTabFragment;

import io.netty.util.internal.ConcurrentSet;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Implements Topic so it can be passed to eventBus.subscribe and unsubscribe. The fields
 * subscribedFirst, subscribedLast, subscribedSymbols and chartSymbols record what was last
 * requested from the session, and every subscription path compares against them before sending
 * anything.
 */
public class SumFragment extends StreamingSubTabFragment implements Topic {

    /**
     * Returned by getName; the same literal is passed as the topic key in every subscribeTopic
     * call below.
     */
    private static final String TAB = "fragment.sum";
    /**
     * A concurrent set because leaveFragment hands a copy of it to a background AsyncTask; the set
     * is copied and cleared before that task runs.
     */
    private final Set<String> activeSymbols = new ConcurrentSet<>();
    @BindView(R.id.rt_sum_listView)
    ListView listView;
    SummaryAdapter adapter;
    /**
     * Format for the clock label; onCreate fixes its zone to GMT+7, so the shown time does not
     * follow the device zone.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
    /**
     * First and last list positions covered by the last subscription. -1 means none, so the next
     * comparison with real positions, which are at least 0, forces a fresh subscription.
     */
    int subscribedFirst;
    int subscribedLast;
    boolean subscribed;
    /**
     * Set by a row click just before smooth-scrolling. It makes the next onScroll rebuild the
     * subscription even if the visible range is unchanged, and onScroll then clears it.
     */
    boolean pendingScroll;
    /**
     * Set when a message arrives while the list is moving; onScrollStateChanged redraws every
     * visible row once scrolling stops and then resets it.
     */
    boolean needsRefresh;
    /**
     * Row indexes redrawn on every SecurityDataMessage. They are computed once from the row
     * positions at creation, so position changes made later by clicks do not alter this array.
     */
    int[] streamRowIndexes;
    @BindView(R.id.mktStatusMain)
    TextView tvMarketStatus;
    @BindView(R.id.txtSystemTime)
    TextView vPresentTime;
    /**
     * Returned by shouldCheckOrientation. The orientation listener clears it only when the sensor
     * angle falls in a landscape band while this fragment is the visible tab; leaveFragment and
     * resumeFragment set it again.
     */
    boolean orientationLocked = true;
    boolean orientationPending = false;

    /**
     * Created once in onCreateView; it is enabled in resumeFragment and disabled in leaveFragment,
     * each only when the device can detect orientation.
     */
    OrientationEventListener orientationListener;
    MainActivity mainActivity;
    /**
     * Stops a second big chart from opening while one is showing; openBigChart sets it and the
     * return of request code 7005 clears it.
     */
    private boolean bigChartOpen = false;
    private boolean listReady;

    private View rootView;
    ServiceRequest33 streamSession;
    /**
     * 0 while the list is idle and 1 while it scrolls or flings; the message handlers redraw rows
     * immediately only at 0.
     */
    private int scrollState = 0;
    /**
     * Row whose symbol is replaced on resume when a favorite has been picked; -1 turns that
     * replacement off.
     */
    public int selectedRow = -1;
    /**
     * Quote symbols last sent in a ServiceRequest2; a freshly built list equal to this one sends
     * nothing.
     */
    ArrayList<String> subscribedSymbols = new ArrayList<String>();
    /**
     * Chart symbols last sent in a ServiceRequest32, or the empty list that led to the level calls
     * instead; compared the same way as subscribedSymbols.
     */
    ArrayList<String> chartSymbols = new ArrayList<String>();
    ClientApi eventBus = ApiClient.instance;


    /**
     * Rows expanded by a click (positions 2, 3 or 4), oldest first. topVisibleSymbol falls back to
     * the newest of them when no expanded row is on screen; 20 is only the starting capacity, not
     * a limit.
     */
    private ArrayDeque<WatchEntry> recentRows = new ArrayDeque<>(20);
    public SymbolCatalog sessionData;
    UserSession appInstance;

    protected final Handler handler = new Handler();
    ServerTimeSync clock = ServerTimeSync.getInstance();
    /**
     * Updates the clock label and reposts itself one second later. resumeFragment starts it and
     * leaveFragment removes it; without that removal it would keep rescheduling after the tab is
     * left.
     */
    protected final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            updateTime();
            handler.postDelayed(this, 1000L);
        }
    };
    /**
     * Backing list shared with the adapter; the message handlers find rows in it by index, so its
     * order must match what the adapter shows.
     */
    public List<WatchEntry> rows;

    /**
     * Stores the tab and sub-tab indexes in the argument bundle, which the framework keeps when it
     * recreates the fragment.
     */
    public static SumFragment newInstance(int tabIndex,
                                          int subtabIndex) {
        SumFragment fragment = new SumFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subtabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty public constructor so the framework can recreate the fragment; use newInstance to
     * attach the arguments.
     */
    public SumFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rows = new ArrayList<>();
        subscribedFirst = -1;
        subscribedLast = -1;
        appInstance = UserSession.getInstance();
        sessionData = appInstance.underlyingCatalog;
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+7"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        rootView = inflater.inflate(R.layout.fm_rt_sum, container, false);
        ButterKnife.bind(this, rootView);
        // Binding must come first, because updateTime writes into vPresentTime.
        updateTime();
        scrollState = 0;
        // New empty lists, so the first visible-range check finds a difference and subscribes.
        subscribedSymbols = new ArrayList<>();
        chartSymbols = new ArrayList<>();

        try {
            if (this.rows == null) {
                this.rows = new ArrayList<>();
            }
            // The adapter receives the same list object, so the rows added below reach it when
            // notifyDataSetChanged runs at the end.
            this.adapter = new SummaryAdapter(this, this.rows);
            listView.setAdapter(adapter);

            // Slots 0 to 15 are read by index below; a null slot yields an empty symbol through
            // symbolOf and underlyingOf.
            SymbolInfo[] filterSlots = sessionData.filterSlots;
            new StringBuilder("Broker Type: ").append(appInstance.systemMarket);
            new StringBuilder("Physical Size: ").append(appInstance.underlyingCatalog.bucketTen.size());
            rows.clear();

            // The three index rows come first and are always present. Each uses a dot-prefixed
            // stream key, for example SET streams as .SET; rows with a null symbol serve as
            // spacers between entries.
            rows.add(new WatchEntry("SET", 0, new StreamPair(".SET"), 2, false, null));
            rows.add(new WatchEntry(null, -1, null, 5, false, null));
            rows.add(new WatchEntry("SET50", 0, new StreamPair(".SET50"), 1, false, null));
            rows.add(new WatchEntry(null, -1, null, 5, false, null));
            // mai keeps its lower-case symbol; stripLeadingDot turns an incoming .MAI back into
            // mai, so indexOfSymbol still finds this row.
            rows.add(new WatchEntry("mai", 0, new StreamPair(".MAI"), 1, false, null));

            // When systemMarket is 'E' only the three index rows are shown; for any other value
            // the futures and option sections follow.
            if (appInstance.systemMarket != 'E') {
                rows.add(new WatchEntry(null, -1, null, 5, false, null));
                rows.add(new WatchEntry("TFEX", 11, new StreamPair(), 6, false, null));
                rows.add(new WatchEntry("Total Market", 11, new StreamPair(), 7, false, null));
                rows.add(new WatchEntry("Equity Index Futures", 1, new StreamPair(), 0, false, null));
                // Rows built with the active flag also carry the slot's group as their label. Here
                // the second stream key is that group with a leading dot, which matches the dot
                // the subscription code adds for sortOrder 1, 2 and 8.
                rows.add(new WatchEntry(symbolOf(filterSlots[0]), 1, new StreamPair(symbolOf(filterSlots[0]), "." + underlyingOf(filterSlots[0])), 1,
                        true, underlyingOf(filterSlots[0])));

                rows.add(new WatchEntry(null, -1, null, 5, false, null));
                rows.add(new WatchEntry(symbolOf(filterSlots[1]), 2, new StreamPair(symbolOf(filterSlots[1]), "." + underlyingOf(filterSlots[1])), 1,
                        true, underlyingOf(filterSlots[1])));

                rows.add(new WatchEntry("Precious Metal Futures", 3, new StreamPair(), 0, false, null));
                rows.add(new WatchEntry(symbolOf(filterSlots[2]), 3, new StreamPair(symbolOf(filterSlots[2])), 1, false, null));
                rows.add(new WatchEntry(null, -1, null, 5, false, null));

                rows.add(new WatchEntry(symbolOf(filterSlots[3]), 3, new StreamPair(symbolOf(filterSlots[3])), 1, false, null));
                // The energy section appears only when bucketFour has entries, and the deferred
                // contract section below only when bucketTen does; otherwise slots 4, 5 and 15 are
                // never read.
                if (UserSession.getInstance().underlyingCatalog.bucketFour.size() > 0) {
                    rows.add(new WatchEntry("Energy Futures", 4, new StreamPair(), 0, false, null));
                    rows.add(new WatchEntry(symbolOf(filterSlots[4]), 4, new StreamPair(symbolOf(filterSlots[4])), 1, false, null));
                    rows.add(new WatchEntry(null, -1, null, 5, false, null));

                    rows.add(new WatchEntry(symbolOf(filterSlots[5]), 4, new StreamPair(symbolOf(filterSlots[5])), 1, false, null));
                }
                rows.add(new WatchEntry("Currency Futures", 5, new StreamPair(), 0, false, null));

                rows.add(new WatchEntry(symbolOf(filterSlots[6]), 5, new StreamPair(symbolOf(filterSlots[6])), 1, false, null));
                rows.add(new WatchEntry(null, -1, null, 5, false, null));

                rows.add(new WatchEntry(symbolOf(filterSlots[7]), 5, new StreamPair(symbolOf(filterSlots[7])), 1, false, null));

                rows.add(new WatchEntry("Interest Rate Futures", 6, new StreamPair(), 0, false, null));
                rows.add(new WatchEntry(symbolOf(filterSlots[8]), 6, new StreamPair(symbolOf(filterSlots[8])), 1, false, null));
                rows.add(new WatchEntry(null, -1, null, 5, false, null));

                rows.add(new WatchEntry(symbolOf(filterSlots[9]), 6, new StreamPair(symbolOf(filterSlots[9])), 1, false, null));

                rows.add(new WatchEntry("Single Stock Futures", 7, new StreamPair(), 0, false, null));
                // Single stock rows pair the contract with its group without a dot, because
                // section 7 is not among the dotted sections 1, 2 and 8.
                rows.add(new WatchEntry(symbolOf(filterSlots[10]), 7, new StreamPair(symbolOf(filterSlots[10]), underlyingOf(filterSlots[10])), 1,
                        true, underlyingOf(filterSlots[10])));
                rows.add(new WatchEntry(null, -1, null, 5, false, null));

                rows.add(new WatchEntry(symbolOf(filterSlots[11]), 7, new StreamPair(symbolOf(filterSlots[11]), underlyingOf(filterSlots[11])), 1,
                        true, underlyingOf(filterSlots[11])));
                rows.add(new WatchEntry("Agricultural Futures", 9, new StreamPair(), 0, false, null));

                rows.add(new WatchEntry(symbolOf(filterSlots[13]), 9, new StreamPair(symbolOf(filterSlots[13])), 1, false, null));
                rows.add(new WatchEntry(null, -1, null, 5, false, null));

                rows.add(new WatchEntry(symbolOf(filterSlots[14]), 9, new StreamPair(symbolOf(filterSlots[14])), 1, false, null));
                if (appInstance.underlyingCatalog.bucketTen.size() > 0) {
                    rows.add(new WatchEntry("Deferred Contract", 10, new StreamPair(), 0, false, null));
                    rows.add(new WatchEntry(symbolOf(filterSlots[15]), 10, new StreamPair(symbolOf(filterSlots[15])), 1, false, null));
                }
                // Index options come last although they read slot 12, which sits before the
                // agricultural slots 13 and 14 in the array.
                rows.add(new WatchEntry("Index Options", 8, new StreamPair(), 0, false, null));
                rows.add(new WatchEntry(symbolOf(filterSlots[12]), 8, new StreamPair(symbolOf(filterSlots[12]), "." + underlyingOf(filterSlots[12])), 1,
                        true, underlyingOf(filterSlots[12])));
            }

            this.adapter.rows = this.rows;
            this.adapter.notifyDataSetChanged();
            this.listReady = true;

            // One listener object serves scroll, layout, click and selection events and keeps its
            // own copy of the visible range.
            ListListener listener = new ListListener();
            this.listView.setOnScrollListener(listener);
            this.listView.addOnLayoutChangeListener(listener);
            this.listView.setOnItemClickListener(listener);
            this.listView.setOnItemSelectedListener(listener);

            // Computed after all rows exist. With systemMarket 'E' the rows are SET (position 2),
            // a spacer (5), SET50 (1), a spacer (5) and mai (1), which gives [0, 2, 4].
            streamRowIndexes = collectStreamRowIndexes();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Created only once, because onCreateView can run again when the view is rebuilt;
        // resumeFragment enables it later.
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(getActivity().getApplicationContext(),
                    SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // While another tab is showing, the lock stays on and the angle is ignored.
                    if (!SumFragment.this.getUserVisibleHint()) {
                        orientationLocked = true;
                        return;
                    }

                    // A landscape angle unlocks and posts BooleanEvent(false) on the session; any
                    // other angle locks again. isLandscapeAngle holds the bands.
                    boolean landscape = isLandscapeAngle(orientation);
                    if (landscape) {
                        orientationLocked = false;
                        orientationPending = false;
                        eventBus.getSession().post(new BooleanEvent(orientationLocked));
                    } else {
                        orientationLocked = true;
                        orientationPending = true;
                    }

                }
            };
        }

        return this.rootView;
    }


    /**
     * Starts the big chart screen for the given symbol with request code 7005 and marks it open;
     * it does nothing when the fragment has no activity.
     */
    public final void openBigChart(String symbol) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), RealtimeBigChartActivity.class);
            intent.putExtra("symbol", symbol);
            startActivityForResult(intent, 7005);
            bigChartOpen = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7005) {
            bigChartOpen = false; // big chart closed
        }
    }

    /**
     * Handles a summary message. It stores the message on the adapter and redraws every row in
     * streamRowIndexes, or marks needsRefresh while the list scrolls, then shows the header's
     * symbolName as market status. It does nothing while the fragment is not the visible tab.
     */
    public void onEventMainThread(SecurityDataMessage securityDataMessage) {
        new StringBuilder("MarketSummary: ").append(securityDataMessage);
        if (securityDataMessage == null) return;
        if (!getUserVisibleHint()) {
            return;
        }

        SummaryAdapter adpster = (SummaryAdapter) this.listView.getAdapter();
        adpster.summary = securityDataMessage;

        if ((this.rows != null) && (this.rows.size() > 0)) {

            // scrollState cannot change inside this loop, so either all listed rows redraw now or
            // needsRefresh is set for all of them.
            for (int i = 0; i < streamRowIndexes.length; i++) {
                if (scrollState == 0) {
                    refreshRow(streamRowIndexes[i]);
                } else {
                    needsRefresh = true;
                }
            }

        }
        String marketStatus = securityDataMessage.header.symbolName;
        tvMarketStatus.setText(marketStatus);
    }


    /**
     * Handles one instrument snapshot, matching its name twice. Against row symbols it fills the
     * row's primary binder; against row labels it fills the secondary binder of every row whose
     * group it is. Example: a snapshot for .SET50 becomes SET50, updates the SET50 index row, and
     * also updates any active contract row labelled SET50.
     */
    public void onEventMainThread(CompositeMessage quoteMessage) {
        new StringBuilder("InstrumentSnapshot: ").append(quoteMessage.name);
        if (quoteMessage == null) return;
        if (!getUserVisibleHint()) {
            return;
        }

        String symbol = quoteMessage.name;
        // Dotted index names are stripped so they compare with row symbols such as SET; .MAI
        // becomes mai.
        if (symbol.charAt(0) == '.') {
            symbol = stripLeadingDot(symbol);
        }

        int rowIndex = indexOfSymbol(symbol);
        int[] rowIndexes = indexesOfUnderlying(symbol);

        if (rowIndex >= 0) {
            WatchEntry entry = rows.get(rowIndex);
            if (entry.query != null) {
                // The binder is created lazily from the message's original, possibly dotted, name
                // and reused for every later snapshot.
                if (entry.query.primary == null) {
                    entry.query.primary = new QuoteViewBinder(quoteMessage.name);
                }
                entry.query.primary.bindSnapshot(quoteMessage);
                rows.set(rowIndex, entry);
                adapter.setRow(rowIndex, entry);
            } else {
                entry.query = new StreamPair(quoteMessage);
                rows.set(rowIndex, entry);
                adapter.setRow(rowIndex, entry);
            }

            // Redraws now when the list is idle; otherwise the scroll-stop handler redraws the
            // visible rows later.
            if (scrollState == 0) {
                refreshRow(rowIndex);
            } else {
                needsRefresh = true;
            }

        }


        // indexesOfUnderlying returns {-1} when nothing matches, so testing the first element is
        // enough.
        if (rowIndexes[0] >= 0) {
            for (int i = 0; i < rowIndexes.length; i++) {
                WatchEntry entry = rows.get(rowIndexes[i]);
                if (rowIndexes[i] >= 0) {
                    if (entry.query != null) {
                        if (entry.query.secondary == null) {
                            String symbolLabel;
                            // Sections 1, 2 and 8 had their group stream keyed with a leading dot
                            // when the rows were built, so the binder label must use the same
                            // form.
                            if (entry.sortOrder == 1 || entry.sortOrder == 2 || entry.sortOrder == 8) {
                                symbolLabel = "." + entry.label;
                            } else {
                                symbolLabel = entry.label;
                            }
                            entry.query.secondary = new QuoteViewBinder(symbolLabel);
                        }
                        entry.query.secondary.bindSnapshot(quoteMessage);
                        rows.set(rowIndexes[i], entry);
                    } else {
                        entry.query = new StreamPair();
                        entry.query.secondary.bindSnapshot(quoteMessage);
                        rows.set(rowIndexes[i], entry);

                    }

                    if (scrollState == 0) {
                        refreshRow(rowIndexes[i]);
                    } else {
                        needsRefresh = true;
                    }
                }
            }
        }
    }


    /**
     * Applies the same two-way matching to order-book messages. Rows whose symbol matches store it
     * as primaryReply, and rows whose label matches store it as secondaryReply; a row with a null
     * query is skipped on the symbol side but given a new StreamPair on the label side.
     */
    public void onEventMainThread(BookMessage bookMessage) {
        if (bookMessage == null) return;
        if (!this.getUserVisibleHint()) {
            return;
        }

        String symbol = bookMessage.symbol;
        if (symbol.charAt(0) == '.') {
            symbol = stripLeadingDot(symbol);
        }

        int[] rowIndexes = indexesOfUnderlying(symbol);
        int[] rowIndexesSym = indexesOfSymbol(symbol);

        if (rowIndexesSym[0] >= 0) {
            for (int i = 0; i < rowIndexesSym.length; i++) {
                WatchEntry entry = rows.get(rowIndexesSym[i]);
                if (entry.query != null) {
                    entry.query.primaryReply = bookMessage;
                    for (int j = 0; j < entry.query.primaryReply.levels.size(); j++) {
                        new StringBuilder("Data[").append(j).append("] :").append(entry.query.primaryReply.levels.get(j).price);
                    }
                    rows.set(rowIndexesSym[i], entry);
                    SummaryAdapter adapter = (SummaryAdapter) listView.getAdapter();
                    adapter.setRow(rowIndexesSym[i], entry);
                    if (scrollState == 0) {
                        refreshRow(rowIndexesSym[i]);
                    } else {
                        needsRefresh = true;
                    }
                }
            }
        }

        if (rowIndexes[0] >= 0) {
            for (int i = 0; i < rowIndexes.length; i++) {
                WatchEntry entry = rows.get(rowIndexes[i]);
                if (rowIndexes[i] >= 0) {
                    if (entry.query != null) {
                        entry.query.secondaryReply = bookMessage;
                        rows.set(rowIndexes[i], entry);
                    } else {
                        // A row without a query gets a new, empty StreamPair before the book is
                        // attached.
                        entry.query = new StreamPair();
                        entry.query.secondaryReply = bookMessage;
                        rows.set(rowIndexes[i], entry);
                    }
                    if (scrollState == 0) {
                        refreshRow(rowIndexes[i]);
                    } else {
                        needsRefresh = true;
                    }
                }
            }
        }
    }


    /**
     * Applies the same matching to intraday chart data, stored as primaryDetail for symbol matches
     * and secondaryDetail for label matches.
     */
    public void onEventMainThread(IntradayChart chartMessage) {
        if (chartMessage == null) return;
        if (!this.getUserVisibleHint()) {
            return;
        }

        new StringBuilder("Event[] :").append(chartMessage.toString());
        String symbol = chartMessage.instrumentId;
        if (symbol.charAt(0) == '.') {
            symbol = stripLeadingDot(symbol);
        }

        new StringBuilder("===========================").append(symbol).append("======================");

        for (int i = 0; i < chartMessage.valueCount; i++) {
            new StringBuilder("Data: ").append(chartMessage.valueList.get(i).toString());
        }

        int[] rowIndexes = indexesOfUnderlying(symbol);
        int[] rowIndexesSym = indexesOfSymbol(symbol);
        if (rowIndexesSym[0] >= 0) {
            for (int i = 0; i < rowIndexesSym.length; i++) {
                WatchEntry entry = rows.get(rowIndexesSym[i]);
                if (entry.query != null) {
                    entry.query.primaryDetail = chartMessage;
                    rows.set(rowIndexesSym[i], entry);
                    SummaryAdapter adapter = (SummaryAdapter) listView.getAdapter();
                    adapter.setRow(rowIndexesSym[i], entry);
                    if (scrollState == 0) {
                        refreshRow(rowIndexesSym[i]);
                    } else {
                        needsRefresh = true;
                    }
                }
            }
        }

        if (rowIndexes[0] >= 0) {
            for (int i = 0; i < rowIndexes.length; i++) {
                WatchEntry entry = rows.get(rowIndexes[i]);
                if (rowIndexes[i] >= 0) {
                    if (entry.query != null) {
                        entry.query.secondaryDetail = chartMessage;
                        rows.set(rowIndexes[i], entry);
                    } else {
                        entry.query = new StreamPair();
                        entry.query.secondaryDetail = chartMessage;
                        rows.set(rowIndexes[i], entry);
                    }
                    if (scrollState == 0) {
                        refreshRow(rowIndexes[i]);
                    } else {
                        needsRefresh = true;
                    }
                }
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unsubscribe(this);
    }

    @Override
    public final void leaveFragment() {
        super.leaveFragment();
        orientationLocked = true;
        new StringBuilder("doLeave isOrientationLock: ").append(orientationLocked);
        eventBus.getSession().subscribeTopicWithLevel("fragment.sum", (byte) 33);
        eventBus.getSession().subscribeTopicWithLevel("fragment.sum", (byte) 2);
        eventBus.getSession().subscribeTopicWithLevel("fragment.sum", (byte) 16);

        // A copy is needed because activeSymbols is cleared on the next lines, before the
        // background task runs.
        final Set<String> activeSymbolCopy = new HashSet<>();
        activeSymbolCopy.addAll(activeSymbols);
        activeSymbols.clear();
        AsyncTask<Void, Void, Void> async = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void[] params) {
                eventBus.getSession().subscribeTopics(activeSymbolCopy);
                return null;
            }
        };
        // Runs on the shared thread pool so the subscribe call does not block the main thread.
        async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        eventBus.getSession().post(new EventHolder.ConnectedEvent());
        eventBus.unsubscribe(this);

        // disable is skipped when the sensor cannot detect orientation, matching the enable check
        // in resumeFragment.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.disable();
        }

        handler.removeCallbacks(refreshTask);
        getLogTag();
    }

    @Override
    public final void resumeFragment() {
        orientationPending = false;
        orientationLocked = true;
        new StringBuilder("doResume isOrientationLock: ").append(orientationLocked);
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        super.resumeFragment();
        eventBus.subscribe(this);

        // Delayed by 300 ms so the list has been laid out and reports its real visible range; it
        // is skipped if the user has left or the fragment is no longer resumed by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!SumFragment.this.getUserVisibleHint() || !SumFragment.this.isFragmentResumed()) {
                    return;
                }

                int currentFirst = listView.getFirstVisiblePosition();
                int currentLast = listView.getLastVisiblePosition();
                // subscribe quotes and charts for the rows now on screen
                if ((currentFirst != subscribedFirst || (currentLast != subscribedLast || pendingScroll)) && (rows != null && SumFragment.this.rows.size() != 0)) {
                    // underlyings, symbolLabels and chartTypes grow together, one element per
                    // chart row, so the arrays built from them stay aligned by index. symbols
                    // holds every quote key and may also hold labels.
                    ArrayList symbols = new ArrayList();
                    ArrayList underlyings = new ArrayList();
                    ArrayList<String> symbolLabels = new ArrayList<>();
                    ArrayList<Integer> chartTypes = new ArrayList();

                    // Example: an expanded mai row (sortOrder 0, position 2) adds .MAI to symbols,
                    // .mai to underlyings, an empty label and chart type 3. A collapsed index row
                    // adds only its dotted symbol, and a contract row at position 1 adds its plain
                    // symbol. At position 3 or 4 a contract also adds a type-0 chart entry and, if
                    // active, its label. Spacers and section headers add nothing.
                    for (int j = currentFirst; j <= currentLast; j++) {
                        WatchEntry entry = adapter.getRow(j);
                        if (entry.sortOrder != -1 && entry.sortOrder != 0 && entry.symbol != null) {
                            if (entry.position == 1) {
                                symbols.add(entry.symbol);
                            } else if ((entry.position == 3) || (entry.position == 4)) {
                                symbols.add(entry.symbol);
                                underlyings.add(entry.symbol);
                                chartTypes.add(0);
                                if (entry.active && entry.label != null) {
                                    String label;
                                    if (entry.sortOrder == 1 || entry.sortOrder == 2 || entry.sortOrder == 8) {
                                        label = "." + entry.label;
                                    } else {
                                        label = entry.label;
                                    }
                                    // A label shared by several visible contracts goes into
                                    // symbols once, but symbolLabels still gets one entry per
                                    // chart row.
                                    if (!symbols.contains(label)) {
                                        symbols.add(label);
                                    }
                                    symbolLabels.add(label);
                                } else {
                                    symbolLabels.add("");
                                }
                            }
                        } else if (entry.sortOrder == 0) {
                            if (entry.position == 2) {
                                symbols.add("." + entry.symbol.toUpperCase());
                                underlyings.add("." + entry.symbol);
                                symbolLabels.add("");
                                chartTypes.add(3);
                            } else {
                                symbols.add("." + entry.symbol);
                            }
                        }
                    }

                    // ArrayList.equals compares element by element in order, so the same symbols
                    // in a different order still send a new request.
                    if (!symbols.equals(subscribedSymbols)) {
                        String[] newFrames = toStringArray(symbols);
                        // An empty visible set sends no request but still replaces
                        // subscribedSymbols with the empty list.
                        if (newFrames.length > 0) {
                            new StringBuilder("On Subscription: ").append(newFrames[0]);
                            ServiceRequest2 streamRequest = ServiceRequest2.create(newFrames);
                            eventBus.getSession().subscribeTopic("fragment.sum", streamRequest);
                        }
                        subscribedSymbols = symbols;
                    }
                    if (!underlyings.equals(chartSymbols)) {
                        if (underlyings.size() > 0) {
                            String[] newSymbols = toStringArray(underlyings);
                            String[] newLabels = toStringArray(symbolLabels);
                            int[] newTypes = toIntArray(chartTypes);
                            new StringBuilder("Subscribe New Chart: ").append(newSymbols[0]);
                            new StringBuilder("Subscribe New Chart: ").append(newSymbols.length).append(" | ").append(newLabels.length).append(" | ").append(newTypes.length);
                            if (newSymbols.length > 0) {
                                ServiceRequest32 chartRequest = ServiceRequest32.create(newTypes, newSymbols, newLabels);
                                eventBus.getSession().subscribeTopic("fragment.sum", chartRequest);
                            }
                        } else {
                            // With no chart rows on screen, these two level calls are sent instead
                            // of a chart request.
                            eventBus.getSession().subscribeTopicWithLevel("fragment.sum", (byte) 16);
                            eventBus.getSession().subscribeTopicWithLevel("fragment.sum", (byte) 32);
                        }
                        chartSymbols = underlyings;
                    }

                    // Recording the range stops repeat requests until the visible range changes or
                    // pendingScroll is set.
                    subscribedFirst = currentFirst;
                    subscribedLast = currentLast;
                    subscribed = true;

                }

            }
        }, 300);

        // These resets run at once, before the delayed task above, so that task sees -1 and empty
        // lists and treats any visible range as new.
        needsRefresh = false;
        pendingScroll = false;
        this.subscribedFirst = -1;
        this.subscribedLast = -1;
        subscribedSymbols.clear();
        chartSymbols.clear();
        streamSession = ServiceRequest33.createDefault();
        eventBus.getSession().subscribeTopic("fragment.sum", streamSession);

        // A favorite picked elsewhere replaces the symbol of selectedRow; nothing happens unless
        // both the name and the row are set.
        if (UserSession.getInstance().lastSelectedFavoriteName == null || selectedRow == -1) {

        } else {
            String s = UserSession.getInstance().lastSelectedFavoriteName;
            WatchEntry entry = rows.get(selectedRow);
            // The favorite is stored without its leading dot. An active row also takes its group
            // from the catalog as label, and its StreamPair is replaced, so earlier quotes are
            // dropped.
            entry.symbol = stripLeadingDot(s);
            if (entry.active) {
                entry.label = sessionData.getSymbol(s).group;
            }
            entry.query = new StreamPair();
            rows.set(selectedRow, entry);
            SummaryAdapter adpster = (SummaryAdapter) this.listView.getAdapter();
            adpster.setRow(selectedRow, entry);
            refreshRow(selectedRow);

            // Resetting the range makes the next check resubscribe for the new symbol; clearing
            // the name stops it from being applied twice.
            this.subscribedFirst = -1;
            this.subscribedLast = -1;
            UserSession.getInstance().lastSelectedFavoriteName = null;
        }

        adapter.notifyDataSetChanged();
        // The first tick comes after one second; refreshTask then keeps rescheduling itself.
        handler.postDelayed(refreshTask, 1000L);
    }

    @Override
    public final boolean shouldCheckOrientation() {
        return orientationLocked;
    }

    /**
     * Case-insensitive linear search over row symbols; it returns the first match, or -1 for no
     * match or null.
     */
    private int indexOfSymbol(String symbol) {
        if (symbol == null) return -1;

        for (int i = 0; i < rows.size(); i++) {
            if (symbol.equalsIgnoreCase(rows.get(i).symbol)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Like indexOfSymbol but returns every matching index. On no match or null it returns the
     * one-element array {-1} rather than an empty array, so callers test element 0.
     */
    private int[] indexesOfSymbol(String symbol) {
        if (symbol != null) {
            ArrayList arr = new ArrayList();
            for (int i = 0; i < rows.size(); i++) {
                if (symbol.equalsIgnoreCase(rows.get(i).symbol)) {
                    arr.add(i);
                }
            }

            if (arr.size() > 0) {
                int[] indexes = new int[arr.size()];
                for (int i = 0; i < arr.size(); i++) {
                    indexes[i] = (Integer) arr.get(i);
                }
                arr.clear();
                return indexes;
            }
        }

        int[] result = new int[1];
        result[0] = -1;
        return result;

    }

    /**
     * Same contract as indexesOfSymbol, but it matches the row label, which holds the slot's group
     * for active contract rows.
     */
    private int[] indexesOfUnderlying(String symbol) {
        if (symbol != null) {
            ArrayList arr = new ArrayList();
            for (int i = 0; i < rows.size(); i++) {
                if (symbol.equalsIgnoreCase(rows.get(i).label)) {
                    arr.add(i);
                }
            }

            if (arr.size() > 0) {
                int[] indexes = new int[arr.size()];
                for (int i = 0; i < arr.size(); i++) {
                    indexes[i] = (Integer) arr.get(i);
                }
                arr.clear();
                return indexes;
            }
        }

        int[] result = new int[1];
        result[0] = -1;
        return result;

    }


    /**
     * Chooses the symbol for the big chart. Among visible expanded rows (positions 2, 3, 4) it
     * takes the one with the most visible pixels; with none visible it takes the newest recentRows
     * entry, and with neither it keeps .SET. Index rows get a leading dot and the result is
     * upper-cased, so mai becomes .MAI.
     */
    private String topVisibleSymbol() {
        String result = ".SET";

        try {
            int start = listView.getFirstVisiblePosition();
            int end = listView.getLastVisiblePosition();
            ArrayList arr = new ArrayList();

            for (int i = start; i <= end; i++) {
                WatchEntry er = adapter.getRow(i);
                if (er.position == 2 || er.position == 3 || er.position == 4) {
                    arr.add(er.symbol);
                }
            }

            if (arr.size() == 0) {
                if (recentRows.size() > 0) {
                    result = recentRows.getLast().symbol;
                    if (recentRows.getLast().sortOrder == 0) {
                        result = "." + result;
                    }
                }
            } else {
                // When the list is scrolled to the top, SET is added as a candidate.
                if (listView.getFirstVisiblePosition() == 0) {
                    arr.add("SET");
                }
                if (arr.size() == 1) {
                    result = (String) arr.get(0);
                    // indexOfSymbol finds the row again to read its sortOrder; index rows
                    // (sortOrder 0) get the dot prefix.
                    if (adapter.getRow(indexOfSymbol(result)).sortOrder == 0) {
                        result = "." + result;
                    }
                } else {
                    result = (String) arr.get(0);
                    // Starting at Integer.MIN_VALUE means the first candidate is always taken
                    // before any comparison.
                    int resultHeight = 0x80000000;
                    int selectedIndex = 0;
                    int w;
                    int row;
                    // pick the row with the largest visible height
                    for (w = 0; w < arr.size(); w++) {
                        // Converts the adapter index into a child index of the list. Visible
                        // height subtracts the parts cut off above the top and below the bottom:
                        // in a 500 px list, a 100 px row from -20 to 80 keeps 80 px and one from
                        // 450 to 550 keeps 50 px, so the first is chosen.
                        row = indexOfSymbol((String) arr.get(w)) - this.listView.getFirstVisiblePosition();
                        View element = this.listView.getChildAt(row);
                        int elementHeight = element.getHeight();
                        int start_Y = element.getTop();
                        if (start_Y < 0) {
                            start_Y = Math.abs(start_Y);
                        } else {
                            start_Y = 0;
                        }

                        int end_Y = element.getBottom();
                        if (end_Y > listView.getHeight()) {
                            end_Y = Math.abs(end_Y - listView.getHeight());
                        } else {
                            end_Y = 0;
                        }

                        elementHeight -= start_Y;
                        elementHeight -= end_Y;
                        if (elementHeight > resultHeight) {
                            selectedIndex = w;
                            resultHeight = elementHeight;
                        }
                    }

                    result = (String) arr.get(selectedIndex);
                    if (adapter.getRow(indexOfSymbol(result)).sortOrder == 0) {
                        result = "." + result;
                    }
                }
            }

        } catch (Exception e) {
            // On any failure, such as a missing child view, the result keeps whatever it held at
            // that point, .SET if nothing was chosen yet.
            e.printStackTrace();
        }

        return result.toUpperCase();

    }

    /**
     * Formats the synchronized clock time into the label; the view must already be bound.
     */
    public final void updateTime() {
        vPresentTime.setText(this.timeFormat.format(clock.getCurrentTime().getTime()));
    }

    /**
     * Rebinds one row in place by passing its current child view to getView, which avoids
     * redrawing the whole list; rows off screen are skipped. Example: with positions 10 to 15
     * visible, position 12 uses child 2.
     */
    public final void refreshRow(int position) {
        if (position >= listView.getFirstVisiblePosition() && position <= listView.getLastVisiblePosition()) {
            int index = position - listView.getFirstVisiblePosition();
            View child = listView.getChildAt(index);
            adapter.getView(position, child, listView);
        }
    }

    /**
     * Removes one leading dot, then lowers only MAI, to match the row symbol mai. Null and empty
     * strings come back unchanged; for example, .SET50 gives SET50.
     */
    private static String stripLeadingDot(String symbol) {
        if (symbol == null) return symbol;
        if (symbol.length() <= 0) return symbol;
        if (symbol.charAt(0) == '.') {
            symbol = symbol.substring(1);
            if ("MAI".equals(symbol)) {
                symbol = symbol.toLowerCase();
            }
        }
        return symbol;
    }

    /**
     * Copies the list into a new array of the same length; an empty list gives an empty array.
     */
    private static String[] toStringArray(ArrayList<String> arrayList) {
        int size = arrayList.size();
        String[] result = new String[size];
        for (int i = 0; i < size; i++) {
            result[i] = arrayList.get(i);
        }
        return result;
    }

    /**
     * Unboxes each element into the new array; a null element would throw NullPointerException.
     */
    private static int[] toIntArray(ArrayList<Integer> arrayList) {
        int size = arrayList.size();
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            result[i] = arrayList.get(i);
        }
        return result;
    }

    /**
     * Collects the symbol field of each entry in order; null input gives an empty list.
     */
    public static ArrayList<String> symbolsOf(List<SymbolInfo> symbolInfoList) {
        if (symbolInfoList == null) return new ArrayList<>();
        ArrayList<String> result = new ArrayList();
        for (int i = 0; i < symbolInfoList.size(); i++) {
            result.add(symbolInfoList.get(i).symbol);
        }
        return result;
    }

    /**
     * Picks the rows whose position is 0, 1, 2, 6, 7 or 8 at the time of the call.
     */
    private int[] collectStreamRowIndexes() {
        ArrayList<Integer> arrayList = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).position == 8 || rows.get(i).position == 6 || rows.get(i).position == 7
                    || rows.get(i).position == 0 || rows.get(i).position == 1 || rows.get(i).position == 2) {
                arrayList.add(i);
            }
        }
        return toIntArray(arrayList);
    }

    /**
     * Turns list events into subscription updates. The scroll-stop, selection and pending-scroll
     * paths each rebuild the visible subscription with the same rules as the delayed task in
     * resumeFragment, so a change to those rules must be made in all four places.
     */
    final class ListListener implements View.OnLayoutChangeListener, AbsListView.OnScrollListener,
            AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
        int firstVisible = -1;
        int lastVisible = -1;

        @Override
        public void onScrollStateChanged(AbsListView v, int scrollState) {
            if (scrollState == 0) {
                SumFragment.this.scrollState = 0;
                if (SumFragment.this.needsRefresh) {
                    int i = SumFragment.this.listView.getFirstVisiblePosition();
                    int n = SumFragment.this.listView.getLastVisiblePosition();

                    while (i <= n) {
                        SumFragment.this.refreshRow(i);
                        ++i;
                    }

                    SumFragment.this.needsRefresh = false;
                }

                // Both the listener's own fields and the locals take the current visible range.
                int first = this.firstVisible = SumFragment.this.listView.getFirstVisiblePosition();
                int last = this.lastVisible = SumFragment.this.listView.getLastVisiblePosition();
                if ((first != SumFragment.this.subscribedFirst || (last != SumFragment.this.subscribedLast || SumFragment.this.pendingScroll))
                        && (rows != null && SumFragment.this.rows.size() != 0)) {

                    ArrayList symbols = new ArrayList();
                    ArrayList underlyings = new ArrayList();
                    ArrayList<String> symbolLabels = new ArrayList<>();
                    ArrayList<Integer> chartTypes = new ArrayList();

                    for (int j = first; j <= last; j++) {
                        WatchEntry entry = SumFragment.this.adapter.getRow(j);
                        if (entry.sortOrder != -1 && entry.sortOrder != 0 && entry.symbol != null) {
                            if (entry.position == 1) {
                                symbols.add(entry.symbol);
                            } else if ((entry.position == 3) || (entry.position == 4)) {
                                symbols.add(entry.symbol);
                                underlyings.add(entry.symbol);
                                chartTypes.add(0);
                                if (entry.active && entry.label != null) {
                                    String label;
                                    if (entry.sortOrder == 1 || entry.sortOrder == 2 || entry.sortOrder == 8) {
                                        label = "." + entry.label;
                                    } else {
                                        label = entry.label;
                                    }
                                    if (!symbols.contains(label)) {
                                        symbols.add(label);
                                    }
                                    symbolLabels.add(label);
                                } else {
                                    symbolLabels.add("");
                                }
                            }
                        } else if (entry.sortOrder == 0) {
                            if (entry.position == 2) {
                                symbols.add("." + entry.symbol.toUpperCase());
                                underlyings.add("." + entry.symbol);
                                symbolLabels.add("");
                                chartTypes.add(3);
                            } else {
                                symbols.add("." + entry.symbol);
                            }
                        }
                    }

                    if (!symbols.equals(SumFragment.this.subscribedSymbols)) {
                        String[] newFrames = SumFragment.toStringArray(symbols);
                        if (newFrames.length > 0) {
                            new StringBuilder("On Subscription: ").append(newFrames[0]);
                            ServiceRequest2 streamRequest = ServiceRequest2.create(newFrames);
                            eventBus.getSession().subscribeTopic("fragment.sum", streamRequest);
                        }
                        SumFragment.this.subscribedSymbols = symbols;
                    }

                    if (!underlyings.equals(SumFragment.this.chartSymbols)) {
                        if (underlyings.size() > 0) {
                            String[] newSymbols = SumFragment.toStringArray(underlyings);
                            String[] newLabels = SumFragment.toStringArray(symbolLabels);
                            int[] newTypes = SumFragment.toIntArray(chartTypes);
                            new StringBuilder("Subscribe New Chart: ").append(newSymbols[0]);
                            new StringBuilder("Subscribe New Chart: ").append(newSymbols.length).append(" | ").append(newLabels.length).append(" | ").append(newTypes.length);
                            if (newSymbols.length > 0) {
                                ServiceRequest32 chartRequest = ServiceRequest32.create(newTypes, newSymbols, newLabels);
                                eventBus.getSession().subscribeTopic("fragment.sum", chartRequest);
                            }
                        } else {
                            eventBus.getSession().subscribeTopicWithLevel("fragment.sum", (byte) 16);
                            eventBus.getSession().subscribeTopicWithLevel("fragment.sum", (byte) 32);
                        }
                        SumFragment.this.chartSymbols = underlyings;
                    }

                    SumFragment.this.subscribedFirst = first;
                    SumFragment.this.subscribedLast = last;
                    SumFragment.this.subscribed = true;
                }
            } else {
                SumFragment.this.scrollState = 1;
            }

        }

        @Override
        public void onItemSelected(AdapterView<?> view, View child, int position, long id) {

            int first = this.firstVisible = SumFragment.this.listView.getFirstVisiblePosition();
            int last = this.lastVisible = SumFragment.this.listView.getLastVisiblePosition();
            if ((first != SumFragment.this.subscribedFirst || (last != SumFragment.this.subscribedLast || SumFragment.this.pendingScroll))
                    && (rows != null && SumFragment.this.rows.size() != 0)) {

                ArrayList symbols = new ArrayList();
                ArrayList underlyings = new ArrayList();
                ArrayList<String> symbolLabels = new ArrayList<>();
                ArrayList<Integer> chartTypes = new ArrayList();

                for (int j = first; j <= last; j++) {
                    WatchEntry entry = SumFragment.this.adapter.getRow(j);
                    if (entry.sortOrder != -1 && entry.sortOrder != 0 && entry.symbol != null) {
                        if (entry.position == 1) {
                            symbols.add(entry.symbol);
                        } else if ((entry.position == 3) || (entry.position == 4)) {
                            symbols.add(entry.symbol);
                            underlyings.add(entry.symbol);
                            chartTypes.add(0);
                            if (entry.active && entry.label != null) {
                                String label;
                                if (entry.sortOrder == 1 || entry.sortOrder == 2 || entry.sortOrder == 8) {
                                    label = "." + entry.label;
                                } else {
                                    label = entry.label;
                                }
                                if (!symbols.contains(label)) {
                                    symbols.add(label);
                                }
                                symbolLabels.add(label);
                            } else {
                                symbolLabels.add("");
                            }
                        }
                    } else if (entry.sortOrder == 0) {
                        if (entry.position == 2) {
                            symbols.add("." + entry.symbol.toUpperCase());
                            underlyings.add("." + entry.symbol);
                            symbolLabels.add("");
                            chartTypes.add(3);
                        } else {
                            symbols.add("." + entry.symbol);
                        }
                    }
                }

                if (!symbols.equals(SumFragment.this.subscribedSymbols)) {
                    String[] newFrames = SumFragment.toStringArray(symbols);
                    if (newFrames.length > 0) {
                        new StringBuilder("On Subscription: ").append(newFrames[0]);
                        ServiceRequest2 streamRequest = ServiceRequest2.create(newFrames);
                        eventBus.getSession().subscribeTopic("fragment.sum", streamRequest);
                    }
                    SumFragment.this.subscribedSymbols = symbols;
                }

                if (!underlyings.equals(SumFragment.this.chartSymbols)) {
                    if (underlyings.size() > 0) {
                        String[] newSymbols = SumFragment.toStringArray(underlyings);
                        String[] newLabels = SumFragment.toStringArray(symbolLabels);
                        int[] newTypes = SumFragment.toIntArray(chartTypes);
                        new StringBuilder("Subscribe New Chart: ").append(newSymbols[0]);
                        new StringBuilder("Subscribe New Chart: ").append(newSymbols.length).append(" | ").append(newLabels.length).append(" | ").append(newTypes.length);
                        if (newSymbols.length > 0) {
                            ServiceRequest32 chartRequest = ServiceRequest32.create(newTypes, newSymbols, newLabels);
                            eventBus.getSession().subscribeTopic("fragment.sum", chartRequest);
                        }
                    } else {
                        eventBus.getSession().subscribeTopicWithLevel("fragment.sum", (byte) 16);
                        eventBus.getSession().subscribeTopicWithLevel("fragment.sum", (byte) 32);
                    }
                    SumFragment.this.chartSymbols = underlyings;
                }

                SumFragment.this.subscribedFirst = first;
                SumFragment.this.subscribedLast = last;
                SumFragment.this.subscribed = true;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (SumFragment.this.pendingScroll) {

                int first = this.firstVisible = SumFragment.this.listView.getFirstVisiblePosition();
                int last = this.lastVisible = SumFragment.this.listView.getLastVisiblePosition();
                if ((first != SumFragment.this.subscribedFirst || (last != SumFragment.this.subscribedLast || SumFragment.this.pendingScroll))
                        && (rows != null && SumFragment.this.rows.size() != 0)) {

                    ArrayList symbols = new ArrayList();
                    ArrayList underlyings = new ArrayList();
                    ArrayList<String> symbolLabels = new ArrayList<>();
                    ArrayList<Integer> chartTypes = new ArrayList();

                    for (int j = first; j <= last; j++) {
                        WatchEntry entry = SumFragment.this.adapter.getRow(j);
                        if (entry.sortOrder != -1 && entry.sortOrder != 0 && entry.symbol != null) {
                            if (entry.position == 1) {
                                symbols.add(entry.symbol);
                            } else if ((entry.position == 3) || (entry.position == 4)) {
                                symbols.add(entry.symbol);
                                underlyings.add(entry.symbol);
                                chartTypes.add(0);
                                if (entry.active && entry.label != null) {
                                    String label;
                                    if (entry.sortOrder == 1 || entry.sortOrder == 2 || entry.sortOrder == 8) {
                                        label = "." + entry.label;
                                    } else {
                                        label = entry.label;
                                    }
                                    if (!symbols.contains(label)) {
                                        symbols.add(label);
                                    }
                                    symbolLabels.add(label);
                                } else {
                                    symbolLabels.add("");
                                }
                            }
                        } else if (entry.sortOrder == 0) {
                            if (entry.position == 2) {
                                symbols.add("." + entry.symbol.toUpperCase());
                                underlyings.add("." + entry.symbol);
                                symbolLabels.add("");
                                chartTypes.add(3);
                            } else {
                                symbols.add("." + entry.symbol);
                            }
                        }
                    }

                    if (!symbols.equals(SumFragment.this.subscribedSymbols)) {
                        String[] newFrames = SumFragment.toStringArray(symbols);
                        if (newFrames.length > 0) {
                            new StringBuilder("On Subscription: ").append(newFrames[0]);
                            ServiceRequest2 streamRequest = ServiceRequest2.create(newFrames);
                            eventBus.getSession().subscribeTopic("fragment.sum", streamRequest);
                        }
                        SumFragment.this.subscribedSymbols = symbols;
                    }

                    if (!underlyings.equals(SumFragment.this.chartSymbols)) {
                        if (underlyings.size() > 0) {
                            String[] newSymbols = SumFragment.toStringArray(underlyings);
                            String[] newLabels = SumFragment.toStringArray(symbolLabels);
                            int[] newTypes = SumFragment.toIntArray(chartTypes);
                            new StringBuilder("Subscribe New Chart: ").append(newSymbols[0]);
                            new StringBuilder("Subscribe New Chart: ").append(newSymbols.length).append(" | ").append(newLabels.length).append(" | ").append(newTypes.length);
                            if (newSymbols.length > 0) {
                                ServiceRequest32 chartRequest = ServiceRequest32.create(newTypes, newSymbols, newLabels);
                                eventBus.getSession().subscribeTopic("fragment.sum", chartRequest);
                            }
                        } else {
                            eventBus.getSession().subscribeTopicWithLevel("fragment.sum", (byte) 16);
                            eventBus.getSession().subscribeTopicWithLevel("fragment.sum", (byte) 32);
                        }
                        SumFragment.this.chartSymbols = underlyings;
                    }

                    SumFragment.this.subscribedFirst = first;
                    SumFragment.this.subscribedLast = last;
                    SumFragment.this.subscribed = true;
                }
                // Cleared after one pass, so only the first onScroll following a click
                // resubscribes from here.
                SumFragment.this.pendingScroll = false;
            }

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SummaryAdapter adpModel = SumFragment.this.adapter;
            if (position != 0) {
                try {
                    int isLock = adpModel.getRow(position).position;
                    int newPos = -1;
                    if (isLock != 5 && isLock != 0) {
                        if (isLock == 1) {
                            if (adpModel.getRow(position).sortOrder == 0) {
                                newPos = 2;
                            } else if (adpModel.getRow(position).active) {
                                newPos = 3;
                            } else {
                                newPos = 4;
                            }
                        } else if (isLock == 2 || isLock == 4 || isLock == 3) {
                            newPos = 1;
                        } else if (isLock == 6) {
                            newPos = 6;
                        } else if (isLock == 7) {
                            newPos = 8;
                        } else if (isLock == 8) {
                            newPos = 7;
                        }
                        adpModel.getRow(position).position = newPos;
                        adpModel.setRow(position, adpModel.getRow(position));
                        adpModel.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }

            // Redraws the clicked row at once; notifyDataSetChanged above also queues a full
            // redraw.
            SumFragment.this.refreshRow(position);
            WatchEntry row = SumFragment.this.adapter.getRow(position);
            // The first row is excluded here as well, so SET never enters recentRows through a
            // click.
            if (position != 0) {
                if (row.position != 2 && row.position != 3 && row.position != 4) {
                    if (row.position == 1) {
                        // A row that has gone back to position 1 is removed; rows at other
                        // positions are left as they are.
                        recentRows.remove(row);
                    }
                } else {
                    recentRows.add(row);
                }
            }

            // The flag is set first so that the onScroll calls caused by the scroll below
            // resubscribe. The offset is a fifteenth of the fragment height, for example 100 px
            // for a 1500 px view.
            SumFragment.this.pendingScroll = true;
            SumFragment.this.listView.smoothScrollToPositionFromTop(position, SumFragment.this.rootView.getHeight() / 15);

        }

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oleBottom) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean visible = getUserVisibleHint() && isParentVisible();

        if (isLandscape && visible && !bigChartOpen) {
            orientationPending = false;
            String symbol = topVisibleSymbol();
            openBigChart(symbol);
        }
    }


    /**
     * Tells whether a sensor angle counts as landscape. Logged-in users get the bands above 330 or
     * below 30 and between 150 and 210; others get 60 to 120 and 240 to 300, all bounds exclusive.
     * -1, which OrientationEventListener reports for an unknown angle, is always rejected.
     * Example: 90 counts only when not logged in.
     */
    public static boolean isLandscapeAngle(int angle) {
        return UserSession.getInstance().loggedIn ?
                ((angle > 330 || angle < 30 || (angle > 150 && angle < 210)) && (angle != -1)) :
                (((angle > 60 && angle < 120) || (angle > 240 && angle < 300)) && (angle != -1));
    }

    /**
     * Gives an empty string for a missing slot, so row building does not fail on null.
     */
    private static String symbolOf(SymbolInfo sym) {
        return sym == null ? "" : sym.symbol;
    }

    /**
     * The slot's group, used as the row label; for a missing slot it is empty, which makes a
     * dotted key just a single dot.
     */
    private static String underlyingOf(SymbolInfo sym) {
        return sym == null ? "" : sym.group;
    }

    @Override
    public final String getName() {
        return TAB;
    }

    @Override
    public final String getScreenName() {
        return "REALTIME_SUM";
    }

    @Override
    public final String getEventName() {
        return "REALTIME-SUM";
    }

}
