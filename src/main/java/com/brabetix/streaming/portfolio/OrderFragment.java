/*
 * Lists the default account's open orders in one of two lists, equity or derivative, chosen from
 * that account's market. It loads the full list over HTTP, subscribes to the "portfolio.order"
 * push topic and merges pushed status messages into rows by order number. One tap selects a row
 * for the detail button. Multi mode ticks rows for a batch cancel that needs a saved or typed PIN.
 * Cancel and change requests show a processing dialog, send asynchronously, hop back to the main
 * looper and reload the list. resumeFragment must run before pushes are handled and leaveFragment
 * undoes it, while equityMode, multiMode and selectedPosition steer every shared handler.
 */
package com.brabetix.streaming.portfolio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.EquityOrderStatus;
import com.brabetix.r2d2.message.LogonResponse;
import com.brabetix.r2d2.message.StockInfo;
import com.brabetix.r2d2.message.StreamingDvMessage;
import com.brabetix.r2d2.message.StreamingResponse;
import com.brabetix.r2d2.message.SymbolInfo;
import com.brabetix.r2d2.message.OrderStatusMessage;
import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.r2d2.message.api.CancelMultiOrderResponse;
import com.brabetix.r2d2.message.api.CancelMultiOrderResult;
import com.brabetix.r2d2.request.SymbolBoardRequest;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.analytics.SenseTracker;
import com.brabetix.streaming.account.AccountDerivativesInfo;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.enumerator.ExtendedPriceType;
import com.brabetix.streaming.enumerator.PriceType;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.event.FakeOrderPushDerivEvent;
import com.brabetix.streaming.event.FakeOrderPushEvent;
import com.brabetix.streaming.event.LogoutEvent;
import com.brabetix.streaming.event.ShutdownEvent;
import com.brabetix.streaming.popupactivity.AddOnWebViewActivity;
import com.brabetix.streaming.popupactivity.PopupBuySellActivity;
import com.brabetix.streaming.portfolio.holder.OrderDVList;
import com.brabetix.streaming.portfolio.holder.OrderEQList;
import com.brabetix.streaming.portfolio.value.CheckPINDialogFragment;
import com.brabetix.streaming.portfolio.value.DialogCallbacks;
import com.brabetix.streaming.portfolio.value.OrderCallbacks;
import com.brabetix.streaming.request.value.ChangeOrderRequest;
import com.brabetix.streaming.request.value.PlaceOrderDerivRequest;
import com.brabetix.streaming.request.value.PlaceOrderRequest;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.ApiRequest;
import com.brabetix.streaming.util.ColorUtil;
import com.brabetix.streaming.util.HttpStatusUtil;
import com.brabetix.streaming.util.JsonUtils;
import com.brabetix.streaming.util.ServerTimeSync;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.view.StreamingSubTabFragment;
import com.brabetix.streaming.view.listview.RefreshListView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being a sub-tab screen, the fragment takes part in four callback roles. It is a topic
 * and observer registered with the API client while visible. It receives PINs from
 * CheckPINDialogFragment. It confirms cancels and changes raised by the dialog and order callback
 * holders, which onCreateView points at this instance.
 */
