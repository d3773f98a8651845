package com.brabetix.streaming.session;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.view.StreamingTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreProbe {

    static StreamingTextView find(View v) {
        if (v instanceof StreamingTextView && v.isShown() && ((StreamingTextView) v).getText().length() > 0) return (StreamingTextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { StreamingTextView f = find(((ViewGroup) v).getChildAt(i)); if (f != null) return f; }
        return null;
    }

    @Test
    public void probe() throws Exception {
        AppHost host = new AppHost();
        host.server.setSenseDispatchInterval(1);
        host.server.setThemeColor("defaultText", "ffd700");
        host.server.addUser("coreprobe", "pass1234", "123456");
        host.server.addEquityAccount("coreprobe", "0777001", "CASH_BALANCE", 100000, 0);
        MainActivity main = (MainActivity) host.login("coreprobe", "pass1234");
        System.out.println("PROBE main=" + main);
        host.settle(1500);
        System.out.println("PROBE defaultText=" + Integer.toHexString(ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.defaultText)));
        host.shot(main, "core-probe");
        StreamingTextView t = find(main.getWindow().getDecorView());
        System.out.println("PROBE view=" + t + " text=" + (t == null ? null : t.getText()) + " color=" + (t == null ? 0 : Integer.toHexString(t.getCurrentTextColor())) + " key=" + (t == null ? null : t.getDefaultColor()));
        UserSession s = UserSession.getInstance();
        int cust = s.customizeManager.getMymenuPosition();
        main.navigateToSubTab(cust, 0, false);
        host.settle(1000);
        main.navigateToSubTab(s.customizeManager.getRealtimePosition(), 2, false);
        host.settle(3000);
        System.out.println("PROBE events=" + host.server.senseEvents("coreprobe"));
        System.out.println("PROBE last=" + s.lastSelectedSymbol + " services=" + host.runStartedServices());
        com.brabetix.streaming.session.RecentSymbols.getInstance().setLastSymbol("JADE", false);
        host.settle(200);
        System.out.println("PROBE services=" + host.runStartedServices());
        host.settle(6500);
        System.out.println("PROBE server last=" + host.server.setting("coreprobe", "lastSelectedSymbol"));
        System.out.println("PROBE events=" + host.server.senseEvents("coreprobe"));
    }
}
