/*
 * Caches promotion texts in a content-provider table, one row per text with its type, text id,
 * JSON body and write time. Reads select rows by type and a set of text ids and parse each JSON
 * body back into objects grouped under the requested type. Writes replace all rows of each type
 * they carry, and updateData also stores the refresh time in ConfigCenter. Validity depends on
 * both that stored time and the oldest row time, so the data counts as expired once either is more
 * than two days old.
 */
package com.huawei.skytone.support.data.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.config.ConfigCenter;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.cache.core.DBCache;
import com.huawei.skytone.support.data.cache.database.ProductTableData;
import com.huawei.skytone.support.data.model.PromotionText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 营销商品文案数据缓存
 */
@Bean(age = 60)
public class PromotionTextCache extends DBCache<PromotionTextData, PromotionTextReq> {

    private static final String TAG = "PromotionTextCache";

    // 缓存时长为2天
    private static final int VALID_INTERVAL = 2 * 24 * 60 * 60 * 1000;

    // 更新的时间
    private static final String KEY_CACHE_DATE = "promotion_text_cache_date";

    /**
     * Gets the shared instance from BeanFactory instead of constructing one.
     */
    public static PromotionTextCache getInstance() {
        return BeanFactory.getBean(PromotionTextCache.class);
    }

    @Override
    public PromotionTextData getCacheData(PromotionTextReq param) {
        // Every failure path returns an empty PromotionTextData rather than null, so callers can
        // chain getFirstTextByTextType without a null check.
        if (getContentResolver() == null) {
            Logger.e(TAG, "getCacheData， ContentResolver is null.");
            return new PromotionTextData();
        }

        if (param == null || ArrayUtils.isEmpty(param.getTextIds())) {
            Logger.e(TAG, "getCacheData， PromotionTextReq is null or invalid.");
            return new PromotionTextData();
        }

        Logger.d(TAG, "get data by req:" + param);
        // Builds a clause of the form type = textType and text_id in the joined ids; only the text
        // column is fetched, since the whole object is stored as JSON there.
        String selection = String.format(Locale.ENGLISH, "%s = %s and %s in (%s)",
            "type", param.getTextType(), "text_id",
            StringUtils.joinForSql(param.getTextIds()));
        Cursor cursor = getContentResolver()
            .query(ProductTableData.PROMOTION_TEXT_URI, new String[] {"text"}, selection, null, null);
        if (cursor == null) {
            Logger.i(TAG, "getCacheData cursor is null");
            return new PromotionTextData();
        }

        try {
            int columnIndex = cursor.getColumnIndex("text");
            List<PromotionText> data = new ArrayList<>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                PromotionText item = GsonWrapper.parseObject(cursor.getString(columnIndex), PromotionText.class);
                // Rows whose JSON does not parse into an object are skipped, so the result may
                // hold fewer texts than ids requested.
                if (item != null) {
                    data.add(item);
                }
            }
            // All parsed texts are grouped under the requested type, the only key in the result.
            return PromotionTextData.create(param.getTextType(), data);
        } finally {
            CloseUtils.close(cursor);
        }
    }

    @Override
    public boolean isValid(PromotionTextReq param) {
        // The older of the two times counts; if updateData has never run, the stored date defaults
        // to 0, so the cache stays invalid whatever the table holds.
        long earliestTime =
            Math.min(ConfigCenter.getInstance().getLong(KEY_CACHE_DATE, 0L), getEarliestUpdateTime());
        return System.currentTimeMillis() - earliestTime <= VALID_INTERVAL;
    }

    /**
     * 获取更新时间
     *
     * @return
     */
    public long getUpdateTime() {
        return ConfigCenter.getInstance().getLong(KEY_CACHE_DATE, 0);
    }

    /**
     * Reads the local table again, so a load through this path fills nothing from elsewhere.
     */
    @Override
    protected PromotionTextData getData(PromotionTextReq param) {
        return getCacheData(param);
    }

    @Override
    protected void updateCache(PromotionTextReq param, PromotionTextData data) {
        if (getContentResolver() == null) {
            Logger.e(TAG, "updateCache fail， ContentResolver is null.");
            return;
        }

        if (data == null || data.getTextMap() == null) {
            Logger.e(TAG, "updateCache fail， PromotionTextData is null.");
            return;
        }

        // All rows in one update share a single timestamp, which getEarliestUpdateTime later reads
        // back.
        long updateTime = System.currentTimeMillis();
        Set<String> typeSet = new HashSet<>();
        List<ContentValues> contentValues = new ArrayList<>();
        for (Map.Entry<String, List<PromotionText>> entry : data.getTextMap().entrySet()) {
            typeSet.add(entry.getKey());
            for (PromotionText promotionText : entry.getValue()) {
                ContentValues value = new ContentValues();
                value.put("type", entry.getKey());
                value.put("text_id", promotionText.getTextId());
                value.put("text", GsonWrapper.toJSONString(promotionText));
                value.put("update_time", updateTime);
                contentValues.add(value);
            }
        }

        // 先将本次更新的类型数据清空
        String where = "type" + " in (" + StringUtils.joinForSql(typeSet) + " )";
        getContentResolver().delete(ProductTableData.PROMOTION_TEXT_URI, where, null);

        ContentValues[] values = new ContentValues[contentValues.size()];
        getContentResolver().bulkInsert(ProductTableData.PROMOTION_TEXT_URI, contentValues.toArray(values));
    }

    /**
     * 更新缓存
     *
     * @param type type
     * @param list list
     */
    public void updateData(String type, List<PromotionText> list) {
        // The request is not used by updateCache, so null is passed; the date is stamped only
        // after the write, and isValid depends on it.
        updateCache(null, PromotionTextData.create(type, list));
        ConfigCenter.getInstance().putLong(KEY_CACHE_DATE, System.currentTimeMillis());
    }

    /**
     * 获取营销文案
     *
     * @param textType textType
     * @param textId textId
     * @return
     */
    public String getPromotionText(String textType, String textId) {
        // Goes through the shared instance and takes the first row of the type; with a single id
        // that is the matching text, or null if none is stored.
        PromotionText promotionText =
            PromotionTextCache.getInstance().getCacheData(PromotionTextReq.create(textType, textId))
                .getFirstTextByTextType(textType);
        if (promotionText == null) {
            return null;
        }
        return promotionText.getCurrentLangText();
    }

    /**
     * 清除不包含指定类型的数据
     */
    public void clearDataBesidesTypes(Set<String> types) {
        if (getContentResolver() == null) {
            Logger.e(TAG, "updateCache fail， ContentResolver is null.");
            return;
        }
        if (types == null) {
            // A null set is treated as empty before it is joined into the clause.
            types = new HashSet<>();
        }
        String selection = String.format(Locale.ENGLISH, "%s not in (%s)",
            "type", StringUtils.joinForSql(types));
        // Removes every row whose type is outside the given set; the number of deleted rows is
        // only logged.
        int count = getContentResolver().delete(ProductTableData.PROMOTION_TEXT_URI, selection, null);
        Logger.i(TAG, "clearDataByTypes effects count:" + count);
    }

    @Override
    public void clear() {
        if (getContentResolver() == null) {
            Logger.e(TAG, "clear， ContentResolver is null.");
            return;
        }
        // Deletes every row but leaves the stored refresh date as it is.
        getContentResolver().delete(ProductTableData.PROMOTION_TEXT_URI, null, null);
    }

    private long getEarliestUpdateTime() {
        if (getContentResolver() == null) {
            // Returning the current time lets the ConfigCenter date alone decide validity.
            return System.currentTimeMillis();
        }
        // Sorting update_time ascending puts the oldest row first, so reading only that row gives
        // the earliest time.
        Cursor cursor = getContentResolver()
            .query(ProductTableData.PROMOTION_TEXT_URI, new String[] {"update_time"}, null, null,
                "update_time" + " asc ");
        if (cursor == null) {
            Logger.i(TAG, "getEarliestUpdateTime cursor is null");
            return System.currentTimeMillis();
        }
        try {
            int columnIndex = cursor.getColumnIndex("update_time");
            // On an empty table moveToFirst fails, and the current time is returned.
            if (!cursor.moveToFirst()) {
                return System.currentTimeMillis();
            }
            long earliestTime = cursor.getLong(columnIndex);
            return earliestTime;
        } finally {
            CloseUtils.close(cursor);
        }
    }
}
