package com.brabetix.streaming.mymenu;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.ShareablePagerAdapter;
import com.brabetix.streaming.view.StreamingMainTabFragment;

/**
 * What a person does on the my-menu screens, for the job tests of this part: log in, tap the
 * bottom tab, tap a row of the my-menu list, find a view by its text.
 */
final class MyMenuScreens {

    private MyMenuScreens() {
    }

    /** Logs in through the app's screens and opens the my-menu tab with its bottom-tab button. */
    static MainActivity openMyMenu(AppHost host, String user, String password) {
        MainActivity main = (MainActivity) host.login(user, password);
        if (main == null) {
            throw new IllegalStateException("log-in did not reach the main screen");
        }
        host.settle(500);
        // the tab strip's child that holds the label takes the touch
        View tab = findText(main.slidingTab, "My Menu");
        while (tab.getParent().getParent() != main.slidingTab) {
            tab = (View) tab.getParent();
        }
        long now = SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        host.settle(500);
        return main;
    }

    /** The my-menu tab's page n (MyMenuPagerAdapter's numbering), made by the tab's pager. */
    static Fragment page(MainActivity main, int n) {
        StreamingMainTabFragment myMenu = (StreamingMainTabFragment) main.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition());
        return ((ShareablePagerAdapter) myMenu.viewPager.getAdapter()).getFragment(n);
    }

    /** The page the my-menu tab shows now. */
    static int currentPage(MainActivity main) {
        StreamingMainTabFragment myMenu = (StreamingMainTabFragment) main.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition());
        return myMenu.viewPager.getCurrentItem();
    }

    /** Taps the row of the my-menu list whose title is the given text ("View more" first where needed). */
    static void tapMenu(AppHost host, MainActivity main, String title) {
        RecyclerView list = page(main, 0).getView().findViewById(R.id.recycler);
        for (String wanted : new String[] {title, "View more", title}) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                host.settle(30);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                View text = holder == null ? null : findText(holder.itemView, wanted);
                if (text != null) {
                    holder.itemView.performClick();
                    host.settle(500);
                    if (wanted.equals(title)) {
                        return;
                    }
                }
            }
        }
        throw new IllegalStateException("no my-menu row " + title);
    }

    /** The first view under root that shows the given text (a TextView or a view holding one). */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
