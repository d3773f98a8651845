/*
 * Downloads a file over HTTP into the app's external Downloads folder and then installs it through
 * ApkInstaller, reporting failures in an alert dialog. While doInBackground fetches the file, a
 * progress dialog is shown. doInBackground returns a two-element array holding a status string and
 * the file name. onPostExecute reads that array on the UI thread. A status of exactly "T" means
 * success; any other status is shown to the user as the error text.
 */
package com.brabetix.streaming.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;

import com.brabetix.r2d2.firmware.ClientContext;
import com.brabetix.r2d2.firmware.PersistentCookieManager;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.notification.sense.ApkInstaller;
import com.brabetix.streaming.tns.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.CookiePolicy;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.JavaNetCookieJar;
import okhttp3.Request;
import okhttp3.Response;

public final class FileDownloader {
    /**
     * Used both for building dialogs and for locating the download folder, so it must be a context
     * that can show dialogs, such as an Activity.
     */
    Context context;

    public FileDownloader(Context context) {
        this.context = context;
    }

    public final void downloadAndOpenFile(String url, String fileName) {
        // The dialog is indeterminate and can be cancelled with the back key or by touching
        // outside it.
        final ProgressDialog show = ProgressDialog.show(this.context, this.context.getString(R.string.pdf_loading_titile), this.context.getString(R.string.pdf_loading_context), true);
        show.setCanceledOnTouchOutside(true);
        // Cancelling the dialog only closes it: the AsyncTask keeps running, and its result is
        // still handled in onPostExecute.
        show.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                show.cancel();
                return true;
            }
        });
        new AsyncTask<String, Void, String[]>() {
            @Override
            protected final String[] doInBackground(String... strArr) {
                String result;
                String url = strArr[0];
                String fileName = strArr[1];
                try {
                    // The file lives in the app-specific external Downloads directory.
                    // onPostExecute rebuilds this same path from the returned file name.
                    File file = new File(FileDownloader.this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
                    // The stream below opens in append mode. Without this delete, the new bytes
                    // would be added after an earlier download's content.
                    if (file.exists()) {
                        file.delete();
                    }
                    // Cookies that the WebView CookieManager holds for this URL are forwarded, so
                    // the download uses the same server session as the web page.
                    String cookie = CookieManager.getInstance().getCookie(url);
                    ClientContext clientContext = ApiClient.instance.core;
                    PersistentCookieManager persistentCookieManager = new PersistentCookieManager();
                    persistentCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                    Request.Builder requestBuilder = new Request.Builder().url(url);
                    if (cookie != null) {
                        requestBuilder.addHeader("cookie", cookie);
                    }
                    // The client is cloned from the shared ApiClient client, keeping its settings,
                    // but it gets a fresh cookie jar that accepts all cookies. The call runs
                    // synchronously, which is allowed here because doInBackground is off the UI
                    // thread.
                    Response execute = clientContext.getClient().newBuilder().cookieJar(new JavaNetCookieJar(persistentCookieManager)).build().newCall(requestBuilder.build()).execute();
                    if (execute.isSuccessful()) {
                        FileOutputStream fileOutputStream = new FileOutputStream(file, true);
                        // The whole body is read into memory before it is written, so the file
                        // size is limited by available heap.
                        fileOutputStream.write(execute.body().bytes());
                        fileOutputStream.close();
                        result = "T";
                    } else {
                        // A non-2xx response becomes a message such as "Error 404 : Not Found",
                        // which onPostExecute shows as the alert text.
                        StringBuilder sb = new StringBuilder("Error ");
                        sb.append(execute.code());
                        sb.append(" : ");
                        sb.append(execute.message());
                        result = sb.toString();
                        Log.e("onDownloadStart", "File not found : ".concat(String.valueOf(execute.request().url().toString())));
                    }
                } catch (SSLHandshakeException e) {
                    // A TLS handshake failure is mapped to a localized certificate message. Every
                    // other exception's toString becomes the alert text.
                    result = FileDownloader.this.context.getString(R.string.msg_certificate_not_secure);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = e.toString();
                }
                return new String[]{result, fileName};
            }

            @Override
            protected final void onPostExecute(String[] strArr) {
                // The dialog may already have been cancelled by the user, so it is dismissed only
                // if it is still showing.
                if (show.isShowing()) {
                    show.dismiss();
                }
                try {
                    if ("T".equals(strArr[0])) {
                        File file = new File(FileDownloader.this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), strArr[1]);
                        // The file is checked again because it could have been removed between the
                        // background write and this UI-thread step.
                        if (file.exists()) {
                            ApkInstaller.install(FileDownloader.this.context, file);
                            return;
                        } else {
                            FileDownloader.this.showAlert("Error", "Download file not found.Please try again later.");
                            return;
                        }
                    }
                    FileDownloader.this.showAlert("Error", strArr[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    FileDownloader.this.showAlert("Error", "System error. Please try again later.");
                }
            }
        }.execute(new String[]{url, fileName});
    }

    /**
     * Does nothing when context is null. The "Ok" button has no action beyond closing the dialog.
     */
    public final void showAlert(String title, String message) {
        if (this.context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.show();
        }
    }
}
