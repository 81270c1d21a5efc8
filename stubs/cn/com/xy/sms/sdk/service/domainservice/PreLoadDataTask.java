// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.domainservice.PreLoadDataTask (vendor SDK, not
// served; the tree holds part of the SDK): loads the white-listed domains of the last requested public account into
// the item cache (as "whiteList", comma separated), following newer requests until none is pending.
package cn.com.xy.sms.sdk.service.domainservice;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.List;

final class PreLoadDataTask implements Runnable {
    private final DomainService service;

    private final String publicId;

    PreLoadDataTask(DomainService service, String publicId) {
        this.service = service;
        this.publicId = publicId;
    }

    @Override
    public void run() {
        String current = publicId;
        while (true) {
            try {
                List<String> domains = service.getDomainList(current);
                if (current != null && domains != null) {
                    JSONObject item = new JSONObject();
                    item.put("whiteList", TextUtils.join(DomainService.WHITE_DOMAIN_LIST_SEPARATOR, domains));
                    service.mItemCache.put(current, item);
                }
            } catch (Throwable e) {
                // a failed preload leaves the cache as it was
            }
            synchronized (DomainService.lock) {
                String latest = service.mLastPubId;
                if (latest == null || latest.equals(current)) {
                    DomainService.sIsPreLoadRunning = false;
                    return;
                }
                current = latest;
            }
        }
    }
}
