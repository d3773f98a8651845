/*
 * Launches the app and then loops: each screen settles for a second, a numbered screenshot is
 * saved, its class is printed, and the loop waits up to ten seconds for the next activity. It ends
 * when follow returns null.
 */
package com.brabetix.streaming;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (README: "Start"): Robolectric is the host. It starts the stand-in server,
 * points the app's server settings at it, launches the manifest's launcher activity, follows each
 * activity the app itself starts, and writes a PNG of each screen under target/screens/. The app's
 * own code does everything else. Not part of the test suite (its name has no Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        Activity screen = host.launch();
        // Numbering the shots keeps their file names in the order the screens appeared.
        int n = 1;
        while (screen != null) {
            host.settle(1000);
            host.shot(screen, n++ + "-" + screen.getClass().getSimpleName());
            System.out.println("screen: " + screen.getClass().getName());
            screen = host.follow(10000);
        }
    }
}
