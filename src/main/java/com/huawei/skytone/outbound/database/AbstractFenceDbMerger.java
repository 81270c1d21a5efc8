/*
 * Rebuilds a new version of a file from an old copy and a directory of changed chunks, then checks
 * the result against an expected SHA-256 hex string. applyDiff parses diff.json into a Diff.
 * splitFile cuts the old file into numbered chunk files in the split directory, using the layout
 * from computeChunkLayout. replaceDiffChunks copies each diff data file over, or beside, its
 * chunk, and mergeChunks joins the chunks in index order into the merge file. Layout rewrites the
 * offsets held in the Diff, so these steps must run in this order on the same Diff object.
 */
package com.huawei.skytone.outbound.database;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.FileDigest;
import com.huawei.hms.network.networkkit.api.EmptyUtils;
import com.huawei.hms.network.networkkit.api.FileRemover;
import com.huawei.hms.network.networkkit.api.GsonConverter;
import com.huawei.hms.network.networkkit.api.PathCleaner;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

public abstract class AbstractFenceDbMerger {

    private static final String TAG = "AbstractFenceDbMerger";

    private static final String DIFF_JSON_FILE_NAME = "diff.json";

    /**
     * Must equal CHUNK_FILE_NAME plus "." because writeChunkFile and mergeChunks build names as
     * name + "." + index, while replaceDiffChunks uses this prefix directly.
     */
    public static final String CHUNK_FILE_PREFIX = "fence_db_chunk.";

    public static final String CHUNK_FILE_NAME = "fence_db_chunk";

    /**
     * Caps the read buffer in writeChunkFile at 512 KiB, even for larger chunks.
     */
    private static final int MAX_BUFFER_SIZE = 512 * 1024;

    /**
     * Returns one length per split chunk file and rewrites each entry's offset from a source chunk
     * index to its chunk file index. With a 10-byte source, chunkSize 4 and entries at 1 and 4,
     * the 4-byte gap before 1 becomes index 0 and entry 1 becomes index 1. The clamped gap of
     * chunk 2 becomes index 2, and entry 4 becomes index 3 with no length, giving [4, 4, 4]. Gaps
     * are measured from the previous entry's offset, so entries are handled as if ascending.
     */
    private List<Integer> computeChunkLayout(final Diff diff, final String srcFilePath) {
        File srcFileObj = new File(srcFilePath);
        // Counts source chunks with a possibly partial last one: 10 bytes at chunkSize 4 gives 3.
        int maxChunkNum = (int) Math.ceil(srcFileObj.length() / (double) diff.getChunkSize());
        Logger.i(TAG, "maxChunkNum:" + maxChunkNum);

        List<Integer> chunkLenList = new ArrayList<>();
        // 按diff.json文件结构描述的结构，依次对每个chunk（包括：修改、新增、删除）按序处理后，
        // 计算出新文件每个chunk的偏移及每个chunk的长度，用于后续进行splitFile操作。
        int lastDiffChunkId = -1;
        int newChunkId = 0;
        for (DiffFile diffFileEntry : diff.getDiffArray()) {
            int diffChunkId = diffFileEntry.getOffset();
            // A run of unchanged source chunks since the previous entry becomes one chunk file
            // whose length is the run size times chunkSize; min clamps the run at the source end.
            if (diffFileEntry.getOffset() > lastDiffChunkId + 1
                && lastDiffChunkId + 1 < maxChunkNum) {
                chunkLenList.add(
                    (Math.min(diffFileEntry.getOffset(), maxChunkNum) - lastDiffChunkId - 1)
                        * diff.getChunkSize());
                newChunkId++;
            }
            // Entries inside the source get their own chunkSize file at the current list index,
            // which the diff data later overwrites.
            if (diffFileEntry.getOffset() < maxChunkNum) {
                diffFileEntry.setOffset(chunkLenList.size());
                chunkLenList.add(diff.getChunkSize());
                newChunkId++;
            } else {
                diffFileEntry.setOffset(newChunkId);
                newChunkId++;
            }
            lastDiffChunkId = diffChunkId;
        }
        // Adds the unchanged run after the last entry as one final chunk.
        if (lastDiffChunkId < maxChunkNum - 1) {
            chunkLenList.add(
                (maxChunkNum - lastDiffChunkId - 1) * diff.getChunkSize());
        }
        return chunkLenList;
    }

