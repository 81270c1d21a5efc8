/*
 * Caches each tag's product list in a content-provider table, one row per product JSON, keyed by
 * tag, language and update time. The DBCache base runs the cycle: isValid checks for a fresh row,
 * getData fetches from the server, updateCache replaces the tag's rows, and getCacheData reads
 * them back after purging stale ones. A row counts as fresh only when its language matches
 * getLang() and it is younger than VALID_INTERVAL, so either a language change or a day's age
 * forces a refetch. The Integer-taking methods wrap the tag in a new BookTagProductsReq before
 * delegating.
 */
package com.huawei.android.vsim.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.message.GetTagProductsRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.core.DBCache;
import com.huawei.skytone.support.data.cache.database.ProductTableData;
import com.huawei.skytone.support.data.model.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

@Bean(age = 60)
public class BookTagProductsCache extends DBCache<BookProductsData, BookTagProductsReq> {
    private static final String TAG = "BookTagProductsCache";
    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000, which still fits in an int. Rows whose
     * update_time is at or before now minus this are treated as expired.
     */
    private static final int VALID_INTERVAL = 24 * 60 * 60 * 1000;

    /**
     * The constructor is private; callers obtain the shared bean through getInstance.
     */
    private BookTagProductsCache() {
    }

    public static BookTagProductsCache getInstance() {
        return BeanFactory.getBean(BookTagProductsCache.class);
    }

    public boolean isValid(Integer tagID) {
        return isValid(new BookTagProductsReq(tagID));
    }

    /**
     * Blocks on the future from getWithoutCache until the fetch finishes. Returns null when no
     * future is returned, when the wait is interrupted, or when the task throws.
     */
    public BookProductsData getWithoutCacheSync(Integer tagID) {
        Future<BookProductsData> cacheData = getWithoutCache(new BookTagProductsReq(tagID));
        if (cacheData != null) {
            try {
                return cacheData.get();
            } catch (InterruptedException e) {
                LogX.w(TAG, "InterruptedException: " + e.getMessage());
            } catch (ExecutionException e) {
                LogX.w(TAG, "ExecutionException: " + e.getMessage());
            }
        }
        return null;
    }

    public Future<BookProductsData> getWithoutCache(Integer tagID) {
        return super.getWithoutCache(new BookTagProductsReq(tagID));
    }

    public void update(Integer tagID) {
        super.update(new BookTagProductsReq(tagID));
    }

