/*
 * Keeps captured log lines in timestamped text files in a log folder under the app's private files
 * directory. The constructor creates the current file. writeTxtToFile appends to that file, starts
 * a new one when the current file is gone or exceeds 10,000,000 bytes, and returns SUCCESS or an
 * error text instead of throwing. getFiles lists every file in the folder, and deleteFiles removes
 * them all; readtxtFromFile returns only the current file's text.
 */
package com.lorriria.ysl.gf.huawei.logcat;

import android.content.Context;

import com.lorriria.driverlibrary.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogcatFileImpl {
    private static final String TAG = LogcatFileImpl.class.getSimpleName();
    /**
     * Result marker of writeTxtToFile. Callers compare against it with equals, and any other value
     * is an error message.
     */
    public static final String SUCCESS = "success";

    private Context mContext;
    private File mCurrentFile;
    /**
     * Holds the message from the last failed initFile. writeTxtToFile and readtxtFromFile return
     * it while mCurrentFile is null.
     */
    private String mFileCreateErrorMsg;
    private static final boolean SAVE_SDCARD = false;

    public LogcatFileImpl(Context context) {

        mContext = context;

        String pathName = getSavePath();
        String fileName = getFileName();
        mCurrentFile = initFile(pathName, fileName);
    }

    /**
     * Returns null instead of throwing when the file cannot be created, and records the reason.
     * makeFilePath has already created the file, so the exists check here normally finds it
     * present.
     */
    private File initFile(String pathName, String fileName) {
        File file;
        try {
            String filePath = makeFilePath(pathName, fileName);
            file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            file = new File(filePath);
        } catch (Exception e) {
            mFileCreateErrorMsg = e.getMessage();
            return null;
        }

        return file;
    }


    /**
     * 生成文件
     */
    private String makeFilePath(String rootPath, String fileName) throws IOException {
        // mkdir creates only the last level, under the app files directory. rootPath ends with a
        // slash, so plain concatenation gives the log folder plus the name.
        makeRootDirectory(rootPath);
        File file;
        file = new File(rootPath + fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file.getPath();
    }


    /**
     * 生成文件夹
     */
    private void makeRootDirectory(String filePath) {
        File file;
        file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    public List<File> getFiles() {
        // Entries from loopDir are treated as bare names and appended to the folder path.
        List<String> filePathList = FileUtil.loopDir(getSavePath());
        List<File> files = new ArrayList<>();
        for (String name : filePathList) {
            files.add(new File(getSavePath() + name));
        }
        return files;
    }

    private String getSavePath() {
        String pathName;
        // Internal app storage, so no storage permission is needed. The trailing slash lets a file
        // name be appended directly.
        pathName = mContext.getFilesDir().getAbsolutePath() +
                File.separator + "log/";
        return pathName;
    }

    private String getFileName() {
        String fileName;
        // Produces "logfile", the timestamp, ".txt", an underscore and the millisecond count, so
        // ".txt" sits mid-name. The millis suffix keeps two files created in the same second
        // distinct.
        fileName = "logfile" + String.format("%s.txt", new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
                Locale.getDefault()).format(new Date(System.currentTimeMillis())) + "_" + System.currentTimeMillis());
        return fileName;
    }

    /**
     * 向文件中添加内容
     */
    public String writeTxtToFile(String content) {
        //每次写入时，都换行写
        String result;
        try {
            if (null != mCurrentFile) {
                // Rolls over when the file was deleted (for example by deleteFiles) or exceeds
                // 10,000,000 bytes. The check runs before writing, so a file at 9,999,990 bytes
                // still takes a 100-byte line and ends at 10,000,090.
                if (!mCurrentFile.exists() || mCurrentFile.length() > 10000000) {
                    // If the new file cannot be created, mCurrentFile becomes null, and later
                    // calls return the stored creation error.
                    mCurrentFile = initFile(getSavePath(), getFileName());
                }
                String line = content + "\r\n";
                // "rwd" mode writes content synchronously to storage on each write. Seeking to the
                // length makes the write an append, and try-with-resources closes the file even
                // when the write fails.
                try (RandomAccessFile raf = new RandomAccessFile(mCurrentFile, "rwd")) {
                    raf.seek(mCurrentFile.length());
                    raf.write(line.getBytes());
                }
                result = SUCCESS;
            } else {
                result = mFileCreateErrorMsg;
            }
        } catch (Exception e) {
            // Any I/O failure is returned as its message, so callers see text, not an exception.
            result = e.getMessage();
        }
        return result;
    }

    /**
     * Removes every file in the log folder, including the current one; the next write finds it
     * missing and starts a new file.
     */
    public void deleteFiles() {
        List<File> files = getFiles();
        if (files != null && files.size() > 0) {
            for (File file : files) {
                file.delete();
            }
        }
    }


    /**
     * 读取当前日志文件的内容
     */
    public String readtxtFromFile() {

        // A read failure yields an empty string, while a file that was never created yields the
        // creation error.
        if (null != mCurrentFile) {
            try {
                String filePath = mCurrentFile.getPath();
                StringBuilder sb = new StringBuilder();
                File file = new File(filePath);
                if (file.exists() && file.isFile()) {
                    try (InputStream instream = new FileInputStream(file)) {
                        InputStreamReader inputreader = new InputStreamReader(
                                instream);
                        BufferedReader buffreader = new BufferedReader(inputreader);
                        String line;
                        // 分行读取
                        while ((line = buffreader.readLine()) != null) {
                            // Lines are rejoined with \r\n. An entry written as "abc\n" is stored
                            // as "abc\n\r\n" and read back as "abc\r\n\r\n".
                            sb.append(line).append("\r\n");
                        }
                    }
                }
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        } else {
            return mFileCreateErrorMsg;
        }
    }
}