    /**
     * Copies up to curChunkLen bytes from the shared stream into chunk file chunkId. It returns
     * true on failure, after deleting the split directory, and false on success. Reading stops at
     * end of stream, so the last chunk can be shorter: 2 of 4 bytes in the layout example.
     */
    private static boolean writeChunkFile(final String splitDirName, final String splitFileName,
        final int curChunkLen, final int chunkId, final BufferedInputStream bufferIn) {
        File splitFile = Paths.get(splitDirName, splitFileName + "." + chunkId).toFile();
        try (FileOutputStream fileOut = new FileOutputStream(splitFile);
            BufferedOutputStream bufferOut = new BufferedOutputStream(fileOut)) {
                int maxLen = Math.min(MAX_BUFFER_SIZE, curChunkLen);
                byte[] buffer = new byte[maxLen];
                int readLen = 0;
                int lenToRead = 0;
                // Reads in pieces no larger than the buffer and never past the chunk length, so
                // the stream is left exactly at the next chunk's start.
                do {
                    lenToRead = Math.min(maxLen, curChunkLen - readLen);
                    int curReadLen = bufferIn.read(buffer, 0, lenToRead);
                    if (curReadLen == -1) {
                        break;
                    }
                    bufferOut.write(buffer, 0, curReadLen);
                    Arrays.fill(buffer, (byte) 0);
                    readLen += curReadLen;
                } while (readLen < curChunkLen);
                bufferOut.flush();
            } catch (IOException e) {
                Logger.i(TAG, "fileSplit fail");
                PathCleaner.deletePath(splitDirName);
                return true;
            }
        return false;
    }

    /**
     * Takes the chunk count from the number of entries in splitDir, so the directory must hold
     * only chunk files numbered 0 to n-1. A missing index fails to open, deletes the merge file
     * and returns false.
     */
    private static boolean mergeChunks(final String mergeFileFullPath, final String splitDir,
        final String tmpSplitFileName) {
        Logger.i(TAG, "begin fileMerge");
        long startTimeMillis = System.currentTimeMillis();

        Path mergeFilePath = Paths.get(mergeFileFullPath);
        Path tmpFileDirPath = Paths.get(splitDir);

        byte[] buffer = new byte[4096];
        int len = -1;
        try (BufferedOutputStream bufferOut = new BufferedOutputStream(
            Files.newOutputStream(mergeFilePath));
            Stream<Path> tmpDirFiles = Files.list(tmpFileDirPath)) {
            long chunkCnt = tmpDirFiles.count();
            Logger.i(TAG, "chunkCnt:" + chunkCnt);
            for (int i = 0; i < chunkCnt; i++) {
                String splitFileFullPath = Paths.get(splitDir, tmpSplitFileName + "." + i).toString();
                File splitFile = new File(splitFileFullPath);
                try (FileInputStream fileIn = new FileInputStream(splitFile);
                    BufferedInputStream bufferIn = new BufferedInputStream(fileIn)) {
                    while (true) {
                        len = bufferIn.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        bufferOut.write(buffer, 0, len);
                    }
                    bufferOut.flush();
                } catch (Exception ex) {
                    PathCleaner.deletePath(mergeFileFullPath);
                    Logger.i(TAG, "write failed.");
                    return false;
                }
            }
        } catch (Exception ex) {
            Logger.i(TAG, "merge failed.");
            PathCleaner.deletePath(mergeFileFullPath);
            return false;
        }
        Logger.i(TAG, "fileMerge finish cost:" + (System.currentTimeMillis() - startTimeMillis));
        return true;
    }

