package com.huawei.fastviewsdk.framework.core;

import com.huawei.fastviewsdk.framework.loader.Loader;
import com.huawei.fastviewsdk.framework.loader.impl.FileLoader;
import com.huawei.fastviewsdk.framework.loader.impl.HttpLoader;

/**
 * Picks the loader whose scheme matches a card's uri.
 */
final class ScriptLoaderFactory {
    /**
     * Order is priority: the first loader whose matches accepts the uri is used.
     */
    private static final Loader[] LOADERS = {new HttpLoader(), new FileLoader()};

    private ScriptLoaderFactory() {
    }

    static Loader findByUri(String uri) {
        for (Loader loader : LOADERS) {
            if (loader.matches(uri)) {
                return loader;
            }
        }
        // Returns null when no loader matches the uri, so callers must check for it.
        return null;
    }
}
