/*
 * Drives a home-screen widget that shows one of three layouts: a disclaimer until the user
 * confirms it, a pre-login panel with a login button, or a post-login panel with an index line,
 * favourites and portfolio lists and account figures. Every button posts a broadcast back to this
 * provider, and onReceive routes it by action, by UserSession's autoLogin flag and by whether
 * AppStorage records the widget as confirmed. Work that needs data goes to StreamingWidgetService
 * through sendServiceAction. The post-login panel is rebuilt from the shared WidgetData singleton
 * when a TEXT_UPDATE_DATA broadcast arrives. WidgetData.state holds the open tab (1 favourites, 2
 * portfolio), which switchTab writes and the refresh handler reads.
 */
package com.brabetix.streaming.widget;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.brabetix.r2d2.message.AccountSummary;
import com.brabetix.r2d2.message.AccountInfo;
import com.brabetix.r2d2.message.SecurityDataMessage;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.customize.data.CustomizeData;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountEquityInfo;

import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.analytics.SenseEventTracker;
import com.brabetix.streaming.tracking.constants.TrackingAccountParams;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.ServerTimeSync;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

/**
 * Implementation of App Widget functionality.
 */
public class StreamingWidget extends AppWidgetProvider {

    /**
     * Groups thousands and always shows two decimals, so 1234.5 becomes "1,234.50". Negative
     * values get a leading minus from the format itself, while callers add the "+" for positive
     * values by hand.
     */
    private final DecimalFormat priceFormat = new DecimalFormat("#,##0.00");
    /**
     * Day, short month name and 24-hour time with seconds, in the default locale; used for the
     * update-time label under the index.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("dd MMM HH:mm:ss");

    @Override
    public void onEnabled(Context context) {
        // The base class receives the ViewPump-wrapped context instead of the one the system
        // passed in.
        context = ViewPumpContextWrapper.wrap(context);
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // When autoLogin is false, nothing beyond the base behaviour runs, so the widget keeps
        // whatever layout it last showed.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        if(UserSession.getInstance().autoLogin) {
            // The loading overlay goes up first, and the service is asked for an interval refresh
            // that is expected to end in a TEXT_UPDATE_DATA broadcast, which hides the overlay
            // again.
            showLoadingView(context);
            sendServiceAction(context, "ON_UPDATE_INTERVAL");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Builds a descriptive string from the action and the login flag; the value is not read
        // later in this method.
        String action = "Widget onReceive action=".concat(String.valueOf(intent.getAction())).concat(" isLogin=").concat(String.valueOf(UserSession.getInstance().autoLogin));
        // The loading action is handled before any login or confirmation check, so it shows the
        // post-login layout with its overlay in every session state.
        if ("com.brabetix.widget.ACTION_VIEW_LOADING".equals(intent.getAction())) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_postlogin);
            views.setViewVisibility(R.id.widget_loading, View.VISIBLE);


            // All three broadcasts use request code 0, but each carries a different action, so the
            // system treats them as separate PendingIntents and FLAG_UPDATE_CURRENT cannot merge
            // them.
            Intent intent2 = new Intent(context, StreamingWidget.class);
            intent2.setAction("com.brabetix.widget.TEXT_FAV_CLICK");
            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget_fav_btn, pendingIntent2);

            Intent intent3 = new Intent(context, StreamingWidget.class);
            intent3.setAction("com.brabetix.widget.TEXT_PORT_CLICK");
            PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.widget_port_btn, pendingIntent3);

            Intent intent5 = new Intent(context, StreamingWidget.class);
            intent5.setAction("com.brabetix.widget.TEXT_REFRESH_CLICK");
            PendingIntent pendingIntent5 = PendingIntent.getBroadcast(context, 0, intent5, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.main_refresh, pendingIntent5);

            // Updating by ComponentName replaces the views of every placed instance of this widget
            // at once, not a single widget id.
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            ComponentName widgets = new ComponentName(context, StreamingWidget.class);
            manager.updateAppWidget(widgets, views);
            // Returning here skips super.onReceive, so this action never reaches the base class's
            // dispatch to onUpdate and the other callbacks.
            return;
        }else if (UserSession.getInstance().autoLogin) {
            // Logged in: until the disclaimer is confirmed, only the confirm click changes
            // anything; any other action redraws the disclaimer.
            String action2 = intent.getAction();
            if (AppStorage.isWidgetConfirmed(context)) {
                if ("com.brabetix.widget.TEXT_LOGIN_CLICK".equals(action2)) {
                    // The login click is only forwarded to the service here, because the session
                    // already exists.
                    sendServiceAction(context, "com.brabetix.widget.TEXT_LOGIN_CLICK");
                } else if ("com.brabetix.widget.TEXT_UPDATE_DATA".equals(action2)) {
                    // Update from service
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    ComponentName widgets = new ComponentName(context, StreamingWidget.class);

                    // The whole widget is replaced with this fresh RemoteViews, so every click
                    // handler, colour and text not set below falls back to the layout default.
                    RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_postlogin);

                    AppWidgetManager AppManager = AppWidgetManager.getInstance(context);
                    ComponentName Widget = new ComponentName(context, StreamingWidget.class);
                    // Ids of every placed instance, needed because list refresh notices are sent
                    // per widget id.
                    int[] ids = AppManager.getAppWidgetIds(Widget);

                    Intent intent2 = new Intent(context, StreamingWidget.class);
                    intent2.setAction("com.brabetix.widget.TEXT_FAV_CLICK");
                    PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                    rv.setOnClickPendingIntent(R.id.widget_fav_btn, pendingIntent2);

                    Intent intent3 = new Intent(context, StreamingWidget.class);
                    intent3.setAction("com.brabetix.widget.TEXT_PORT_CLICK");
                    PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
                    rv.setOnClickPendingIntent(R.id.widget_port_btn, pendingIntent3);

                    // Binds the favourites list to FavouriteViewService as its row source and asks
                    // every instance to reload that list's data.
                    rv.setRemoteAdapter(R.id.fav_listView, new Intent(context, FavouriteViewService.class));
                    AppManager.notifyAppWidgetViewDataChanged(ids, R.id.fav_listView);
                    // This intent is the template for list rows: a row click opens MainActivity,
                    // and the fill-in intent each row supplies is merged into it. CLEAR_TOP reuses
                    // an existing MainActivity instance.
                    Intent localIntent1 = new Intent(context, MainActivity.class);
                    localIntent1.setAction("com.brabetix.widget.TEXT_FAV_ROW_CLICK");
                    localIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The intent's own URI, which at this point encodes its action and flags,
                    // becomes its data. This makes the two row templates differ in data as well as
                    // in action.
                    localIntent1.setData(Uri.parse(localIntent1.toUri(Intent.URI_INTENT_SCHEME)));
                    Bundle mBundle1 = new Bundle();
                    // MainActivity reads the "Action" extra to know which screen to open: "Quote"
                    // for favourites, "Portfolio" for portfolio rows.
                    mBundle1.putString("Action", "Quote");
                    localIntent1.putExtras(mBundle1);
                    rv.setPendingIntentTemplate(R.id.fav_listView, PendingIntent.getActivity(context, 0, localIntent1, PendingIntent.FLAG_UPDATE_CURRENT));

                    // Same setup as the favourites list, but rows come from PortfolioViewService
                    // and open MainActivity with "Portfolio".
                    rv.setRemoteAdapter(R.id.port_listView, new Intent(context, PortfolioViewService.class));
                    AppManager.notifyAppWidgetViewDataChanged(ids, R.id.port_listView);
                    Intent localIntent2 = new Intent(context, MainActivity.class);
                    localIntent2.setAction("com.brabetix.widget.TEXT_PORT_ROW_CLICK");
                    localIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    localIntent2.setData(Uri.parse(localIntent2.toUri(Intent.URI_INTENT_SCHEME)));
                    Bundle mBundle2 = new Bundle();
                    mBundle2.putString("Action", "Portfolio");
                    localIntent2.putExtras(mBundle2);
                    rv.setPendingIntentTemplate(R.id.port_listView, PendingIntent.getActivity(context, 0, localIntent2, PendingIntent.FLAG_UPDATE_CURRENT));


                    Intent intent4 = new Intent(context, StreamingWidget.class);
                    intent4.setAction("com.brabetix.widget.TEXT_REFRESH_CLICK");
                    PendingIntent pendingIntent4 = PendingIntent.getBroadcast(context, 0, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
                    rv.setOnClickPendingIntent(R.id.main_refresh, pendingIntent4);

                    // Index update
                    WidgetData state = WidgetData.getInstance();
                    // When WidgetData has no accountInfo, the whole header block is skipped, so
                    // the logo, background colour, index text and update time stay at layout
                    // defaults.
                    SecurityDataMessage index = state.accountInfo;
                    if (index != null) {
                        int color;

                        ThemeManager.getInstance();
                        // Both fields are stored times 100 and divided back here, for example
                        // securityId 152345 gives "1,523.45" and parValue 250 gives "+2.50". Only
                        // values above zero get the added "+".
                        String value = priceFormat.format(index.header.securityId / 100.0);
                        String diffAll = (index.header.parValue > 0.0f ? "+" : "") + priceFormat.format(index.header.parValue / 100.0);
                        // The change value alone picks the colour: loser below zero, gainer above,
                        // unchange at exactly zero.
                        if (index.header.parValue < 0.0f) {
                            color = ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.loser);
                        } else if (index.header.parValue > 0.0f) {
                            color = ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.gainer);
                        } else {
                            color = ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.unchange);
                        }
                        // Uses the server-synced clock, not the device clock, for the "updated"
                        // stamp.
                        Calendar current = ServerTimeSync.getInstance().getCurrentTime();

                        rv.setImageViewResource(R.id.logo, R.drawable.ic_launcher_default);
                        // A themed logo from CustomizeData replaces the default launcher icon only
                        // when both the instance and its bitmap exist.
                        if (CustomizeData.getInstance() != null && CustomizeData.getInstance().themeLogo != null) {
                            rv.setImageViewBitmap(R.id.logo, CustomizeData.getInstance().themeLogo);
                        }
                        rv.setInt(R.id.widget_postlogin_layout, "setBackgroundColor", ThemeManager.getThemeColor(ThemeManager.ThemeColorKey.mainBg));

                        // Value and change are joined by two spaces. "1,523.45  +2.50" has 15
                        // characters, which is below 16, so it is drawn at 22sp; a 16-character or
                        // longer string drops to 20sp.
                        setFittedText(rv, R.id.mainIndexCurrentIndex, value + "  " + diffAll, 16, 20.f, 22.f);
                        rv.setTextColor(R.id.mainIndexCurrentIndex, color);
                        rv.setTextViewText(R.id.mainUpdateTime, timeFormat.format(current.getTime()));

                        // Hides the index spinner only after the index text is filled in, so the
                        // spinner stays when the index data is missing.
                        rv.setViewVisibility(R.id.linlaHeaderProgressIndex, View.GONE);
                        rv.setTextColor(R.id.mainIndexName, ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.defaultText));

                    }


                    //Favourite//
                    ThemeManager.getInstance();
                    // Column headers take the label colour regardless of the data, so they are set
                    // even when no data is present.
                    rv.setTextColor(R.id.fav_symbol_header, ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.labelText));
                    rv.setTextColor(R.id.fav_price_header, ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.labelText));
                    rv.setTextColor(R.id.fav_pChg_header, ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.labelText));

                    rv.setViewVisibility(R.id.linlaHeaderProgress, View.GONE);

                    //Port//
                    ThemeManager.getInstance();
                    rv.setTextColor(R.id.port_symbol_header, ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.labelText));
                    rv.setTextColor(R.id.port_avail_header, ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.labelText));
                    rv.setTextColor(R.id.fav_uPl_header, ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.labelText));
                    rv.setTextColor(R.id.widget_port_total_label, ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.labelText));
                    rv.setTextColor(R.id.widget_acc_no_label, ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.labelText));
                    rv.setTextColor(R.id.widget_acc_line_avail_label, ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.labelText));
                    rv.setTextColor(R.id.widget_acc_cred_limit_label, ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.labelText));

                    rv.setTextColor(R.id.widget_acc_no, ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.defaultText));
                    // Line-available and credit figures are always drawn in the unchange colour,
                    // whatever their sign.
                    rv.setTextColor(R.id.widget_acc_line_avail, ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.unchange));
                    rv.setTextColor(R.id.widget_acc_cred_limit, ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.unchange));

                    // Update total pl
                    WidgetData updateData = WidgetData.getInstance();
                    // portfolioGain is formatted as stored, with no division by 100. For example
                    // 1234.5 shows "+1,234.50" in gainer colour, -12 shows "-12.00" in loser
                    // colour, and 0 shows "0.00" in unchange colour.
                    double totalAll = updateData.portfolioGain;
                    int colorPl;
                    if (totalAll < 0.0f) {
                        colorPl = ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.loser);
                    } else if (totalAll > 0.0f) {
                        colorPl = ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.gainer);
                    } else {
                        colorPl = ThemeManager.getComponentColor(ThemeManager.ComponentColorKey.unchange);
                    }
                    rv.setTextViewText(R.id.widget_port_total, ((totalAll > 0.0f ? "+" : "").concat(priceFormat.format(totalAll))));
                    rv.setTextColor(R.id.widget_port_total, colorPl);

                    // Update acc list
                    com.brabetix.streaming.account.AccountInfo selectedAccount = updateData.selectedAccount;
                    // Shows the account as "accountNo(market)"; with no selected account the label
                    // is set empty, so it does not fall back to the layout text.
                    if (selectedAccount != null) {
                        rv.setTextViewText(R.id.widget_acc_no, selectedAccount.accountNo + "(" + selectedAccount.market + ")");
                    } else {
                        rv.setTextViewText(R.id.widget_acc_no, "");
                    }

                    // Update avail and cred
                    String type = updateData.selectedSymbol;
                    // updateData.selectedSymbol decides which figures fill the two account rows:
                    // "E" and "D" each have their own sources, and any other value, including
                    // null, blanks both rows.
                    if ("E".equals(type)) {
                        AccountEquityInfo accountEquityInfo = updateData.selectedAccountInfo;
                        AccountInfo portfolioSummary = updateData.portfolioSummary;
                        // If either object is missing, the "E" branch sets nothing, so both labels
                        // and values keep their layout defaults. The same happens when the account
                        // is none of Seos, Fis or Dgw.
                        if ((accountEquityInfo == null) | (portfolioSummary == null)) {
                        } else if (accountEquityInfo.isSeos() || accountEquityInfo.isFis()) {
                            // Seos and Fis accounts show line available and cash balance from
                            // portfolioSummary, sized 12sp at 11 or more characters and 13sp
                            // below.
                            rv.setTextViewText(R.id.widget_acc_line_avail_label, context.getString(R.string.main_acc_info_line_ava));
                            rv.setTextViewText(R.id.widget_acc_cred_limit_label, context.getString(R.string.main_acc_info_cash_bal));
                            setFittedText(rv, R.id.widget_acc_line_avail, priceFormat.format(portfolioSummary.lineAvailable), 11, 12.f, 13.f);
                            setFittedText(rv, R.id.widget_acc_cred_limit, priceFormat.format(portfolioSummary.cashBalance), 11, 12.f, 13.f);
                        } else if (accountEquityInfo.isDgw()) {
                            // Dgw accounts always show credit limit in the first row. The second
                            // row shows lineAvailable, labelled excess equity when isCreditBalance
                            // holds and purchasing power otherwise.
                            if (accountEquityInfo.isCreditBalance()) {
                                rv.setTextViewText(R.id.widget_acc_line_avail_label, context.getString(R.string.main_acc_info_cred_limit));
                                rv.setTextViewText(R.id.widget_acc_cred_limit_label, context.getString(R.string.main_acc_info_exc_eqi));
                            } else {
                                rv.setTextViewText(R.id.widget_acc_line_avail_label, context.getString(R.string.main_acc_info_cred_limit));
                                rv.setTextViewText(R.id.widget_acc_cred_limit_label, context.getString(R.string.main_acc_type_purc_pow));
                            }
                            setFittedText(rv, R.id.widget_acc_line_avail, priceFormat.format(portfolioSummary.creditLimit), 11, 12.f, 13.f);
                            setFittedText(rv, R.id.widget_acc_cred_limit, priceFormat.format(portfolioSummary.lineAvailable), 11, 12.f, 13.f);
                        }
                    } else if ("D".equals(type)) {
                        // "D" accounts read from portInfo and use smaller sizes, 9sp or 11sp. With
                        // no portInfo nothing is set and the layout defaults remain.
                        AccountSummary portInfo = updateData.portInfo;
                        if (portInfo != null) {
                            rv.setTextViewText(R.id.widget_acc_line_avail_label, context.getString(R.string.main_acc_info_line_ava));
                            rv.setTextViewText(R.id.widget_acc_cred_limit_label, context.getString(R.string.main_acc_info_exc_eqi));
                            setFittedText(rv, R.id.widget_acc_line_avail, priceFormat.format(portInfo.totalValue), 11, 9.f, 11.f);
                            setFittedText(rv, R.id.widget_acc_cred_limit, priceFormat.format(portInfo.cashBalance), 11, 9.f, 11.f);
                        }
                    } else {
                        // Both value rows are emptied. An empty string has length 0, so
                        // setFittedText gives it the 13sp size.
                        rv.setTextViewText(R.id.widget_acc_line_avail_label, context.getString(R.string.main_acc_info_line_ava));
                        rv.setTextViewText(R.id.widget_acc_cred_limit_label, context.getString(R.string.main_acc_info_cash_bal));
                        setFittedText(rv, R.id.widget_acc_line_avail, "", 11, 12.f, 13.f);
                        setFittedText(rv, R.id.widget_acc_cred_limit, "", 11, 12.f, 13.f);
                    }

                    // The loading overlay is hidden only after every field is set, because
                    // updateAppWidget applies the whole RemoteViews at once.
                    rv.setViewVisibility(R.id.widget_loading, View.GONE);
                    appWidgetManager.updateAppWidget(widgets, rv);
                } else if ("com.brabetix.widget.TEXT_FAV_CLICK".equals(action2)) {
                    // The tab switch is drawn first, with its overlay showing, and then the
                    // service is told which tab is open. requestFavourites only records a tracking
                    // event.
                    switchTab(context, R.id.widget_fav_btn);
                    sendServiceAction(context, "com.brabetix.widget.TEXT_FAV_CLICK");
                    requestFavourites();
                } else if ("com.brabetix.widget.TEXT_PORT_CLICK".equals(action2)) {
                    switchTab(context, R.id.widget_port_btn);
                    sendServiceAction(context, "com.brabetix.widget.TEXT_PORT_CLICK");
                    requestPortfolio();
                } else if ("com.brabetix.widget.TEXT_REFRESH_CLICK".equals(action2)) {
                    // Refresh shows the overlay, asks the service for new data, and logs the view
                    // event for the tab stored in WidgetData.state.
                    showLoadingView(context);
                    sendServiceAction(context, "com.brabetix.widget.TEXT_REFRESH_CLICK");
                    // 1 = favourite tab, 2 = portfolio tab
                    int state = WidgetData.getInstance().state;
                    // Any state other than 1 or 2 still triggers the service refresh but logs no
                    // tracking event.
                    if (state == 1) {
                        requestFavourites();
                    } else if (state == 2) {
                        requestPortfolio();
                    }
                } else if ("com.brabetix.widget.ACTION_RESET_WIDGET".equals(action2)) {
                    // A reset while logged in and confirmed drops back to the pre-login panel.
                    showPreLoginView(context);
                }
            } else if ("com.brabetix.widget.TEXT_CONFIRM_CLICK".equals(action2)) {
                // Confirmation is saved first, so later broadcasts take the confirmed path. The
                // service then handles what the widget shows next.
                AppStorage.confirmWidget(context);
                sendServiceAction(context, "com.brabetix.widget.TEXT_CONFIRM_CLICK");
            } else if ("com.brabetix.widget.ACTION_RESET_WIDGET".equals(action2)) {
                // Reset and every other action show the disclaimer again while it has not been
                // confirmed.
                showDisclaimerView(context);
            } else {
                showDisclaimerView(context);
            }
        }else {
            // Not logged in: confirmed widgets only offer the login button, and unconfirmed ones
            // show the disclaimer.
            String action2 = intent.getAction();
            if (AppStorage.isWidgetConfirmed(context)) {
                if ("com.brabetix.widget.TEXT_LOGIN_CLICK".equals(action2)) {
                    // Opens the app the way the launcher does. NEW_TASK is required because a
                    // BroadcastReceiver context has no activity task to start in.
                    Intent prevLoginIntent = new Intent(context, MainActivity.class);
                    prevLoginIntent.setAction(Intent.ACTION_MAIN);
                    prevLoginIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    prevLoginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(prevLoginIntent);
                } else if ("com.brabetix.widget.ACTION_RESET_WIDGET".equals(action2)) {
                    showPreLoginView(context);
                } else {
                    // Any other action, including the standard widget update broadcast, redraws
                    // the pre-login panel.
                    showPreLoginView(context);
                }
            } else if ("com.brabetix.widget.TEXT_CONFIRM_CLICK".equals(action2)) {
                // After confirming while logged out, the pre-login panel is drawn directly, with
                // no call to the service.
                AppStorage.confirmWidget(context);
                showPreLoginView(context);
            } else if ("com.brabetix.widget.ACTION_RESET_WIDGET".equals(action2)) {
                showDisclaimerView(context);
            } else {
                showDisclaimerView(context);
            }
        }
        // The base class turns the standard widget broadcasts into onUpdate, onEnabled and the
        // other callbacks. For those broadcasts, the routing above has already run, so for example
        // an unconfirmed, logged-in widget draws the disclaimer and then onUpdate shows the
        // loading overlay.
        super.onReceive(context, intent);
    }

    /**
     * Fetches nothing itself; it only sends a portfolio-view tracking event carrying the current
     * account parameters.
     */
    private static void requestPortfolio() {

        SenseTracker.getInstance();
        SenseTracker.getInstance().track(SenseEventTracker.portfolioViewEvent(TrackingAccountParams.accountParams()));
    }

