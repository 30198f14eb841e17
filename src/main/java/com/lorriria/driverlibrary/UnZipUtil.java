/*
 * Extracts a zip archive into a folder and keeps two preference strings through SPUtil: the URL of
 * the last downloaded zip and the URL of the last extracted one. unzip wraps the static extract,
 * turns its IOException into a failed finish call, and records the URL only after a success.
 * extract reports only progress, which lets ObbManager reuse it with an empty finish.
 */
package com.lorriria.driverlibrary;

import android.app.Activity;

import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts the game zip and remembers, in preferences, the URLs of the last downloaded and the
 * last extracted zip.
 */
public class UnZipUtil {

    /**
     * Preference keys; ZIP_VERSION is written only by saveZipVersion, and UNZIP_VERSION only by
     * unzip after a successful extraction.
     */
    private static final String ZIP_VERSION = "zip_version";
    private static final String UNZIP_VERSION = "unzip_version";

    private final SPUtil mSp;

    public UnZipUtil(Activity activity) {
        mSp = SPUtil.getInstance(activity);
    }

    public String getZipVersion() {
        return mSp.getString(ZIP_VERSION);
    }

    /**
     * unzip never writes this key, so the downloaded URL and the extracted URL differ between a
     * download and its extraction.
     */
    public void saveZipVersion(String zipUrl) {
        mSp.putString(ZIP_VERSION, zipUrl);
    }

    public String getUnZipVersion() {
        return mSp.getString(UNZIP_VERSION);
    }

    /**
     * Extracts on the calling thread, then records zipUrl as extracted and reports the folder the
     * engine preloads from.
     */
    public void unzip(Activity activity, File zipFile, String unzipFilePath, boolean isHaveWriteExtPermission,
                      PreloadUtil.UpZipCallback callback, String zipUrl) {
        try {
            extract(zipFile, unzipFilePath, callback);
        } catch (IOException e) {
            callback.finish(false, "", e.getMessage());
            return;
        }
        // Recorded before finish, so a callback that reads getUnZipVersion already sees the new
        // URL; a failed extraction keeps the old value.
        mSp.putString(UNZIP_VERSION, zipUrl);
        callback.finish(true, unzipFilePath, "");
    }

    /**
     * Writes every entry under dir, reporting each new percent of entries; finish is not called.
     */
    public static void extract(File zipFile, String dir, PreloadUtil.UpZipCallback callback) throws IOException {
        File root = new File(dir);
        // The trailing separator stops a sibling such as .../unzip2/a from passing a prefix test
        // against .../unzip.
        String rootPath = root.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipFile)) {
            int total = zip.size();
            int done = 0;
            int last = -1;
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(root, entry.getName());
                // An entry name that resolves outside dir, e.g. "../x", aborts the whole
                // extraction, and entries already written stay on disk.
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parent folders are made here because a zip need not hold entries for its
                    // directories.
                    out.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            os.write(buffer, 0, n);
                        }
                    }
                }
                done++;
                // Integer percent of entries, reported only when it changes: 3 entries give 33,
                // 66, 100, and 300 entries report once every 3. An empty zip never enters the
                // loop, so total 0 is never divided by.
                if (done * 100 / total != last) {
                    last = done * 100 / total;
                    callback.progress(last);
                }
            }
        }
    }
}
