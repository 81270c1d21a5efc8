/*
 * Decodes one bitmap for a URL, then delivers it to every callback queued for that URL in
 * Downloader.pendingCallbacks.
 */
package ucd.ui.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

class DownloadBitmapTask implements Runnable {
    private String url;
    private Context context;

    @Override
    public void run() {
        Bitmap bitmap = Downloader.loadBitmap(context, url);
        if (bitmap != null) {
            // On success the URL's callback list is run in order, cleared and removed. On failure
            // the entry is dropped without notifying anyone.
            ArrayList<Downloader.Callback> tmp = Downloader.pendingCallbacks.get(url);
            for (int i = 0; i < tmp.size(); i++) {
                Downloader.Callback callback = tmp.get(i);
                if (callback != null) {
                    callback.onLoaded(bitmap, url);
                }
            }
            tmp.clear();
            Downloader.pendingCallbacks.remove(url);
        } else {
            Downloader.pendingCallbacks.remove(url);
        }
    }
}
