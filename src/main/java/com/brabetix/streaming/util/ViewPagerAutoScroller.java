package com.brabetix.streaming.util;

import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

public final class ViewPagerAutoScroller {
    private static ViewPagerAutoScroller instance;

    private HashMap<ViewPager, Handler> pendingHandlers = new HashMap<>();

    private ViewPagerAutoScroller() {}

    private static ViewPagerAutoScroller getInstance() {
        if (instance == null) {
            instance = new ViewPagerAutoScroller();
        }

        return instance;
    }

    /**
     * An adapter with at most one page schedules nothing and gets null. Otherwise one step is posted after
     * 6000 ms.
     */
    public static Handler scheduleAutoScroll(final ViewPager viewPager) {
        int count = viewPager.getAdapter().getCount();
        if (count <= 1) {
            return null;
        }

        Handler handler = getInstance().pendingHandlers.get(viewPager);
        if (handler == null) {
            // new Handler() binds to the calling thread's Looper, so this must run on a Looper
            // thread.
            handler = new Handler();
        }

        final Handler stepHandler = handler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // move to the next page, wrapping around, then schedule the next step
                int count = viewPager.getAdapter().getCount();
                // On the last of three pages (index 2), (2 + 1) % 3 wraps to 0.
                int nextPosition = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(nextPosition, true);
                // Each step schedules the following one on the same handler, so scrolling repeats
                // every six seconds until the caller removes the handler's callbacks.
                if (count > 1) {
                    stepHandler.postDelayed(this, 6000);
                }
            }
        }, 6000);

        return handler;
    }
}
