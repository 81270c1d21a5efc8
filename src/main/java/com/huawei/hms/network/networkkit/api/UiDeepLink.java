package com.huawei.hms.network.networkkit.api;

import android.net.Uri;

import com.huawei.skytone.deeplink.DeepLink;
import com.huawei.skytone.deeplink.DeepLinkException;

/**
 * Deep link to the UI app, parsed from a link or built from schema and channel (see {@link DeepLink}).
 */
public class UiDeepLink extends DeepLink {
    public UiDeepLink(String deepLink) throws DeepLinkException {
        super(deepLink);
    }

    public UiDeepLink(String schema, String channel) {
        super(schema, channel);
    }

    /**
     * @return the schema of the link
     */
    public String getLinkSchema() {
        return getSchema();
    }

    /**
     * Sets the activity type (path segment that picks the page to open).
     */
    public UiDeepLink withActivityType(String activityType) {
        setActivityType(activityType);
        return this;
    }

    /**
     * Sets the link version.
     */
    public UiDeepLink withV(String v) {
        setV(v);
        return this;
    }

    /**
     * @return the link as a Uri
     */
    public Uri toUri() {
        return encodeToUri();
    }
}
