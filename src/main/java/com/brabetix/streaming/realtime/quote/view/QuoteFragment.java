/*
 * Shows a live quote screen for one symbol at a time: the user picks a symbol from an autocomplete
 * list, loadSymbol subscribes this fragment's topic to several feeds for it, and the
 * onEventMainThread handlers keep only messages whose symbol matches quoteState.symbol, store them
 * on the adapter's QuoteState and refresh the detail list. A header panel (quotePanel) is fed from
 * Packet messages and drives the symbol, name, price and change views. resumeFragment must run
 * before data flows, since it registers with the client and reloads the last selected symbol;
 * leaveFragment drops the subscriptions again. An orientation listener and configuration changes
 * decide whether a full-screen chart is opened.
 */
package com.brabetix.streaming.realtime.quote.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.firmware.SequenceTracker;
import com.brabetix.r2d2.message.HeaderMessage;
import com.brabetix.r2d2.message.IntradayChart;
import com.brabetix.r2d2.message.OrderBookMessage;
import com.brabetix.r2d2.message.Packet;
import com.brabetix.r2d2.message.StockInfoMessage;
import com.brabetix.r2d2.message.TradeVolumeByPriceMessage;
import com.brabetix.r2d2.request.ServiceRequest1;
import com.brabetix.r2d2.request.ServiceRequest10;
import com.brabetix.r2d2.request.ServiceRequest11;
import com.brabetix.r2d2.request.ServiceRequest21;
import com.brabetix.r2d2.request.ServiceRequest3;
import com.brabetix.r2d2.request.ServiceRequest32;
import com.brabetix.r2d2.request.Tuple;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.event.BooleanEvent;
import com.brabetix.streaming.popupactivity.PopupBuySellActivity;
import com.brabetix.streaming.popupactivity.RealtimeBigChartActivity;
import com.brabetix.streaming.realtime.TickRecord;
import com.brabetix.streaming.realtime.quote.adapter.QuoteAdapter;
import com.brabetix.streaming.realtime.quote.columns.ColumnDef;
import com.brabetix.streaming.realtime.quote.columns.DefaultColumns;
import com.brabetix.streaming.realtime.quote.depth.DepthBook;
import com.brabetix.streaming.realtime.quote.depth.SyncFlags;
import com.brabetix.streaming.realtime.quote.state.QuoteState;
import com.brabetix.streaming.realtime.quote.viewaction.QuoteIntradayChartViewHolder;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.InstrumentQuoteBinder;
import com.brabetix.streaming.view.StreamingSubTabFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers as a Topic under getName(), and acts as the adapter's big-chart listener so the
 * intraday chart row can ask for the full-screen chart.
 */
public class QuoteFragment extends StreamingSubTabFragment implements Topic, QuoteIntradayChartViewHolder.BigChartListener {

    @BindView(R.id.text_symbol)
    TextView symbol;
    @BindView(R.id.text_full_name)
    TextView fullName;
    @BindView(R.id.text_last_price)
    TextView lastPrice;
    @BindView(R.id.text_percent_change)
    TextView percentChange;
    @BindView(R.id.recycler_quote_detail)
    RecyclerView quoteDetail;
    @BindView(R.id.image_search_button)
    ImageView searchButton;
    @BindView(R.id.act_search_input)
    AutoCompleteTextView searchInput;
    @BindView(R.id.pb_search_loading)
    ProgressBar searchLoading;


    /**
     * Shared client whose session carries every subscription and the BooleanEvent posts made here.
     */
    ClientApi client = ApiClient.instance;
    /**
     * Catalog used both to fill the suggestion list and to resolve typed text to a real symbol
     * case-insensitively.
     */
    SymbolCatalog symbolRepository;
    QuoteAdapter adapter;
    /**
     * Holds the currently loaded symbol; every message handler compares incoming symbols against
     * it before doing anything.
     */
    QuoteState quoteState;
    private MainActivity activity;
    /**
     * Reported through shouldCheckOrientation; the orientation listener sets it false when the
     * device enters the tilt range that fires a BooleanEvent, and most lifecycle steps reset it to
     * true.
     */
    boolean shouldShow;
    private OrientationEventListener orientationListener;

