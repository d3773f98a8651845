/*
 * Shows a dialog that lists either equity or derivative orders, lets the user tick orders one by
 * one or all at once, and cancels the ticked ones once a PIN is known. orderSetting.msgTypeOut and
 * the two public order lists are read when the view is created, to pick which list the flipper
 * shows and fills. onOrderToggled keeps checkedPositions, the select-all checkbox and the button
 * label in step with the adapter's selection. The cancel button resolves a PIN and calls
 * submitCancel, which gathers the selected orders and sends them over the shared r2d2Client
 * session. The response is then parsed on the main thread and reported through cancelListener and
 * session events.
 */
package com.brabetix.streaming.buysell.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.MarketDepth;
import com.brabetix.r2d2.message.OrderStatusMessage;
import com.brabetix.r2d2.message.StockInfo;
import com.brabetix.r2d2.message.api.CancelMultiOrderResponse;
import com.brabetix.r2d2.message.api.CancelMultiOrderResult;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.account.AccountDerivativesInfo;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.buysell.ClickFragment;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.event.ShutdownEvent;
import com.brabetix.streaming.portfolio.holder.OrderDVList;
import com.brabetix.streaming.portfolio.holder.OrderEQList;
import com.brabetix.streaming.portfolio.value.CheckPINDialogFragment;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.ApiRequest;
import com.brabetix.streaming.util.HttpStatusUtil;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.view.listview.RefreshListView;

import java.io.IOException;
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

public class ClickOrderListDialog extends DialogFragment implements CheckPINDialogFragment.PinListener{

    /**
     * Both list containers carry their OrderEQList or OrderDVList wrapper as the view tag, set in
     * onCreateView; every later listener and callback reaches the wrapper through getTag rather
     * than through a field.
     */
    @BindView(R.id.order_click_eq_list) View equityList;
    @BindView(R.id.order_click_dv_list) View derivativeList;
    @BindView(R.id.flipper_click_order) ViewFlipper flipper;
    @BindView(R.id.bs_click_order_backtoclick) ImageView backBtn;
    @BindView(R.id.bs_click_order_description) Button cancelOrderBtn;
    @BindView(R.id.bs_click_all_order_eq_checked) ImageView allEqChecked;
    @BindView(R.id.bs_click_all_order_dv_checked) ImageView allDvChecked;
    private static Logger logger = LoggerFactory.getLogger(ClickFragment.class);
    /**
     * Must be assigned before the view is created, because onCreateView and applySelectAll read
     * msgTypeOut with no null check.
     */
    public MarketDepth orderSetting;
    /**
     * Holds the PIN settings; the cancel button reads savePin and savePinOption from it. It is
     * assigned in onCreateView.
     */
    SettingManager orderData;
    MainActivity mainActivity;

    /**
     * An empty string means no PIN is remembered, so the cancel button opens the PIN dialog; the
     * constructor sets it to empty so length checks never meet null.
     */
    public String pin;
    boolean processing;
    private final String cancelOrderTitle = "Cancel Order";
    private final String processingMessage = "Processing...";
    private final String connectErrorMessage = "Cannot connect to server";
    private final String dealDataLabel = "Deal Data";
    /**
     * Mirrors the last flag passed to applySelectAll.
     */
    boolean selectAll;
    /**
     * True when the selected count equals the size of the active list, as computed in
     * onOrderToggled; the header checkbox listeners use it to choose between selecting all and
     * clearing all. One flag serves both tabs.
     */
    boolean allChecked;
    /**
     * Set in onCreateView from msgTypeOut; decides which wrapper the cancel button and
     * onOrderToggled count selections from.
     */
    boolean isEquityTab;

    /**
     * Filled by the caller before the dialog is shown; their sizes are compared with the selected
     * count to decide whether everything is checked.
     */
    public ArrayList<OrderStatusMessage> equityOrders = new ArrayList<>();
    public ArrayList<StockInfo> derivativeOrders = new ArrayList<>();

