/*
 * Exercises the chart page's community share. The test fakes installed community apps and the
 * storage permission, then triggers the share by calling the page's JavaScript bridge method
 * directly. It checks the intents that the share screen starts and fetches the shared link from
 * the fake server. pressShare reads the call's two arguments out of the page the WebView last
 * loaded and invokes the bridge by reflection. fetch uses the app's own HTTP client, so it reaches
 * the same server the app talks to.
 */
package com.brabetix.streaming.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.mymenu.sense.SenseUi;
import com.brabetix.streaming.popupactivity.CommunityShareActivity;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Share to the community: the technical chart page's Share button takes a screenshot and offers the
 * community apps on the phone (Facebook, LINE); the shared link opens the chart at the broker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CommunityShareTest {

    @Test
    public void shareChartToCommunity() throws Exception {
        AppHost host = new AppHost();
        host.server.setSenseDispatchInterval(1);
        install(host, "com.facebook.katana");
        install(host, "jp.naver.line.android");
        // The permission is granted before sharing; without it the share stops at a permission
        // dialog, as the second test shows.
        shadowOf(host.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openChart(host, "community1");

        pressShare(host, main);
        Activity share = host.follow(3000);
        assertTrue(String.valueOf(share), share instanceof CommunityShareActivity);
        ViewGroup apps = share.findViewById(R.id.app_icon_pane);
        // Both installed apps appear as icons, and the test expects Facebook at index 0 and LINE
        // at index 1.
        assertEquals(2, apps.getChildCount());

        // LINE: the phone's share sheet with the symbol and the link to the shared chart
        SenseUi.tap(host, apps.getChildAt(1));
        assertTrue(share.isFinishing());
        // The chooser wraps the real send Intent in EXTRA_INTENT, aimed at the LINE package. Its
        // text holds the symbol on the first line and the link on the second.
        Intent chooser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("jp.naver.line.android", send.getPackage());
        String[] text = send.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals(".SET", text[0]);
        assertTrue(text[1], text[1].contains("/community/share.jsp?id="));
        String page = fetch(text[1]);
        assertTrue(page, page.contains("<h3>.SET ") && page.contains("Technical chart (1D)"));

        // Facebook: the link goes to the Facebook SDK's share dialog
        Activity again = host.launch(share.getIntent());
        SenseUi.tap(host, ((ViewGroup) again.findViewById(R.id.app_icon_pane)).getChildAt(0));
        assertTrue(again.isFinishing());
        Intent facebook = shadowOf(host.app).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());

        // The share also records a COMMUNITY_SHARE event for the user at the fake server; the wait
        // polls for it for up to 10000 ms.
        SenseUi.until(host, () -> host.server.senseEvents("community1").contains("COMMUNITY_SHARE|TECHNICAL_CHART|symbol=.SET"), 10000);
    }

    /** Without the storage permission the app asks for it and shares nothing; with no community app there is nothing to offer. */
    @Test
    public void permissionAskedAndNoAppsOffered() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = openChart(host, "community2");
        pressShare(host, main);
        // Without the permission, the share shows an explanation dialog and starts no activity.
        // Pressing its positive button makes the activity request the permission.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please Grant Permission for Streaming to Access Storage.", String.valueOf(shadowOf(alert).getMessage()));
        assertNull(shadowOf(host.app).peekNextStartedActivity());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle(200);
        assertNotNull(shadowOf(main).getLastRequestedPermission());
        assertTrue(java.util.Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));

        shadowOf(host.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pressShare(host, main);
        Activity share = host.follow(3000);
        // No community packages are installed in this test, so the pane is empty.
        assertEquals(0, ((ViewGroup) share.findViewById(R.id.app_icon_pane)).getChildCount());
    }

    /** Logs in and opens My Menu's Technical Chart page. */
    static MainActivity openChart(AppHost host, String user) {
        MainActivity main = SenseUi.openMyMenu(host, user);
        SenseUi.tapMenu(host, main, "Technical Chart");
        // The Technical Chart entry must open page 5 of My Menu.
        assertEquals(5, SenseUi.currentPage(main));
        return main;
    }

    /**
     * What the chart page's Share button does (WebViews run no JavaScript here): the call of the
     * app's JavaScript bridge the page makes, with the symbol and period the page holds.
     */
    static void pressShare(AppHost host, MainActivity main) throws Exception {
        String url = shadowOf(main.webView).getLastLoadedUrl();
        // The regex captures the two single-quoted arguments of the page's
        // androidshareTechnicalChart call. For a page holding androidshareTechnicalChart('A','B'),
        // group 1 is A and group 2 is B. An argument that contains a quote does not match.
        Matcher call = Pattern.compile("androidshareTechnicalChart\\('([^']*)','([^']*)'\\)").matcher(fetch(url));
        assertTrue(call.find());
        // The bridge object is looked up under the interface name from the app's strings, and its
        // method is called by reflection the way the page's script would call it.
        Object bridge = shadowOf(main.webView).getJavascriptInterface(main.getString(R.string.js_interface_class_name));
        bridge.getClass().getMethod("androidshareTechnicalChart", String.class, String.class).invoke(bridge, call.group(1), call.group(2));
        host.settle(300);
    }

    /** A community app on the phone (its package and launcher icon). */
    static void install(AppHost host, String pkg) {
        // The PackageInfo carries an applicationInfo with the same package name, and an icon is
        // set so that the package has one to show.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(host.app.getPackageManager()).installPackage(info);
        shadowOf(host.app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xff3b5998));
    }

    static String fetch(String url) throws Exception {
        okhttp3.OkHttpClient http = ApiClient.instance.getHttpClient();
        // try-with-resources closes the response after its whole body has been read as a string.
        try (okhttp3.Response response = http.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
