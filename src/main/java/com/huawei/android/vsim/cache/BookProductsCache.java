/*
 * Caches the product list the server returns for an mcc in a content-provider table, one row per
 * product JSON string, each tagged with the mcc, the current language and the write time. The
 * overridden hooks split the work: getData fetches from the server, updateCache replaces the
 * stored rows for the mcc, getCacheData reads and decodes them, and isValid counts usable rows.
 * The public String overloads wrap the mcc in a BookProductsReq and delegate to the inherited
 * request-based methods. Rows in another language, or older than one day, count as absent.
 */
package com.huawei.android.vsim.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.interfaces.message.GetProductsRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.vsim.VSimCoreService;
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

/**
 * 预定套餐列表缓存类
 *
 */
@Bean(age = 60)
public final class BookProductsCache extends DBCache<BookProductsData, BookProductsReq> {
    /**
     * Lifetime in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000, one day. Rows whose update_time
     * is not newer than now minus this value are treated as expired by every query below.
     */
    private static final int VALID_INTERVAL = 1000 * 60 * 60 * 24;  // 缓存有效期
    private static final String TAG = "BookProductsCache";
    private static final BookProductsCache INSTANCE = new BookProductsCache();

    private BookProductsCache() {
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static BookProductsCache getInstance() {
        // Returns the instance held by BeanFactory, not the static field, so callers share the
        // object the bean framework manages.
        return BeanFactory.getBean(BookProductsCache.class);
    }

    /**
     * 判断mcc对应的权益列表缓存是否有效
     *
     * @param mccStr 待判断的mcc
     * @return true 缓存有效
     */
    public boolean isValid(String mccStr) {
        return isValid(new BookProductsReq(mccStr));
    }

    /**
     * 获取产品列表
     *
     * @param mccStr mcc
     * @return 产品列表数据结构
     */
    public BookProductsData getWithoutCacheSync(String mccStr) {
        // Blocks the calling thread until the inherited fetch completes. A null future, an
        // interruption or a failure inside the task all return null, so callers must handle null
        // as well as non-zero codes.
        Future<BookProductsData> future1 = getWithoutCache(new BookProductsReq(mccStr));
        if (future1 == null) {
            return null;
        }

        try {
            return future1.get();
        } catch (InterruptedException e) {
            LogX.w(TAG, "InterruptedException: " + e.getMessage());
        } catch (ExecutionException e) {
            LogX.w(TAG, "ExecutionException: " + e.getMessage());
        }

        return null;
    }

    public Future<BookProductsData> getWithoutCache(String mccStr) {
        return super.getWithoutCache(new BookProductsReq(mccStr));
    }

    public void update(String mccStr) {
        super.update(new BookProductsReq(mccStr));
    }

    /**
     * Checks run in order: null request, illegal mcc, master network, key agreement. Each failing
     * check returns without calling the server, with code -1, or 90000 for the master-network
     * case. So code 0 can only come from a server response.
     */
    @Override
    protected BookProductsData getData(BookProductsReq req) {
        if (req == null) {
            LogX.i(TAG, "getProducts from server fail, BookProductsReq is null.");
            return new BookProductsData(-1);
        }

        String mcc = req.getMcc();
        LogX.i(TAG, "getProducts from server, mcc:" + mcc);

        // 检查入参mcc合法性
        if (!PlmnUtils.isLegalMcc(mcc)) {
            LogX.i(TAG, "getProducts from server, fail, mcc is illegal");
            return new BookProductsData(-1);
        }

        if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            LogX.i(TAG, "getProducts from server stopped, master net");
            return new BookProductsData(90000);
        }

        if (VSimManager.getInstance().keyAgreement(4) != 0) {
            LogX.i(TAG, "getProducts from server, fail, device dh is not valid");
            return new BookProductsData(-1);
        }

        // 联网获取套餐列表
        GetProductsRsp rsp = ServerInterface.getInstance()
                .getProducts(1, 2, mcc, VSimStatus.getModel());
        if (rsp == null) {
            LogX.i(TAG, "getProducts from server, fail, GetProductsRsp is null.");
            return new BookProductsData(-1);
        }

        // Both the parsed products and their raw strings are passed on. updateCache stores only
        // the raw strings, and getCacheData decodes them again on read.
        LogX.i(TAG, "getProducts from server, success. size:" + rsp.getProducts().length);
        return new BookProductsData(rsp.getCode(), rsp.getProducts(), rsp.getProductOrginStrs());
    }

