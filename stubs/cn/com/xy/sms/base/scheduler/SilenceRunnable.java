// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.base.scheduler.SilenceRunnable (vendor SDK, not served; the
// tree holds part of the SDK): a Runnable whose work (execute) never throws out of run; it counts its runs and keeps
// the key of its last run data.
package cn.com.xy.sms.base.scheduler;

public abstract class SilenceRunnable implements Runnable {
    private int count;

    private String runDataKey;

    public abstract void execute();

    @Override
    public final void run() {
        count++;
        try {
            execute();
        } catch (Throwable e) {
            // the SDK's background work fails silently
        }
    }

    public void resetCount() {
        count = 0;
    }

    public void saveRunDataKeyValid(String key) {
        runDataKey = key;
    }
}
