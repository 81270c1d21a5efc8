/*
 * Defines the behaviourV2 table: its content URI under the shared authority, the create and drop
 * statements that BehaviourDBHelper runs, and the column names that
 * BehaviourLog.convertToContentValueV2 fills.
 */
package com.huawei.android.vsim.behaviour.data;

import android.net.Uri;

/**
 * Column constants differ from the SQL names they hold (CONTENT is stored as log, VERSION as ver),
 * so queries must use the constants. rand and log are NOT NULL, while ver defaults to 1.
 */
public class ContentDataV2 {
    /**
     * behaviourV2表的uri
     */
    public static final Uri BEHAVIOUR_V2_URI =
            Uri.parse("content://" + ContentData.AUTHORITY + "/behaviourV2");

    /**
     * behaviourV2表的SQL配置
     */
    public interface SQLConfig {
        /**
         * behaviourV2表名
         */
        String TABLE_NAME = "behaviourV2";
        /**
         * behaviourV2创建表的写法
         */
        String CREATE_STATEMENT = "CREATE TABLE " + TABLE_NAME + " ("
                + Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Column.VERSION + " INTEGER DEFAULT 1, "
                + Column.RAND + " VARCHAR(20) NOT NULL, "
                + Column.CONTENT + " TEXT NOT NULL)";

        /**
         * behaviourV2删除表的写法
         */
        String DELETE_STATEMENT = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    /**
     * behaviourV2表的列名
     */
    public interface Column {
        /**
         * 主键
         */
        String ID = "_id";

        /**
         * 加密算法的版本
         */
        String VERSION = "ver";

        /**
         * 随机数
         */
        String RAND = "rand";

        /**
         * log内容
         */
        String CONTENT = "log";
    }
}
