/*
 * Renders a view into a bitmap, writes it as a PNG to a fixed file in external storage and opens
 * CommunityShareActivity with that file's path and the share info. Without write permission
 * nothing is captured: the user sees an alert whose button triggers the runtime permission
 * request, and the share has to be started again afterwards. sPermissionRequested keeps
 * requestStoragePermission from asking more than once until that alert button clears it.
 */
package com.brabetix.streaming.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.popupactivity.CommunityShareActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Captures a view as a screenshot file and opens the share screen with it.
 */
public final class ScreenshotUtil {
    //<editor-fold defaultstate="collapsed" desc="Property(s)">
    /**
     * Storage permissions requested by this utility.
     */
    private static String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set once a request has been sent and cleared only by the alert button, so later direct calls
     * to requestStoragePermission are skipped until then.
     */
    static boolean sPermissionRequested;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Method(s)">
    public static void shareScreenshot(final Activity activity, final View view, CommunityShareActivity.ShareInfo shareInfo) {
        boolean grantPermission = true;
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            grantPermission = false;
            AlertHelper.showErrorAlert(activity, "Please Grant Permission for Streaming to Access Storage.", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cleared first so the request below is not skipped because of an earlier one.
                    sPermissionRequested = false;
                    requestStoragePermission(activity);
                }
            }, true);
        }
        if (grantPermission) {
            Bitmap b = captureView(view);
            File file = saveBitmap(b);

            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(activity, CommunityShareActivity.class);
            // The share screen receives the absolute path, and the share info travels under the
            // key ShareInfo, the class's simple name.
            intent.putExtra("FilePath", file.getAbsolutePath());
            intent.putExtra(CommunityShareActivity.ShareInfo.class.getSimpleName(), shareInfo);
            activity.startActivity(intent);
        }
    }

    private static Bitmap captureView(View v) {
        Bitmap b = null;
        v.setDrawingCacheEnabled(true);
        try {
            v.buildDrawingCache(true);
            // Copies the drawing cache so the bitmap stays valid after the cache is disabled
            // below; a null cache makes this throw, which leads to the fallback.
            b = Bitmap.createBitmap(v.getDrawingCache(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (b == null) {
            // Fall back to drawing the view onto a black bitmap.
            int width = v.getWidth(), height = v.getHeight();
            // Needs a laid-out view, because a zero width or height makes createBitmap throw
            // IllegalArgumentException.
            b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawColor(Color.BLACK);
            // The view is measured and laid out at its current size before it is drawn over the
            // black background.
            v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, width, height);
            v.draw(c);
        }
        v.setDrawingCacheEnabled(false);
        return b;
    }

    private static File saveBitmap(Bitmap bm) {

        String root = Environment.getExternalStorageDirectory().getAbsolutePath();

        // Fixed name, so each screenshot replaces the previous one at the root of external
        // storage.
        String name = "/screenshot.png";

        File file = new File(root + name);
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality 85 is ignored; if writing fails the exception is
            // only logged and the file is still returned, possibly empty or missing.
            boolean compress = bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Check for permission and request if required.
     */
    public static void requestStoragePermission(Activity activity) {
        // Check if the write storage permission is already available.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && !sPermissionRequested) {
            // Write storage permission has not been granted.
            // Request the storage permissions
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 1);
            // Set right after the request with code 1 is sent, which is the code the activity
            // receives in its permission result callback.
            sPermissionRequested = true;
        }
    }
    //</editor-fold>
}
