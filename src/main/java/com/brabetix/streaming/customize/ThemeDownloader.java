/*
 * Downloads a third-party archive and a broker's theme archive over HTTPS and unpacks each one
 * into that broker's theme storage. After each unpack it records that zip's MD5 from
 * CustomizeManager in AppStorage, then moves the temporary files into the image folder.
 * downloadTheme makes blocking OkHttp execute calls through the client taken from
 * ApiClient.instance, so it must run off Android's main thread.
 */
package com.brabetix.streaming.customize;

import android.content.Context;
import android.util.Log;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ThemeFiles;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ThemeDownloader {

    private ClientApi apiClient;
    public static ThemeDownloader instance;


    public ThemeDownloader() {
        apiClient = ApiClient.instance;
    }

    public final boolean downloadTheme(Context context, String domain, String brokerId, CustomizeManager customizeManager) {
        int TRY_DOWNLOAD = 3;
        OkHttpClient client = this.apiClient.getHttpClient();
        String baseUrl = context.getString(R.string.url_https) + domain;
        String themeUrl = baseUrl + context.getResources().getString(R.string.download_theme_path) + brokerId + "/";
        String zipFile = brokerId + context.getResources().getString(R.string.download_theme_file_suffix);
        String baseUrl3rd = baseUrl + context.getResources().getString(R.string.download_3rd_party_path);
        String zipFile3rd = context.getResources().getString(R.string.download_3rd_party_file);
        boolean success3rd = false;
        boolean success = false;

        // retry until the theme archive is downloaded
        for(int i = 0; i < TRY_DOWNLOAD && !success; i++) {
            // There are up to three attempts. The third-party archive is retried only until it
            // succeeds, and the loop ends as soon as the theme archive succeeds, even if the
            // third-party one never did. Example: attempt 1 gets the third-party zip but not the
            // theme, so attempt 2 fetches only the theme.
            if (!success3rd) {
                try {
                    String downloadUrl = baseUrl3rd + zipFile3rd;
                    Request request = new Request.Builder().url(downloadUrl).build();
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        ThemeFiles.appendThemeFile(context, response.body().bytes(), brokerId, zipFile3rd);
                        ThemeFiles.unzipThemeFile(context, brokerId, zipFile3rd);
                        // The MD5 is recorded only after the archive is written and unzipped, so a
                        // throw in either step leaves it unrecorded and the archive is tried
                        // again.
                        AppStorage.set3rdZipValue(context, zipFile3rd, customizeManager.get_3rdZipMD5(), brokerId);
                        success3rd = true;
                    }
                } catch (Exception ex) {
                    Log.e("ZipDownload", ex.getMessage());
                }
            }

            try {
                String downloadUrl = themeUrl + zipFile;
                Request request = new Request.Builder().url(downloadUrl).build();
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    ThemeFiles.appendThemeFile(context, response.body().bytes(), brokerId, zipFile);
                    ThemeFiles.unzipThemeFile(context, brokerId, zipFile);
                    AppStorage.setLoadZipValue(context, zipFile, customizeManager.getZipMD5());
                    success = true;
                }
            } catch (Exception ex) {
                Log.e("ZipDownload", ex.getMessage());
            }
        }

        // Either archive alone counts as success, but a failure while moving the files turns the
        // result false.
        boolean result = success || success3rd;
        if (result) {
            try { ThemeFiles.moveTmpToImgs(context, brokerId); } catch (Exception ex) { ex.printStackTrace(); result = false; }
        }
        // Temporary theme files are cleared whenever the theme archive failed, even if the
        // third-party archive succeeded and its files were moved.
        if (!success) {
            ThemeFiles.clearThemeTmp(context, brokerId);
        }

        return result;
    }
}
