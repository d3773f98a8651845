/*
 * Builds a broker single sign-on login address through two chained asynchronous requests on the
 * shared ApiClient session: broker service info first, then an SSO prepare call that returns
 * params and iv. The prepare request is sent only from inside the first response handler, so the
 * second call always follows the first. launchBrokerSso joins the web SSO URL with params, iv and
 * any customize parameters into a LoginUrl for an SsoFlowListener. launchWithTwoFactor builds an
 * app deeplink Uri carrying a callback scheme, and pairs it with the broker app's package name in
 * SsoLaunchData for an SsoLaunchListener.
 */
package com.brabetix.streaming.sso;

import android.app.Activity;
import android.net.Uri;

import com.google.gson.Gson;
import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.mymenu.model.BrokerServiceInfo;
import com.brabetix.streaming.mymenu.model.BrokerServicePrepareSSO;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.util.OAuthErrorMapper;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Builds broker SSO login URLs and reports them to a listener.
 */
public final class BrokerSsoLauncher {

  private final ClientApi apiClient;

  public BrokerSsoLauncher() {
    // All launchers share the single client session from ApiClient.instance.
    this.apiClient = ApiClient.instance;
  }

  /**
   * Listener for SSO flow results (used by non-TwoFA launch path).
   */
  public interface SsoFlowListener {
    /**
     * Called once with the finished web login URL, after both requests have produced results.
     */
    void onUrlReady(LoginUrl loginUrl);

    /**
     * Carries no detail: it is used for a network failure of either request, an unsuccessful
     * service-info response, and a null prepare response or result.
     */
    void onError();
  }

  /**
   * Listener for SSO launch with two-factor authentication support.
   */
  public interface SsoLaunchListener extends ErrorHandler {
    /**
     * Receives the deeplink Uri and target package name once both responses of the two-factor path
     * reach onResult.
     */
    void onSsoReady(SsoLaunchData launchData);

    /**
     * Receives the text from getErrorMessage of whichever response was reported as an error.
     */
    void onSsoError(String message);
  }