    /**
     * Writes only when the code is 0, the mcc is legal and the JSON list is non-null. Any other
     * input returns without touching the table, so a failed fetch leaves the earlier rows in
     * place.
     */
    @Override
    protected void updateCache(BookProductsReq req, BookProductsData data) {
        if (getContentResolver() == null) {
            LogX.e(TAG, "updateCache fail， ContentResolver is null.");
            return;
        }

        if (data == null) {
            LogX.e(TAG, "updateCache fail， BookProductsData is null.");
            return;
        }

        int code = data.getCode();
        if (code != 0) {
            LogX.e(TAG, "updateCache fail, code:" + code);
            return;
        }

        if (req == null) {
            LogX.e(TAG, "updateCache fail, BookProductsReq is null.");
            return;
        }

        String mcc = req.getMcc();
        if (!PlmnUtils.isLegalMcc(mcc)) {
            LogX.e(TAG, "updateCache fail, mcc is illegal, mcc:" + mcc);
            return;
        }

        List<String> productJson = data.getProductJson();
        if (productJson == null) {
            LogX.e(TAG, "updateCache fail, products is null");
            return;
        }

        // 删除当前mcc原有缓存数据
        getContentResolver().delete(ProductTableData.PACKAGELIST_URI, "mcc = ?", new String[] {mcc});

        // One timestamp and one language are used for the whole batch, so all rows of this mcc
        // expire together. The delete above ignores language, so a new write replaces rows stored
        // under any language.
        long time = System.currentTimeMillis();
        String lang = getLang();

        int dataLen = productJson.size();
        LogX.i(TAG, "updateCache lang:" + lang + ", updateTime:" + time + ", dataLen:" + dataLen);

        // 更新数据到数据库
        if (dataLen > 0) {
            // One row is written per product string. A null string gives a row with no package
            // column, which getCacheData skips but isValid still counts.
            ContentValues[] valueArray = new ContentValues[dataLen];
            for (int i = 0; i < dataLen; i++) {
                valueArray[i] = new ContentValues();
                valueArray[i].put("mcc", mcc);
                String value = productJson.get(i);
                if (value != null) {
                    valueArray[i].put("package", value);
                }
                valueArray[i].put("update_time", time);
                valueArray[i].put("lang", lang);
            }
            getContentResolver().bulkInsert(ProductTableData.PACKAGELIST_URI, valueArray);
        } else {
            // 存入标记，产品列表为空
            ContentValues[] valueArray = new ContentValues[] {new ContentValues()};
            // An empty list still writes a single row without a package value. isValid then
            // reports the mcc as cached, while getCacheData returns an empty list.
            valueArray[0].put("mcc", mcc);
            valueArray[0].put("update_time", time);
            valueArray[0].put("lang", lang);

            getContentResolver().bulkInsert(ProductTableData.PACKAGELIST_URI, valueArray);
        }

        // 发消息通知
        Hive.INST.route(VSimCoreService.class).notifyMessage(80023);
    }

