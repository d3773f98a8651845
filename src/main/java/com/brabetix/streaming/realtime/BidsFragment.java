/*
 * Shows a list of instrument bid/offer rows for the category held in the user session, and keeps
 * live quotes flowing only for the rows on screen. On resume, resumeFragment picks where the
 * symbols come from: a favourite group, an equity or derivatives portfolio fetched over HTTP,
 * cached subscription data, or a topic request whose PipeMessage reply arrives later in
 * onEventMainThread. Every source ends in setSymbols, which replaces the list, refreshes the
 * adapter and calls subscribeVisibleSymbols to request quotes for the visible range. Scroll stops
 * and depth toggles call that method again. Packet events update each row's binder, and
 * pendingRequests tracks in-flight HTTP tags that unsubscribePending hands off when the screen
 * leaves or reloads.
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;
import butterknife.Unbinder;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.Packet;
import com.brabetix.r2d2.message.PipeMessage;
import com.brabetix.r2d2.message.PortfolioMessage;
import com.brabetix.r2d2.message.SecurityQuote;
import com.brabetix.r2d2.message.StreamingDvMessage;
import com.brabetix.r2d2.message.StreamingResponse;
import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.r2d2.request.ServiceRequest1;
import com.brabetix.r2d2.request.ServiceRequest12;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.data.message.FavouriteList2015;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.popupactivity.CategoryListActivity;
import com.brabetix.streaming.popupactivity.PopupBuySellActivity;
import com.brabetix.streaming.portfolio.value.HoldingItem;
import com.brabetix.streaming.portfolio.value.PortfolioItem;
import com.brabetix.streaming.realtime.adapter.BidOfferAdapter;
import com.brabetix.streaming.realtime.model.CategoryItem;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountDerivativesInfo;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.account.SymbolList;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ActivityNavigator;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.InstrumentQuoteBinder;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.view.StreamingSubTabFragment;

import io.netty.util.internal.ConcurrentSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BidsFragment extends StreamingSubTabFragment implements Topic {
    final static Logger log = LoggerFactory.getLogger(BidsFragment.class);

    /**
     * Stores the tab and sub-tab indexes as fragment arguments under "tabIndex" and "subtabIndex",
     * so the framework keeps them when it recreates the fragment.
     */
    public static BidsFragment newInstance(int tabNumber, int subTabNumber) {
        final BidsFragment fragment = new BidsFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabNumber);
        args.putInt("subtabIndex", subTabNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This name is the topic key for every subscribeTopic and subscribeTopicWithLevel call in this
     * class, so replies and level requests are tied to this screen.
     */
    @Override
    public final String getName() {
        return "realtime.bids";
    }

    @Override
    public final String getScreenName() {
        return "REALTIME_BIDS";
    }

    @Override
    public final String getEventName() {
        return "REALTIME-BIDS";
    }

    // UI.
    @BindView(R.id.bids_menu)
    TextView symbolCategory;

    /**
     * Shown only when the current category is editable; updateHeader sets this on every resume.
     */
    @BindView(R.id.rt_bid_filter)
    TextView filterTextView;

    /**
     * Only one of the two depth buttons is visible at a time: this one while five-bid mode is on,
     * fiveBids while it is off, so the visible button always switches to the other mode.
     */
    @BindView(R.id.bids_3bids)
    TextView threeBids;

    @BindView(R.id.bids_5bids)
    TextView fiveBids;

    @BindView(R.id.bids_listview)
    ListView listView;

    /**
     * Shown together with a disabled list while setLoading(true) is in effect.
     */
    @BindView(R.id.linlaHeaderProgress)
    View progressLayout;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    private Unbinder unbinder;

    // Client API.
    final ClientApi busClient = ApiClient.instance;

    // Streaming session.
    private final UserSession streaming = UserSession.getInstance();

    // UI thread handler.
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Used only by openFilter to open the filter screen.
     */
    private final ActivityNavigator settings = ActivityNavigator.getInstance();

    // Symbols in the list.
    private final List<String> symbols = new ArrayList<>();

    // Symbols currently subscribed.
    private final List<String> subscribedSymbols = new ArrayList<>();

    /**
     * Gates subscribeVisibleSymbols: quote requests are sent only while this is true. It is set by
     * resumeFragment and setSymbols and cleared by leaveFragment.
     */
    private boolean active = false;
    /**
     * Mirrors adapter.fullDepth and controls which depth button is shown; reset to false for each
     * new view.
     */
    private boolean fiveBidMode = false;

    /**
     * Created in onCreateView and set to null in onDestroyView, so it exists only while a view is
     * bound.
     */
    private BidOfferAdapter adapter = null;

    /**
     * Name of the category last written to the header. resumeFragment compares it with the current
     * subscription to detect a return to the same category.
     */
    private String symbol = null;

    /**
     * True once a list has been applied through setSymbols, and reset to false when resumeFragment
     * reloads. Together with a matching category name, it lets a resume only resubscribe the
     * visible rows instead of fetching the list again.
     */
    private boolean pendingList = false;


    /**
     * Binds the views, attaches a fresh adapter and the scroll listener, and fills the header from
     * the current subscription. symbol is then reset to null, so the next resume never takes the
     * same-category path and rebuilds the list for the new adapter. The three-bid layout is
     * restored as the default.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fm_rt_bids, container, false);

        unbinder = ButterKnife.bind(this,view);

        adapter = new BidOfferAdapter();
        listView.setAdapter(adapter);
        // The listener resubscribes only when scrolling stops, not on each scroll step.
        listView.setOnScrollListener(new ScrollListener());

        if(streaming.currentSubscription != null) {
            updateHeader(streaming.currentSubscription);
        }
        symbol = null;
        fiveBidMode = false;
        threeBids.setVisibility(View.GONE);
        fiveBids.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the ButterKnife view references; the bound views must not be used after this.
        unbinder.unbind();
        adapter = null;
    }

    /**
     * Registers for bus events, then either resubscribes the existing list or reloads symbols for
     * the current category. Each reload branch returns after starting its own load.
     */
    @Override
    public final void resumeFragment() {
        super.resumeFragment();

        active = true;

        // Registration is what makes the onEventMainThread methods receive Packet and PipeMessage
        // events; leaveFragment undoes it.
        busClient.subscribe(this);

        if(streaming.currentSubscription != null) {
            // Same-category fast path. The category must be unchanged, neither checkable nor
            // editable, key-matched, and a list must already be applied. Then the existing symbols
            // and adapter holders are kept and only the visible-row subscription is refreshed.
            if (streaming.currentSubscription.name.equals(symbol) && !streaming.currentSubscription.checkable && !streaming.currentSubscription.editable && streaming.currentSubscription.keyMatched && pendingList) {
                subscribeVisibleSymbols();
            } else {
                final CategoryItem current = streaming.currentSubscription;
                // Collects the section names of the favourite lists. When there are no favourites,
                // the array keeps its single null slot.
                List<FavouriteList2015> favourites = UserSession.getInstance().afterLoginMessage.getFvAttributeMap().getFavouriteList2015();
                String[] favouriteGroupNames = new String[1];
                if (favourites != null) {
                    if (favourites.size() > 0) {
                        favouriteGroupNames = new String[favourites.size()];
                        for (int i = 0; i < favourites.size(); i++) {
                            favouriteGroupNames[i] = favourites.get(i).getSectionName();
                        }
                    }
                }
                // Before any branch loads, the header is refreshed, in-flight requests are handed
                // off and the list is marked as not yet applied.
                updateHeader(current);
                unsubscribePending();
                pendingList = false;

                // Favourite branch: symbols are read at once from the group named by the category
                // name. If no such group is found, the list on screen is left unchanged.
                if (current.key != null && Arrays.asList(favouriteGroupNames).contains(current.key.section)) {
                    // This local list shadows the symbols field; setSymbols copies it into the
                    // field.
                    final List<String> symbols = new ArrayList<>();

                    if (streaming.currentSubscription != null) {
                        String groupName = streaming.currentSubscription.name;

                        SymbolList favouriteList = streaming.findFavouriteGroup(groupName);
                        if (favouriteList != null) {
                            symbols.addAll(favouriteList.getSymbolList());
                            setSymbols(symbols);
                        }
                    }

                    return;
                } else if (current.key != null && "AccountEquity".equals(current.key.section)) {
                    // Equity portfolio branch: fetches the account's holdings over HTTP and turns
                    // them into a sorted, de-duplicated symbol list.
                    final AccountEquityInfo equityInfo = streaming.findMarket(current.key.name);

                    unsubscribePending();
                    setLoading(true);

                    // Sends level requests 12 and 1 for this topic before the fetch. The
                    // derivatives branch and leaveFragment send the same pair.
                    busClient.getSession().subscribeTopicWithLevel(getName(), (byte) 12);
                    busClient.getSession().subscribeTopicWithLevel(getName(), (byte) 1);

                    final WebRequest portfolioRequest = StreamingRequestFactory.portfolioInfoRequest(equityInfo);
                    // The tag is recorded so unsubscribePending can hand it off if the screen
                    // leaves or the category changes before the reply. Both callbacks remove it.
                    pendingRequests.add(portfolioRequest.tag);
                    busClient.getSession().sendAsync(portfolioRequest, new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            pendingRequests.remove(portfolioRequest.tag);
                            log.warn("Request fail at requestEquityPortfolio", e);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFragmentResumed()) {
                                        log.info("Suppress error message!");
                                        return;
                                    }

                                    if (!"Canceled".equals(e.getMessage())) {
                                        busClient.getSession().post(new ErrorEvent(getString(R.string.msg_connection_error_try_again)));
                                    }

                                    setLoading(false);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            pendingRequests.remove(portfolioRequest.tag);

                            // The body is read once, before the status check, because the error
                            // path also parses it.
                            byte[] bytes = response.body().bytes();

                            // This flag selects both the error format and the parser used for a
                            // successful body.
                            boolean isApiEnabled = (ApiFeatureChecker.isApiEnabled(equityInfo));

                            if (!response.isSuccessful()) {
                                // With the API enabled, the gateway's error message is shown, or
                                // the generic invalid-response text if the body cannot be parsed.
                                // Otherwise a fixed equity-info message is shown.
                                if (isApiEnabled) { //portfolio error
                                    ApiGwErrorResponse error = ApiGwErrorResponse.parse(bytes);
                                    String errorMessage = (error != null) ? error.getMessage() : getString(R.string.msg_invalid_response);
                                    busClient.getSession().post(new ErrorEvent(errorMessage));
                                    handler.post(() -> setLoading(false));
                                    return;
                                } else {
                                    busClient.getSession().post(new ErrorEvent(getString(R.string.msg_cannot_get_equity_info)));
                                    handler.post(() -> setLoading(false));
                                }
                                return;
                            }

                            log.info("Response EQ {}", new String(bytes));
                            // The account's frontType is passed to the parser as the front path.
                            final String busFrontPath = equityInfo.frontType;
                            List<StreamingResponse> responses = StreamingResponse.parseResponses(isApiEnabled, StreamingResponse.ResponseType.Portfolio, busFrontPath, bytes);
                            if (responses == null || responses.isEmpty()) {
                                busClient.getSession().post(new ErrorEvent(getString(R.string.msg_invalid_response)));
                                handler.post(() -> setLoading(false));
                                return;
                            }

                            // Each successful Portfolio response adds one PortfolioItem per
                            // message. A failed response posts its own error but does not stop the
                            // others, and a response of another type is only logged.
                            final List<PortfolioItem> portfolioItems = new ArrayList<>();
                            for (StreamingResponse streamingResponse : responses) {
                                if (streamingResponse.success) {
                                    if (StreamingResponse.ResponseType.Portfolio == streamingResponse.type) {
                                        for (PortfolioMessage message : streamingResponse.portfolio) {
                                            PortfolioItem item = new PortfolioItem();
                                            item.message = message;
                                            portfolioItems.add(item);
                                        }
                                    } else {
                                        log.error("Invalid service type {}", streamingResponse.type);
                                    }
                                } else {
                                    log.warn("Response error message {}", streamingResponse.errorMessage);
                                    busClient.getSession().post(new ErrorEvent(streamingResponse.errorMessage));
                                }
                            }
                            Collections.sort(portfolioItems);

                            // The result is applied on the main thread, and dropped if the
                            // fragment was paused meanwhile, because setSymbols touches the
                            // adapter and list.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFragmentResumed()) {
                                        log.info("Suppress result!");
                                        return;
                                    }

                                    // The TreeSet removes duplicates and orders symbols
                                    // alphabetically. For example, holdings for B, A and B give
                                    // the list [A, B], whatever order the sorted items were in.
                                    SortedSet<String> symbolSet = new TreeSet<>();
                                    for (PortfolioItem botItem : portfolioItems) {
                                        symbolSet.add(botItem.message.symbol);
                                    }
                                    List<String> symbols = new ArrayList<>(symbolSet);
                                    setSymbols(symbols);
                                    setLoading(false);
                                }
                            });
                        }
                    });
                    return;
                } else if (current.key != null && "AccountDeriv".equals(current.key.section)) {
                    // Deriviatives portfolio.
                    final AccountDerivativesInfo derivInfo = streaming.findDerivativeAccount(current.key.name);

                    unsubscribePending();
                    setLoading(true);

                    busClient.getSession().subscribeTopicWithLevel(getName(), (byte) 12);
                    busClient.getSession().subscribeTopicWithLevel(getName(), (byte) 1);

                    final WebRequest portfolioRequest = StreamingRequestFactory.derivativesPortInfoRequest(derivInfo);
                    pendingRequests.add(portfolioRequest.tag);
                    busClient.getSession().sendAsync(portfolioRequest, new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            pendingRequests.remove(portfolioRequest.tag);
                            log.warn("Request fail at requestDerivativesPortfolio", e);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFragmentResumed()) {
                                        log.info("Suppress error message!");
                                        return;
                                    }

                                    if (!"Canceled".equals(e.getMessage())) {
                                        busClient.getSession().post(
                                                new ErrorEvent(getString(R.string.msg_connection_error_try_again))
                                        );
                                    }

                                    setLoading(false);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            pendingRequests.remove(portfolioRequest.tag);

                            if (!response.isSuccessful()) {
                                busClient.getSession().post(new ErrorEvent(getString(R.string.msg_cannot_get_deriv_info)));
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        setLoading(false);
                                    }
                                });
                                return;
                            }

                            byte[] bytes = response.body().bytes();
                            log.info("Response DV {}", new String(bytes));
                            // Only valid PortInfo messages contribute rows, one HoldingItem per
                            // quote in portItems. Invalid messages post their text as an error.
                            List<StreamingDvMessage> streamingDvMessages = StreamingDvMessage.parse(bytes);
                            if (streamingDvMessages == null || streamingDvMessages.isEmpty()) {
                                busClient.getSession().post(new ErrorEvent(getString(R.string.msg_invalid_response)));
                                handler.post(() -> setLoading(false));
                                return;
                            }
                            final List<HoldingItem> positions = new ArrayList<>();
                            for (StreamingDvMessage streamingDvMessage : streamingDvMessages) {
                                if (streamingDvMessage.valid) {
                                    if (StreamingDvMessage.MessageType.PortInfo == streamingDvMessage.type) {
                                        for (SecurityQuote quote : streamingDvMessage.portItems) {
                                            HoldingItem item = new HoldingItem();
                                            item.message = quote;
                                            positions.add(item);
                                        }
                                    } else {
                                        log.info("Invalid service type {}", "" + streamingDvMessage.type);
                                    }
                                } else {
                                    log.info("Response error message {}", streamingDvMessage.message);
                                    busClient.getSession().post(new ErrorEvent(streamingDvMessage.message));
                                }
                            }
                            Collections.sort(positions);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFragmentResumed()) {
                                        log.info("Suppress result!");
                                        return;
                                    }

                                    // Same de-duplication as the equity branch: one entry per
                                    // distinct symbol, in alphabetical order.
                                    SortedSet<String> symbolSet = new TreeSet<>();
                                    for (HoldingItem holdingItem : positions) {
                                        symbolSet.add(holdingItem.message.symbol);
                                    }
                                    List<String> symbols = new ArrayList<>(symbolSet);
                                    setSymbols(symbols);
                                    setLoading(false);
                                }
                            });
                        }
                    });
                    return;
                } else if (current.keyMatched && current.hasSubData()) {
                        // Cached symbol data of the current subscription.
                        setSymbols(current.cachedSubData);
                        return;
                } else {
                    // Default branch: if the category has a key, the spinner is shown and the
                    // category's request is subscribed under this topic, and the reply arrives as
                    // a PipeMessage. With a null key nothing loads and the previous list stays.
                    unsubscribePending();

                    if (current.key != null) {
                        setLoading(true);
                        ServiceRequest12 r = current.buildRequest();
                        busClient.getSession().subscribeTopic(getName(), r);
                    }
                }
            }
        }
    }

    /**
     * Hides the spinner, sends the level pair and clears subscribedSymbols, so the next
     * subscribeVisibleSymbols call cannot skip as "no change". It then sets active to false so a
     * queued onPostExecute sends nothing, hands off pending requests and detaches from the bus.
     */
    @Override
    public final void leaveFragment() {
        super.leaveFragment();

        setLoading(false);

        busClient.getSession().subscribeTopicWithLevel(getName(), (byte) 12);
        busClient.getSession().subscribeTopicWithLevel(getName(), (byte) 1);
        subscribedSymbols.clear();
        active = false;
        unsubscribePending();

        busClient.unsubscribe(this);
    }

    /**
     * Finds the row by message.text, using the first match, and ignores symbols not in the list.
     * For a visible row, the holder is updated and its existing child view is rebound. For
     * example, with first=10 and pos=12, child 2 is rebound. An off-screen row's holder commits
     * its pending state so the row is current when it scrolls in.
     */
    public void onEventMainThread(final Packet message) {
        final int pos = symbols.indexOf(message.text);
        if (pos < 0) return;
        final int first = listView.getFirstVisiblePosition();
        final int last = listView.getLastVisiblePosition();
        if (pos >= first && pos <= last) {
            View v = listView.getChildAt(pos - first);
            adapter.getHolder(pos).onMessage(message);
            listView.getAdapter().getView(pos, v, listView);
        } else {
            InstrumentQuoteBinder holder = adapter.getHolder(pos);
            holder.onMessage(message);
            holder.commitPending();
        }
    }

    /**
     * Reply to a category topic request. While resumed, a null or non-trade message yields an
     * empty list. Otherwise the first item name keys into itemValues, whose array becomes the
     * symbol list, and the message is cached on the current subscription. The spinner is cleared
     * even when the fragment is not resumed.
     */
    public void onEventMainThread(final PipeMessage message) {
        //
        // Renew the symbol-pool.
        //
        if (isFragmentResumed()) {
            final List<String> symbols;
            if (message == null || !message.isTrade) {
                symbols = new ArrayList<>();
            } else {
                String mktSessionField = message.itemNames.get(0);
                symbols = Arrays.asList(message.itemValues.get(mktSessionField));
            }
            setSymbols(symbols);
            streaming.currentSubscription.updateSubData(message);
        }
        setLoading(false);
    }

    /**
     * Opens the filter screen through ActivityNavigator using filterKey.
     */
    @OnClick(R.id.rt_bid_filter)
    protected void openFilter() {
        settings.navigate(getActivity(), ActivityNavigator.filterKey);
    }

    /**
     * Both the header label and the menu button open the category picker as a separate activity.
     * This fragment reads streaming.currentSubscription again when it resumes.
     */
    @OnClick({R.id.bids_menu, R.id.rt_bid_menu})
    public void openCategoryListSelector() {
        Intent intent = new Intent(getActivity(), CategoryListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        getActivity().startActivity(intent);
    }

    /**
     * Opens the buy/sell popup for the pressed row's symbol with fromPage 1. Returning true
     * consumes the long press, so the item click does not also fire.
     */
    @OnItemLongClick(R.id.bids_listview)
    public boolean openShortcutActivity(int position) {
        InstrumentQuoteBinder holder = (InstrumentQuoteBinder) listView.getAdapter().getItem(position);
        String symbol = holder.symbol;
        Intent intent = new Intent(getActivity(), PopupBuySellActivity.class);
        intent.putExtra("Symbol", symbol);
        intent.putExtra("fromPage", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        getActivity().startActivityForResult(intent, 0);
        return true;
    }

    /**
     * Records the tapped row's symbol as the last symbol in RecentSymbols, passing false.
     */
    @OnItemClick(R.id.bids_listview)
    public void currentSymbol(int position){
        InstrumentQuoteBinder holder = (InstrumentQuoteBinder) listView.getAdapter().getItem(position);
        RecentSymbols.getInstance().setLastSymbol(holder.symbol, false);
    }

    /**
     * Stores the category name for the same-category check in resumeFragment, shows the filter
     * label only for editable categories, and writes the name to the header.
     */
    private void updateHeader(CategoryItem current) {
        symbol = current.name;
        if (current.editable) {
            filterTextView.setVisibility(View.VISIBLE);
        } else {
            filterTextView.setVisibility(View.GONE);
        }

        symbolCategory.setText(symbol);
    }

    /**
     * Marks the list as applied and the screen as active before applying, so the subscription step
     * that follows is not skipped.
     */
    private void setSymbols(List<String> data) {
        pendingList = true;
        active = true;

        applySymbols(data);
    }

    /**
     * A null list keeps the current symbols but still refreshes the adapter and resubscribes.
     * Otherwise the symbols field and the adapter receive the same contents, which keeps list
     * positions aligned with onEventMainThread lookups.
     */
    private void applySymbols(final List<String> data) {
        if (data != null) {
            symbols.clear();
            symbols.addAll(data);
            adapter.setSymbols(data);
        }
        adapter.notifyDataSetChanged();
        subscribeVisibleSymbols();
    }

    /**
     * Copies the tags and clears the set at once, so later remove calls from callbacks do nothing.
     * The copy is passed to subscribeTopics on a pool thread, off the main thread.
     */
    private void unsubscribePending() {
        final Set<String> oldRequests = new HashSet<>();
        oldRequests.addAll(pendingRequests);
        pendingRequests.clear();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                busClient.getSession().subscribeTopics(oldRequests);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A concurrent set, because tags are added on the main thread and removed from OkHttp callback
     * threads.
     */
    final Set<String> pendingRequests = new ConcurrentSet<>();

    /**
     * Switches to three-bid depth only when in five-bid mode, and swaps the visible button. The
     * resubscribe call that follows sends a request only if the visible range differs from
     * subscribedSymbols.
     */
    @OnClick(R.id.bids_3bids)
    public void changeModeTo3Bid() {
        if (fiveBidMode) {
            fiveBidMode = false;
            threeBids.setVisibility(View.GONE);
            fiveBids.setVisibility(View.VISIBLE);
            adapter.fullDepth = fiveBidMode;
            adapter.notifyDataSetChanged();

        }
        subscribeVisibleSymbols();

    }

    /**
     * Mirror of changeModeTo3Bid: switches to full depth only when it is off, then asks for a
     * resubscribe under the same no-change rule.
     */
    @OnClick(R.id.bids_5bids)
    public void changeModeTo5Bid() {
        if (!fiveBidMode) {
            fiveBidMode = true;
            threeBids.setVisibility(View.VISIBLE);
            fiveBids.setVisibility(View.GONE);
            adapter.fullDepth = fiveBidMode;
            adapter.notifyDataSetChanged();
        }
        subscribeVisibleSymbols();
    }

    /**
     * Loading disables the list and shows the progress layout; clearing it does the reverse.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            listView.setEnabled(false);
            progressLayout.setVisibility(View.VISIBLE);
        }
        else{
            listView.setEnabled(true);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The background step is empty, so the real work runs in onPostExecute on the main thread, one
     * pool round trip later. It needs active to be true and both visible positions to be
     * non-negative. An empty list reports a last position of -1, so nothing is sent.
     */
    private void subscribeVisibleSymbols() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (active) {
                    final int first = listView.getFirstVisiblePosition();
                    final int last = listView.getLastVisiblePosition();
                    if (first >= 0 && last >= 0) {
                        log.info("dynamicSubscribe symbols[{}], first[{}], last[{}]", symbols.size(), first, last);
                        // The visible range must lie within the list. For example, with 20
                        // symbols, first=3 and last=9, entries 3 to 9 (seven symbols) are
                        // requested, each with type "I". If subscribedSymbols already holds the
                        // same seven, the request is skipped.
                        if (symbols.size() >= last + 1) {
                            List<String> nextSymbols = symbols.subList(first, last + 1);
                            if (subscribedSymbols.equals(nextSymbols)) {
                                log.info("dynamicSubscribe skip: no change");
                            } else {
                                // This local array shadows the symbols field and is used only to
                                // build the request.
                                String[] symbols = nextSymbols.toArray(new String[nextSymbols.size()]);
                                log.info("dynamicSubscribe {}", Arrays.toString(symbols));
                                String[] types = new String[nextSymbols.size()];
                                Arrays.fill(types, "I");

                                ServiceRequest1 message = ServiceRequest1.create(symbols, types);
                                busClient.getSession().subscribeTopic(getName(), message);
                                // The elements are copied because nextSymbols is a view into the
                                // symbols field, which applySymbols later clears and refills.
                                subscribedSymbols.clear();
                                subscribedSymbols.addAll(nextSymbols);

                            }
                        }
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A scroll state of 0 is SCROLL_STATE_IDLE, so subscriptions follow the rows that remain
     * visible once scrolling stops. onScroll does nothing, so no requests are sent during a fling.
     */
    final class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == 0) {
                subscribeVisibleSymbols();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }
}
