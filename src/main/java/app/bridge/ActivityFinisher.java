/*
 * Wraps one Activity so that finishing it can be queued as a Runnable and run later.
 */
package app.bridge;

import android.app.Activity;

public class ActivityFinisher implements Runnable {
    private final Activity activity;

    public ActivityFinisher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
