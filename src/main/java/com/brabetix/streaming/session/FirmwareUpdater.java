/*
 * Restores a stored user session and, when auto login is on, confirms it with the server before
 * rebuilding the shared client's connection settings. updateFirmware resets appState, reloads it
 * from storage, replaces the shared cookie jar with the stored cookie string, then sends a user
 * check through the shared ApiClient session. A successful check leads the OkHttp callback to
 * build a ConnectionConfig from afterLoginMessage, apply broker customizations, record orientation
 * and theme, and call onSuccess. Every other outcome ends in onFailure2 on the listener, if one
 * was given.
 */
package com.brabetix.streaming.session;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

import com.brabetix.r2d2.ConnectionConfig;
import com.brabetix.r2d2.model.ServiceType;
import com.brabetix.r2d2.firmware.PersistentCookieManager;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.UserCheck;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class FirmwareUpdater {
	Context context;
	UserSession appState;
	
	
	public FirmwareUpdater(Context context, UserSession appState) {
		this.context = context;
		this.appState = appState;
	}

	/**
	 * Callback pair for updateFirmware; exactly one of the two methods is called per attempt when
	 * a listener is supplied.
	 */
	public static interface UpdateListener {
		public void onSuccess();
		public void onFailure2();
	}
	
	
	/**
	 * Clears autoLogin on the UserSession singleton before reporting failure, but only when a
	 * listener exists; a null listener leaves autoLogin as it was.
	 */
	static void notifyFailure(UpdateListener listener) {
		if (listener != null) {
			UserSession.getInstance().autoLogin = false;
			listener.onFailure2();
		}
	}
	

	/**
	 * 
	 * Restores the stored session and, when auto login is enabled, checks the user
	 * session before reconnecting with the stored hosts.
	 * 
	 */
	public final void updateFirmware(final UpdateListener listener) {

		// Reset and restore both run before autoLogin is read on the next line, so the check sees
		// the reloaded state, not values left from an earlier run.
		this.appState.reset();
		
		UserSession.restoreFromStorage(this.context);
		if (!this.appState.autoLogin) {
			notifyFailure(listener);
			return;
		}

		// The cookie string to replay is kept in the session field named lastError.
		final String cookie = this.appState.lastError;
		
		// Clearing before import means the user check carries only the stored cookies, not ones
		// left from an earlier connection.
		PersistentCookieManager manager = ApiClient.instance.core.cookieManager;
		manager.clearCookies();
		manager.importCookies(cookie);
		
		
		// send a usercheck
		WebRequest userCheckRequest = StreamingRequestFactory.userCheckRequest(this.context); 
		// The request runs asynchronously; updateFirmware returns before any listener method is
		// called.
		ApiClient.instance.getSession().sendAsync(userCheckRequest, new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				notifyFailure(listener);
			}

			@Override
			public void onResponse(Call call, Response resp) throws IOException {
				// Any non-2xx status counts as a failed check without reading the body.
				if (!resp.isSuccessful()) {
					
					notifyFailure(listener);
					return;
				}

				// The body bytes are decoded with the platform default charset before parsing.
				final String result = new String(resp.body().bytes());
				UserCheck userCheckResult = UserCheck.parse(result);
				
				// A body that does not parse gives null and is treated the same as a check with
				// sessionSuccess false.
				if (userCheckResult != null && userCheckResult.sessionSuccess) {
					
					
					try {
						// Each service gets a primary and a fallback entry built the same way:
						// MM_HOST holds the bare host, and every other URL is the url_https
						// string, then the host, then the service path. For example, GEN_KEY
						// becomes url_https + primary host + generate-key path, and its fallback
						// uses the secondary host with the same path.
						ConnectionConfig config = new ConnectionConfig();
						config.host = appState.marketIndex.brokerId;
						config.token = appState.marketIndex.userref;
						String primaryURLFixhost = context.getString(R.string.url_https)+appState.afterLoginMessage.getFvPrimaryHost();
						String secondaryURLFixhost = context.getString(R.string.url_https)+appState.afterLoginMessage.getFvSecondaryHost();
							
						config.primaryValues.put(ServiceType.MM_HOST, appState.afterLoginMessage.getFvPrimaryHost());
						config.primaryValues.put(ServiceType.GEN_KEY, primaryURLFixhost+appState.afterLoginMessage.getFvGenerateKeyURL());
						config.primaryValues.put(ServiceType.USER_CHECK, primaryURLFixhost+appState.afterLoginMessage.getFvUserCheckURL());
						config.primaryValues.put(ServiceType.BINARY_DATA_PROVIDER, primaryURLFixhost+appState.afterLoginMessage.getFvDataProviderBinURL());
						config.primaryValues.put(ServiceType.STRING_DATA_PROVIDER, primaryURLFixhost+appState.afterLoginMessage.getFvDataProviderStrURL());
						config.primaryValues.put(ServiceType.ORDER_PUSH_PROVIDER, primaryURLFixhost+appState.afterLoginMessage.getFvOrderPushRegisterURL());
						config.fallbackValues.put(ServiceType.MM_HOST, appState.afterLoginMessage.getFvSecondaryHost());
						config.fallbackValues.put(ServiceType.GEN_KEY, secondaryURLFixhost+appState.afterLoginMessage.getFvGenerateKeyURL());
						config.fallbackValues.put(ServiceType.USER_CHECK, secondaryURLFixhost+appState.afterLoginMessage.getFvUserCheckURL());
						config.fallbackValues.put(ServiceType.BINARY_DATA_PROVIDER, secondaryURLFixhost+appState.afterLoginMessage.getFvDataProviderBinURL());
						config.fallbackValues.put(ServiceType.STRING_DATA_PROVIDER, secondaryURLFixhost+appState.afterLoginMessage.getFvDataProviderStrURL());
						config.fallbackValues.put(ServiceType.ORDER_PUSH_PROVIDER, secondaryURLFixhost+appState.afterLoginMessage.getFvOrderPushRegisterURL());
						config.timeout = 180;
						
						// A setConfig error is caught here, so customizations, orientation, theme
						// and onSuccess still run after it.
						try {
							ApiClient.instance.getSession().setConfig(config);
						} catch (Exception e1) {
							new StringBuilder("updateFirmware error: ").append(e1.getMessage());
						}
						
						appState.applyCustomizations(context, appState.marketIndex.brokerId);
						
						boolean orientation = false;
						//Based on current orientation set the variable to true (portrait) or false (landscape)
						WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
						final android.content.res.Configuration conf = context.getResources().getConfiguration();
						int rotation = wm.getDefaultDisplay().getRotation();
						
						// Portrait needs both a rotation of 0 or 180 and a portrait configuration.
						// For example, rotation 90 always gives false, whatever the configuration
						// reports.
						if (((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_180)) && (conf.orientation == Configuration.ORIENTATION_PORTRAIT)) {
							//Portrait
							orientation = true;
						} else {
							//Landscape
							orientation = false;
						}
						// The portrait flag is stored in the session field loggedIn.
						appState.loggedIn = orientation;

						ThemeManager.getInstance().applyThemeType(appState.settingManager.localSettingValue.volumeMode);


						
						if (listener != null) {
							listener.onSuccess();
						}
						
					} catch (Exception e) {
						if (listener != null) {
							listener.onFailure2();
						}
					}
					
				} else {
					notifyFailure(listener);
				}
			}
		});
	}
	
}
