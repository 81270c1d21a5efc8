package com.huawei.hms.network.networkkit.api;

/**
 * Path cleanup used after a failed split or merge: removes the file or directory at the path.
 */
public final class PathCleaner {
    private PathCleaner() {
    }

    /**
     * @param path file or directory to remove
     */
    public static void deletePath(String path) {
        FileRemover.deletePath(path);
    }
}
