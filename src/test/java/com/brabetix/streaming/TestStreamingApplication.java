/*
 * Runs the host's set-up steps before StreamingApplication.onCreate: AppHost.prepare,
 * HostKeyStore.install, then creation of every content provider the package declares.
 */
package com.brabetix.streaming;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * The host's side of the app's start: Robolectric creates this in place of StreamingApplication
 * (it looks for the "Test" name). Before the app starts, the stand-in broker server runs and the
 * app's server settings point at it, as they would be set on a phone.
 */
public class TestStreamingApplication extends StreamingApplication {

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so the app's start already reads the server settings
        // prepared here.
        AppHost.prepare(this);
        HostKeyStore.install();
        startProviders();
        super.onCreate();
    }

    /**
     * As on a phone, the content providers the manifest declares (e.g. the Facebook SDK's, which
     * initializes the SDK) are created before the application's onCreate; Robolectric would create
     * them only when first used.
     */
    private void startProviders() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
            // providers is null when the package declares none.
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    // Acquiring a client creates the provider; the client is closed at once, as
                    // only the creation is needed.
                    getContentResolver().acquireContentProviderClient(provider.authority).close();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
