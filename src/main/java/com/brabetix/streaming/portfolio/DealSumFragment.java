/*
 * Shows a portfolio deal summary in three panes of one ViewFlipper: equity positions for one
 * account (child 0), derivative rows for one settlement date (child 1), and a combined list of
 * every account's totals (child 2). resumeFragment and a LogoutEvent both lead to refreshData,
 * which picks a pane from the default account and goes through switchTab to requestEquitySummary
 * or requestDerivativeSummary. summaryMode instead sends one request per equity and derivative
 * account, and onSummaryPartDone counts them down until buildAccountList can run. Network
 * callbacks keep their request tags in pendingSymbols and post all view work to a main-looper
 * Handler. Each round is framed by Disconnected and Connected events on the session, and
 * cancelPendingRequests drains the tags before a new round and when the fragment is left.
 */
package com.brabetix.streaming.portfolio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.r2d2.message.DealRecord;
import com.brabetix.r2d2.message.DealSummaryItem;
import com.brabetix.r2d2.message.DealSummaryTotal;
import com.brabetix.r2d2.message.DvDealSummary;
import com.brabetix.r2d2.message.StreamingDvMessage;
import com.brabetix.r2d2.message.StreamingResponse;
import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.event.EventHolder;
import com.brabetix.streaming.event.LogoutEvent;
import com.brabetix.streaming.event.RequestSender;
import com.brabetix.streaming.event.ShutdownEvent;
import com.brabetix.streaming.account.AccountDerivativesInfo;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.portfolio.adapter.DealsumDVAdapter;
import com.brabetix.streaming.portfolio.adapter.DealsumEQAdapter;
import com.brabetix.streaming.portfolio.holder.DealsumACSumList;
import com.brabetix.streaming.portfolio.holder.DealsumDVList;
import com.brabetix.streaming.portfolio.holder.DealsumEQList;
import com.brabetix.streaming.portfolio.value.DealSumValue;
import com.brabetix.streaming.portfolio.value.MessageValue;
import com.brabetix.streaming.portfolio.value.PositionRow;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.ColorUtil;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.view.StreamingSubTabFragment;
import com.brabetix.streaming.view.listview.RefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Also registered as an Observer on the client API while resumed: resumeFragment adds it and
 * leaveFragment removes it.
 */
public class DealSumFragment extends StreamingSubTabFragment implements Observer {

    static Logger logger = LoggerFactory.getLogger(DealSumFragment.class);

    /**
     * Container for the combined account-totals pane; onCreateView stores a DealsumACSumList in
     * its tag, and later code gets that holder back with getTag().
     */
    @BindView(R.id.ac_list)
    View accountList;
    /**
     * Container for the derivative pane; its tag holds the DealsumDVList whose adapter and footer
     * showDerivatives fills.
     */
    @BindView(R.id.dv_list)
    View derivativeList;
    /**
     * Container for the equity pane; its tag holds the DealsumEQList whose adapter and header
     * labels showEquity fills.
     */
    @BindView(R.id.eq_list)
    View equityList;
    /**
     * The three RefreshListViews found inside the containers. onCreateView gives each one the same
     * pull-to-refresh listener, so a pull on any pane reloads whichever mode is active.
     */
    private ArrayList<RefreshListView> listViews = new ArrayList<>();
    // for equity use
    private RefreshListView equityListView;
    // for derivative use
    private RefreshListView derivativeListView;
    // for dealsum summary use
    RefreshListView accountListView;

    /**
     * Child 0 is the equity pane, 1 the derivative pane and 2 the account summary, matching the
     * indexes passed to setDisplayedChild.
     */
    @BindView(R.id.flipper_dealsum)
    ViewFlipper flipper;
    @BindView(R.id.summary_label)
    TextView summaryLabel;
    @BindView(R.id.back_label)
    TextView backLabel;
    @BindView(R.id.settlement_date)
    TextView settlementDate;

    /**
     * Set when a row in the account summary is tapped; the next switchTab sees it through
     * applyPendingRefresh and blanks the target pane before the new request.
     */
    private boolean pendingRefresh;
    /**
     * True while the account summary pane is showing; the refresh listener reads it to choose
     * between summaryMode and mainMode.
     */
    private boolean summaryShown;
    private Unbinder unbinder;
    /**
     * Source of the equity and derivative account lists (marketEntries, accountEntries), the
     * default account and account lookups by number.
     */
    private UserSession portfolioManager = UserSession.getInstance();
    //--Event Bus
    ClientApi eventBus = ApiClient.instance;

    /**
     * Set by resumeFragment so the refreshData call that follows skips showLoading on the list
     * holder; refreshData clears it at the end.
     */
    private boolean reloadPending;
    /**
     * Static placeholders that only onCreateView assigns (an empty list and a fresh summary marked
     * selected), so applyPendingRefresh redraws a pane from them as empty.
     */
    private static PositionRow equitySummary;
    private static List<PositionRow> equityItems;
    private static List<MessageValue> derivativeItems;
    /**
     * Index of the last loaded detail pane, 0 for equity and 1 for derivatives. mainMode reloads
     * it when leaving the summary. It is static, so all instances share it.
     */
    public static int currentTab;