    /**
     * Invalid input or a null resolver yields an empty list with code 0, the same as a cached
     * empty list. Callers cannot tell the two apart by code.
     */
    @Override
    public BookProductsData getCacheData(BookProductsReq req) {
        // 检查参数
        if (getContentResolver() == null) {
            LogX.e(TAG, "getCacheData， ContentResolver is null.");
            return new BookProductsData(null);
        }
        if (req == null) {
            LogX.e(TAG, "getCacheData， BookProductsReq is null.");
            return new BookProductsData(null);
        }

        String mcc = req.getMcc();
        if (!PlmnUtils.isLegalMcc(mcc)) {
            LogX.e(TAG, "getCacheData， mcc is not legal");
            return new BookProductsData(null);
        }

        // 如果缓存过期，直接删除老的缓存数据，即不允许读取老的缓存。
        String lang = getLang();
        long curTime = System.currentTimeMillis();
        LogX.e(TAG, "getCacheData， lang:" + lang);

        // 首先删除过期数据
        String whereClause = String.format(
                Locale.ENGLISH, "%1$s =? AND ( %2$s !=? OR %3$s <=?)",
                "mcc", "lang", "update_time");
        // Removes this mcc's rows that are in another language or stamped at or before the cutoff.
        // For example, with curTime 100,000,000 the cutoff is 13,600,000: a row stamped 13,600,000
        // is deleted and one stamped 13,600,001 survives.
        getContentResolver().delete(
                ProductTableData.PACKAGELIST_URI,
                whereClause,
                new String[] {mcc, lang, String.valueOf(curTime - VALID_INTERVAL)});

        List<Product> products = new ArrayList<>();
        // 直接读取DB数据，解析出错时返回已读取的部分
        Cursor cursor = null;
        try {
            // Uses the same cutoff as the delete, so only rows in the current language written
            // within the last day are read.
            cursor = getContentResolver().query(
                    ProductTableData.PACKAGELIST_URI,
                    new String[] {"package"},    // projection
                    "mcc = ? AND lang = ? AND update_time > ?", // selection
                    new String[] {mcc, lang, String.valueOf(curTime - VALID_INTERVAL)}, // selArgs
                    null);      // order by
            if (cursor == null) {
                LogX.i(TAG, "getCacheData cursor is null");
                return new BookProductsData(null);
            }
            int index = cursor.getColumnIndex("package");
            LogX.i(TAG, "getCacheData begin, count:" + cursor.getCount());
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String value = cursor.getString(index);
                // Rows without a package value, such as the empty-list marker, are skipped. A
                // JSONException ends the loop, and the products decoded before it are still
                // returned with code 0.
                if (!StringUtils.isEmpty(value, true)) {
                    Product product = Product.decode(new JSONObject(value));
                    products.add(product);
                }
            }
            LogX.i(TAG, "getCacheData end, count:" + products.size());
        } catch (JSONException e) {
            LogX.e(TAG, "getCacheData JSONException:");
            LogX.d(TAG, "Details: " + e.getMessage());
        } catch (Exception e) {
            LogX.e(TAG, "getCacheData Exception:" + e.getMessage());
        } finally {
            CloseUtils.close(cursor);
        }
        return new BookProductsData(products);
    }

    /**
     * Any row for the mcc in the current language that is newer than the one-day cutoff makes the
     * cache valid, including the empty-list marker. Unlike getCacheData it deletes nothing. An
     * exception or a null cursor returns false.
     */
    @Override
    public boolean isValid(BookProductsReq req) {
        if (req == null) {
            LogX.i(TAG, "isValid, BookProductsReq is null");
            return false;
        }

        String mcc = req.getMcc();
        // 检查入参mcc的合法性
        if (!PlmnUtils.isLegalMcc(mcc)) {
            LogX.i(TAG, "isValid, mcc is illegal, mcc:" + mcc);
            return false;
        }

        if (getContentResolver() == null) {
            LogX.e(TAG, "isValid，ContentResolver is null.");
            return false;
        }

        // 查询当前mcc与语言下未过期的缓存条数
        String lang = getLang();
        long curTime = System.currentTimeMillis();
        LogX.i(TAG, "isValid, mcc:" + mcc + " ,lang:" + lang + " ,currentTime:" + curTime);

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    ProductTableData.PACKAGELIST_URI,
                    new String[] {"count(*)"},    // projection
                    "mcc = ? AND lang = ? AND update_time > ?", // selection
                    new String[] {mcc, lang, String.valueOf(curTime - VALID_INTERVAL)}, // selArgs
                    null);      // order by
            if (cursor != null) {
                cursor.moveToFirst();
                int count = cursor.getInt(0);
                LogX.i(TAG, "isValid " + (count > 0));
                return count > 0;
            }
        } catch (Exception e) {
            LogX.e(TAG, "isValid exception:" + e.getMessage());
        } finally {
            CloseUtils.close(cursor);
        }

        LogX.i(TAG, "isValid, cursor is null, invalid");
        return false;
    }

    @Override
    public void clear() {
        if (getContentResolver() == null) {
            LogX.e(TAG, "clear， ContentResolver is null.");
            return;
        }
        // A null selection deletes every row, for all mccs and languages.
        getContentResolver().delete(ProductTableData.PACKAGELIST_URI, null, null);
    }
}
