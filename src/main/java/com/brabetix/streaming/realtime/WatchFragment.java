/*
 * Shows a watch list of symbols with live quotes for the category held in the user session's
 * current subscription, with one switchable data column beside price and an edit mode for
 * reordering and adding symbols. loadContent picks the symbol source from the category key: a
 * favourite group, an equity or derivatives portfolio fetched by the callback classes, cached pipe
 * data, or a pipe request. Those sources end in postSymbols, which swaps the rows on the main
 * thread, and subscribeVisible then requests quotes only for rows on screen, which
 * CompositeMessage events refresh. The adding and replacing flags carry a symbol-selector round
 * trip across leaveFragment and resumeFragment.
 */
package com.brabetix.streaming.realtime;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;
import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.util.Codec;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.CompositeMessage;
import com.brabetix.r2d2.message.PipeMessage;
import com.brabetix.r2d2.request.ServiceRequest12;
import com.brabetix.r2d2.request.ServiceRequest2;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.data.message.FavouriteList2015;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.popupactivity.CategoryListActivity;
import com.brabetix.streaming.popupactivity.PopupBuySellActivity;
import com.brabetix.streaming.popupactivity.SymbolSelectorActivity;
import com.brabetix.streaming.realtime.adapter.WatchListAdapter;
import com.brabetix.streaming.realtime.model.CategoryItem;
import com.brabetix.streaming.realtime.model.StockItem;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountDerivativesInfo;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.account.SymbolList;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ActivityNavigator;
import com.brabetix.streaming.util.FavouriteSender;
import com.brabetix.streaming.util.QuoteViewBinder;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.view.StreamingSubTabFragment;

