/*
 * Provides methods that page JavaScript can call once this object is added to the WebView as a
 * JavaScript interface: native alert and confirm dialogs, opening links outside the app, closing
 * the screen, and ending an SSO token flow. Dialogs are built on the main thread and answer the
 * page by running JavaScript in the same WebView. The SSO methods act only when the context is an
 * SSOSessionTokenActivity and finish it, with a result only for the parsed success path.
 */
package com.brabetix.streaming.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.brabetix.streaming.SSOSessionTokenActivity;
import com.brabetix.streaming.login.model.SSOInParams;

/**
 * Bridge between JavaScript code running in a WebView and the native Android code.
 */
public final class WebAppInterface {
    /**
     * Target of the JavaScript callbacks sent from the confirm dialog.
     */
    WebView webView;
    /**
     * Used to build dialogs and start activities; closeWebview and the SSO methods do nothing
     * unless it is an Activity of the matching type.
     */
    Context context;

    /**
     * Instantiate the interface and set the context
     */
    public WebAppInterface(Context c, WebView webView) {
        this.context = c;
        this.webView = webView;
    }

    /**
     * Method open Alert dialog on native Android.
     */
    @JavascriptInterface
    public void androidAlert(final String title, final String msg) {
        // Bridge methods run on a WebView background thread, so the dialog is built and shown
        // through the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        // Ok only closes the dialog and sends the page no callback.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Nothing.
            }
        });
        builder.show();
            }
        });
    }

    /**
     * Method open Confirm dialog on native Android.
     */
    @JavascriptInterface
    public void androidConfirm(final String title, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        // Not cancelable, so the page gets exactly one confirmCallBack, from one of the two
        // buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm triggers confirmCallBack with false and Cancel with true, through jQuery
                // on the page's window, so the page needs jQuery loaded and must read false as
                // confirmed.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:$(window).trigger('confirmCallBack', false)");
                    }
                });

                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:$(window).trigger('confirmCallBack', true)");
                    }
                });

                dialog.dismiss();
            }
        });

        builder.show();
            }
        });
    }

    @JavascriptInterface
    public void androidOpenChrome(String url) {

        if ((url.startsWith("http://") == false) && (url.startsWith("https://") == false)) {
            url = "https://" + url;
        }

        try {
            Intent r = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(r);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void androidOpenChromeBrowser(String url) {

        if ((url.startsWith("http://") == false) && (url.startsWith("https://") == false)) {
            url = "https://" + url;
        }

        // Same scheme defaulting as androidOpenChrome, then ExternalLinks does the launch.
        ExternalLinks.openInBrowser(context, url);
    }

    @JavascriptInterface
    public void closeWebview() {
        // The back press is posted to the UI thread; for a non-Activity context the call does
        // nothing.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) context).onBackPressed();
                }
            });
        }
    }

    @JavascriptInterface
    public void cancelSSOSession(String output) {
        if (context instanceof SSOSessionTokenActivity) {
            // Any non-null output, whatever its content, only finishes the activity without
            // setting a result.
            if (output != null) {
                ((SSOSessionTokenActivity) context).finish();
            }
        }
    }

    @JavascriptInterface
    public void processSSOSession(String output) {
        if (context instanceof SSOSessionTokenActivity) {
            if (output != null) {
                SSOSessionTokenActivity activity = (SSOSessionTokenActivity) context;

                Gson gson = new Gson();
                // Malformed JSON makes Gson throw, so the activity is then neither given a result
                // nor finished.
                SSOInParams ssoInParams = gson.fromJson(output, SSOInParams.class);

                Intent returnIntent = new Intent();
                returnIntent.putExtra("SSOInParams", ssoInParams);
                // The parsed params go back to the caller under the extra key SSOInParams with
                // RESULT_OK.
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();
            }
        }
    }
}
