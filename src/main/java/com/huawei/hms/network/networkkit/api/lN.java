package com.huawei.hms.network.networkkit.api;

/**
 * Path cleanup used after a failed split or merge: removes the file or directory at the path.
 */
public final class lN {
    private lN() {
    }

    /**
     * @param path file or directory to remove
     */
    public static void j(String path) {
        FileRemover.deletePath(path);
    }
}