    /**
     * Likewise only records a favourites-view tracking event.
     */
    private static void requestFavourites() {
        SenseTracker.getInstance();
        SenseTracker.getInstance().track(SenseEventTracker.favouriteViewEvent());
    }
    /**
     * show pre log in menu
     */
    private static void showPreLoginView(Context context) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_prelogin);

        // Setup button
        Intent prevLoginIntent = new Intent(context, StreamingWidget.class);
        // The login button broadcasts back to this provider, so onReceive decides whether to start
        // MainActivity or forward the click to the service.
        prevLoginIntent.setAction("com.brabetix.widget.TEXT_LOGIN_CLICK");
        PendingIntent prevLoginPending =
                PendingIntent.getBroadcast(context, 0, prevLoginIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_login_button, prevLoginPending);

        // Set copyright
        String copyright = AppInfo.getVersionName();
        AppInfo.getVersionCode();
        boolean isBroker = AppInfo.isBrokerTest(context);
        // Joins the prefix resource, a space, the version name and the suffix resource, with no
        // space before the suffix.
        String copyrightText = context.getResources().getString(R.string.copyright_pre) + " " + copyright + context.getResources().getString(R.string.copyright_post);
        if (isBroker) {
            views.setTextViewText(R.id.widget_copyright, copyrightText.concat(" [Build 159]"));
        } else {
            views.setTextViewText(R.id.widget_copyright, copyrightText);
        }
        // This layout is drawn complete in one update, so any loading overlay it holds is hidden
        // at once.
        views.setViewVisibility(R.id.widget_loading, View.GONE);

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName widgets = new ComponentName(context, StreamingWidget.class);
        manager.updateAppWidget(widgets, views);
    }

    /**
     * show disclaimer menu
     */
    private static void showDisclaimerView(Context context) {
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_disclaimer);
        // Always the default launcher icon, because the themed logo is applied only in the
        // post-login layout.
        views.setImageViewResource(R.id.logo, R.drawable.ic_launcher_default);

        // Setup button
        Intent disclaimerIntent = new Intent(context, StreamingWidget.class);
        // The confirm button loops back through onReceive, which saves the confirmation and moves
        // on to the pre-login panel or to the service.
        disclaimerIntent.setAction("com.brabetix.widget.TEXT_CONFIRM_CLICK");
        PendingIntent disclaimerPending =
                PendingIntent.getBroadcast(context, 0, disclaimerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_confirm_button, disclaimerPending);

        // Set copyright
        String copyright = AppInfo.getVersionName();
        AppInfo.getVersionCode();
        boolean isBroker = AppInfo.isBrokerTest(context);
        String copyrightText = context.getResources().getString(R.string.copyright_pre) + " " + copyright + context.getResources().getString(R.string.copyright_post);
        if (isBroker) {
            views.setTextViewText(R.id.widget_copyright, copyrightText.concat(" [Build 159]"));
        } else {
            views.setTextViewText(R.id.widget_copyright, copyrightText);
        }
        views.setViewVisibility(R.id.widget_loading, View.GONE);

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName widgets = new ComponentName(context, StreamingWidget.class);
        manager.updateAppWidget(widgets, views);
    }

    /**
     * @param action
     * * "ON_UPDATE_INTERVAL"
     * * "com.brabetix.widget.TEXT_LOGIN_CLICK"
     * * "com.brabetix.widget.TEXT_FAV_CLICK"
     * * "com.brabetix.widget.TEXT_PORT_CLICK"
     * * "com.brabetix.widget.TEXT_REFRESH_CLICK"
     * * "com.brabetix.widget.TEXT_CONFIRM_CLICK"
     */
    private static void sendServiceAction(Context context, String action) {
        // Wraps the widget action in an intent that StreamingWidgetService receives through
        // enqueue.
        Intent intent = new Intent();
        // A random suffix keeps each service intent distinct
        intent.setAction("com.brabetix.widget.STREAMING_WIDGET_SERVICE".concat(String.valueOf((int) (Math.random() * 1000))));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The service reads the real command from this extra; the values it accepts are listed in
        // the doc comment above.
        intent.putExtra("ACTION_PARAMETER", action);
        StreamingWidgetService.enqueue(context, intent);
    }

    private static void showLoadingView(Context context) {
        // Replaces every instance with a bare post-login layout that shows only the loading
        // overlay. Texts, colours and click handlers are not set here.
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName widgets = new ComponentName(context, StreamingWidget.class);
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_postlogin);

        views.setViewVisibility(R.id.widget_loading, View.VISIBLE);
        manager.updateAppWidget(widgets, views);
    }

    private static void switchTab(Context context, int tabId) {
        // The raw view id is stored first and then replaced with 1 or 2 for the two known tabs.
        // For any other id, state keeps the raw id, and refresh then treats it as no tab.
        WidgetData state = WidgetData.getInstance();
        state.state = tabId;

        ThemeManager.getInstance();

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName widgets = new ComponentName(context, StreamingWidget.class);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_postlogin);
        views.setViewVisibility(R.id.widget_loading, View.VISIBLE);


        // The favourites tab shows its list and highlights its own button text and background. The
        // portfolio tab does the reverse below.
        if (tabId == R.id.widget_fav_btn) {

            views.setViewVisibility(R.id.widget_tab_port, View.GONE);
            views.setViewVisibility(R.id.widget_tab_fav, View.VISIBLE);

            views.setTextColor(R.id.widget_fav_btn, ThemeManager.getThemeColor(ThemeManager.ThemeColorKey.topMenuTextHilight));
            views.setTextColor(R.id.widget_port_btn, ThemeManager.getThemeColor(ThemeManager.ThemeColorKey.topMenuText));

            views.setInt(R.id.widget_fav_btn, "setBackgroundColor", ThemeManager.getThemeColor(ThemeManager.ThemeColorKey.topMenuBgHilight));
            views.setInt(R.id.widget_port_btn, "setBackgroundColor", ThemeManager.getThemeColor(ThemeManager.ThemeColorKey.topMenuBg));

            state.state = 1;


        } else if (tabId == R.id.widget_port_btn) {

            views.setViewVisibility(R.id.widget_tab_port, View.VISIBLE);
            views.setViewVisibility(R.id.widget_tab_fav, View.GONE);

            views.setTextColor(R.id.widget_fav_btn, ThemeManager.getThemeColor(ThemeManager.ThemeColorKey.topMenuText));
            views.setTextColor(R.id.widget_port_btn, ThemeManager.getThemeColor(ThemeManager.ThemeColorKey.topMenuTextHilight));

            views.setInt(R.id.widget_fav_btn, "setBackgroundColor", ThemeManager.getThemeColor(ThemeManager.ThemeColorKey.topMenuBg));
            views.setInt(R.id.widget_port_btn, "setBackgroundColor", ThemeManager.getThemeColor(ThemeManager.ThemeColorKey.topMenuBgHilight));

            state.state = 2;

        }
        // The overlay set above stays visible, and a later TEXT_UPDATE_DATA redraw hides it.
        manager.updateAppWidget(widgets, views);
    }

    public static void sendResetBroadcast(Context context) {
        // Lets code outside this class send the widget back to its starting panel. onReceive then
        // picks the pre-login panel or the disclaimer from the login and confirmation state.
        Intent intent = new Intent(context, StreamingWidget.class);
        intent.setAction("com.brabetix.widget.ACTION_RESET_WIDGET");
        // A random number in the data URI makes each reset intent differ from the last one sent.
        intent.setData(Uri.fromParts("random",String.valueOf(new Random().nextInt()), null));
        context.sendBroadcast(intent);
    }

    // Texts at least textLength long get the first size, shorter ones the second
    private static void setFittedText(RemoteViews views, int viewId, String text, int textLength, float bigText, float smallText) {
        views.setTextViewText(viewId, text);
        // Callers pass the smaller size first, so long numbers shrink. For example "12,345,678.90"
        // has 13 characters and gets 12sp at a threshold of 11, while "1,234.00" has 8 and gets
        // 13sp.
        if (text.length() >= textLength) {
            views.setTextViewTextSize(viewId, COMPLEX_UNIT_SP, bigText);
        } else {
            views.setTextViewTextSize(viewId, COMPLEX_UNIT_SP, smallText);
        }
    }
}
