/*
 * Controller for the news detail page inside NewsFragment. It is built on an already inflated
 * view, binds its widgets with ButterKnife and holds the state that NewsDetailCallback fills in
 * when an article arrives. The back button returns the parent to page 0. The view-option button
 * downloads the article's attachment through DownloadManager to News.pdf in the app's external
 * downloads folder. A progress dialog shows until a completion broadcast arrives, and then the
 * file is handed on or the failure status and reason are reported.
 */
package com.brabetix.streaming.mymenu;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.mymenu.holder.NewsArticle;
import com.brabetix.streaming.notification.sense.ApkInstaller;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class NewsDetailFragment {

    private View rootView;

    @BindView(R.id.mo_news_detail_fm_title)
    TextView tvSymbol;

    @BindView(R.id.fm_mo_news_webview)
    WebView wvNewsDetail;

    @BindView(R.id.news_loading)
    View loadingView;

    @BindView(R.id.news_loading_pdf)
    View pdfLoadingView;

    @BindView(R.id.pdf_loading_title)
    TextView pdfLoadingtv;

    /**
     * Supplies the page switch and the activity context used for dialogs, downloads and external
     * links.
     */
    public NewsFragment parentFragment;

    /**
     * Set before an article loads; NewsDetailCallback writes link into it and reads hasAttach from
     * it.
     */
    NewsArticle newsInfo;

    ClientApi settings = ApiClient.instance;
    /**
     * NewsDetailCallback adds the tag of every finished request here, whether it succeeded or not.
     */
    Set<String> loadedUrls = new HashSet<>();
    String lastUrl = "";
    String htmlContent = "";

    @BindView(R.id.mo_news_change_view_option)
    Button viewOption;

    /**
     * ButterKnife.bind throws if any bound ID is missing from view, so view must be the detail
     * layout.
     */
    public NewsDetailFragment(View view, NewsFragment parent) {
        rootView = view;
        ButterKnife.bind(this, view);
        parentFragment = parent;
    }

    @OnClick(R.id.button_back)
    public void gotoNewsListPage() {
        parentFragment.showPage(0);
    }

    @OnClick(R.id.mo_news_change_view_option)
    public void changeViewOptionDidClick() {
        // Disabled so a second tap cannot start another download meanwhile; every path through
        // onReceive below enables it again.
        viewOption.setEnabled(false);
        final String host = UserSession.getInstance().marketSelection.serverName;
        final String link = newsInfo.link;
        final Context context = parentFragment.getActivity();
        // The file name is fixed, so any earlier copy is deleted before the new download writes to
        // the same name.
        final File noticePdf = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "News.pdf");
        if (noticePdf.exists()) {
            noticePdf.delete();
        }

        final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.pdf_loading_titile), context.getString(R.string.pdf_loading_context), true);
        dialog.setCanceledOnTouchOutside(true); //เพิ่มการเลือกปิด Dialog
        // Back cancels the dialog. Like a touch outside it, cancelling leaves isShowing false, and
        // the receiver checks for that.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                    return true;
                }
                return false;
            }
        });
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://" + host + link));
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "News.pdf");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        final DownloadManager systemService = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        BroadcastReceiver onComplete = new BroadcastReceiver() {

            @Override
            public void onReceive(Context ctx, Intent intent) {
                // If the user closed the dialog, the result is ignored: the button is re-enabled
                // and the receiver returns while still registered.
                if (!dialog.isShowing()) {
                    viewOption.setEnabled(true);
                    return;
                }
                // Unregistering first means later completion broadcasts no longer reach this
                // receiver.
                ctx.unregisterReceiver(this);
                dialog.dismiss();

                // get the refid from the download manager
                long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                // take action based on the intent
                Cursor cursor = systemService.query(new DownloadManager.Query().setFilterById(referenceId));
                // moveToFirst is false when no row matches the ID, for example -1 when the extra
                // is absent. Then neither branch runs and only the button is re-enabled.
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        // On a successful download the saved file is passed to
                        // ApkInstaller.install.
                        ApkInstaller.install(ctx, noticePdf);
                    } else {
                        // On any other status, the row's status and reason codes are added to the
                        // error text so the failure can be identified.
                        int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                        settings.getSession().post(new ErrorEvent("Unable to connect to server.\nPlease try again later.\n[status, reason]:" + status + "," + reason));
                    }
                }
                viewOption.setEnabled(true);
                cursor.close();
            }
        };
        // Registering before enqueue means a download that finishes quickly is not missed.
        context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        systemService.enqueue(request);
    }

    /**
     * Returning false lets the WebView load every URL itself rather than handing it elsewhere.
     */
    final class DetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
}
