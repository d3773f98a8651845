/*
 * Manages the logo set on disk under the app's private files directory. unzipBrokerLogo empties
 * tmp/ through resetDirectory and unpacks the zip there, and readStoredMd5 reads back the recorded
 * name. Failures surface as an IOException from unzipping or as "" from reading.
 */
package com.brabetix.streaming.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files of the broker logo set under files/brokerlogo/: the downloaded zip, tmp/ (unpacked),
 * logos/ (logo-&lt;brokerId&gt;.png, in use) and md5/md5storage.txt (name of the set in use).
 */
public final class BrokerLogoManager {

    private BrokerLogoManager() {
    }

    /**
     * Creates the directory when missing, otherwise deletes the files directly inside it.
     */
    public static void resetDirectory(Context context, String path) {
        File directory = new File(path);
        // mkdirs also creates missing parents; a fresh directory is empty, so nothing is left to
        // delete.
        if (!directory.exists()) {
            directory.mkdirs();
            return;
        }
        File[] files = directory.listFiles();
        // listFiles gives null when the path is not a directory or cannot be read, and nothing is
        // deleted then.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only plain files are removed; subdirectories and everything inside them are kept.
            if (!file.isDirectory()) {
                file.delete();
            }
        }
    }

    /**
     * Unpacks files/brokerlogo/&lt;zipFileName&gt; into files/brokerlogo/tmp/. Entries whose path
     * would leave tmp/ are skipped.
     */
    public static void unzipBrokerLogo(Context context, String zipFileName) throws IOException {
        String basePath = context.getFilesDir().getPath() + "/brokerlogo/";
        File tmpDirectory = new File(basePath + "tmp/");
        resetDirectory(context, tmpDirectory.getPath());
        // The trailing separator makes the prefix test exact. For example, "../tmp2/a.png"
        // resolves to brokerlogo/tmp2/a.png, which starts with the tmp path but not with "tmp/",
        // so it is skipped.
        String tmpRoot = tmpDirectory.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[1024];
        try (ZipInputStream zipInputStream = new ZipInputStream(
                new BufferedInputStream(new FileInputStream(basePath + zipFileName)))) {
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                File target = new File(tmpDirectory, entry.getName());
                if (!target.getCanonicalPath().startsWith(tmpRoot)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created here for entries that come before their directory
                // entry or have none.
                target.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(target, false)) {
                    int read;
                    // Copies the current entry in chunks of up to 1024 bytes until it ends; append
                    // is false, so a file of the same name is overwritten.
                    while ((read = zipInputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                zipInputStream.closeEntry();
            }
        }
    }

    /**
     * The name written after the last download, or "" when there is none.
     */
    public static String readStoredMd5(Context context) {
        File file = new File(context.getFilesDir().getPath() + "/brokerlogo/md5/md5storage.txt");
        if (!file.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            // read may return fewer bytes than requested, so it loops; -1 stops early if the file
            // became shorter than its reported length.
            while (offset < bytes.length) {
                int read = in.read(bytes, offset, bytes.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            // Decodes only the bytes actually read, as UTF-8, and trims whitespace such as a
            // trailing newline; an IOException also gives "".
            return new String(bytes, 0, offset, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }
}
