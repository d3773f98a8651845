/*
 * Builds ACTION_VIEW intents for a link, a store package or a local file and starts them from the
 * given context. Every start adds FLAG_ACTIVITY_NEW_TASK, so the context does not need to be an
 * activity. openUri and install throw ActivityNotFoundException when nothing handles the intent.
 * isUriHandled lets a caller check first, and only openPackage catches the exception.
 */
package com.brabetix.streaming.notification.sense;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.brabetix.streaming.util.FileDownloader;

import java.io.File;

/**
 * Hands links, packages and downloaded files (APKs, PDFs) to the apps that open them: another app
 * that handles a link, the store page of a package, or the viewer of a file.
 */
public final class ApkInstaller {

    private ApkInstaller() {
    }

    /** True when some installed app handles the link. */
    public static boolean isUriHandled(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no installed activity matches the VIEW intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static void openUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the store page of the package, or its web page when no store app is there. */
    public static void openPackage(Context context, String packageName) {
        try {
            // Tries the store app's own scheme first. When no app handles it, startActivity throws
            // and the https form of the same page is opened instead.
            openUri(context, Uri.parse("market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            openUri(context, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
    }

    /** Opens a downloaded file with the app that views its type, through the app's file provider. */
    public static void install(Context context, File file) {
        // The authority must match the FileProvider declared for the package name plus
        // ".fileprovider", and the file must lie in one of that provider's paths, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        String name = file.getName();
        // The extension is the text after the last dot, lower-cased; for example, "Report.PDF"
        // gives "pdf". A name with no dot gives lastIndexOf -1, so the whole name is used.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // An unknown extension falls back to the wildcard type, so any viewer may still be offered
        // the file.
        intent.setDataAndType(uri, type != null ? type : "*/*");
        // The read grant lets the receiving app open the content URI, which is otherwise private
        // to this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** Downloads the file with the session's cookies and opens it when done. */
    public static void downloadFile(Context context, String url, String fileName) {
        new FileDownloader(context).downloadAndOpenFile(url, fileName);
    }
}
