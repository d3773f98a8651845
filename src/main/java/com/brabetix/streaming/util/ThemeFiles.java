/*
 * Manages per-theme files under the app's internal files directory, in themes/<theme>/imgs and
 * themes/<theme>/tmp. appendThemeFile writes archive bytes into imgs. unzipThemeFile reads that
 * archive from imgs and extracts it into tmp. moveTmpToImgs then empties imgs and moves tmp's
 * entries into it. The image loaders and the Theme-Info.xml readers read from imgs afterwards. The
 * class also builds selected/unselected drawables and checks URL hosts against the session's
 * equityCodes list.
 */
package com.brabetix.streaming.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;

import com.brabetix.streaming.mymenu.XmlHelper;
import com.brabetix.streaming.session.UserSession;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class ThemeFiles {
    private static final String streamingPicturesDir = "/storage/emulated/0/" + Environment.DIRECTORY_PICTURES + "/streaming/";

    public ThemeFiles() {
    }

    /**
     * The selected drawable is added first. The negated state_selected entry matches every state
     * without selected, so each view state maps to exactly one of the two drawables.
     */
    public static StateListDrawable selectorDrawable(Drawable selected, Drawable unselected) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, unselected);
        return stateListDrawable;
    }

    public static Drawable loadThemeDrawable(Context context, String fileName, String themeName) {
        // Drawable.createFromPath returns null when the file cannot be decoded, so a missing image
        // ends in a NullPointerException here. setTargetDensity makes the drawable size itself for
        // the screen's dpi.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) Drawable.createFromPath(context.getFilesDir().getPath() + "/themes/" + themeName + "/imgs/" + fileName);
        bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics().densityDpi);
        return bitmapDrawable;
    }

    public static Bitmap loadThemeBitmap(Context context, String fileName, String themeName) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) Drawable.createFromPath(context.getFilesDir().getPath() + "/themes/" + themeName + "/imgs/" + fileName);
        bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics().densityDpi);
        // Only the drawable's reported size depends on the target density. The returned Bitmap
        // keeps the pixel size it was decoded with.
        return bitmapDrawable.getBitmap();
    }

    public static Drawable loadScaledThemeDrawable(Context context, String fileName, String themeName) {
        Bitmap decodeFile = BitmapFactory.decodeFile(context.getFilesDir().getPath() + "/themes/" + themeName + "/imgs/" + fileName);
        StringBuilder sb = new StringBuilder("GetDensityDpi: ");
        sb.append(context.getResources().getDisplayMetrics().densityDpi);
        // The icon is 64 px at 320 dpi and scales linearly with density. For example, 480 dpi
        // gives 96 px and 160 dpi gives 32 px, square in both cases.
        int size = (int) (64.0f * (((float) context.getResources().getDisplayMetrics().densityDpi) / 320.0f));
        // A missing or undecodable file leaves decodeFile null, and createScaledBitmap then
        // throws.
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(decodeFile, size, size, true));
    }

    /**
     * Reads the integer version attribute of the first xml_theme element in imgs/Theme-Info.xml.
     * It returns 0 when the file is absent. A parse error, a missing element or a non-numeric
     * attribute is printed and also leaves 0.
     */
    public static int readThemeVersion(Context context, String themeName) {
        File file = new File(context.getFilesDir().getPath() + "/themes/" + themeName + "/imgs/" + "Theme-Info.xml");
        if (!file.exists()) {
            return 0;
        }
        InputStream inputStream = null;
        int version = 0;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            Element element = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getElementsByTagName("xml_theme").item(0);
            version = Integer.parseInt(XmlHelper.getAttribute(element, "version"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception unused) {
                }
            }
        }
        return version;
    }

    /**
     * Returns the parsed Theme-Info.xml document, or null when the file is absent or cannot be
     * parsed.
     */
    public static Document readThemeInfoXml(Context context, String themeName) {
        File file = new File(context.getFilesDir().getPath() + "/themes/" + themeName + "/imgs/" + "Theme-Info.xml");
        Document document = null;
        BufferedInputStream bufferedInputStream = null;
        if (!file.exists()) {
            return null;
        }
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(bufferedInputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Exception unused) {
                }
            }
        }
        return document;
    }

    public static void clearThemeTmp(Context context, String themeName) {
        String tmpDir = context.getFilesDir().getPath() + "/themes/" + themeName + "/tmp/";
        File file = new File(tmpDir);
        if (file.exists()) {
            // Only direct entries are removed. A non-empty subdirectory stays, because File.delete
            // removes only files and empty directories.
            deleteFilesIn(file);
        }
    }

    public static void moveTmpToImgs(Context context, String themeName) throws Exception {
        String path = context.getFilesDir().getPath();
        String tmpDir = path + "/themes/" + themeName + "/tmp/";
        String imgsDir = path + "/themes/" + themeName + "/imgs/";
        // This runs before the tmp check, so imgs is emptied even when tmp is missing and the
        // method then throws FileNotFoundException.
        clearImgsDir(context, themeName);
        try {
            File tmpFolder = new File(tmpDir);
            if (!tmpFolder.exists()) {
                throw new FileNotFoundException();
            }
            File imgsFolder = new File(imgsDir);
            String[] list = tmpFolder.list();
            for (int i = 0; i < list.length; i++) {
                File source = new File(tmpFolder, list[i]);
                File target = new File(imgsFolder, list[i]);
                // A same-named entry left in imgs is removed first; clearImgsDir keeps
                // directories, so one can still be there. Whole subdirectories of tmp are moved by
                // a single rename.
                if (target.exists()) {
                    target.delete();
                }
                source.renameTo(target);
                StringBuilder sb = new StringBuilder();
                sb.append("From :");
                sb.append(source.getAbsolutePath());
                sb.append(" To: ");
                sb.append(target.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public static void appendThemeFile(Context context, byte[] data, String themeName, String fileName) throws Exception {
        String imgsDir = context.getFilesDir().getPath() + "/themes/" + themeName + "/imgs/";
        String filePath = imgsDir + fileName;
        // Because the imgs files are cleared first, the append-mode stream always starts a new
        // file that holds only this data. Write errors are swallowed and never reach the caller.
        clearImgsDir(context, themeName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(filePath, true);
            fileOutputStream.write(data);
            fileOutputStream.close();
        } catch (Exception unused) {
        }
    }

    /**
     * Extracts imgs/<zipName> into the theme's tmp folder and creates that folder if needed. Any
     * failure is printed and rethrown. Both streams are closed in finally whether or not an error
     * occurs.
     */
    public static void unzipThemeFile(Context context, String themeName, String zipName) throws Exception {
        String path = context.getFilesDir().getPath();
        String imgsDir = path + "/themes/" + themeName + "/imgs/";
        String zipPath = imgsDir + zipName;
        String tmpDir = path + "/themes/" + themeName + "/tmp/";
        File file = new File(tmpDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        FileInputStream fileInputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            fileInputStream = new FileInputStream(zipPath);
            zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            byte[] buffer = new byte[1024];
            // The trailing separator keeps a sibling folder whose name starts with "tmp" from
            // passing the prefix check. For example, an entry "../imgs/a.png" resolves outside tmp
            // and is skipped.
            String tmpRoot = file.getCanonicalPath() + File.separator;
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                String name = nextEntry.getName();
                // Skip entries whose path would leave the tmp folder
                if (!new File(tmpDir + name).getCanonicalPath().startsWith(tmpRoot)) {
                    continue;
                }
                // A file entry inside a subfolder needs that folder to exist already, which a
                // preceding directory entry provides. Otherwise the FileOutputStream below throws
                // and the whole extraction is aborted.
                if (nextEntry.isDirectory()) {
                    new File(tmpDir + name).mkdirs();
                    continue;
                }
                FileOutputStream fileOutputStream = new FileOutputStream(tmpDir + name, false);
                StringBuilder sb = new StringBuilder("Unzip File List: ");
                sb.append(tmpDir);
                sb.append(name);
                // Copies the current entry in 1024-byte chunks. read returns -1 at the end of each
                // entry, not at the end of the archive.
                while (true) {
                    int read = zipInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.close();
                zipInputStream.closeEntry();
            }
            zipInputStream.close();
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (Exception unused) {
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception unused2) {
                }
            }
        }
    }

    /**
     * Creates imgs when it is missing. Otherwise it deletes only plain files, so subfolders and
     * their contents survive.
     */
    private static void clearImgsDir(Context context, String themeName) {
        String imgsDir = context.getFilesDir().getPath() + "/themes/" + themeName + "/imgs/";
        File file = new File(imgsDir);
        if (!file.exists()) {
            file.mkdirs();
            return;
        }
        for (File file2 : file.listFiles()) {
            if (!file2.isDirectory()) {
                file2.delete();
            }
        }
    }

    private static void deleteFilesIn(File file) {
        if (file.isDirectory()) {
            String[] list = file.list();
            for (int i = 0; i < list.length; i++) {
                new File(file, list[i]).delete();
            }
        }
    }

    public static String appendBeforeExtension(String fileName, String suffix) {
        // Only the first two dot-separated parts are used. For example, "icon.png" with "_sel"
        // gives "icon_sel.png", and "a.b.png" gives "a_sel.b". A name without a dot is returned
        // unchanged.
        String[] split = fileName.split("\\.");
        if (split.length <= 1) {
            return fileName;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(split[0]);
        sb.append(suffix);
        sb.append(".");
        sb.append(split[1]);
        return sb.toString();
    }

    /**
     * An empty equityCodes list allows every host. Otherwise the host is cut down and looked up in
     * that list, and a malformed URL gives false.
     */
    public static boolean isHostAllowed(String url) {
        List<String> list = UserSession.getInstance().equityCodes;
        if (list.size() == 0) {
            return true;
        }
        try {
            String host = new URL(url).getHost();
            String[] split = host.split("\\.");
            boolean allNumeric = true;
            int i = 0;
            while (true) {
                if (i >= split.length) {
                    break;
                } else if (!isNumeric(split[i])) {
                    allNumeric = false;
                    break;
                } else {
                    i++;
                }
            }
            // For example, "w.x.y.z" becomes "x.y.z" and "x.y.z" becomes "y.z". A four-part
            // all-numeric host such as an IPv4 address is compared whole, as are hosts with two or
            // five or more parts.
            if (split.length == 4 && !allNumeric) {
                StringBuilder sb = new StringBuilder();
                sb.append(split[1]);
                sb.append(".");
                sb.append(split[2]);
                sb.append(".");
                sb.append(split[3]);
                host = sb.toString();
            } else if (split.length == 3) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(split[1]);
                sb2.append(".");
                sb2.append(split[2]);
                host = sb2.toString();
            }
            return list.contains(host);
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Uses Integer.parseInt, so "" and digit strings beyond the int range give false, while "-1"
     * gives true.
     */
    private static boolean isNumeric(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException unused) {
            return false;
        }
    }
}
