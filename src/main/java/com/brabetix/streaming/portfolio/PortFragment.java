/*
 * Shows a portfolio screen for the session's default account, either as an equity or derivatives
 * holdings list or as a per-account summary, with total, pie and bar panels driven by the same
 * data. resumeFragment registers the fragment on the shared client and calls loadData, which picks
 * the market and sends an async HTTP request; its callback parses positions on the network thread
 * and posts to the main Handler to fill adapters, price caches and totals. Streaming
 * CompositeMessage events then reprice matching rows and redraw totals. Every request path starts
 * with cancelPendingRequests, and leaveFragment clears the caches and item lists and unregisters
 * the fragment.
 */
package com.brabetix.streaming.portfolio;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.CompositeMessage;
import com.brabetix.r2d2.message.HttpResponse;
import com.brabetix.r2d2.message.PortfolioMessage;
import com.brabetix.r2d2.message.SecurityQuote;
import com.brabetix.r2d2.message.StreamingDvMessage;
import com.brabetix.r2d2.message.StreamingResponse;
import com.brabetix.r2d2.message.ValueBlock;
import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.r2d2.request.ServiceRequest2;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.event.LogoutEvent;
import com.brabetix.streaming.event.ShutdownEvent;
import com.brabetix.streaming.popupactivity.PortfolioSorterActivity;
import com.brabetix.streaming.portfolio.holder.PortACSumList;
import com.brabetix.streaming.portfolio.holder.PortDVList;
import com.brabetix.streaming.portfolio.holder.PortEQList;
import com.brabetix.streaming.portfolio.holder.PortTotal;
import com.brabetix.streaming.portfolio.holder.PortTotalAccount;
import com.brabetix.streaming.portfolio.holder.PortTotalBar;
import com.brabetix.streaming.portfolio.holder.PortTotalPie;
import com.brabetix.streaming.portfolio.holder.PortTotalPort;
import com.brabetix.streaming.portfolio.value.AmountRow;
import com.brabetix.streaming.portfolio.value.HoldingItem;
import com.brabetix.streaming.portfolio.value.PortfolioItem;
import com.brabetix.streaming.portfolio.value.PortfolioSummary;
import com.brabetix.streaming.portfolio.value.PortfolioSummary2;
import com.brabetix.streaming.portfolio.value.PositionValue;
import com.brabetix.streaming.portfolio.value.SortableRow;
import com.brabetix.streaming.session.SenseStats;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountDerivativesInfo;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.SortOrder;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.view.StreamingImageView;
import com.brabetix.streaming.view.StreamingSubTabFragment;
import com.brabetix.streaming.view.listview.RefreshListView;

import io.netty.util.internal.ConcurrentSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The fragment is both the Topic and the Observer handed to the shared client, and getName
 * supplies the topic name "portfolio.ports" that every subscribeTopic call in this class also
 * uses.
 */
public class PortFragment extends StreamingSubTabFragment implements Topic, Observer {

    private static final Logger logger = LoggerFactory.getLogger(PortFragment.class);

    /**
     * NORMAL shows one portfolio list with equityTotals; SUMMARY shows the account summary list
     * with accountTotals. refreshTotals branches on this value.
     */
    static final class ViewMode {
        public static final int NORMAL = 1;
        public static final int SUMMARY = 2;
    }

    /**
     * Chooses flipper child 0 (equity) or 1 (derivatives), the adapter that the expand toggle and
     * pull-to-refresh act on, and which item list a streaming tick updates.
     */
    static final class PortType {
        public static final int EQUITY = 1;
        public static final int DERIVATIVE = 2;
    }

    /**
     * COST is passed on as true to setEditMode, setSelectionMode, computeTotalsFromHoldings and
     * computeTotal, SETTLE as false; the pie and bar builders also read different fields per
     * basis.
     */
    static final class CostBasis {
        public static final int COST = 1;
        public static final int SETTLE = 2;
    }

    private Unbinder unbinder;
    /**
     * Handler on the main looper; OkHttp callbacks and the delayed refresh completion post here so
     * adapters, caches and views are only touched on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Views injected by ButterKnife in onCreateView; they can only be used between bind there and
     * unbind in onDestroyView.
     */
    @BindView(R.id.flipper_total)
    ViewFlipper flipperTotal;
    @BindView(R.id.flipper_ports)
    ViewFlipper flipperPorts;
    @BindView(R.id.ac_list)
    View accountList;
    @BindView(R.id.port_acc_loading)
    View loadingAccount;
    @BindView(R.id.eq_list)
    View equityList;
    @BindView(R.id.dv_list)
    View derivativeList;
    @BindView(R.id.port_dv_loading)
    View loadingDeriv;
    @BindView(R.id.port_eq_loading)
    View loadingEquity;
    @BindView(R.id.detail_expand)
    StreamingImageView detailExpand;
    @BindView(R.id.sort_by_icon)
    ImageView sortByIcon;
    @BindView(R.id.sort_by_label)
    TextView sortByLabel;
    @BindView(R.id.sort_by_layout)
    View sortByLayout;
    @BindView(R.id.cost_label)
    TextView costLabel;
    @BindView(R.id.settle_label)
    TextView settleLabel;
    @BindView(R.id.back_label)
    TextView backLabel;
    @BindView(R.id.summary_label)
    TextView summaryLabel;
    @BindView(R.id.total_ac)
    View totalAccount;
    @BindView(R.id.total_port)
    View totalPort;
    @BindView(R.id.total_pie)
    View totalPie;
    @BindView(R.id.total_bar)
    View totalBar;
    @BindView(R.id.total)
    View total;

    // Displayed lists
    private RefreshListView equityListView;
    /**
     * Each RefreshListView lives inside its included list layout under R.id.listView and is looked
     * up in onCreateView.
     */
    private RefreshListView derivativeListView;
    private RefreshListView accountListView;

    /**
     * Maps a symbol to the last market price applied to the equity rows. Its keys decide which
     * streaming symbols the equity branch handles and are the symbol list subscribed after a load.
     */
    private final Map<String, Double> equityPriceCache = new HashMap<>();
    /**
     * Holds symbols that appeared more than once in the last equity response with differing
     * prices; a tick for such a symbol is applied even if it equals the cached price, after which
     * the symbol is removed.
     */
    private final HashSet<String> changedSymbols = new HashSet<>();
    /**
     * Maps a derivative symbol to the last applied highPrice. It is only filled for
     * non-data-gateway derivative accounts, so for other accounts streaming ticks never match a
     * derivative row.
     */
    private final Map<String, Double> derivPriceCache = new HashMap<>();
    /**
     * Master item lists in response order. The adapters get their own sorted copies, while
     * streaming updates and chart builders read these lists.
     */
    private final List<PortfolioItem> equityItems = new ArrayList<>();
    private final List<HoldingItem> derivativeItems = new ArrayList<>();
    private final List<PositionValue> accountItems = new ArrayList<>();
    private final List<PositionValue> derivAccountItems = new ArrayList<>();
    /**
     * Shared by both portfolio types: computeTotals fills it from equity items and
     * computeTotalsFromHoldings from derivative items, whichever list is active.
     */
    private final PortfolioSummary2 equityTotals = new PortfolioSummary2();
    /**
     * Summary-mode totals: computeDay over equity accounts and computeTotal over derivative
     * accounts.
     */
    private final PortfolioSummary accountTotals = new PortfolioSummary();

    /**
     * Lets onCreateView attach one identical refresh listener to all three lists.
     */
    private final ArrayList<RefreshListView> listViews = new ArrayList<>();
    private final ClientApi serviceClient = ApiClient.instance;
    /**
     * Tags of in-flight async requests. A concurrent set because OkHttp callbacks remove tags on
     * network threads while the UI thread adds and drains them.
     */
    private final Set<String> pendingRequestIds = new ConcurrentSet<>();

    // Used for detecting changes
    private final AccountInfo loadedKey = new AccountInfo("", "");
    private int viewMode = ViewMode.NORMAL;
    private int portType = PortType.EQUITY;
    private int costBasis = CostBasis.COST;
    /**
     * The running summary task, kept so cancelPendingRequests can cancel it; null when none is
     * running.
     */
    private AsyncTask accountTask = null;
    /**
     * Set before a pull-to-refresh or a resume. While true, loadData skips its list reset and the
     * request methods skip the full loading spinner; each request method and loadData set it back
     * to false.
     */
    private boolean refreshPending;
    private SortOrder sortOrder = null;

