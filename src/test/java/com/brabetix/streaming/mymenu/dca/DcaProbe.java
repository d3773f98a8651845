package com.brabetix.streaming.mymenu.dca;

import android.app.Activity;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DcaProbe {
    @Test
    public void probe() throws Exception {
        AppHost host = new AppHost();
        long t0 = System.currentTimeMillis();
        Activity screen = host.login("demo", "demo1234");
        System.out.println("PROBE main: " + screen + " in " + (System.currentTimeMillis() - t0));
        host.settle(2000);
        if (screen instanceof MainActivity) {
            host.shot(screen, "dca-main");
            ((MainActivity) screen).navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 21, false);
            host.settle(4000);
            host.shot(screen, "dca-page");
        }
    }
}
