package com.brabetix.r2d2.firmware;

import com.brabetix.r2d2.ConnectionConfig;
import com.brabetix.r2d2.event.Events;
import com.brabetix.r2d2.http.UserAgentInterceptor;
import com.brabetix.r2d2.model.ConnectionMode;

import de.greenrobot.event.EventBus;

import io.netty.channel.Channel;

import java.net.CookiePolicy;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

public final class ClientContext {
   public boolean useAlternate = false;
   final EventBus eventBus = new EventBus();
   final EventBus secondaryBus = new EventBus();

   ConnectionConfig connectionConfig;
   Channel channel;
   ConnectionMode mode = ConnectionMode.DISCONNECTED;

   private OkHttpClient primaryClient;
   private OkHttpClient secondaryClient;

   public final PersistentCookieManager cookieManager = new PersistentCookieManager();

   ClientContext(String userAgent) {
      cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

      primaryClient = createPrimaryClient(userAgent);
      configureDispatcher(primaryClient);

      secondaryClient = createSecondaryClient(userAgent);
      configureDispatcher(secondaryClient);
   }

   private OkHttpClient createPrimaryClient(String userAgent) {
      TlsSetup tlsSetup = new TlsSetup();
      final X509TrustManager trustManager = tlsSetup.createTrustManager();
      final SSLSocketFactory sslSocketFactory = tlsSetup.createSocketFactory(trustManager);
      return new OkHttpClient.Builder()
      .sslSocketFactory(sslSocketFactory, trustManager)
      .cookieJar(new JavaNetCookieJar(cookieManager))
      .addInterceptor(new UserAgentInterceptor(userAgent))
      .connectTimeout(60, TimeUnit.SECONDS)
      .readTimeout(60, TimeUnit.SECONDS)
      .writeTimeout(60, TimeUnit.SECONDS)
      .build();
   }

   private OkHttpClient createSecondaryClient(String userAgent) {
     try {
        SslUtil sslUtil = new SslUtil();
        TrustManager[] trustAllCerts = new TrustManager[] {new CheckedTrustManager(sslUtil)};

        // Create an ssl socket factory with the custom trust manager
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, trustAllCerts, new SecureRandom());
        final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .sslSocketFactory(sslSocketFactory, new PlatformTrustManager(sslUtil))
        .hostnameVerifier((hostname, session) -> verifyHostname(hostname, session))
        .cookieJar(new JavaNetCookieJar(cookieManager))
        .addInterceptor(new UserAgentInterceptor(userAgent))
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS);

        return builder.build();
     } catch (Exception e) {
        return createPrimaryClient(userAgent);
     }
  }

   public final OkHttpClient getClient() {
      return useAlternate ? secondaryClient : primaryClient;
   }

   public final void setMode(ConnectionMode mode) {
      if (mode == null) {
         throw new IllegalArgumentException("Network is null");
      }
      this.mode = mode;
      this.eventBus.post(new Events.StatusChanged(mode));
   }

   // Accepts only a host name the server's certificate names, as the platform checks it
   private static boolean verifyHostname(String hostname, SSLSession session) {
      return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
   }

   private static void configureDispatcher(OkHttpClient client) {
      ExecutorService es = client.dispatcher().executorService();
      if (es instanceof ThreadPoolExecutor) {
         ((ThreadPoolExecutor) es).setCorePoolSize(64);
      }
   }
}
