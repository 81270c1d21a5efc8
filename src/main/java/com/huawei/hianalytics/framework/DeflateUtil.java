/*
 * Compresses a byte array in one call with a default java.util.zip.Deflater, which writes
 * zlib-format output. The output is drained through a 1 KB buffer into an in-memory stream. The
 * deflater's native resources are released, and the stream closed, on both the success path and
 * the failure path.
 */
package com.huawei.hianalytics.framework;

import com.huawei.hianalytics.core.log.HiLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

public class DeflateUtil {
    private static void closeStream(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                HiLog.sw("StreamUtil", "closeStream(): Exception: close OutputStream error!");
            }
        }
    }

    public static byte[] compress(byte[] input) {
        Deflater deflater = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] compressed;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            deflater = new Deflater();
            deflater.setInput(input);
            // finish() must come before the loop so that deflate() consumes all the input and
            // finished() eventually turns true; without it the loop would never end.
            deflater.finish();
            byte[] buffer = new byte[1024];
            while (!deflater.finished()) {
                byteArrayOutputStream.write(buffer, 0, deflater.deflate(buffer));
            }
            compressed = byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            // On any failure, free the deflater and close the stream before rethrowing the
            // original Throwable unchanged.
            if (deflater != null) {
                deflater.end();
            }
            closeStream(byteArrayOutputStream);
            throw th;
        }
        deflater.end();
        closeStream(byteArrayOutputStream);
        return compressed;
    }
}