    /**
     * Formats header values from Packet messages; created with a null argument and filled only by
     * onEventMainThread(Packet).
     */
    private InstrumentQuoteBinder quotePanel;
    /**
     * True from the moment the big chart is launched until its result (request code 7005) comes
     * back, so a further landscape rotation does not launch a second chart.
     */
    private boolean chartOpened;
    /**
     * Sorted copy of the catalog's symbols; it backs the dropdown and is the list a resolved
     * symbol must appear in before loadSymbol accepts it.
     */
    private List<String> symbolNames;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        View view = inflater.inflate(R.layout.fm_rt_quote, parent, false);
        quotePanel = new InstrumentQuoteBinder(null);
        ButterKnife.bind(this, view);
        activity = (MainActivity) getActivity();
        shouldShow = true;
        chartOpened = false;
        // The listener is created only once per fragment instance, so a recreated view reuses the
        // existing one.
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this.getActivity().getApplicationContext(), SensorManager.SENSOR_DELAY_NORMAL) {

                @Override
                public void onOrientationChanged(int orientation) {
                    // While this tab is not visible, rotation never triggers anything and the flag
                    // stays true.
                    if (!getUserVisibleHint()) {
                        shouldShow = true;
                        return;
                    }

                    // Logged-in users trigger on near-upright positions, e.g. 10° or 180° sets
                    // shouldShow false and posts BooleanEvent(false), while 90° leaves it true.
                    if (UserSession.getInstance().loggedIn) {
                        if (((orientation > 330 || orientation < 30)
                                || ((orientation > 150) && (orientation < 210)))
                                && (orientation != ORIENTATION_UNKNOWN)) {
                            shouldShow = false;
                            client.getSession().post(new BooleanEvent(shouldShow));
                        } else {
                            shouldShow = true;
                        }
                    } else {
                        // Logged-out users use the opposite ranges: 90° or 270° posts
                        // BooleanEvent(false), while 0° or 180° only sets the flag true.
                        if (((orientation > 60) && (orientation < 120) || (orientation > 240) && (orientation < 300))
                                && (orientation != ORIENTATION_UNKNOWN)) {
                            shouldShow = false;
                            client.getSession().post(new BooleanEvent(shouldShow));
                        } else {
                            shouldShow = true;
                        }
                    }
                }
            };
        }
        symbolRepository = UserSession.getInstance().underlyingCatalog;
        symbolNames = new ArrayList<>();
        // The list was just created, so this always fills it with every catalog symbol; sorting
        // afterwards makes suggestions appear alphabetically regardless of case.
        if (symbolNames.size() == 0) {
            symbolNames.addAll(symbolRepository.allSymbols);
        }
        Collections.sort(symbolNames, String.CASE_INSENSITIVE_ORDER);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSymbolSelector();
            }
        });

        final ArrayAdapter<String> symbolAdapter = new ArrayAdapter<>(this.getActivity(),
                R.layout.autocomplete_item,
                symbolNames);
        searchInput.setAdapter(symbolAdapter);
        // A threshold of 1 shows suggestions as soon as one character is typed.
        searchInput.setThreshold(1);
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        // A suggestion is chosen: the symbol is reloaded only if it differs from the one already
        // shown, then the box is emptied for the next search.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard2(searchInput);
                String symbolName = searchInput.getText().toString().trim().toUpperCase();
                if (!quoteState.symbol.equals(symbolRepository.findSymbolIgnoreCase((symbolName)))){
                    scrollToTop();
                    loadSymbol(symbolName, true);
                }
                searchInput.setText("");
                searchInput.clearFocus();
            }
        });
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is handled on key-down only; the matching key-up is still consumed
                // (returns true) so the field does not act on it.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    String selected = searchInput.getText().toString().trim().toUpperCase();
                    // If the typed text is not an exact symbol and the filtered list has entries,
                    // the first suggestion replaces the text, so a partial entry commits to the
                    // top match.
                    if (!symbolNames.contains(selected)) {
                        if (searchInput.getAdapter().getCount() > 0) {
                            hideKeyboard2(searchInput);
                            String firstItem = (String) searchInput.getAdapter()
                                    .getItem(0);
                            searchInput.setText(firstItem);
                        }
                    }
                    hideKeyboard2(searchInput);
                    String symbolName = searchInput.getText().toString().trim().toUpperCase();
                    if (!quoteState.symbol.equals(symbolRepository.findSymbolIgnoreCase((symbolName)))){
                        scrollToTop();
                        loadSymbol(symbolName, true);
                    }
                    searchInput.setText("");
                    searchInput.clearFocus();
                    return true;
                } else {
                    // Any other key refreshes and reopens the dropdown, and returning false lets
                    // the key still edit the text.
                    symbolAdapter.notifyDataSetChanged();
                    searchInput.showDropDown();
                    return false;
                }
            }
        });

        searchInput.setKeepScreenOn(false);

        // quoteState is created here, after the listeners above; those listeners read it only when
        // the user interacts, by which time it exists.
        quoteState = new QuoteState();
        adapter = new QuoteAdapter(quoteState);
        // Lets chart rows in the adapter call back into onBigChartRequested.
        adapter.intradayChartConfig = this;
        RecyclerView.LayoutManager quoteDetailLM = new LinearLayoutManager(this.getContext());
        quoteDetail.setLayoutManager(quoteDetailLM);
        quoteDetail.setAdapter(adapter);

        return view;
    }


    final void scrollToTop() {
        quoteDetail.scrollToPosition(0);
    }

    /**
     * Resolves the name case-insensitively and loads it only if it is also in symbolNames;
     * otherwise shows a not-found alert. updateRecent is passed on to RecentSymbols, so a reload
     * from resumeFragment (false) is recorded differently from a user search (true).
     */
    private void loadSymbol(String symbolName, boolean updateRecent) {
        searchInput.clearFocus();
        String matchedSymbol = symbolRepository.findSymbolIgnoreCase(symbolName);

        if (matchedSymbol != null && symbolNames.contains(matchedSymbol)) {
            // The spinner stays visible until the first matching Packet arrives, where it is
            // hidden.
            searchLoading.setVisibility(View.VISIBLE);
            // Existing feeds are dropped before the new symbol is stored, so handlers switch to
            // filtering on the new symbol only after the old subscriptions are released.
            unsubscribeAll();
            quoteState.setSymbol(matchedSymbol);
            String displayName = matchedSymbol;
            if (".MAI".equals(matchedSymbol)) //special case for MAI
                displayName = ".mai";
            symbol.setText(displayName);
            RecentSymbols.getInstance().setLastSymbol(matchedSymbol, updateRecent);
            final String symbol = matchedSymbol;
            final String[] symbols = {symbol};

            ServiceRequest1 message02 = ServiceRequest1.create(new String[]{symbol}, new String[]{"I"});
            client.getSession().subscribeTopic(getName(), message02);

            ServiceRequest32 message09 = ServiceRequest32.create(new int[]{0}, symbols,
                    new String[]{""});
            client.getSession().subscribeTopic(getName(), message09);

            // Symbols beginning with "." get none of the ServiceRequest3, ServiceRequest11 or
            // ServiceRequest10 subscriptions.
            if (!symbol.startsWith(".")) {
                ServiceRequest3 message32 = new ServiceRequest3();
                // Runs exactly once, adding a single tuple for the one symbol.
                for(int i=0; i <= 0; i++){
                    message32.tuples.add(Tuple.of(new String[]{symbols[0]}));
                }
                // The tracker's stored entry for this symbol is removed before the ServiceRequest3
                // subscription is sent.
                SequenceTracker.getInstance().sequenceByLabel.remove(symbol);
                client.getSession().subscribeTopic(getName(), message32);
            }
            // The remaining subscriptions are sent 150 ms later on the main thread's handler.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!symbol.startsWith(".")) {
                        if (symbols == null) {
                            throw new IllegalArgumentException("null");
                        }
                        ServiceRequest11 message = new ServiceRequest11();
                        for(final String item : symbols) {
                            message.tuples.add(Tuple.of(new String[]{item}));
                        }
                        client.getSession().subscribeTopic(getName(), message);
                    }
                    if (!symbol.startsWith(".")) {
                        ServiceRequest10 message05 = ServiceRequest10.create(symbols);
                        client.getSession().subscribeTopic(getName(), message05);
                    }

                    // ServiceRequest21 is sent outside the derivative system, or for .SET50, or
                    // when the catalog's getSymbol finds the symbol.
                    if (!(UserSession.getInstance().isDerivativeSystem()) || ".SET50".equalsIgnoreCase(symbol) || symbolRepository.getSymbol(symbol) != null) {

                        // Unlike the requests above, this one reads quoteState.symbol when the
                        // runnable executes rather than the symbol captured at load time.
                        String[] symbols = {quoteState.symbol};
                        boolean[] valueList = {true};
                        ServiceRequest21 message = new ServiceRequest21();

                        for(int item=0 ; item <= 0; item++){
                            message.tuples.add(Tuple.of(new String[]{symbols[0], "" + valueList[0]}));
                        }
                        client.getSession().subscribeTopic(getName(), message);
                    }
                }
            }, 150);

            hideKeyboard2(searchInput);
            // Pushes the current orientation flag to the activity directly, without going through
            // the session.
            activity.onEventMainThread(new BooleanEvent(shouldShow));
            adapter.notifyDataSetChanged();
            // The last-ticker row may not be bound yet; when it is, its inner adapter is rebuilt
            // for the new symbol.
            if (adapter.lastTickerHolder != null) {
                adapter.lastTickerHolder.setupAdapter();
            }

        } else {
            AlertHelper.showErrorAlert(getActivity(),//
                    getString(R.string.quote_symbol_not_found), null, true);
        }
    }

    /**
     * Packets for other symbols are ignored. The first matching packet after a symbol change picks
     * the detail columns from the symbol and the packet variant, then every packet updates the
     * header formatter, the bid/offer and info formatters and the sync flags.
     */
    public void onEventMainThread(Packet message) {
        if (quoteState.symbol.equals(message.text)) {
            String packetSymbol = message.text;
            byte variant = message.variant;
            // rebuild the detail columns once for the newly loaded symbol
            if (adapter.quoteModel.symbolChanged) {
                boolean derivative = UserSession.getInstance().isDerivativeSystem();
                List<ColumnDef> columns;
                // .SET50 always gets the four-column layout, whatever its variant.
                if (".SET50".equalsIgnoreCase(packetSymbol)) {
                    columns = new ArrayList<>();
                    columns.add(new ColumnDef(1));
                    columns.add(new ColumnDef(2));
                    columns.add(new ColumnDef("Volume By Date"));
                    columns.add(new ColumnDef(6));
                } else if (variant == 0 || variant == 1 || variant == 2) {
                    columns = DefaultColumns.getDefaultColumns();
                } else if (variant == 3) {
                    if (derivative) {
                        columns = new ArrayList<>();
                        columns.add(new ColumnDef(2));
                    } else {
                        columns = new ArrayList<>();
                        columns.add(new ColumnDef(1));
                        columns.add(new ColumnDef(2));
                        columns.add(new ColumnDef("Volume By Date"));
                        columns.add(new ColumnDef(6));
                    }
                } else {
                    columns = new ArrayList<>();
                }
                adapter.setItems(columns);
                adapter.quoteModel.symbolChanged = false;
            }

            quotePanel.symbol = message.text;
            quotePanel.onMessage(message);
            quotePanel.refreshDigits();

            searchLoading.setVisibility(View.GONE);

            adapter.bidOfferFormat.symbol = message.text;
            adapter.bidOfferFormat.onMessage(message);
            adapter.bidOfferFormat.refreshDigits();
            adapter.infoFormat.symbol = message.text;
            adapter.infoFormat.onMessage(message);
            adapter.infoFormat.refreshDigits();
            QuoteState state = adapter.quoteModel;
            state.quoteInfo = message;
            SyncFlags flags = state.flags;
            byte mode = message.extraA;
            flags.exponentMode = mode;
            // Mode 0 with variant 1 or 2 sets 5 close decimals, 7 change decimals and division by
            // hundred; mode 1 sets 1 and 6 but leaves divideByHundred at whatever it already was.
            if (mode == 0 && (variant == 1 || variant == 2)) {
                flags.closeDecimals = 5;
                flags.divideByHundred = true;
                flags.changeDecimals = 7;
            }
            if (mode == 1) {
                flags.closeDecimals = 1;
                flags.changeDecimals = 6;
            }
            // Only variants 1 and 2 count as connected; loaded is set on every matching packet.
            flags.connected = variant == 1 || variant == 2;
            flags.loaded = true;
            state.quoteTime = System.currentTimeMillis();
            adapter.notifyDataSetChanged();

            // The header is drawn once before the flasher starts and pending values are committed,
            // then again so it shows the committed values.
            updateHeader();
            quotePanel.flasher.start();
            quotePanel.commitPending();
            updateHeader();
        }
    }

    /**
     * Adds tick records to a ten-slot ring in DepthBook, applying a message only if its sequence
     * number is higher than the last one applied, so repeated or older messages are skipped.
     */
    public void onEventMainThread(HeaderMessage message) {
        if (quoteState.symbol.equals(message.label)) {
            QuoteState state = adapter.quoteModel;
            DepthBook tickBook = state.depthBook;
            if (message != null) {
                TickRecord[] records = TickRecord.fromMessage(message);
                if (tickBook.lastSequence < message.sequenceNumber) {
                    // ring buffer of the last ten ticks
                    for (TickRecord record : records) {
                        tickBook.dirty = true;
                        // The index advances before writing, e.g. from 8 with three records the
                        // slots written are 9, 0 and 1.
                        tickBook.index++;
                        if (tickBook.index > 9) {
                            tickBook.index = 0;
                        }
                        tickBook.levels.set(tickBook.index, record);
                    }
                    tickBook.lastSequence = message.sequenceNumber;
                }
            }
            state.closeTime = System.currentTimeMillis();
            if (adapter.lastTickerHolder != null) {
                adapter.lastTickerHolder.adapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(IntradayChart message) {
        if (message == null || !quoteState.symbol.equals(message.instrumentId)) {
            return;
        }
        QuoteState state = adapter.quoteModel;
        state.priceInfo = message;
        state.openTime = System.currentTimeMillis();
        adapter.notifyDataSetChanged();
    }

    /**
     * Volume-by-price messages with no price levels are dropped, so an empty update never replaces
     * stored data.
     */
    public void onEventMainThread(TradeVolumeByPriceMessage message) {
        if (message == null || !quoteState.symbol.equals(message.text)
                || message.priceLevels == null || message.priceLevels.size() <= 0) {
            return;
        }
        QuoteState state = adapter.quoteModel;
        state.volumeInfo = message;
        state.lowTime = System.currentTimeMillis();
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(StockInfoMessage message) {
        if (message == null || !quoteState.symbol.equals(message.symbol)) {
            return;
        }
        QuoteState state = adapter.quoteModel;
        state.tradeInfo = message;
        state.updateTime = System.currentTimeMillis();
        adapter.notifyDataSetChanged();
    }

    /**
     * Each matching order book message makes a subscribeTopicWithLevel call with level 21 before
     * the book is stored.
     */
    public void onEventMainThread(OrderBookMessage message) {
        if (!quoteState.symbol.equals(message.title)) {
            return;
        }
        client.getSession().subscribeTopicWithLevel(getName(), (byte) 21);
        QuoteState state = adapter.quoteModel;
        state.depth = message;
        SyncFlags flags = state.flags;
        // subscribed is only ever set true here; an empty book leaves it unchanged.
        if (message.entries != null && message.entries.size() > 0) {
            flags.subscribed = true;
        }
        state.highTime = System.currentTimeMillis();
        adapter.notifyDataSetChanged();
    }

    private void updateHeader() {
        quotePanel.showStatusText(fullName);
        quotePanel.showDisplayName(symbol);
        quotePanel.showPrice(lastPrice);
        quotePanel.showFormattedChangePct(percentChange, "%s (%s)");
    }

    /**
     * Registers with the client first so the messages requested by loadSymbol reach this fragment,
     * then reloads the last selected symbol without updating the recent list.
     */
    @Override
    public final void resumeFragment() {
        shouldShow = true;
        super.resumeFragment();
        client.subscribe(this);
        // Update default view
        UserSession session = UserSession.getInstance();
        if (session.lastSelectedSymbol != null && session.lastSelectedSymbol.length() > 0) {
            String lastSymbol = session.lastSelectedSymbol;
            scrollToTop();
            loadSymbol(lastSymbol, false);
        }
        // The listener is enabled only when the device can report orientation; leaveFragment
        // disables it under the same check.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    /**
     * Stops scrolling and clears recycled views, resets the symbol and drops the feeds, then
     * unregisters from the client, undoing resumeFragment.
     */
    @Override
    public final void leaveFragment() {
        super.leaveFragment();
        quoteDetail.stopScroll();
        quoteDetail.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
        shouldShow = true;
        hideKeyboard2(searchInput);
        searchInput.dismissDropDown();
        quoteState.setSymbol("");
        unsubscribeAll();
        client.unsubscribe(this);
        if (orientationListener.canDetectOrientation()) {
            orientationListener.disable();
        }
    }

    /**
     * Opens the full-screen chart for the current symbol with request code 7005; does nothing if
     * the fragment is detached.
     */
    @Override
    public final void onBigChartRequested() {
        String symbol = quoteState.symbol;
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), RealtimeBigChartActivity.class);
        intent.putExtra("symbol", symbol);
        startActivityForResult(intent, 7005);
        chartOpened = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7005) {
            chartOpened = false;
        }
    }

    /**
     * Rotating to landscape opens the big chart only when this sub-tab is the one showing and no
     * chart is open already.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        final boolean isCurrentTab = this.getUserVisibleHint() && this.isParentVisible();
        if (landscape && isCurrentTab && !chartOpened) {
            onBigChartRequested();
        }
    }

    /**
     * Used as the topic key for every subscription this fragment makes and drops.
     */
    @Override
    public final String getName() {
        return "realtime.quote";
    }

    @Override
    public final String getEventName() {
        return "REALTIME-QUOTE";
    }

    @Override
    public final String getScreenName() {
        return "REALTIME_QUOTE";
    }

    /**
     * Returns the flag maintained by the orientation listener and the lifecycle methods.
     */
    @Override
    public final boolean shouldCheckOrientation() {
        return shouldShow;
    }

    /**
     * Makes seven subscribeTopicWithLevel calls with levels 1, 16, 32, 3, 10, 11 and 21 under this
     * fragment's topic name.
     */
    private void unsubscribeAll() {
        client.getSession().subscribeTopicWithLevel(getName(), (byte) 1);
        client.getSession().subscribeTopicWithLevel(getName(), (byte) 16);
        client.getSession().subscribeTopicWithLevel(getName(), (byte) 32);
        client.getSession().subscribeTopicWithLevel(getName(), (byte) 3);
        client.getSession().subscribeTopicWithLevel(getName(), (byte) 10);
        client.getSession().subscribeTopicWithLevel(getName(), (byte) 11);
        client.getSession().subscribeTopicWithLevel(getName(), (byte) 21);
    }

    /**
     * A long press on the symbol area opens the buy/sell popup for the loaded symbol; it returns
     * true so the press is consumed even when no symbol is loaded.
     */
    @OnLongClick(R.id.symbolQuote)
    public boolean openShortcut() {

        if (quoteState.symbol != null && quoteState.symbol.length() > 0) {
            Intent intent = new Intent(getActivity(), PopupBuySellActivity.class);
            intent.putExtra("Symbol", quoteState.symbol);
            intent.putExtra("fromPage", 0);
            getActivity().startActivityForResult(intent, 0);
        }
        return true;
    }

    /**
     * Stores the tab position under "tabIndex" and the second value under "subtabIndex" in the
     * fragment arguments.
     */
    public static QuoteFragment newInstance(int tabIndex, int tabId) {
        QuoteFragment fragment = new QuoteFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", tabId);
        fragment.setArguments(args);
        return fragment;
    }
}
