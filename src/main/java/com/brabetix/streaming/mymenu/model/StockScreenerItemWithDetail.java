/*
 * Holds one screener's full detail (description, criteria, table headers, sort order, last update
 * time and the screened stock rows) and loads it over the network into the same instance. reload
 * first checks the screener token session; if it has expired, it fetches a new token, records it
 * on the shared ScreenerState, and only then calls requestDetail. requestDetail picks the endpoint
 * from the cached current screener's type, parses the response's "data" object, copies its fields
 * onto this object with setThis, and rebuilds the stock rows before signalling the caller. Some
 * error codes start another reload with one fewer retry. getStockScreenComparator builds the
 * ordering used to sort those rows by a column.
 */
package com.brabetix.streaming.mymenu.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.mymenu.stockscreener.datastore.ScreenerCache;
import com.brabetix.streaming.mymenu.stockscreener.model.StockScreenerItem;
import com.brabetix.streaming.mymenu.stockscreener.utils.ScreenerState;
import com.brabetix.streaming.security.JWTTokenSession;
import com.brabetix.streaming.util.PriceFormatter;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class StockScreenerItemWithDetail extends StockScreenerItem {
    public String description;
    public SortBy sort_by;
    public Long last_update;

    public ArrayList<ScreenerCriteria> criteria;
    public ArrayList<ScreenerTableHeader> headers;
    /**
     * Shared ScreenerState singleton; reload writes the freshly fetched token onto it before the
     * detail request goes out.
     */
    private ScreenerState shareData;
    private JWTTokenSession tokenSession;

    /**
     * Gson skips transient fields by default, so parsing never fills this list; requestDetail
     * builds it separately from the "stocks" array.
     */
    public transient ArrayList<ScreenedStockData> stocks;

    ClientApi restClient;
    /**
     * Header name whose column is sorted by each row's symbol field instead of its value map,
     * matched case-insensitively.
     */
    public static final String PRESERVE_KEY_SYMBOL = "Symbol";

    /**
     * Gson also creates objects through this no-arg constructor in requestDetail, so init's
     * defaults stay in place for any keys the response leaves out.
     */
    public StockScreenerItemWithDetail() {
        super();
        restClient = ApiClient.instance;
        init();
    }

    public StockScreenerItemWithDetail(String id,
                                       String title,
                                       Integer number_of_stocks,
                                       ArrayList<String> tags,
                                       String description,
                                       ArrayList<ScreenerCriteria> criteria,
                                       ArrayList<ScreenerTableHeader> headers,
                                       SortBy sort_by,
                                       Long last_update) {
        restClient = ApiClient.instance;
        this.id = id;
        this.title = title;
        this.number_of_stocks = number_of_stocks;
        this.tags = tags;
        this.description = description;
        this.criteria = criteria;
        this.headers = headers;
        this.sort_by = sort_by;
        this.last_update = last_update;
    }

    @Override
    public void init() {
        super.init();
        this.description = "";
        this.criteria = new ArrayList<>();
        this.headers = new ArrayList<>();
        this.tokenSession = new JWTTokenSession();
        this.shareData = ScreenerState.getInstance();
    }

    public interface StockScreenerDetailCallback {
        public void callback();
        public void error(String s);
    }

    /**
     * With 3 retries, an SSS001/SSS002 response can trigger up to three more attempts, so at most
     * four detail requests are sent.
     */
    public void reload(StockScreenerDetailCallback callback) {
        this.reload(callback, 3);
    }

    public void reload(StockScreenerDetailCallback callback, int retry) {

        // The token is refreshed before the detail request so that request goes out only after the
        // new token has been stored.
        if(tokenSession.isStockScreenerSessionExpire()){
            WebRequest tokenRequest = StreamingRequestFactory.stockScreenerTokenRequest();
            restClient.getSession().sendAsync(tokenRequest, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.error("Network Error");
                }

                @Override
                public void onResponse(Call call, Response r) throws IOException {
                    String jsonStr = r.body().string();
                  StockScreenerTokenResponseMessage msg = new Gson().fromJson(jsonStr, StockScreenerTokenResponseMessage.class);
                    if(msg.isSuccess) {
                        shareData.selectedName = msg.token;
                        // The retry count is passed on unchanged, so fetching a token does not use
                        // up an attempt.
                        requestDetail(callback, retry);
                    } else {
                        callback.error(msg.errorMessage);
                    }
                }
            });
        } else {
            requestDetail(callback, retry);
        }
    }

    private void requestDetail(StockScreenerDetailCallback callback, int retry) {

        WebRequest request;
        // Type 2 selects the my-screener detail endpoint; any other type uses the quick screener
        // request.
        if (ScreenerCache.getInstance().currentScreener.type == 2) {
            request = StreamingRequestFactory.myScreenerDetailRequest(id);
        } else {
            request = StreamingRequestFactory.quickScreenerRequest(id);
        }

        restClient.getSession().sendAsync(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.error("Network Error");
            }

            @Override
            public void onResponse(Call call, Response r) throws IOException {
                // The body is read before the status check because both branches parse it.
                String jsonStr = r.body().string();
                if (r.isSuccessful()) {
                    try {
                        // A successful response must have the shape {"data": {...}}. A missing or
                        // non-object "data" throws, and the catch below reports it as the generic
                        // error.
                        JsonObject data = StreamingRequestFactory.getJsonParser()
                                .parse(jsonStr)
                                .getAsJsonObject()
                                .get("data").getAsJsonObject();

                        // Gson builds a temporary instance, and setThis then copies its fields
                        // onto this one.
                        StockScreenerItemWithDetail stockScreenerItemWithDetail = new Gson().fromJson(data, StockScreenerItemWithDetail.class);

                        JsonArray stocksArray = data.getAsJsonArray("stocks");

                        // Fields are copied and stocks rebuilt before callback() runs, so the
                        // caller sees the whole updated state.
                        setThis(stockScreenerItemWithDetail);
                        stocks = getStocksFromJson(stocksArray);

                        callback.callback();

                    }catch (Exception e) {
                        e.printStackTrace();
                        callback.error("Error On Get Screener Detail!");
                    }
                } else {
                    try {
                        JsonObject object = StreamingRequestFactory.getJsonParser().parse(jsonStr).getAsJsonObject();

                        // SSS001 and SSS002 call reload again, which re-checks token expiry.
                        // Example: retry 1 gets SSS001, reload runs with 0, and a second SSS001
                        // falls through to the message. A response without "code" throws and gives
                        // the generic error.
                        if (retry > 0
                                && ("SSS001".equals(object.get("code").getAsString())
                                || "SSS002".equals(object.get("code").getAsString()))) {
                            reload(callback, retry - 1);
                        } else {
                            callback.error(object.get("message").getAsString());
                        }

                    }catch (Exception e) {
                        e.printStackTrace();
                        callback.error("Error On Get Screener Detail!");
                    }
                }
            }
        });
    }

    /**
     * Copies the parsed fields onto this instance so that references callers already hold see the
     * new detail. stocks, restClient, tokenSession and shareData are left untouched.
     */
    private void setThis(StockScreenerItemWithDetail detail) {
        this.id = detail.id;
        this.title = detail.title;
        this.number_of_stocks = detail.number_of_stocks;
        this.tags = detail.tags;
        this.description = detail.description;
        this.criteria = detail.criteria;
        this.headers = detail.headers;
        this.sort_by = detail.sort_by;
        this.last_update = detail.last_update;
        this.followed = detail.followed;
    }

    /**
     * Wraps each element's object in a ScreenedStockData; an empty array gives an empty list. A
     * non-object element throws. A response without "stocks" passes null here, and the loop then
     * throws, which requestDetail reports as its generic error.
     */
    public ArrayList<ScreenedStockData> getStocksFromJson(JsonArray array) {
        ArrayList<ScreenedStockData> list = new ArrayList<>();
        for (JsonElement element : array) {
            JsonObject data = element.getAsJsonObject();
            ScreenedStockData stocks = new ScreenedStockData();
            stocks.setValueMap(data);
            list.add(stocks);
        }
        return list;
    }

    /**
     * last_update is in epoch seconds, so it is multiplied by 1000 for Date. It is shown only as
     * the time of day in the default time zone; for example, 3600 gives 01:00:00 under UTC. A null
     * last_update throws when unboxed.
     */
    public String getLastUpdate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        String formatedDate = simpleDateFormat.format(new Date(last_update*1000));
        return formatedDate;
    }

    /**
     * DECIMAL columns compare numerically and every other type compares as strings. For example,
     * "10" and "9" sort 9, 10 as decimals but 10, 9 as strings. asc=false flips the sign, so the
     * order is reversed.
     */
    public static Comparator<ScreenedStockData> getStockScreenComparator(String header, String type, boolean asc) {
        return new Comparator() {
            int n = asc ? 1 : -1;
            int result;

            @Override
            public int compare(Object o1, Object o2) {
                ScreenedStockData data1 = (ScreenedStockData) o1;
                ScreenedStockData data2 = (ScreenedStockData) o2;
                String valueStr1 = data1.getValueByHeader(header);
                String valueStr2 = data2.getValueByHeader(header);

                // The symbol column is read from the symbol field instead of the value map
                if (header.equalsIgnoreCase(PRESERVE_KEY_SYMBOL)) {
                    valueStr1 = data1.symbol;
                    valueStr2 = data2.symbol;
                }

                // type goes through emptyIfNull because switching on a null String throws; a null
                // type falls to the string comparison.
                switch (emptyIfNull(type)) {
                    case "DECIMAL":
                        double left = PriceFormatter.parseDoubleOrNaN(valueStr1);
                        double right = PriceFormatter.parseDoubleOrNaN(valueStr2);
                        // Double.compare counts NaN as greater than every number, so any value
                        // parsed to NaN sorts last ascending and first descending.
                        result = Double.compare(left, right);
                        break;
                    case "TIMESTAMP":
                    case "BOOLEAN":
                    default:
                        // Null values compare as "", so they sort before any non-empty value when
                        // ascending.
                        result = emptyIfNull(valueStr1).compareTo(emptyIfNull(valueStr2));
                }
                return result * n;
            }

            private String emptyIfNull(String value) {
                return value == null ? "" : value;
            }
        };
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<ScreenerCriteria> getCriteria() {
        return criteria;
    }

    public ArrayList<ScreenerTableHeader> getHeaders() {
        return headers;
    }

    /**
     * Linear search on short_name that returns the first match, or null when there is no match or
     * headers is null. A null headerKey throws once headers holds at least one header.
     */
    public ScreenerTableHeader getHeader(String headerKey) {
        if (headers != null) {
            for (ScreenerTableHeader header : headers) {
                if (headerKey.equals(header.short_name)) {
                    return header;
                }
            }
        }
        return null;
    }

    public SortBy getSort_by() {
        return sort_by;
    }

    public Long getLast_update() {
        return last_update;
    }

    public ArrayList<ScreenedStockData> getStocks() {
        return stocks;
    }
}