    /**
     * Every view change from the network callbacks goes through this main-looper handler, because
     * the views may only be touched on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Tags of requests sent but not yet answered. Each callback removes its own tag, and
     * cancelPendingRequests hands what is left to the session.
     */
    Set<String> pendingSymbols = new HashSet<>();
    // number of summary requests still waiting for a result
    private int pendingRequests;
    /**
     * One subtotal row per equity account answer and one total row per derivative total row,
     * collected during summaryMode and cleared at its start. buildAccountList turns them into the
     * summary list.
     */
    List<DealSumValue> equityTotals = new ArrayList<>();
    List<DealSumValue> derivativeTotals = new ArrayList<>();
    /**
     * Settlement date whose rows the derivative pane shows. requestDerivativeSummary sets it from
     * its argument, or from the first row when the argument is empty.
     */
    private String selectedSettlement;
    /**
     * Derivative total rows keyed by settlement date, rebuilt by each derivative deal summary
     * message. The key count decides whether the date picker icon shows and whether
     * settleDateChooser opens.
     */
    private HashMap<String, DealRecord> settlementDates;

    /**
     * Date the user last picked, from the dialog or from a derivative row label in the summary.
     * loadTab passes it to switchTab. Empty means the first date in the response is used.
     */
    private String selectedSettleDate = "";

    /**
     * Keeps the host tab index and the sub-tab index in the argument bundle under "tabIndex" and
     * "subtabIndex", so they come back when the system recreates the fragment.
     */
    public static DealSumFragment newInstance(int fragmentTabHostIndex, int index) {
        DealSumFragment fragmentDealSum = new DealSumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabIndex", fragmentTabHostIndex);
        bundle.putInt("subtabIndex", index);
        fragmentDealSum.setArguments(bundle);
        return fragmentDealSum;
    }

    /**
     * Null markers for "no account chosen". switchTab uses them when selectedSymbol is empty, and
     * the load methods then fall back to the first account in the matching list.
     */
    public final static AccountEquityInfo noEquityOrder = null;
    public final static AccountDerivativesInfo noDerivativeOrder = null;
    /**
     * Account number of the account to show next. refreshData sets it from the default account and
     * a tap in the summary list replaces it. It is static, so it outlives the fragment instance.
     */
    private static String selectedSymbol = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.currentTimeMillis();

