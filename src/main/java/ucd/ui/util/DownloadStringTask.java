/*
 * Reads the stream at a URL fully into memory, decodes it as UTF-8 and passes the text and URL to
 * the callback.
 */
package ucd.ui.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DownloadStringTask implements Runnable {
    private Downloader.StringCallback callback;
    private Context context;
    private String url;

    @Override
    public void run() {
        try {
            // If the stream can't be opened, or an I/O error occurs, the error is printed and the
            // callback is never called.
            InputStream is = Downloader.openStream(context, url);
            if (is != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Reads in 1024-byte chunks until read returns -1, so the text is decoded only
                // once the whole body is buffered.
                while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                    baos.write(buffer, 0, len);
                }
                String xml = new String(baos.toByteArray(), "utf-8");
                if (callback != null) {
                    callback.onLoaded(xml, url);
                }
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