    /**
     * Checks the diff and the source, computes the layout and writes every chunk from one
     * sequential stream. It returns false on any failure and deletes the split directory when
     * writing fails.
     */
    private boolean splitFile(final String fileNamePath, final String splitDirName,
        final String splitFileName, final Diff diff) {
        Logger.i(TAG, "begin fileSplit");
        long startTimeMillis = System.currentTimeMillis();
        Path tmpSrcFilePath = new File(fileNamePath).toPath();
        // A chunkSize of zero or less would divide by zero or give nonsense lengths in
        // computeChunkLayout, so it is rejected here.
        if (diff.getChunkSize() <= 0 || EmptyUtils.isEmpty(diff.getDiffArray())) {
            Logger.i(TAG, "diff params invalid.");
            return false;
        }
        if (!Files.exists(tmpSrcFilePath)) {
            Logger.i(TAG, "src file not exist.");
            return false;
        }
        // Runs before any reading and also rewrites the Diff offsets that replaceDiffChunks relies
        // on.
        List<Integer> chunkLenList = computeChunkLayout(diff, fileNamePath);
        try (InputStream fileIn = Files.newInputStream(tmpSrcFilePath);
            BufferedInputStream bufferIn = new BufferedInputStream(fileIn)) {
            File dirObj = new File(splitDirName);
            if (!dirObj.exists()) {
                Logger.d(TAG, "mkdirs:" + dirObj.mkdirs());
            }
            // Chunks are cut back to back from the same stream, so index order matches byte order
            // in the source.
            for (int chunkId = 0; chunkId < chunkLenList.size(); chunkId++) {
                int curChunkLen = chunkLenList.get(chunkId);
                if (writeChunkFile(splitDirName, splitFileName, curChunkLen, chunkId, bufferIn)) {
                    return false;
                }
            }
        } catch (Exception ex) {
            Logger.i(TAG, "fileSplit fail, ex:" + ex);
            PathCleaner.deletePath(splitDirName);
            return false;
        }
        Logger.i(TAG, "fileSplit success");
        Logger.i(TAG, "fileSplit finish cost:" + (System.currentTimeMillis() - startTimeMillis));
        return true;
    }

    private static boolean isDiffJsonFile(final File file) {
        return StringUtils.equals(DIFF_JSON_FILE_NAME, file.getName());
    }

