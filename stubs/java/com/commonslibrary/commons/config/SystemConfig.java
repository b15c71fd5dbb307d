// Stand-in for the commons library's system configuration: a small working replacement written from this app's calls.
package com.commonslibrary.commons.config;

import android.content.Context;

import org.litepal.LitePalApplication;

import java.io.File;

/**
 * Debug flag and the app's storage folders. The folders live under the application's files dir,
 * in a root folder named by setSystemRootDir, and are created when asked for.
 */
public class SystemConfig {
    private static boolean debug;
    private static String rootDirName = "commons";

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setSystemRootDir(String name) {
        rootDirName = name;
    }

    /** Folder for downloaded files; ends with a separator. */
    public static String getSystemFileDir() {
        return dir("file");
    }

    /** Folder for images; ends with a separator. */
    public static String getSystemImageDir() {
        return dir("image");
    }

    private static String dir(String name) {
        Context context = LitePalApplication.getContext();
        File dir = new File(new File(context.getFilesDir(), rootDirName), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
