/*
 * Declares the table, column and value names used against the data service, and the contract for a
 * database manager. start opens the connection, query runs a raw select, getOdmf hands out the
 * underlying DataServiceProxy, and reset disconnects.
 */
package com.huawei.hwpolicyservice.utils;

import android.database.Cursor;

import com.huawei.nb.client.DataServiceProxy;

public interface DataBaseManager {
    String DB_NAME_SERVICE_METADATA = "dsServiceMetaData";
    String DB_TABLE_NAME_OBSERVED_GEOFENCE = "ObservedGeoFence";

    String DB_COLUMN_NAME_OBSERVED_GEOFENCE_CATEGORY = "mCategory";
    String DB_COLUMN_NAME_OBSERVED_GEOFENCE_ID = "mFenceID";
    String DB_COLUMN_NAME_OBSERVED_GEOFENCE_NAME = "mName";
    String DB_COLUMN_NAME_OBSERVED_GEOFENCE_SHAPE = "mShape";
    String DB_COLUMN_NAME_OBSERVED_GEOFENCE_SUBCATEGORY = "mSubCategory";
    String DB_COLUMN_NAME_OBSERVED_GEOFENCE_VALUE = "mGeoValue";

    String DB_TABLE_NAME_GEOFENCE = "GeoFence";
    String DB_TABLE_NAME_POLICY_MANAGE = "PolicyManage";

    String DB_COLUMN_NAME_GEOFENCE_CATEGORY = "mCategory";
    String DB_COLUMN_NAME_GEOFENCE_ID = "mFenceID";
    String DB_COLUMN_NAME_GEOFENCE_NAME = "mName";
    String DB_COLUMN_NAME_GEOFENCE_STATUS = "mStatus";
    String DB_COLUMN_NAME_GEOFENCE_SUBCATEGORY = "mSubCategory";

    String DB_COLUMN_NAME_GEOFENCE_VALUE = "mGeoValue";
    String DB_COLUMN_NAME_POLICY_MANAGE_POLICY_FILE = "policyFile";
    String DB_COLUMN_NAME_POLICY_MANAGE_POLICY_NAME = "policyName";
    String DB_COLUMN_NAME_POLICY_MANAGE_SERVICE_NAME = "serviceName";
    String DB_VALUE_GEOFENCE_CATEGORY_ADMIN = "adminDivision";
    String DB_VALUE_GEOFENCE_CATEGORY_SIGHT = "touristAttraction";
    String DB_VALUE_GEOFENCE_STATUS_ENTER = "1";
    String DB_VALUE_GEOFENCE_SUBCATEGORY_CITY = "1";
    /**
     * Returns false when the connection cannot be made; the factory then discards the manager.
     */
    boolean start();

    void reset();

    /**
     * selection is the select expression and tableName the optional table to select from; the
     * implementation returns null for a null selection.
     */
    Cursor query(String selection, String tableName);

    DataServiceProxy getOdmf();
}
