/*
 * Keeps a per-day record in the recordlog table so that an alert log is written once per
 * combination of MCC, day, fail type, notify type and alert type. isLogRecordRepeat looks for a
 * row matching all five values for the current day. saveRecordData first deletes that alert type's
 * rows for other MCCs or days, then inserts the new row. Each database helper gets the database
 * from RecordLogDBHelper and closes it before returning, so no connection is held between calls.
 */
package com.huawei.android.vsim.alert.report;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.utils.DateUtils;

/**
 * 控制记录日志的频率
 *
 */
public final class RecordLogFreqCtrl {

    public static final int INTELLIGENT_ALERT_TYPE = 0;
    public static final int OVERSEA_MARKETING_ALERT_TYPE = 1;
    private static final String TAG = "RecordLogFreqCtrl";

    private RecordLogFreqCtrl() {

    }

    /**
     * 是否重复记录
     *
     * @param mcc mcc
     * @param notifyType 提醒类型
     * @param failType 失败类型
     * @param alertType alert类型
     * @return true 重复记录
     */
    public static boolean isLogRecordRepeat(String mcc, int notifyType, int failType, int alertType) {
        // mcc数据合法性判断
        if (!PlmnUtils.isLegalMcc(mcc)) {
            LogX.d(TAG, "saveRecordData mcc is legal");
            // An MCC that fails the legality check is reported as not repeated, so the caller is
            // not blocked by it.
            return false;
        }
        int count;
        // The arguments follow the order of the placeholders in the selection below: MCC, current
        // day string, fail type, notify type, alert type.
        String[] selectionArgs = new String[]{mcc, DateUtils.getCurDayFormat(), String.valueOf(failType),
                String.valueOf(notifyType), String.valueOf(alertType)};
        SQLiteDatabase repeatDB = RecordLogDBHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        // If no database is available, the cursor stays null and count stays 0, so the result is
        // false.
        if (repeatDB != null) {
            cursor = repeatDB.query("recordlog", null,
                    "mcc =? and timeday =? and failtype =? and notifytype =? and alerttype =?", selectionArgs, null,
                    null, null, null);
        }
        try {
            count = 0;
            if (cursor != null && cursor.moveToFirst()) {
                // Any matching row makes count positive; duplicate rows only raise the count and
                // do not change the result.
                count = cursor.getCount();
            }
        } finally {
            CloseUtils.close(cursor);
            CloseUtils.close(repeatDB);
        }
        LogX.i(TAG, "isLogRecordRepeat count: " + count);
        return count > 0;
    }

    /**
     *
     * @param mcc mcc
     * @param notifyType 提醒类型
     * @param failType 失败类型
     * @param alertType alert类型
     */
    public static void saveRecordData(String mcc, int notifyType, int failType, int alertType) {
        if (!PlmnUtils.isLegalMcc(mcc)) {
            LogX.d(TAG, "saveRecordData mcc is legal");
            return;
        }
        // The delete runs before the insert so that, for this alert type, only rows for the
        // current MCC and day remain. For example, saving MCC 460 today drops that type's rows for
        // other MCCs or earlier days, while rows of other alert types are untouched.
        LogX.d(TAG, "deleteInvalidData count:" + deleteInvalidDataFromRepeatDB(mcc, alertType));
        insertRecordDataFromRepeatDB(mcc, notifyType, failType, alertType);
        LogX.d(TAG, "saveRecordData insert mcc:" + mcc + " notifyType: " + notifyType + "  failType: " + failType);
    }

    private static int deleteInvalidDataFromRepeatDB(String mcc, int alertType) {
        String[] selectionArgs = new String[]{String.valueOf(alertType), mcc, DateUtils.getCurDayFormat()};
        SQLiteDatabase repeatDB = RecordLogDBHelper.getInstance().getWritableDatabase();
        int num = 0;
        if (repeatDB != null) {
            // Removes rows of this alert type whose MCC or day differs from the given ones, and
            // returns the row count that SQLite reports.
            num = repeatDB.delete("recordlog", "alerttype =? and (mcc !=? or timeday != ? )", selectionArgs);
        }
        CloseUtils.close(repeatDB);
        return num;
    }

    private static void insertRecordDataFromRepeatDB(String mcc, int notifyType, int failType, int alertType) {
        SQLiteDatabase repeatDB = RecordLogDBHelper.getInstance().getWritableDatabase();
        if (repeatDB != null) {
            ContentValues values = new ContentValues();
            values.put("mcc", mcc);
            values.put("failtype", failType);
            values.put("notifytype", notifyType);
            values.put("alerttype", alertType);
            values.put("timeday", DateUtils.getCurDayFormat());
            repeatDB.insert("recordlog", null, values);
        }
        CloseUtils.close(repeatDB);
    }
}
