/*
 * Loads what the widget shows into the WidgetData singleton, then reports the outcome through its
 * Listener. fetchPortfolio clears the shared data and sends one asynchronous request to the binary
 * data provider. Inside that response it makes further blocking calls: initial data through
 * loadInitData, the default account's portfolio and summary chosen by market type, and quotes for
 * the first favourite group. Static helpers drop total rows, sort holdings and compute the overall
 * gain percent stored in portfolioGain. Fields are assigned one by one inside the callback, so
 * they are complete only once onDataLoaded is called.
 */
package com.brabetix.streaming.widget;

import android.content.Context;
import android.util.Log;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.request.ServiceRequest2;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.r2d2.model.ServiceType;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.HttpResponse;
import com.brabetix.r2d2.message.MessageParser;
import com.brabetix.r2d2.message.PortfolioMessage;
import com.brabetix.r2d2.message.SecurityDataMessage;
import com.brabetix.r2d2.message.SecurityQuote;
import com.brabetix.r2d2.message.ServiceMessage;
import com.brabetix.r2d2.message.StreamingDvMessage;
import com.brabetix.r2d2.message.StreamingResponse;
import com.brabetix.r2d2.message.TextMessage;
import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.account.AccountDerivativesInfo;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.login.LoginMode;
import com.brabetix.streaming.prelogin.InitData;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class WidgetDataLoader {

    /**
     * Used for string resources and the application object in loadInitData; the widget service
     * passes itself here.
     */
    Context context;

    Listener listener;

    public WidgetDataLoader(Listener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Clears the shared data first, so values from an earlier load never mix with this one.
     */
    public final void fetchPortfolio(final UserSession session) {
        WidgetData data = WidgetData.getInstance();

        data.clear();

        try {

            ClientApi client = ApiClient.instance;
            // The provider address comes from the session config, so without a session or config
            // the load fails at once and no request is sent.
            if (client.getSession() == null ||
                    client.getSession().getConfig() == null) {
                listener.onLoadFailed();
                return;
            }
            // The request target is the BINARY_DATA_PROVIDER entry of the session config.
            WebRequest webRequest = StreamingRequestFactory.serviceRequest(client.getSession()
                    .getConfig().getValue(ServiceType.BINARY_DATA_PROVIDER));

            client.getSession().sendAsync(webRequest, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onLoadFailed();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                                                // A non-success HTTP status fails the load. The
                                                // response is closed here because its body is never
                                                // read.
                                                if (!response.isSuccessful()) {
                                                    listener.onLoadFailed();
                                                    response.close();
                                                    return;
                                                }
                                                // The whole body is read into memory before it is
                                                // split into frames.
                                                byte[] responseData = response.body().bytes();
                                                // split the response data into multiple messages
                                                java.util.List<byte[]> frames = MessageParser.splitFrames(responseData);
                                                // Frames are handled in order. The first
                                                // SecurityDataMessage drives the whole load and then
                                                // returns, so any frames after it are ignored. If no
                                                // frame is a SecurityDataMessage or a service 8
                                                // TextMessage, neither listener method is called.
                                                for (byte[] frame : frames) {
                                                    ServiceMessage message = MessageParser.parseMessage(frame);

                                                    if (message instanceof SecurityDataMessage) {

                                                        final SecurityDataMessage security = (SecurityDataMessage) message;
                                                        WidgetData data = WidgetData.getInstance();
                                                        data.accountInfo = security;
                                                        // A blocking call with trial 1, so initial data gets
                                                        // up to two attempts. Its result or failure does not
                                                        // stop the rest of this load.
                                                        loadInitData(context, 1);

                                                        // getDefaultAccountKey is tried first, and the
                                                        // defaultAccountKey field is the fallback. If both
                                                        // are null, the account part is skipped and only
                                                        // favourites are loaded.
                                                        AccountInfo accountInfo = session.getDefaultAccountKey();
                                                        if (accountInfo == null) {
                                                            accountInfo = session.defaultAccountKey;
                                                        }


                                                        if (null != accountInfo) {
                                                            data.selectedAccount = accountInfo;

                                                            // Only equity and derivative markets load account
                                                            // data. Any other market leaves just selectedAccount
                                                            // set.
                                                            if (accountInfo.isEquityMarket()) {
                                                                AccountEquityInfo account = session.findMarket(accountInfo.accountNo);


                                                                // If no equity account matches the key, no portfolio
                                                                // is loaded, but selectedSymbol is still set to "E"
                                                                // below.
                                                                if (account != null) {

                                                                    // API-enabled equity accounts need two separate
                                                                    // blocking requests, summary then portfolio. Each
                                                                    // result is used only if its HTTP call succeeded and
                                                                    // the first parsed response reports success.
                                                                    if (ApiFeatureChecker.isApiEnabled(account)) {

                                                                        data.selectedAccountInfo = account;


                                                                        ClientApi client = ApiClient.instance;
                                                                        // Load  account summary, port info.
                                                                        String frontType = account.frontType;
                                                                        // Both requests are built from the same account, and
                                                                        // the frontType read above is passed to each parse
                                                                        // so the body is read for that front.
                                                                        WebRequest a = StreamingRequestFactory.accountSummaryRequest(account);
                                                                        WebRequest p = StreamingRequestFactory.portfolioInfoRequest(account);

                                                                        HttpResponse aR = client.getSession().sendSync(a);
                                                                        HttpResponse pR = client.getSession().sendSync(p);

                                                                        if (aR.isSuccess()) {
                                                                            List<StreamingResponse> responses = StreamingResponse.parseResponses
                                                                                    (true, StreamingResponse.ResponseType.AccountInfo, frontType, aR.body);
                                                                            if (!responses.isEmpty()) {
                                                                                StreamingResponse r = responses.get(0);
                                                                                if (r.success) {
                                                                                    data.portfolioSummary = r.accountInfo;
                                                                                }
                                                                            }
                                                                        }

                                                                        if (pR.isSuccess()) {
                                                                            List<StreamingResponse> responses = StreamingResponse.parseResponses
                                                                                    (true, StreamingResponse.ResponseType.Portfolio, frontType, pR.body);
                                                                            if (!responses.isEmpty()) {
                                                                                StreamingResponse r = responses.get(0);
                                                                                if (r.success) {
                                                                                    // Total rows are removed first. The remaining
                                                                                    // holdings are then sorted by symbol, and the gain
                                                                                    // percent is taken over those rows.
                                                                                    List<PortfolioMessage> item = excludeTotal(r.portfolio);
                                                                                    sortByCode(item);
                                                                                    data.portfolioItems = item;
                                                                                    data.portfolioGain = portfolioGainPercent(item);
                                                                                }
                                                                            }
                                                                        }

                                                                    } else {
                                                                        // Other equity accounts get one portfolio request
                                                                        // whose body can hold several responses. Each
                                                                        // successful one is stored by its type, so a later
                                                                        // response of the same type overwrites an earlier
                                                                        // one.
                                                                        data.selectedAccountInfo = account;
                                                                        ClientApi client = ApiClient.instance;
                                                                        WebRequest p = StreamingRequestFactory.equityPortfolioRequest(account);
                                                                        HttpResponse pR = client.getSession().sendSync(p);
                                                                        if (pR.isSuccess()) {
                                                                            List<StreamingResponse> responses = StreamingResponse.parseResponses(false, null, null, pR.body);

                                                                            if (responses != null) {
                                                                                for (StreamingResponse r : responses) {
                                                                                    if (r.success) {
                                                                                        if (StreamingResponse.ResponseType.Portfolio == r.type) {

                                                                                            List<PortfolioMessage> item = excludeTotal(r.portfolio);
                                                                                            sortByCode(item);
                                                                                            data.portfolioItems = item;
                                                                                            data.portfolioGain = portfolioGainPercent(item);
                                                                                        } else if (StreamingResponse.ResponseType.AccountInfo == r.type) {
                                                                                            data.portfolioSummary = r.accountInfo;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }

                                                                        }

                                                                    }
                                                                }
                                                                // Set to "E" from the account key alone, whether or
                                                                // not any account data loaded.
                                                                data.selectedSymbol = "E";

                                                            } else  if (accountInfo.isDerivativeMarket()){
                                                                // Derivative accounts are looked up separately by
                                                                // the same accountNo and load a single portfolio
                                                                // request.
                                                                AccountDerivativesInfo account = session.findDerivativeAccount(accountInfo.accountNo);

                                                                if (account != null) {


                                                                    ClientApi client = ApiClient.instance;
                                                                    WebRequest p = StreamingRequestFactory.derivativesPortfolioRequest(account);
                                                                    HttpResponse pR = client.getSession().sendSync(p);
                                                                    if (pR.isSuccess()) {
                                                                        // Derivative data arrives as StreamingDvMessage
                                                                        // items. Only valid ones are used: PortInfo rows go
                                                                        // to portInfoItems and AccountInfo goes to portInfo.
                                                                        List<StreamingDvMessage> messages = StreamingDvMessage.parse(pR.body);

                                                                        if (messages != null) {
                                                                            for (StreamingDvMessage r : messages) {
                                                                                if (r.valid) {
                                                                                    if (StreamingDvMessage.MessageType.PortInfo == r.type) {

                                                                                        List<SecurityQuote> result = r.portItems;
                                                                                        List<SecurityQuote> orders = new ArrayList<>();

                                                                                        for (SecurityQuote order : result) {
                                                                                            // The same filter as excludeTotal, applied to
                                                                                            // quotes: a row is dropped when its symbol is a
                                                                                            // suffix of "_TOTAL".
                                                                                            if (!"_TOTAL".endsWith(order.symbol)) {
                                                                                                orders.add(order);
                                                                                            }
                                                                                        }

                                                                                        // Orders quotes by symbol and uses board to order
                                                                                        // rows with the same symbol.
                                                                                        Collections.sort(orders, new Comparator<SecurityQuote>() {
                                                                                            @Override
                                                                                            public int compare(SecurityQuote o1, SecurityQuote o2) {
                                                                                                int result = -1;
                                                                                                if (o1 == null || o1.symbol == null) {
                                                                                                    return result;
                                                                                                }

                                                                                                result = o1.symbol.compareTo(o2.symbol);
                                                                                                if (result == 0) {
                                                                                                    if (o1 == null || o1.board == null) {
                                                                                                        return -1;
                                                                                                    } else {
                                                                                                        return o1.board.compareTo(o2.board);
                                                                                                    }
                                                                                                }
                                                                                                return result;
                                                                                            }
                                                                                        });
                                                                                        data.portInfoItems =orders ;
                                                                                        // Shares portfolioGain with the equity branch; only
                                                                                        // one branch runs per load.
                                                                                        data.portfolioGain = portInfoGainPercent(orders);
                                                                                    } else if (StreamingDvMessage.MessageType.AccountInfo == r.type) {
                                                                                        data.portInfo = r.accountInfo;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }

                                                                    }


                                                                }
                                                                // Set to "D" from the account key alone, whether or
                                                                // not the derivative portfolio loaded.
                                                                data.selectedSymbol = "D";

                                                            }


                                                        }

                                                        data = WidgetData.getInstance();
                                                        ArrayList<FavouriteRow> result = new ArrayList<>();
                                                        // Favourites come from the first favourite group
                                                        // only. With no groups, the list stays empty and no
                                                        // quote request is made.
                                                        if (session.favouriteGroups != null && session.favouriteGroups.size() > 0) {
                                                            for (String symbol : session.favouriteGroups.get(0).getSymbolList()) {
                                                                // Each row starts with the symbol in both of its
                                                                // first two fields, blank strings for the rest, and
                                                                // the theme's default text colour.
                                                                result.add(new FavouriteRow(symbol, symbol, "", "", "", "", ThemeManager.getInstance().getComponentColor(ThemeManager.ComponentColorKey.defaultText)));
                                                            }
                                                        }

                                                        ArrayList<FavouriteRow> rows = result;
                                                        String[] symbols = namesOf(rows);
                                                        data.favorites = result;
                                                        // Reset to null so it stays null when there are no
                                                        // symbols or the quote request throws IOException.
                                                        // In both cases the load still ends with
                                                        // onDataLoaded.
                                                        data.favoriteQuotes = null;
                                                        if(symbols.length > 0) {
                                                            try {
                                                                ClientApi client = ApiClient.instance;
                                                                ServiceRequest2 request = ServiceRequest2.create(symbols);
                                                                // A blocking request for quotes of all favourite
                                                                // symbols at once, built from the array namesOf
                                                                // produced.
                                                                data.favoriteQuotes = client.getSession().fetchMessages(request);
                                                            } catch (IOException ex) {
                                                                Log.e("Streaming", "requestFavorite: ", ex);
                                                            }
                                                        }
                                                        // Success is reported even if every account request
                                                        // above failed. Which fields are non-null shows what
                                                        // actually loaded. The return stops the frame loop.
                                                        listener.onDataLoaded();
                                                        return;
                                                    } else if (message.getServiceID() == 8 && message instanceof TextMessage) {
                                                        TextMessage textMessage = (TextMessage) message;
                                                        if (textMessage.text.equals("Unauthorised Access")) {
                                                        }
                                                        listener.onLoadFailed();
                                                    }
                                                }
                                            }
            });

        } catch (Exception e) {
           // Catches exceptions thrown while the request is built and sent, such as one from an
           // unexpected null in the session.
           listener.onLoadFailed();
        }
    }


    // load init data, retrying while trials remain
    final void loadInitData(Context context, int trial) {
        // Without a context there is no way to reach resources or the application, so nothing is
        // loaded.
        if (context == null) {
            return;
        }

        try {

            // The application context is cast to StreamingApplication. The cast and everything
            // after it sit inside the outer try, whose catch ignores every exception, so this
            // method never throws to fetchPortfolio.
            StreamingApplication application = (StreamingApplication) context.getApplicationContext();
            // The tier name is refreshed from the stored main server before the URL is built, so
            // the first trial's URL uses the current setting.
            application.setTierName(AppStorage.getMainServer(context));

            boolean willRetry = false;
            OkHttpClient client = ApiClient.instance.getHttpClient();
            String url;
            // Trial 1 uses tierName unless tierCode is LoginMode.DEFAULT, in which case it uses
            // getTierLabel; retries always use getTierLabel. Example: a call with 1 fails, sets
            // willRetry and calls again with 0 using the tier label. A failure at 0 stops because
            // trial is not above 0, so at most two requests are made.
            if (trial == 1) {
                if (application.tierCode != LoginMode.DEFAULT) {
                    url = context.getString(R.string.url_https) + application.tierName + context.getString(R.string.url_initial_data);
                } else {
                    url = context.getString(R.string.url_https) + application.getTierLabel() + context.getString(R.string.url_initial_data);
                }
            } else {
                url = context.getString(R.string.url_https) + application.getTierLabel() + context.getString(R.string.url_initial_data);
            }

            // The same form body is posted on every attempt; only the URL changes between trials.
            FormBody postBody = new FormBody.Builder()
                    .add("isCustomize", "T")
                    .add("appBrokerId", "016")
                    .add("platform", AppInfo.getPlatformName(context))
                    .add("clientVersion", AppInfo.getVersionName())
                    .add("shouldShowWhatsNew", AppInfo.getStoredVersionFlag(context))
                    .add("json", "true")
                    .build();

            Request request = new Request.Builder().url(url)
                    .post(postBody).build();



            try {
                // A blocking call on the caller's thread. From fetchPortfolio that is inside the
                // response callback, before the account requests run.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {

                    String content = response.body().string();
                    // Only a successful response replaces application.initData; a failed attempt
                    // leaves the earlier value in place.
                    application.initData = new InitData(content);
                } else {
                    willRetry = true;
                }

            } catch (Exception ex) {
                // A thrown exception, such as a network error, is treated like a non-success
                // status and leads to a retry while trials remain.
                willRetry = true;
            }
            if (willRetry) {
                if (trial > 0) {
                    loadInitData(context, trial - 1);
                }
            }
        } catch (Exception ex) {
        }

    }


    /**
     * Collects each row's symbol in list order, giving the array passed to ServiceRequest2.create.
     * An empty list gives an empty array, which skips the quote request.
     */
    private static String[] namesOf(ArrayList<FavouriteRow> mFavList) {
        int size = mFavList.size();
        String[] result = new String[size];
        for (int i = 0; i < size; i++) {
            FavouriteRow row = mFavList.get(i);
            result[i] = row.symbol;
        }
        return result;
    }

    /**
     * Returns a new list and leaves the input unchanged. A row is left out when its symbol is a
     * suffix of "_TOTAL".
     */
    static List<PortfolioMessage> excludeTotal(List<PortfolioMessage> orders) {
        List<PortfolioMessage> result = new ArrayList<>();
        for (PortfolioMessage order : orders) {
            if (!"_TOTAL".endsWith(order.symbol)) {
                result.add(order);
            }
        }
        return result;
    }

    /**
     * Sorts the given list in place, which is why the callers pass the new list from excludeTotal.
     * Rows are ordered by symbol, then by nvdrFlag for equal symbols.
     */
    final void sortByCode(List<PortfolioMessage> list) {
        Collections.sort(list, new Comparator<PortfolioMessage>() {

            @Override
            public int compare(PortfolioMessage o1, PortfolioMessage o2) {
                int result = -1;
                if (o1 == null || o1.symbol == null) {
                    return result;
                }
                result = o1.symbol.compareTo(o2.symbol);
                if (result == 0) {
                    if (o1 == null || o1.nvdrFlag == null) {
                        return -1;
                    } else {
                        return o1.nvdrFlag.compareTo(o2.nvdrFlag);
                    }
                }
                return result;
            }

        });
    }

    /**
     * Adds amount as cost and profit as gain for rows not marked showNA whose market price is not
     * near zero, then returns gain as a percent of cost. Example: amounts 1000 and 500 with
     * profits 100 and -25 give 75 / 1500 * 100 = 5.0.
     */
    static double portfolioGainPercent(List<PortfolioMessage> messages) {
        double totalGain = 0;
        double totalCost = 0;
        for (PortfolioMessage message : messages) {

            if (!message.showNA) {
                if (Math.abs(message.marketPrice) > 0.00001) {
                    totalCost = totalCost + message.amount;
                    totalGain = totalGain + message.profit;
                }
            }
        }
        // A cost total under 0.0001, including an empty list, returns 0.0 instead of dividing by
        // almost zero.
        if (Math.abs(totalCost) < 0.0001) {
            return 0.0;
        } else {
            return (totalGain / totalCost) * 100;
        }
    }

    /**
     * Uses the same percent formula over derivative quotes, summing lowestPrice as cost and
     * askVolume as gain, with no rows skipped. For example, costs totalling 200 and gains
     * totalling 10 give 5.0; a near-zero cost returns 0.0.
     */
    static double portInfoGainPercent(List<SecurityQuote> messages) {
        double totalGain = 0;
        double totalCost = 0;
        for (SecurityQuote item : messages) {
            totalCost = totalCost + item.lowestPrice;
            totalGain = totalGain + item.askVolume;
        }
        if (Math.abs(totalCost) < 0.0001) {
            return 0.0;
        } else {
            return (totalGain / totalCost) * 100;
        }

    }


    /**
     * Outcome callbacks for a fetch. onLoadFailed can be called more than once in a single fetch,
     * for example when several service 8 text frames arrive.
     */
    public interface Listener {

        void onDataLoaded();

        void onLoadFailed();
    }
}
