/*
 * Builds one row view for a derivatives order: it inflates its layout into itself, binds the
 * detail views, and, when the stop-detail label is tapped, fetches that order's stop details from
 * the server. accountNo, orderNo and sendDate are public and start empty; whoever fills the row
 * sets them, and reqStopDetail sends their current values. The request goes through the shared
 * ClientApi session. Its callbacks arrive on a network thread, and the UI work they do is posted
 * to the main looper, while failures surface as ErrorEvent posts on that session. formatDayMonth
 * is a static helper that turns a "day/month" string into a short label.
 */
package com.brabetix.streaming.portfolio.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiRequest;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderDVListItem extends FrameLayout {
    public static Logger logger = LoggerFactory.getLogger(OrderEQListItem.class);

    @BindView(R.id.cancelled_checkbox)
    public ImageView cancelledCheckBox;

    @BindView(R.id.symbol)
    public TextView symbolItem;

    @BindView(R.id.position)
    public TextView posItem;

    @BindView(R.id.side)
    public TextView sideItem;

    @BindView(R.id.price)
    public TextView priceItem;

    @BindView(R.id.volume)
    public TextView volumeItem;

    @BindView(R.id.status)
    public TextView statusItem;


    @BindView(R.id.order_detail_date_data)
    public TextView dateItem;

    @BindView(R.id.order_detail_balance_data)
    public TextView balanceItem;

    @BindView(R.id.order_detail_time_data)
    public TextView timeItem;


    @BindView(R.id.order_detail_matched_data)
    public TextView matchedItem;

    @BindView(R.id.order_detail_order_data)
    public TextView orderNoItem;

    @BindView(R.id.order_detail_cancelled_data)
    public TextView cancelledItem;

    @BindView(R.id.order_detail_validity_data)
    public TextView validityItem;

    @BindView(R.id.order_detail_validity_until_data)
    public TextView validityUntilItem;

    @BindView(R.id.order_detail_tfex_data)
    public TextView tfexItem;

    @BindView(R.id.stop_detail)
    public TextView stopDetail;

    @BindView(R.id.order_more_detail)
    public LinearLayout moreDetail;

    @BindView(R.id.btn_cancel_order)
    public TextView btnCancelOrder;

    @BindView(R.id.btn_change_order)
    public TextView btnChangeOrder;

    /**
     * Message posted as an ErrorEvent for transport failures, non-success status, an empty body,
     * or a body that cannot be parsed.
     */
    private final String connectErrorMsg = "Cannot connect to server";
    private ClientApi client;
    /**
     * Holds the tag of each request sent from this row, added just before the send.
     */
    private Set<String> pendingRequests;

    public String accountNo = "";
    public String orderNo = "";
    public String sendDate = "";

    public OrderDVListItem(Context context) {
        super(context);
        client = ApiClient.instance;
        pendingRequests = new HashSet<>();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pf_order_dv_list_item, this);
        // Inflation attaches the layout to this view, and binding must follow it so the bound IDs
        // can be found.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.stop_detail)
    public void reqStopDetail() {
        // First shows a "processing" dialog that cannot be dismissed by touching outside it; each
        // result path below dismisses it before showing its own message.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Stop Order Detail");

        builder.setMessage(getContext().getString(R.string.processing));
        final AlertDialog dialog = builder.show();

        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        UserSession inst = UserSession.getInstance();
        WebRequest request = new ApiRequest();
        // The URL is the https prefix resource, then the session's userId, then the
        // stop-order-detail path from the login message, joined with no separator.
        request.url = this.getContext().getString(R.string.url_https) + UserSession.getInstance().marketSelection.userId + inst.afterLoginMessage.getFvStopOrderDetailDerivativesURL();
        // These three values identify the order to the server; they are whatever the row was last
        // filled with, or empty strings if never set.
        request.formParams.put("accountNo", accountNo);
        request.formParams.put("orderNo", orderNo);
        request.formParams.put("sendDate", sendDate);

        pendingRequests.add(request.tag);
        client.getSession().sendAsync(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure callback runs off the main thread, so the dialog dismissal and the
                // error post are moved to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        dialog.dismiss();
                        client.getSession().post(new ErrorEvent(connectErrorMsg));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dialog.dismiss();
                if (!response.isSuccessful()) {
                    client.getSession().post(new ErrorEvent(connectErrorMsg));
                    return;
                }
                try {

                    // The whole body is read here on the callback thread and decoded with the
                    // platform default charset; any exception while reading is caught below and
                    // reported as a connection error.
                    byte[] responseByte = response.body().bytes();
                    String body = new String(responseByte);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (body.length() > 0) {
                                    // Fields are '^'-separated; the first character is the result type
                                    String[] bodyArr = body.split(Pattern.quote("^"));
                                    // The first character of the first field picks the case below,
                                    // e.g. "T^a^b^S1|B|12.5" gives 'T'. A type letter other than
                                    // T, F or W shows nothing beyond the dismissed progress
                                    // dialog.
                                    char type = bodyArr[0].charAt(0);
                                    switch (type) {
                                        case 'T':
                                            // Needs at least four '^' fields and three '|' parts
                                            // in the fourth. Fewer throw an index exception, which
                                            // the catch below turns into a connection error. A
                                            // fourth field of "S1|B|12.5" shows "S1 - B 12.5".
                                            String[] body1 = bodyArr[3].split(Pattern.quote("|"));
                                            String stopType = body1[0];
                                            String buySell = body1[1];
                                            String stopPrice = body1[2];
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setTitle("Stop Order Details");

                                            builder.setMessage(stopType + " - " + buySell + " " + stopPrice);
                                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                }
                                            });
                                            AlertDialog alert = builder.show();
                                            TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                                            messageText.setGravity(Gravity.CENTER);
                                            break;
                                        case 'F':
                                            // 'F' posts its own error message rather than the
                                            // connection one.
                                            client.getSession().post(new ErrorEvent("Cannot get stop order details for this order."));
                                            break;
                                        case 'W':
                                            // 'W' is not an error: it tells the user in an
                                            // information dialog that there are no stop details.
                                            AlertDialog.Builder builder2 = new AlertDialog.Builder(getContext());
                                            builder2.setTitle("Information");

                                            builder2.setMessage("No stop order details for this order.");
                                            builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                }
                                            });
                                            AlertDialog alert2 = builder2.show();
                                            TextView messageText2 = (TextView) alert2.findViewById(android.R.id.message);
                                            messageText2.setGravity(Gravity.CENTER);
                                            break;
                                    }
                                } else {
                                    // An empty body is reported the same way as a connection
                                    // failure.
                                    System.out.println("[Request Stop Order ]Error : ResponseObject is nil or empty string.");
                                    client.getSession().post(new ErrorEvent(connectErrorMsg));
                                }
                            } catch (Exception exp) {
                                exp.printStackTrace();
                                client.getSession().post(new ErrorEvent(connectErrorMsg));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    client.getSession().post(new ErrorEvent(connectErrorMsg));
                }

            }
        });
    }

    /**
     * Turns "day/month" into the day plus a month abbreviation, e.g. "05/3" becomes "05 Mar".
     * Input without exactly one slash, a non-numeric month, or a month outside 1 to 12 (an index
     * exception) comes back unchanged, because the catch discards the error.
     */
    public static String formatDayMonth(String tradeDate) {

        String months[] = {"Jan", "Feb", "Mar", "Apr",
                "May", "Jun", "Jul", "Aug",
                "Sep", "Oct", "Nov", "Dec"};
        String[] dateArr = tradeDate.split(Pattern.quote("/"));
        try {
            if (dateArr.length == 2) {
                int month = Integer.parseInt(dateArr[1]);
                tradeDate = dateArr[0] + " " + months[month - 1];
            }
        } catch (Exception e) {
        }
        return tradeDate;
    }
}
