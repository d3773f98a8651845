/*
 * Places equity and derivative orders for the default account. Each place method first checks that
 * the account has a front type. It then shows a processing dialog that cannot be dismissed, sends
 * the order asynchronously and handles the reply on the main looper. All outcomes reach the user
 * as ErrorEvent posts on the client session. A confirmed order moves to a portfolio tab and, after
 * a short delay, posts a fake order push event and a LogoutEvent. A server warning opens a confirm
 * dialog, and choosing Ok resubmits the order with confirmedWarn set to "Y". The pageId and
 * activity fields are shared state: each place call overwrites them, and the later response
 * handlers and warning dialogs read them.
 */
package com.brabetix.streaming.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.r2d2.message.StreamingDvMessage;
import com.brabetix.r2d2.message.StreamingResponse;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.event.FakeOrderPushDerivEvent;
import com.brabetix.streaming.event.FakeOrderPushEvent;
import com.brabetix.streaming.event.LogoutEvent;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.request.value.PlaceOrderDerivRequest;
import com.brabetix.streaming.request.value.PlaceOrderRequest;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class OrderPlacer {
    /**
     * Created by the first getInstance call and then returned to every later caller.
     */
    private static OrderPlacer instance;
    ClientApi client;
    /**
     * Overwritten by every place call and read only when a reply arrives or a warning is
     * confirmed, so a second order sent before the first reply changes what the first order's
     * handlers compare against.
     */
    String pageId;
    Activity activity;

    /**
     * This interface has no methods, and the code here only tests it for null.
     */
    public interface OrderCallback {}

    public OrderPlacer() {
        client = ApiClient.instance;
    }

    public static OrderPlacer getInstance() {
        if (instance == null) {
            instance = new OrderPlacer();
        }
        return instance;
    }

    /**
     * Requires the default account to resolve to an equity market entry with a non-empty front
     * type, and requires activity to be a MainActivity when the order succeeds from a page other
     * than the click page.
     */
    public final void placeOrder(final PlaceOrderRequest request, String pageId,
                                 final Activity activity, final OrderCallback callback) throws IOException {
        this.activity = activity;
        // Only a non-empty front type lets the order go on; otherwise an ErrorEvent is posted and
        // nothing is sent and no dialog is shown.
        if (UserSession.getInstance().findMarket(
                UserSession.getInstance().getDefaultAccountKey().accountNo).frontType.length() > 0) {
        } else {
            client.getSession().post(new ErrorEvent("Please select equity account to place order."));
            return;
        }

        this.pageId = pageId;
        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle("Place Order ");
        alert.setMessage("Processing...");
        final AlertDialog dialog = alert.show();
        final TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        // Outside touches and back presses cannot close the dialog, so it stays up until onFailure
        // or onResponse dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        AccountEquityInfo account = UserSession.getInstance().findMarket(
                UserSession.getInstance().getDefaultAccountKey().accountNo);
        // The wire request is built from the account and the order's data object, the same object
        // whose confirmedWarn flag showWarning sets before a resubmit.
        WebRequest webRequest = StreamingRequestFactory.placeOrderRequest(account, request.getData());
        client.getSession().sendAsync(webRequest,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        if (callback != null) {
                            call.request();
                        }
                        postMessage("Error!", "Cannot Connect To Server");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        dialog.dismiss();
                        // The body is read on the callback thread before the switch to the main
                        // looper, because the handler shows dialogs and navigates between tabs.
                        byte[] payload = response.body().bytes();
                        new Handler(Looper.getMainLooper()).post(() -> handleResponse(account, response, payload, request, callback, activity));
                    }

                    // For a 2xx status, only parsed entries of type PlaceOrder are acted on, each
                    // one as success, waiting (confirmable warning) or error. Other statuses are
                    // interpreted only when the account is API-enabled, where a 422 gateway error
                    // becomes a confirmable warning.
                    private void handleResponse(AccountEquityInfo account, Response response, byte[] payload, PlaceOrderRequest request, OrderCallback callback, Activity activity) {
                        // The flag chooses the payload format for both branches: the response
                        // parser's mode on success, and gateway error parsing on failure.
                        boolean isApiEnabled = ApiFeatureChecker.isApiEnabled(account);
                        if (response.isSuccessful()) {
                            try {
                                String accountType = account.frontType;
                                List<StreamingResponse> responses = StreamingResponse.parseResponses(isApiEnabled, StreamingResponse.ResponseType.PlaceOrder, accountType, payload);
                                for (StreamingResponse streamingResponse : responses) {
                                    if (StreamingResponse.ResponseType.PlaceOrder == streamingResponse.type) {
                                        if (streamingResponse.success) {
                                            postMessage("Alert", "Place Order Submitted!");
                                            // A case-insensitive match against the click page id
                                            // keeps the user on the current screen; any other page
                                            // id casts the activity to MainActivity and opens
                                            // sub-tab 1 of the portfolio position.
                                            if (!OrderPlacer.this.pageId.equalsIgnoreCase(activity.getString(R.string.click_page_id))) {
                                                ((MainActivity) activity).navigateToSubTab(UserSession.getInstance().customizeManager.getPortfolioPosition(), 1, false);
                                            }

                                            // The order number is the second element of the
                                            // parser's placeOrderResult pair.
                                            final String orderNo = streamingResponse.placeOrderResult.second;
                                            // After 400 ms the handler posts a fake push tagged
                                            // "E" with this order number and the original request,
                                            // followed by a LogoutEvent, in that order.
                                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    FakeOrderPushEvent orderPushEvent = new FakeOrderPushEvent("E", orderNo, request);
                                                    client.getSession().post(orderPushEvent);
                                                    client.getSession().post(new LogoutEvent());
                                                }
                                            }, 400);
                                        } else if (streamingResponse.waiting) {
                                            // A waiting entry carries a message the user can
                                            // accept, and accepting resubmits the same request
                                            // with confirmedWarn set to "Y".
                                            showWarning("Warning", streamingResponse.errorMessage, request, callback);
                                        } else {
                                            postMessage("Error!", streamingResponse.errorMessage);
                                        }
                                    }
                                }
                            } catch (Exception exception) {
                                // Any parsing or handling exception is shown as the same generic
                                // connection error as a network failure.
                                exception.printStackTrace();
                                postMessage("Error", "Cannot Connect To Server");
                            }
                        } else {
                            if (isApiEnabled) {
                                ApiGwErrorResponse apiGwErrorResponse = ApiGwErrorResponse.parse(payload);
                                if (null != apiGwErrorResponse) {
                                    // 422 carries a warning the user may confirm and resubmit
                                    if (response.code() == 422) {
                                        showWarning("Warning", apiGwErrorResponse.getMessage(), request, callback);
                                        if (callback != null) {
                                            apiGwErrorResponse.getMessage();
                                        }
                                    } else {
                                        postMessage("Error!", apiGwErrorResponse.getMessage());
                                        if (callback != null) {
                                            return;
                                        }
                                    }
                                } else {
                                    // A non-2xx reply whose payload does not parse as a gateway
                                    // error shows the localized invalid-response text.
                                    postMessage("Error!", activity.getString(R.string.msg_invalid_response));
                                    return;
                                }
                            } else {
                                // For accounts without API access, every non-2xx status shows the
                                // same generic error and no body is examined.
                                postMessage("Error!", "Cannot Connect To Server");
                                if (callback != null) {
                                    return;
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Follows placeOrder step for step, with four differences: the account comes from the
     * derivative lookup, the request object builds its own wire request, replies are parsed as
     * StreamingDvMessage, and the confirmed push is tagged "D" and sent after 200 ms.
     */
    public final void placeDerivOrder(final PlaceOrderDerivRequest request, String pageId, final Activity activity, final OrderCallback callback) throws IOException {
        this.activity = activity;
        // Only a derivative account with a non-empty front type can place the order; otherwise the
        // user is told to select one and the method returns.
        if (UserSession.getInstance().findDerivativeAccount(UserSession.getInstance().getDefaultAccountKey().accountNo).frontType.length() > 0) {
        } else {
            client.getSession().post(new ErrorEvent("Please select deriv account to place order."));
            return;
        }

        this.pageId = pageId;
        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle("Place Order");
        alert.setMessage("Processing...");
        final AlertDialog dialog = alert.show();
        final TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        client.getSession().sendAsync(request.getPlaceOrderRequest(activity),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            call.request();
                        }
                        dialog.dismiss();
                        postMessage("Error!", "Cannot Connect To Server");
                    }

                    @Override
                    public void onResponse(final Call call, Response response) throws IOException {
                        dialog.dismiss();
                        if (response.isSuccessful()) {
                            // The body is read only for a 2xx status; any other status skips the
                            // body and shows the generic connection error.
                            final byte[] bytes = response.body().bytes();
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        List<StreamingDvMessage> messages = StreamingDvMessage.parse(bytes);
                                        for (StreamingDvMessage message : messages) {
                                            if (StreamingDvMessage.MessageType.PlaceOrder == message.type) {
                                                // A valid PlaceOrder message is a success, a warning
                                                // message opens the confirm dialog, and anything
                                                // else shows the message text as an error.
                                                if (message.valid) {
                                                    postMessage("Alert", "Place Order Submitted!");
                                                    if (!OrderPlacer.this.pageId.equalsIgnoreCase(activity.getString(R.string.click_page_id))) {
                                                        ((MainActivity) activity).navigateToSubTab(UserSession.getInstance().customizeManager.getPortfolioPosition(), 1, false);
                                                    }

                                                    // The order code from the parsed message serves as
                                                    // the order number in the delayed push event.
                                                    final String orderNo = message.placeOrder.code;
                                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            FakeOrderPushDerivEvent orderPushEvent = new FakeOrderPushDerivEvent("D", orderNo, request);
                                                            client.getSession().post(orderPushEvent);
                                                            client.getSession().post(new LogoutEvent());
                                                        }
                                                    }, 200);
                                                } else if (message.warning) {
                                                    showWarning(message.message, request, callback);
                                                } else {
                                                    postMessage("Error!", message.message);
                                                }
                                            }
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                        postMessage("Error", "Cannot Connect To Server");
                                    }
                                }
                            });
                            // Returning here keeps the generic error below limited to non-2xx
                            // replies.
                            return;
                        }
                        postMessage("Error!", "Cannot Connect To Server");
                    }
                });
    }

    /**
     * All user messages, including the success "Alert", go out as ErrorEvent with title and
     * message.
     */
    public final void postMessage(String title, String message) {
        client.getSession().post(new ErrorEvent(title, message));
    }

    /**
     * Ok sets confirmedWarn to "Y" on the same request and calls placeOrder again with the stored
     * pageId and activity, which repeats the account check and shows a new processing dialog.
     * Cancel only closes the dialog, so the order is not sent. Exceptions from the resubmit are
     * printed and not shown.
     */
    public final void showWarning(final String title, final String message, final PlaceOrderRequest request, final OrderCallback callback) {
        // Built on the activity field, so this only works after a place call has set it.
        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    request.getData().setConfirmedWarn("Y");
                    placeOrder(request, pageId, activity, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
        alert.show();
    }

    /**
     * The derivative counterpart of the method above: the title is fixed to "Warning", and Ok
     * resubmits through placeDerivOrder with confirmedWarn set to "Y".
     */
    void showWarning(final String message, final PlaceOrderDerivRequest request, final OrderCallback callback) {
        String title = "Warning";

        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    request.getData().setConfirmedWarn("Y");
                    placeDerivOrder(request, pageId, activity, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
        alert.show();
    }
}
