package com.huawei.skytone.base.log.utils;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.skytone.framework.ability.log.Logger;

import java.io.File;

/**
 * Log path utils
 */
public final class LogPathUtils {
    /**
     * Constructor
     */
    private LogPathUtils() {
        // do nothing
    }

    /**
     * get workspace path
     * @param path subdir
     * @return Log rootpath
     */
    public static String getWorkspacePath(String... path) {
        Logger.getInstance();
        // Returns an empty string, not null, when logging settings are not initialised, so callers
        // get a relative path with no root.
        if(Logger.getLogSettings() == null){
            Log.i("ContentValues", "getFeedbackLogFileLst() failed, LogSettings  is null, not init.");
            return "";
        }
        Logger.getInstance();
        String rootpath = Logger.getLogSettings().getFileLogRootPath();
        Log.d("ContentValues", "getWorkspacePath: "+rootpath);
        // Example: root "/data/log" with ("a", "/b", "") gives "/data/log/a/b"; empty segments are
        // skipped, and a separator is added only when a segment lacks a leading one.
        StringBuffer stringBuffer = new StringBuffer(rootpath);
        if (path != null) {
            for (String value: path) {
                if (!TextUtils.isEmpty(value)) {
                    if (!value.startsWith(FILE_SEPARATOR)) {
                        stringBuffer.append(FILE_SEPARATOR);
                    }
                    stringBuffer.append(value);
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Add super path when unexist
     *
     * @param path path to be added
     * @return true if path created or already exit,else false
     */
    public static boolean addSuperPathWhenUnExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        int pos = path.lastIndexOf(FILE_SEPARATOR);
        // A path with no separator, or one only at index 0 (for example "/x"), has no parent to
        // create, so false is returned.
        if (pos <= 0) {
            return false;
        }
        return addPathWhenUnExist(path.substring(0, pos));
    }

    /**
     * Add path when unexist
     *
     * @param path path to be added
     * @return true if path created or already exit,else false
     */
    public static boolean addPathWhenUnExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A regular file sitting where the directory should go is deleted first; otherwise mkdirs
        // would fail.
        if (file.isFile() && file.exists()) {
            if (!file.delete()) {
                return false;
            }
        }
        if (!file.exists()) {
            // mkdirs also creates missing parents and returns false if anything could not be
            // created.
            return file.mkdirs();
        }
        return true;
    }

    /**
     * Platform file separator.
     */
    private static final String FILE_SEPARATOR = File.separator;
}