    /**
     * Copies each entry's data file onto the chunk named by its rewritten offset. REPLACE_EXISTING
     * overwrites in-range chunks and simply creates appended ones. It returns false for an empty
     * list, an escaping path or an IOException.
     */
    private boolean replaceDiffChunks(final String splitDir, final String diffDir,
        final Diff diffObj) {
        List<DiffFile> dataFileList = diffObj.getDiffArray();
        if (EmptyUtils.isEmpty(dataFileList)) {
            return false;
        }
        try {
            Path diffDirPath = Paths.get(diffDir).normalize();
            for (DiffFile curDiffFile : dataFileList) {
                String fileName = CHUNK_FILE_PREFIX + curDiffFile.getOffset();
                Logger.d(TAG,
                    "replaceDiffFile:" + curDiffFile.getOffset() + ",fileName:" + fileName);
                Path dataFilePath = Paths.get(diffDir, curDiffFile.getDataFilename()).normalize();
                // Rejects any dataFilename whose normalized path leaves diffDir, such as "../x".
                // Chunks already copied stay until applyDiff removes the split directory.
                if (!dataFilePath.startsWith(diffDirPath)) {
                    Logger.d(TAG, "replaceDiffFile:invalid dataFilename");
                    return false;
                }
                Files.copy(
                    dataFilePath,
                    Paths.get(splitDir, fileName),
                    StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException ex) {
            Logger.d(TAG, "replaceDiffFile:IOException");
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the merged file's SHA-256 hex equals newHash. The diff directory and
     * split directory are deleted in every case, even when the parameter checks fail.
     */
    public boolean applyDiff(final File origin, final File diffFile, final String newHash) {
        // Read before the try so the finally block can always remove the split directory.
        String splitDir = getSplitDirPath();
        try {
            if (origin == null || diffFile == null || StringUtils.isEmpty(newHash)) {
                Logger.d(TAG, "input param error.");
                return false;
            }
            if (!origin.exists() || !diffFile.exists() || !diffFile.isDirectory()) {
                Logger.d(TAG, "diffFile is not directory");
                return false;
            }
            // Uses the first file named diff.json directly inside the diff directory.
            File diffJsonFile = Arrays.stream(diffFile.listFiles(file -> isDiffJsonFile(file)))
                .findFirst().orElse(null);
            if (diffJsonFile == null || !diffJsonFile.exists() || !diffJsonFile.isFile()) {
                Logger.d(TAG, "diffJsonFile not exist.");
                return false;
            }
            // 1, parse diff.json
            String diffStr =
                new String(Files.readAllBytes(diffJsonFile.toPath()), StandardCharsets.UTF_8);
            Diff diffObj = GsonConverter.getInstance().fromJson(diffStr, Diff.class);
            if (diffObj == null) {
                Logger.d(TAG, "parse diffStr Error");
                return false;
            }
            // 2, split original file to chunks
            boolean splitRetVal = splitFile(origin.getCanonicalPath(), splitDir, CHUNK_FILE_NAME,
                diffObj);
            if (!splitRetVal) {
                Logger.d(TAG, "split db file failed.");
                return false;
            }
            // 3, replace chunks with diff files.
            boolean replaceRet = replaceDiffChunks(splitDir, diffFile.getCanonicalPath(), diffObj);
            if (!replaceRet) {
                Logger.d(TAG, "replace chunk failed.");
                return false;
            }
            // 4, merge chunk files to merge file.
            String mergeFileFullPath = getMergeFilePath();
            mergeChunks(mergeFileFullPath, splitDir, CHUNK_FILE_NAME);
            // 5, if mergeFile's hash differs from finalHash, delete mergeFile and return false
            String hash = FileDigest.sha256Hex(new File(mergeFileFullPath));
            Logger.i(TAG, "mergeHash:" + hash + ", finalHash:" + newHash);
            if (!StringUtils.equals(newHash, hash)) {
                Logger.d(TAG, "mergeFile hash check failed.");
                // A mismatched merge file is removed so that a wrong rebuild is not left at the
                // merge path.
                FileRemover.deletePath(mergeFileFullPath);
                return false;
            }
        } catch (IOException e) {
            Logger.d(TAG, "exception:IOException");
            return false;
        } finally {
            // Runs on every exit path, so the caller's diff directory is consumed whether or not
            // the apply succeeded.
            FileRemover.delete(diffFile);
            FileRemover.deletePath(splitDir);
        }
        return true;
    }

    /**
     * Working directory for chunk files. It is created if missing and deleted after every
     * applyDiff call, so it should hold nothing else.
     */
    protected abstract String getSplitDirPath();

    /**
     * Output path for the rebuilt file. Files.newOutputStream overwrites any existing file there.
     */
    protected abstract String getMergeFilePath();

    @Keep
    public static class Diff {

        @SerializedName("chunkSize")
        private int chunkSize;

        @SerializedName("diffArray")
        private List<DiffFile> diffArray;

        public int getChunkSize() {
            return this.chunkSize;
        }

        public List<DiffFile> getDiffArray() {
            return this.diffArray;
        }
    }

    @Keep
    public static class DiffFile {

        @SerializedName("dataFilename")
        private String dataFilename;

        @SerializedName("len")
        private long len;

        @SerializedName("offset")
        private int offset;

        public String getDataFilename() {
            return dataFilename;
        }

        public long getLen() {
            return len;
        }

        public int getOffset() {
            return offset;
        }

        public void setDataFilename(final String dataFilename) {
            this.dataFilename = dataFilename;
        }

        public void setLen(final long len) {
            this.len = len;
        }

        public void setOffset(final int offset) {
            this.offset = offset;
        }
    }
}
