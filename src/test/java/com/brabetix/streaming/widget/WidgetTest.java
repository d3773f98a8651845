package com.brabetix.streaming.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The home-screen widget: placed after log-in, its disclaimer is accepted, it shows the index and
 * the first favourite list with prices from the stand-in server, a row opens the quote of its
 * symbol, the portfolio tab shows the account, and log-out resets it to the log-in view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WidgetTest.JobQueue.class, WidgetTest.HomeScreen.class})
public class WidgetTest {

    /** The system's job queue: keeps the widget service's work for the host to run. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            if (job.getService().getClassName().equals(StreamingWidgetService.class.getName())) {
                work.add(item.getIntent());
            }
            return super.enqueue(job, item);
        }
    }

    /** The home screen: an update for the provider reaches each of its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private AppHost host;

    @Test
    public void favouritesWidget() throws Exception {
        host = new AppHost();
        MainActivity main = (MainActivity) host.login("demo", "demo1234");
        assertNotNull("log-in ends on the main screen", main);
        JobQueue.work.clear();

        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(host.app));
        int id = home.createWidget(StreamingWidget.class, R.layout.widget_prelogin);
        runJobs();
        // first the widget's disclaimer; its Accept button loads the data
        View accept = home.getViewFor(id).findViewById(R.id.widget_confirm_button);
        assertNotNull("the disclaimer is shown first", accept);
        accept.performClick();
        runJobs();

        View widget = home.getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_tab_fav).getVisibility());
        assertTrue(text(widget, R.id.mainIndexCurrentIndex).matches("[0-9,]+\\.\\d\\d  [+-]?[0-9,.]+"));
        // the rows: the first favourite list (My Favourite) with the server's prices
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(FavouriteViewService.class).create().get()
                .onGetViewFactory(new Intent(host.app, FavouriteViewService.class));
        rows.onCreate();
        assertEquals(UserSession.getInstance().favouriteGroups.get(0).getSymbolList().size(), rows.getCount());
        View first = rows.getViewAt(0).apply(host.app, null);
        assertEquals("BRAVO", text(first, R.id.symbol));
        assertTrue(text(first, R.id.price).matches("\\d+\\.\\d\\d"));
        ListView list = widget.findViewById(R.id.fav_listView);
        assertEquals(rows.getCount(), list.getAdapter().getCount());

        // a row opens the main screen on the quote of its symbol
        tapRow(list, rows.getViewAt(0));
        Activity quote = host.follow(10000);
        assertTrue(quote instanceof MainActivity);
        host.settle(2000);
        MainActivity shown = (MainActivity) quote;
        assertEquals(UserSession.getInstance().customizeManager.getRealtimePosition(), shown.selectedTab);
        assertEquals(2, shown.selectedPage);
        assertEquals("BRAVO", UserSession.getInstance().lastSelectedSymbol);

        // the portfolio tab shows the current account
        home.getViewFor(id).findViewById(R.id.widget_port_btn).performClick();
        runJobs();
        widget = home.getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_tab_port).getVisibility());
        assertEquals("0123456(E)", text(widget, R.id.widget_acc_no));

        // log-out resets the widget to its log-in view
        shown.logout(null);
        host.settle(2000);
        assertNotNull(home.getViewFor(id).findViewById(R.id.widget_login_button));
    }

    /** A log-in click whose work runs after auto-login ended, with no session to restore: the main screen opens. */
    @Test
    public void loginClickWithoutSession() {
        host = new AppHost();
        UserSession.getInstance().autoLogin = false;
        Robolectric.buildService(StreamingWidgetService.class).create().get()
                .onHandleWork(new Intent().putExtra("ACTION_PARAMETER", "com.brabetix.widget.TEXT_LOGIN_CLICK"));
        assertTrue(host.follow(3000) instanceof MainActivity);
    }

    /** Runs the work the widget enqueued, as the system's job scheduler does. */
    private void runJobs() {
        host.settle(300);
        while (!JobQueue.work.isEmpty()) {
            Intent work = JobQueue.work.remove(0);
            Robolectric.buildService(StreamingWidgetService.class).create().get().onHandleWork(work);
            host.settle(1500);
        }
    }

    /**
     * A tap on a row of the widget's list, as the home screen handles it: the row's fill-in intent
     * goes into the list's click template, which is sent.
     */
    private void tapRow(ListView list, RemoteViews row) throws Exception {
        Method addFlags = RemoteViews.class.getDeclaredMethod("addFlags", int.class);
        addFlags.setAccessible(true);
        addFlags.invoke(row, RemoteViews.class.getField("FLAG_WIDGET_IS_COLLECTION_CHILD").getInt(null));
        FrameLayout item = new FrameLayout(host.app);
        item.addView(row.apply(host.app, item));
        Object response = item.getChildAt(0).getTag(android.content.res.Resources.getSystem().getIdentifier("fillInIntent", "id", "android"));
        Field fillIn = response.getClass().getDeclaredField("mFillIntent");
        fillIn.setAccessible(true);
        ((PendingIntent) list.getTag()).send(host.app, 0, (Intent) fillIn.get(response));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
