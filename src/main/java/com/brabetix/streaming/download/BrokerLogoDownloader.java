/*
 * Fetches a broker's logo zip over HTTPS, making at most three attempts, and unpacks it under the
 * app's files directory in brokerlogo/. It records the selected broker's name in
 * brokerlogo/md5/md5storage.txt. After a successful download it clears brokerlogo/logos/ and
 * renames brokerlogo/tmp/ onto it. If that rename succeeds, it tells the listener the list
 * changed. The network call and all file work happen on the calling thread.
 */
package com.brabetix.streaming.download;

import android.content.Context;
import android.util.Log;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.selectbrokerdialog.SelectBrokerNameAdapter;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.BrokerLogoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class BrokerLogoDownloader {
    public static BrokerLogoDownloader instance;


    /**
     * Returns true when an attempt succeeded and the folder move threw nothing. OkHttp's execute()
     * blocks, so this must be called off Android's main thread.
     */
    public static boolean downloadBrokerLogo(Context context, String nsdName,
                        BrokerLogoName selectedBrokerName, SelectBrokerNameAdapter.BrokerSelectionListener listener){
        boolean success = false;
        String tmpSavePath;
        String savePath;

        // The URL is the HTTPS prefix resource, then nsdName, then the logo path resource. The zip
        // file name is appended for each request.
        String url = context.getString(R.string.url_https) + nsdName +
                context.getResources().getString(R.string.download_broker_logo_path);
        String zipFileName = context.getResources().getString(R.string.download_broker_logo_filename);

        OkHttpClient client = ApiClient.instance.getHttpClient();
        Response response;
        // Up to three download attempts
        for (int i = 0; i < 3; i++) {
            try {
                Request request = new Request.Builder().url(url + zipFileName).build();
                response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    FileOutputStream fos;
                    ResponseBody body = response.body();
                    byte[] bytes = body.bytes();

                    String savePathToFile = context.getFilesDir().getPath() + "/brokerlogo/";
                    String fullPath = savePathToFile + zipFileName;

                    try{
                        // A failure here is rethrown to the outer catch, so it is logged and
                        // counts as a failed attempt.
                        BrokerLogoManager.resetDirectory(context, savePathToFile);
                    }catch (Exception ex){
                        ex.printStackTrace();
                        throw ex;
                    }

                    try {
                        // The file is opened in append mode, and it goes into the directory that
                        // resetDirectory just handled.
                        fos = new FileOutputStream(fullPath, true);
                        fos.write(bytes);
                        fos.close();
                    } catch (Exception ex) {
                    }
                    // Only the zip's file name is passed; the context supplies the files
                    // directory.
                    BrokerLogoManager.unzipBrokerLogo(context, zipFileName);

                    // The stored value is the selected broker's name, despite the md5 file name.
                    String mdName = selectedBrokerName.name;

                    String textMd5Path = context.getFilesDir().getPath() + "/brokerlogo/md5/";
                    String textMd5Name = "md5storage.txt";
                    String fullFilePath = textMd5Path + textMd5Name;

                    FileOutputStream fosMd = null;
                    OutputStreamWriter out = null;

                    try {
                        // Problems writing this file are printed but do not stop the attempt from
                        // counting as a success.
                        BrokerLogoManager.resetDirectory(context, textMd5Path);
                        File md5File = new File(fullFilePath);
                        fosMd = new FileOutputStream(md5File);
                        out = new OutputStreamWriter(fosMd);
                        out.write(mdName);
                        out.flush();
                    } catch (Exception ex){
                        ex.printStackTrace();
                    } finally {
                        try {
                            // Both streams are closed, and close errors are ignored.
                            if (fosMd != null) {
                                fosMd.close();
                            }
                            if (out != null) {
                                out.close();
                            }
                        } catch (Exception ignored){}
                    }

                    success = true;
                    break;
                }
            } catch (Exception e) {
                Log.e("ZipDownload", e.getMessage(), e);
            }
        }

        // Promotion step: logos/ is reset first, then the whole tmp/ directory is renamed to that
        // path.
        if (success) {
            try{
                savePath = context.getFilesDir().getPath() + "/brokerlogo/logos/";
                tmpSavePath = context.getFilesDir().getPath() + "/brokerlogo/tmp/";
                try{
                    BrokerLogoManager.resetDirectory(context, savePath);
                    File fileTemp = new File(tmpSavePath);
                    File tempDirectory = new File(savePath);
                    boolean result = fileTemp.renameTo(tempDirectory);
                    // renameTo returning false skips the listener but still leaves success true.
                    if (result) {
                        listener.onListChanged();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    throw ex;
                }
            }catch (Exception ex){
                ex.printStackTrace();
                // An exception while moving the folders turns an otherwise successful download
                // into a false result.
                return false;
            }
        }
        return success;
    }
}