public class OrderFragment extends StreamingSubTabFragment implements Topic, Observer,
        CheckPINDialogFragment.PinListener, DialogCallbacks.BoCallbacks, DialogCallbacks.BwCallbacks,
        OrderCallbacks.BoOrderListener, OrderCallbacks.BwOrderListener {

    private static Logger LOG = LoggerFactory.getLogger(OrderFragment.class);
    /**
     * Child 0 holds the equity list and child 1 the derivative list. resumeFragment and
     * refreshOrders switch between them together with equityMode.
     */
    @BindView(R.id.flipper_dealsum)
    ViewFlipper flipper;
    /**
     * Toggles multi mode. Its label reads "Back" while multi mode is on and "Cancel Order"
     * otherwise.
     */
    @BindView(R.id.pf_order_tv_multicancel)
    TextView multicancel;
    /**
     * Shared action button with two roles. In single mode it opens the detail page for
     * selectedPosition. In multi mode it submits the cancel for all ticked rows. It is also handed
     * to both list helpers as their submitText.
     */
    @BindView(R.id.pf_order_tv_dealdata)
    TextView dealData;
    @BindView(R.id.order_eq_header)
    LinearLayout equityHeader;
    /**
     * Container whose tag holds the OrderEQList helper. Every handler reaches the equity rows
     * through equityList.getTag() and a cast, so that tag must be set in onCreateView before any
     * handler runs.
     */
    @BindView(R.id.eq_list)
    View equityList;
    @BindView(R.id.order_dv_header)
    LinearLayout derivHeader;
    /**
     * Container whose tag holds the OrderDVList helper, reached the same way as the equity one.
     */
    @BindView(R.id.dv_list)
    View derivativeList;
    /**
     * Fixed texts shared by the cancel paths: the title and message of the processing dialog, and
     * the fallback error shown when a request fails or a reply cannot be read.
     */
    private final String cancelOrderTitle = "Cancel Order";
    private final String processingText = "Processing...";
    private final String connectionErrorText = "Cannot connect to server";
    private final String viewDealText = "View Deal";
    /**
     * Shared client singleton. The fragment subscribes and observes it in resumeFragment and
     * detaches in leaveFragment, and its session carries every request, topic subscription and
     * ErrorEvent post.
     */
    ClientApi apiClient = ApiClient.instance;
    View rootView;
    /**
     * True from resumeFragment until leaveFragment. Only the logout handler checks it, so a logout
     * while the tab is hidden does not trigger a reload.
     */
    boolean registered;
    /**
     * True while rows are ticked for a batch cancel. It is written only through setMultiMode,
     * which also tells the active list helper.
     */
    boolean multiMode;
    /**
     * Picks which list every shared handler reads: true for equity, false for derivative. It is
     * set from the default account's market in resumeFragment and refreshOrders, and stays at its
     * last value if the account is neither.
     */
    boolean equityMode;
    /**
     * Position of the last tapped row as the list click reported it, or -1 for none.
     * resumeFragment resets it and setSelectedPosition ignores negative values.
     */
    int selectedPosition;
    /**
     * Tags of requests in flight. Each tag is added before sending and removed first thing in both
     * the failure and the response callback.
     */
    Set<String> pendingRequests = new HashSet();
    private RefreshListView equityListView;
    private RefreshListView derivListView;
    /**
     * Both pull-to-refresh views, derivative first, so one loop can install the same refresh
     * listener on each.
     */
    private ArrayList<RefreshListView> refreshListViews = new ArrayList();
    /**
     * Host activity cast in onCreateView. It is the context for every AlertDialog and supplies the
     * fragment manager for the PIN dialog.
     */
    MainActivity mainActivity;

    public OrderFragment() {
    }

    /**
     * Stores the two tab indices in the argument bundle under "tabIndex" and "subtabIndex", so
     * they survive when the framework recreates the fragment from its arguments.
     */
    public static OrderFragment newInstance(int tabIndex, int subTabIndex) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subTabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle bundle) {
        // ButterKnife must bind before anything below touches a @BindView field. Otherwise
        // equityList, dealData and the rest would still be null.
        rootView = inflater.inflate(R.layout.pf_order, container, false);
        ButterKnife.bind(this, rootView);
        // The helper wraps the equity container and is stored as that view's tag. This is how the
        // rest of the class finds it.
        final OrderEQList eqList = new OrderEQList(equityList);
        eqList.submitText = dealData;
        equityList.setTag(eqList);
        // Toggles the tapped row and redraws two rows: the tapped one and the one at the old
        // selectedPosition, so the previous highlight clears. selectedPosition is overwritten only
        // afterwards. Swapping the order would redraw the new row twice and leave the old one
        // highlighted.
        AdapterView.OnItemClickListener eqClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View currentView, int position, long id) {
                eqList.adapter.toggleSelection(position);
                eqList.refreshItemView(position);
                eqList.refreshItemView(selectedPosition);
                setSelectedPosition(position);
            }
        };
        // Opens the buy/sell popup for the symbol of the row at position minus one and records
        // that symbol as the last one used. Returning true consumes the long press, so no tap is
        // delivered after it.
        AdapterView.OnItemLongClickListener eqLongClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> adapterView, View currentView, int position, long id) {
                openBuySell(eqList.adapter.rowAt(position - 1).symbol);
                // Runs even when openBuySell returned false, for example when the symbol is not in
                // the catalog.
                RecentSymbols.getInstance().setLastSymbol(eqList.adapter.rowAt(position - 1).symbol, false);
                return true;
            }
        };
        eqList.setOnItemClickListener(eqClickListener);
        eqList.listView.setOnItemLongClickListener(eqLongClickListener);
        // Derivative mirror of the equity wiring. Its long press uses the row's market field as
        // the symbol.
        final OrderDVList dvList = new OrderDVList(derivativeList);
        dvList.submitText = dealData;
        derivativeList.setTag(dvList);
        AdapterView.OnItemClickListener dvClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View currentView, int position, long id) {
                dvList.adapter.toggleSelection(position);
                dvList.refreshItemView(position);
                dvList.refreshItemView(selectedPosition);
                setSelectedPosition(position);
            }
        };
        AdapterView.OnItemLongClickListener dvLongClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> adapterView, View currentView, int position, long id) {
                openBuySell(dvList.adapter.rowAt(position - 1).market);
                RecentSymbols.getInstance().setLastSymbol(dvList.adapter.rowAt(position - 1).market, false);
                return true;
            }
        };
        dvList.setOnItemClickListener(dvClickListener);
        dvList.listView.setOnItemLongClickListener(dvLongClickListener);
        // Both containers hold a RefreshListView with the same id, so each lookup is scoped to its
        // own container.
        derivListView = (RefreshListView) derivativeList.findViewById(R.id.listView);
        refreshListViews.add(derivListView);
        equityListView = (RefreshListView) equityList.findViewById(R.id.listView);
        refreshListViews.add(equityListView);

        // A pull on either list disables that list view and reloads the account's orders. The
        // fetch handlers end the pull animation through completeRefresh on both success and
        // failure.
        for (final RefreshListView listView : refreshListViews) {
            listView.setRefreshListener(new RefreshListView.RefreshListener() {
                @Override
                public void onRefresh(RefreshListView listRefresh) {
                    listView.setEnabled(false);
                    refreshOrders();
                }
            });
        }
        // Assumes the host activity is a MainActivity. Any other host fails here with a
        // ClassCastException.
        mainActivity = (MainActivity) this.getActivity();
        selectedPosition = -1;
        // In multi mode it counts the ticked rows in the active list and does nothing when there
        // are none. With a saved PIN it cancels at once; otherwise it opens the PIN dialog, whose
        // onPinEntered leads to cancelSelectedOrders. In single mode it opens the web detail page
        // for the selected row.
        dealData.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (multiMode) {
                    int selectedRows = 0;
                    if (equityMode) {
                        selectedRows = ((OrderEQList) equityList.getTag()).getSelectedCount();
                    } else {
                        selectedRows = ((OrderDVList) derivativeList.getTag()).getSelectedCount();
                    }
                    if (selectedRows > 0) {
                        SettingManager settingManager = UserSession.getInstance().settingManager;
                        // With savePin on, the stored option's name is passed as the PIN, so no
                        // dialog appears.
                        if (settingManager.savePin) {
                            cancelSelectedOrders(settingManager.savePinOption.name);
                        } else {
                            DialogFragment checkPINDialogFragment = new CheckPINDialogFragment();
                            ((CheckPINDialogFragment) checkPINDialogFragment).setListener(OrderFragment.this);
                            checkPINDialogFragment.show(mainActivity.getFragmentManager(), "CheckPINDialogFragment");
                        }
                    }
                } else {
                    final UserSession session = UserSession.getInstance();
                    // With no row selected (-1) the tap does nothing. The bounds checks below also
                    // skip a position left over after the list shrank.
                    if (selectedPosition >= 0) {
                        if (equityMode) {
                            AccountEquityInfo currentAccount = session.findMarket(session.getDefaultAccountKey().accountNo);
                            OrderEQList tab = (OrderEQList) equityList.getTag();
                            if (selectedPosition < tab.adapter.getCount()) {
                                OrderStatusMessage order = tab.getOrder(selectedPosition);
                                String orderNo = order.orderNo;
                                String orderNoFis = order.orderNoFis;
                                String tradeDate = order.tradeDate;
                                // Equity detail is keyed by the order number, the orderNoFis
                                // number and the trade date of the selected row, together with the
                                // default account number.
                                WebRequest detailRequest = StreamingRequestFactory.orderDetailEquityRequest(currentAccount.accountNo, orderNo, orderNoFis, tradeDate);
                                Intent intent = new Intent(getActivity(), AddOnWebViewActivity.class);
                                // The intent carries an analytics event for the detail screen plus
                                // the URL that AddOnWebViewActivity loads.
                                intent.putExtra("EXTRA_SENSE_ANALYTICS_LOG", new SenseTracker.SimpleSenseEvent("PORTFOLIO-ORDER_DETAIL", null, getProperties()));
                                intent.putExtra("detailPageURL", detailRequest.toUrl());
                                getActivity().startActivity(intent);
                            }
                        } else {
                            AccountDerivativesInfo currentAccount = session.findDerivativeAccount(session.getDefaultAccountKey().accountNo);
                            OrderDVList tab = (OrderDVList) derivativeList.getTag();
                            if (selectedPosition < tab.adapter.getCount()) {
                                StockInfo order = tab.getOrder(selectedPosition);
                                // Derivative rows keep their order number in extraTwo, the second
                                // reference in extraThree and the order date in extraOne. The same
                                // slots feed the cancel and change requests.
                                String orderNo = order.extraTwo;
                                String orderNoFis = order.extraThree;
                                String orderDate = order.extraOne;
                                WebRequest detailRequest = StreamingRequestFactory.orderDetailDerivativeRequest(currentAccount.accountNo, orderNo, orderNoFis, orderDate);
                                Intent intent = new Intent(getActivity(), AddOnWebViewActivity.class);
                                intent.putExtra("EXTRA_SENSE_ANALYTICS_LOG", new SenseTracker.SimpleSenseEvent("PORTFOLIO-ORDER_DETAIL", null, getProperties()));
                                intent.putExtra("detailPageURL", detailRequest.toUrl());
                                getActivity().startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        // Flips multi mode and clears ticks (resetSelected is true). Entering it shows the tick
        // count on the button. Leaving it restores the labels and colours the button enabled only
        // if the selected row qualifies. An equity row qualifies when matched > 0 and a derivative
        // row when boardLot > 0. For example, a selected equity row with matched 0 greys the
        // button.
        multicancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                setMultiMode(!multiMode, true);
                if (multiMode) {
                    multicancel.setText("Back");
                    int selectedRows = 0;
                    if (equityMode) {
                        selectedRows = ((OrderEQList) equityList.getTag()).getSelectedCount();
                    } else {
                        selectedRows = ((OrderDVList) derivativeList.getTag()).getSelectedCount();
                    }
                    if (selectedRows <= 0) {
                        dealData.setText("");
                    } else {
                        // With 3 ticked rows this reads "Submit to cancel 3 order". With none, the
                        // button text is cleared.
                        dealData.setText("Submit to cancel " + selectedRows + " order");
                    }
                    ColorUtil.setTextColor(dealData, ThemeManager.ThemeColorKey.buttonText.toString());
                } else {
                    multicancel.setText("Cancel Order");
                    dealData.setText("View Detail");
                    boolean hasSelectedItem = false;
                    if (selectedPosition >= 0) {
                        if (equityMode) {
                            OrderEQList tab = (OrderEQList) equityList.getTag();
                            if (selectedPosition >= tab.adapter.getCount()) {
                                // A selected position past the end of the list returns early,
                                // leaving the colour as it was.
                                return;
                            }
                            OrderStatusMessage order = tab.getOrder(selectedPosition);
                            if (order.matched > 0) {
                                hasSelectedItem = true;
                            }
                        } else {
                            OrderDVList tab = (OrderDVList) derivativeList.getTag();
                            if (selectedPosition >= tab.adapter.getCount()) {
                                return;
                            }
                            StockInfo order = tab.getOrder(selectedPosition);
                            if (order.boardLot > 0) {
                                hasSelectedItem = true;
                            }
                        }
                        if (hasSelectedItem) {
                            ColorUtil.setTextColor(dealData, ThemeManager.ThemeColorKey.buttonText.toString());
                        } else {
                            ColorUtil.setTextColor(dealData, ThemeManager.ThemeColorKey.buttonTextDisable.toString());
                        }
                    } else {
                        ColorUtil.setTextColor(dealData, ThemeManager.ThemeColorKey.buttonTextDisable.toString());
                    }
                }
            }
        });
        // The callback holders are static, so the fragment whose onCreateView ran last receives
        // every later dialog confirmation and warning-confirm resend.
        DialogCallbacks.bwCallbacks = this;
        DialogCallbacks.boCallbacks = this;
        OrderCallbacks.bwListener = this;
        OrderCallbacks.boListener = this;
        return this.rootView;
    }

    /**
     * Attaches to the client, then picks the list from the default account's market and subscribes
     * the push topic for it. It shows the loading state only when that list is empty, so existing
     * rows stay visible during the reload, and then fetches the full list. With no default
     * account, or an empty account number, no list is loaded. The selection is cleared either way.
     */
    @Override
    public final void resumeFragment() {
        super.resumeFragment();
        registered = true;
        apiClient.subscribe(this);
        apiClient.addObserver(this);
        // A ShutdownEvent is posted on the session every time the tab resumes, before the order
        // loads start.
        apiClient.getSession().post(new ShutdownEvent());
        UserSession session = UserSession.getInstance();
        AccountInfo accountInfo = session.getDefaultAccountKey();
        if (accountInfo != null && accountInfo.accountNo != null && accountInfo.accountNo.length() > 0) {
            if (accountInfo.isEquityMarket()) {
                // findMarket may return null here. showEquityOrders then only ends the refresh
                // animation and loads nothing.
                AccountEquityInfo account = session.findMarket(accountInfo.accountNo);
                equityMode = true;
                flipper.setDisplayedChild(0);
                sendOrderRequest(accountInfo.accountNo, "E");
                OrderEQList tab = (OrderEQList) equityList.getTag();
                if (tab.adapter.getCount() <= 0) {
                    tab.showLoading();
                }
                showEquityOrders(account);
            } else if (accountInfo.isDerivativeMarket()) {
                AccountDerivativesInfo account = session.findDerivativeAccount(accountInfo.accountNo);
                equityMode = false;
                flipper.setDisplayedChild(1);
                sendOrderRequest(accountInfo.accountNo, "D");
                OrderDVList tab = (OrderDVList) derivativeList.getTag();
                if (tab.adapter.getCount() <= 0) {
                    tab.showLoading();
                }
                showDerivOrders(account);
            }
        }
        selectedPosition = -1;
    }

    /**
     * Leaves multi mode with ticks cleared and restores the button labels and the greyed colour.
     * It then re-subscribes the order topic with levels that depend on the current mode. Only
     * after that does it detach from the client and clear registered.
     */
    @Override
    public final void leaveFragment() {
        super.leaveFragment();
        setMultiMode(false, true);
        multicancel.setText("Cancel Order");
        dealData.setText("View Detail");
        ColorUtil.setTextColor(dealData, ThemeManager.ThemeColorKey.buttonTextDisable.toString());
        if (equityMode) {
            apiClient.getSession().subscribeTopicWithLevel("portfolio.order", (byte) 6);
            apiClient.getSession().subscribeTopicWithLevel("portfolio.order", (byte) 35);
        } else {
            apiClient.getSession().subscribeTopicWithLevel("portfolio.order", (byte) 24);
        }
        apiClient.unsubscribe(this);
        apiClient.removeObserver(this);
        registered = false;
    }

    /**
     * Shows the equity header and fetches the full order list for the account. A null account just
     * ends the refresh animation. OkHttp calls back on a background thread, so the response body
     * is read there and all list and view work is posted to the main looper.
     */
    private void showEquityOrders(final AccountEquityInfo account) {
        equityHeader.setVisibility(View.VISIBLE);
        derivHeader.setVisibility(View.GONE);
        if (account == null) {
            equityListView.completeRefresh();
            return;
        }
        final OrderEQList tab = (OrderEQList) equityList.getTag();
        final WebRequest request = StreamingRequestFactory.orderListRequest(account);
        pendingRequests.add(request.tag);
        apiClient.getSession().sendAsync(request, new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                // The tag is removed before the UI work is posted, so pendingRequests no longer
                // lists the call even if the posted runnable never runs.
                pendingRequests.remove(request.tag);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        tab.hideLoading();
                        tab.adapter.notifyDataSetChanged();
                        equityListView.completeRefresh();
                        apiClient.getSession().post(new ErrorEvent(OrderFragment.this.getString(R.string.msg_connection_error_try_again)));
                    }
                });
            }

            // With the API gateway enabled, it tries to parse the body as a gateway error and
            // shows its message, or "invalid response" if parsing yields null. Otherwise it shows
            // a fixed "cannot get equity info" message. In every case the loading state and the
            // refresh animation end first.
            private void handleEquityError(OrderEQList tab, boolean isApiEnabled, byte[] resultBody) {
                tab.hideLoading();
                tab.adapter.notifyDataSetChanged();
                equityListView.completeRefresh();
                if (isApiEnabled) {
                    ApiGwErrorResponse errorResponse = ApiGwErrorResponse.parse(resultBody);
                    apiClient.getSession().post(new ErrorEvent(errorResponse != null ? errorResponse.getMessage() : getString(R.string.msg_invalid_response)));
                } else {
                    apiClient.getSession().post(new ErrorEvent(getString(R.string.msg_cannot_get_equity_info)));
                }
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                pendingRequests.remove(request.tag);
                // The body is read here, once, because an OkHttp body can be consumed only a
                // single time and the main-thread runnable only gets the bytes.
                final byte[] resultBody = response.body().bytes();
                // Decides both the parse format below and which error path handleEquityError
                // takes.
                final boolean isApiEnabled = ApiFeatureChecker.isApiEnabled(account);
                if (response.isSuccessful()) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                String errorMessage = "";
                                // Every message's error text is joined with no separator, so "A"
                                // and "B" become "AB". Each successful OrderStatus message calls
                                // setOrders, so the last one replaces the rows set by earlier
                                // ones.
                                List<StreamingResponse> messages = StreamingResponse.parseResponses(isApiEnabled, StreamingResponse.ResponseType.OrderStatus, account.frontType, resultBody);
                                for (StreamingResponse message : messages) {
                                    if (message.errorMessage != null && message.errorMessage.length() > 0) {
                                        errorMessage += message.errorMessage;
                                    }
                                    if (message.success) {
                                        if (StreamingResponse.ResponseType.OrderStatus == message.type) {
                                            ArrayList<OrderStatusMessage> orders = new ArrayList<>();
                                            for (OrderStatusMessage order : message.orderStatuses) {
                                                // Rows whose symbol is a trailing part of the
                                                // literal "_TOTAL", such as "_TOTAL" itself, are
                                                // left out of the list.
                                                if (!"_TOTAL".endsWith(order.symbol)) {
                                                    orders.add(order);
                                                }
                                            }
                                            ((OrderEQList) equityList.getTag()).setOrders(orders);
                                        }
                                    }
                                }
                                if (errorMessage.length() > 0) {
                                    apiClient.getSession().post(new ErrorEvent(errorMessage));
                                }
                            } catch (Exception exception) {
                                // Any failure while parsing or applying the reply posts the
                                // generic equity error. The steps after the catch still run, so
                                // the loading state always ends.
                                exception.printStackTrace();
                                apiClient.getSession().post(new ErrorEvent(getString(R.string.msg_cannot_get_equity_info)));
                            }
                            tab.hideLoading();
                            tab.adapter.notifyDataSetChanged();
                            equityListView.completeRefresh();
                        }
                    });
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            handleEquityError(tab, isApiEnabled, resultBody);
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the derivative header and fetches the derivative orders with a form request. Its URL
     * is the https prefix, the selected server name and the path from the after-login message. A
     * null account only ends the refresh animation. Only a successful reply's body is read.
     * Failures and error statuses post the "cannot get deriv info" or connection message and end
     * loading on the main looper.
     */
    private void showDerivOrders(final AccountDerivativesInfo account) {
        equityHeader.setVisibility(View.GONE);
        derivHeader.setVisibility(View.VISIBLE);
        if (account == null) {
            derivListView.completeRefresh();
            return;
        }
        final OrderDVList tab = (OrderDVList) derivativeList.getTag();
        UserSession session = UserSession.getInstance();
        final WebRequest request = new ApiRequest();
        request.url = getString(R.string.url_https) + UserSession.getInstance().marketSelection.serverName + session.afterLoginMessage.getFvOrderDataDerivativesURL();
        request.formParams.put("Service", "OrderInfo");
        request.formParams.put("OrderMode", "OrderInfo");
        request.formParams.put("accountNo", account.accountNo);
        request.formParams.put("NewMode", "Pull");
        pendingRequests.add(request.tag);
        apiClient.getSession().sendAsync(request, new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                pendingRequests.remove(request.tag);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        apiClient.getSession().post(new ErrorEvent(getString(R.string.msg_connection_error_try_again)));
                        tab.hideLoading();
                        tab.adapter.notifyDataSetChanged();
                        derivListView.completeRefresh();
                    }
                });
            }

            @Override
            public final void onResponse(Call call, Response response) throws IOException {
                pendingRequests.remove(request.tag);
                if (response.isSuccessful()) {
                    final byte[] bytes = response.body().bytes();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                String errorMessage = "";
                                // A null parse result posts the error and ends loading here. The
                                // shared steps after the try run too, so loading ends twice on
                                // that path.
                                List<StreamingDvMessage> messages = StreamingDvMessage.parse(bytes);
                                if (messages == null) {
                                    apiClient.getSession().post(new ErrorEvent(getString(R.string.msg_cannot_get_deriv_info)));
                                    tab.hideLoading();
                                    tab.adapter.notifyDataSetChanged();
                                    derivListView.completeRefresh();
                                } else {
                                    // Message texts are joined as in the equity path. Each valid
                                    // OrderInfo message replaces the rows, skipping markets that
                                    // are a trailing part of "_TOTAL".
                                    for (StreamingDvMessage message : messages) {
                                        if (message.message != null && message.message.length() > 0) {
                                            errorMessage += message.message;
                                        }
                                        if (message.valid) {
                                            if (StreamingDvMessage.MessageType.OrderInfo == message.type) {
                                                ArrayList<StockInfo> orders = new ArrayList<>();
                                                for (StockInfo order : message.orderInfos) {
                                                    if (!"_TOTAL".endsWith(order.market)) {
                                                        orders.add(order);
                                                    }
                                                }
                                                ((OrderDVList) derivativeList.getTag()).setOrders(orders);
                                            }
                                        }
                                    }
                                    if (errorMessage.length() > 0) {
                                        apiClient.getSession().post(new ErrorEvent(errorMessage));
                                    }
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                apiClient.getSession().post(new ErrorEvent(getString(R.string.msg_cannot_get_deriv_info)));
                            }
                            tab.hideLoading();
                            tab.adapter.notifyDataSetChanged();
                            derivListView.completeRefresh();
                        }
                    });
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            apiClient.getSession().post(new ErrorEvent(getString(R.string.msg_cannot_get_deriv_info)));
                            tab.hideLoading();
                            tab.adapter.notifyDataSetChanged();
                            derivListView.completeRefresh();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reloads without touching the loading state. It needs a non-null default account and a found
     * account record, since currentAccount.accountNo is read before the null check in the show
     * methods. It re-subscribes the topic and refetches the list for the account's market.
     */
    public final void refreshOrders() {
        final UserSession session = UserSession.getInstance();
        final AccountInfo accountInfo = session.getDefaultAccountKey();
        if (accountInfo.isEquityMarket()) {
            AccountEquityInfo currentAccount = session.findMarket(accountInfo.accountNo);
            equityMode = true;
            flipper.setDisplayedChild(0);
            sendOrderRequest(currentAccount.accountNo, "E");
            showEquityOrders(currentAccount);
        } else if (accountInfo.isDerivativeMarket()) {
            AccountDerivativesInfo currentAccount = session.findDerivativeAccount(accountInfo.accountNo);
            equityMode = false;
            flipper.setDisplayedChild(1);
            sendOrderRequest(currentAccount.accountNo, "D");
            showDerivOrders(currentAccount);
        } else {
            // An account in neither market has nothing to load, so both refresh animations are
            // ended after 200 ms instead.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    equityListView.completeRefresh();
                    derivListView.completeRefresh();
                }
            }, 200);
        }
    }

    /**
     * Only acts while the tab is registered. It shows the loading state on the list for the
     * account's market, greys the action button and reloads.
     */
    public void onEventMainThread(LogoutEvent logoutEvent) {
        if (registered) {
            AccountInfo accountInfo = UserSession.getInstance().getDefaultAccountKey();
            if (accountInfo.isEquityMarket()) {
                ((OrderEQList) this.equityList.getTag()).showLoading();
            } else if (accountInfo.isDerivativeMarket()) {
                ((OrderDVList) this.derivativeList.getTag()).showLoading();
            }
            ColorUtil.setTextColor(dealData, ThemeManager.ThemeColorKey.buttonTextDisable.toString());
            refreshOrders();
        }
    }

    /**
     * Builds an equity row from a pushed message keyed by response.count. It replaces the row with
     * the same orderNo, or appends when none matches. The count is turned into text by
     * concatenation, so orderNo is never null or empty and the guard always passes.
     */
    public void onEventMainThread(LogonResponse response) {
        int i = 0;
        String orderNo = response.count + "";
        if (orderNo != null && orderNo.length() != 0) {
            OrderStatusMessage order;
            int replaceIndex = -1;
            OrderEQList tab = (OrderEQList) this.equityList.getTag();
            int tabCount = tab.adapter.getCount();
            if (tabCount > 0) {
                while (i < tabCount) {
                    order = tab.getOrder(i);
                    if (orderNo.equals(order.orderNo)) {
                        replaceIndex = i;
                        break;
                    }
                    i++;
                }
            }
            String priceType = "";
            // reserved1 values 1 to 5 map to "MP", "ATO", "ATC", "MKT" and "MTL". For example, 3
            // gives "ATC". Zero or any other value leaves the price type empty.
            if (response.reserved1 != 0) {
                if (response.reserved1 == 1) {
                    priceType = "MP";
                } else if (response.reserved1 == 2) {
                    priceType = "ATO";
                } else if (response.reserved1 == 3) {
                    priceType = "ATC";
                } else if (response.reserved1 == 4) {
                    priceType = "MKT";
                } else if (response.reserved1 == 5) {
                    priceType = "MTL";
                }
            }
            String side = "";
            // reserved2 values 0 to 3 map to "B", "S", "H" and "C". Any other value leaves the
            // side empty.
            if (response.reserved2 == 0) {
                side = "B";
            } else if (response.reserved2 == 1) {
                side = "S";
            } else if (response.reserved2 == 2) {
                side = "H";
            } else if (response.reserved2 == 3) {
                side = "C";
            }
            order = new OrderStatusMessage();
            order.symbol = response.text1;
            order.nvdrFlag = response.text2;
            // The integer price is divided by 100, so 12550 becomes 125.5.
            order.price = response.price / 100.0d;
            order.side = side;
            order.priceType = priceType;
            // Three byte fields become "hh:mm:ss" with each part padded to two digits. For
            // example, 9, 5 and 7 give "09:05:07".
            order.time = String.format("%02d", new Object[]{Byte.valueOf(response.kind)}) + ":" + String.format("%02d", new Object[]{Byte.valueOf(response.side)}) + ":" + String.format("%02d", new Object[]{Byte.valueOf(response.level)});
            order.volume = response.quantity;
            order.matched = response.limit;
            order.balance = response.minimum;
            order.cancelled = response.maximum;
            order.showOrderStatus = response.label;
            order.cancellable = response.allowShort;
            order.tradeDate = response.name;
            order.accountNo = response.code;
            // The two numeric fields are kept as text, as the row stores them.
            order.orderNoSeos = response.startTime + "";
            order.orderNoFis = response.endTime + "";
            order.orderNo = orderNo;
            order.canChangePriceVol = response.allowAmend;
            // No row matched (-1), so the new order goes at the end. Otherwise the matched row is
            // replaced in place.
            if (replaceIndex < 0) {
                tab.addOrder(order);
            } else {
                tab.replaceOrder(replaceIndex, order);
            }
            tab.adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(EquityOrderStatus response) {
        // Rows are matched by comparing clientRef with each row's orderNo or orderNoSeos. The row
        // built below stores orderId as orderNo and clientRef as orderNoSeos.
        String orderNo = response.clientRef;
        String side;
        String temp;
        // An empty or null clientRef is ignored. Otherwise the row is replaced or appended just as
        // in the LogonResponse handler.
        if (orderNo != null && orderNo.length() != 0) {
            OrderStatusMessage order;
            int replaceIndex = -1;
            OrderEQList tab = (OrderEQList) this.equityList.getTag();
            int tabCount = tab.adapter.getCount();
            if (tabCount > 0) {
                int i = 0;
                while (i < tabCount) {
                    order = tab.getOrder(i);
                    if (orderNo.equals(order.orderNo) || orderNo.equals(order.orderNoSeos)) {
                        replaceIndex = i;
                        break;
                    }
                    i++;
                }
            }
            // A row whose version is equal to or higher than orderSeq blocks the update. With a
            // shown version of 7, an incoming 7 is dropped and an 8 replaces it. An exception from
            // rowAt is swallowed and the update goes ahead.
            if (replaceIndex >= 0) {
                try {
                    // ignore updates older than the row already shown
                    if (response.orderSeq <= tab.adapter.rowAt(replaceIndex).version) {
                        return;
                    }
                } catch (Exception e) {
                }
            }
            side = "";
            // cancelQty 1 to 5 maps to the price type strings "MP" through "MTL", held in the
            // variable named side. validity 0 to 3 maps to the side letter, held in temp.
            // Unmatched values leave each empty.
            if (response.cancelQty != 0) {
                if (response.cancelQty == 1) {
                    side = "MP";
                } else if (response.cancelQty == 2) {
                    side = "ATO";
                } else if (response.cancelQty == 3) {
                    side = "ATC";
                } else if (response.cancelQty == 4) {
                    side = "MKT";
                } else if (response.cancelQty == 5) {
                    side = "MTL";
                }
            }
            temp = "";
            if (response.validity == 0) {
                temp = "B";
            } else if (response.validity == 1) {
                temp = "S";
            } else if (response.validity == 2) {
                temp = "H";
            } else if (response.validity == 3) {
                temp = "C";
            }
            order = new OrderStatusMessage();
            // Keeping orderSeq as the row's version is what lets the staleness check reject an
            // older push next time.
            order.version = response.orderSeq;
            order.symbol = response.price;
            order.nvdrFlag = response.quantity;
            // filledQty is shown as the price after dividing by 100, so 990 becomes 9.9.
            order.price = response.filledQty / 100.0d;
            order.side = temp;
            order.priceType = side;
            // The time is built from side, orderType and status, each padded to two digits.
            order.time = String.format("%02d", new Object[]{Byte.valueOf(response.side)}) + ":" + String.format("%02d", new Object[]{Byte.valueOf(response.orderType)}) + ":" + String.format("%02d", new Object[]{Byte.valueOf(response.status)});
            order.volume = response.avgPrice;
            order.matched = response.remainQty;
            order.balance = response.rejectQty;
            order.cancelled = response.lastQty;
            order.showOrderStatus = response.remark;
            order.cancellable = response.isAmended;
            order.tradeDate = response.symbol;
            order.accountNo = response.accountNo;
            order.orderNoFis = response.exchangeRef;
            order.orderNoSeos = response.clientRef;
            order.orderNo = response.orderId;
            order.canChangePriceVol = response.isRejected;
            if (replaceIndex < 0) {
                tab.addOrder(order);
            } else {
                tab.replaceOrder(replaceIndex, order);
            }
            tab.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Merges a pushed derivative row keyed by its timestamp as text. It replaces the matching row,
     * or appends when none matches.
     */
    public void onEventMainThread(SymbolInfo response) {
        String code = response.timestamp + "";
        if (code != null && code.length() != 0) {
            int replaceIndex = -1;
            OrderDVList tab = (OrderDVList) this.derivativeList.getTag();
            int tabCount = tab.adapter.getCount();
            if (tabCount > 0) {
                for (int i = 0; i < tabCount; i++) {
                    // Derivative rows are keyed by their extraTwo slot, compared here with the
                    // message timestamp as text. The row built below stores code in symbol and
                    // timestamp in extraTwo.
                    if ((response.timestamp + "").equals(tab.getOrder(i).extraTwo)) {
                        replaceIndex = i;
                        break;
                    }
                }
            }
            // This check is strict: only a sequence lower than the stored timestamp is dropped.
            // With a stored 10, an incoming 10 still replaces the row and a 9 is ignored. An
            // exception from rowAt is swallowed and the update proceeds.
            if (replaceIndex >= 0) {
                try {
                    // ignore updates older than the row already shown
                    if (response.sequence < tab.adapter.rowAt(replaceIndex).timestamp) {
                        return;
                    }
                } catch (Exception e) {
                }
            }
            StockInfo order = new StockInfo();
            order.symbol = response.code + "";
            order.extraTwo = response.timestamp + "";
            order.extraThree = response.shortName + "";
            order.isinCode = response.fullName;
            order.nameTh = response.issuer;
            order.extraOne = response.dateText;
            order.issuerName = response.currency;
            order.sector = response.isinCode;
            order.market = response.market;
            order.industry = response.statusCode;
            order.nameEn = response.tradeType;
            // A marketCode of 0 keeps lotSize as the price. Otherwise lotSize is divided by 10 to
            // the power marketCode, so 12345 with marketCode 2 becomes 123.45.
            if (response.marketCode == 0) {
                order.priceValue = response.lotSize;
            } else {
                order.priceValue = response.lotSize / Math.pow(10.0d, response.marketCode);
            }
            order.priceLabel = response.tickLabel;
            order.listedShares = response.minQty;
            order.marketCap = response.maxQty;
            order.boardLot = response.tickSize;
            order.decimals = response.priceDecimals;
            order.tradingStatus = response.sector;
            order.currency = response.industry;
            order.shortable = response.flag1;
            order.marginable = response.flag2;
            // The flags are stored as "Y" or "N" text.
            order.cusip = response.flag3 ? "Y" : "N";
            order.sedol = response.flag4 ? "Y" : "N";
            order.exchange = response.remark;
            order.rank = response.marketCode;
            order.issuerCode = response.flag5 ? "Y" : "N";
            order.remarks = response.flag6 ? "Y" : "N";
            // Storing sequence as timestamp is what the staleness check above compares against on
            // the next push.
            order.timestamp = response.sequence;
            if (replaceIndex < 0) {
                tab.addOrder(order);
            } else {
                // The adapter's items list is written directly and that row is redrawn, unlike the
                // equity path, which uses replaceOrder.
                tab.adapter.items.set(replaceIndex, order);
                tab.refreshItemView(replaceIndex);
            }
            tab.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a placeholder "Pending(S)" equity row right after an order is placed locally. It does
     * nothing if a row with the same orderNo is already there, so a push that arrived first is not
     * duplicated. An empty or null order number is ignored.
     */
    public void onEventMainThread(FakeOrderPushEvent response) {
        String orderNo = response.orderNo;
        String timeStr;
        String sideVal;
        String priceType;
        if (orderNo != null && orderNo.length() != 0) {
            OrderEQList tab = (OrderEQList) this.equityList.getTag();
            int tabCount = tab.adapter.getCount();
            if (tabCount > 0) {
                for (int i = 0; i < tabCount; i++) {
                    if (orderNo.equals(tab.getOrder(i).orderNo)) {
                        return;
                    }
                }
            }
            PlaceOrderRequest payload = response.orderData;
            priceType = "";
            // Market-style types (MP, MP-MKT, MP-MTL) and ATO_ATC show a price of 0.0. Any other
            // type shows the typed price and leaves the price type empty.
            if (payload.getData().getTxtPriceType() == ExtendedPriceType.MP) {
                priceType = "MP";
                sideVal = "0.0";
            } else if (payload.getData().getTxtPriceType() == ExtendedPriceType.MP_MKT) {
                priceType = "MP-MKT";
                sideVal = "0.0";
            } else if (payload.getData().getTxtPriceType() == ExtendedPriceType.MP_MTL) {
                priceType = "MP-MTL";
                sideVal = "0.0";
            } else if (payload.getData().getTxtPriceType() == ExtendedPriceType.ATO_ATC) {
                // ATO_ATC shows "ATC" when the session token equals "Call", and "ATO" otherwise.
                if ("Call".equals(UserSession.getInstance().sessionToken)) {
                    priceType = "ATC";
                } else {
                    priceType = "ATO";
                }
                sideVal = "0.0";
            } else {
                sideVal = payload.getData().getTxtPrice();
            }
            // The time comes from the server-synchronised clock, not the device clock, formatted
            // as HH:mm:ss.
            timeStr = new SimpleDateFormat("HH:mm:ss").format(ServerTimeSync.getInstance().getCurrentTime().getTime());
            OrderStatusMessage order = new OrderStatusMessage();
            order.orderNo = orderNo;
            order.symbol = payload.getData().getTxtSymbol();
            // The NVDR flag becomes the suffix "-R", or empty when off.
            order.nvdrFlag = payload.getData().getTxtNdvr() ? "-R" : "";
            order.time = timeStr;
            order.side = payload.getData().getTxtBorS();
            // A quantity that does not parse is printed and leaves the volume at its default. A
            // price that does not parse throws NumberFormatException out of this handler, so no
            // row is added.
            try {
                order.volume = Long.parseLong(payload.getData().getTxtQty());
            } catch (Exception e) {
                e.printStackTrace();
            }
            order.price = Double.parseDouble(sideVal);
            order.priceType = priceType;
            order.showOrderStatus = "Pending(S)";
            tab.addOrder(order);
            tab.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a placeholder "Pending(S)" derivative row, storing the order number in symbol. It skips
     * the order if a row already holds that number in symbol. Market-style types and ATO show
     * price 0.0.
     */
    public void onEventMainThread(FakeOrderPushDerivEvent response) {
        String orderNo = response.orderNo;
        if (orderNo != null && orderNo.length() != 0) {
            OrderDVList tab = (OrderDVList) this.derivativeList.getTag();
            int tabCount = tab.adapter.getCount();
            if (tabCount > 0) {
                for (int i = 0; i < tabCount; i++) {
                    if (orderNo.equals(tab.getOrder(i).symbol)) {
                        return;
                    }
                }
            }
            PlaceOrderDerivRequest payload = response.orderData;
            String priceType = "";
            String sideVal;
            if (payload.getData().getTxtPriceType() == PriceType.MP) {
                priceType = "MP";
                sideVal = "0.0";
            } else if (payload.getData().getTxtPriceType() == PriceType.MP_MKT) {
                priceType = "MP-MKT";
                sideVal = "0.0";
            } else if (payload.getData().getTxtPriceType() == PriceType.MP_MTL) {
                priceType = "MP-MTL";
                sideVal = "0.0";
            } else if (payload.getData().getTxtPriceType() == PriceType.ATO) {
                priceType = "ATO";
                sideVal = "0.0";
            } else {
                sideVal = payload.getData().getTxtPrice();
            }
            String timeStr = new SimpleDateFormat("HH:mm:ss").format(ServerTimeSync.getInstance().getCurrentTime().getTime());
            StockInfo order = new StockInfo();
            // Fields go into the row's slots: series in market, time in sector, side in industry,
            // price type in priceLabel, status in exchange and position in nameEn.
            order.symbol = orderNo;
            order.market = payload.getData().getSeriesId();
            order.sector = timeStr;
            // Side "B" is shown as "Long" and "S" as "Short". Any other value is shown unchanged.
            if ("B".equals(payload.getData().getTxtSide())) {
                order.industry = "Long";
            } else if ("S".equals(payload.getData().getTxtSide())) {
                order.industry = "Short";
            } else {
                order.industry = payload.getData().getTxtSide();
            }
            order.priceValue = Double.parseDouble(sideVal);
            order.priceLabel = priceType;
            order.exchange = "Pending(S)";
            order.nameEn = payload.getData().getPosition();
            tab.addOrder(order);
            tab.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancels the given equity orders in one request built by placeMultiOrderRequest. It first
     * shows a processing dialog that touches outside cannot close. The reply format depends on
     * whether the API gateway is enabled for the account. Both formats end by reloading the list
     * and posting a ShutdownEvent.
     */
    private void cancelEquityOrders(ArrayList<OrderStatusMessage> itemsToCancel, String pin) {
        UserSession session = UserSession.getInstance();
        final AccountEquityInfo account = session.findMarket(session.getDefaultAccountKey().accountNo);

        if (ApiFeatureChecker.isApiEnabled(account)) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setTitle(cancelOrderTitle);
                builder.setMessage(processingText);
                AlertDialog dialog = builder.show();
                ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                dialog.setCanceledOnTouchOutside(false);
                // Built inside the try, so a factory error posts the connection error. The
                // processing dialog is already showing by then.
                final WebRequest request = StreamingRequestFactory.placeMultiOrderRequest(account, itemsToCancel, pin);
                pendingRequests.add(request.tag);

                apiClient.getSession().sendAsync(request, new Callback() {
                    @Override
                    public final void onFailure(Call call, IOException e) {
                        pendingRequests.remove(request.tag);
                        dialog.dismiss();
                        apiClient.getSession().post(new ErrorEvent(
                                connectionErrorText));
                    }

                    @Override
                    public final void onResponse(Call call, Response response) {
                        pendingRequests.remove(request.tag);
                        dialog.dismiss();
                        String bodyText = null;
                        try {
                            // If reading fails, bodyText stays null. Gson returns null for null
                            // input, so getResults then throws and the catch below shows "invalid
                            // response".
                            bodyText = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        final String resultBody = bodyText;
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                handleCancelResponse(response);
                            }

                            private void handleCancelResponse(Response response) {
                                String resultJsonText;
                                try {
                                    resultJsonText = resultBody;
                                    CancelMultiOrderResponse res = new Gson().fromJson(resultJsonText,
                                            CancelMultiOrderResponse.class);

                                    List<CancelMultiOrderResult> resultList = res.getResults();

                                    if (resultList != null) {
                                        // Only when every result succeeded does it leave multi
                                        // mode (ticks kept, resetSelected false), clear the rows,
                                        // restore the labels and show loading. Any failed result
                                        // instead shows an error built from the list. A missing
                                        // list counts as an invalid reply.
                                        if (HttpStatusUtil.CancelResultMessages.allSucceeded(resultList)) {
                                            setMultiMode(false, false);
                                            OrderEQList tab = (OrderEQList) equityList.getTag();
                                            tab.adapter.clearAll();
                                            multicancel.setText(cancelOrderTitle);
                                            dealData.setText("View Detail");
                                            tab.showLoading();
                                            showResultDialog(cancelOrderTitle, "Cancel Order Submitted");
                                        } else {
                                            // some, or all requests failed.
                                            showResultDialog("Error!",
                                                    HttpStatusUtil.CancelResultMessages.buildErrorMessage(resultList));
                                        }
                                    } else {
                                        showResultDialog("Error!", getString(R.string.msg_invalid_response));
                                    }
                                } catch (Exception e) {
                                    showResultDialog("Error!", getString(R.string.msg_invalid_response));
                                }
                                try {
                                    // Runs after every outcome above, so the list reloads even
                                    // after a failed cancel.
                                    showEquityOrders(account);
                                    apiClient.getSession().post(new ShutdownEvent());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            private void showResultDialog(String title, String msg) {
                                apiClient.getSession().post(new ErrorEvent(title, msg));
                            }
                        });
                    }
                });
            } catch (Exception e) {
                apiClient.getSession().post(new ErrorEvent(
                        connectionErrorText));
            }
            return;
        }

        // Legacy reply path. The body is a '~' separated text reply checked on the main looper. An
        // error HTTP status posts the connection error and skips the reload.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle(cancelOrderTitle);
            builder.setMessage(processingText);
            AlertDialog dialog = builder.show();
            ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            final WebRequest request = StreamingRequestFactory.placeMultiOrderRequest(account, itemsToCancel, pin);
            pendingRequests.add(request.tag);
            apiClient.getSession().sendAsync(request, new Callback() {
                @Override
                public final void onFailure(Call call, IOException e) {
                    pendingRequests.remove(request.tag);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            dialog.dismiss();
                            apiClient.getSession().post(new ErrorEvent(connectionErrorText));
                        }
                    });
                }

                @Override
                public final void onResponse(Call call, Response response) throws IOException {
                    pendingRequests.remove(request.tag);
                    dialog.dismiss();
                    if (response.isSuccessful()) {
                        final byte[] bytes = response.body().bytes();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    String s = new String(bytes);
                                    if (s.length() > 0) {
                                        // records are separated by '~', fields within a record by '^'
                                        String[] response = s.split(Pattern.quote("~"));
                                        // Field 0 must be "StreamingResponse", field 1 is the
                                        // record count and records start at field 2. Records
                                        // starting with a space are skipped. For example,
                                        // "StreamingResponse~1~x^PlaceOrder^T^a^b^Done" yields one
                                        // record whose sixth field, "Done", is shown.
                                        if ("StreamingResponse".equals(response[0])) {
                                            int count = Integer.parseInt(response[1]);
                                            for (int i = 0; i < count; i++) {
                                                String m = response[(i + 2)];
                                                if (m.charAt(0) != ' ') {
                                                    String detail[] = m.split(Pattern.quote("^"));
                                                    if ("PlaceOrder".equals(detail[1])) {
                                                        // "T" in the third field means success. The list is
                                                        // cleared and reloaded, and the server message is
                                                        // shown in a dialog. Every successful record repeats
                                                        // this, giving one dialog each.
                                                        if ("T".equals(detail[2])) {
                                                            setMultiMode(false, false);
                                                            OrderEQList tab = (OrderEQList) equityList.getTag();
                                                            tab.adapter.clearAll();
                                                            multicancel.setText(cancelOrderTitle);
                                                            dealData.setText("View Detail");
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                                                            builder.setTitle(cancelOrderTitle);
                                                            builder.setMessage(detail[5]);
                                                            builder.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
                                                                @Override
                                                                public final void onClick(DialogInterface dialog, int which) {
                                                                }
                                                            });
                                                            AlertDialog dialog = builder.show();
                                                            ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                                                            dialog.show();
                                                            tab.showLoading();
                                                        } else {
                                                            // A failed record shows its sixth field when present
                                                            // and non-empty. Otherwise it shows the numbered
                                                            // fallback text.
                                                            if (detail.length >= 6 && detail[5] != null && detail[5].length() > 0) {
                                                                apiClient.getSession().post(new ErrorEvent(detail[5]));
                                                            } else {
                                                                apiClient.getSession().post(new ErrorEvent("Cannot connect to server[2]"));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // An empty body, a bad count or an index past the end of
                                        // the fields all lead to the connection error.
                                        apiClient.getSession().post(new ErrorEvent(connectionErrorText));
                                    }
                                } catch (
                                        Exception e) {
                                    apiClient.getSession().post(new ErrorEvent(connectionErrorText));
                                }
                                try {
                                    showEquityOrders(account);
                                    apiClient.getSession().post(new ShutdownEvent());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        apiClient.getSession().post(new ErrorEvent(connectionErrorText));
                    }
                }
            });
        } catch (Exception e) {
            apiClient.getSession().post(new ErrorEvent(connectionErrorText));
        }
    }

    /**
     * Cancels derivative orders with one form request. Four comma lists are built from the rows in
     * the same order: extraTwo becomes orderNo, market becomes seriesId, extraOne becomes sendDate
     * and extraThree becomes extOrderNo. Every caller passes at least one order.
     */
    private void cancelDerivOrders(ArrayList<StockInfo> orders, String pin) {
        UserSession session = UserSession.getInstance();
        final AccountDerivativesInfo account = session.findDerivativeAccount(session.getDefaultAccountKey().accountNo);
        ArrayList<String> tempThreeValue = new ArrayList<String>();
        ArrayList<String> ordersNo = new ArrayList<String>();
        ArrayList<String> marketTemp = new ArrayList<String>();
        ArrayList<String> mDvDate = new ArrayList<String>();

        for (StockInfo order : orders) {
            ordersNo.add(order.extraTwo);
            marketTemp.add(order.market);
            mDvDate.add(order.extraOne);
            tempThreeValue.add(order.extraThree);
        }

        String myOrderIdes = "";
        String mSeries = "";
        String sendDates = "";
        String extRefs = "";
        // Two orders with extraTwo "11" and "12" give "11,12", with no trailing comma. The other
        // three lists are joined the same way.
        if (ordersNo.size() > 0) {
            StringBuilder list = new StringBuilder();
            for (int j = 0; j < ordersNo.size(); j++) {
                list.append(ordersNo.get(j));
                if (j != ordersNo.size() - 1) {
                    list.append(",");
                }
            }
            myOrderIdes = list.toString();
        }
        if (marketTemp.size() > 0) {
            StringBuilder list = new StringBuilder();
            for (int j = 0; j < marketTemp.size(); j++) {
                list.append(marketTemp.get(j));
                if (j != marketTemp.size() - 1) {
                    list.append(",");
                }
            }
            mSeries = list.toString();
        }
        if (mDvDate.size() > 0) {
            StringBuilder list = new StringBuilder();
            for (int j = 0; j < mDvDate.size(); j++) {
                list.append(mDvDate.get(j));
                if (j != mDvDate.size() - 1) {
                    list.append(",");
                }
            }
            sendDates = list.toString();
        }
        if (tempThreeValue.size() > 0) {
            StringBuilder list = new StringBuilder();
            for (int j = 0; j < tempThreeValue.size(); j++) {
                list.append(tempThreeValue.get(j));
                if (j != tempThreeValue.size() - 1) {
                    list.append(",");
                }
            }
            extRefs = list.toString();
        }
        try {
            final WebRequest request = new ApiRequest();
            // The URL is the https prefix, the selected server name and the derivative order path
            // taken from the after-login message.
            request.url = getString(R.string.url_https) + UserSession.getInstance().marketSelection.serverName + session.afterLoginMessage.getFvOrderDerivativesURL();
            request.formParams.put("apiService", "Android");
            request.formParams.put("accountNo", account.accountNo);
            request.formParams.put("mode", "cancel");
            request.formParams.put("pin", pin);
            request.formParams.put("seriesId", mSeries);
            request.formParams.put("orderNo", myOrderIdes);
            request.formParams.put("sendDate", sendDates);
            request.formParams.put("extOrderNo", extRefs);
            request.formParams.put("txtTerminalType", "android");
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle(cancelOrderTitle);
            builder.setMessage(processingText);
            AlertDialog dialog = builder.show();
            ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            pendingRequests.add(request.tag);

            apiClient.getSession().sendAsync(request, new Callback() {
                @Override
                public final void onFailure(Call call, IOException e) {
                    pendingRequests.remove(request.tag);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            dialog.dismiss();
                            apiClient.getSession().post(new ErrorEvent(connectionErrorText));
                        }
                    });
                }

                @Override
                public final void onResponse(Call call, Response response) throws IOException {
                    pendingRequests.remove(request.tag);
                    dialog.dismiss();
                    if (response.isSuccessful()) {
                        final byte[] bytes = response.body().bytes();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    String s = new String(bytes);
                                    if (s.length() > 0) {
                                        // records are separated by '~', fields within a record by '^'
                                        String[] response = s.split(Pattern.quote("~"));
                                        // Field 0 must be "DerivativeResponse", the record count
                                        // is field 2 and records start at field 3. For example,
                                        // "DerivativeResponse~x~1~y^PlaceOrder^F^Rejected" shows
                                        // "Rejected".
                                        if ("DerivativeResponse".equals(response[0])) {
                                            int count = Integer.parseInt(response[2]);
                                            for (int i = 0; i < count; i++) {
                                                String m = response[(i + 3)];
                                                if (m.charAt(0) != ' ') {
                                                    String detail[] = m.split(Pattern.quote("^"));
                                                    // Unlike the equity path, any PlaceOrder record
                                                    // leaves multi mode and clears the list. On "T" it
                                                    // shows the sixth field, otherwise the fourth.
                                                    if ("PlaceOrder".equals(detail[1])) {
                                                        setMultiMode(false, false);
                                                        OrderDVList tab = (OrderDVList) derivativeList.getTag();
                                                        tab.adapter.clearAll();
                                                        multicancel.setText(cancelOrderTitle);
                                                        dealData.setText("View Detail");
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                                                        builder.setTitle(cancelOrderTitle);
                                                        if ("T".equals(detail[2])) {
                                                            builder.setMessage(detail[5]);
                                                        } else {
                                                            builder.setMessage(detail[3]);
                                                        }
                                                        builder.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
                                                            @Override
                                                            public final void onClick(DialogInterface dialog, int which) {
                                                            }
                                                        });
                                                        AlertDialog dialog = builder.show();
                                                        ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                                                        dialog.show();
                                                        tab.showLoading();
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        apiClient.getSession().post(new ErrorEvent(connectionErrorText));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    apiClient.getSession().post(new ErrorEvent(connectionErrorText));
                                }
                                try {
                                    // The list reloads after every parsed outcome, including the
                                    // caught errors. Only an error HTTP status skips it.
                                    showDerivOrders(account);
                                    apiClient.getSession().post(new ShutdownEvent());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        apiClient.getSession().post(new ErrorEvent(connectionErrorText));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            apiClient.getSession().post(new ErrorEvent(connectionErrorText));
        }
    }

    /**
     * The PIN typed in CheckPINDialogFragment feeds the same batch cancel as a saved PIN.
     */
    @Override
    public final void onPinEntered(DialogFragment dialog, String pin) {
        cancelSelectedOrders(pin);
    }

    /**
     * Cancelling the PIN dialog leaves multi mode and the ticked rows as they were.
     */
    @Override
    public final void onCancel3() {
    }

    /**
     * Sends a price and volume change for one equity order, but only when the default account is
     * an equity account. An empty PIN posts "Please enter PIN.". skipPopup is false for the first
     * attempt from the change dialog and true for the resend after the user confirms a warning.
     */
    private void submitEquityChange(String pin, OrderStatusMessage order, String newPrice, String newQuantity, boolean skipPopup) {
        UserSession session = UserSession.getInstance();
        if (session.getDefaultAccountKey().isEquityMarket()) {
            if (pin.length() > 0) {
                final AccountEquityInfo account = session.findMarket(session.getDefaultAccountKey().accountNo);
                // Each reference falls back to orderNo when empty. A pushed row with an empty
                // orderNoSeos is sent with its orderNo as childId.
                String childId = order.orderNoSeos;
                if (childId == null || childId.length() == 0) {
                    childId = order.orderNo;
                }
                String exchangeRef = order.orderNoFis;
                if (exchangeRef == null || exchangeRef.length() == 0) {
                    exchangeRef = order.orderNo;
                }
                try {
                    final WebRequest request = StreamingRequestFactory.changeOrderRequest(account, new ChangeOrderRequest(childId, skipPopup, newPrice, order.priceType, newQuantity, pin, exchangeRef, order.tradeDate));
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle(R.string.title_change_order);
                    builder.setMessage(R.string.processing);
                    AlertDialog dialog = builder.show();
                    ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    pendingRequests.add(request.tag);

                    apiClient.getSession().sendAsync(request, new Callback() {
                        @Override
                        public final void onFailure(Call call, IOException e) {
                            new StringBuilder("failed: ").append(e.getMessage());
                            pendingRequests.remove(request.tag);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    dialog.dismiss();
                                    apiClient.getSession().post(new ErrorEvent(
                                            getActivity().getString(R.string.msg_cannot_connect_server)));
                                }
                            });
                        }

                        @Override
                        public final void onResponse(Call call, Response response) throws IOException {
                            new StringBuilder("response: ").append(response.toString());
                            pendingRequests.remove(request.tag);
                            dialog.dismiss();
                            // The body is read on the callback thread before posting, because the
                            // posted runnable only receives the bytes.
                            final byte[] buffer = response.body().bytes();
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    handleChangeResponse(account, response, buffer);
                                }

                                private void handleChangeResponse(AccountEquityInfo account, Response response, byte[] buffer) {
                                    // Gateway path. Success shows an info dialog and reloads.
                                    // Status 422 with a parsable error shows a warning whose
                                    // confirm resends the change. Any other parsable error is
                                    // posted as-is, and an unparsable body is reported as an
                                    // invalid reply.
                                    if (ApiFeatureChecker.isApiEnabled(account)) {
                                        if (response.isSuccessful()) {
                                            // successful
                                            try {
                                                AlertDialog.Builder builder = buildInfoDialog(
                                                        getActivity().getString(R.string.msg_change_order_submitted));
                                                AlertDialog dialog = builder.show();
                                                ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                                                dialog.show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                apiClient.getSession().post(new ErrorEvent(
                                                        getActivity().getString(R.string.msg_cannot_connect_server)));
                                            }
                                            try {
                                                showEquityOrders(account);
                                                apiClient.getSession().post(new ShutdownEvent());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            ApiGwErrorResponse errorResponse = ApiGwErrorResponse.parse(buffer);
                                            if (errorResponse != null) {
                                                if (response.code() == 422) {
                                                    // pop up dialog to let user confirm to submit.
                                                    try {
                                                        AlertDialog.Builder builder = buildWarningDialog(errorResponse.getMessage());
                                                        AlertDialog dialog = builder.show();
                                                        ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                                                        dialog.show();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        apiClient.getSession().post(new ErrorEvent(
                                                                getActivity().getString(R.string.msg_cannot_connect_server)));
                                                    }
                                                } else {
                                                    apiClient.getSession().post(new ErrorEvent(errorResponse.getMessage()));
                                                }
                                            } else {
                                                apiClient.getSession().post(new ErrorEvent(
                                                        getActivity().getString(R.string.msg_invalid_response)));
                                            }
                                        }
                                    } else {
                                        // Legacy path. A JSON reply whose "result" is "w" in any
                                        // case opens the warning dialog, and anything else the
                                        // info dialog. The list then reloads. A body that is not
                                        // valid JSON is only printed, with no dialog and no
                                        // reload.
                                        if (response.isSuccessful()) {
                                            // successful, check if it's warning or info.
                                            try {
                                                JSONObject json = new JSONObject(new String(buffer));
                                                String message = JsonUtils.getJsonString(json, "message");
                                                String result = JsonUtils.getJsonString(json, "result");
                                                AlertDialog.Builder builder;
                                                try {
                                                    if ("w".equalsIgnoreCase(result)) {
                                                        builder = buildWarningDialog(message);
                                                    } else {
                                                        builder = buildInfoDialog(message);
                                                    }
                                                    AlertDialog dialog = builder.show();
                                                    ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                                                    dialog.show();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    apiClient.getSession().post(new ErrorEvent(
                                                            getActivity().getString(R.string.msg_cannot_connect_server)));
                                                }
                                                try {
                                                    showEquityOrders(account);
                                                    apiClient.getSession().post(new ShutdownEvent());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            apiClient.getSession().post(new ErrorEvent(getActivity().getString(R.string.msg_cannot_connect_server)));
                                        }
                                    }
                                }

                                private AlertDialog.Builder buildWarningDialog(String message) {
                                    // pop up dialog to let user confirm to submit.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                                    builder.setMessage(message);
                                    builder.setTitle(R.string.title_change_order_warning);
                                    builder.setPositiveButton(R.string.alert_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // The confirm goes through the static order listener,
                                            // set to a fragment in onCreateView. That leads to
                                            // onSubmit and submitEquityChange with skipPopup true,
                                            // so the server is asked to skip its warning this
                                            // time.
                                            confirmSubmit(order, newPrice, newQuantity, pin, dialog, whichButton);
                                        }
                                    });
                                    builder.setNegativeButton(R.string.cancel, null);
                                    return builder;
                                }

                                private void confirmSubmit(OrderStatusMessage order, String newPrice, String newQuantity, String pin, DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    OrderCallbacks.bwListener.onSubmit(order, newPrice, newQuantity, pin);
                                }

                                private AlertDialog.Builder buildInfoDialog(String message) {
                                    // just an info message
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                                    builder.setTitle(R.string.title_change_order);
                                    builder.setMessage(message);
                                    builder.setPositiveButton(R.string.alert_ok, null);
                                    return builder;
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    apiClient.getSession().post(new ErrorEvent(getActivity().getString(R.string.msg_cannot_connect_server)));
                }
            } else {
                apiClient.getSession().post(new ErrorEvent("Please enter PIN."));
            }
        }
    }

    /**
     * Derivative counterpart of submitEquityChange. It works only for a derivative default account
     * and rejects an empty PIN. The request is built and its tag recorded before the try, so a
     * failure in the request factory propagates to the caller.
     */
    private void submitDerivChange(String pin, StockInfo order, String price, String volume, boolean skipPopup) {
        UserSession session = UserSession.getInstance();
        if (session.getDefaultAccountKey().isDerivativeMarket()) {
            if (pin.length() > 0) {
                final AccountDerivativesInfo account = session.findDerivativeAccount(session.getDefaultAccountKey().accountNo);
                final WebRequest request = StreamingRequestFactory.changeDerivativeOrderRequest(getActivity(), pin, order.extraTwo, order.extraThree, order.extraOne, price, volume, order, account.accountNo, skipPopup);
                pendingRequests.add(request.tag);

                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle(R.string.title_change_order);
                    builder.setMessage(R.string.processing);
                    AlertDialog dialog = builder.show();
                    ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    apiClient.getSession().sendAsync(request, new Callback() {
                        @Override
                        public final void onFailure(Call call, IOException e) {
                            pendingRequests.remove(request.tag);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    dialog.dismiss();
                                    apiClient.getSession().post(new ErrorEvent(
                                            getString(R.string.cannot_connectserver)));
                                }
                            });
                        }

                        @Override
                        public final void onResponse(Call call, Response response) throws IOException {
                            pendingRequests.remove(request.tag);
                            dialog.dismiss();
                            if (response.isSuccessful()) {
                                // The body is read and parsed on the callback thread. Only the
                                // dialog and the reload are posted to the main looper, and a JSON
                                // error is just printed.
                                String res = response.body().string();
                                try {
                                    JSONObject json = new JSONObject(res);
                                    final String message = JsonUtils.getJsonString(json, "message");
                                    final String result = JsonUtils.getJsonString(json, "result");
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            try {
                                                boolean isWarning = "w".equalsIgnoreCase(result);
                                                AlertDialog.Builder builder;
                                                AlertDialog dialog;
                                                builder = new AlertDialog.Builder(mainActivity);
                                                builder.setTitle(R.string.title_change_order);
                                                builder.setMessage(message);
                                                builder.setPositiveButton(R.string.alert_ok, null);

                                                // The builder starts as a plain info dialog. A
                                                // warning result swaps the title and replaces the OK
                                                // button with a confirm that resends with skipPopup
                                                // true, plus a cancel button.
                                                if (isWarning) {
                                                    builder.setTitle(R.string.title_change_order_warning);
                                                    builder.setPositiveButton(R.string.alert_confirm, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public final void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            OrderCallbacks.boListener.onSubmit(order, price, volume, pin);
                                                        }
                                                    });
                                                    builder.setNegativeButton(R.string.cancel, null);
                                                }
                                                dialog = builder.show();
                                                ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                                                dialog.show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                apiClient.getSession().post(new ErrorEvent(
                                                        getString(R.string.cannot_connectserver)));
                                            }
                                            try {
                                                // Reloads after every parsed reply, warnings
                                                // included.
                                                showDerivOrders(account);
                                                apiClient.getSession().post(new ShutdownEvent());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                apiClient.getSession().post(new ErrorEvent(
                                        getString(R.string.cannot_connectserver)));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    apiClient.getSession().post(new ErrorEvent(
                            getString(R.string.cannot_connectserver)));
                }
            } else {
                apiClient.getSession().post(new ErrorEvent("Please enter PIN."));
            }
        }
    }

    /**
     * Collects the ticked rows of the list for the default account's market, using the adapter's
     * checked indexes. An index that fails to resolve is printed and skipped. If no row is left,
     * or the PIN is empty, the same "Please enter PIN." error is posted. An account in neither
     * market does nothing.
     */
    public final void cancelSelectedOrders(String pin) {
        UserSession session = UserSession.getInstance();
        AccountInfo accountInfo = session.getDefaultAccountKey();
        ArrayList<OrderStatusMessage> equityOrders;
        ArrayList<StockInfo> orders;
        int i;
        OrderEQList tab;
        ArrayList<Integer> selected;
        if (accountInfo.isEquityMarket()) {
            equityOrders = new ArrayList<OrderStatusMessage>();
            tab = (OrderEQList) equityList.getTag();
            selected = tab.adapter.checked;
            for (i = 0; i < selected.size(); i++) {
                try {
                    equityOrders.add(tab.getOrder(selected.get(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (equityOrders.size() <= 0 || pin.length() <= 0) {
                apiClient.getSession().post(new ErrorEvent("Please enter PIN."));
            } else {
                cancelEquityOrders(equityOrders, pin);
            }
        } else if (accountInfo.isDerivativeMarket()) {
            orders = new ArrayList<StockInfo>();
            OrderDVList tab2 = (OrderDVList) derivativeList.getTag();
            ArrayList<Integer> selected2 = tab2.adapter.checked;
            for (i = 0; i < selected2.size(); i++) {
                try {
                    orders.add(tab2.getOrder(selected2.get(i)));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (orders.size() <= 0 || pin.length() <= 0) {
                apiClient.getSession().post(new ErrorEvent("Please enter PIN."));
            } else {
                cancelDerivOrders(orders, pin);
            }
        }
    }

    /**
     * Negative positions are ignored. In multi mode the button shows the tick count of the active
     * list. In single mode any valid selection colours the button enabled.
     */
    public final void setSelectedPosition(int position) {
        if (position >= 0) {
            this.selectedPosition = position;
            if (multiMode) {
                int selectedRows;
                if (equityMode) {
                    selectedRows = ((OrderEQList) equityList.getTag()).getSelectedCount();
                } else {
                    selectedRows = ((OrderDVList) derivativeList.getTag()).getSelectedCount();
                }
                if (selectedRows <= 0) {
                    dealData.setText("");
                } else {
                    dealData.setText("Submit to cancel " + selectedRows + " order");
                }
            } else {
                ColorUtil.setTextColor(dealData, ThemeManager.ThemeColorKey.buttonText.toString());
            }
        }
    }

    /**
     * The active list helper shows or hides its multi-select controls. It clears the ticks when
     * resetSelected is true.
     */
    public final void setMultiMode(boolean multiMode, boolean resetSelected) {
        this.multiMode = multiMode;
        if (equityMode) {
            ((OrderEQList) equityList.getTag()).updateCancelAllVisibility(multiMode, resetSelected);
        } else {
            ((OrderDVList) derivativeList.getTag()).updateCancelAllVisibility(multiMode, resetSelected);
        }
    }

    /**
     * Subscribes the "portfolio.order" topic for one account, with type "E" for equity or "D" for
     * derivative.
     */
    private void sendOrderRequest(String accountNo, String type) {
        SymbolBoardRequest req = SymbolBoardRequest.create(
                new String[]{accountNo},
                new String[]{type});
        apiClient.getSession().subscribeTopic("portfolio.order", req);
    }

    /**
     * Looks up the symbol case-insensitively in the underlying catalog. An unknown symbol shows an
     * error alert and returns false, and a null or empty one returns false with no alert. A found
     * symbol opens the buy/sell popup for a result, tagged fromPage 1.
     */
    final boolean openBuySell(String symbol) {
        if (symbol != null && symbol.length() > 0) {
            String key = UserSession.getInstance().underlyingCatalog.findSymbolIgnoreCase(symbol);
            if (key == null) {
                AlertHelper.showErrorAlert(getActivity(), "Symbol not found!", null, true);
                return false;
            }
            Intent intent = new Intent(getActivity(), PopupBuySellActivity.class);
            intent.putExtra("Symbol", key);
            intent.putExtra("fromPage", 1);
            getActivity().startActivityForResult(intent, 0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Single-order equity cancel confirmed from a dialog. The list always holds one order, so only
     * an empty PIN can fail the check. It does nothing unless the default account is equity.
     */
    @Override
    public final void onConfirm(Dialog dialog, OrderStatusMessage order, String pin) {
        dialog.dismiss();
        UserSession session = UserSession.getInstance();
        AccountInfo accountInfo = session.getDefaultAccountKey();
        ArrayList<OrderStatusMessage> currentSelectedItems = new ArrayList<OrderStatusMessage>();
        currentSelectedItems.add(order);
        if (accountInfo.isEquityMarket()) {
            if (currentSelectedItems.size() <= 0 || pin.length() <= 0) {
                apiClient.getSession().post(new ErrorEvent("Please enter PIN."));
            } else {
                cancelEquityOrders(currentSelectedItems, pin);
            }
        }
    }

    /**
     * Derivative counterpart of the single-order cancel, ignored unless the default account is a
     * derivative account.
     */
    @Override
    public final void onConfirm(Dialog dialog, StockInfo order, String pin) {
        dialog.dismiss();
        UserSession session = UserSession.getInstance();
        AccountInfo accountInfo = session.getDefaultAccountKey();
        ArrayList<StockInfo> currentSelectedItems = new ArrayList<StockInfo>();
        currentSelectedItems.add(order);
        if (accountInfo.isDerivativeMarket()) {
            if (currentSelectedItems.size() <= 0 || pin.length() <= 0) {
                apiClient.getSession().post(new ErrorEvent("Please enter PIN."));
            } else {
                cancelDerivOrders(currentSelectedItems, pin);
            }
        }
    }

    @Override
    public final void onDismiss2(Dialog dialog) {
        dialog.cancel();
    }

    /**
     * First change attempt from the derivative change dialog, so the server may still answer with
     * a warning.
     */
    @Override
    public final void onConfirm(Dialog dialog, StockInfo order, String price, String volume, String pin) {
        dialog.dismiss();
        submitDerivChange(pin, order, price, volume, false);
    }

    /**
     * Resend after the user confirmed a derivative warning, with skipPopup true.
     */
    @Override
    public final void onSubmit(StockInfo order, String price, String volume, String pin) {
        submitDerivChange(pin, order, price, volume, true);
    }

    /**
     * First change attempt from the equity change dialog.
     */
    @Override
    public final void onConfirm(Dialog dialog, OrderStatusMessage order, String price, String volume, String pin) {
        dialog.dismiss();
        submitEquityChange(pin, order, price, volume, false);
    }

    /**
     * Resend after the user confirmed an equity warning, with skipPopup true.
     */
    @Override
    public final void onSubmit(OrderStatusMessage order, String price, String volume, String pin) {
        submitEquityChange(pin, order, price, volume, true);
    }

    @Override
    public final void onDismiss(Dialog dialog) {
        dialog.cancel();
    }

    /**
     * Topic name that matches the one used in sendOrderRequest and leaveFragment.
     */
    @Override
    public final String getName() {
        return "portfolio.order";
    }

    @Override
    public final String getScreenName() {
        return "PORTFOLIO_ORDER";
    }

    @Override
    public final String getEventName() {
        return "PORTFOLIO-ORDER";
    }

    @Override
    public final boolean shouldProvideParams() {
        return true;
    }

    /**
     * Reselecting the tab does nothing here.
     */
    public final void onReselected() {
    }
}
