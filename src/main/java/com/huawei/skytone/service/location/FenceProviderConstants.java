package com.huawei.skytone.service.location;

import android.net.Uri;

/**
 * Groups the UriMatcher-style codes and content URIs for the fence data provider. Each code from 1
 * to 6 pairs with the URI path of the same table.
 */
public final class FenceProviderConstants {

    /**
     * The constant FENCE_META_CODE.
     */
    public static final int FENCE_META_CODE = 1;
    /**
     * The constant WIFI_INFO_CODE.
     */
    public static final int WIFI_INFO_CODE = 2;
    /**
     * The constant CELL_INFO_CODE.
     */
    public static final int CELL_INFO_CODE = 3;
    /**
     * The constant RESTRAIN_WIFI_INFO_CODE.
     */
    public static final int RESTRAIN_WIFI_INFO_CODE = 4;
    /**
     * The constant WIFI_FEATURE_INFO.
     */
    public static final int WIFI_FEATURE_INFO = 5;
    /**
     * The constant CELL_FEATURE_INFO.
     */
    public static final int CELL_FEATURE_INFO = 6;

    /**
     * The interface Uris.
     */
    public interface Uris{
        /**
         * The constant FENCEMETA_URI.
         */
        Uri FENCEMETA_URI = Uri.parse("content://" + AUTHORITY + "/" + "fencemeta");

        /**
         * The constant WIFIINFO_URI.
         */
        Uri WIFIINFO_URI = Uri.parse("content://" + AUTHORITY + "/" + "wifiinfo");

        /**
         * The constant CELLINFO_URI.
         */
        Uri CELLINFO_URI = Uri.parse("content://" + AUTHORITY + "/" + "cellinfo");

        /**
         * The constant RESTRAIN_WIFIINFO_URL.
         */
        Uri RESTRAIN_WIFIINFO_URL = Uri.parse("content://" + AUTHORITY + "/" + "wifiinforestrain");

        /**
         * The constant WIFI_FEATURE_URL.
         */
        Uri WIFI_FEATURE_URL = Uri.parse("content://" + AUTHORITY + "/" + "wififeature");

        /**
         * The constant CELL_FEATURE_URL.
         */
        Uri CELL_FEATURE_URL = Uri.parse("content://" + AUTHORITY + "/" + "cellfeature");
    }


    /**
     * The constant AUTHORITY.
     */
    public static final String AUTHORITY = "com.huawei.skytone.fencedataprovider";
}
