/*
 * Static helpers for local file work on Android: deleting files and trees, listing names, copying
 * app assets into the private files directory, creating files and directories, reading streams,
 * assets and files into UTF-8 strings with a size cap, writing streams or strings to files,
 * file-to-file copies, a PATH scan for an su file, and SHA-256 digests of files or content URIs.
 * Most methods report failure through a return value (false, -1, null, an empty string or list)
 * and log the cause instead of throwing. Several helpers build on each other: asset and stream
 * writes call createFilePath to make parent directories first, directory copies call copy per
 * file, and readFromFile hands its stream to readFromStream. Size caps come from the shared
 * constants: 100 MiB of bytes for copies and 20 MiB of chars for text reads.
 */
package com.huawei.hicloud.base.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.log.Logger;
import com.huawei.secure.android.common.encrypt.hash.FileSHA256;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.NoSuchFileException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * FileUtils
 *
 */
public abstract class FileUtils {

    /**
     * default char set
     */
    public static final String DEFAULT_CODING = "UTF-8";

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "FileUtils";

    /**
     * Byte cap for copies: 100 * 1024 * 1024 = 104,857,600 bytes, used by the stream-to-file write
     * and by copy.
     */
    private static final int MAX_FILE_SIZE = 100 * 1024 * 1024;

    /**
     * Cap used by readFromStream, compared against the accumulated char count rather than bytes:
     * 20 * 1024 * 1024 = 20,971,520 chars.
     */
    private static final int BUFFER_SIZE = 20 * 1024 * 1024;

    /**
     * 删除文件及其目录内容
     *
     * @param file 需要删除的文件
     */
    public static void deleteFile(File file) {
        // A null or missing file is logged and ignored, so callers get no signal either way.
        if (file == null || !file.exists()) {
            Logger.w(TAG, "file is not exist");
            return;
        }

        // Children are deleted first, depth first, because File.delete only removes a directory
        // once it is empty; without this step the final delete fails for any non-empty directory.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null when the directory cannot be read; the delete below is still
            // attempted.
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        // The result is only logged, so callers cannot tell whether anything was removed.
        boolean ret = file.delete();
        Logger.i(TAG, "delete file ret:" + ret);
    }

