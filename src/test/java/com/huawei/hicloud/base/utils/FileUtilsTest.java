package com.huawei.hicloud.base.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void overwritingALargeFileCopiesTheWholeStream() throws Exception {
        File file = folder.newFile("big.bin");
        try (RandomAccessFile old = new RandomAccessFile(file, "rw")) {
            old.setLength(100 * 1024 * 1024);
        }

        long copied = FileUtils.writeToFile(file, new ByteArrayInputStream(new byte[40000]));

        assertEquals(40000, copied);
        assertEquals(40000, file.length());
    }
}