  /**
   * Initiates the SSO flow by fetching broker service info and preparing SSO parameters.
   *
   * @param brokerId the broker ID
   * @param clientId the user's client ID
   * @param listener callback for URL ready or error
   */
  public void launchBrokerSso(final String brokerId, String clientId, final SsoFlowListener listener) {
    // The second request is created only after this response reports success.
    WebRequest request = StreamingRequestFactory.ssoBrokerServiceInfoRequest(brokerId, clientId);

    apiClient.getSession().sendAsync(request, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        listener.onError();
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        Gson gson = new Gson();
        // The body can be read once, so it is parsed straight into BrokerServiceInfo; its
        // webSSOUrl is kept in the closure for building the final URL.
        final BrokerServiceInfo brokerServiceInfo = gson.fromJson(response.body().string(),
            BrokerServiceInfo.class);
        if (brokerServiceInfo.isSuccess()) {
          WebRequest prepareRequest = StreamingRequestFactory.ssoBrokerServicePrepareRequest(brokerId,
              clientId);

          apiClient.getSession().sendAsync(prepareRequest, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
              e.printStackTrace();
              listener.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
              Gson gson = new Gson();
              final BrokerServicePrepareSSO brokerServicePrepareSSO = gson.fromJson(
                  response.body().string(), BrokerServicePrepareSSO.class);
              // A missing prepare object or result ends the flow with onError, so no URL is built
              // from null iv or params.
              if (brokerServicePrepareSSO == null || brokerServicePrepareSSO.getResult() == null) {
                listener.onError();
                return;
              }

              final String url = brokerServiceInfo.getResult().getWebSSOUrl();
              final String iv = brokerServicePrepareSSO.getResult().getIv();
              final String params = brokerServicePrepareSSO.getResult().getParams();
              final String customizeParamsString = UserSession.getInstance()
                  .customizeManager
                  .getMainCustomServiceParams();

              // Example: url "U", params "P", iv "I" give "U?params=P&iv=I"; with customize params
              // "a=b" this becomes "U?params=P&iv=I&a=b".
              String loginUrl = url + "?params=" + params + "&iv=" + iv;
              // Customize parameters are appended only when non-empty, so no trailing "&" is
              // added.
              if (!"".equalsIgnoreCase(customizeParamsString)) {
                loginUrl += "&" + customizeParamsString;
              }
              LoginUrl productUrl = new LoginUrl();
              productUrl.url = loginUrl;
              listener.onUrlReady(productUrl);
            }
          });
        } else {
          listener.onError();
        }
      }
    });
  }

  /**
   * Launches SSO with two-factor authentication support. Fetches broker service info, prepares SSO parameters, and
   * delivers the deeplink URL and package name to the listener.
   *
   * @param activity the activity context (used for string resources and error handling)
   * @param clientId the user's client ID
   * @param query optional customize service query parameters (may be empty)
   * @param brokerId the broker ID
   * @param listener callback for SSO ready or error
   */
  public void launchWithTwoFactor(final Activity activity, final String clientId, final String query,
      final String brokerId, final SsoLaunchListener listener) {

    // The chain matches launchBrokerSso, but each handler is a ResponseCallback holding the
    // activity and the listener, with onResult and showResponseError overridden below.
    WebRequest request = StreamingRequestFactory.ssoBrokerServiceInfoRequest(clientId, brokerId);

    apiClient.getSession().sendAsync(request, new ResponseCallback<BrokerServiceInfo>(activity, listener) {

      @Override
      public void onResult(int resultCode, BrokerServiceInfo result) {
        final BrokerServiceInfo brokerServiceInfo = (BrokerServiceInfo) result;
        WebRequest prepareRequest = StreamingRequestFactory.ssoBrokerServicePrepareRequest(clientId, brokerId);

        apiClient.getSession().sendAsync(prepareRequest, new ResponseCallback<BrokerServicePrepareSSO>(activity, listener) {

          @Override
          public void onResult(int resultCode, BrokerServicePrepareSSO result) {
            BrokerServicePrepareSSO brokerServicePrepareSSO = (BrokerServicePrepareSSO) result;

            // An empty host from the service info is replaced by "sso-login", so the deeplink
            // always has a host part.
            String url = brokerServiceInfo.getResult().getAndroidUrlScheme();
            String androidSSOHost = brokerServiceInfo.getResult().getAndroidSSOHost();
            if (androidSSOHost.equals("")) {
              androidSSOHost = "sso-login";
            }

            String iv = brokerServicePrepareSSO.getResult().getIv();
            String params = brokerServicePrepareSSO.getResult().getParams();

            // The broker app returns to this app through its own URI scheme, read from string
            // resources and followed by "://".
            String androidUrlCallback = activity.getString(R.string.uri_scheme) + "://";

            String loginUrl = url + "://" + androidSSOHost + "?" + "params=" + params + "&iv=" + iv + "&brokerId="
                + brokerId + "&urlCallBack=" + androidUrlCallback;
            // The package name is sent separately so the caller can aim the deeplink at the
            // broker's app.
            String pkgName = brokerServiceInfo.getResult().getAndroidPackageName();

            if (!"".equalsIgnoreCase(query)) {
              loginUrl += "&" + query;
            }

            SsoLaunchData launchData = new SsoLaunchData();
            launchData.url = Uri.parse(loginUrl);
            launchData.packageName = pkgName;
            listener.onSsoReady(launchData);
          }

          @Override
          public void showResponseError(int resultCode, BrokerServicePrepareSSO result) {
            // A prepare error passes its code to OAuthErrorMapper and sends the response's error
            // message to onSsoError; no URL is built.
            BrokerServicePrepareSSO brokerServicePrepareSSO = (BrokerServicePrepareSSO) result;
            String errorCode = getErrorCode(brokerServicePrepareSSO);
            OAuthErrorMapper.mapErrorCode(errorCode);
            listener.onSsoError(getErrorMessage(brokerServicePrepareSSO));
          }
        });
      }

      @Override
      public void showResponseError(int resultCode, BrokerServiceInfo result) {
        // A service-info error stops the chain before the prepare request and reports that
        // response's error message.
        BrokerServiceInfo brokerServiceInfo = (BrokerServiceInfo) result;
        String errorCode = getErrorCode(brokerServiceInfo);
        OAuthErrorMapper.mapErrorCode(errorCode);
        listener.onSsoError(getErrorMessage(brokerServiceInfo));
      }
    });
  }
}
