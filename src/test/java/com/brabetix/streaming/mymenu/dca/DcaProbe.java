package com.brabetix.streaming.mymenu.dca;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.mymenu.dca.view.DCAMainFragment;
import com.brabetix.streaming.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DcaProbe {
    static Fragment find(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return f;
            Fragment g = find(f.getChildFragmentManager(), type);
            if (g != null) return g;
        }
        return null;
    }

    static void dump(View v, String indent) {
        String id = v.getId() > 0 ? safeName(v) : "";
        System.out.println("PROBEV " + indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    static String safeName(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + v.getId(); }
    }

    @Test
    public void probe() throws Exception {
        AppHost host = new AppHost();
        long t0 = System.currentTimeMillis();
        Activity screen = host.login("demo", "demo1234");
        System.out.println("PROBE main: " + screen + " in " + (System.currentTimeMillis() - t0));
        host.settle(1000);
        MainActivity main = (MainActivity) screen;
        main.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 21, false);
        host.settle(3000);
        System.out.println("PROBE looper mode " + org.robolectric.annotation.LooperMode.Mode.class + " " + org.robolectric.shadows.ShadowLooper.looperMode());
        Fragment dca = find(main.getSupportFragmentManager(), DCAMainFragment.class);
        System.out.println("PROBE dca: " + dca + " visible=" + (dca != null && dca.getUserVisibleHint()));
        if (dca != null) {
            com.brabetix.streaming.view.StreamingSubTabFragment f = (com.brabetix.streaming.view.StreamingSubTabFragment) dca;
            System.out.println("PROBE resumed=" + f.isFragmentResumed() + " isResumed=" + dca.isResumed() + " parent=" + dca.getParentFragment()
                + " parentVisible=" + (dca.getParentFragment() == null ? "-" : dca.getParentFragment().getUserVisibleHint()));
            java.lang.reflect.Field ps = com.brabetix.streaming.view.StreamingMainTabFragment.class.getDeclaredField("pageScrollState");
            ps.setAccessible(true);
            System.out.println("PROBE parentVisible=" + f.isParentVisible() + " scroll=" + ps.get(dca.getParentFragment()) + " hint=" + dca.getUserVisibleHint());
            View root = dca.getView();
            dump(root, "");
        }
        host.shot(screen, "dca-page");
    }
}
