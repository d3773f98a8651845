/*
 * Checks the forgot-password and open-account web pages reached from the log-in screen. In both,
 * the page's WebViewClient keeps URLs on the fake server's host inside the WebView and hands other
 * URLs to the browser as an ACTION_VIEW intent. The tests read that intent back from the shadow
 * application's started activities.
 */
package com.brabetix.streaming.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.ForgotPasswordActivity;
import com.brabetix.streaming.OpenACActivity;
import com.brabetix.streaming.tns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the forgot-password page and the open-account page from the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordOpenAccountTest {

    @Test
    public void forgotPasswordOpensTheBrokersPageAndOpenAccountItsOnlineForm() {
        AppHost host = new AppHost();
        Activity login = host.launchToLogin();
        // The fake server's host forms the base of every broker URL checked below.
        String base = "https://" + host.server.host();

        login.findViewById(R.id.pre_login_btn_forgot_password).performClick();
        Activity page = host.follow(5000);
        assertTrue(page instanceof ForgotPasswordActivity);
        WebView web = page.findViewById(R.id.pre_login_webview);
        assertEquals(base + "/forgotpassword", shadowOf(web).getLastLoadedUrl());
        // links on the broker's host stay in the page; others open in the browser
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "/forgotpassword?step=2"));
        assertEquals(base + "/forgotpassword?step=2", shadowOf(web).getLastLoadedUrl());
        // A foreign URL also returns true, but starts a view intent instead of loading in the
        // page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://help.example/reset"));
        Intent browser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://help.example/reset", browser.getDataString());
        page.findViewById(R.id.pre_login_back_menu).performClick();
        // The back control finishes the page, and the settle lets the finish run before the log-in
        // screen is touched again.
        assertTrue(page.isFinishing());
        host.settle(100);

        // the broker has online account opening: the form opens in the browser, for this broker
        login.findViewById(R.id.pre_login_btn_openac).performClick();
        browser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The open-account form opens outside the app with brokerId=016 added as a query
        // parameter.
        assertEquals(base + "/openaccount?brokerId=016", browser.getDataString());
    }

    @Test
    public void theOpenAccountPageKeepsTheBrokersLinksAndOpensOtherSitesInTheBrowser() {
        AppHost host = new AppHost();
        host.launchToLogin();
        String base = "https://" + host.server.host();

        // The page is started directly by class name, after launchToLogin has brought the app up.
        Activity page = host.launch(new Intent().setClassName(host.app, OpenACActivity.class.getName()));
        WebView web = page.findViewById(R.id.pre_login_webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "/openaccount?step=2"));
        assertEquals(base + "/openaccount?step=2", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://help.example/open"));
        // The last loaded URL is still the broker page, so the foreign link was not loaded in the
        // WebView.
        assertEquals(base + "/openaccount?step=2", shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://help.example/open", browser.getDataString());
    }
}