    /**
     * Stores the tab and subtab indices in the arguments Bundle under "tabIndex" and
     * "subtabIndex", which the framework keeps when it recreates the fragment.
     */
    public static PortFragment newInstance(int tabIndex, int subtabIndex) {
        PortFragment fragment = new PortFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subtabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fm_pf_port, container, false);
        // Must run before any @BindView field is read below; the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, root);

        // Setup the header and list
        PortEQList eq = new PortEQList(getActivity(), equityList);
        // Each holder is stored as its container's tag; the rest of the class recovers it with
        // getTag and a cast, so the tag type must stay in step with those casts.
        equityList.setTag(eq);
        PortDVList dv = new PortDVList(getActivity(), derivativeList);
        derivativeList.setTag(dv);
        PortACSumList ac = new PortACSumList(accountList);
        accountList.setTag(ac);

        // Setup the total sectors
        PortTotal total = new PortTotal(this.total, flipperTotal);
        // All five total holders receive the same flipperTotal, which toSummaryMode and
        // restoreNormalMode reset to child 0.
        this.total.setTag(total);
        PortTotalAccount tAc = new PortTotalAccount(totalAccount, flipperTotal);
        totalAccount.setTag(tAc);
        PortTotalPort tEq = new PortTotalPort(totalPort, flipperTotal);
        totalPort.setTag(tEq);
        PortTotalPie tPie = new PortTotalPie(totalPie, flipperTotal);
        totalPie.setTag(tPie);
        PortTotalBar tBar = new PortTotalBar(totalBar, flipperTotal);
        totalBar.setTag(tBar);

