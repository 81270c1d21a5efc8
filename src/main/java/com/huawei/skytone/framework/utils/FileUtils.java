/*
 * Static helpers for the local file system: recursive deletion, directory listing, creating files
 * and directories, reading a file or stream as UTF-8 text, copying one file or the top-level files
 * of a directory, and looking for an su binary on the PATH. The read and copy paths cap how much
 * they take in: BUFFER_SIZE characters for text and MAX_FILE_SIZE bytes for copies. Failures are
 * logged and reported as null or false instead of being thrown. copyDirectoryToDirectory calls
 * copy for each file. deleteFilesInDirectory and the String overload of deleteFile hand each child
 * to the recursive File overload.
 */
package com.huawei.skytone.framework.utils;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class FileUtils {
    private static final String TAG = "FileUtils";
    /**
     * Upper bound in characters, not bytes, on the text readFromStream collects before it gives
     * up.
     */
    private static final int BUFFER_SIZE = 20971520;// 20 * 1024 * 1024
    /**
     * Upper bound in bytes on what copy writes to one destination file.
     */
    private static final int MAX_FILE_SIZE = 104857600; // 100 * 1024 * 1024

    /**
     * Deletes depth first, removing a directory's children before the directory itself, because
     * File.delete fails on a non-empty directory. Failures are only logged, so the caller cannot
     * tell whether anything remains.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
            }
            boolean ret = file.delete();
            Logger.d(TAG, "delete file ret:" + ret);
        } else {
            Logger.d(TAG, "file is not exist");
        }
    }

    /**
     * Matches the File overload at the top level, but path must not be null because new File(null)
     * throws. Nested entries go through deleteFile(File).
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
            }
            boolean ret = file.delete();
            Logger.d(TAG, "delete string file ret:" + ret);
        } else {
            Logger.d(TAG, "file string is not exist");
        }
    }

    /**
     * Returns only the names of the directory's direct children, not full paths, in listFiles
     * order. An empty path, a missing path or a regular file all give an empty list.
     */
    public static List<String> readFileList(String path) {
        List<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(path)) {
            return list;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    list.add(f.getName());
                }
            }
        }
        return list;
    }

    /**
     * A null argument gives an empty list instead of an exception.
     */
    public static List<String> readFileList(File file) {
        List<String> list = new ArrayList<String>();
        if (file == null) {
            return list;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    list.add(f.getName());
                }
            }
        }
        return list;
    }

    /**
     * Makes sure a file exists at filePath, creating missing parent directories first. Any
     * existing entry at that path counts as success.
     */
    public static boolean createFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        // A bare name such as "a.txt" has no parent, so it returns false here.
        String dirPath = file.getParent();
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File dirFile = new File(dirPath);
        boolean result = false;
        if (!dirFile.exists()) {
            result = dirFile.mkdirs();
            if (!result) {
                return false;
            }
        }
        try {
            result = file.createNewFile();
        } catch (IOException e) {
            Logger.e(TAG, "create file err");
        }
        Logger.d(TAG, "create path ret:" + result);
        return result;
    }

    /**
     * Creates the directory and any missing ancestors; mkdirs returns false if any part could not
     * be made.
     */
    public static boolean createFileDirPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Logger.e(TAG, "createFileDirPath, path is empty.");
            return false;
        }

        File dirFile = new File(filePath);
        // Any existing entry, including a regular file, returns true here, so the caller gets no
        // guarantee that the path is a directory.
        if (dirFile.exists()) {
            Logger.e(TAG, "createFileDirPath, file is exist.");
            return true;
        }

        boolean result = dirFile.mkdirs();
        Logger.d(TAG, "create path ret:" + result);
        return result;
    }

    /**
     * 读取本地文件内容.
     *
     * @param filePath 文件路径
     * @return 文件内容
     */
    public static String readFromFilePath(String filePath) {
        // Returns null for an empty path or a missing file; otherwise returns whatever
        // readFromStream gives, including null for oversized content.
        if (TextUtils.isEmpty(filePath)){
            return null;
        }

        String result = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            result = readFromStream(fis);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "File info/content not found!");
        } finally {
            CloseUtils.close(fis);
        }
        return result;
    }

    /**
     * 从InputStream读取字符串.
     *
     * @param inputStream 输入流
     * @return 读取字符串
     */
    public static String readFromStream(InputStream inputStream) {
        // Reads the whole stream as UTF-8 into one string. Returns null on null input, on an I/O
        // failure, or when the content exceeds BUFFER_SIZE characters. The finally block passes
        // the reader to CloseUtils.close on every path, including the early returns.
        if (inputStream == null) {
            Logger.e(TAG, "readFromStream failed,InputStream is null.");
            return null;
        }

        BufferedReader bufferedReader = null;
        String strline = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            StringBuilder tempString = new StringBuilder();
            char[] buffer = new char[16384];
            int count = 0;
            // Each read fills up to 16384 chars, and read returns -1 at end of stream, which ends
            // the loop.
            while ((count = bufferedReader.read(buffer)) > 0) {
                tempString.append(new String(buffer, 0, count));
                // The check runs after appending, so the text can briefly run one buffer past the
                // limit. Example: 20971520 / 16384 = 1280 full reads reach the limit exactly and
                // still pass; a 1281st non-empty read pushes the length over and returns null.
                if (tempString.length() > BUFFER_SIZE) {
                    Logger.e(TAG, "readFromStream failed,very big response");
                    return null;
                }
            }
            strline = tempString.toString();
        } catch (IllegalStateException e) {
            Logger.e(TAG, "FileUtils readFromStream failed, IllegalStateException: ");
            return null;
        } catch (IOException e) {
            Logger.e(TAG, "FileUtils readFromStream failed, IOException: ");
            return null;
        } finally {
            CloseUtils.close(bufferedReader);
        }
        return strline;
    }

    /**
     * Returns true when a file named su exists in at least one PATH directory. With bCheckSu
     * false, the search is skipped and false is returned.
     */
    public static boolean checkRootDevice(boolean bCheckSu) {
        Logger.d(TAG, "checkRootDevice");
        if (!bCheckSu) {
            return false;
        }

        Logger.d(TAG, "checkRootDevice check su");
        String env = System.getenv("PATH");
        if (env == null) {
            // Fallback search list used when PATH is not set in the environment.
            env = "/vendor/bin:/system/bin:/system/xbin";
        }
        String[] dirs = env.split(":");
        int nCount = 0;
        for (String dir : dirs) {
            File suFile = new File(dir, "su");
            if (suFile.exists()) {
                ++nCount;
            }
        }
        return nCount > 0;
    }

    /**
     * Copies one regular file in 1 KiB chunks; note that the destination comes first, then the
     * source. With force false, an existing destination file is left alone and reported as
     * success, while an existing destination directory returns false.
     */
    public static boolean copy(String desName, String srcName, boolean force) {
        Logger.d(TAG, "copy enter.");
        if (TextUtils.isEmpty(srcName) || TextUtils.isEmpty(desName)) {
            Logger.e(TAG, "desName or srcName is null. ");
            return false;
        }

        File srcFile = new File(srcName);
        File destFile = new File(desName);

        if (!srcFile.exists()) {
            Logger.d(TAG, "srcFile is not exist.");
            return false;
        }

        if (srcFile.isDirectory()) {
            Logger.d(TAG, "srcFile is dir.");
            return false;
        }

        // With force true the destination is truncated and rewritten. If desName is a directory,
        // opening the output stream throws and the method returns false.
        if (force || !destFile.exists()) {
            byte[] bytes = new byte[1024];
            int len = 0;
            int totalsize = 0;
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(srcFile);
                fos = new FileOutputStream(destFile);

                while ((len = fis.read(bytes)) > 0) {
                    totalsize += len;
                    // totalsize counts bytes read before each write. A source of exactly 104857600
                    // bytes copies fully, but one more byte makes the method return false, with
                    // the bytes written so far left in the destination.
                    if (totalsize > MAX_FILE_SIZE) {
                        Logger.e(TAG, "copy file size is over maxsize.");
                        return false;
                    }
                    fos.write(bytes, 0, len);
                }
                fos.flush();
                Logger.d(TAG, "copy success.");
                // The finally block still runs after this return and passes both streams to
                // CloseUtils.close.
                return true;
            } catch (IOException ex) {
                Logger.e(TAG, "copy file exception.");
            } finally {
                CloseUtils.close(fos);
                CloseUtils.close(fis);
            }
            Logger.d(TAG, "copy fail.");
            return false;
        } else {
            Logger.d(TAG, "desName file is exist. ");
            if (destFile.isDirectory()) {
                Logger.d(TAG, "destFile is dir.");
                return false;
            } else {
                Logger.d(TAG, "destFile is exit.");
                return true;
            }
        }
    }

    // 删除zip文件
    public static boolean deleteZipFile(String filePath) {
        // Deletes regular files ending in ".zip" directly inside filePath, not in subdirectories.
        // An empty path, a missing path, a regular file and an empty directory all return true.
        if (TextUtils.isEmpty(filePath)) {
            Logger.d(TAG, "deleteZipFile path is null.");
            return true;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            Logger.d(TAG, "deleteZipFile not exist.");
            return true;
        }

        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            Logger.d(TAG, "deleteZipFile files length == 0.");
            return true;
        }

        boolean ret = false;
        for (File f : files) {
            if (f.getName().endsWith(".zip") && !f.isDirectory()) {
                ret = f.delete();
                Logger.d(TAG, "deleteZipFile file:" + ret);
                continue;
            } else {
                Logger.d(TAG, "deleteZipFile no zip file.");
            }
        }
        // ret holds the result of the last .zip delete, or false when no entry matched.
        return ret;
    }

    /**
     * Copies the regular files directly inside sourceDir that pass filter into destinationDir,
     * overwriting same-named files. Subdirectories are not descended into.
     */
    public static void copyDirectoryToDirectory(File sourceDir, File destinationDir, FileFilter filter) {
        Logger.d(TAG, "copyDirectoryToDirectory");
        // 检测是否是合法目录
        boolean result = sourceDir.exists() && sourceDir.isDirectory();

        if (!result) {
            Logger.e(TAG, "params is illegal");
            return;
        }

        // 遍历父目录下的文件
        File[] files = sourceDir.listFiles(filter);

        // An empty filtered listing returns before destinationDir is created.
        if (files == null || files.length == 0) {
            Logger.e(TAG, "no files in src dir");
            return;
        }

        // 当目标文件夹不存在时，创建
        if (!destinationDir.exists()) {
            // The mkdirs result is only logged; if it fails, each copy below fails when it opens
            // its output stream.
            Logger.d(TAG, "make destination dir ret=" + destinationDir.mkdirs());
        }

        // 复制目录下的文件到目标目录
        try {
            for (File file : files) {
                // An IOException from either getCanonicalPath ends the loop, so files after the
                // failing one are not copied.
                String srcPath = file.getCanonicalPath();
                String destPath = destinationDir.getCanonicalPath() + File.separator + file.getName();

                // Directories can pass the filter and appear in the listing; they are skipped
                // here.
                if (file.isFile()) {
                    boolean fileSuccess = copy(destPath, srcPath, true);
                    Logger.d(TAG, "copy ret=" + fileSuccess);
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "copyDirectoryToDirectory IOException ");
        }
    }

    /**
     * Returns "" for null input or when resolving fails, so callers test for an empty result, not
     * null.
     */
    public static String getCanonicalPath(File file) {
        String canonicalPath = "";
        try {
            if (file != null) {
                canonicalPath = file.getCanonicalPath();
            }
        } catch (IOException e) {
            Logger.e(TAG, "Failed to get file canonical path!");
            Logger.d(TAG, "Detail: " + e.getMessage());
        }
        return canonicalPath;
    }

    /**
     * Returns the first app-specific external files directory, or null when the array is empty or
     * its first entry is null because that storage is unavailable.
     */
    public static File getFileProviderFile() {
        File[] files = ContextCompat.getExternalFilesDirs(ContextUtils.getApplicationContext(), null);
        if (files.length > 0) {
            File file = files[0];
            if (file != null) {
                return file;
            }
        }
        return null;
    }

    /**
     * 删除指定目录下的所有文件，不包含本目录
     *
     * @param path 目录
     */
    public static void deleteFilesInDirectory(String path) {
        // Removes every child of path recursively but keeps path itself. A missing path or a
        // regular file is only logged.
        File file = new File(path);
        if (!file.exists()) {
            Logger.d(TAG, "file is not exist");
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
        } else{
            Logger.d(TAG, "not a directory");
        }
    }

    /**
     * True only for an existing regular file; directories and empty paths give false.
     */
    public static boolean existFile(String filePath){
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }
}
