/*
 * Builds and shows a titled announcement alert that back presses and outside taps cannot close, so
 * only its buttons end it. Close just dismisses; Read More, added only for a non-null url, opens
 * that url with a view intent. Either way the dialog is dismissed, and the dismiss listener then
 * hands off to PopupDismissHandler.
 */
package com.brabetix.streaming.popupannouncement.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.streaming.popupannouncement.presenter.PopupDismissHandler;

public final class PopupAnnouncementDialog {
   public static void show(Context context, ClientApi client, String message, String url) {
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
      dialogBuilder.setTitle("Announcement");
      dialogBuilder.setMessage(message);
      dialogBuilder.setCancelable(false);
      // A new handler is made for each dismissal; this listener runs after either button, because
      // AlertDialog dismisses itself after a button click.
      dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override
         public final void onDismiss(DialogInterface dialog) {
            (new PopupDismissHandler(client)).sendDismissal();
         }
      });
      dialogBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
         @Override
         public final void onClick(DialogInterface dialog, int which) {
         }
      });
      if (url != null) {
         dialogBuilder.setPositiveButton("Read More", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
               context.startActivity(intent);
            }
         });
      }

      dialogBuilder.show();
   }
}
