// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.base.util.PeriodMemoryCache (vendor SDK, not served; the tree
// holds part of the SDK): a bounded in-memory map whose entries expire after their own period.
package cn.com.xy.sms.base.util;

import java.util.LinkedHashMap;

public class PeriodMemoryCache<T> {
    private final int maxSize;

    private final long defaultPeriod;

    private final LinkedHashMap<String, Object[]> entries = new LinkedHashMap<>();

    public PeriodMemoryCache(int maxSize, long defaultPeriod) {
        this.maxSize = maxSize;
        this.defaultPeriod = defaultPeriod;
    }

    public synchronized boolean has(String key) {
        Object[] entry = entries.get(key);
        if (entry == null) {
            return false;
        }
        if ((Long) entry[1] <= System.currentTimeMillis()) {
            entries.remove(key);
            return false;
        }
        return true;
    }

    public synchronized void put(String key, T value, long period) {
        entries.remove(key);
        if (entries.size() >= maxSize && !entries.isEmpty()) {
            entries.remove(entries.keySet().iterator().next());
        }
        long keep = period > 0 ? period : defaultPeriod;
        entries.put(key, new Object[] {value, System.currentTimeMillis() + keep});
    }

    public synchronized void remove(String key) {
        entries.remove(key);
    }
}
