/*
 * Shared stateless Runnable that deletes the accounts file through CacheUtil each time it runs.
 */
package app.bridge;

import com.huawei.skytone.hms.hwid.data.cache.CacheUtil;

public class CacheClearer implements Runnable {
    public static final CacheClearer INSTANCE = new CacheClearer();

    @Override
    public void run() {
        CacheUtil.deleteAccountsFile();
    }
}