        // The three list views are gathered into listViews only to give them the shared listener
        // below.
        equityListView = equityList.findViewById(R.id.listView);
        listViews.add(equityListView);
        derivativeListView = derivativeList.findViewById(R.id.listView);
        listViews.add(derivativeListView);
        accountListView = accountList.findViewById(R.id.listView);
        listViews.add(accountListView);
        for (final RefreshListView listView : listViews) {
            // On pull-to-refresh, the request chosen here must finish with completeRefresh, or the
            // spinner stays up. The list is disabled while it runs.
            listView.setRefreshListener(new RefreshListView.RefreshListener() {
                @Override
                public void onRefresh(RefreshListView view) {
                    // Marks the load as user-triggered so the request method does not also show
                    // the full-screen loader.
                    refreshPending = true;
                    listView.setEnabled(false);

                    // Summary mode reloads every account; normal mode reloads only the default
                    // account, by the current portType.
                    if (viewMode == ViewMode.SUMMARY) {
                        requestAccountSummaries();
                    } else {
                        UserSession session = UserSession.getInstance();
                        AccountInfo info = session.getDefaultAccountKey();
                        if (portType == PortType.EQUITY) {
                            AccountEquityInfo eqInfo = session.findMarket(info.accountNo);
                            if (eqInfo != null) {
                                requestEquityPortfolio(eqInfo);
                            } else {
                                // With no matching equity account nothing is requested, so the
                                // refresh spinner is ended after 200 ms to keep the list from
                                // staying stuck.
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.completeRefresh();
                                    }
                                }, 200);
                            }
                        } else {
                            AccountDerivativesInfo dvInfo = session.findDerivativeAccount(info.accountNo);
                            if (dvInfo != null) {
                                requestDerivativesPortfolio(dvInfo);
                            } else {
                                // Same 200 ms fallback when the default account has no derivatives
                                // record.
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.completeRefresh();
                                    }
                                }, 200);
                            }
                        }
                    }

                    // Collapse the list
                    detailExpand.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
                }
            });
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public final void resumeFragment() {
        super.resumeFragment();

        // Registers for streaming data under getName and for observer notifications; leaveFragment
        // undoes both.
        serviceClient.subscribe(this);
        serviceClient.addObserver(this);

        // Setting the flag before loadData makes it skip the list reset and keep loadedKey as it
        // was; loadData clears the flag, so the request methods can still show a loader when their
        // adapter is empty.
        refreshPending = true;
        // A ShutdownEvent is posted on the client session before every load.
        serviceClient.getSession().post(new ShutdownEvent());
        // Just load the portfolio
        loadData();
    }

    /**
     * Cancels requests first so late callbacks find the tags gone; their main-thread posts are
     * then dropped by the isFragmentResumed checks.
     */
    @Override
    public final void leaveFragment() {
        super.leaveFragment();

        // Cancel refresh request
        cancelPendingRequests();

        // Clean up cache
        equityPriceCache.clear();
        // Emptying the caches and item lists means the next resume starts from a fresh response.
        // changedSymbols is cleared in the equity response handler instead.
        derivPriceCache.clear();
        equityItems.clear();
        derivativeItems.clear();
        accountItems.clear();
        derivAccountItems.clear();

        // Undoes the subscribe and addObserver calls from resumeFragment.
        serviceClient.unsubscribe(this);
        serviceClient.removeObserver(this);
    }

    /**
     * On logout, clears loadedKey so the default account no longer matches it, then reloads.
     */
    public void onEventMainThread(LogoutEvent event) {
        logger.info("Receive AccountChangedAction");
        resetAndReload();
    }

    /**
     * Clearing loadedKey makes matchesInfo fail in loadData, so the lists are reset unless a
     * refresh is pending.
     */
    private void resetAndReload() {
        loadedKey.clear();
        loadData();
    }

    /**
     * Loads the default account. Account changes are detected by comparing it with loadedKey, and
     * the portfolio type and mode are chosen before the request is sent.
     */
    private void loadData() {
        UserSession session = UserSession.getInstance();
        // For Active Account
        AccountInfo defaultAccount = session.getDefaultAccountKey();
        // Resets the lists only on an account change that is not a refresh: after a logout
        // loadedKey is empty and refreshPending false, so both lists refresh, the summary list
        // clears and the new key is recorded.
        if (!loadedKey.matchesInfo(defaultAccount) && !refreshPending) {
            ((PortEQList) equityList.getTag()).refresh();
            ((PortDVList) derivativeList.getTag()).refresh();
            ((PortACSumList) accountList.getTag()).clear();
            loadedKey.copyFrom(defaultAccount);
        }

        // Cleared here so the request methods, which also test it, show the loader when their
        // adapter is empty.
        refreshPending = false;
        // And ensure that settings is updated!!
        applyAccountSettings();

        // Load the actual portfolio according to market type
        if (defaultAccount.isDerivativeMarket()) {
            // With no derivatives record for the account, nothing is shown or requested and the
            // screen keeps its previous state.
            AccountDerivativesInfo dvInfo = session.findDerivativeAccount(defaultAccount.accountNo);
            if (dvInfo != null) {
                showDerivativesPortfolio();
                // Normal mode
                restoreNormalMode();
                // Sent after restoreNormalMode so the derivative flipper child and sort controls
                // are already in place when the response arrives.
                requestDerivativesPortfolio(dvInfo);
            }
        } else if (defaultAccount.isEquityMarket()) {
            // Equity accounts are looked up in the session's market records by account number; a
            // null result skips the load.
            AccountEquityInfo eqInfo = session.findMarket(defaultAccount.accountNo);
            if (eqInfo != null) {
                showEquityPortfolio();
                // Normal mode
                restoreNormalMode();
                requestEquityPortfolio(eqInfo);
            }
        }
    }

    /**
     * Re-reads the persisted SortOrder, collapses the expand icon and, for "D" market accounts,
     * restores the cost basis before refreshing the sort label.
     */
    private void applyAccountSettings() {
        // read the current options
        UserSession session = UserSession.getInstance();
        SortOrder order = UserSession.getInstance().sortOrder;

        // Reset the states of expanded list
        detailExpand.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));

        AccountInfo defaultAccount = session.getDefaultAccountKey();
        if ("D".equals(defaultAccount.market)) {
            // costMode true selects COST and false selects SETTLE; applyCostBasisToLists must run
            // before refreshTotals so the redrawn totals use the new basis.
            costBasis = order.costMode ? CostBasis.COST : CostBasis.SETTLE;
            applyCostBasisToLists();
            refreshTotals();
        }
        // update label
        updateSortLabel();
    }

    /**
     * Leaves summary mode. Totals are redrawn from the cached equityTotals first, then
     * resetAndReload fetches the default account again.
     */
    @OnClick(R.id.back_label)
    public final void toNormalMode() {
        // Switch from summary to normal mode
        restoreNormalMode();
        refreshTotals();

        // Reload the portfolio
        resetAndReload();

        // update the icons
        updateSortLayout();
        updateSortLabel();
    }

    @OnClick(R.id.summary_label)
    public final void toSummaryMode() {
        // Summary mode always starts on COST basis, whatever basis the portfolio view was using.
        viewMode = ViewMode.SUMMARY;
        costBasis = CostBasis.COST;

        summaryLabel.setVisibility(View.INVISIBLE);
        backLabel.setVisibility(View.VISIBLE);
        costLabel.setVisibility(View.VISIBLE);
        settleLabel.setVisibility(View.INVISIBLE);

        // Flipper child 2 is the account summary list; child 0 of the total flipper is the shared
        // total panel.
        flipperPorts.setDisplayedChild(2); // summary panel
        flipperTotal.setDisplayedChild(0); // total panel
        ((PortTotal) total.getTag()).summaryMode = true;
        ((PortTotalPie) totalPie.getTag()).summaryMode = true;
        ((PortTotalBar) totalBar.getTag()).summaryMode = true;
        // Draws accountTotals as they stand before the new summaries arrive; onPostExecute redraws
        // once they load.
        refreshTotals();
        requestAccountSummaries();

        // hide expand/sort button
        detailExpand.setVisibility(View.INVISIBLE);
        sortByLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Switches to COST basis, shows the matching label and persists costMode = true in the
     * session's SortOrder, so applyAccountSettings restores it later.
     */
    @OnClick(R.id.settle_label)
    public final void costMode() {
        costBasis = CostBasis.COST;

        costLabel.setVisibility(View.VISIBLE);
        settleLabel.setVisibility(View.INVISIBLE);
        // Persist the cost mode
        UserSession.getInstance().sortOrder.costMode = true;

        // Pushes the basis into both lists and recomputes both totals; refreshTotals then redraws
        // them.
        applyCostBasisToLists();
        refreshTotals();
    }

    /**
     * Switches to SETTLE basis and persists costMode = false.
     */
    @OnClick(R.id.cost_label)
    public final void settleMode() {
        costBasis = CostBasis.SETTLE;

        costLabel.setVisibility(View.INVISIBLE);
        settleLabel.setVisibility(View.VISIBLE);
        // Persist the settle mode
        UserSession.getInstance().sortOrder.costMode = false;

        applyCostBasisToLists();
        refreshTotals();
    }

    @OnClick({R.id.sort_by_icon, R.id.sort_by_label, R.id.sort_by_layout})
    public final void openSortSetting() {
        // Opens the sort settings screen. The chosen order is read from UserSession.sortOrder when
        // the next portfolio response is sorted.
        Intent intent = new Intent(getActivity(), PortfolioSorterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.detail_expand)
    public final void toggleCollapseExpand() {
        // Flips the active adapter's flag with XOR, copies it onto every row so all rows expand or
        // collapse together, and returns the new state for the icon.
        boolean selected = false;
        if (portType == PortType.EQUITY) {
            PortEQList eq = (PortEQList) equityList.getTag();
            eq.adapter.showDetail ^= true;
            for (int i = 0; i < eq.adapter.items.size(); i++) {
                eq.adapter.items.get(i).selected = eq.adapter.showDetail;
            }
            selected = eq.adapter.showDetail;
            eq.adapter.notifyDataSetChanged();
        } else if (portType == PortType.DERIVATIVE) {
            PortDVList dv = (PortDVList) derivativeList.getTag();
            // Derivative rows use showExtra and per-row visible instead of showDetail and
            // selected.
            dv.adapter.showExtra ^= true;
            for (int i = 0; i < dv.adapter.items.size(); i++) {
                dv.adapter.items.get(i).visible = dv.adapter.showExtra;
            }
            selected = dv.adapter.showExtra;
            dv.adapter.notifyDataSetChanged();
        }

        if (selected) {
            detailExpand.setImageDrawable(getResources().getDrawable(R.drawable.ic_collapse));
        } else {
            detailExpand.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
        }

        // Persist this decision
        UserSession.getInstance().sortOrder.expanded = selected;
    }

    // ---- Below, receiving snapshot to update the state ----
    public void onEventMainThread(CompositeMessage e) {
        logger.info("Receive InstrumentSnapshot {}", e.name);
        // Handles one streaming snapshot in three stages: refresh row notes, derive the new price,
        // then, if it differs from the cached one, reprice matching rows and redraw totals. Only
        // symbols present in the active price cache are handled.
        String symbol = e.name;

        // The note from the quote section is applied and the row redrawn even when the price has
        // not changed.
        if (e.quoteSection != null) {
            // Update Equity List
            if (portType == PortType.EQUITY) {
                if (equityPriceCache.containsKey(symbol)) {
                    PortEQList eq = (PortEQList) equityList.getTag();
                    int i = 0;

                    for (PortfolioItem entry : equityItems) {
                        if (entry.message.symbol.equals(symbol)) {
                            entry.note = e.quoteSection.symbol;
                            eq.refreshRow(i);
                        }
                        i += 1;
                    }
                }
            } else {
                if (derivPriceCache.containsKey(symbol)) {
                    PortDVList dv = (PortDVList) derivativeList.getTag();
                    int i = 0;

                    for (HoldingItem entry : derivativeItems) {
                        if (entry.message.symbol.equals(symbol)) {
                            entry.note = e.quoteSection.symbol;
                            dv.refreshRow(i);
                        }
                        i += 1;
                    }
                }
            }
        }

        // nextPrice stays 0.0 when no usable field is present, and a zero price is never applied
        // below.
        double nextPrice = 0.0;
        // kindCodes 0 and 3 are priced as equities: typeCode divided by 100, so 1250 gives 12.5.
        // Integer.MIN_VALUE is treated as no value.
        if (e.kindCode == 0 || e.kindCode == 3) {
            // Equity streaming
            if (e.quoteSection != null && e.quoteSection.typeCode != Integer.MIN_VALUE) {
                nextPrice = e.quoteSection.typeCode / 100.0;
            }
        } else {
            // Derivative streaming
            if (e.quoteSection != null && e.quoteSection.typeCode != Integer.MIN_VALUE && e.quoteSection.typeCode != 0) {
                // Derivative prices are scaled by 10 to the power subC, so typeCode 98750 with
                // subC 2 gives 987.5.
                nextPrice = e.quoteSection.typeCode / Math.pow(10, e.subC);
            } else if (e.quoteSection != null && e.quoteSection.typeCode != Integer.MIN_VALUE && e.quoteSection.typeCode != 0) {
                nextPrice = e.quoteSection.typeCode / Math.pow(10, e.subB);
            } else if (e.priceSection != null && e.priceSection.limit != Integer.MIN_VALUE && e.priceSection.limit != 0) {
                // Falls back to the price section's limit, scaled by subB, when the quote gives
                // nothing, so limit 1000 with subB 1 gives 100.0.
                nextPrice = e.priceSection.limit / Math.pow(10, e.subB);
            }
        }

        // Try to find the old float value
        double lastPrice = 0.0;
        // The cache is chosen by the message's kindCode, while the lists below are chosen by
        // portType.
        if (e.kindCode == 0 || e.kindCode == 3) {
            // Equity cache
            Double cached = equityPriceCache.get(e.name);
            if (cached != null) lastPrice = cached;
        } else {
            // Derivative cache
            Double cached = derivPriceCache.get(e.name);
            if (cached != null) lastPrice = cached;
        }

        // If price has changed, update info
        logger.info("Receive {} Market Px {} Cache {}", symbol, nextPrice, lastPrice);
        // Applies the tick only if the price is non-zero and differs from the cache, or if the
        // symbol is in changedSymbols. With 12.5 cached, a 12.5 tick is skipped unless it is
        // forced that way.
        if (nextPrice != 0 && (nextPrice != lastPrice || changedSymbols.contains(e.name))) {
            boolean updated = false;

            // Only the active portfolio type is updated; a tick for the other type's symbols is
            // ignored here.
            if (portType == PortType.EQUITY) {
                if (equityPriceCache.containsKey(symbol)) {
                    PortEQList eq = (PortEQList) equityList.getTag();
                    int i = 0;

                    for (PortfolioItem entry : equityItems) {
                        if (entry.message.symbol.equals(symbol)) {
                            // Every row with this symbol is repriced, because a symbol can appear
                            // in more than one row.
                            if (entry.message.marketPrice != nextPrice) {
                                entry.showIndicator = true;
                                entry.message.marketPrice = nextPrice;
                                // Market value is actual volume times price, so 200 shares at 12.5
                                // give 2500.
                                entry.message.marketValue = entry.message.actualVolume * entry.message.marketPrice;
                                // Not show N/A anymore
                                entry.message.showNA = false;

                                // Updating the profits
                                double commission = Math.abs(entry.message.marketValue) * entry.message.commRate;
                                // Commission is |marketValue| times commRate, VAT is vatRate times
                                // commission, and profit subtracts both plus amount. For 2500,
                                // amount 2000, rates 0.0015 and 0.07: commission 3.75, VAT 0.2625,
                                // profit 495.9875, percent 24.799375.
                                double vat = entry.message.vatRate * commission;
                                entry.message.profit = entry.message.marketValue - entry.message.amount - commission - vat;
                                // Avoids dividing by a near-zero cost amount; the percent is then
                                // shown as 0.
                                if (Math.abs(entry.message.amount) < 0.00001) {
                                    entry.message.percentProfit = 0.0;
                                } else {
                                    entry.message.percentProfit = entry.message.profit / Math.abs(entry.message.amount) * 100.0;
                                }

                                // Label "B" forces both profits to zero and "S" flips their sign;
                                // any other label keeps the computed values.
                                if ("B".equalsIgnoreCase(entry.label)) {
                                    entry.message.profit = 0.0;
                                    entry.message.percentProfit = 0.0;
                                } else if ("S".equalsIgnoreCase(entry.label)) {
                                    entry.message.profit = -entry.message.profit;
                                    entry.message.percentProfit = -entry.message.percentProfit;
                                }

                                // Dont let number show up as -0.00 or 0.00
                                if (Math.abs(entry.message.profit) < 0.001) {
                                    // Values under 0.001 in magnitude are snapped to exactly 0.0.
                                    entry.message.profit = 0.0;
                                }
                                if (Math.abs(entry.message.percentProfit) < 0.001) {
                                    entry.message.percentProfit = 0.0;
                                }
                            }
                            // showIndicator is never reset in this method, so a row flagged by an
                            // earlier tick also sets updated.
                            updated = updated | entry.showIndicator;

                            if (e.quoteSection != null) {
                                entry.note = e.quoteSection.symbol;
                            }
                            // Update the representation immediately
                            eq.refreshRow(i);
                        }
                        i += 1;
                    }

                    // Totals and the cache are only updated when a row changed. Storing the new
                    // price makes the next identical tick skip the repricing block.
                    if (updated) {
                        equityTotals.computeTotals(equityItems);
                        equityPriceCache.put(symbol, nextPrice);
                    }

                    // Remove that symbol because price just changed
                    changedSymbols.remove(e.name);
                }
            } else {
                if (derivPriceCache.containsKey(symbol)) {
                    PortDVList dv = (PortDVList) derivativeList.getTag();
                    int i = 0;

                    for (HoldingItem entry : derivativeItems) {
                        if (entry.message.symbol.equals(symbol)) {
                            // For derivative rows the streamed price is kept in highPrice, and the
                            // other fields are derived from it.
                            if (entry.message.highPrice != nextPrice) {
                                entry.showIndicator = true;
                                entry.message.highPrice = nextPrice;

                                // When the currency is "THB" the price is used as it is; any other
                                // currency is multiplied by marketCap and rounded with
                                // HoldingItem.roundTo2.
                                double currentAmount = "THB".equals(entry.message.currency) ? entry.message.highPrice : HoldingItem.roundTo2(entry.message.highPrice * entry.message.marketCap);
                                // closePrice scales currentAmount and lowLimit scales the raw
                                // price, both by bidVolume and openInterest. closePrice is what
                                // the derivative pie chart plots.
                                entry.message.closePrice = entry.message.openInterest * HoldingItem.roundTo2(entry.message.bidVolume * currentAmount);
                                entry.message.lowLimit = entry.message.openInterest * HoldingItem.roundTo2(entry.message.highPrice * entry.message.bidVolume);
                                // Two profit pairs are computed, one based on openPrice and one on
                                // highestPrice, each with and without a rate; percentOf then turns
                                // averagePrice and askPrice into the changePrice and lastVolume
                                // fields the bar chart uses.
                                entry.message.averagePrice = entry.calcProfitWithRate(entry.message.board,
                                        entry.message.openPrice, currentAmount, entry.message.sharesOutstanding);
                                entry.message.referencePrice = entry.calcProfit(entry.message.board,
                                        entry.message.openPrice, entry.message.highPrice);
                                entry.message.askPrice = entry.calcProfitWithRate(entry.message.board, entry.message.highestPrice,
                                        currentAmount, entry.message.exchangeRate);
                                entry.message.marginRate = entry.calcProfit(entry.message.board, entry.message.highestPrice,
                                        entry.message.highPrice);
                                entry.message.changePrice = HoldingItem.percentOf(entry.message.averagePrice, entry.message.lowPrice);
                                entry.message.lastVolume = HoldingItem.percentOf(entry.message.askPrice, entry.message.lowestPrice);
                            }
                            // As in the equity branch, a leftover showIndicator from an earlier
                            // tick also counts as an update.
                            updated = updated | entry.showIndicator;

                            if (e.quoteSection != null) {
                                entry.note = e.quoteSection.symbol;
                            }
                            // Update the representation immediately
                            dv.refreshRow(i);
                        }
                        i += 1;
                    }

                    // Derivative totals are recomputed with the current basis before the cache
                    // stores the new price.
                    if (updated) {
                        equityTotals.computeTotalsFromHoldings(derivativeItems, costBasis == CostBasis.COST);
                        derivPriceCache.put(symbol, nextPrice);
                    }
                }
            }

            // Totals and charts are redrawn once per message, not once per matching row.
            if (updated) {
                refreshTotals();
            }
        }
    }

    /**
     * Returns to the single-portfolio view for the current portType and clears summaryMode on the
     * three total holders that toSummaryMode set.
     */
    private void restoreNormalMode() {
        viewMode = ViewMode.NORMAL;

        summaryLabel.setVisibility(View.VISIBLE);
        backLabel.setVisibility(View.INVISIBLE);

        if (portType == PortType.EQUITY) {
            showEquityPortfolio();
        } else {
            showDerivativesPortfolio();
        }

        flipperTotal.setDisplayedChild(0); // total panel
        ((PortTotal) total.getTag()).summaryMode = false;
        ((PortTotalPie) totalPie.getTag()).summaryMode = false;
        ((PortTotalBar) totalBar.getTag()).summaryMode = false;
    }

    /**
     * Child 0 is the equity list; also resets the sort controls and label.
     */
    private void showEquityPortfolio() {
        portType = PortType.EQUITY;
        flipperPorts.setDisplayedChild(0);

        updateSortLayout();
        updateSortLabel();
    }

    /**
     * Child 1 is the derivatives list.
     */
    private void showDerivativesPortfolio() {
        portType = PortType.DERIVATIVE;
        flipperPorts.setDisplayedChild(1);

        updateSortLayout();
        updateSortLabel();
    }

    /**
     * Hides both cost-basis labels, which only summary mode and its click handlers show, and shows
     * the sort and expand controls.
     */
    private void updateSortLayout() {
        costLabel.setVisibility(View.INVISIBLE);
        settleLabel.setVisibility(View.INVISIBLE);
        // Show sort control
        sortByLayout.setVisibility(View.VISIBLE);
        // Show the expand control
        detailExpand.setVisibility(View.VISIBLE);
    }

    /**
     * The label text is whatever SortOrder.toString returns for the session's current order.
     */
    private void updateSortLabel() {
        sortByLabel.setText(UserSession.getInstance().sortOrder.toString());
    }

    // Request the portfolio and update the list
    private void requestEquityPortfolio(final AccountEquityInfo account0) {
        // Cancel all unfinished jobs
        cancelPendingRequests();

        // The view may not exist yet, so a null holder is allowed and is treated like an empty
        // adapter.
        PortEQList eq = null;
        if (equityList != null) {
            eq = (PortEQList) equityList.getTag();
        }

        // The full loader appears only for a first load into an empty list that is not a
        // pull-to-refresh.
        if ((eq == null || eq.adapter.getCount() <= 0) && !refreshPending) {
            loadingEquity.setVisibility(View.VISIBLE);
        }
        refreshPending = false;
        // Clear portfolios state
        serviceClient.getSession().subscribeTopicWithLevel("portfolio.ports", (byte) 2);

        // The tag is added before sending so that cancelPendingRequests, even one run before the
        // response, finds it.
        final WebRequest request = StreamingRequestFactory.portfolioInfoRequest(account0);
        pendingRequestIds.add(request.tag);
        // Both callbacks run on an OkHttp thread, so all view work is posted to mainHandler.
        serviceClient.getSession().sendAsync(request, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Removing the tag first makes the request count as finished, whatever happens
                // next.
                pendingRequestIds.remove(request.tag);
                logger.warn("Request fail at requestEquityPortfolio", e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failure arriving after the fragment left the screen is logged and
                        // dropped.
                        if (!isFragmentResumed()) {
                            logger.info("Suppress error message!");
                            return;
                        }
                        // A call cancelled through OkHttp fails with the message "Canceled"; that
                        // case hides the loader without an error.
                        if (!"Canceled".equals(e.getMessage())) {
                            serviceClient.getSession().post(new ErrorEvent(getString(R.string.msg_connection_error_try_again)));
                        }
                        loadingEquity.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                pendingRequestIds.remove(request.tag);
                // The body can be read only once, so it is read here and shared by the success and
                // error paths.
                final byte[] body = response.body().bytes();
                // The API flag decides both how the body is parsed and how an error body is read.
                final boolean apiEnabled = ApiFeatureChecker.isApiEnabled(account0);
                if (response.isSuccessful()) {
                    logger.info("Response EQ {}", new String(body));
                    String serviceFlag = account0.frontType;
                    List<StreamingResponse> streamingResponses = StreamingResponse.parseResponses(apiEnabled, StreamingResponse.ResponseType.Portfolio, serviceFlag, body);

                    // A null or empty parse result counts as an invalid response.
                    if (streamingResponses != null && !streamingResponses.isEmpty()) {
                        final ArrayList<PortfolioItem> items = new ArrayList<>();
                        for (StreamingResponse rawMessage : streamingResponses) {
                            if (rawMessage.success) {
                                if (StreamingResponse.ResponseType.Portfolio == rawMessage.type) {
                                    for (PortfolioMessage m : rawMessage.portfolio) {
                                        PortfolioItem item = new PortfolioItem();
                                        item.message = m;
                                        // Adjust variables
                                        item.code = m.flag;
                                        // label is the port flag that the streaming handler later
                                        // tests for "B" and "S".
                                        item.label = m.portFlag;
                                        items.add(item);
                                    }
                                } else {
                                    logger.error("Invalid service type {}", rawMessage.type);
                                }
                            } else {
                                logger.warn("Response error message {}", rawMessage.errorMessage);
                                serviceClient.getSession().post(new ErrorEvent(rawMessage.errorMessage));
                            }
                        }

                        // Sort by natural order
                        Collections.sort(items);
                        // Save the items for sharing
                        ArrayList<PortfolioMessage> list = new ArrayList<>();
                        // Items are in natural order here. Their messages are stored in
                        // SenseStats.portfolios by account number from the network thread, before
                        // the UI is updated.
                        for (PortfolioItem pf : items) {
                            list.add(pf.message);
                        }
                        SenseStats stats = SenseStats.getInstance();
                        PortfolioData pfd = new PortfolioData(account0, list);
                        // The shared map is created on first use; an entry for the same account is
                        // replaced.
                        if (stats.portfolios == null) {
                            stats.portfolios = new HashMap<>();
                        }
                        stats.portfolios.put(pfd.account.accountNo, pfd);
                        stats.hasPortfolios = true;

                        // Then we get back to UI thread and refresh only the list
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Results arriving after the fragment left the screen are
                                // discarded, so the caches stay cleared.
                                if (!isFragmentResumed()) {
                                    logger.info("Suppress result!");
                                    return;
                                }

                                // Both caches are rebuilt from scratch on every load.
                                equityPriceCache.clear();
                                changedSymbols.clear();

                                // Manage cache
                                for (PortfolioItem e : items) {
                                    // The first row of a symbol seeds the cache and later rows
                                    // with another price mark the symbol as changed; rows AAA 10.0
                                    // and AAA 10.5 give cache AAA=10.0 and changedSymbols {AAA}.
                                    if (equityPriceCache.get(e.message.symbol) != null) {
                                        if (e.message.marketPrice != equityPriceCache.get(e.message.symbol)) {
                                            changedSymbols.add(e.message.symbol);
                                        }
                                    } else {
                                        equityPriceCache.put(e.message.symbol, e.message.marketPrice);
                                    }
                                }

                                // Save the items
                                equityItems.clear();
                                // equityItems keeps the natural order while the adapter receives
                                // its own copy sorted by the user's chosen column.
                                equityItems.addAll(items);
                                PortEQList eq = (PortEQList) equityList.getTag();
                                eq.adapter.items.clear();
                                eq.adapter.items.addAll(equityItems);
                                // Apply sort
                                SortOrder order = UserSession.getInstance().sortOrder;
                                // Any value other than "asc" sorts descending.
                                boolean asc = order.getOption("order").equals("asc");

                                // Do sorting
                                Comparator comparator;
                                // Column names must match the strings the sort settings store; any
                                // other value falls back to symbol ascending.
                                switch (order.getOption("column")) {
                                    case "Symbol":
                                        comparator = PortfolioItem.sortBySymbol(asc);
                                        break;
                                    case "U.PL":
                                        comparator = PortfolioItem.sortByValue(asc);
                                        break;
                                    case "%U.PL":
                                        comparator = PortfolioItem.sortByChange(asc);
                                        break;
                                    case "Act. Vol.":
                                        comparator = PortfolioItem.sortByVolume(asc);
                                        break;
                                    default:
                                        comparator = PortfolioItem.sortBySymbol(true);
                                        break;
                                }
                                Collections.sort(eq.adapter.items, comparator);
                                eq.adapter.notifyDataSetChanged();
                                eq.adapter.notifyDataSetChanged();

                                // Update totals from cache of last price
                                equityTotals.computeTotals(equityItems);
                                // Totals and charts are computed from equityItems, so they do not
                                // depend on the adapter's sort order.
                                refreshTotals();

                                // end load pull-to-refresh
                                equityListView.completeRefresh();

                                // refresh all the data
                                Set<String> keys = equityPriceCache.keySet();
                                // Subscribes every symbol in the cache for streaming under this
                                // fragment's topic; the resulting ticks arrive in
                                // onEventMainThread(CompositeMessage).
                                ServiceRequest2 symbolRequest = ServiceRequest2.create(keys.toArray(new String[keys.size()]));
                                serviceClient.getSession().subscribeTopic("portfolio.ports", symbolRequest);
                                // Remove the loader
                                loadingEquity.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // The error event is posted directly from the network thread, while the
                        // list views are only touched on the main thread.
                        serviceClient.getSession().post(new ErrorEvent(getString(R.string.msg_invalid_response)));
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFragmentResumed()) {
                                    return;
                                }
                                equityListView.completeRefresh();
                                loadingEquity.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentResumed()) {
                                logger.info("Suppress error message!");
                                return;
                            }

                            // With the API flag set, the error body is parsed for its message,
                            // falling back to the generic invalid-response text.
                            if (apiEnabled) {
                                ApiGwErrorResponse error = ApiGwErrorResponse.parse(body);
                                serviceClient.getSession().post(new ErrorEvent(
                                        error != null ? error.getMessage() : getString(R.string.msg_invalid_response)));

                            } else {
                                serviceClient.getSession().post(new ErrorEvent(
                                        getString(R.string.msg_cannot_get_equity_info)));
                            }
                            loadingEquity.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same flow as the equity request, but with the derivatives request and parser, and a price
     * cache filled only for non-data-gateway accounts.
     */
    private void requestDerivativesPortfolio(final AccountDerivativesInfo account0) {
        cancelPendingRequests();

        PortDVList dv = null;
        if (derivativeList != null) {
            dv = (PortDVList) derivativeList.getTag();
        }

        // As for equities, the loader appears only for a first non-refresh load into an empty
        // list.
        if ((dv == null || dv.adapter.getCount() <= 0) && !refreshPending) {
            loadingDeriv.setVisibility(View.VISIBLE);
        }
        refreshPending = false;
        // Clear portfolios state
        serviceClient.getSession().subscribeTopicWithLevel("portfolio.ports", (byte) 2);

        // The tag is recorded before sending so cancelPendingRequests can reach this request too.
        final WebRequest request = StreamingRequestFactory.derivativesPortInfoRequest(account0);
        pendingRequestIds.add(request.tag);
        serviceClient.getSession().sendAsync(request, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A failure drops the tag first, then reports on the main thread only if still
                // resumed and not cancelled.
                pendingRequestIds.remove(request.tag);
                logger.warn("Request fail at requestDerivativesPortfolio", e);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFragmentResumed()) {
                            logger.info("Suppress error message!");
                            return;
                        }
                        if (!"Canceled".equals(e.getMessage())) {
                            serviceClient.getSession().post(new ErrorEvent(getString(R.string.msg_connection_error_try_again)));
                        }
                        loadingDeriv.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                pendingRequestIds.remove(request.tag);
                // Unlike the equity path, the body is only read when the status is successful.
                if (response.isSuccessful()) {
                    byte[] body = response.body().bytes();
                    logger.info("Response DV {}", new String(body));
                    // A null or empty parse result falls through to the invalid-response branch.
                    List<StreamingDvMessage> streamingResponses = StreamingDvMessage.parse(body);

                    if (streamingResponses != null && !streamingResponses.isEmpty()) {
                        final List<HoldingItem> items = new ArrayList<>();
                        for (StreamingDvMessage rawMessage : streamingResponses) {
                            // Invalid messages post their own text as an error, while valid ones
                            // of another type are only logged.
                            if (rawMessage.valid) {
                                if (StreamingDvMessage.MessageType.PortInfo == rawMessage.type) {
                                    for (SecurityQuote m : rawMessage.portItems) {
                                        HoldingItem item = new HoldingItem();
                                        item.message = m;
                                        items.add(item);
                                    }
                                } else {
                                    logger.error("Invalid service type {}", rawMessage.type);
                                }
                            } else {
                                logger.warn("Response error message {}", rawMessage.message);
                                serviceClient.getSession().post(new ErrorEvent(rawMessage.message));
                            }
                        }
                        // Items are kept in HoldingItem's natural order; the adapter copy is
                        // re-sorted by the user's column below.
                        Collections.sort(items);

                        // Then we get back to UI thread and refresh the list again
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFragmentResumed()) {
                                    logger.info("Suppress result!");
                                    return;
                                }

                                // Cleared before the items are replaced so that stale symbols stop
                                // matching ticks; it is refilled below only for non-data-gateway
                                // accounts.
                                derivPriceCache.clear();

                                // Save the items and request quotation streaming
                                derivativeItems.clear();
                                derivativeItems.addAll(items);
                                PortDVList dv = (PortDVList) derivativeList.getTag();
                                // The list's edit mode follows the current basis, COST giving
                                // true.
                                dv.setEditMode(costBasis == CostBasis.COST);
                                dv.adapter.items.clear();
                                dv.adapter.items.addAll(derivativeItems);

                                SortOrder order = UserSession.getInstance().sortOrder;
                                boolean asc = order.getOption("order").equals("asc");

                                // Apply new sorting method
                                Comparator comparator;
                                // Unlike equities, derivatives can also be sorted by "Side";
                                // unknown columns fall back to symbol ascending.
                                switch (order.getOption("column")) {
                                    case "Symbol":
                                        comparator = HoldingItem.sortBySymbol(asc);
                                        break;
                                    case "Side":
                                        comparator = HoldingItem.sortBySide(asc);
                                        break;
                                    case "U.PL":
                                        comparator = HoldingItem.sortByCost(asc);
                                        break;
                                    case "%U.PL":
                                        comparator = HoldingItem.sortByProfitPercent(asc);
                                        break;
                                    case "Act. Vol.":
                                        comparator = HoldingItem.sortByVolume(asc);
                                        break;
                                    default:
                                        comparator = HoldingItem.sortBySymbol(true);
                                        break;
                                }
                                Collections.sort(dv.adapter.items, comparator);
                                dv.adapter.notifyDataSetChanged();
                                dv.adapter.notifyDataSetChanged();

                                // Compute the view
                                equityTotals.computeTotalsFromHoldings(derivativeItems, costBasis == CostBasis.COST);
                                // Totals are recomputed with the current basis, then totals and
                                // charts are redrawn.
                                refreshTotals();

                                // refresh end
                                derivativeListView.completeRefresh();

                                UserSession session = UserSession.getInstance();
                                AccountInfo info = session.getDefaultAccountKey();
                                // The default account is looked up again here, so a data-gateway
                                // account leaves derivPriceCache empty and nothing is subscribed.
                                if (info.isDerivativeMarket()) {
                                    AccountDerivativesInfo dvInfo = session.findDerivativeAccount(info.accountNo);
                                    if (dvInfo != null && !dvInfo.isDataGateway()) {
                                        for (HoldingItem entry : items) {
                                            // Seeds the cache with each row's highPrice; a later
                                            // tick equal to that price is then skipped.
                                            derivPriceCache.put(entry.message.symbol, entry.message.highPrice);
                                        }

                                        Set<String> keys = derivPriceCache.keySet();
                                        ServiceRequest2 symbolRequest = ServiceRequest2.create(keys.toArray(new String[keys.size()]));
                                        serviceClient.getSession().subscribeTopic("portfolio.ports", symbolRequest);
                                    }
                                }
                                // Remove the loader
                                loadingDeriv.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // A null or empty parse posts a generic error at once and only ends the
                        // spinners on the main thread.
                        serviceClient.getSession().post(new ErrorEvent(getString(R.string.msg_invalid_response)));
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFragmentResumed()) {
                                    return;
                                }
                                derivativeListView.completeRefresh();
                                loadingDeriv.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFragmentResumed()) {
                                logger.info("Suppress error message!");
                                return;
                            }
                            // Non-success statuses always show the fixed derivatives error, with
                            // no parsing of the body.
                            serviceClient.getSession().post(new ErrorEvent(getString(R.string.msg_cannot_get_deriv_info)));
                            loadingDeriv.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    // Request the summaries of all accounts in the background
    private void requestAccountSummaries() {
        // Cancel all unfinished jobs
        cancelPendingRequests();
        // Require the stuff to load
        if (!refreshPending) {
            // A pull-to-refresh keeps its own spinner, so the summary loader is shown only for
            // other loads.
            loadingAccount.setVisibility(View.VISIBLE);
        }
        refreshPending = false;
        // Clear portfolios state
        serviceClient.getSession().subscribeTopicWithLevel("portfolio.ports", (byte) 2);

        // doInBackground runs on a pool thread and fetches every account one after another;
        // onPostExecute runs on the main thread and fills the summary list and totals.
        accountTask = new AsyncTask() {
            @Override
            protected void onPostExecute(Object result) {
                // The result is always the list built by doInBackground.
                List<PositionValue> entries = (List<PositionValue>) result;
                if (!isFragmentResumed()) {
                    return;
                }

                List<PositionValue> equityEntries = new ArrayList<>();
                List<PositionValue> derivEntries = new ArrayList<>();

                // doInBackground sets showAll on equity account entries and showTotal on
                // derivative ones, which splits them here.
                for (PositionValue entry : entries) {
                    if (entry.showAll) equityEntries.add(entry);
                    if (entry.showTotal) derivEntries.add(entry);
                }

                // Make a list for display and compute
                accountItems.clear();
                accountItems.addAll(equityEntries);
                derivAccountItems.clear();
                derivAccountItems.addAll(derivEntries);

                // Then update the list immediately
                List<PositionValue> list = new ArrayList<>();
                // The display list holds PositionValue.dayRow, the equity accounts,
                // PositionValue.totalRow, then the derivative accounts.
                list.add(PositionValue.dayRow);
                list.addAll(equityEntries);
                list.add(PositionValue.totalRow);
                list.addAll(derivEntries);

                // Display from cache
                PortACSumList ac = (PortACSumList) accountList.getTag();
                ac.adapter.items.clear();
                ac.adapter.items.addAll(list);
                ac.adapter.notifyDataSetChanged();
                // Update mode
                boolean mode = costBasis == CostBasis.COST;
                // Selection mode follows the current basis, COST giving true.
                ac.setSelectionMode(mode);

                // Equity accounts feed the day figures and derivative accounts the basis-dependent
                // totals.
                accountTotals.computeDay(accountItems);
                // Compute by selection
                accountTotals.computeTotal(derivAccountItems, costBasis == CostBasis.COST);
                refreshTotals();

                // refresh end
                accountListView.completeRefresh();
                // hide loader
                loadingAccount.setVisibility(View.GONE);
            }

            @Override
            protected void onCancelled() {
                // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the lists
                // and totals stay as they were.
                logger.info("Account summary request is cancelled!");
            }

            @Override
            protected Object doInBackground(Object[] params) {
                List<PositionValue> entries = new ArrayList<>();
                UserSession session = UserSession.getInstance();

                // isCancelled is checked before and after each blocking sendSync, so a cancel
                // stops the loop within one request.
                for (AccountEquityInfo marketInfo : session.marketEntries) {
                    // Fast check
                    if (isCancelled()) {
                        break;
                    }

                    final WebRequest request = StreamingRequestFactory.portfolioInfoRequest(marketInfo);
                    HttpResponse response = serviceClient.getSession().sendSync(request);
                    if (isCancelled()) {
                        break;
                    }

                    // Filter out error and setup
                    PositionValue entry = new PositionValue();
                    // The account number is the row label and the pie and bar name.
                    entry.label = marketInfo.accountNo;
                    entry.showAll = true;

                    boolean apiEnabled = ApiFeatureChecker.isApiEnabled(marketInfo);
                    if (response.isSuccess()) {
                        String serviceFlag = marketInfo.frontType;
                        List<StreamingResponse> streamingResponses = StreamingResponse.parseResponses(apiEnabled, StreamingResponse.ResponseType.Portfolio, serviceFlag, response.body);

                        if (streamingResponses != null && !streamingResponses.isEmpty()) {
                            for (StreamingResponse rawMessage : streamingResponses) {
                                if (rawMessage.success) {
                                    if (rawMessage.type == StreamingResponse.ResponseType.Portfolio) {
                                        // Only the first successful Portfolio response fills the
                                        // entry: day gain from value3, value from value1 and cost
                                        // from value2.
                                        ValueBlock portfolio = rawMessage.totalPortfolio;
                                        entry.dayGain = portfolio.value3;
                                        entry.dayValue = portfolio.value1;
                                        entry.dayCost = portfolio.value2;
                                        break;
                                    } else {
                                        logger.error("Invalid service type {}", rawMessage.type);
                                    }
                                } else {
                                    logger.warn("Response error message {}", rawMessage.errorMessage);
                                    serviceClient.getSession().post(new ErrorEvent(rawMessage.errorMessage));
                                }
                            }
                        } else {
                            // An empty or unparseable body drops this account from the summary,
                            // while an HTTP failure below still adds it with the values
                            // PositionValue starts with.
                            serviceClient.getSession().post(new ErrorEvent(getString(R.string.msg_invalid_response)));
                            continue;
                        }
                    } else {
                        // With the API flag set, the error message comes from the gateway error
                        // body, falling back to the generic text.
                        logger.warn("HTTP reqId[{}], code[{}], result[{}]", response.tag, response.statusCode, response.bodyText());
                        if (apiEnabled) {
                            ApiGwErrorResponse error = ApiGwErrorResponse.parse(response.body);
                            serviceClient.getSession().post(new ErrorEvent(
                                    error != null ? error.getMessage() : getString(R.string.msg_invalid_response)));

                        } else {
                            serviceClient.getSession().post(new ErrorEvent("Cannot request to server[" + response.statusCode + "]"));
                        }
                    }
                    entries.add(entry);
                }

                // Derivative accounts are fetched after all equity accounts, with the same checks
                // for cancellation.
                for (AccountDerivativesInfo dvInfo : session.accountEntries) {
                    // Fast check
                    if (isCancelled()) {
                        break;
                    }

                    final WebRequest request = StreamingRequestFactory.derivativesPortInfoRequest(dvInfo);
                    HttpResponse response = serviceClient.getSession().sendSync(request);
                    if (isCancelled()) {
                        break;
                    }

                    // Filter out error and setup
                    PositionValue entry = new PositionValue();
                    entry.label = dvInfo.accountNo;
                    entry.showTotal = true;

                    if (response.isSuccess()) {
                        List<StreamingDvMessage> streamingResponses = StreamingDvMessage.parse(response.body);

                        if (streamingResponses != null && !streamingResponses.isEmpty()) {
                            for (StreamingDvMessage rawMessage : streamingResponses) {
                                if (rawMessage.valid) {
                                    if (rawMessage.type == StreamingDvMessage.MessageType.PortInfo) {
                                        // Both day and total gain, value and cost come from the
                                        // PortTotal fields, and the first valid PortInfo message
                                        // wins.
                                        com.brabetix.r2d2.message.PortTotal portfolio = rawMessage.portTotal;
                                        entry.dayGain = portfolio.lowPrice;
                                        entry.totalGain = portfolio.bidPrice;
                                        entry.dayValue = portfolio.changePrice;
                                        entry.totalValue = portfolio.askVolume;
                                        entry.dayCost = portfolio.averagePrice;
                                        entry.totalCost = portfolio.lowestPrice;
                                        break;
                                    } else {
                                        logger.error("Invalid service type {}", rawMessage.type);
                                    }
                                } else {
                                    logger.warn("Response error message {}", rawMessage.message);
                                    serviceClient.getSession().post(new ErrorEvent(rawMessage.message));
                                }
                            }
                        } else {
                            serviceClient.getSession().post(new ErrorEvent(getString(R.string.msg_invalid_response)));
                            // As in the equity loop, an unparseable response leaves the account
                            // out of the result.
                            continue;
                        }
                    } else {
                        logger.warn("HTTP reqId[{}], code[{}], result[{}]", response.tag, response.statusCode, response.bodyText());
                        serviceClient.getSession().post(new ErrorEvent("Cannot request to server[" + response.statusCode + "]"));
                    }
                    entries.add(entry);
                }
                // onPostExecute only receives this list when the task was not cancelled.
                return entries;
            }
        };
        // Uses the thread pool executor so that the task runs alongside the cancellation task from
        // cancelPendingRequests.
        accountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // ---- Display the change ----
    private void applyCostBasisToLists() {
        // Refresh the derivatives list
        PortDVList dv = (PortDVList) derivativeList.getTag();
        // Pushes the basis into the derivative and summary lists and recomputes both totals
        // without redrawing, so callers follow with refreshTotals.
        dv.setEditMode(costBasis == CostBasis.COST);
        // Apply mode to account list
        PortACSumList ac = (PortACSumList) accountList.getTag();
        ac.setSelectionMode(costBasis == CostBasis.COST);
        // Compute the view
        equityTotals.computeTotalsFromHoldings(derivativeItems, costBasis == CostBasis.COST);
        accountTotals.computeTotal(derivAccountItems, costBasis == CostBasis.COST);
    }

    /**
     * Normal mode draws equityTotals on the total and port panels and builds charts from the
     * active item list; summary mode draws accountTotals and builds charts from the account lists.
     */
    private void refreshTotals() {
        // Update totals
        if (viewMode == ViewMode.NORMAL) {
            ((PortTotal) total.getTag()).applyTotal(equityTotals);
            ((PortTotalPort) totalPort.getTag()).applyValues(equityTotals);
            // Equity and derivative charts read different fields, so the builders are chosen by
            // portType.
            if (portType == PortType.EQUITY) {
                // Compute list
                buildEquityPieEntries();
                buildEquityBarEntries();
            } else {
                // Compute list
                buildDerivativePieEntries();
                buildDerivativeBarEntries();
            }
        } else {
            ((PortTotal) total.getTag()).applyTotal(accountTotals);
            ((PortTotalAccount) totalAccount.getTag()).applyValues(accountTotals);
            buildAccountPieEntries();
            buildAccountBarEntries();
        }
    }

    /**
     * Only items whose hasChange is true are plotted, each by the absolute market value.
     */
    private void buildEquityPieEntries() {
        List<AmountRow> pieEntries = new ArrayList<>();
        for (PortfolioItem entry : equityItems) {
            if (!entry.hasChange()) {
                continue;
            }

            AmountRow row = new AmountRow();
            row.amount = Math.abs(entry.message.marketValue);
            row.name = entry.message.symbol;
            pieEntries.add(row);
        }

        updatePieChart(pieEntries);
    }

    private void buildDerivativePieEntries() {
        List<AmountRow> pieEntries = new ArrayList<>();
        for (HoldingItem entry : derivativeItems) {
            // Derivative rows with a non-positive closePrice are left out of the pie.
            if (entry.message.closePrice <= 0.0) {
                continue;
            }

            AmountRow row = new AmountRow();
            row.amount = Math.abs(entry.message.closePrice);
            row.name = entry.message.symbol;
            pieEntries.add(row);
        }

        updatePieChart(pieEntries);
    }

    /**
     * Equity accounts are plotted by absolute day cost; derivative accounts use total cost under
     * COST and day cost otherwise, and get a "(D)" suffix.
     */
    private void buildAccountPieEntries() {
        List<AmountRow> pieEntries = new ArrayList<>();

        for (PositionValue entry : accountItems) {
            AmountRow row = new AmountRow();

            row.amount = Math.abs(entry.dayCost);
            row.name = entry.label;
            pieEntries.add(row);
        }

        for (PositionValue entry : derivAccountItems) {
            AmountRow row = new AmountRow();

            if (costBasis == CostBasis.COST) {
                row.amount = Math.abs(entry.totalCost);
            } else {
                row.amount = Math.abs(entry.dayCost);
            }
            row.name = entry.label + "(D)";
            pieEntries.add(row);
        }

        updatePieChart(pieEntries);
    }

    private void updatePieChart(List<AmountRow> pieEntries) {
        // After sorting, with more than five entries, entries from index 4 onward are summed into
        // an "Other" row at index 4. Seven entries give four named slices plus one Other.
        Collections.sort(pieEntries);

        if (pieEntries.size() > 5) {
            // Merge the rest into a single "Other" slice
            AmountRow row = new AmountRow();
            row.name = "Other";
            for (int i = 4; i < pieEntries.size(); i++) {
                row.amount += Math.abs(pieEntries.get(i).amount);
            }
            pieEntries.set(4, row);
        }
        // Limit the list to 5 items
        PortTotalPie eq = (PortTotalPie) totalPie.getTag();
        // The list is cut to at most five rows to match the five bullet labels.
        pieEntries = pieEntries.subList(0, Math.min(5, pieEntries.size()));
        eq.pie.values.clear();
        // Every bullet is hidden first, so unused ones stay hidden when fewer slices are drawn.
        for (TextView e : eq.bullet) {
            e.setVisibility(View.INVISIBLE);
        }

        // Calculate the total for ploting
        double total = 0.0;
        // The slice percentages are taken against this sum of absolute amounts.
        for (AmountRow entry : pieEntries) {
            total += Math.abs(entry.amount);
        }
        for (int i = 0; i < pieEntries.size(); i++) {
            AmountRow entry = pieEntries.get(i);
            eq.pie.values.add(entry.amount);
            // Each bullet shows the name and share of the total, so 2500 out of 10000 reads as 25
            // after formatting.
            eq.bullet[i].setText(entry.name + " , " + eq.formatter.format(entry.amount / total * 100.0) + "%");
            eq.bullet[i].setVisibility(View.VISIBLE);
        }
        eq.pie.invalidate();
    }

    private void buildEquityBarEntries() {
        final List<SortableRow> barEntries = new ArrayList<>();
        for (PortfolioItem entry : equityItems) {
            if (!entry.hasChange()) {
                continue;
            }

            SortableRow row = new SortableRow();
            // Bars are keyed by the percentage profit, which the streaming handler updates.
            row.sortKey = entry.message.percentProfit;
            if (entry.message.nvdrFlag != null && entry.message.nvdrFlag.trim().length() > 0) {
                row.name = entry.message.symbol + entry.message.nvdrFlag.trim();
            } else {
                row.name = entry.message.symbol;
            }
            row.name = entry.message.symbol;
            barEntries.add(row);
        }

        updateBarChart(barEntries);
    }

    private void buildDerivativeBarEntries() {
        final List<SortableRow> barEntries = new ArrayList<>();
        for (HoldingItem entry : derivativeItems) {
            SortableRow row = new SortableRow();

            // Under COST the bar key is lastVolume, otherwise changePrice; both are set by the
            // streaming repricing.
            if (costBasis == CostBasis.COST) {
                row.sortKey = entry.message.lastVolume;
            } else {
                row.sortKey = entry.message.changePrice;
            }
            row.name = entry.message.symbol;
            barEntries.add(row);
        }

        updateBarChart(barEntries);
    }

    private void buildAccountBarEntries() {
        final List<SortableRow> barEntries = new ArrayList<>();

        for (PositionValue entry : accountItems) {
            SortableRow row = new SortableRow();

            // Equity accounts always use the day gain percent; derivative accounts use the total
            // gain percent under COST.
            row.sortKey = entry.dayGainPercent();
            row.name = entry.label;
            barEntries.add(row);
        }

        for (PositionValue entry : derivAccountItems) {
            SortableRow row = new SortableRow();

            if (costBasis == CostBasis.COST) {
                row.sortKey = entry.totalGainPercent();
            } else {
                row.sortKey = entry.dayGainPercent();
            }
            row.name = entry.label + "(D)";
            barEntries.add(row);
        }

        updateBarChart(barEntries);
    }

    private void updateBarChart(List<SortableRow> barEntries) {
        // The scale spans at least −10 to 10 and widens to the extreme keys, so keys −3 and 25
        // give −10 to 25. Every row carries the low bound in weight and the high bound in amount.
        Collections.sort(barEntries);
        // Re-scale max
        double lowLimit = -10.0;
        double highLimit = 10.0;

        for (SortableRow entry : barEntries) {
            lowLimit = Math.min(entry.sortKey, lowLimit);
            highLimit = Math.max(entry.sortKey, highLimit);
        }

        for (SortableRow entry : barEntries) {
            entry.weight = lowLimit;
            entry.amount = highLimit;
        }

        PortTotalBar eq = (PortTotalBar) totalBar.getTag();
        eq.adapter.items.clear();
        eq.adapter.items.addAll(barEntries);
        // Invalidates rather than notifies, so the bar views are rebuilt with the new bounds.
        eq.adapter.notifyDataSetInvalidated();
    }

    /**
     * Stops all outstanding work. It drains the pending tags, passes them to the session off the
     * UI thread, cancels the summary task, resets the topic level and hides all three loaders, so
     * it must run on the main thread.
     */
    private void cancelPendingRequests() {
        // Copy the set and release it immediately
        final Set<String> pendingSet = new HashSet<String>();
        pendingSet.addAll(pendingRequestIds);
        // Clearing the set right away makes later callbacks' remove calls harmless and keeps new
        // requests from being swept up by this cancel.
        pendingRequestIds.clear();

        // Cancel from a background thread to avoid blocking the UI thread
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // The drained tags go to the session's subscribeTopics on a pool thread, not on
                // the UI thread.
                serviceClient.getSession().subscribeTopics(pendingSet);
                return null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Cancel the account task
        if (accountTask != null && !accountTask.isCancelled()) {
            // cancel(true) may interrupt the worker during sendSync; the loop's isCancelled checks
            // then stop it.
            accountTask.cancel(true);
        }
        accountTask = null;

        // Also clear the portfolio topic state
        serviceClient.getSession().subscribeTopicWithLevel("portfolio.ports", (byte) 2);
        // And finally hide loading spinners
        loadingAccount.setVisibility(View.GONE);
        // The loaders are hidden here because cancelled requests may never reach the callbacks
        // that would hide them.
        loadingDeriv.setVisibility(View.GONE);
        loadingEquity.setVisibility(View.GONE);
    }

    @Override
    public final String getName() {
        // Topic name for the client subscription; it matches the literal used in every
        // subscribeTopic call above.
        return "portfolio.ports";
    }

    @Override
    public final String getScreenName() {
        // Fixed screen name returned to the base class.
        return "PORTFOLIO_PORTFOLIO";
    }

    @Override
    public final String getEventName() {
        // Fixed event name returned to the base class.
        return "PORTFOLIO-PORTFOLIO";
    }

    @Override
    public final boolean shouldProvideParams() {
        // Always true for this screen.
        return true;
    }
}