import io.netty.util.internal.ConcurrentSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WatchFragment extends StreamingSubTabFragment implements Topic {
    /**
     * Shared with the callback and runnable classes of this package, which log through it.
     */
    static final Logger log = LoggerFactory.getLogger(WatchFragment.class);
    /**
     * Index of the extra column shown beside price, from 0 to 5; updateColumnVisibility maps each
     * value to one header.
     */
    public int colMode = 0;
    @BindView(R.id.linlaHeaderProgress)
    LinearLayout progressLayout;
    @BindView(R.id.rt_watch_listView)
    DynamicListView listView;
    @BindView(R.id.rt_watch_symbol_category)
    TextView symbolCategory;
    @BindView(R.id.rt_watch_add)
    TextView addTextView;
    @BindView(R.id.rt_watch_done)
    TextView doneTextView;
    @BindView(R.id.rt_watch_filter)
    TextView filterTextView;
    @BindView(R.id.rt_watch_edit)
    TextView editTextView;
    @BindView(R.id.symbol_header)
    TextView symbol;
    @BindView(R.id.price_header)
    TextView px;
    @BindView(R.id.chg_pChg_header)
    LinearLayout changePChange;
    @BindView(R.id.val_header)
    TextView value;
    @BindView(R.id.vol_header)
    TextView volume;
    @BindView(R.id.bid_offer_header)
    LinearLayout bidOffer;
    @BindView(R.id.proj_close_header)
    LinearLayout projPxClose;
    @BindView(R.id.high_low_header)
    LinearLayout highLow;
    /**
     * Client used both for registering this fragment for events and for topic requests and HTTP
     * calls.
     */
    final ClientApi session = ApiClient.instance;
    /**
     * Symbols in list order, set together with the adapter rows by setSymbols; used to find a
     * quote's row and to pick the visible range.
     */
    private final List<String> symbols = new ArrayList<>();
    /**
     * Symbols sent in the last quote request. subscribeVisible resends only when the visible range
     * differs, so clearing this forces the next one to send.
     */
    private final List<String> subscribedSymbols = new ArrayList<>();
    private UserSession appState;
    /**
     * While false, subscribeVisible sends nothing; it is set by resume and postSymbols and cleared
     * on leave and on entering edit mode.
     */
    private boolean resumed3 = false;
    private WatchListAdapter adapter;
    private List<StockItem> items;
    private String categoryName = null;
    /**
     * 1 in edit mode and 0 otherwise; only isEditMode reads it.
     */
    private int editMode = 0;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Tags of portfolio requests still awaiting a reply. The callbacks remove their own tag from
     * the HTTP client's thread, which is why this is a concurrent set.
     */
    final Set<String> pendingRequests = new ConcurrentSet<>();
    /**
     * Set when the symbol selector is opened for Add, so the next resume appends the chosen symbol
     * instead of reloading.
     */
    private boolean addingSymbol = false;
    /**
     * When true, the next resume puts the chosen symbol in the row holding replacedSymbol.
     */
    boolean replacingSymbol = false;
    String replacedSymbol = "";
    private final ActivityNavigator prefs = ActivityNavigator.getInstance();
    /**
     * True once postSymbols has delivered a list since the last loadContent; resumeFragment uses
     * it to skip reloading a category that is already shown.
     */
    private boolean pendingRefresh = false;

    public static WatchFragment newInstance(int tabIndex, int subtabIndex) {
        WatchFragment fragment = new WatchFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subtabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appState = UserSession.getInstance();
        View contentView = inflater.inflate(R.layout.fm_rt_watch, container, false);
        ButterKnife.bind(this, contentView);
        // items outlives the view, so a rebuilt view reuses the earlier rows in its new adapter.
        if (items == null) {
            items = new ArrayList<>();
        }
        adapter = new WatchListAdapter(getActivity(), items, this);
        listView.setAdapter(adapter);
        listView.setDraggableManager(new TouchViewDraggableManager(R.id.watch_item_chg_seq));
        listView.setOnScrollListener(new ScrollListener());
        updateColumnVisibility();
        // The header is filled at once from the current subscription, but categoryName is then
        // reset to null. The first resume therefore sees a name mismatch and loads the content.
        if (appState.currentSubscription != null)
            applyListInfo(appState.currentSubscription);
        categoryName = null;
        return contentView;
    }

    /**
     * Applies a quote snapshot to the row of the symbol it names. An off-screen row only has its
     * binder updated and committed, while a visible row is also redrawn in place.
     */
    public void onEventMainThread(CompositeMessage msg) {
        log.info("Receive {}", Codec.toJson(msg));
        int pos = symbols.indexOf(msg.name);
        // A quote for a symbol not in the list is dropped.
        if (pos < 0)
            return;
        final int firstPosition = listView.getFirstVisiblePosition();
        final int lastPosition = listView.getLastVisiblePosition();
        if (pos < firstPosition || pos > lastPosition) {
            QuoteViewBinder quote = adapter.getItem(pos).getQuote(true);
            quote.bindSnapshot(msg);
            quote.commitPending();
        } else {
            // Child views count from the first visible row: with the first visible position 4 and
            // the quote at position 6, the view is child 2.
            View view = listView.getChildAt(pos - firstPosition);
            QuoteViewBinder quote = adapter.getItem(pos).getQuote(true);
            quote.bindSnapshot(msg);
            // getView is passed the existing child so the row is rebound without creating a new
            // view.
            listView.getAdapter().getView(pos, view, listView);
        }
    }

    @Override
    public final void resumeFragment() {
        super.resumeFragment();
        resumed3 = true;
        if (addingSymbol) {
            // The choice applies only while the category still names a favourite group; either way
            // the flag and the session's chosen name are reset.
            if (appState.findFavouriteGroup(categoryName) != null) {
                try {
                    String addSymbol = appState.lastSelectedFavoriteName;
                    if (addSymbol != null) {
                        addSymbol = addSymbol.trim();
                        if (addSymbol.length() > 0) {
                            boolean check = false;
                            // Scans every row for the chosen symbol, so a duplicate is reported
                            // instead of added.
                            for (int index = 0; index < adapter.getCount(); index++) {
                                String symbol = ((StockItem) adapter.getItem(index)).symbol;
                                if (addSymbol.equals(symbol))
                                    check = true;
                            }
                            if (!check) {
                                adapter.add(new StockItem(addSymbol));
                                adapter.notifyDataSetChanged();
                            } else {
                                session.getSession().post(new ErrorEvent(addSymbol + " is already on the list, Please try another one."));
                            }
                            // Called after each choice so the Add button hides once the list
                            // reaches 20 rows.
                            updateAddButton();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            addingSymbol = false;
            appState.lastSelectedFavoriteName = null;
        } else if (replacingSymbol) {
            if (appState.findFavouriteGroup(categoryName) != null) {
                try {
                    String thisSymbol = appState.lastSelectedFavoriteName;
                    if (thisSymbol != null) {
                        thisSymbol = thisSymbol.trim();
                        // Picking the same symbol as the one being replaced changes nothing.
                        if (thisSymbol.length() > 0 && !thisSymbol.equals(replacedSymbol)) {
                            boolean check = false;
                            int replacingIndex = -1;
                            // One pass finds both a duplicate of the new symbol and the row of the
                            // symbol it replaces.
                            for (int i = 0; i < adapter.getCount(); i++) {
                                String symbol = ((StockItem) adapter.getItem(i)).symbol;
                                if (thisSymbol.equals(symbol))
                                    check = true;
                                if (replacedSymbol.equals(symbol))
                                    replacingIndex = i;
                            }
                            if (!check) {
                                adapter.remove(replacingIndex);
                                adapter.add(replacingIndex, new StockItem(thisSymbol));
                                adapter.notifyDataSetChanged();
                            } else {
                                session.getSession().post(new ErrorEvent(thisSymbol + " is already on the list, Please try another one."));
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            replacingSymbol = false;
            replacedSymbol = "";
            appState.lastSelectedFavoriteName = null;
        } else {
            session.subscribe(this);
            if (appState.currentSubscription != null) {
                // reload unless the current category is already loaded
                if (!appState.currentSubscription.name.equals(categoryName) ||
                        appState.currentSubscription.checkable || appState.currentSubscription.editable ||
                        !appState.currentSubscription.keyMatched || !pendingRefresh) {
                    // Reloads when the category changed, is checkable or editable, lacks a key
                    // match, or no list has been posted since the last load. Only an unchanged,
                    // read-only, matched category that has already been delivered just
                    // resubscribes its visible rows.
                    loadContent(appState.currentSubscription);
                } else {
                    subscribeVisible();
                }
            }
        }
    }

    /**
     * For a trade message the symbols are the values stored under its first item name; any other
     * message posts an empty list, which clears the rows. The message is also stored on the
     * current subscription through updateSubData, and loading ends even when the tab is hidden.
     */
    public void onEventMainThread(PipeMessage msg) {
        if (getUserVisibleHint()) {
            List<String> symbols = msg != null && msg.isTrade ? Arrays.asList(msg.itemValues.get(msg.itemNames.get(0))) : new ArrayList<String>();
            appState.currentSubscription.updateSubData(msg);
            postSymbols(symbols);
        }
        setLoading(false);
    }

    /**
     * Copies and then clears the pending tags, so callbacks arriving later find nothing of theirs
     * in the set. The copy is then passed to subscribeTopics on the thread pool, off the main
     * thread.
     */
    private void unsubscribePending() {
        final Set<String> pendingTags = new HashSet<>();
        pendingTags.addAll(pendingRequests);
        pendingRequests.clear();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected final Void doInBackground(Void... params) {
                session.getSession().subscribeTopics(pendingTags);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sets categoryName, which resumeFragment compares with the subscription name. The edit button
     * follows checkable and the filter button follows editable.
     */
    private void applyListInfo(CategoryItem info) {
        categoryName = info.name;
        if (info.checkable) {
            editTextView.setVisibility(View.VISIBLE);
        } else {
            editTextView.setVisibility(View.GONE);
        }
        if (info.editable) {
            filterTextView.setVisibility(View.VISIBLE);
        } else {
            filterTextView.setVisibility(View.GONE);
        }
        symbolCategory.setText(categoryName);
    }

    /**
     * Chooses where the symbols come from by the category key and resets pendingRefresh before any
     * of them arrive. Only the portfolio and pipe branches show the progress view.
     */
    private void loadContent(CategoryItem item) {
        final String sectionNameList[];
        // The session must hold a login message with a favourite attribute map here, as both are
        // dereferenced.
        List<FavouriteList2015> fvList = UserSession.getInstance().afterLoginMessage.getFvAttributeMap().getFavouriteList2015();
        if (fvList != null && fvList.size() > 0) {
            sectionNameList = new String[fvList.size()];
            for (int i = 0; i < fvList.size(); i++) {
                FavouriteList2015 f = fvList.get(i);
                sectionNameList[i] = f.getSectionName();
            }
        } else {
            // With no favourite lists the array holds a single null, so only a null key section can
            // match.
            sectionNameList = new String[1];
        }
        applyListInfo(item);
        unsubscribePending();
        pendingRefresh = false;
        // The key names a favourite group when its section matches one of the favourite lists'
        // sections; with lists in sections S1 and S2, a key in S2 takes this branch.
        if (item.key != null && Arrays.asList(sectionNameList).contains(item.key.section)) {
            List<String> favouriteSymbolList = new ArrayList<>();
            if (appState.currentSubscription != null) {
                String categoryName = appState.currentSubscription.name;
                // The group is looked up by the current subscription's name. If it is missing
                // nothing is posted, and the old rows stay.
                SymbolList symbols = appState.findFavouriteGroup(categoryName);
                if (symbols != null) {
                    favouriteSymbolList.addAll(symbols.getSymbolList());
                    postSymbols(favouriteSymbolList);
                }
            }
        } else if (item.key != null && "AccountEquity".equals(item.key.section)) {
            // Both portfolio branches show the progress view and send topic requests at levels 12
            // and then 2. They also record the request tag, which the callback removes and
            // unsubscribePending hands on.
            AccountEquityInfo equityInfo = appState.findMarket(item.key.name);
            unsubscribePending();
            setLoading(true);
            session.getSession().subscribeTopicWithLevel("realtime.watch", (byte) 12);
            session.getSession().subscribeTopicWithLevel("realtime.watch", (byte) 2);
            WebRequest webRequest = StreamingRequestFactory.portfolioInfoRequest(equityInfo);
            pendingRequests.add(webRequest.tag);
            session.getSession().sendAsync(webRequest, new EquityPortfolioCallback(this, webRequest, equityInfo));
        } else if (item.key != null && "AccountDeriv".equals(item.key.section)) {
            AccountDerivativesInfo derivativesInfo = appState.findDerivativeAccount(item.key.name);
            unsubscribePending();
            setLoading(true);
            session.getSession().subscribeTopicWithLevel("realtime.watch", (byte) 12);
            session.getSession().subscribeTopicWithLevel("realtime.watch", (byte) 2);
            WebRequest webRequest = StreamingRequestFactory.derivativesPortInfoRequest(derivativesInfo);
            pendingRequests.add(webRequest.tag);
            session.getSession().sendAsync(webRequest, new DerivativesPortfolioCallback(this, webRequest));
        } else if (item.keyMatched && item.hasSubData()) {
            // get symbols from last requested
            List<String> symbols = item.cachedSubData;
            // These symbols go straight to postSymbols, with no network request and no progress
            // view.
            postSymbols(symbols);
        } else {
            // With no key nothing is requested and the rows stay. With one, loading stays on until
            // setLoading(false) runs, as it does in onEventMainThread(PipeMessage) and in
            // leaveFragment.
            unsubscribePending();
            if (item.key != null) {
                setLoading(true);
                ServiceRequest12 request12 = item.buildRequest();
                session.getSession().subscribeTopic("realtime.watch", request12);
            }
        }
    }

    @Override
    public final void leaveFragment() {
        super.leaveFragment();
        if (isEditMode()) {
            List<StockItem> stockItems = adapter.getItems();
            List<String> symbols = new ArrayList<>();
            for (StockItem itms : stockItems) {
                symbols.add(itms.symbol);
            }
            new FavouriteSender().sendFavourite(appState.currentSubscription.name, symbols);
        }
        setLoading(false);
        // Sends topic requests at levels 2 and then 12, the reverse of the order in loadContent.
        session.getSession().subscribeTopicWithLevel("realtime.watch", (byte) 2);
        session.getSession().subscribeTopicWithLevel("realtime.watch", (byte) 12);
        unsubscribePending();
        session.unsubscribe(this);
        resumed3 = false;
        // While the selector is open for an add or a replace, the list and edit state are kept for
        // resumeFragment. Otherwise edit mode ends, drag is turned off and subscribedSymbols is
        // cleared, so the next visible-range request is sent even if unchanged.
        if (!addingSymbol && !replacingSymbol) {
            subscribedSymbols.clear();
            listView.disableDragAndDrop();
            editMode = 0;
            adapter.notifyDataSetInvalidated();
            updateColumnVisibility();
        }
    }

    /**
     * The flags change at once on the caller's thread, while the rows are swapped later on the
     * main looper. setSymbols then subscribes the visible rows, which resumed3 allows.
     */
    void postSymbols(List<String> symbols) {
        pendingRefresh = true;
        resumed3 = true;
        handler.post(new Runnable() {
            @Override
            public final void run() {
                setSymbols(symbols);
            }
        });
    }

    /**
     * Caps the list at 20 rows: with 19 rows Add shows, and with 20 or more it hides.
     */
    public final void updateAddButton() {
        if (adapter.getCount() >= 20) {
            addTextView.setVisibility(View.GONE);
        } else {
            addTextView.setVisibility(View.VISIBLE);
        }
    }

    public final void setDragEnabled(boolean enabled) {
        if (enabled) {
            // A fresh manager ties dragging to each row's watch_item_chg_seq view before drag is
            // enabled.
            listView.setDraggableManager(new TouchViewDraggableManager(R.id.watch_item_chg_seq));
            listView.enableDragAndDrop();
        } else {
            listView.disableDragAndDrop();
        }
    }

    @OnClick(value = {R.id.rt_watch_edit, R.id.rt_watch_done})
    protected void changeEditMode() {
        if (!isEditMode()) {
            doneTextView.setVisibility(View.VISIBLE);
            editTextView.setVisibility(View.GONE);
            session.getSession().subscribeTopicWithLevel("realtime.watch", (byte) 2);    //ease off streaming
            session.unsubscribe(this);
            listView.enableDragAndDrop();
            editMode = 1;
            updateColumnVisibility();
            subscribedSymbols.clear();
            resumed3 = false;
            // null keeps the rows and only redraws them; subscribeVisible then sends nothing
            // because edit mode is on.
            setSymbols(null);
        } else {
            doneTextView.setVisibility(View.GONE);
            editTextView.setVisibility(View.VISIBLE);
            session.subscribe(this);
            listView.disableDragAndDrop();
            editMode = 0;
            resumed3 = true;
            //update the column header
            updateColumnVisibility();
            List<StockItem> stockItems = adapter.getItems();
            List<String> symbols = new ArrayList<>();
            for (StockItem itms : stockItems) {
                symbols.add(itms.symbol);
            }
            new FavouriteSender().sendFavourite(appState.currentSubscription.name, symbols);
            // The reload runs after the order is sent, so the list is rebuilt from the saved
            // category.
            loadContent(appState.currentSubscription);
        }
    }

    public final boolean isEditMode() {
        return editMode == 1;
    }

    @OnItemLongClick(R.id.rt_watch_listView)
    public boolean openShortcutActivity(int position) {
        if (!isEditMode()) {
            int index = position;
            String currentSymbol = ((StockItem) listView.getAdapter().getItem(index)).symbol;
            Intent intent = new Intent(getActivity(), PopupBuySellActivity.class);
            intent.putExtra("Symbol", currentSymbol);
            intent.putExtra("fromPage", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            getActivity().startActivityForResult(intent, 0);
        } else {
            // Drag positions exclude header views, so the count of headers is subtracted from the
            // list position.
            listView.startDragging(position - listView.getHeaderViewsCount());
        }
        return true;
    }

    @OnItemClick(R.id.rt_watch_listView)
    public void currentSymbol(int position) {
        if (!isEditMode()) {
            StockItem item = (StockItem) listView.getAdapter().getItem(position);
            RecentSymbols.getInstance().setLastSymbol(item.symbol, false);
        }
    }

    @OnClick({R.id.rt_watch_filter})
    protected void openFilter() {
        prefs.navigate(getActivity(), ActivityNavigator.filterKey);
    }

    @OnClick(value = {R.id.rt_watch_symbol_category, R.id.imgv_rt_watch_symbol_category})
    public void openCategoryListSelector() {
        if (!isEditMode()) {
            Intent intent = new Intent(getActivity(), CategoryListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            getActivity().startActivity(intent);
        }
    }

    @OnClick({R.id.rt_watch_add})
    public void showSymbolSelector() {
        Intent intent = new Intent(getActivity(), SymbolSelectorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        // The flag makes the next resumeFragment apply the chosen symbol as an addition.
        addingSymbol = true;
        intent.putExtra("IS_SET_CURRENT", false);
        getActivity().startActivity(intent);
    }

    @OnClick({R.id.chg_pChg_header, R.id.bid_offer_header, R.id.proj_close_header, R.id.high_low_header, R.id.vol_header, R.id.val_header})
    protected void changeColMode() {
        // Cycles the column from 0 to 5 and back: a colMode of 5 becomes 6 % 6 = 0.
        // setSymbols(null) then redraws the rows without replacing them.
        colMode = ++colMode % 6;
        updateColumnVisibility();
        setSymbols(null);
    }

    /**
     * In edit mode every data header is hidden and Add follows the 20-row cap. Otherwise Add and
     * Done are hidden and price shows with the one column chosen by colMode; for example, colMode
     * 3 shows price and high/low.
     */
    private void updateColumnVisibility() {
        if (isEditMode()) {
            updateAddButton();
            px.setVisibility(View.GONE);
            changePChange.setVisibility(View.GONE);
            bidOffer.setVisibility(View.GONE);
            projPxClose.setVisibility(View.GONE);
            highLow.setVisibility(View.GONE);
            volume.setVisibility(View.GONE);
            value.setVisibility(View.GONE);
        } else {
            //change header
            addTextView.setVisibility(View.GONE);
            doneTextView.setVisibility(View.GONE);
            //change relevant portion to focus
            px.setVisibility(View.VISIBLE);
            changePChange.setVisibility(View.GONE);
            bidOffer.setVisibility(View.GONE);
            projPxClose.setVisibility(View.GONE);
            highLow.setVisibility(View.GONE);
            volume.setVisibility(View.GONE);
            value.setVisibility(View.GONE);
            if (colMode == 0) {
                changePChange.setVisibility(View.VISIBLE);
            } else if (colMode == 1) {
                bidOffer.setVisibility(View.VISIBLE);
            } else if (colMode == 2) {
                projPxClose.setVisibility(View.VISIBLE);
            } else if (colMode == 3) {
                highLow.setVisibility(View.VISIBLE);
            } else if (colMode == 4) {
                volume.setVisibility(View.VISIBLE);
            } else if (colMode == 5) {
                value.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null list keeps the current rows and only redraws and resubscribes them. A non-null list
     * replaces both the symbol list and the adapter rows, one StockItem per symbol.
     */
    private void setSymbols(final List<String> symbols) {
        if (symbols != null) {
            this.symbols.clear();
            this.symbols.addAll(symbols);
            List<StockItem> items = new ArrayList<>();
            for (String s : symbols) {
                items.add(new StockItem(s));
            }
            this.adapter.replaceItems(items);
        }
        this.adapter.notifyDataSetChanged();
        subscribeVisible();
    }

    /**
     * The background step does nothing; the work happens in onPostExecute on the main thread,
     * where the list view can be read. It requests quotes only for visible rows, and only when
     * they differ from the last request.
     */
    private void subscribeVisible() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (!isEditMode() && resumed3) {
                    final int firstPosition = listView.getFirstVisiblePosition();
                    final int lastPosition = listView.getLastVisiblePosition();
                    // Negative positions mean no rows are laid out yet, so nothing is sent.
                    if (firstPosition >= 0 && lastPosition >= 0) {
                        log.info("dynamicSubscribe symbols[{}], first[{}], last[{}]", symbols.size(), firstPosition, lastPosition);
                        // The whole visible range must lie inside symbols: with the first visible
                        // row at 3 and the last at 9, at least 10 symbols are needed, and
                        // subList(3, 10) sends seven.
                        if (symbols.size() >= lastPosition + 1) {
                            final List<String> subsList = symbols.subList(firstPosition, lastPosition + 1);
                            // if changed
                            if (!subscribedSymbols.equals(subsList)) {
                                final String[] subs = subsList.toArray(new String[subsList.size()]);
                                log.info("dynamicSubscribe {}", Arrays.toString(subs));
                                ServiceRequest2 request2 = ServiceRequest2.create(subs);
                                session.getSession().subscribeTopic("realtime.watch", request2);
                                // Recording the sent list lets the next call with the same range
                                // skip the request.
                                subscribedSymbols.clear();
                                subscribedSymbols.addAll(subsList);
                            }
                        }
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The list is disabled while the progress view shows, so rows cannot be tapped during a load.
     */
    void setLoading(boolean loading) {
        if (loading) {
            listView.setEnabled(false);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setEnabled(true);
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final String getName() {
        return "realtime.watch";
    }

    @Override
    public final String getScreenName() {
        return "REALTIME_WATCH";
    }

    @Override
    public final String getEventName() {
        return "REALTIME-WATCH";
    }

    /**
     * Resubscribes only when scrolling stops, so no quote requests are sent while the list is
     * moving.
     */
    final class ScrollListener implements AbsListView.OnScrollListener {
        ScrollListener() {
        }

        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                subscribeVisible();
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // ignored
        }
    }
}
