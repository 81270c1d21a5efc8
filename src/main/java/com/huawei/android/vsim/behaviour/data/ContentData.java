/*
 * Holds the database file name, the schema version and the provider authority, along with the
 * legacy behaviour table's URI and column names used by the helper, the provider and the log
 * model.
 */
package com.huawei.android.vsim.behaviour.data;

import android.net.Uri;

public class ContentData {
    //---------------------------------
    //  Base Content
    //---------------------------------
    public static final String DATABASE_NAME = "behaviour.db";
    /**
     * For database upgrade
     */
    public static final int DATABASE_VERSION = 2;
    /**
     * BehaviourProvider registers both table paths under this authority, so URIs built here and in
     * ContentDataV2 route to it.
     */
    public static final String AUTHORITY = "com.huawei.skytone.behaviourprovider";
    public static final Uri BEHAVIOUR_URI = Uri.parse("content://" + AUTHORITY + "/behaviour");

    /**
     * These names match the CREATE TABLE statement in BehaviourDBHelper.onCreate; a change here
     * needs the same change there.
     */
    public interface BehaviourTableData {
        String BEHAVIOUR_TABLE = "behaviour";
        String COLUMNS_ID = "_id";
        String COLUMNS_CONTENT = "content";
        String COLUMNS_CORE_SERVICE_VER = "core_service_ver";
        String COLUMNS_UI_VER = "ui_ver";
        String COLUMNS_IS_VSIM_SUPPORTED = "is_vsim_supported";
        String COLUMNS_LOGTYPE = "logtype";
        String COLUMNS_MODULE = "module";
        String COLUMNS_TIME = "time";
    }
}
