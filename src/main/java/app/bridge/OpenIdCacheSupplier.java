package app.bridge;

import com.huawei.skytone.hms.hwid.data.openid.OpenIdCache;

import java.util.function.Supplier;

/**
 * Supplier bound to one OpenIdCache; each get runs the static OpenIdCache.loadCacheData with that
 * instance and returns its result.
 */
public class OpenIdCacheSupplier implements Supplier {
    private final OpenIdCache cache;

    public OpenIdCacheSupplier(OpenIdCache openIdCache) {
        this.cache = openIdCache;
    }

    @Override
    public Object get() {
        return OpenIdCache.loadCacheData(this.cache);
    }
}
