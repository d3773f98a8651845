package com.brabetix.streaming;

/**
 * The host's side of the app's start: Robolectric creates this in place of StreamingApplication
 * (it looks for the "Test" name). Before the app starts, the stand-in broker server runs and the
 * app's server settings point at it, as they would be set on a phone.
 */
public class TestStreamingApplication extends StreamingApplication {

    @Override
    public void onCreate() {
        AppHost.prepare(this);
        super.onCreate();
    }
}
