/*
 * Handles the download-complete broadcast for a file: it installs the downloaded file or posts an
 * error with the download status and reason. The progress dialog doubles as the still-waiting
 * flag. If the dialog was closed first, the receiver only re-enables the view. The triggering view
 * is enabled again in every path so the user can retry.
 */
package com.brabetix.streaming.util;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.notification.sense.ApkInstaller;
import com.brabetix.streaming.event.ErrorEvent;

import java.io.File;

public final class ErrorDialogs$3 extends BroadcastReceiver {
    final ProgressDialog dialog;
    final View view;
    final DownloadManager manager;
    final File file;

    public ErrorDialogs$3(ProgressDialog dialog, View view, DownloadManager manager, File file) {
        super();
        this.dialog = dialog;
        this.view = view;
        this.manager = manager;
        this.file = file;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!dialog.isShowing()) {
            view.setEnabled(true);
            return;
        }

        // Unregistering before the query means a receiver handles only one completed download
        // while its dialog is showing.
        context.unregisterReceiver(this);
        dialog.dismiss();

        final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // Looks up the finished download by the broadcast's id; an empty result skips both install
        // and error.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = manager.query(query);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                ApkInstaller.install(context, file);
            } else {
                // Every status other than success reports its numeric status and reason codes in
                // the message.
                int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                int reason = cursor.getInt(columnReason);

                ApiClient.instance.getSession().post(
                        new ErrorEvent("Unable to connect to server.\nPlease try again later.\n[status, reason]:" + status + "," + reason)
                );
            }
        }

        view.setEnabled(true);
        cursor.close();
    }
}
