/*
 * Fixes one storage root when constructed and derives two folders from it: zip/ for the downloaded
 * archive and unzip/ for its extracted content. The static helpers ignore that choice and measure
 * or clear both possible roots.
 */
package com.lorriria.driverlibrary.preload;

import android.app.Activity;
import android.content.Context;
import android.text.format.Formatter;

import com.lorriria.driverlibrary.util.FileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Paths of the zip model under FileUtil.getMainPath: the downloaded zip in "zip/", the extracted
 * program in "unzip/".
 */
public class PreloadUtil {

    /**
     * Set once, so a later change in storage permission does not move this instance's folders.
     */
    private final String mRoot;

    public PreloadUtil(Activity activity, boolean isHaveWriteExtPermission, String url) {
        mRoot = FileUtil.getMainPath(activity, isHaveWriteExtPermission);
    }

    public void deleteAllCache() {
        // Removes only the two subfolders; the root and anything else in it stay.
        FileUtil.deleteDirectoryIfExists(getZipPath());
        FileUtil.deleteDirectoryIfExists(getUnZipPath());
    }

    public String getZipPath() {
        return mRoot + "zip" + File.separator;
    }

    /**
     * The engine preloads from the extraction folder itself.
     */
    public String getUnZipMainPath() {
        return getUnZipPath();
    }

    public String getUnZipPath() {
        return mRoot + "unzip" + File.separator;
    }

    /**
     * Deletes the cache roots of both storage choices.
     */
    public static void clearAllCache(Context context) {
        // Deletes whole roots, so the obb/ folder that ObbManager extracts into goes as well.
        for (String root : roots(context)) {
            FileUtil.deleteDirectoryIfExists(root);
        }
    }

    /**
     * Size of what clearAllCache deletes, e.g. "12.34 MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = 0;
        for (String root : roots(context)) {
            size += sizeOf(new File(root));
        }
        return Formatter.formatFileSize(context, size);
    }

    private static Set<String> roots(Context context) {
        // The set keeps a root shared by both choices only once, so it is never counted or deleted
        // twice.
        return new HashSet<>(Arrays.asList(FileUtil.getMainPath(context, false), FileUtil.getMainPath(context, true)));
    }

    private static long sizeOf(File file) {
        // listFiles returns null for a plain file, a missing path or an unreadable folder.
        // length() then gives the file size, or 0 for a missing path.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    public interface UpZipCallback {
        void progress(int progress);

        void finish(boolean isSuccess, String mainApiEntryFilePath, String msg);
    }
}