        // Binding must come first, because every step below reads the bound containers. The static
        // caches are then reset to empty for this new view.
        View rootView = inflater.inflate(R.layout.fm_pf_dealsum, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        equityItems = new ArrayList<>();
        equitySummary = new PositionRow();
        equitySummary.selected = true;
        equitySummary.summary = new DealSummaryTotal();
        derivativeItems = new ArrayList<>();

        // Each pane's holder is kept in its container's tag. This lets showEquity,
        // showDerivatives, buildAccountList and the refresh helpers get it back without extra
        // fields.
        DealsumEQList dealsumEQList = new DealsumEQList(getActivity(), equityList);
        equityList.setTag(dealsumEQList);
        final DealsumDVList dealsumDVList = new DealsumDVList(getActivity(), derivativeList);
        derivativeList.setTag(dealsumDVList);

        settlementDates = new HashMap<>();

        final DealsumACSumList dealsumACSumList = new DealsumACSumList(accountList);
        accountList.setTag(dealsumACSumList);

        equityListView = (RefreshListView) equityList.findViewById(R.id.listView);
        listViews.add(equityListView);
        derivativeListView = (RefreshListView) derivativeList.findViewById(R.id.listView);
        listViews.add(derivativeListView);
        accountListView = (RefreshListView) accountList.findViewById(R.id.listView);
        listViews.add(accountListView);

        // A pull disables the list first, then reloads either the summary or the last detail pane,
        // depending on summaryShown.
        for (final RefreshListView listView : listViews) {
            listView.setRefreshListener(new RefreshListView.RefreshListener() {
                @Override
                public void onRefresh(RefreshListView view) {
                    listView.setEnabled(false);

                    if (!summaryShown) {
                        mainMode();
                    } else {
                        summaryMode();
                    }
                }
            });
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, so the bound view fields are not
        // used after the view is gone.
        unbinder.unbind();
    }

    /**
     * Bound to the summary label and also called on pull-to-refresh while the summary shows. It
     * switches to pane 2, cancels outstanding requests, then sends one deal summary request per
     * equity account and one per derivative account.
     */
    @OnClick(R.id.summary_label)
    public final void summaryMode() {
        summaryShown = true;
        summaryLabel.setVisibility(View.INVISIBLE);
        backLabel.setVisibility(View.VISIBLE);

        flipper.setDisplayedChild(2);

        cancelPendingRequests();
        eventBus.getSession().post(new EventHolder.DisconnectedEvent());
        // The countdown starts at the number of requests about to be sent. For example, two equity
        // and one derivative account give 3, and buildAccountList runs only when onSummaryPartDone
        // brings it to 0.
        pendingRequests = portfolioManager.marketEntries.size() + portfolioManager.accountEntries.size();
        equityTotals.clear();
        derivativeTotals.clear();
        // With no accounts at all, the list is built at once with only its header and total rows,
        // and the refresh spinner is closed after 200 ms.
        if (pendingRequests == 0) {
            buildAccountList();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    accountListView.completeRefresh();
                }
            }, 200);
            return;
        }


        if (portfolioManager.marketEntries.size() != 0) {
            for (final AccountEquityInfo account : portfolioManager.marketEntries) {
                final WebRequest request = StreamingRequestFactory.dealSummaryRequest(account);
                // The tag is recorded before sending, so cancelPendingRequests can still see it
                // while the call is in flight.
                pendingSymbols.add(request.tag);
                eventBus.getSession().sendAsync(request, new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call arg0, IOException arg1) {
                        pendingSymbols.remove(request.tag);
                        // A failure counts as a cancellation when the exception message is exactly
                        // "Canceled". A cancelled call does not decrement the countdown and posts
                        // no error.
                        final boolean canceled = "Canceled".equals(arg1.getMessage());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshAccountList();
                                if (!canceled) {
                                    onSummaryPartDone();
                                }
                            }
                        });
                        // Once the fragment is no longer resumed, no error event is posted, but
                        // the posted runnable above still runs.
                        if (!isFragmentResumed()) {
                            return;
                        }
                        if (!canceled) {
                            eventBus.getSession().post(new ErrorEvent(getString(R.string.msg_connection_error_try_again)));
                        }
                    }

                    @Override
                    public void onResponse(Call arg0, Response arg1) throws IOException {
                        pendingSymbols.remove(request.tag);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshAccountList();
                            }
                        });
                        // Returning here skips parsing, so a late answer to a left fragment never
                        // reaches onSummaryPartDone, and the countdown for that round stays above
                        // zero.
                        if (!isFragmentResumed()) {
                            return;
                        }
                        final byte[] body = arg1.body().bytes();
                        boolean isApiAccount = ApiFeatureChecker.isApiEnabled(account);

                        // On an HTTP error, an API-enabled account shows the message parsed from
                        // the gateway error body, falling back to a generic invalid-response text.
                        // Other accounts get a fixed equity error. Either way the part still
                        // counts as done.
                        if (!arg1.isSuccessful()) {
                            if (isApiAccount) {
                                ApiGwErrorResponse apiGwErrResponse = ApiGwErrorResponse.parse(body);
                                eventBus.getSession().post(new ErrorEvent(apiGwErrResponse != null ? apiGwErrResponse.getMessage() : getString(R.string.msg_invalid_response)));
                            } else {
                                eventBus.getSession().post(new ErrorEvent(getString(R.string.msg_cannot_get_equity_info)));
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onSummaryPartDone();
                                }
                            });
                            return;
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String frontType = account.frontType;
                                    // Parsing and collecting run on the main thread, so
                                    // equityTotals and the countdown are only changed there. Any
                                    // exception counts the part as done and shows a connection
                                    // alert.
                                    List<StreamingResponse> responses = StreamingResponse.parseResponses(ApiFeatureChecker.isApiEnabled(account), StreamingResponse.ResponseType.DealSummary, frontType, body);
                                    for (StreamingResponse response : responses) {
                                        // Each failed response and each DealSummary response calls
                                        // onSummaryPartDone, so a body with several such responses
                                        // decrements the countdown more than once.
                                        if (!response.success) {
                                            onSummaryPartDone();
                                            AlertHelper.showErrorAlert(getActivity(), response.errorMessage, null, true);
                                            continue;
                                        }

                                        if (StreamingResponse.ResponseType.DealSummary == response.type) {
                                            // The total is stamped with the requesting account's
                                            // number, so the summary row can show whose total it
                                            // is.
                                            response.dealSummaryTotal.accountNo = account.accountNo;
                                            logger.info("DEALSUM TOTAL EQ = {} ", response.dealSummaryTotal);
                                            //add equity total
                                            DealSumValue totalEQValue = new DealSumValue();
                                            totalEQValue.isSubtotal = true;
                                            totalEQValue.dealSummary = response.dealSummaryTotal;
                                            equityTotals.add(totalEQValue);

                                            onSummaryPartDone();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onSummaryPartDone();
                                    AlertHelper.showErrorAlert(getActivity(), getString(R.string.msg_cannot_connect_server), null, true);
                                }
                            }
                        });

                    }
                });
            }
        }


        if (portfolioManager.accountEntries.size() != 0) {
            for (final AccountDerivativesInfo account : portfolioManager.accountEntries) {
                final WebRequest request = StreamingRequestFactory.derivativesDealSummaryRequest(account);
                pendingSymbols.add(request.tag);
                eventBus.getSession().sendAsync(request, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        pendingSymbols.remove(request.tag);
                        final boolean canceled = "Canceled".equals(e.getMessage());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshAccountList();
                                if (!canceled) {
                                    onSummaryPartDone();
                                }
                            }
                        });
                        if (!isFragmentResumed()) {
                            return;
                        }
                        if (!canceled) {
                            eventBus.getSession().post(new ErrorEvent(getString(R.string.msg_connection_error_try_again)));
                        }
                    }

                    @Override
                    public void onResponse(Call arg0, Response arg1) throws IOException {
                        pendingSymbols.remove(request.tag);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshAccountList();
                            }
                        });
                        if (!isFragmentResumed()) {
                            return;
                        }

                        if (!arg1.isSuccessful()) {
                            eventBus.getSession().post(new ErrorEvent(getString(R.string.msg_cannot_get_all_deriv_info)));
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onSummaryPartDone();
                                }
                            });
                            return;
                        }

                        final byte[] body = arg1.body().bytes();

                        // The derivative body is read off the main thread, then parsed and
                        // collected on the main thread, like the equity branch.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    List<StreamingDvMessage> messages = StreamingDvMessage.parse(body);
                                    for (StreamingDvMessage msg : messages) {
                                        if (StreamingDvMessage.MessageType.DealSummary == msg.type) {

                                            // Each row that passes the "_TOTAL" check on its
                                            // symbol code becomes a total row tied to this
                                            // account. The other rows, per-contract detail, are
                                            // not used in the summary.
                                            if (msg.dealItems != null) {
                                                for (DealRecord dealItem : msg.dealItems) {
                                                    if ("_TOTAL".endsWith(dealItem.symbolCode)) {
                                                        //add derivative total
                                                        DealSumValue totalDVValue = new DealSumValue();
                                                        totalDVValue.isTotal = true;
                                                        totalDVValue.dealSummary = new DvDealSummary(account.accountNo, dealItem);
                                                        derivativeTotals.add(totalDVValue);
                                                    }
                                                }
                                                continue;
                                            }
                                            // no row
                                            AlertHelper.showErrorAlert(getActivity(), msg.message, null, true);
                                            DealSumValue totalDVValue = new DealSumValue();
                                            totalDVValue.isTotal = true;
                                            totalDVValue.dealSummary = new DvDealSummary(account.accountNo, new DealRecord());
                                            derivativeTotals.add(totalDVValue);
                                        }
                                    }
                                    // This is called once per derivative request after all
                                    // messages are handled, unlike the equity branch, which counts
                                    // per response.
                                    onSummaryPartDone();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onSummaryPartDone();
                                    AlertHelper.showErrorAlert(getActivity(), getString(R.string.msg_cannot_connect_server), null, true);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Picks the pane from the default account: equity goes to tab 0 and derivatives to tab 1. Any
     * other account only hides the loading indicators on all three panes. The loading overlay is
     * skipped on the first load after resumeFragment.
     */
    private void refreshData() {
        AccountInfo defaultAccount = portfolioManager.getDefaultAccountKey();
        selectedSymbol = defaultAccount.accountNo;
        if (defaultAccount.isEquityMarket()) {
            if (!reloadPending) {
                DealsumEQList dealsumEQList = (DealsumEQList) equityList.getTag();
                dealsumEQList.showLoading();
            }
            loadTab(0);
        } else if (defaultAccount.isDerivativeMarket()) {
            if (!reloadPending) {
                DealsumDVList dealsumDVList = (DealsumDVList) derivativeList.getTag();
                dealsumDVList.showLoading();
            }
            loadTab(1);
        } else {
            refreshEquityList();
            refreshDerivativeList();
            refreshAccountList();
        }

        reloadPending = false;
    }

    /**
     * The tags are copied before pendingSymbols is cleared, because callbacks on other threads
     * keep removing from the live set. The copy goes to the session's subscribeTopics on a pool
     * thread, and a ConnectedEvent is posted right away.
     */
    private void cancelPendingRequests() {
        final Set<String> symbols = new HashSet<>();
        symbols.addAll(pendingSymbols);
        pendingSymbols.clear();
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                eventBus.getSession().subscribeTopics(symbols);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        eventBus.getSession().post(new EventHolder.ConnectedEvent());
    }

    /**
     * Loads one equity account into pane 0. It cancels outstanding requests, posts
     * DisconnectedEvent, sends the deal summary request, and on success posts showEquity with the
     * parsed rows and header totals.
     */
    private void requestEquitySummary(final AccountEquityInfo account) {
        cancelPendingRequests();
        eventBus.getSession().post(new EventHolder.DisconnectedEvent());

        final WebRequest webRequest = StreamingRequestFactory.dealSummaryRequest(account);
        pendingSymbols.add(webRequest.tag);
        eventBus.getSession().sendAsync(webRequest, new okhttp3.Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                pendingSymbols.remove(webRequest.tag);
                // The loading overlay is hidden 200 ms after any outcome, success or failure.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshEquityList();
                    }
                }, 200);
                logger.info("Request fail at requestDealsumEquity", arg1.getMessage());
                if (!"Canceled".equals(arg1.getMessage())) {
                    eventBus.getSession().post(new ErrorEvent(getString(R.string.msg_connection_error_try_again)));
                }
                eventBus.getSession().post(new EventHolder.ConnectedEvent());
            }

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                pendingSymbols.remove(webRequest.tag);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshEquityList();
                    }
                }, 200);

                // Once the fragment is not resumed, the body is never read and no ConnectedEvent
                // is posted from this callback.
                if (!isFragmentResumed()) {
                    return;
                }

                final byte[] body = arg1.body().bytes();
                boolean isApiAccount = ApiFeatureChecker.isApiEnabled(account);

                // HTTP errors are reported as in summaryMode: the gateway error message for
                // API-enabled accounts, a fixed equity error for others. The pane keeps its old
                // rows.
                if (!arg1.isSuccessful()) {
                    if (isApiAccount) {
                        ApiGwErrorResponse apiGwErrResponse = ApiGwErrorResponse.parse(body);
                        eventBus.getSession().post(new ErrorEvent(apiGwErrResponse != null ? apiGwErrResponse.getMessage() : getString(R.string.msg_invalid_response)));
                    } else {
                        eventBus.getSession().post(new ErrorEvent(getString(R.string.msg_cannot_get_equity_info)));
                    }
                    return;
                }

                logger.info("Response DEALSUM_EQ {}", new String(body));
                List<StreamingResponse> repsonses = null;
                try {
                    String frontType = account.frontType;
                    // Parse errors are only printed. A null or empty result then takes the
                    // invalid-response branch below.
                    repsonses = StreamingResponse.parseResponses(ApiFeatureChecker.isApiEnabled(account), StreamingResponse.ResponseType.DealSummary, frontType, body);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (repsonses == null || repsonses.isEmpty()) {
                    eventBus.getSession().post(new ErrorEvent(getString(R.string.msg_invalid_response)));
                    eventBus.getSession().post(new EventHolder.ConnectedEvent());
                    return;
                }

                final List<PositionRow> items1 = new ArrayList<>();
                final PositionRow summaryRow = new PositionRow();

                for (StreamingResponse response : repsonses) {
                    // A failed response shows its own alert on the main thread and is skipped.
                    // Other responses are still used.
                    if (!response.success) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                AlertHelper.showErrorAlert(getActivity(), response.errorMessage, null, true);
                            }
                        });
                        continue;
                    }

                    if (StreamingResponse.ResponseType.DealSummary == response.type) {

                        for (DealSummaryItem item : response.dealSummaries) {
                            logger.info(item.toString());
                            // Rows that fail the "_TOTAL" check become position rows. The
                            // response's dealSummaryTotal feeds the header through summaryRow, and
                            // a later DealSummary response replaces an earlier one.
                            if (!"_TOTAL".endsWith(item.stock)) {
                                //+ normal value
                                PositionRow row = new PositionRow();
                                row.position = item;
                                items1.add(row);
                            }
                        }

                        summaryRow.selected = true;
                        summaryRow.summary = response.dealSummaryTotal;
                    }
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showEquity(items1, summaryRow);
                    }
                });
            }
        });
    }

    /**
     * Loads one derivative account into pane 1, showing only rows whose settlement date matches
     * the chosen date. The parameter hides the field of the same name. An empty value means the
     * first row's date is used.
     */
    private void requestDerivativeSummary(final AccountDerivativesInfo account, String selectedSettleDate) {
        cancelPendingRequests();
        eventBus.getSession().post(new EventHolder.DisconnectedEvent());

        final WebRequest webRequest = StreamingRequestFactory.derivativesDealSummaryRequest(account);
        pendingSymbols.add(webRequest.tag);
        eventBus.getSession().sendAsync(webRequest, new Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                pendingSymbols.remove(webRequest.tag);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshDerivativeList();
                    }
                }, 200);
                if (!"Canceled".equals(arg1.getMessage())) {
                    eventBus.getSession().post(new ErrorEvent(getString(R.string.msg_connection_error_try_again)));
                }
                eventBus.getSession().post(new EventHolder.ConnectedEvent());
            }

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                pendingSymbols.remove(webRequest.tag);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshDerivativeList();
                    }
                }, 200);

                if (!isFragmentResumed())
                    return;

                if (!arg1.isSuccessful()) {
                    eventBus.getSession().post(new ErrorEvent(getString(R.string.msg_cannot_get_deriv_info)));
                    return;
                }

                byte[] body = arg1.body().bytes();

                logger.info("Response DV {}", new String(body));
                // Unlike the equity path, parsing here is not wrapped in a try block and runs on
                // the callback thread.
                List<StreamingDvMessage> messages = StreamingDvMessage.parse(body);

                if (messages == null || messages.isEmpty()) {
                    eventBus.getSession().post(new ErrorEvent(getString(R.string.msg_invalid_response)));
                    eventBus.getSession().post(new EventHolder.ConnectedEvent());
                    return;
                }

                List<MessageValue> items1 = new ArrayList<>();

                for (StreamingDvMessage msg : messages) {
                    // Messages marked invalid are ignored. Only DealSummary messages fill the rows
                    // and settlementDates.
                    if (!msg.valid) {
                        continue;
                    }

                    if (StreamingDvMessage.MessageType.DealSummary == msg.type) {
                        // The date map is rebuilt from scratch for each deal summary message, so
                        // dates from an earlier account or request do not linger.
                        settlementDates.clear();
                        DealSumFragment.this.selectedSettlement = selectedSettleDate;
                        if (msg.dealItems != null) {
                            for (DealRecord row : msg.dealItems) {
                                // While no date has been chosen, the current row's date becomes
                                // the choice. The first row therefore decides which date's detail
                                // rows are kept.
                                if ("".equals(DealSumFragment.this.selectedSettlement)) {
                                    DealSumFragment.this.selectedSettlement = row.settlementDate;
                                }

                                // Total rows only register their settlement date in the map, keyed
                                // by date, so a later total for the same date replaces the earlier
                                // one. Detail rows are kept only when their date equals the chosen
                                // one.
                                if ("_TOTAL".endsWith(row.symbolCode)) {
                                    settlementDates.put(row.settlementDate, row);
                                } else {
                                    if (row.settlementDate != null &&
                                            row.settlementDate.equals(DealSumFragment.this.selectedSettlement)) {
                                        //+ normal value
                                        MessageValue valueRow = new MessageValue();
                                        valueRow.message = row;

                                        items1.add(valueRow);
                                    }
                                }
                            }
                        } else {
                            // A deal summary message with no rows shows its message as an error
                            // event, and the pane is cleared by showDerivatives with the empty
                            // list.
                            logger.warn("Response error message {}", msg.message);
                            eventBus.getSession().post(new ErrorEvent(msg.message));
                        }
                    }
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The picker icon on the date label appears only when the response held
                        // totals for two or more settlement dates, which is also when
                        // settleDateChooser will open.
                        if (settlementDates.keySet().size() > 1) {
                            settlementDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.std_button_picker_small, 0);
                        } else {
                            settlementDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }

                        showDerivatives(items1, selectedSettlement);
                        eventBus.getSession().post(new EventHolder.ConnectedEvent());
                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread for each finished summary part. Only the decrement that reaches
     * exactly 0 builds the list, so extra decrements that go below zero do not build it again.
     */
    final void onSummaryPartDone() {
        pendingRequests--;
        if (pendingRequests == 0) {
            buildAccountList();
        }
    }

    /**
     * Tapping the date label lists the dates from the last derivative response, in HashMap
     * iteration order. Choosing one reloads tab 1 for that date, and with one or no dates the tap
     * does nothing.
     */
    @OnClick(R.id.settlement_date)
    public void settleDateChooser() {
        int dateLength = settlementDates.keySet().size();
        if (dateLength <= 1) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final String[] settlements = new String[dateLength];
        // A one-element array is used as the counter, so each key can be written into the next
        // slot of the fixed-size array.
        final int[] position = {0};
        for (String settlenementDate : settlementDates.keySet()) {
            settlements[position[0]] = settlenementDate;
            position[0]++;
        }

        builder.setCancelable(true);
        // The only button, labelled cancel, just closes the dialog. Cancelable plus
        // cancel-on-touch-outside lets the user dismiss it without picking a date.
        builder.setPositiveButton(getString(R.string.cancel), null);
        builder.setTitle(getString(R.string.settlement_date));

        builder.setItems(settlements, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedSettleDate = settlements[which];
                switchTab(1, settlements[which]
                );
            }
        });
        builder.show().setCanceledOnTouchOutside(true);
    }

    /**
     * Replaces the adapter rows and, when the summary is marked selected, fills the settlement fee
     * and net paid/received header. An unselected summary leaves the header showing its old
     * values.
     */
    public final void showEquity(List<PositionRow> rows, PositionRow summary) {
        DealsumEQList dealsumEQList = (DealsumEQList) equityList.getTag();

        //position
        DealsumEQAdapter adapter = dealsumEQList.adapter;
        adapter.items.clear();
        adapter.items.addAll(rows);
        //header
        if (summary.selected) {
            double settlemenMon = summary.summary.settlementFee;
            dealsumEQList.settlementFee.setText(DealsumEQList.signPrefix(settlemenMon) + PositionRow.twoDecimalFormat.format(settlemenMon));

            double netPayment = summary.summary.netPaidReceived;

            String colordRep;

            // The net amount picks the theme colour key by sign: 0 gives unchange, a positive
            // value such as 150.0 gives gainer, and -12.5 gives loser. The text is the sign prefix
            // plus the two-decimal formatted value.
            if (netPayment == 0) {
                colordRep = ThemeManager.ComponentColorKey.unchange.toString();
            } else if (netPayment > 0.0) {
                colordRep = ThemeManager.ComponentColorKey.gainer.toString();
            } else {
                colordRep = ThemeManager.ComponentColorKey.loser.toString();
            }

            ColorUtil.setTextColor(dealsumEQList.netPaidReceived, colordRep);

            dealsumEQList.netPaidReceived.setText(DealsumEQList.signPrefix(netPayment) + PositionRow.twoDecimalFormat.format(netPayment));
        }
        dealsumEQList.adapter.notifyDataSetChanged();

        equityListView.completeRefresh();
        refreshEquityList();
    }

    /**
     * Shows the chosen settlement date on the label, replaces the adapter rows and writes the
     * summed whTax of the shown rows into the footer.
     */
    public final void showDerivatives(List<MessageValue> rows, String selectedSettlement) {
        settlementDate.setText(selectedSettlement);

        DealsumDVList dealsumDVList = (DealsumDVList) derivativeList.getTag();
        DealsumDVAdapter adapter = dealsumDVList.adapter;
        adapter.items.clear();
        adapter.items.addAll(rows);
        double sum = 0d;
        // For example, rows with whTax 1.25 and 2.5 give a footer of 3.75. With no rows the footer
        // shows the formatted 0.
        for (MessageValue item : rows) {
            sum += item.message.whTax;
        }
        TextView sumAmount = ((TextView) dealsumDVList.footerView.findViewById(R.id.total_dv));
        sumAmount.setText(MessageValue.twoDecimalFormat.format(sum));
        adapter.notifyDataSetChanged();

        derivativeListView.completeRefresh();
        refreshDerivativeList();
    }

    /**
     * Bound to the back label and used by the pull-to-refresh listener outside summary mode. It
     * reloads the last detail tab with the last picked settlement date.
     */
    @OnClick(R.id.back_label)
    public final void mainMode() {
        loadTab(currentTab);
    }


    private void loadTab(int tab) {
        switchTab(tab, selectedSettleDate);
    }

    /**
     * Runs only once after an account row tap arms pendingRefresh. It redraws the current pane
     * from the empty static caches and shows its loading overlay, so the previous account's rows
     * vanish before the new request.
     */
    private void applyPendingRefresh() {
        if (!pendingRefresh) {
            return;
        }

        pendingRefresh = false;
        if (currentTab == 1) {
            showDerivatives(derivativeItems, "");
            DealsumDVList dealsumDVList = (DealsumDVList) derivativeList.getTag();
            dealsumDVList.showLoading();
        } else if (currentTab == 0) {
            showEquity(equityItems, equitySummary);
            DealsumEQList dealsumEQList = (DealsumEQList) equityList.getTag();
            dealsumEQList.showLoading();
        }
    }

    /**
     * applyPendingRefresh runs before currentTab is updated, so it clears the pane that was
     * showing before the switch. An empty selectedSymbol gives a null account, which the load
     * methods replace with the first account of that market.
     */
    public final void switchTab(int tab, String selectedSettleDate) {
        summaryShown = false;
        applyPendingRefresh();
        currentTab = tab;
        summaryLabel.setVisibility(View.VISIBLE);
        backLabel.setVisibility(View.INVISIBLE);
        if (tab == 1) {
            AccountDerivativesInfo account;
            account = selectedSymbol.equals("") ? noDerivativeOrder : portfolioManager.findDerivativeAccount
                    (selectedSymbol);
            loadDerivativeTab(account, selectedSettleDate);
        } else if (tab == 0) {
            AccountEquityInfo account;
            account = selectedSymbol.equals("") ? noEquityOrder : portfolioManager.findMarket(selectedSymbol);
            loadEquityTab(account);
        }
    }

    private void loadEquityTab(AccountEquityInfo account) {
        flipper.setDisplayedChild(0);
        // With an empty default account number no request is sent. The spinner is just closed
        // after 200 ms.
        if (portfolioManager.getDefaultAccountKey().accountNo.equals("")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    equityListView.completeRefresh();
                }
            }, 200);
            return;
        }
        // When selectedSymbol found no account, the first equity account is used. If there is
        // none, nothing is requested and the pane stays as it is.
        if (account == null && portfolioManager.marketEntries.size() != 0) {
            account = portfolioManager.marketEntries.get(0);
        }
        if (account == null)
            return;

        requestEquitySummary(account);
    }

    private void loadDerivativeTab(AccountDerivativesInfo account, String selectedSettleDate) {
        flipper.setDisplayedChild(1);

        if (portfolioManager.getDefaultAccountKey().accountNo.equals("")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    derivativeListView.completeRefresh();
                }
            }, 200);
            return;
        }

        // Same fallback as the equity tab: the first derivative account when no account was found,
        // and no request when the list is empty.
        if (account == null && portfolioManager.accountEntries.size() != 0) {
            account = portfolioManager.accountEntries.get(0);
        }
        if (account == null)
            return;

        requestDerivativeSummary(account, selectedSettleDate);
    }

    /**
     * Builds the summary list in order: the equity header row, each equity account total, an
     * equity grand total whose net paid/received is sumDealValues over those totals, the
     * derivative header row, each derivative total, and an empty derivative total row. Each
     * group's totals and its final row appear only when the group has entries.
     */
    private void buildAccountList() {
        List<DealSumValue> items = new ArrayList<>();
        items.add(DealSumValue.subtotalRow);
        if (equityTotals.size() > 0) {
            items.addAll(equityTotals);
            DealSumValue subtotal = new DealSumValue();
            DealSummaryTotal summary = new DealSummaryTotal();
            summary.accountNo = "_TOTAL";
            summary.netPaidReceived = DealSumValue.sumDealValues(equityTotals);
            subtotal.total = true;
            subtotal.isSubtotal = true;
            subtotal.dealSummary = summary;
            items.add(subtotal);
        }
        items.add(DealSumValue.totalRow);
        if (derivativeTotals.size() > 0) {
            items.addAll(derivativeTotals);
            DealSumValue sumTotal = new DealSumValue();
            DvDealSummary summary = new DvDealSummary();
            summary.symbol = "_TOTAL";
            sumTotal.total = true;
            sumTotal.isTotal = true;
            sumTotal.dealSummary = summary;
            items.add(sumTotal);
        }

        final DealsumACSumList dealsumACSumList = (DealsumACSumList) accountList.getTag();
        dealsumACSumList.updateAccounts(items);
        // The click listener is replaced on every rebuild. pendingRefresh is armed before the
        // header check, so even a tap on a header or grand-total row marks the next switchTab to
        // blank its pane.
        dealsumACSumList.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DealSumValue item = dealsumACSumList.adapter.rowAt(position);
                pendingRefresh = true;
                if (item.header || item.total) {
                    return;
                }


                // Equity subtotal rows send the account label with "E" and derivative total rows
                // with "D" through RequestSender.
                selectedSymbol = item.dealSummary.getLabel();
                if (item.isSubtotal) {
                    RequestSender.sendRequest(selectedSymbol, "E");

                } else if (item.isTotal) {
                    // label is "<account> (<settlement date>)"
                    if (selectedSymbol.contains(" ")) {
                        // The label is split on spaces: the first part becomes the account number
                        // and the second, with its parentheses removed, becomes
                        // selectedSettleDate. Any further parts are ignored. The picker icon is
                        // cleared until the next derivative response sets it again.
                        String[] params = selectedSymbol.split(" ");
                        selectedSymbol = params[0].trim();
                        selectedSettleDate = params[1].replace("(", "").replace(")", "").trim();
                        settlementDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    RequestSender.sendRequest(selectedSymbol, "D");
                }
            }
        });

        // With the list built, the overlay and spinner are closed, and any tags still pending are
        // cancelled before ConnectedEvent ends the round.
        refreshAccountList();
        accountListView.completeRefresh();
        cancelPendingRequests();
        eventBus.getSession().post(new EventHolder.ConnectedEvent());
    }

    /**
     * Hides the equity loading overlay. Any exception is swallowed, so a call from a delayed
     * runnable after the view is torn down has no effect.
     */
    private void refreshEquityList() {
        try {
            ((DealsumEQList) equityList.getTag()).hideLoading();
        } catch (Exception e) {

        }
    }

    private void refreshDerivativeList() {
        try {
            ((DealsumDVList) derivativeList.getTag()).hideLoading();
        } catch (Exception e) {

        }
    }

    /**
     * Same as the other refresh helpers, for the account summary pane. The summary callbacks call
     * it after each answer.
     */
    final void refreshAccountList() {
        try {
            ((DealsumACSumList) accountList.getTag()).hideLoading();
        } catch (Exception e) {

        }
    }

    /**
     * Reloads for the current default account after a logout event.
     */
    public void onEventMainThread(LogoutEvent logoutEvent) {
        refreshData();
    }

    /**
     * Registers as observer, arms reloadPending so refreshData skips the loading overlay, posts
     * ShutdownEvent, then reloads. The elapsed time is logged.
     */
    @Override
    public final void resumeFragment() {
        long startTime = System.currentTimeMillis();

        super.resumeFragment();
        eventBus.addObserver(this);
        reloadPending = true;
        eventBus.getSession().post(new ShutdownEvent());
        refreshData();
        logger.info("DealsumFragment doResumeFragment time: " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Cancels outstanding requests before unregistering, so answers that still arrive find
     * isFragmentResumed false and stop early.
     */
    @Override
    public final void leaveFragment() {
        long startTime = System.currentTimeMillis();

        super.leaveFragment();

        cancelPendingRequests();
        eventBus.removeObserver(this);
        logger.info("DealsumFragment doLeaveFragment time: " + (System.currentTimeMillis() - startTime));
    }

    @Override
    public final String getScreenName() {
        return "PORTFOLIO_DEAL_SUMMARY";
    }

    @Override
    public final String getEventName() {
        return "PORTFOLIO-DEALSUM";
    }

    /**
     * Returns true unconditionally.
     */
    @Override
    public final boolean shouldProvideParams() {
        return true;
    }
}
