/*
 * Wraps MediaPlayer and keeps its own Status copy of the player state, so that start() can choose
 * between preparing, starting directly, or reopening the source. openSource picks a setDataSource
 * call from the prefix of a source string and resets the player first. start() sets wantsPlay and
 * stop() and pause() clear it, and the prepared-listener wrapper acts only while it is true. It
 * then hands the player to the caller's listener, or starts it when that listener is null. Most
 * methods catch exceptions and print them instead of throwing.
 */
package ucd.ui.framework.coreEx.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;

import java.util.Locale;
import java.util.Map;

public class MPlayer extends MediaPlayer {

    /**
     * Checked in onPrepared, so a pause() or stop() during asynchronous preparation keeps the
     * player from starting when it finishes.
     */
    private boolean wantsPlay;
    /**
     * Elapsed-realtime milliseconds at openSource; onPrepared logs how long preparation took from
     * this point.
     */
    private long requestTime;
    private Context context;
    /**
     * Null until reset() or openSource() first runs; with null status, start() matches no branch
     * and only sets wantsPlay.
     */
    private Status status;
    /**
     * Last string given to openSource, null included; start() reopens from it in Error and Idle.
     */
    private String dataSource;

    public MPlayer(Context context) {
        this.context = context;
    }

    public void log(String text) {
        System.out.println("MPlayer," + text);
    }

    @SuppressLint("DefaultLocale")
    public void openSource(String dataSource) {
        // Stored before the null check, so passing null also stops start() from reopening the old
        // source later.
        this.dataSource = dataSource;
        if (dataSource == null) {
            return;
        }
        this.requestTime = SystemClock.elapsedRealtime();
        try {
            // 重置
            this.reset();
            // reset() returns the player to Idle first, which setDataSource requires. Network URLs
            // are passed through unchanged.
            if (dataSource != null && (dataSource.startsWith("http://") || dataSource.startsWith("https://") || dataSource.startsWith("rtsp://"))) {
                this.setDataSource(dataSource);
                this.status = Status.Initialized;
            } else if (dataSource.toLowerCase(Locale.getDefault()).startsWith("sdcard://")) {  // 以'sdcard://'开头
                this.setDataSource(Environment.getExternalStorageDirectory() + "/" + dataSource.substring("sdcard://".length()));
                this.status = Status.Initialized;
            } else if (dataSource.toLowerCase(Locale.getDefault()).startsWith("usb://")) { //以'usb'开头
                String realUrl = dataSource.substring("usb://".length());
                this.setDataSource(realUrl);
                this.status = Status.Initialized;
            } else {
                // Any other string is treated as a path inside the app's assets.
                AssetFileDescriptor fd = this.context.getAssets().openFd(dataSource);
                this.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
                this.status = Status.Initialized;
            }

            //设置重复
            this.setLooping(true);
            //设置屏幕尺寸缩放类型
            this.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            //设置错误侦听器
            this.setOnErrorListener(new OnErrorListener() {
                // Marking Error makes the next start() reset and reopen the source.
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    status = Status.Error;
                    return false;
                }
            });
        } catch (Exception e) {
            // If opening fails, the status stays Idle from the earlier reset().
            e.printStackTrace();
        }
    }

    /**
     * The wrapper is installed even for a null listener, in which case the player starts itself
     * once prepared.
     */
    public void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (wantsPlay) {
                    status = Status.Prepared;
                    // Duration in milliseconds is rounded to tenths of a second: 12345 ms gives
                    // 123.45, rounded to 123, logged as 12.3s.
                    MPlayer.this.log("onPrepared: " + (float) (Math.round((float) mp.getDuration() / 1000.0f * 10f)) / 10f + "s, from: " + dataSource + ", requestTime: " + (SystemClock.elapsedRealtime() - requestTime));
                    if (listener != null) {
                        listener.onPrepared(MPlayer.this);
                    } else {
                        MPlayer.this.start();
                    }
                }
            }
        });
    }

    /**
     * Recording Completed lets a later start() resume with super.start() instead of preparing
     * again.
     */
    public void setOnCompletionListener(final OnCompletionListener listener) {
        super.setOnCompletionListener(
                new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        status = Status.Completed;
                        if (listener != null) {
                            listener.onCompletion(MPlayer.this);
                        }
                    }
                }
        );
    }

    /**
     * super.isPlaying() throws IllegalStateException in invalid player states; that case reports
     * false.
     */
    public boolean isPlaying() {
        boolean playing = false;
        try {
            playing = super.isPlaying();
        } catch (IllegalStateException ise) {

        }
        return playing;
    }

    public static enum Status {
        Idle,
        Initialized,
        Preparing,
        Prepared,
        Stopped,
        Started,
        Paused,
        Completed,
        Released,
        Error
    }

    /**
     * Initialized is recorded even when super.setDataSource threw.
     */
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        try {
            super.setDataSource(context, uri, headers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.status = Status.Initialized;
    }

    @Deprecated
    public void prepare() {
        try {
            // Synchronous preparation; Prepared is recorded even when it throws.
            super.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.status = Status.Prepared;
    }

    public void start() {
        this.wantsPlay = true;
        try {
            // These states need preparation first. It runs asynchronously, and since wantsPlay is
            // already true, the onPrepared wrapper continues playback.
            if (this.status == Status.Initialized || this.status == Status.Stopped) {
                super.prepareAsync();
                this.status = Status.Preparing;
            } else if (this.status == Status.Paused || this.status == Status.Completed || this.status == Status.Prepared) {
                super.start();
                this.status = Status.Started;
            } else if (this.status == Status.Error) {
                // After an error the source is reopened, leaving Initialized, so a second start()
                // is needed to prepare and play.
                this.reset();
                this.status = Status.Idle;
                if (this.dataSource != null) {
                    this.openSource(this.dataSource);
                }
            } else if (this.status == Status.Idle) {
                // From Idle the source is reopened and preparation begins at once; the status left
                // by openSource stays Initialized.
                if (this.dataSource != null) {
                    this.openSource(dataSource);
                    super.prepareAsync();
                }
            } else if (this.status == Status.Released) {
                // A released player cannot be reused, so the request is only logged.
                this.log("you can not start it when in release status.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        this.wantsPlay = false;
        try {
            super.stop();
            // Stopped lets a later start() prepare again.
            this.status = Status.Stopped;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        this.wantsPlay = false;
        try {
            super.pause();
            this.status = Status.Paused;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The override keeps status in step with every reset, including the one inside openSource.
     */
    public void reset() {
        super.reset();
        this.status = Status.Idle;
    }

    public void release() {
        super.release();
        this.status = Status.Released;
    }

}
