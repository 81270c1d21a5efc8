package ucd.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader {

    protected static final String TAG = Downloader.class.getSimpleName();
    /**
     * Read and removed by DownloadBitmapTask after each decode, keyed by the exact URL string.
     */
    static HashMap<String, ArrayList<Callback>> pendingCallbacks;
    private static ExecutorService executor;

    static{
        pendingCallbacks = new HashMap<>();
        executor = Executors.newFixedThreadPool(3);
    }

    public interface Callback {
        void onLoaded(Bitmap bitmap, String imageUrl);
    }

    public interface XMLCallback {
        void onLoaded(String xml, String xmlUrl);
    }

    public interface StringCallback {
        void onLoaded(String stringText, String textUrl);
    }

    @SuppressLint("DefaultLocale")
    public static InputStream openStream(Context context, String url) {
        // Null or empty URLs return null. The scheme test ignores case.
        if (url != null && url.length() != 0) {
            if (url.toLowerCase(Locale.getDefault()).startsWith("http://") || url.toLowerCase(Locale.getDefault()).startsWith("https://")) {
                try {
                    URL urlL = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) urlL.openConnection();
                    // Both connect and read timeouts are set, so a stalled server cannot block a read forever.
                    conn.setConnectTimeout(6000);
                    conn.setReadTimeout(6000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    InputStream inputStream = conn.getInputStream();
                    return inputStream;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // A context is needed only for non-HTTP sources.
                if (context == null) {
                    return null;
                }
                if (url.toLowerCase(Locale.getDefault()).startsWith("sdcard://")) {
                    String sdCardFile = url.substring("sdcard://".length());
                    File file = new File(Environment.getExternalStorageDirectory(), sdCardFile);
                    try {
                        return new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    AssetManager assetManager = context.getResources().getAssets();
                    try {
                        InputStream is = assetManager.open(url);
                        return is;
                    } catch (FileNotFoundException e) {

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return null;
    }

    /**
     * Decodes in two passes: a bounds-only pass reads the image size, then the stream is reopened
     * because the first pass consumed it. The second pass decodes the pixels with a sample size.
     */
    static Bitmap loadBitmap(Context context, String url) {
        Bitmap bitmap = null;
        try {
            InputStream input = openStream(context, url);
            if (input != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(input, null, options);
                input.close();

                int designWidth=1920;
                int designHeight=1080;
                int bHeight = options.outHeight;
                int bWidth = options.outWidth;
                int designW=designWidth;
                int designH=designHeight;
                // Portrait images swap the box to 1080x1920, so the long side is limited to 1920
                // either way.
                if (bWidth<bHeight){
                    designW=designHeight;
                    designH=designWidth;
                }
                setSampleSize(options, designW, designH);
                input = openStream(context, url);
                if (input != null) {
                    bitmap = BitmapFactory.decodeStream(input, null, options);
                    input.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    protected static void setSampleSize(BitmapFactory.Options options, int maxW, int maxH) {
        int[] out = new int[2];
        computeSampledSize(options.outWidth, options.outHeight, maxW, maxH, out);
        // The sample size is the ratio of the original width to the fitted width, rounded up. A
        // 4000x3000 image in a 1920x1080 box fits at 1440 wide, and ceil(4000/1440) = 3.
        options.inSampleSize = (int) Math.ceil(options.outWidth * 1f / out[0]);
        // Turning bounds-only mode off makes the next decode with these options produce pixels.
        options.inJustDecodeBounds = false;
    }

    private static void computeSampledSize(int oldWidth, int oldHeight, int width, int height, int[] out) {
        // Any zero dimension gives a 1x1 fit.
        if (oldWidth == 0 || oldHeight == 0 || width == 0 || height == 0) {
            out[0] = out[1] = 1;
            return;
        }
        // A wider ratio is limited by width and a taller one by height. Images already inside the
        // box keep their size, so they are never enlarged.
        if (oldWidth * 1f / oldHeight >= width * 1f / height) {
            if (oldWidth <= width) {
                out[0] = oldWidth;
                out[1] = oldHeight;
            } else {
                out[0] = width;
                out[1] = (int) (oldHeight * (width * 1f / oldWidth));
            }
        } else {
            if (oldHeight <= height) {
                out[0] = oldWidth;
                out[1] = oldHeight;
            } else {
                out[0] = (int) (oldWidth * (height * 1f / oldHeight));
                out[1] = height;
            }
        }
    }
}
