package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;

import java.io.File;

/**
 * File removal: deletes a file, or a directory with everything in it.
 */
public final class FileRemover {
    private static final String TAG = "FileRemover";

    private FileRemover() {
    }

    /**
     * @param file file or directory to remove; null or missing is ignored
     * @return true when nothing is left at that place
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        boolean deleted = file.delete();
        if (!deleted) {
            Logger.w(TAG, "delete failed");
        }
        return deleted;
    }

    /**
     * @param path path of the file or directory to remove
     * @return true when nothing is left at that place
     */
    public static boolean deletePath(String path) {
        if (path == null || path.isEmpty()) {
            return true;
        }
        return delete(new File(path));
    }
}
