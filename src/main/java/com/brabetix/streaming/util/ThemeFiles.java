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

    // 16842913 is android.R.attr.state_selected
    public static StateListDrawable selectorDrawable(Drawable drawable, Drawable drawable2) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{16842913}, drawable);
        stateListDrawable.addState(new int[]{-16842913}, drawable2);
        return stateListDrawable;
    }

    public static Drawable loadThemeDrawable(Context context, String str, String str2) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) Drawable.createFromPath(context.getFilesDir().getPath() + "/themes/" + str2 + "/imgs/" + str);
        bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics().densityDpi);
        return bitmapDrawable;
    }

    public static Bitmap loadThemeBitmap(Context context, String str, String str2) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) Drawable.createFromPath(context.getFilesDir().getPath() + "/themes/" + str2 + "/imgs/" + str);
        bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics().densityDpi);
        return bitmapDrawable.getBitmap();
    }

    public static Drawable loadScaledThemeDrawable(Context context, String str, String str2) {
        Bitmap decodeFile = BitmapFactory.decodeFile(context.getFilesDir().getPath() + "/themes/" + str2 + "/imgs/" + str);
        StringBuilder sb = new StringBuilder("GetDensityDpi: ");
        sb.append(context.getResources().getDisplayMetrics().densityDpi);
        int i = (int) (64.0f * (((float) context.getResources().getDisplayMetrics().densityDpi) / 320.0f));
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(decodeFile, i, i, true));
    }

    public static int readThemeVersion(Context context, String str) {
        File file = new File(context.getFilesDir().getPath() + "/themes/" + str + "/imgs/" + "Theme-Info.xml");
        if (!file.exists()) {
            return 0;
        }
        InputStream inputStream = null;
        int i = 0;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            Element element = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getElementsByTagName("xml_theme").item(0);
            new XmlHelper();
            i = Integer.parseInt(XmlHelper.getAttribute(element, "version"));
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
        return i;
    }

    public static Document readThemeInfoXml(Context context, String str) {
        File file = new File(context.getFilesDir().getPath() + "/themes/" + str + "/imgs/" + "Theme-Info.xml");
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

    public static void clearThemeTmp(Context context, String str) {
        String str2 = context.getFilesDir().getPath() + "/themes/" + str + "/tmp/";
        File file = new File(str2);
        if (file.exists()) {
            deleteFilesIn(file);
        }
    }

    public static void moveTmpToImgs(Context context, String str) throws Exception {
        String path = context.getFilesDir().getPath();
        String str2 = path + "/themes/" + str + "/tmp/";
        String str3 = path + "/themes/" + str + "/imgs/";
        clearImgsDir(context, str);
        try {
            File file = new File(str2);
            if (!file.exists()) {
                throw new FileNotFoundException();
            }
            File file2 = new File(str3);
            String[] list = file.list();
            for (int i = 0; i < list.length; i++) {
                File file3 = new File(file, list[i]);
                File file4 = new File(file2, list[i]);
                if (file4.exists()) {
                    file4.delete();
                }
                file3.renameTo(file4);
                StringBuilder sb = new StringBuilder();
                sb.append("From :");
                sb.append(file3.getAbsolutePath());
                sb.append(" To: ");
                sb.append(file4.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public static void appendThemeFile(Context context, byte[] bArr, String str, String str2) throws Exception {
        String str3 = context.getFilesDir().getPath() + "/themes/" + str + "/imgs/";
        String str4 = str3 + str2;
        clearImgsDir(context, str);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(str4, true);
            fileOutputStream.write(bArr);
            fileOutputStream.close();
        } catch (Exception unused) {
        }
    }

    public static void unzipThemeFile(Context context, String str, String str2) throws Exception {
        String path = context.getFilesDir().getPath();
        String str3 = path + "/themes/" + str + "/imgs/";
        String str4 = str3 + str2;
        String str5 = path + "/themes/" + str + "/tmp/";
        String str6 = context.getFilesDir().getPath() + "/themes/" + str + "/tmp/";
        File file = new File(str6);
        if (!file.exists()) {
            file.mkdirs();
        }
        FileInputStream fileInputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            fileInputStream = new FileInputStream(str4);
            zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            byte[] bArr = new byte[1024];
            String tmpRoot = file.getCanonicalPath() + File.separator;
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                String name = nextEntry.getName();
                // Skip entries whose path would leave the tmp folder
                if (!new File(str5 + name).getCanonicalPath().startsWith(tmpRoot)) {
                    continue;
                }
                if (nextEntry.isDirectory()) {
                    new File(str5 + name).mkdirs();
                    continue;
                }
                FileOutputStream fileOutputStream = new FileOutputStream(str5 + name, false);
                StringBuilder sb = new StringBuilder("Unzip File List: ");
                sb.append(str5);
                sb.append(name);
                while (true) {
                    int read = zipInputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(bArr, 0, read);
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

    private static void clearImgsDir(Context context, String str) {
        String str2 = context.getFilesDir().getPath() + "/themes/" + str + "/imgs/";
        File file = new File(str2);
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

    public static String appendBeforeExtension(String str, String str2) {
        String[] split = str.split("\\.");
        if (split.length <= 1) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(split[0]);
        sb.append(str2);
        sb.append(".");
        sb.append(split[1]);
        return sb.toString();
    }

    public static boolean isHostAllowed(String str) {
        List<String> list = UserSession.getInstance().equityCodes;
        if (list.size() == 0) {
            return true;
        }
        try {
            String host = new URL(str).getHost();
            String[] split = host.split("\\.");
            boolean z = true;
            int i = 0;
            while (true) {
                if (i >= split.length) {
                    break;
                } else if (!isNumeric(split[i])) {
                    z = false;
                    break;
                } else {
                    i++;
                }
            }
            if (split.length == 4 && !z) {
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

    private static boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException unused) {
            return false;
        }
    }
}
