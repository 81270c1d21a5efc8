package com.huawei.hms.network.networkkit.api;

import android.net.Uri;

import com.huawei.skytone.deeplink.DeepLink;
import com.huawei.skytone.deeplink.DeepLinkException;

/**
 * Deep link to the UI app, parsed from a link or built from schema and channel (see {@link DeepLink}).
 */
public class Ov extends DeepLink {
    /**
     * Throws DeepLinkException when the link cannot be parsed; the schema and channel constructor
     * declares no such exception.
     */
    public Ov(String deepLink) throws DeepLinkException {
        super(deepLink);
    }

    public Ov(String schema, String channel) {
        super(schema, channel);
    }

    /**
     * @return the schema of the link
     */
    public String w() {
        return getSchema();
    }

    /**
     * Sets the activity type (path segment that picks the page to open).
     */
    public Ov G(String activityType) {
        // The setters return this, so a link can be built in one chain that ends in c.
        setActivityType(activityType);
        return this;
    }

    /**
     * Sets the link version.
     */
    public Ov g0(String v) {
        setV(v);
        return this;
    }

    /**
     * @return the link as a Uri
     */
    public Uri c() {
        return encodeToUri();
    }
}
