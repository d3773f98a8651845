package com.brabetix.streaming.mymenu.stockscreener;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.util.CustomizeJSInterface;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h1600dp")
public class ScreenerProbeTest {
    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
        System.out.println("PROBE " + ind + v.getClass().getSimpleName() + " " + id + t + (v.getVisibility() != 0 ? " vis=" + v.getVisibility() : "") + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static <T extends View> T find(View v, int id, Class<T> type) {
        if (v.getId() == id && type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { T f = find(((ViewGroup) v).getChildAt(i), id, type); if (f != null) return f; }
        return null;
    }

    static <T> T fragment(androidx.fragment.app.FragmentManager fm, Class<T> type) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T c = fragment(f.getChildFragmentManager(), type);
            if (c != null) return c;
        }
        return null;
    }

    static void tap(View parent, View child) {
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        parent.dispatchTouchEvent(down);
        parent.dispatchTouchEvent(up);
    }

    @Test
    public void probe() throws Exception {
        AppHost host = new AppHost();
        Activity main = host.login("demo", "demo1234");
        System.out.println("PROBE after login: " + main);
        host.settle(2000);
        MainActivity m = (MainActivity) main;
        int pos = UserSession.getInstance().customizeManager.getMymenuPosition();
        m.navigateToSubTab(pos, 0, false);
        host.settle(1000);
        host.shot(m, "scr-mymenu");
        for (com.brabetix.streaming.mymenu.model2.MyMenuSection sec : UserSession.getInstance().customizeManager.getMymenuList()) {
            System.out.println("PROBE section " + sec.name + " sel=" + sec.selected);
            for (com.brabetix.streaming.mymenu.model2.MyMenuViewValue it : sec.items) System.out.println("PROBE   item " + it.menuName + " pos=" + it.pagerPosition + " link=" + it.webviewLink);
        }
        RecyclerView rv = find(m.getWindow().getDecorView(), R.id.recycler, RecyclerView.class);
        System.out.println("PROBE rv " + rv + " children=" + (rv == null ? -1 : rv.getChildCount()));
        com.brabetix.streaming.mymenu.MyMenuListFragment list = fragment(m.getSupportFragmentManager(), com.brabetix.streaming.mymenu.MyMenuListFragment.class);
        com.brabetix.streaming.mymenu.model2.MyMenuViewValue scr = null;
        for (com.brabetix.streaming.mymenu.model2.MyMenuSection sec : UserSession.getInstance().customizeManager.getMymenuList())
            for (com.brabetix.streaming.mymenu.model2.MyMenuViewValue it : sec.items) if (it.pagerPosition == 18) scr = it;
        list.onItemClicked(null, scr, false);
        host.settle(500);
        android.app.Fragment dlg = m.getFragmentManager().findFragmentByTag("StockScreenerDisclaimerFragment");
        System.out.println("PROBE dialog " + dlg);
        if (dlg != null) {
            android.app.Dialog d = ((android.app.DialogFragment) dlg).getDialog();
            dump(d.getWindow().getDecorView(), "");
            d.findViewById(R.id.agree_button).performClick();
        }
        host.settle(3000);
        host.shot(m, "scr-screener");
        View root = fragment(m.getSupportFragmentManager(), com.brabetix.streaming.mymenu.stockscreener.view.StockScreenerFragment.class).getView();
        dump(root, "");
        RecyclerView quick = find(root, R.id.screener_recycler_view, RecyclerView.class);
        tap(quick, quick.getChildAt(0));
        host.settle(3000);
        View detail = fragment(m.getSupportFragmentManager(), com.brabetix.streaming.mymenu.stockscreener.view.ScreenerDetailFragment.class).getView();
        dump(detail, "D ");
        host.shot(m, "scr-detail");
    }
}