    /**
     * Reads the request's tag from the table. A null resolver, a null request or an illegal tag
     * each return a result built from null instead of throwing.
     */
    @Override
    public BookProductsData getCacheData(BookTagProductsReq req) {
        ContentResolver resolver = getContentResolver();
        Cursor cursor = null;

        if (resolver == null) {
            LogX.e(TAG, "getCacheData，" + " ContentResolver is null.");
            return new BookProductsData(null);
        }

        if (req == null) {
            LogX.e(TAG, "getCacheData，" + " BookProductsReq is null.");
            return new BookProductsData(null);
        }

        Integer tagID = req.getTagID();
        if (!Hive.INST.route(VSimUtilService.class).isLegalTagID(tagID)) {
            LogX.i(TAG, "getCacheData，" + " mcc is not legal");
            return new BookProductsData(null);
        }
        String tagIDStr = String.valueOf(tagID);
        String lang = getLang();
        long currentTime = System.currentTimeMillis();
        List<Product> productList = new ArrayList<>();
        LogX.e(TAG, "getCacheData，" + " lang:" + lang);
        // Deletes this tag's rows that are in another language or expired, so the query below and
        // later isValid calls see only usable rows. Example: with now = 100,000,000 ms the cutoff
        // is 13,600,000, so a row stamped 13,600,000 is deleted and one stamped 13,600,001 is
        // kept.
        String whereClause = String.format(Locale.ENGLISH, "%1$s =? AND ( %2$s !=? OR %3$s <=?)",
                "tag_id", "lang", "update_time");
        getContentResolver().delete(ProductTableData.TAGPRODUCTLIST_URI, whereClause,
                new String[] {tagIDStr, lang, String.valueOf(currentTime - VALID_INTERVAL)});
        try {
            cursor = getContentResolver().query(ProductTableData.TAGPRODUCTLIST_URI,
                    new String[] {"package"},
                    "tag_id = ? AND lang = ? AND update_time > ?",
                    new String[] {tagIDStr, lang, String.valueOf(currentTime - VALID_INTERVAL)}, null);
            if (null == cursor) {
                LogX.i(TAG, "getCacheData cursor is null");
                return new BookProductsData(null);
            }
            int packageColumn = cursor.getColumnIndex("package");
            LogX.i(TAG, "getCacheData begin, count:" + cursor.getCount());
            // On an empty cursor moveToFirst leaves isAfterLast true, so zero rows yield an empty
            // list.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String packageStr = cursor.getString(packageColumn);
                // The placeholder row that updateCache writes for an empty server list has no
                // package, so it contributes no product.
                if (!StringUtils.isEmpty(packageStr, true)) {
                    Product product = Product.decode(new JSONObject(packageStr));
                    productList.add(product);
                }
                cursor.moveToNext();
            }
            LogX.i(TAG, "getCacheData end, count:" + productList.size());
        } catch (JSONException e) {
            LogX.e(TAG, "getCacheData JSONException");
            return new BookProductsData(productList);
        } catch (Exception e) {
            LogX.e(TAG, "getCacheData Exception");
            return new BookProductsData(productList);
        } finally {
            // Also runs on the early return for a null cursor.
            CloseUtils.close(cursor);
        }
        return new BookProductsData(productList);
    }

    /**
     * True only when at least one row for this tag in the current language is younger than
     * VALID_INTERVAL. count(*) always produces one row, so moveToFirst lands on it. A null
     * request, an illegal tag, a null resolver or cursor, or any exception all give false.
     */
    @Override
    public boolean isValid(BookTagProductsReq req) {
        if (req == null) {
            LogX.i(TAG, "isValid, BookTagProductsCache is null");
            return false;
        }

        Integer tagID = req.getTagID();
        if (!Hive.INST.route(VSimUtilService.class).isLegalTagID(tagID)) {
            LogX.i(TAG, "isValid, tagID is illegal, tagID:" + tagID);
            return false;
        }

        if (getContentResolver() == null) {
            LogX.e(TAG, "isValid，ContentResolver is null.");
            return false;
        }
        String tagIDStr = String.valueOf(tagID);
        String lang = getLang();
        long currentTime = System.currentTimeMillis();
        LogX.i(TAG, "isValid, tagID:" + tagIDStr + " ,lang:" + lang + " ,currentTime:" + currentTime);
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ProductTableData.TAGPRODUCTLIST_URI,
                    new String[] {"count(*)"},
                    "tag_id = ? AND lang = ? AND update_time > ?",
                    new String[] {tagIDStr, lang, String.valueOf(currentTime - VALID_INTERVAL)}, null);
            if (null != cursor) {
                cursor.moveToFirst();
                int count = cursor.getInt(0);
                LogX.i(TAG, "isValid " + (count > 0));
                return count > 0;
            }
        } catch (Exception e) {
            LogX.e(TAG, "isValid exception");
            LogX.d(TAG, "exception msg:" + e.getMessage());
        } finally {
            CloseUtils.close(cursor);
        }
        LogX.i(TAG, "isValid, cursor is null, invalid");
        return false;
    }

    /**
     * Fetches the tag's products from the server. The checks run in order: null request, illegal
     * tag, master network, then keyAgreement(4). Each failure returns a result built from a code
     * alone: -1, or 90000 on the master network. Because updateCache stores only code 0, none of
     * these are written. A non-null response becomes a result holding its code, the decoded
     * products and the raw JSON strings that updateCache stores.
     */
    @Override
    protected BookProductsData getData(BookTagProductsReq req) {
        if (req == null) {
            LogX.i(TAG, "BookTagProductsCache from server fail, BookTagProductsReq is null.");
            return new BookProductsData(-1);
        }
        Integer tagID = req.getTagID();
        LogX.i(TAG, "BookTagProductsCache from server, tagID:" + tagID);
        if (!Hive.INST.route(VSimUtilService.class).isLegalTagID(tagID)) {
            LogX.i(TAG, "BookTagProductsCache from server, fail, tagID is illegal");
            return new BookProductsData(-1);
        }

        if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            LogX.i(TAG, "BookTagProductsCache from server stopped, master net");
            return new BookProductsData(90000);
        }
        if (VSimManager.getInstance().keyAgreement(4) != 0) {
            LogX.i(TAG, "BookTagProductsCache from server, fail, device dh is not valid");
            return new BookProductsData(-1);
        }
        GetTagProductsRsp tagProducts = ServerInterface.getInstance().getTagProducts(1, 2, tagID);
        if (tagProducts == null) {
            LogX.i(TAG, "BookTagProductsCache from server, fail, GetProductsRsp is null.");
            return new BookProductsData(-1);
        }
        LogX.i(TAG, "BookTagProductsCache from server, success. size:" + tagProducts.getProducts().length);
        return new BookProductsData(tagProducts.getCode(), tagProducts.getProducts(), tagProducts.getProductOrginStrs());
    }

    /**
     * Writes only when the result code is 0, the request and tag are legal, and the JSON list is
     * non-null. Any failed check leaves the existing rows untouched.
     */
    @Override
    protected void updateCache(BookTagProductsReq req, BookProductsData data) {
        if (getContentResolver() == null) {
            LogX.e(TAG, "updateCache fail，" + " ContentResolver is null.");
            return;
        }

        if (data == null) {
            LogX.e(TAG, "updateCache fail，" + " BookTagProductsData is null.");
            return;
        }

        int code = data.getCode();
        if (code != 0) {
            LogX.e(TAG, "updateCache fail, code:" + code);
            return;
        }

        if (req == null) {
            LogX.e(TAG, "updateCache fail, BookTagProductsReq is null.");
            return;
        }

        Integer tagID = req.getTagID();
        if (!Hive.INST.route(VSimUtilService.class).isLegalTagID(tagID)) {
            LogX.e(TAG, "updateCache fail, tagID is illegal, id:" + tagID);
            return;
        }

        List<String> products = data.getProductJson();
        if (products == null) {
            LogX.e(TAG, "updateCache fail, products is null");
            return;
        }

        String tagIDStr = String.valueOf(tagID);
        // Deletes this tag's rows in every language before inserting. After a language switch, the
        // table therefore holds only the new language's rows for the tag.
        getContentResolver().delete(ProductTableData.TAGPRODUCTLIST_URI,
                "tag_id = ?", new String[] {tagIDStr});

        // All rows of one batch share one timestamp and language, so they expire together.
        long updateTime = System.currentTimeMillis();
        String lang = getLang();
        int dataLen = products.size();
        LogX.i(TAG, "updateCache lang:" + lang + ", updateTime:" + updateTime + ", dataLen:" + dataLen);

        if (dataLen > 0) {
            ContentValues[] cvs = new ContentValues[dataLen];
            for (int i = 0; i < dataLen; i++) {
                cvs[i] = new ContentValues();
                cvs[i].put("tag_id", tagIDStr);
                String packageStr = products.get(i);
                if (packageStr != null) {
                    cvs[i].put("package", packageStr);
                }
                cvs[i].put("update_time", updateTime);
                cvs[i].put("lang", lang);
            }
            getContentResolver().bulkInsert(ProductTableData.TAGPRODUCTLIST_URI, cvs);
        } else {
            // An empty list still writes one row without a package. isValid then returns true for
            // the tag until that row expires or the language changes, while getCacheData yields an
            // empty list.
            ContentValues[] cvs = new ContentValues[1];
            ContentValues cv = new ContentValues();
            cv.put("tag_id", tagIDStr);
            cv.put("update_time", updateTime);
            cv.put("lang", lang);
            cvs[0] = cv;
            getContentResolver().bulkInsert(ProductTableData.TAGPRODUCTLIST_URI, cvs);
        }
    }

    /**
     * Deletes every row in the table, for all tags and languages.
     */
    @Override
    public void clear() {
        if (getContentResolver() == null) {
            LogX.e(TAG, "clear，" + " ContentResolver is null.");
            return;
        }

        getContentResolver().delete(ProductTableData.TAGPRODUCTLIST_URI, null, null);
    }
}
