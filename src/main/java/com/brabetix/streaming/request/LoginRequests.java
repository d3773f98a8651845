/*
 * Drives the login sequence against the streaming servers: a system call that yields a seed
 * cookie, a password or session login signed with a key derived from that seed, and lookups for
 * broker lists, the whitelist, theme customization and broker logos. loginSystem clears the shared
 * cookie manager, then reads the "seed" cookie set by the server's reply and returns it in
 * data.extra. The two login methods put that seed back into the cookie jar and derive txtKey from
 * it with computeLoginKey. All calls are synchronous and block the calling thread. Most failures
 * become an error response or an empty list instead of an exception.
 */
package com.brabetix.streaming.request;

import android.content.Context;
import android.util.Log;

import com.brabetix.r2d2.firmware.PersistentCookieManager;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.customize.CustomizeManager;
import com.brabetix.streaming.customize.ThemeDownloader;
import com.brabetix.streaming.customize.data.CustomizeConfig;
import com.brabetix.streaming.data.auth.LoginType;
import com.brabetix.streaming.data.responsemessage.EquityAccountResponse;
import com.brabetix.streaming.data.responsemessage.LoginResponse;
import com.brabetix.streaming.data.responsemessage.StreamResponse;
import com.brabetix.streaming.download.BrokerLogoDownloader;
import com.brabetix.streaming.download.BrokerLogoName;
import com.brabetix.streaming.login.LoginMode;
import com.brabetix.streaming.selectbrokerdialog.SelectBrokerNameAdapter;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.BrokerLogoManager;
import com.brabetix.streaming.util.ThemeFiles;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class LoginRequests {

	/**
	 * Attempts per host in loginSystem, so with fallback a login can make up to 6 requests.
	 */
	private static int maxRetries = 3;

	public static StreamResponse loginSystem(Context context, OkHttpClient httpClient, String activeHost, String deactiveHost, String queryUserName, String queryBrokerId) {

		PersistentCookieManager cookieManager = ApiClient.instance.core.cookieManager;
		// Clearing first means any "seed" cookie found after the response comes from this login
		// attempt and not from an earlier session.
		cookieManager.clearCookies();

		StreamResponse streamResponse = null;
		// True means the deactiveHost fallback is still allowed. It is set to false once the
		// fallback has been used, or from the start in single-host mode.
		boolean isCheckDisable = true;
		StreamingApplication streamingApplication = ((StreamingApplication) context.getApplicationContext());
		// In this mode there is no fallback to the other host
		if (streamingApplication.tierCode == LoginMode.SINGLE_HOST) {
			isCheckDisable = false;
		}

		// The form body is built once and reused for every retry and for the fallback host.
		RequestBody requestBody = new FormBody.Builder()
				.add("platform", AppInfo.getPlatformName(context))
				.add("clientVersion", AppInfo.getVersionName())
				.add("txtUserName", queryUserName)
				.add("txtBrokerId", queryBrokerId)
				.add("appBrokerId", "016")
				.add("isCustomize", AppInfo.getCustomizeFlag(context))
				.build();
		String requestUrl = context.getString(R.string.url_https) + activeHost + context.getString(R.string.url_login_system);
		for (int i = 1; i <= maxRetries; i++) {
			Request request = new Request.Builder().url(requestUrl).post(requestBody).build();
			Response res;
			try {
				res = httpClient.newCall(request).execute();
				// Any 2xx reply stops the retries, even one whose parsed StreamResponse reports an
				// error. Only a non-2xx status or an IOException leads to another attempt.
				if (res.isSuccessful()) {
					String seed = "";
					java.util.List<java.net.HttpCookie> cookies = cookieManager.findCookiesByName("seed");
					if (!cookies.isEmpty()) {
						java.net.HttpCookie cookieSeed = cookies.get(0);
						// Only the first cookie named "seed" is used. If none was set, seed stays
						// empty.
						seed = cookieSeed.getValue();
					}
					String resStr = res.body().string();
					streamResponse = new StreamResponse(resStr, streamingApplication.username);
					if (!streamResponse.error) {
						// The seed is attached only to a successful parse, so callers read it from
						// data.extra and pass it to loginWithPassword or loginWithSession.
						streamResponse.data.extra = seed;
					}

					break;
				} else {
					streamResponse = new StreamResponse();
					streamResponse.setErrorMessage("Connection error, Please try again");
				}

			} catch (IOException e) {
				streamResponse = new StreamResponse();
				streamResponse.setErrorMessage("Connection error, Please try again");
				e.printStackTrace();
			}
			// After the last retry on the active host, start over on the other host
			if (i == maxRetries && isCheckDisable) {
				requestUrl = context.getString(R.string.url_https) + deactiveHost + context.getString(R.string.url_login_system);
				isCheckDisable = false;
				i = 0;
			}
		}
		// This is never null, because at least one attempt runs. It holds the result of the last
		// attempt.
		return streamResponse;

	}

	/**
	 * Expects the seed returned by loginSystem. The seed goes both into a cookie and into the
	 * txtKey derivation. A null param is sent as an empty string.
	 */
	public static LoginResponse loginWithPassword(Context context, OkHttpClient httpClient, String activeHost, String deactiveHost, String seed, String brokerId, String userName, String password, LoginType loginType, String param, String maintenanceLogin, String maintenanceLoginSTTUsername) {

		LoginResponse loginRes;

		try {
			PersistentCookieManager cookieManager = ApiClient.instance.core.cookieManager;
			// The URL is built only to get activeHost's top private domain, so the seed cookie
			// matches that host and its subdomains. Any failure here is logged and the login
			// request is still sent.
			HttpUrl httpSeedPasteUrl = new HttpUrl.Builder()
					.scheme("https")
					.host(activeHost)
					.build();
			HttpCookie httpCookie = new HttpCookie("seed", seed);
			httpCookie.setDomain("." + httpSeedPasteUrl.topPrivateDomain());
			cookieManager.addCookie(httpCookie);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The key comes from deactiveHost and not from activeHost, the host the request is sent
		// to.
		String key = computeLoginKey(deactiveHost, seed);
		RequestBody requestBody = new FormBody.Builder()
				.add("txtUserName", userName)
				.add("txtPassword", password)
				.add("txtBrokerId", brokerId)
				.add("txtKey", key)
				.add("txtParam", param != null ? param : "")
				.add("txtLoginType", loginType.toString())
				.add("strMaintenanceLogin", maintenanceLogin)
				.add("strMaintenanceLoginSTTUsername", maintenanceLoginSTTUsername)
				.add("platform", AppInfo.getPlatformName(context))
				.add("isEnableFreeTrial", "")
				.add("isByPassGetEquityAccountDetail", "yes")
				.add("txtUKey", userName +"|"+brokerId)// UKey = userName|brokerId
				.add("clientVersion", AppInfo.getVersionName())
				.add("privateIp", AppInfo.getLocalIpAddress())
				.build();

		Request loginRequest = new Request.Builder().url(context.getString(R.string.url_https) + activeHost + context.getString(R.string.url_login_mm)).post(requestBody).build();

		String resStr;
		try {
			Response res = httpClient.newCall(loginRequest).execute();

			if (res.isSuccessful()) {
				// A successful body is decoded as WINDOWS-874 instead of through the response's
				// declared charset. This keeps non-ASCII text in the reply intact.
				resStr = new String(res.body().bytes(), "WINDOWS-874");
				loginRes = new LoginResponse(resStr);
			} else {
				loginRes = new LoginResponse();
				loginRes.setErrorMessage("Connection error, Please try again");
			}
		} catch (IOException e) {
			// A network failure is logged and returned as the same generic error a non-2xx status
			// gives, so callers cannot tell the two apart.
			Log.e("Login", e.getMessage());
			loginRes = new LoginResponse();
			loginRes.setErrorMessage("Connection error, Please try again");
			e.printStackTrace();
		}

		return loginRes;

	}

	/**
	 * Same flow as loginWithPassword, but txtLoginType is fixed to "SessionLogin" and the
	 * sessionId and userRef are sent in its place.
	 */
	public static LoginResponse loginWithSession(Context context, OkHttpClient httpClient, String activeHost, String deactiveHost, String seed, String brokerId, String userName, String password, String sessionId, String userRef, String maintenanceLogin, String maintenanceLoginSTTUsername) {

		LoginResponse loginRes;

		// Re-adds the seed cookie for activeHost's top private domain. Exceptions are swallowed,
		// so the request still goes out without the cookie.
		try {
			PersistentCookieManager cookieManager = ApiClient.instance.core.cookieManager;
			HttpUrl httpSeedPasteUrl = new HttpUrl.Builder()
					.scheme("https")
					.host(activeHost)
					.build();
			HttpCookie httpCookie = new HttpCookie("seed", seed);
			httpCookie.setDomain("." + httpSeedPasteUrl.topPrivateDomain());
			cookieManager.addCookie(httpCookie);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Derived the same way as in loginWithPassword, so the server receives the same key for
		// the same host and seed.
		String key = computeLoginKey(deactiveHost, seed);
		RequestBody requestBody = new FormBody.Builder()
				.add("txtUserName", userName)
				.add("txtPassword", password)
				.add("txtBrokerId", brokerId)
				.add("txtKey", key)
				.add("txtLoginType", "SessionLogin")
				.add("txtSessionId", sessionId)
				.add("txtUserref", userRef)
				.add("strMaintenanceLogin", maintenanceLogin)
				.add("strMaintenanceLoginSTTUsername", maintenanceLoginSTTUsername)
				.add("platform", AppInfo.getPlatformName(context))
				.add("isEnableFreeTrial", "")
				.add("isByPassGetEquityAccountDetail", "yes")
				.add("txtUKey", userName +"|"+brokerId)
				.add("clientVersion", AppInfo.getVersionName())
				.add("privateIp", AppInfo.getLocalIpAddress())
				.build();

		Request loginRequest = new Request.Builder().url(context.getString(R.string.url_https) + activeHost + context.getString(R.string.url_login_mm)).post(requestBody).build();

		String resStr;
		try {
			Response res = httpClient.newCall(loginRequest).execute();

			if (res.isSuccessful()) {
				resStr = new String(res.body().bytes(), "WINDOWS-874");
				loginRes = new LoginResponse(resStr);
			} else {
				loginRes = new LoginResponse();
				loginRes.setErrorMessage("Connection error, Please try again");
			}
		} catch (IOException e) {
			Log.e("Login", e.getMessage());
			loginRes = new LoginResponse();
			loginRes.setErrorMessage("Connection error, Please try again");
			e.printStackTrace();
		}

		return loginRes;

	}

	// Adds the hex digits of the input and of the seed part after "x" position by position, modulo 16
	private static String computeLoginKey(String deactiveHost, String seed) {
		// Precondition: seed must contain an "x" with at least one character after it. Otherwise
		// splResult[1] or the modulo on fakeKey's length throws.
		String[] splResult = seed.split("x");
		String fakeKey = splResult[1];

		String resultKey = "";

		// The output has one character for each character of deactiveHost. fakeKey is repeated
		// cyclically when it is shorter.
		for (int i = 0; i < deactiveHost.length(); i++) {

			int zVal = 0;
			int sVal = 0;
			char c = deactiveHost.charAt(i);

			// Only the digits 0-9 and lowercase a-f are read as hex. Uppercase letters, dots and
			// any other characters count as 0.
			if ((int) c >= 48 && (int) c <= 57) {
				zVal = (int) c - 48;
			} else if ((int) c >= 97 && (int) c <= 102) {
				zVal = ((int) c - 97) + 10;
			} else {
				zVal = 0;
			}

			c = fakeKey.charAt(i % fakeKey.length());

			if ((int) c >= 48 && (int) c <= 57) {
				sVal = (int) c - 48;
			} else if ((int) c >= 97 && (int) c <= 102) {
				sVal = ((int) c - 97) + 10;
			} else {
				sVal = 0;
			}

			// Worked example: deactiveHost "ab" with seed "1xf3" gives fakeKey "f3". Then
			// 'a'(10)+'f'(15)=25, and 25%16=9 gives '9'. Next 'b'(11)+'3'(3)=14 gives 'e'. The
			// result is "9e".
			int temp = (zVal + sVal) % 16;
			if (temp >= 0 && temp <= 9) {
				temp += 48;
			} else if (temp >= 10 && temp <= 15) {
				temp = temp - 10 + 97;
			} else {
				temp = 48;
			}

			// Appending to a String copies it on each step, which costs time quadratic in the host
			// length.
			resultKey += (char) temp;

		}
		return resultKey;
	}

	/**
	 * A reply such as "T^016|017" gives ["016","017"]. Any other first field, a non-2xx status or
	 * an IOException gives an empty list, so an empty result does not tell failure apart from "no
	 * brokers".
	 */
	public static List<String> fetchBrokerList(Context context, OkHttpClient httpClient,
			String hostUrl, String brokerId, String endPointUrl) {
		RequestBody requestBody = new FormBody.Builder()
				.add("txtBrokerId", brokerId)
				.add("platform", AppInfo.getPlatformName(context))
				.add("clientVersion", AppInfo.getVersionName())
				.build();

		Request request = new Request.Builder()
				.url(context.getString(R.string.url_https) + hostUrl + endPointUrl)
				.post(requestBody).build();

		Response res;
		try {
			res = httpClient.newCall(request).execute();

			if (res.isSuccessful()) {
				String resStr = res.body().string();
				String[] splText = resStr.split("\\^");
				// The leading "T" is trimmed before comparison, which tolerates whitespace around
				// it. The text after the first "^" is expected to exist when the status is "T".
				if ("T".equals(splText[0].trim())) {
					String[] splBrokerId = splText[1].split("\\|");
					List<String> brokerIdList = new ArrayList<>();
					for (int i = 0; i < splBrokerId.length; i++) {
						brokerIdList.add(splBrokerId[i]);
					}
					return brokerIdList;
				} else {
					return new ArrayList<>();
				}
			} else {
				return new ArrayList<>();
			}

		} catch (IOException e) {
			return new ArrayList<>();
		}
	}

	/**
	 * Always returns a CustomizeManager. On a good response the theme is downloaded when either
	 * MD5 differs from the stored one. In every path the logo, tab drawables and menu images are
	 * then loaded from storage for queryBrokerId.
	 */
	public static CustomizeManager loadCustomize(Context context, OkHttpClient httpClient,
			String activeHost, String queryBrokerId) {

		CustomizeManager customizeManager;

		RequestBody requestBody = new FormBody.Builder()
				.add("txtBrokerId", queryBrokerId)
				.add("platform", AppInfo.getPlatformName(context))
				.add("clientVersion", AppInfo.getVersionName())
				.add("androidVersion", AppInfo.getOsVersion())
				.add("terminalType", "ANDROID")
				.build();
		Request request = new Request.Builder().url(context.getString(R.string.url_https) + activeHost
				+ context.getString(R.string.url_get_customize)).post(requestBody).build();
		try {
			Response res = httpClient.newCall(request).execute();

			if (res.isSuccessful()) {
				String resStr = res.body().string();
				customizeManager = new CustomizeManager(resStr);

				CustomizeConfig menuConfig = customizeManager.menuConfig;

				// md5Data has the form "<zipFile>=<md5>$<thirdFile>=<md5>"
				String compressedFileName = "";
				String thirdFileName = "";
				String[] splResult;
				// Example: "theme.zip=abc$extra.zip=def" sets compressedFileName "theme.zip" with
				// zipMD5 "abc", and thirdFileName "extra.zip" with thirdZipMD5 "def". A missing
				// part leaves its file name empty and its MD5 as parsed by CustomizeManager.
				if (menuConfig.md5Data != null && !menuConfig.md5Data.isEmpty()) {
					splResult = menuConfig.md5Data.split("\\$");
					int splResultLength = splResult.length;

					if (splResultLength > 0) {

						if (splResult[0].length() > 0) {
							String[] fileMaster = splResult[0].split("=");
							compressedFileName = fileMaster[0];
							customizeManager.zipMD5 = fileMaster[1];
						}

						// The third file is read only when there are exactly two "$" parts. Extra
						// parts cause the third file to be ignored.
						if (splResult.length == 2) {
							String[] fileEetf = splResult[1].split("=");
							thirdFileName = fileEetf[0];
							customizeManager.thirdZipMD5 = fileEetf[1];
						}

					}
				}

				String currentTheMd5 = AppStorage.get3rdZipValue(context, thirdFileName, queryBrokerId);
				String newThirdMd5 = customizeManager.thirdZipMD5;
				boolean isThirdMd5Same = currentTheMd5.equals(newThirdMd5);

				String currentZipMd5 = AppStorage.getLoadZipValue(context, compressedFileName);
				String newZipMd5 = customizeManager.zipMD5;
				boolean isZipMd5Disable = currentZipMd5.equals(newZipMd5);

				// A mismatch in either archive triggers a full theme download. Matching values
				// skip the network and reuse the stored theme.
				if (!isThirdMd5Same || !isZipMd5Disable) {
					if (ThemeDownloader.instance == null) {
						ThemeDownloader.instance = new ThemeDownloader();
					}
					boolean isDownloadSuccess = ThemeDownloader.instance.downloadTheme(context, activeHost, queryBrokerId, customizeManager);

					// Falls back to default settings only when the download failed and no stored
					// theme version above 0 exists. Otherwise the previously downloaded theme
					// stays in use.
					if (!isDownloadSuccess && ThemeFiles.readThemeVersion(context, queryBrokerId) <= 0) {
						customizeManager.resetToDefault();
					}
				}

				CustomizeManager.loadThemeLogo(context, queryBrokerId);
				customizeManager.loadTabDrawables(context, queryBrokerId);
				customizeManager.cacheMymenuImages(context, queryBrokerId);

			} else {
				// On a failed status or network error a default CustomizeManager is used, but
				// stored theme assets are still loaded so a cached theme still shows.
				customizeManager = new CustomizeManager();

				CustomizeManager.loadThemeLogo(context, queryBrokerId);
				customizeManager.loadTabDrawables(context, queryBrokerId);
				customizeManager.cacheMymenuImages(context, queryBrokerId);
			}
		} catch (IOException e) {
			customizeManager = new CustomizeManager();

			CustomizeManager.loadThemeLogo(context, queryBrokerId);
			customizeManager.loadTabDrawables(context, queryBrokerId);
			customizeManager.cacheMymenuImages(context, queryBrokerId);
		}
		return customizeManager;
	}

	/**
	 * Decides from the broker-logo JSON whether to download logos. A null name means no download
	 * and an empty name always downloads. Any other name downloads only when it differs from the
	 * stored value. The download reports back through brokerSelectionListener; nothing is
	 * returned.
	 */
	public static void loadBrokerNames(Context context,
			SelectBrokerNameAdapter.BrokerSelectionListener brokerSelectionListener, String activeHost,
			String brokerLogoJson) {
		BrokerLogoName brokerLogoName = new BrokerLogoName(brokerLogoJson);
		boolean isNewerVersion = false;
		if (brokerLogoName.name == null) {
			isNewerVersion = false;
		} else if (brokerLogoName.name.equals("")) {
			isNewerVersion = true;
		} else {
			String currentBrokerName = BrokerLogoManager.readStoredMd5(context);
			if (currentBrokerName.equals(brokerLogoName.name)) {
				isNewerVersion = false;
			} else {
				isNewerVersion = true;
			}
		}

		if (isNewerVersion) {

			// The instance is created before the static download call, which may rely on it.
			if (BrokerLogoDownloader.instance == null) {
				BrokerLogoDownloader.instance = new BrokerLogoDownloader();
			}
			BrokerLogoDownloader.downloadBrokerLogo(context, activeHost, brokerLogoName, brokerSelectionListener);

		}
	}

	/**
	 * Parses the reply like fetchBrokerList, "T^a|b" becoming ["a","b"], and returns an empty list
	 * on every failure. The broker id is sent both in the query string and in the form body.
	 */
	public static List<String> fetchWhitelist(Context context,
			OkHttpClient httpClient, String hostUrl, String brokerId) {
		RequestBody requestBody = new FormBody.Builder()
				.add("txtBrokerId", brokerId)
				.add("platform", AppInfo.getPlatformName(context))
				.add("clientVersion", AppInfo.getVersionName())
				.build();

		Request request = new Request.Builder()
				.url(context.getString(R.string.url_https)
						+ hostUrl + context.getString(R.string.intent_whitelist_url)
						+ "?txtBrokerId=" + brokerId)
				.post(requestBody).build();

		Response res;
		try {
			res = httpClient.newCall(request).execute();

			if (res.isSuccessful()) {
				String resStr = res.body().string();
				String[] splText = resStr.split("\\^");
				if ("T".equals(splText[0].trim())) {
					String[] splBrokerId = splText[1].split("\\|");
					List<String> brokerIdList = new ArrayList<>();
					for (int i = 0; i < splBrokerId.length; i++) {
						brokerIdList.add(splBrokerId[i]);
					}
					return brokerIdList;
				} else {
					return new ArrayList<>();
				}
			} else {
				return new ArrayList<>();
			}

		} catch (IOException e) {
			return new ArrayList<>();
		}
	}

	/**
	 * The body is sent with json=true, and serviceUrl selects the endpoint on hostUrl. The body is
	 * read before the status check. A network failure returns a response whose error text is the
	 * exception message and does not throw.
	 */
	public static EquityAccountResponse fetchJsonResponse(Context context,
			OkHttpClient okHttpClient, String hostUrl, String serviceUrl) throws IOException {

		RequestBody requestBody = new FormBody.Builder()
				.add("platform", AppInfo.getPlatformName(context))
				.add("clientVersion", AppInfo.getVersionName())
				.add("json", "true")
				.build();

		Request request = new Request.Builder().url(context.getString(R.string.url_https) + hostUrl + serviceUrl).post(requestBody).build();

		try {

			Response response = okHttpClient.newCall(request).execute();

			String resStr = response.body().string();

			if (response.isSuccessful()) {
				return new EquityAccountResponse(resStr);
			} else {
				EquityAccountResponse equityAccountResponse = new EquityAccountResponse();
				equityAccountResponse.setErrorMessage("Connection error, Please try again");
				return equityAccountResponse;
			}

		} catch (IOException e) {
			e.printStackTrace();
			EquityAccountResponse equityAccountResponse = new EquityAccountResponse();
			equityAccountResponse.setErrorMessage(e.getMessage());
			return equityAccountResponse;
		}
	}

}