    // Objects for multi cancel
    private ClientApi r2d2Client = ApiClient.instance;
    /**
     * Tags of equity cancel requests in flight: a tag is added just before sendAsync and removed
     * when that request's callback runs.
     */
    private Set<String> pendingRequestIds = new HashSet<>();
    /**
     * Starts at -1 each time the view is built and then holds the last position passed to
     * onOrderToggled.
     */
    int lastClickedIndex;

    /**
     * Positions toggled through onOrderToggled, in click order, kept parallel to the adapter's
     * selection so the select-all handlers can undo exactly those rows before reselecting.
     */
    ArrayList<Integer> checkedPositions = new ArrayList<>();

    private ArrayList<RefreshListView> listViews = new ArrayList<>();

    public ClickOrderListDialog() {
        pin = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style has to be set here, before the dialog is created, for it to take
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.clickOrderDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null when the fragment is not shown as a dialog, hence the check;
        // otherwise the window is widened to full width with content height.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.bs_click_order, container, false);

        // Binding has to come before any @BindView field is touched below.
        ButterKnife.bind(this,rootView);

        // Storing the wrapper as the view tag lets the select-all listeners and the response
        // callbacks find it again later.
        final OrderEQList eqList = new OrderEQList(equityList);
        equityList.setTag(eqList);
        eqList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Order matters: the adapter toggles first and the row is redrawn, then
                // onOrderToggled reads the selected count, which would be stale if it ran first.
                eqList.adapter.toggleSelection(i);
                eqList.refreshVisibleItemView(i);
                onOrderToggled(i);
            }
        });

        final OrderDVList dvList = new OrderDVList(derivativeList);
        derivativeList.setTag(dvList);
        dvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dvList.adapter.toggleSelection(i);
                dvList.refreshVisibleItemView(i);
                onOrderToggled(i);
            }
        });

        // Runs after both tags are set, since applySelectAll reads the wrapper back from the tag
        // of the active list.
        applySelectAll(true, true);

        // 0: equity orders, 1 or 2: derivative orders
        if (orderSetting.msgTypeOut == 0) {

            ((OrderEQList)equityList.getTag()).setOrders(equityOrders);

        } else if(orderSetting.msgTypeOut == 1 || orderSetting.msgTypeOut == 2) {

            ((OrderDVList)derivativeList.getTag()).setOrders(derivativeOrders);

        }

        UserSession userSession = UserSession.getInstance();
        AccountInfo selectedAccount = userSession.getDefaultAccountKey();

        // Tab choice follows the same msgTypeOut test as the list fill above; for a value outside
        // 0 to 2 neither branch runs, so isEquityTab stays false and the flipper keeps its default
        // child.
        if (orderSetting.msgTypeOut == 0) {

            userSession.findMarket(selectedAccount.accountNo);
            isEquityTab = true;
            flipper.setDisplayedChild(0);

        } else if(orderSetting.msgTypeOut == 1 || orderSetting.msgTypeOut == 2) {

            userSession.findDerivativeAccount(selectedAccount.accountNo);
            isEquityTab = false;
            flipper.setDisplayedChild(1);

        }



        // getActivity must be a MainActivity; its alert helper and fragment manager are used by
        // the cancel paths.
        mainActivity = (MainActivity) getActivity();
        // Per-view state is reset every time the view is built, because a recreated view starts
        // with nothing selected.
        lastClickedIndex = -1;
        processing = false;
        orderData = UserSession.getInstance().settingManager;

        cancelOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count comes from the wrapper of the visible tab; with zero selected the
                // click does nothing at all.
                int count = isEquityTab ? ((OrderEQList)equityList.getTag()).getSelectedCount()
                                        : ((OrderDVList)derivativeList.getTag()).getSelectedCount();

                if(count > 0){
                    // PIN resolution order: the saved PIN option name first, then a remembered
                    // pin, otherwise the PIN dialog, whose onPinEntered callback leads to
                    // submitCancel.
                    if (orderData.savePin) {
                        submitCancel(orderData.savePinOption.name);
                    } else {
                        if(pin.length() != 0) {
                            submitCancel(pin);
                        } else {
                            DialogFragment dialog = new CheckPINDialogFragment();
                            ((CheckPINDialogFragment)dialog).setListener(ClickOrderListDialog.this);
                            dialog.show(mainActivity.getFragmentManager(), "CheckPINDialogFragment");
                        }
                    }
                }

        }});

        backBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Back only closes this dialog; it sends no request and fires no listener.
                getDialog().dismiss();
            }
        });

        // Cleared along with allChecked because a freshly built view has no selected rows.
        checkedPositions.clear();

        allChecked = false;
        allEqChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final OrderEQList eqList = (OrderEQList)equityList.getTag();


                // Not all checked: first toggle off each row recorded in checkedPositions, then
                // toggle every row on. Example with 3 orders and rows 0 and 2 checked: the
                // backward loop toggles 2 then 0 off, and the forward loop toggles 0, 1 and 2 on,
                // leaving checkedPositions as [0, 1, 2] and allChecked true. The backward walk
                // matters because onOrderToggled removes each entry as it goes.
                if(!allChecked) {

                    for(int i = checkedPositions.size()-1 ; i >= 0; i--) { // i-- for remove on dialog

                        eqList.adapter.toggleSelection(checkedPositions.get(i));
                        eqList.refreshVisibleItemView(checkedPositions.get(i));
                        onOrderToggled(checkedPositions.get(i));
                    }
                    checkedPositions.clear();

                    for(int i = 0 ; i < equityOrders.size() ; i++) { // i++ for select to all

                        eqList.adapter.toggleSelection(i);
                        eqList.refreshVisibleItemView(i);
                        onOrderToggled(i);
                    }

                } else {

                    // All checked: toggling every row once turns each off, and onOrderToggled
                    // removes each position in turn, so allChecked ends false.
                    for(int i = 0 ; i < equityOrders.size() ; i++) { // i++ for remove all dialog

                        eqList.adapter.toggleSelection(i);
                        eqList.refreshVisibleItemView(i);
                        onOrderToggled(i);
                    }
                    checkedPositions.clear();

                }

            }
        });

        allDvChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same two-step logic as the equity checkbox, applied to the derivative wrapper
                // and derivativeOrders.
                final OrderDVList dvList = (OrderDVList)derivativeList.getTag();

                if(!allChecked) {

                    for (int i = checkedPositions.size() - 1; i >= 0; i--) {

                        dvList.adapter.toggleSelection(checkedPositions.get(i));
                        dvList.refreshVisibleItemView(checkedPositions.get(i));
                        onOrderToggled(checkedPositions.get(i));
                    }
                    checkedPositions.clear();

                    for (int i = 0; i < derivativeOrders.size(); i++) {

                        dvList.adapter.toggleSelection(i);
                        dvList.refreshVisibleItemView(i);
                        onOrderToggled(i);
                    }

                } else {

                    for(int i = 0 ; i < derivativeOrders.size() ; i++) {

                        dvList.adapter.toggleSelection(i);
                        dvList.refreshVisibleItemView(i);
                        onOrderToggled(i);
                    }
                    checkedPositions.clear();
                }

                new StringBuilder("Checked After Select/DeSelect All :: ").append(checkedPositions.toString());
            }
        });

        return rootView;
    }

    /**
     * Records the flag and forwards it to the active list's wrapper; any msgTypeOut other than 0
     * is sent to the derivative list here.
     */
    public void applySelectAll(boolean isSelectAll, boolean animate) {
        selectAll = isSelectAll;
        if (orderSetting.msgTypeOut == 0) {
            ((OrderEQList)equityList.getTag()).updateCancelAllVisibility(selectAll, animate);
        } else {
            ((OrderDVList)derivativeList.getTag()).updateCancelAllVisibility(selectAll, animate);
        }
    }

    /**
     * Negative positions are ignored. Otherwise the position's membership in checkedPositions is
     * flipped, the selected count is read back from the adapter, and the header icon and button
     * label follow it. Example: 2 of 5 equity orders selected gives an unchecked icon and "Submit
     * to cancel 2 order"; 5 of 5 sets allChecked and the checked icon.
     */
    public void onOrderToggled(int order) {

        if(order >= 0) {

            lastClickedIndex = order;

            if(!checkedPositions.contains(order)) {
                checkedPositions.add(order);
            } else {
                // The cast makes List.remove(Object) run instead of remove(int index), so order 3
                // removes the value 3 rather than the fourth entry.
                checkedPositions.remove((Integer) order);
            }

            new StringBuilder("Checked :: ").append(checkedPositions.toString());

            int count;

            if(isEquityTab) {

                count = ((OrderEQList) equityList.getTag()).getSelectedCount();

                if(count == equityOrders.size()) {
                    allChecked = true;
                    allEqChecked.setImageResource(R.drawable.checkbox_checked);
                } else {
                    allChecked = false;
                    allEqChecked.setImageResource(R.drawable.checkbox_unchecked);
                }

            } else {

                count = ((OrderDVList) derivativeList.getTag()).getSelectedCount();

                if(count == derivativeOrders.size()) {
                    allChecked = true;
                    allDvChecked.setImageResource(R.drawable.checkbox_checked);
                } else {
                    allChecked = false;
                    allDvChecked.setImageResource(R.drawable.checkbox_unchecked);
                }
            }

            if(count > 0) {
                cancelOrderBtn.setText("Submit to cancel " + count + " order");
            } else {
                cancelOrderBtn.setText("Please Select Order(s)");
            }
        }
    }

    @Override
    public void onPinEntered(DialogFragment dialogFragment, String pin) {
        submitCancel(pin);
    }

    /**
     * The market comes from the default account's isEquityMarket and isDerivativeMarket, not from
     * isEquityTab. Selected positions are read from adapter.checked and mapped through getOrder; a
     * position that throws is printed and skipped, so the remaining orders still go out. If no
     * orders survive or the PIN is empty, both branches show the same "Please enter PIN." alert.
     */
    public void submitCancel(String pin) {
        UserSession userSession = UserSession.getInstance();
        AccountInfo selectedAccount = userSession.getDefaultAccountKey();

        if(selectedAccount.isEquityMarket()) {

            ArrayList<OrderStatusMessage> cancelOrder = new ArrayList<>();

            OrderEQList eqList = (OrderEQList) equityList.getTag();
            ArrayList<Integer> selectedPositions = eqList.adapter.checked;
            for(int i = 0 ; i < selectedPositions.size() ; i++)
            {
                try {
                    cancelOrder.add(eqList.getOrder(selectedPositions.get(i)));
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            if (cancelOrder.size() > 0 && pin.length() > 0) {
                cancelEquityOrders(cancelOrder, pin);
            } else {
                this.mainActivity.showAlertDialog("Error!", "Please enter PIN.");
            }

        } else if (selectedAccount.isDerivativeMarket()) {

            ArrayList<StockInfo> cancelOrder = new ArrayList<>();

            OrderDVList dvList = (OrderDVList) derivativeList.getTag();
            ArrayList<Integer> selectedPositions = dvList.adapter.checked;
            for(int i = 0 ; i < selectedPositions.size() ; i++)
            {
                try {
                    cancelOrder.add(dvList.getOrder(selectedPositions.get(i)));
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            if (cancelOrder.size() > 0 && pin.length() > 0) {
                cancelDerivativeOrders(cancelOrder, pin);
            } else {
                this.mainActivity.showAlertDialog("Error!", "Please enter PIN.");
            }

        }
    }

    /**
     * Both equity senders build the same request with placeMultiOrderRequest; the account's API
     * feature flag decides whether the reply is parsed as JSON or as the tilde-delimited text
     * format.
     */
    private void cancelEquityOrders(ArrayList<OrderStatusMessage> orders, String pin) {
        UserSession userSession = UserSession.getInstance();
        AccountEquityInfo equity = userSession.findMarket(userSession.getDefaultAccountKey().accountNo);
        if (ApiFeatureChecker.isApiEnabled(equity)) {
            sendEquityCancelGson(equity, orders, pin);
        } else {
            sendEquityCancel(equity, orders, pin);
        }
    }

    /**
     * Sends the equity cancel and reads a delimited text reply; any exception while building or
     * sending is reported as a connection ErrorEvent on the session.
     */
    private void sendEquityCancel(AccountEquityInfo equity, ArrayList<OrderStatusMessage> orders, String pin) {
        try {

            // mainActivity is set in onCreateView; it is fetched again here when still null,
            // because the dialog builder needs a context.
            if (mainActivity == null) {
                mainActivity = (MainActivity) getActivity();
            }

            // Show "Processing..." dialog
            final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle(cancelOrderTitle);
            builder.setMessage(processingMessage);
            // The message view exists only after show, so centring happens here; touching outside
            // cannot close it, so it stays until a callback dismisses it.
            final AlertDialog progressDialog = builder.show();
            TextView tView = (TextView) progressDialog.findViewById(android.R.id.message);
            tView.setGravity(Gravity.CENTER);
            progressDialog.setCanceledOnTouchOutside(false);

            // Send API Request
            final WebRequest request = StreamingRequestFactory.placeMultiOrderRequest(equity, orders, pin);
            // Tracked by tag until onFailure or onResponse removes it.
            pendingRequestIds.add(request.tag);
            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    pendingRequestIds.remove(request.tag);
                    progressDialog.dismiss();

                    // System Error
                    r2d2Client.getSession().post(new ErrorEvent(connectErrorMessage));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    pendingRequestIds.remove(request.tag);
                    progressDialog.dismiss();

                    // A non-2xx status is reported the same way as a connection failure, and the
                    // body is not read.
                    if (!response.isSuccessful()) {
                        // System Error
                        r2d2Client.getSession().post(new ErrorEvent(connectErrorMessage));
                        return;
                    }
                    // The body is read on the callback thread; only parsing and view updates are
                    // posted to the main looper below.
                    final byte[] bs = response.body().bytes();

                    // Go back to Main Thread.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        public void run() {
                            try {
                                String sreponeText = new String(bs);
                                if (sreponeText.length() > 0) {
                                    // Expected shape: records split by "~", first token
                                    // "StreamingResponse", second the record count, then that many
                                    // records split by "^", with field 1 the type, field 2 the
                                    // status and field 5 the message. Example:
                                    // "StreamingResponse~1~x^PlaceOrder^T^a^b^Done" gives count 1,
                                    // record responses[2] and shows "Done". A bad count or too few
                                    // tokens throws and is reported as connectErrorMessage.
                                    String[] responses = sreponeText.split(Pattern.quote("~"));
                                    if ("StreamingResponse".equals(responses[0])) {
                                        int responseCount = Integer.parseInt(responses[1]);
                                        for (int i = 0; i < responseCount; i++) {
                                            String responseString = responses[i + 2];

                                            String[] fields;
                                            String responseType;

                                            // Records that begin with a space are skipped.
                                            if (responseString.charAt(0) != ' ') {
                                                fields = responseString.split(Pattern.quote("^"));
                                                responseType = fields[1];

                                                if ("PlaceOrder".equals(responseType)) {

                                                    // Status "T": selection and label are reset, the
                                                    // message in field 5 is shown, and then the listener
                                                    // and ShutdownEvent fire.
                                                    if ("T".equals(fields[2])) {
                                                        //Normal
                                                        applySelectAll(false, false);
                                                        ((OrderEQList)equityList.getTag()).adapter.clearSelection();
                                                        cancelOrderBtn.setText("Please Select Order(s)");

                                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mainActivity);
                                                        builder.setTitle("Cancel Order");
                                                        builder.setMessage(fields[5]);
                                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                            }
                                                        });
                                                        AlertDialog alert = builder.show();
                                                        TextView tView = (TextView) alert.findViewById(android.R.id.message);
                                                        tView.setGravity(Gravity.CENTER);
                                                        alert.show();

                                                        // setCancelListener must have been called; a null
                                                        // listener throws here, and the outer catch reports
                                                        // it as connectErrorMessage after the alert has
                                                        // already shown.
                                                        cancelListener.onCancelled();
                                                        r2d2Client.getSession().post(new ShutdownEvent());
                                                    } else {

                                                        // Any other status shows the server's field 5 text
                                                        // when present, otherwise connectErrorMessage with a
                                                        // "[2]" suffix; selection is kept so the user can
                                                        // retry.
                                                        if (fields.length >= 6 && (fields[5] != null && fields[5].length() > 0)) {
                                                            // System Error
                                                            r2d2Client.getSession().post(new ErrorEvent(fields[5]));
                                                        } else {
                                                            // System Error
                                                            r2d2Client.getSession().post(new ErrorEvent(connectErrorMessage + "[2]"));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // System Error
                                    r2d2Client.getSession().post(new ErrorEvent(connectErrorMessage));
                                }
                            } catch (Exception e) {
                                // System Error
                                r2d2Client.getSession().post(new ErrorEvent(connectErrorMessage));
                            }
                        }
                    });
                }
            };
            // The callback is built in full before sending, so a fast reply always finds
            // progressDialog and the tag set.
            r2d2Client.getSession().sendAsync(request, callback);
        } catch (Exception e) {
            // System Error
            r2d2Client.getSession().post(new ErrorEvent(connectErrorMessage));
        }
    }

    /**
     * Sends the same multi-order request but parses the reply as JSON into
     * CancelMultiOrderResponse.
     */
    private void sendEquityCancelGson(AccountEquityInfo equity, ArrayList<OrderStatusMessage> orders, String pin) {
        try {
            if (mainActivity == null) {
                mainActivity = (MainActivity) getActivity();
            }

            // Show "Processing..." dialog
            final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle(cancelOrderTitle);
            builder.setMessage(processingMessage);
            final AlertDialog progressDialog = builder.show();
            TextView tView = (TextView) progressDialog.findViewById(android.R.id.message);
            tView.setGravity(Gravity.CENTER);
            progressDialog.setCanceledOnTouchOutside(false);

            // Send API Request
            final WebRequest request = StreamingRequestFactory.placeMultiOrderRequest(equity, orders, pin);
            pendingRequestIds.add(request.tag);
            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    pendingRequestIds.remove(request.tag);
                    progressDialog.dismiss();

                    // System Error
                    r2d2Client.getSession().post(new ErrorEvent(connectErrorMessage));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    pendingRequestIds.remove(request.tag);
                    progressDialog.dismiss();

                    // server response
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    // The body is read here on the worker thread; handleResponse parses the text on
                    // the main thread.
                    String body;
                    try {
                        // A body that cannot be read becomes null; Gson returns null for null
                        // input, so getResults throws and handleResponse reports an invalid
                        // response.
                        body = response.body().string();
                    } catch (IOException e) {
                        body = null;
                    }
                    final String jsonData = body;
                    mainHandler.post(() -> handleResponse(jsonData));
                }

                // Both outcomes, success included, are shown through an ErrorEvent carrying the
                // title and message.
                private void showMessage(String title, String message) {
                    r2d2Client.getSession().post(new ErrorEvent(title, message));
                }

                // Success means a non-null results list that HttpStatusUtil judges fully
                // succeeded, and then the selection is cleared. cancelListener and the
                // ShutdownEvent run after every outcome here, errors and exceptions included,
                // unlike the text path, which runs them only for status "T".
                private void handleResponse(String jsonData) {
                    try {

                        Gson gson = new Gson();
                        CancelMultiOrderResponse cancelOrder = gson.fromJson(jsonData, CancelMultiOrderResponse.class);
                        // A missing results list is treated the same as unparseable JSON.
                        List<CancelMultiOrderResult> inputResults = cancelOrder.getResults();
                        if (inputResults != null) {

                            if (HttpStatusUtil.CancelResultMessages.allSucceeded(inputResults)) {
                                applySelectAll(false, false);
                                ((OrderEQList)equityList.getTag()).adapter.clearSelection();
                                cancelOrderBtn.setText("Please Select Order(s)");
                                showMessage("Cancel Order", "Cancel Order Submitted");
                            } else {
                                showMessage("Error!", HttpStatusUtil.CancelResultMessages.buildErrorMessage(inputResults));
                            }

                        } else {
                            showMessage("Error!", getString(R.string.msg_invalid_response));
                        }
                    } catch (Exception e) {
                        showMessage("Error!", getString(R.string.msg_invalid_response));
                    }

                    // On complete
                    cancelListener.onCancelled();
                    r2d2Client.getSession().post(new ShutdownEvent());
                }
            };
            r2d2Client.getSession().sendAsync(request, callback);
        } catch (Exception e) {
            // System Error
            r2d2Client.getSession().post(new ErrorEvent(connectErrorMessage));
        }
    }

    /**
     * Joins the symbol, market and extraOne of each order into comma-separated strings and sends
     * them as the orderNo, seriesId and sendDate form fields, position for position. Example: two
     * orders with symbols A and B give orderNo "A,B". Replies and failures are shown through
     * mainActivity alerts rather than session ErrorEvents.
     */
    private void cancelDerivativeOrders(ArrayList<StockInfo> orders,  String pin) {
        UserSession userSession = UserSession.getInstance();
        AccountDerivativesInfo derivatives = userSession.findDerivativeAccount(userSession.getDefaultAccountKey().accountNo);

        ArrayList<String> symbolArr = new ArrayList<String>();
        ArrayList<String> marketArr = new ArrayList<String>();
        ArrayList<String> sendDateArr = new ArrayList<String>();

        for (StockInfo info : orders) {
            symbolArr.add(info.symbol);
            marketArr.add(info.market);
            sendDateArr.add(info.extraOne);
        }

        // Each string stays empty when no orders are given, though submitCancel only calls this
        // with at least one.
        String symbolCled="", marketCled="", sendDateCled="";


        if (symbolArr.size()> 0) {
            StringBuilder symbolLst = new StringBuilder();
            // The comma is appended after every item except the last, so one item gives no
            // separator.
            for (int i = 0; i < symbolArr.size(); i++) {
                symbolLst.append(symbolArr.get(i));
                if (i != symbolArr.size() - 1) {
                    symbolLst.append(",");
                }
            }
            symbolCled = symbolLst.toString();
        }

        if (marketArr.size() > 0) {
            StringBuilder marketLst = new StringBuilder();
            for (int i = 0; i < marketArr.size(); i++) {
                marketLst.append(marketArr.get(i));
                if (i != marketArr.size() - 1) {
                    marketLst.append(",");
                }
            }
            marketCled = marketLst.toString();
        }

        if (sendDateArr.size() > 0) {
            StringBuilder sendDatelst = new StringBuilder();
            for (int i = 0; i < sendDateArr.size(); i++) {
                sendDatelst.append(sendDateArr.get(i));
                if (i != sendDateArr.size() - 1) {
                    sendDatelst.append(",");
                }
            }
            sendDateCled = sendDatelst.toString();
        }


        try {
            // The URL is HTTPS on the selected market's server, with the derivatives path taken
            // from the post-login message.
            WebRequest request = new ApiRequest();
            request.url = "https://"+ UserSession.getInstance().marketSelection.serverName
                    + userSession.afterLoginMessage.getFvOrderDerivativesURL();
            request.formParams.put("apiService", "iPhone");
            request.formParams.put("accountNo", derivatives.accountNo);
            request.formParams.put("mode", "cancel");
            request.formParams.put("pin", pin);
            request.formParams.put("seriesId", marketCled);
            request.formParams.put("orderNo", symbolCled);
            request.formParams.put("sendDate", sendDateCled);

            // Show "Processing..." dialog
            final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle(cancelOrderTitle);
            builder.setMessage(processingMessage);
            final AlertDialog progressDialog = builder.show();
            TextView tView = (TextView) progressDialog.findViewById(android.R.id.message);
            tView.setGravity(Gravity.CENTER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // Added like the equity tags, though neither callback below removes it.
            pendingRequestIds.add(request.tag);

            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    // Go back to Main Thread.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            mainActivity.showAlertDialog("Error!", connectErrorMessage);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The HTTP status is not checked here; whatever body arrives is parsed.
                    progressDialog.dismiss();
                    byte data[] = response.body().bytes();
                    final String responseText = new String(data);

                    // Go back to Main Thread.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                            if (responseText.length() > 0) {
                                // Expected shape: first token "DerivativeResponse", the record
                                // count at index 2, and records from index 3, each split by "^"
                                // with field 1 the type. Example:
                                // "DerivativeResponse~z~1~r^PlaceOrder^F^Rejected" shows
                                // "Rejected" from field 3.
                                String[] responses = responseText.split(Pattern.quote("~"));
                                if ("DerivativeResponse".equals(responses[0])) {
                                    int responseCount = Integer.parseInt(responses[2]);
                                    for (int i = 0; i < responseCount; i++) {
                                        String responseString = responses[i + 3];
                                        if (responseString.charAt(0) != ' ') {
                                            String[] fields = responseString.split(Pattern.quote("^"));

                                            String responseType = fields[1];
                                            if ("PlaceOrder".equals(responseType)) {

                                                // Any PlaceOrder record, whatever its status, clears
                                                // the selection and then fires the listener and
                                                // ShutdownEvent; only the message differs: field 5
                                                // when the status is "T", otherwise field 3.
                                                applySelectAll(false, false);
                                                ((OrderDVList)derivativeList.getTag()).adapter.clearSelection();
                                                cancelOrderBtn.setText("Please Select Order(s)");


                                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mainActivity);
                                                builder.setTitle("Cancel Order");
                                                if ("T".equals(fields[2])) { //Normal
                                                    builder.setMessage(fields[5]);
                                                } else {
                                                    builder.setMessage(fields[3]);
                                                }
                                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                    }
                                                });
                                                AlertDialog alert = builder.show();
                                                TextView tView = (TextView) alert.findViewById(android.R.id.message);
                                                tView.setGravity(Gravity.CENTER);
                                                alert.show();


                                                cancelListener.onCancelled();
                                                r2d2Client.getSession().post(new ShutdownEvent());
                                            }
                                        }
                                    }
                                }
                            } else {
                                mainActivity.showAlertDialog("Error!", connectErrorMessage);
                            }
                            } catch (Exception e) {
                                mainActivity.showAlertDialog("Error!", connectErrorMessage);
                            }
                        }
                    });
                }
            };
            // Sent after the callback is complete; exceptions while building the request or dialog
            // are printed and shown as connectErrorMessage with "[2]".
            r2d2Client.getSession().sendAsync(request, callback);

        } catch (Exception e) {
            e.printStackTrace();
            mainActivity.showAlertDialog("Error!", connectErrorMessage +"[2]");
        }
    }

    /**
     * Notified by all three response paths; null until setCancelListener is called.
     */
    CancelListener cancelListener;

    /**
     * Takes any Object and casts it, so a listener that does not implement CancelListener throws
     * ClassCastException here rather than at cancel time.
     */
    public void setCancelListener(Object listener) {
        this.cancelListener = (CancelListener) listener;
    }

    public interface CancelListener {
        void onCancelled();
    }

    @Override
    public void onCancel3() {

    }
}
