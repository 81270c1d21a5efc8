/*
 * Runnable that passes the service captured at construction to GrsService.runInitRunnable each
 * time run() executes.
 */
package app.bridge;

import com.huawei.skytone.grs.GrsService;

public class GrsServiceRunnable implements Runnable {
    private final GrsService service;

    public GrsServiceRunnable(GrsService grsService) {
        this.service = grsService;
    }

    @Override
    public void run() {
        GrsService.runInitRunnable(service);
    }
}