    /**
     * 删除文件及其目录内容
     *
     * @param filePath String 需要删除的文件路径
     */
    public static void deleteFile(String filePath) {
        // Same recursive delete as the File overload; the children are handed to that overload, so
        // only this top-level call logs the string-variant messages.
        File file = new File(filePath);
        if (!file.exists()) {
            Logger.w(TAG, "file string is not exist");
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }

            }
        }
        boolean ret = file.delete();
        Logger.i(TAG, "delete string file ret:" + ret);

    }

    /**
     * deleteSingleFile
     *
     * @param filePath filePath
     * @return true if delete success
     */
    public static boolean deleteSingleFile(String filePath) {
        // No existence check is made first: a missing file, a non-empty directory or a permission
        // problem all give false and the same error log, with no way to tell them apart.
        File file = new File(filePath);
        if (!file.delete()) {
            Logger.e(TAG, "deleteSingleFile failed: " + filePath);
            return false;
        }
        return true;
    }

    /**
     * deleteFile
     *
     * @param filePath filePath
     * @return true if deleted
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean deleteFileEx(String filePath) {
        // Below API 26 java.nio.file is unavailable, so the plain File.delete path is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return deleteSingleFile(filePath);
        }
        File deleteFile = new File(filePath);
        try {
            // Files.delete throws instead of returning false, so the catch blocks below can log
            // why it failed; a non-empty directory surfaces as an IOException and also gives
            // false.
            Files.delete(deleteFile.toPath());
            return true;
        } catch (InvalidPathException ex) {
            Logger.e(TAG, "deleteFile InvalidPathException: " + ex.getMessage());
            return false;
        } catch (NoSuchFileException ex) {
            Logger.e(TAG, "deleteFile NoSuchFileException: " + ex.getMessage());
            return false;
        } catch (IOException ex) {
            Logger.e(TAG, "deleteFile IOException: " + ex.getMessage());
            return false;
        }
    }

    /**
     * 列出文件目录下全部文件名
     *
     * @param filePath java.lang.String
     * @return java.util.List<java.lang.String>
     */
    public static List<String> readFileList(String filePath) {
        // Only bare names are returned, not full paths, in the order listFiles gives; an empty
        // path, a plain file, a missing path or an unreadable directory all give an empty list,
        // never null.
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(filePath)) {
            return list;
        }

        File file = new File(filePath);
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
     * readFileList
     *
     * @param file file
     * @return string list
     */
    public static List<String> readFileList(File file) {
        // Same rules as the String overload, with the null check taking the place of the
        // empty-path check.
        List<String> list = new ArrayList<>();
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
     * 拷贝assert文件到temp目录
     *
     * @param context context
     * @param fileName fileName
     */
    public static void copyAssertToFile(Context context, String fileName) {
        // Copies one asset to filesDir/temp/fileName; fileName may contain subdirectories, as
        // copyDirFromAssert passes dir/name, and createFilePath makes the missing parents.
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            is = context.getAssets().open(fileName);

            String path = context.getFilesDir().getPath() + File.separator + "temp" + File.separator + fileName;
            // createFilePath also returns true for a file that already exists, so an earlier copy
            // is overwritten: FileOutputStream truncates it before the new bytes are written.
            if (!createFilePath(path)) {
                Logger.w(TAG, "file is not exist");
                return;
            }

            fos = new FileOutputStream(path);

            // 1 KiB chunks; read returns -1 at end of stream, which ends the loop.
            byte[] buff = new byte[1024];
            int len;

            while ((len = is.read(buff)) > 0) {
                fos.write(buff, 0, len);
            }
            fos.flush();
        } catch (IOException ioException) {
            // Failures are only logged and the method returns nothing, so a partial file can be
            // left behind when a read or write fails midway.
            Logger.e(TAG, "copy file failed");
        } finally {
            // Both streams are closed whether or not the copy finished; either may still be null
            // if opening failed.
            CloseUtils.close(fos);
            CloseUtils.close(is);
        }
    }

    /**
     * copyDirFromAssert
     *
     * @param context context
     * @param dirName dirName
     */
    public static void copyDirFromAssert(Context context, String dirName) {
        try {
            // AssetManager.list gives only the names directly under dirName, so the copy covers
            // one level; copyAssertToFile catches its own errors, so one failed file does not stop
            // the rest.
            String[] fileNames = context.getAssets().list(dirName);
            for (String fileName : fileNames) {

                // The directory prefix is kept, so files land in temp/dirName/fileName.
                copyAssertToFile(context, dirName + File.separator + fileName);
            }
        } catch (IOException e) {
            Logger.e(TAG, "copy dir failed");
        }
    }

    /**
     * 创建目录(包括多级目录)和文件
     *
     * @param filepath filepath
     * @return true if file path create success
     */
    public static boolean createFilePath(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return false;
        }

        boolean bRet = false;
        File file = new File(filepath);
        // An existing path counts as success even if it is a directory, so callers cannot assume a
        // regular file exists afterwards.
        if (file.exists()) {
            return true;
        }

        // getParent is null for a single-component relative path such as "a.txt", which is treated
        // as failure instead of being created in the working directory.
        String tempStr = file.getParent();
        if (TextUtils.isEmpty(tempStr)) {
            return false;
        }

        File tempFile = new File(tempStr);
        // mkdirs creates every missing ancestor; it returns false on failure and also when another
        // creator made the directory between the exists check and this call.
        if (!tempFile.exists()) {
            bRet = tempFile.mkdirs();
            if (!bRet) {
                return false;
            }
        }

        try {
            // createNewFile returns false when the file appeared after the exists check above,
            // which this method then reports as failure.
            bRet = file.createNewFile();
        } catch (IOException ioException) {
            Logger.e(TAG, "create file err");
        }

        Logger.d(TAG, "create path ret:" + bRet);
        return bRet;
    }

    /**
     * createFileDirPath
     *
     * @param filepath filepath
     * @return true if create success
     */
    public static boolean createFileDirPath(String filepath) {
        // An empty or null path is rejected before touching the file system.
        if (TextUtils.isEmpty(filepath)) {
            Logger.e(TAG, "createFileDirPath, path is empty.");
            return false;
        }

        File file = new File(filepath);
        // Any existing path, file or directory, is reported as success, so an existing regular
        // file with this name makes the method return true although no directory is there.
        if (file.exists()) {
            Logger.e(TAG, "createFileDirPath, file is exist.");
            return true;
        }

        // mkdirs creates all missing parents; its false result covers both I/O failure and a race
        // with another creator.
        boolean bRet = file.mkdirs();
        Logger.d(TAG, "create path ret:" + bRet);
        return bRet;
    }

    /**
     * readFromStream
     *
     * @param inputStream inputStream
     * @return return the response string
     */
    public static String readFromStream(InputStream inputStream) {
        // A null stream gives null, not an empty string. Once the reader is built the stream is
        // closed through it on every exit, so the caller gives up ownership of the stream.
        if (inputStream == null) {
            Logger.e(TAG, "readFromStream failed,InputStream is null.");
            return null;
        }
        String receiverStr;
        try (InputStreamReader streamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader buffer = new BufferedReader(streamReader)) {
            StringBuilder resultBuffer = new StringBuilder();

            // Reads 16,384-char chunks decoded as UTF-8; InputStreamReader replaces malformed
            // bytes instead of throwing.
            char[] buffer1 = new char[16384];
            int len;
            while ((len = buffer.read(buffer1)) > 0) {
                String str = new String(buffer1, 0, len);
                resultBuffer.append(str);
                // The cap is checked after each append: exactly 1280 full 16,384-char reads reach
                // 20,971,520 chars without passing it, and any further char makes the method
                // return null, discarding everything read.
                if (resultBuffer.length() > BUFFER_SIZE) {
                    Logger.e(TAG, "readFromStream failed,very big response");
                    return null;
                }
            }
            receiverStr = resultBuffer.toString();
        } catch (IllegalStateException e) {
            Logger.e(TAG, "readFromStream failed, IllegalStateException: " + e.getMessage());
            return null;
        } catch (IOException e1) {
            Logger.e(TAG, "readFromStream failed, IOException: " + e1.getMessage());
            return null;
        }
        return receiverStr;
    }

    /**
     * writeToFile
     * Copy all input content to target file. Currently, only files up to 100M are allowed.
     * If write size is more than the specified size, the write operation stops and the number of copied bytes
     * is returned.
     *
     * @param file The target file to copy.
     * @param inputStream The input stream to copy.
     * @return copied total count
     */
    public static long writeToFile(File file, InputStream inputStream) {
        // Returns -1 for any failure, otherwise the number of bytes written, which is 0 for an
        // empty stream.
        if (file == null || inputStream == null) {
            Logger.e(TAG, "Input file or stream is null!");
            return -1;
        }

        long totalByte = 0;
        FileOutputStream fos = null;
        try {
            // A missing file is created together with its parent directories; the canonical path
            // resolves "." and ".." so createFilePath sees the real parent.
            if (!file.exists()) {
                Logger.i(TAG, "File does not exist. Create new file.");
                if (!createFilePath(file.getCanonicalPath())) {
                    Logger.e(TAG, "Create file failed!");
                    return -1;
                }
            }

            // A directory at this path is rejected here with -1.
            if (!file.isFile()) {
                Logger.e(TAG, "Input File is not a file!");
                return -1;
            }

            int len;
            byte[] buf = new byte[16384];
            // Opening truncates any existing content, so a failed copy leaves a partial or empty
            // file. Only this output stream is closed below; the input stream stays open and
            // belongs to the caller.
            fos = new FileOutputStream(file);
            while ((len = inputStream.read(buf)) != -1) {
                // The limit is checked before writing each chunk, so the output can exceed
                // MAX_FILE_SIZE by up to one 16384-byte buffer; the stream has truncated the file,
                // so only the bytes written here count toward the limit.
                if (totalByte > MAX_FILE_SIZE) {
                    Logger.e(TAG, "copy file size is over maxsize.");
                    break;
                }

                fos.write(buf, 0, len);
                totalByte += len;
            }
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "File to write not found!");
            return -1;
        } catch (IOException e) {
            Logger.e(TAG, "IOException occurs!");
            Logger.d(TAG, "Details: " + e.getMessage());
            return -1;
        } finally {
            CloseUtils.close(fos);
        }

        return totalByte;
    }

    /**
     * Write the string to file. Currently only support local file. Existed file will be recreated.
     *
     * @param file Target file to write
     * @param content The content to write in string
     * @return Wether the operation is succeed
     */
    public static boolean writeToFile(File file, String content) {
        if (file == null) {
            Logger.e(TAG, "Input file is null!");
            return false;
        }

        FileOutputStream fos = null;
        try {
            // The file is created before the content is checked, so a missing file with empty
            // content is left created but empty while the method returns false.
            if (!file.exists()) {
                Logger.i(TAG, "File does not exist. Create new file.");
                if (!createFilePath(file.getAbsolutePath())) {
                    Logger.e(TAG, "Create file failed!");
                    return false;
                }
            }

            if (!file.isFile()) {
                Logger.e(TAG, "Input File is not a file!");
                return false;
            }

            // Empty or null content returns false and leaves an existing file's content untouched,
            // because the output stream is only opened after this check.
            if (TextUtils.isEmpty(content)) {
                Logger.e(TAG, "Content to write is empty!");
                return false;
            }

            // Opening truncates the old content, so the file is replaced rather than appended to;
            // the bytes are UTF-8 encoded.
            fos = new FileOutputStream(file);
            fos.write(content.getBytes(Charset.forName("UTF-8")));
            return true;
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "File to write not found!");
            return false;
        } catch (IOException e) {
            Logger.e(TAG, "IOException occurs!");
            Logger.d(TAG, "Details: " + e.getMessage());
            return false;
        } finally {
            CloseUtils.close(fos);
        }
    }

    /**
     * checkRootDevice
     *
     * @param ignoreTest ignoreTest
     * @return true if is root device.
     */
    public static boolean checkRootDevice(boolean ignoreTest) {
        Logger.d(TAG, "checkRootDevice");
        // With ignoreTest false no check runs and false is returned; the scan happens only when
        // the caller passes true.
        if (!ignoreTest) {
            return false;
        } else {
            Logger.d(TAG, "checkRootDevice check su");

            // Each directory listed in PATH is probed for an entry named su; if PATH is unset a
            // fixed list of three system directories is used instead.
            String strPath = System.getenv("PATH");
            if (strPath == null) {
                strPath = "/vendor/bin:/system/bin:/system/xbin";
            }

            int iRootTimes = 0;
            // Example: PATH "/system/bin:/system/xbin" with su present only in /system/xbin gives
            // a count of 1 and so true.
            String[] tempPath = strPath.split(":");
            for (String tempDir : tempPath) {
                File tempFile = new File(tempDir, "su");
                if (tempFile.exists()) {
                    iRootTimes++;
                }
            }

            // One hit is enough; the count is used only for this comparison.
            return iRootTimes > 0;
        }
    }

    /**
     * copy.
     *
     * @param desName desName
     * @param srcName srcName
     * @param override override
     * @return true if copy success
     */
    public static boolean copy(String desName, String srcName, boolean override) {
        // Argument order is destination first, then source.
        Logger.d(TAG, "copy enter.");
        if (TextUtils.isEmpty(srcName) || TextUtils.isEmpty(desName)) {
            Logger.e(TAG, "desName or srcName is null. ");
            return false;
        }

        File srcFile = new File(srcName);
        File desFile = new File(desName);

        if (!srcFile.exists()) {
            Logger.w(TAG, "srcFile is not exist.");
            return false;
        }

        if (srcFile.isDirectory()) {
            Logger.w(TAG, "srcFile is dir.");
            return false;
        }

        // With override false an existing destination file is kept and reported as success without
        // copying, while an existing directory fails. With override true the code goes on, and
        // opening a directory for output throws, giving false.
        if (!override && desFile.exists()) {
            Logger.w(TAG, "desName file is exist. ");
            if (desFile.isDirectory()) {
                Logger.w(TAG, "destFile is dir.");
                return false;
            }
            Logger.w(TAG, "destFile is exit.");
            return true;
        }

        FileOutputStream fosDes;
        try {
            // The destination is created or truncated here, before the source is opened, so it is
            // already emptied if the copy stops later.
            fosDes = new FileOutputStream(desFile);
        } catch (IOException ioException) {
            Logger.e(TAG, "copy file exception.");
            Logger.w(TAG, "copy fail.");
            return false;
        }

        // a failure while closing either stream makes the copy fail
        try (FileOutputStream desStream = fosDes;
            FileInputStream fisSrc = new FileInputStream(srcFile)) {
            int read;
            byte[] buffer = new byte[1024];
            int copySize = 0;
            // 1 KiB chunks; the running total is checked before each write, so a source over
            // 104,857,600 bytes returns false with at most the first 104,857,600 bytes already in
            // the destination.
            while ((read = fisSrc.read(buffer)) > 0) {
                copySize = copySize + read;
                if (copySize > MAX_FILE_SIZE) {
                    Logger.e(TAG, "copy file size is over maxsize.");
                    return false;
                }
                desStream.write(buffer, 0, read);
            }
            desStream.flush();
            Logger.w(TAG, "copy success.");
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "copy file exception.");
            Logger.w(TAG, "copy fail.");
            return false;
        }
    }

    /**
     * delete the zip files.
     *
     * @param filePath filePath
     * @return true if delete success.
     */
    public static boolean deleteZipFile(String filePath) {
        // An empty or missing path counts as success, since there is nothing to delete.
        if (TextUtils.isEmpty(filePath)) {
            Logger.w(TAG, "deleteZipFile path is null.");
            return true;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            Logger.w(TAG, "deleteZipFile not exist.");
            return true;
        }

        // The path is expected to be a directory; for a regular file listFiles returns null and
        // the method returns true without deleting anything.
        File[] files = file.listFiles();
        if (files != null && files.length != 0) {
            boolean deleteRet = false;
            for (File tempFile : files) {
                // Only regular entries whose names end in ".zip" (case-sensitive) are deleted;
                // subdirectories are neither deleted nor searched.
                if (tempFile.getName().endsWith(".zip") && !tempFile.isDirectory()) {
                    deleteRet = tempFile.delete();
                    Logger.w(TAG, "deleteZipFile file:" + deleteRet);
                } else {
                    Logger.d(TAG, "deleteZipFile no zip file.");
                }
            }
            return deleteRet;
        } else {
            Logger.w(TAG, "deleteZipFile files length == 0.");
            return true;
        }
    }

    /**
     * getSplitLastName
     *
     * @param filePath filePath
     * @return Last name
     */
    public static String getSplitLastName(String filePath) {
        // Splits on "/" and keeps the last segment; split drops trailing empty strings, so "a/b/"
        // gives "b", "/" splits into an empty array and gives "", and a path without "/" is
        // returned whole.
        String fileName = "";
        try {
            if (!TextUtils.isEmpty(filePath)) {
                String[] strs = filePath.split("/");
                if (strs.length > 0) {
                    fileName = strs[strs.length - 1];
                }
            }
        } catch (PatternSyntaxException ex) {
            Logger.e(TAG, "split err: " + ex.getMessage());
        }

        return fileName;
    }

    /**
     * copyDirectoryToDirectory
     *
     * @param srcDir srcDir
     * @param destDir destDir
     * @param filefilter filefilter
     */
    public static void copyDirectoryToDirectory(File srcDir, File destDir, FileFilter filefilter) {
        Logger.d(TAG, "copyDirectoryToDirectory");
        // srcDir must be an existing directory; otherwise the method returns quietly, as it also
        // does when the filter leaves no entries.
        if (!srcDir.exists() || !srcDir.isDirectory()) {
            Logger.e(TAG, "params is illegal");
            return;
        }

        // The filter is applied by listFiles, so excluded entries are never copied; a null filter
        // accepts every entry.
        File[] files = srcDir.listFiles(filefilter);
        if (files == null || files.length == 0) {
            Logger.e(TAG, "no files in src dir");
            return;
        }

        boolean ret;
        // A failed mkdirs is only logged; the copies below then fail one by one and are logged in
        // turn.
        if (!destDir.exists()) {
            ret = destDir.mkdirs();
            Logger.w(TAG, "make destination dir ret=" + ret);
        }

        String destDirStr = destDir.getAbsolutePath();

        for (File tmpFile : files) {
            String srcDirStr = tmpFile.getAbsolutePath();

            String destPath = destDirStr + File.separator + tmpFile.getName();

            // Only regular files are copied, one level deep; subdirectories are skipped, not
            // recursed. Each copy overwrites an existing destination file and is subject to copy's
            // 100 MiB cap; note copy takes the destination first.
            if (tmpFile.isFile()) {
                ret = FileUtils.copy(destPath, srcDirStr, true);
                Logger.w(TAG, "copy ret=" + ret);
            }
        }
    }

    /**
     * Get the file SHA-256 value
     *
     * @param context Context object of the caller
     * @param uri     Uri of the target file
     * @return File SHA-256
     */
    public static String getFileSHA256(Context context, Uri uri) {
        // Passes the fixed algorithm name "SHA-256" to the generic digest helper below.
        return getFileDigestByAlgorithm(context, uri, "SHA-256");
    }

    /**
     * Get the digest result of a file based on the given algorithm
     *
     * @param context   Context object of the caller
     * @param uri       Uri of the target file
     * @param algorithm Algorithm to use, Eg: MD5, SHA-256
     * @return digest value of the file
     */
    private static String getFileDigestByAlgorithm(Context context, Uri uri, @NonNull String algorithm) {
        // A null context or uri gives "" rather than null, so callers check for an empty string.
        if (context == null || uri == null) {
            return "";
        }
        ParcelFileDescriptor pfd = null;
        FileInputStream fis = null;
        try {
            // Opening through the ContentResolver lets this hash content URIs as well as file
            // URIs; openFileDescriptor can return null, which is handled next.
            pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            if (pfd == null) {
                return "";
            }

            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[4096];
            fis = new FileInputStream(pfd.getFileDescriptor());
            // The first read is separate from the loop so that an empty file yields "" instead of
            // the digest of zero bytes.
            int bytesRead = fis.read(buffer);
            if (bytesRead <= 0) {
                return "";
            }

            messageDigest.update(buffer, 0, bytesRead);
            // Reads 4 KiB chunks until read returns -1 at end of stream.
            while ((bytesRead = fis.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, bytesRead);
            }

            // The digest bytes are turned into a hex string by StringUtils.byte2hex.
            return StringUtils.byte2hex(messageDigest.digest());
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "Exception, invalid file");
            return "";
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "NoSuchAlgorithmException: " + e.getMessage());
            return "";
        } catch (IOException e) {
            Logger.e(TAG, "IOException: " + e.getMessage());
            return "";
        } finally {
            // Both the stream and the descriptor are closed on every path, including the early
            // returns above.
            CloseUtils.close(fis);
            CloseUtils.close(pfd);
        }
    }

    /**
     * getFileSHA256
     *
     * @param filePath file path
     * @return file sha256
     */
    public static String getFileSHA256(String filePath) {
        // A null or empty path gives "" without touching the file system; otherwise the File
        // overload does the hashing.
        if (StringUtils.isEmpty(filePath)) {
            return "";
        } else {
            File file = new File(filePath);
            return getFileSHA256(file);
        }
    }

    /**
     * getFileSHA256
     *
     * @param file file
     * @return file sha256
     */
    public static String getFileSHA256(File file) {
        // Hashing is delegated to FileSHA256.fileSHA256Encrypt from the secure encryption library.
        return FileSHA256.fileSHA256Encrypt(file);
    }

    /**
     * Read content from assets file specified by filename
     *
     * @param context  the related context
     * @param filename the filename to read from
     * @return the file content
     */
    public static String readFromAssets(Context context, String filename) {
        // Works like readFromStream but for an asset: a failed open returns null, and once wrapped
        // the stream is closed by the reader's try-with-resources.
        InputStream stream;
        try {
            stream = context.getAssets().open(filename);
        } catch (IOException e) {
            Logger.e(TAG, "IOException while read from assets: " + e.getMessage());
            return null;
        }

        try (InputStreamReader streamReader = new InputStreamReader(stream, Charset.forName("utf-8"));
             BufferedReader buffer = new BufferedReader(streamReader)) {
            StringBuilder resultBuffer = new StringBuilder();

            char[] charBuffer = new char[1024];
            int len;
            // Same 20,971,520-char cap as BUFFER_SIZE, kept as a local; with 1024-char reads it is
            // reached after 20,480 full reads, and any further char returns null.
            final int bufferMaxSize = 20 * 1024 * 1024;
            while ((len = buffer.read(charBuffer)) > 0) {
                String str = new String(charBuffer, 0, len);
                resultBuffer.append(str);
                if (resultBuffer.length() > bufferMaxSize) {
                    Logger.e(TAG, "readFromAssets failed, too big file");
                    return null;
                }
            }
            return resultBuffer.toString();
        } catch (IOException e) {
            Logger.e(TAG, "IOException while read from assets: " + e.getMessage());
            return null;
        }
    }

    /**
     * Read file content as string
     *
     * @param path the target filename to read
     * @return the file content
     */
    public static String readFromFile(String path) {
        // readFromStream already closes fin through its reader; the try here closes it again on
        // exit, which has no effect on a closed FileInputStream.
        try (FileInputStream fin = new FileInputStream(path)) {
            // A null result here means the content was over the cap or could not be decoded or
            // read, the same null the catch blocks below produce, so callers cannot tell a missing
            // file from an oversize one.
            return FileUtils.readFromStream(fin);
        } catch (FileNotFoundException fnf) {
            // SecurityException comes from the FileInputStream constructor when a security manager
            // denies read access.
            Logger.e(TAG, "readFromFile error: FNF");
        } catch (SecurityException se) {
            Logger.e(TAG, "readFromFile SecurityException");
        } catch (IOException e) {
            Logger.e(TAG, "readFromFile IOException");
        }
        return null;
    }

    /**
     * Check if file is present at given path
     *
     * @param path the target filename to read
     * @return whether the given path has file present
     */
    public static boolean fileExists(String path) {
        // False for null, a missing path or a directory; only an existing regular file passes.
        if (path != null) {
            File f = new File(path);
            if (f.exists() && f.isFile()) {
                return true;
            }
        }
        return false;
    }
}
