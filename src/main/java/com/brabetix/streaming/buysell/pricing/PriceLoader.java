/*
 * Fetches a symbol's price asynchronously by sending the static-data request built for that symbol
 * through the shared ApiClient dispatcher. The pipe-separated response is split, and parsePrice
 * reads the price from its fourth field. The caller's PriceCallback then receives onPrice,
 * possibly with NaN, or onError when the request fails.
 */
package com.brabetix.streaming.buysell.pricing;

import android.app.Activity;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.io.IOException;

import okhttp3.Call;

public final class PriceLoader {
  private Activity activity;

  public interface PriceCallback extends ResponseListener {
    void onPrice(String symbol, double price);

    void onError();
  }

  public PriceLoader(Activity activity) {
    this.activity = activity;
  }

  public void loadPrice(final String symbol, final PriceCallback callback) {
    WebRequest request =  StreamingRequestFactory.staticDataRequest(symbol);
    ApiClient.instance.dispatcher.sendAsync(request, new JsonCallback<String>(this.activity, callback) {
      @Override
      public void onSuccess(String response) {
        String[] parsed = response.split("\\|");
        double price = parsePrice(parsed);
        callback.onPrice(symbol, price);
      }

      @Override
      public void onFailure(Call call, IOException e) {
        callback.onError();
      }
    });
  }

  public static double parsePrice(String[] parsed) {
    // At least five fields are required even though index 3 is read: "A|B|C|12.5|D" gives 12.5,
    // while "A|B|C|12.5" gives NaN. A number-format error also yields NaN.
    if (parsed != null && parsed.length > 4) {
      try {
        String sprice = parsed[3];
        double dprice = Double.parseDouble(sprice);
        return dprice;
      } catch (Exception e) {
        // no process
      }
    }

    // parse fail return NaN;
    return Double.NaN;
  }
}
