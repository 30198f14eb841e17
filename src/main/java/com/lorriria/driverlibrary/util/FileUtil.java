package com.lorriria.driverlibrary.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtil {

    /**
     * Root of the game caches: under the external cache folder when the app may write there,
     * otherwise under the internal one. Ends with a separator.
     */
    public static String getMainPath(Context context, boolean isHaveWriteExtPermission) {
        File base = isHaveWriteExtPermission ? context.getExternalCacheDir() : null;
        if (base == null) {
            base = context.getCacheDir();
        }
        return base.getAbsolutePath() + File.separator + "preload" + File.separator;
    }

    public static void deleteDirectoryIfExists(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * True when path is a folder holding at least one entry; JConnectN extracts again when this is
     * false.
     */
    public static boolean isNull(String path) {
        String[] names = new File(path).list();
        return names != null && names.length > 0;
    }

    /**
     * Bare names of the entries directly in dir; empty when dir does not exist.
     */
    public static List<String> loopDir(String dir) {
        String[] names = new File(dir).list();
        return names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
    }
}
