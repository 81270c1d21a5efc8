/*
 * Answers fence lookups by querying a fence content provider through the application
 * ContentResolver, and is reached as a bean through getInstance. The public methods are thin
 * wrappers over the nested DBHelper, which has no fields and opens, reads and closes a Cursor per
 * query. A location lookup first groups matching Wi-Fi BSSIDs by fence and chooses by priority,
 * then by hit count. Only when that yields nothing does it try each cell, keeping fences whose
 * internal flag matches the request and picking the highest priority. The chosen fence then gets
 * Wi-Fi and cell feature data with stay and exit levels attached, and separate methods set or
 * reset probabilities on feature data for a given fenceId.
 */
package com.huawei.android.vsim.location.fencedata;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.flowable.Acceptor;
import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.framework.ability.flowable.BinaryAcceptor;
import com.huawei.skytone.framework.ability.flowable.BinaryAction;
import com.huawei.skytone.framework.ability.flowable.CollectionFlow;
import com.huawei.skytone.framework.ability.flowable.MapExtractor;
import com.huawei.skytone.framework.ability.flowable.MapFlow;
import com.huawei.skytone.framework.ability.flowable.ObjectFlow;
import com.huawei.skytone.framework.ability.flowable.Transformer;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.debug.DebugEvent;
import com.huawei.skytone.service.location.CellInfo;
import com.huawei.skytone.service.location.FeatureData;
import com.huawei.skytone.service.location.FenceData;
import com.huawei.skytone.service.location.FenceProviderConstants;
import com.huawei.skytone.service.location.LocationInfo;
import com.huawei.skytone.service.location.WifiInfo;
import com.huawei.skytone.support.data.cache.core.Cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * {@code FenceCache} queries fence data from the fence provider.
 */
@Bean(age = 60)
public class FenceCache extends Cache<FenceCacheData> {

    private static final String TAG = "FenceCache";

    /**
     * Handed to the Cache superclass as the second constructor argument, next to the "fence_data"
     * name and a false flag.
     */
    private static final int UPDATE_INTERNAL = 604800000;

    /**
     * Shared by every public query method; it keeps no state between calls, so each query builds
     * and closes its own Cursor.
     */
    private final DBHelper helper = new DBHelper();

    /**
     * Private; callers obtain the instance through getInstance, which asks BeanFactory for the
     * bean.
     */
    private FenceCache() {
        super("fence_data", UPDATE_INTERNAL, false);
    }

    public static FenceCache getInstance() {
        return BeanFactory.getBean(FenceCache.class);
    }

    @Override
    protected FenceCacheData newCacheData() {
        return new FenceCacheData();
    }

    /**
     * Lets the superclass run its creation step but discards that result and returns null, so no
     * fresh cache data is built here.
     */
    @Override
    protected FenceCacheData onCreateCacheData() {
        super.onCreateCacheData();
        return null;
    }

    /**
     * Logs and reads through getCacheDataWithoutCheck; nothing in this method refreshes the cache.
     */
    @Override
    protected FenceCacheData getData() {
        LogX.d(TAG, "getData Begin");
        return getCacheDataWithoutCheck();
    }

    @Override
    protected FenceCacheData fromObject(Object dto) {
        // Converts a stored object back into FenceCacheData through ClassCastUtils.
        return ClassCastUtils.cast(dto, FenceCacheData.class);
    }

    /**
     * 通过输入locationInfo来查询fenceType
     *
     * @param value 包含Wifi信息和cell信息的locationinfo
     * @param isInternalFirst true 查国内，false 查国外
     * @return fence的属性 {@link FenceData}
     */
    public FenceData queryFenceType(LocationInfo value, boolean isInternalFirst) {
        LogX.i(TAG, "Begin query fenceType from LocationInfo.");
        // A null location short-circuits to DEFAULT_NOT_IN_FENCE without touching the provider.
        if (value == null) {
            LogX.e(TAG, "Input LocationInfo is null!");
            return FenceData.DEFAULT_NOT_IN_FENCE;
        }
        // The helper overload passes fromWhere 0, so this path always reads the regular Wi-Fi info
        // table, never the one chosen for 4.
        return helper.queryFenceType(value.getWifiInfos(), value.getCellInfos(), isInternalFirst);
    }

    /**
     * 查询fencetype.
     *
     * @param wifiInfos wifi信息
     * @param cellInfos cell信息
     * @param isInternalFirst 是否查国内
     * @param fromWhere 用于选择wifi数据表的围栏类型
     * @return FenceData 未匹配到不在围栏，匹配到返回fence 信息。
     */
    @NonNull
    public FenceData queryFenceType(List<WifiInfo> wifiInfos, List<CellInfo> cellInfos, boolean isInternalFirst,
        int fromWhere) {
        // fromWhere only picks the Wi-Fi table in getWifiDBUri: 4 selects RESTRAIN_WIFIINFO_URL
        // and any other value selects WIFIINFO_URI.
        return helper.queryFenceTypeByWifiAndCell(wifiInfos, cellInfos, isInternalFirst, fromWhere);
    }

    /**
     * 根据fenceId查围栏具体数据
     *
     * @param fenceId fenceId
     * @return FenceData
     */
    @NonNull
    public FenceData queryFenceById(int fenceId) {
        // Never null: a fenceId with no meta row yields DEFAULT_NOT_IN_FENCE and an error log.
        return helper.findFenceById(fenceId);
    }

    /**
     * 根据cityCode查询fenceType
     *
     * @param cityCode cityCode
     * @param fenceType fenceType
     * @return fence自己的属性信息{@link FenceData}
     */
    public FenceData queryFenceType(String cityCode, int fenceType) {
        LogX.d(TAG, "Begin query fenceType for cityCode: " + cityCode + " fenceType: " + fenceType);
        List<FenceData> result = helper.findFenceByCityCode(cityCode);
        // No fence rows for the city returns DEFAULT_NOT_IN_FENCE rather than an empty answer.
        if (ArrayUtils.isEmpty(result)) {
            return FenceData.DEFAULT_NOT_IN_FENCE;
        }
        // Scans the city's fences in provider order and returns the first whose type equals
        // fenceType; e.g. rows of types 2 then 1, asked for type 1, return the second row.
        for (FenceData data : result) {
            if (data.getFenceType() == fenceType) {
                return data;
            }
        }
        return FenceData.DEFAULT_NOT_IN_FENCE;
    }

    public FenceData queryFenceType(String cityCode) {
        LogX.d(TAG, "Begin query fenceType for cityCode: " + cityCode);
        List<FenceData> result = helper.findFenceByCityCode(cityCode);
        if (ArrayUtils.isEmpty(result)) {
            return FenceData.DEFAULT_NOT_IN_FENCE;
        }
        // Takes the first row in provider order without checking its type, unlike the two-argument
        // overload.
        return result.get(0);
    }

    public List<FenceData> queryFenceByType(int type) {
        LogX.d(TAG, "Begin query queryFenceByType for type: " + type);
        // Passes the helper result straight through: null for a type FenceData.Type.Helper
        // rejects, otherwise a list that may be empty.
        return helper.findFenceByType(type);
    }

    /**
     * 查询特征总数.
     *
     * @param fenceId fenceId
     * @return 特征总数
     */
    public int queryFeatureCount(int fenceId) {
        // Sums the COUNT from the Wi-Fi feature table and the COUNT from the cell feature table
        // for this fenceId; e.g. 3 Wi-Fi rows and 5 cell rows give 8.
        int result = 0;
        Cursor wifiLogCursor = null;
        Cursor cellLogCursor = null;
        try {
            wifiLogCursor = helper.queryCursor(FenceProviderConstants.Uris.WIFI_FEATURE_URL,
                new String[] {"COUNT ( _id ) AS featurecount"}, "fenceId = ?", new String[] {String.valueOf(fenceId)},
                null);
            if ((wifiLogCursor != null) && wifiLogCursor.moveToFirst()) {
                int wifiLogCount = wifiLogCursor.getInt(0);
                LogX.i(TAG, "current count log: " + wifiLogCount);
                result += wifiLogCount;
            }

            cellLogCursor = helper.queryCursor(FenceProviderConstants.Uris.CELL_FEATURE_URL,
                new String[] {"COUNT ( _id ) AS featurecount"}, "fenceId = ?", new String[] {String.valueOf(fenceId)},
                null);
            if ((cellLogCursor != null) && cellLogCursor.moveToFirst()) {
                int cellLogCount = cellLogCursor.getInt(0);
                LogX.i(TAG, "current count log: " + cellLogCount);
                result += cellLogCount;
            }
        } catch (Exception ex) {
            // A failure is only logged, so the method returns what was summed before it: 0, or
            // just the Wi-Fi count if the cell query failed.
            LogX.e(TAG, "getLogCount Exception" + ex.getMessage());
        } finally {
            // Both cursors are closed here whichever query failed.
            if (wifiLogCursor != null) {
                wifiLogCursor.close();
            }

            if (cellLogCursor != null) {
                cellLogCursor.close();
            }
        }
        return result;
    }

    /**
     * 根据fenceId设置cell特征数据的概率.
     *
     * @param fenceId fenceId
     * @param featureDatas 特征log资料
     */
    public void checkCellFeatureDataByFenceId(int fenceId, Collection<FeatureData> featureDatas) {
        // Logging turns the whole collection into an array first; the helper then sets or resets
        // probabilities on the given objects in place.
        LogX.d(TAG, "check cell feature data by fenceId: " + fenceId + " datas: "
            + Arrays.toString(featureDatas.toArray(new FeatureData[featureDatas.size()])));
        helper.applyCellProbability(featureDatas, fenceId);
    }

    /**
     * 根据fenceId设置wifi特征数据的概率.
     *
     * @param fenceId fenceId
     * @param featureWifiMap 特征log资料
     */
    public void checkWifiFeatureDataByFenceId(int fenceId, Map<String, FeatureData> featureWifiMap) {
        // The map is keyed by BSSID string; the helper matches provider rows back to entries by
        // that key and updates them in place.
        LogX.d(TAG, "check wifi feature data by fenceId: " + fenceId + " datas: "
            + Arrays.toString(featureWifiMap.values().toArray(new FeatureData[featureWifiMap.size()])));
        helper.applyWifiProbability(featureWifiMap, fenceId);
    }

    /**
     * Has no fields; every read goes through the application ContentResolver. Methods that open a
     * Cursor close it themselves, except queryCursor and its wrappers, which hand the Cursor to
     * the caller to close.
     */
    static class DBHelper {
        private DBHelper() {
        }

        @NonNull
        FenceData findFenceById(int fenceId) {
            // If several meta rows share the id, only the first is used.
            List<FenceData> fenceList = queryFenceList("fenceId = ?", String.valueOf(fenceId));
            if (fenceList.size() == 0) {
                LogX.e(TAG, "Fence not found. fenceId:" + fenceId);
                return FenceData.DEFAULT_NOT_IN_FENCE;
            }
            return fenceList.get(0);
        }

        List<FenceData> findFenceByCityCode(String cityCode) {
            LogX.d(TAG, "Query FenceData by CityCode:" + cityCode);
            // An empty cityCode returns null rather than an empty list, so callers see both null
            // and empty results.
            if (TextUtils.isEmpty(cityCode)) {
                LogX.e(TAG, "Failed to query fence by CityCode. Input cityCode is empty!");
                return null;
            }
            return queryFenceList("cityCode = ? ", cityCode);
        }

        List<FenceData> findFenceByType(int fenceType) {
            LogX.d(TAG, "Query FenceData by FenceType:" + fenceType);
            // An invalid type returns null instead of querying, so callers must handle null as
            // well as an empty list.
            if (!FenceData.Type.Helper.isTypeValid(fenceType)) {
                LogX.e(TAG, "Failed to query fence by type. Invalid fence type:" + fenceType);
                return null;
            }
            return queryFenceList("fenceType = ? ", String.valueOf(fenceType));
        }

        FenceData queryFenceType(List<WifiInfo> wifiInfos, List<CellInfo> cellInfos, boolean isInternalFirst) {
            // fromWhere 0 selects the default Wi-Fi info table in getWifiDBUri.
            return queryFenceTypeByWifiAndCell(wifiInfos, cellInfos, isInternalFirst, 0);
        }

        @NonNull
        FenceData queryFenceTypeByWifiAndCell(List<WifiInfo> wifiInfos, List<CellInfo> cellInfos, boolean isInternalFirst,
            int fromWhere) {
            LogX.i(TAG, "Begin query fenceType from wifi and cell.");
            // Starts as DEFAULT_NOT_IN_FENCE; if an IllegalArgumentException is thrown before
            // reassignment, this value is what reaches applyAttachments and the return.
            FenceData result = FenceData.DEFAULT_NOT_IN_FENCE;
            try {
                // BSSIDs become map keys with their signal level as value; limitF(500) bounds the
                // Wi-Fi entries used, and a repeated BSSID folds into one key.
                Map<Long, Integer> mapBssid =
                    CollectionFlow.create(wifiInfos).limitF(500).extractMap(new MapExtractor<Long, Integer, WifiInfo>() {
                        @Override
                        public Long extractKey(WifiInfo source) {
                            return source.getBssid();
                        }

                        @Override
                        public Integer extractValue(WifiInfo source) {
                            return source.getLevel();
                        }
                    });
                LogX.d(TAG, "mapBssid size: " + mapBssid.size());
                // Wi-Fi takes precedence: a non-null BSSID result returns at once and the cell
                // path is skipped, though the finally block still attaches feature data first.
                result = queryFenceByBssid(wifiInfos, mapBssid, fromWhere);
                if (result != null) {
                    return result;
                }
                // Shared by the callbacks below: the call step raises it across all kept fences,
                // and filterFirst reads it afterwards, so that order must hold.
                final AtomicInteger maxPriority = new AtomicInteger(0);
                result = CollectionFlow.create(cellInfos).extractMapF(new MapExtractor<CellInfo, FenceData, CellInfo>() {
                    @Override
                    public CellInfo extractKey(CellInfo cellInfo) {
                        return cellInfo;
                    }

                    @Override
                    public FenceData extractValue(CellInfo cellInfo) {
                        Cursor cursor = null;
                        try {
                            // Each cell maps to a fence: the cellinfo row matching cellId, lac,
                            // mcc and mnc gives a fenceId, only the first row is read, and the
                            // fence survives only if its internal flag matches isInternalFirst;
                            // otherwise the value is DEFAULT_NOT_IN_FENCE.
                            cursor = queryCellInfoCursor(null, "cellId = ? AND lac = ? AND mcc = ? AND mnc = ?",
                                new String[] {cellInfo.getCellId(), cellInfo.getLac(), cellInfo.getMcc(), cellInfo.getMnc()}, null);
                            return ObjectFlow.create(cursor)
                                    .filter(new Acceptor<Cursor>() {
                                        @Override
                                        public boolean accept(Cursor cursor) {
                                            return hasRows(cursor);
                                        }
                                    })
                                    .transform(new Transformer<Cursor, Integer>() {
                                        @Override
                                        public Integer transform(Cursor cursor) {
                                            // getColumnIndexOrThrow throws
                                            // IllegalArgumentException when the fenceId column is
                                            // absent.
                                            int fenceId = cursor.getColumnIndexOrThrow("fenceId");
                                            cursor.moveToFirst();
                                            int dataFenceId = cursor.getInt(fenceId);
                                            LogX.d(TAG, "bssid query fenceId: " + dataFenceId);
                                            return dataFenceId;
                                        }
                                    })
                                    .transform(new Transformer<Integer, FenceData>() {
                                        @Override
                                        public FenceData transform(Integer fenceId) {
                                            FenceData data = findFenceById(fenceId);
                                            LogX.d(TAG, "FenceType for fenceId: " + fenceId +
                                                    " is: " + data.getFenceType());
                                            return data;
                                        }
                                    })
                                    .filter(new Acceptor<FenceData>() {
                                        @Override
                                        public boolean accept(FenceData fenceData) {
                                            LogX.i(TAG, "Query CellID succeed. FenceType:" +
                                                    fenceData.getFenceType() +
                                                    " isInternalFirst:" + isInternalFirst);
                                            return matchesInternalFlag(isInternalFirst, fenceData);
                                        }
                                    })
                                    .getValue(FenceData.DEFAULT_NOT_IN_FENCE);
                        } finally {
                            // The per-cell cursor is closed whether or not the flow produced a
                            // fence.
                            CloseUtils.close(cursor);
                        }
                    }
                }).call(new BinaryAction<CellInfo, FenceData>() {
                    @Override
                    public void call(CellInfo key, FenceData value) {
                        // Every cell is tagged with its mapped fence type, including cells that
                        // matched nothing.
                        key.joinPortMatched(value.getFenceType());
                    }
                }).allValuesF()
                  .filterF(new Acceptor<FenceData>() {
                      @Override
                      public boolean accept(FenceData fenceData) {
                          LogX.d(TAG, "filter fenceType: " + fenceData.getFenceType());
                          // Cells whose fence type is -1 drop out before the priority choice.
                          return fenceData.getFenceType() != -1;
                      }
                  })
                  .call(new Action<FenceData>() {
                      @Override
                      public void call(FenceData fenceData) {
                          // maxPriority starts at 0 and only rises, so if every kept fence has a
                          // negative priority none passes filterFirst and the result is null.
                          if (fenceData.getPriority() > maxPriority.get()) {
                              LogX.d(TAG, "Set maxPriority from " + maxPriority.get() + " to " + fenceData.getPriority());
                              maxPriority.set(fenceData.getPriority());
                          }
                      }
                  })
                  .filterFirst(new Acceptor<FenceData>() {
                      @Override
                      public boolean accept(FenceData data) {
                          LogX.d(TAG, "Filter first priority: " + data.getPriority());
                          // Picks the first fence in iteration order whose priority equals the
                          // maximum; e.g. priorities 1, 3, 3 give the first of the two 3s.
                          return data.getPriority() == maxPriority.get();
                      }
                  });
                LogX.i(TAG, "Result type: " + (result == null ? -1 : result.getFenceType()));
            } catch (IllegalArgumentException e) {
                LogX.e(TAG, "IllegalArgumentException occurred while querying fencedata! Details: " + e.getMessage());
            } finally {
                // Runs on every exit path, including the BSSID early return; applyAttachments
                // ignores a null result.
                applyAttachments(result, wifiInfos, cellInfos);
            }
            LogX.i(TAG, "Query failed!");
            // A null from the cell path becomes DEFAULT_NOT_IN_FENCE, so this method never returns
            // null.
            return result == null ? FenceData.DEFAULT_NOT_IN_FENCE : result;
        }

        private boolean matchesInternalFlag(boolean isInternalFirst, FenceData fenceData) {
            // True only when the fence's internal flag equals isInternalFirst; e.g.
            // isInternalFirst true with an external fence gives false.
            return isInternalFirst && fenceData.isInternal()
                    || ((!isInternalFirst) && (!fenceData.isInternal()));
        }

        /**
         * Builds the feature list afresh: Wi-Fi features created with argument 1 come first, then
         * cell features created with argument 2, each with levels loaded from the feature tables;
         * the list replaces any earlier feature data on the fence.
         */
        private void applyAttachments(FenceData data, List<WifiInfo> wifiInfos, List<CellInfo> cellInfos) {
            if (data == null) {
                LogX.e(TAG, "fenceData is null !");
                return;
            }
            Map<String, FeatureData> wifiMap = FeatureData.createFeatureWifiMap(1, wifiInfos);
            List<FeatureData> featureCell = FeatureData.createFeatureCellList(2, cellInfos);
            loadCellProbabilities(featureCell);
            loadWifiLevels(wifiMap);
            List<FeatureData> featureDatas = new ArrayList<>();
            featureDatas.addAll(wifiMap.values());
            featureDatas.addAll(featureCell);
            data.setFeatureDatas(featureDatas);
        }

        private void loadCellProbabilities(List<FeatureData> featureDatas) {
            // Issues one provider query per cell feature; a cell with no row is left untouched.
            for (FeatureData featureData : featureDatas) {
                String lac = featureData.getLac();
                String cellId = featureData.getCellId();
                String mcc = featureData.getMcc();
                String mnc = featureData.getMnc();
                Cursor cellInfoCursor = null;
                try {
                    cellInfoCursor = queryCellFeatureCursor(null,
                            "cellID = ? AND lac = ? AND mcc = ? AND mnc = ? ", new String[] {cellId, lac, mcc, mnc}, null);
                    if (cellInfoCursor == null || cellInfoCursor.getCount() <= 0) {
                        LogX.d(TAG, "cellinfo curor is null or empty.");
                        continue;
                    }
                    // Only the first matching row is read, even when several fences list this
                    // cell.
                    fillCellLevels(cellInfoCursor, featureData);
                } finally {
                    CloseUtils.close(cellInfoCursor);
                }
            }
        }

        private void loadWifiLevels(Map<String, FeatureData> wifiMap) {
            Set<String> bssidSet = wifiMap.keySet();
            Cursor wifiInfoCursor = null;
            try {
                // A single IN query covers all BSSID keys; each returned row is matched back by
                // its bssid string, so a later row for the same BSSID overwrites the values set by
                // an earlier one.
                wifiInfoCursor = queryWifiFeatureCursor(null,
                        "bssid in (" + TextUtils.join(" , ", bssidSet) + " )", null, null);
                if (wifiInfoCursor == null || wifiInfoCursor.getCount() <= 0) {
                    LogX.d(TAG, "wifiinfo curor is null or empty.");
                    return;
                }
                // 获取各字段列索引
                int highLevelExitColumn = wifiInfoCursor.getColumnIndexOrThrow("highLevelExit");
                int highLevelStayColumn = wifiInfoCursor.getColumnIndexOrThrow("highLevelStay");
                int mediumLevelExitColumn = wifiInfoCursor.getColumnIndexOrThrow("mediumLevelExit");
                int mediumLevelStayColumn = wifiInfoCursor.getColumnIndexOrThrow("mediumLevelStay");
                int lowLevelExitColumn = wifiInfoCursor.getColumnIndexOrThrow("lowLevelExit");
                int lowLevelStayColumn = wifiInfoCursor.getColumnIndexOrThrow("lowLevelStay");
                int bssidColumn = wifiInfoCursor.getColumnIndexOrThrow("bssid");
                int fenceIdColumn = wifiInfoCursor.getColumnIndexOrThrow("fenceId");

                wifiInfoCursor.moveToFirst();
                while (!wifiInfoCursor.isAfterLast()) {
                    FeatureData featureData = wifiMap.get(wifiInfoCursor.getString(bssidColumn));
                    featureData.setFenceId(wifiInfoCursor.getInt(fenceIdColumn));
                    // An empty text value maps to null, keeping a missing level apart from 0.0;
                    // otherwise the column is read as a float.
                    featureData.setHighLevelExit(StringUtils.isEmpty(wifiInfoCursor.getString(highLevelExitColumn)) ? null
                            : wifiInfoCursor.getFloat(highLevelExitColumn));
                    featureData.setHighLevelStay(StringUtils.isEmpty(wifiInfoCursor.getString(highLevelStayColumn)) ? null
                            : wifiInfoCursor.getFloat(highLevelStayColumn));
                    featureData.setMediumLevelExit(
                        StringUtils.isEmpty(wifiInfoCursor.getString(mediumLevelExitColumn)) ? null
                                : wifiInfoCursor.getFloat(mediumLevelExitColumn));
                    featureData.setMediumLevelStay(
                        StringUtils.isEmpty(wifiInfoCursor.getString(mediumLevelStayColumn)) ? null
                                : wifiInfoCursor.getFloat(mediumLevelStayColumn));
                    featureData.setLowLevelExit(StringUtils.isEmpty(wifiInfoCursor.getString(lowLevelExitColumn)) ? null
                            : wifiInfoCursor.getFloat(lowLevelExitColumn));
                    featureData.setLowLevelStay(StringUtils.isEmpty(wifiInfoCursor.getString(lowLevelStayColumn)) ? null
                            : wifiInfoCursor.getFloat(lowLevelStayColumn));
                    wifiInfoCursor.moveToNext();
                }
            } finally {
                CloseUtils.close(wifiInfoCursor);
            }
        }

        private void fillCellLevels(Cursor cellInfoCursor, FeatureData featureData) {
            // 获取各字段列索引
            int fenceIdColumn = cellInfoCursor.getColumnIndexOrThrow("fenceId");
            int highLevelExitColumn = cellInfoCursor.getColumnIndexOrThrow("highLevelExit");
            int highLevelStayColumn = cellInfoCursor.getColumnIndexOrThrow("highLevelStay");
            int mediumLevelExitColumn = cellInfoCursor.getColumnIndexOrThrow("mediumLevelExit");
            int mediumLevelStayColumn = cellInfoCursor.getColumnIndexOrThrow("mediumLevelStay");
            int lowLevelExitColumn = cellInfoCursor.getColumnIndexOrThrow("lowLevelExit");
            int lowLevelStayColumn = cellInfoCursor.getColumnIndexOrThrow("lowLevelStay");
            if (cellInfoCursor.moveToFirst()) {
                featureData.setFenceId(cellInfoCursor.getInt(fenceIdColumn));
                featureData.setHighLevelExit(StringUtils.isEmpty(cellInfoCursor.getString(highLevelExitColumn)) ? null
                        : cellInfoCursor.getFloat(highLevelExitColumn));
                featureData.setHighLevelStay(StringUtils.isEmpty(cellInfoCursor.getString(highLevelStayColumn)) ? null
                        : cellInfoCursor.getFloat(highLevelStayColumn));
                featureData.setMediumLevelExit(StringUtils.isEmpty(cellInfoCursor.getString(mediumLevelExitColumn)) ? null
                        : cellInfoCursor.getFloat(mediumLevelExitColumn));
                featureData.setMediumLevelStay(StringUtils.isEmpty(cellInfoCursor.getString(mediumLevelStayColumn)) ? null
                        : cellInfoCursor.getFloat(mediumLevelStayColumn));
                featureData.setLowLevelExit(StringUtils.isEmpty(cellInfoCursor.getString(lowLevelExitColumn)) ? null
                        : cellInfoCursor.getFloat(lowLevelExitColumn));
                featureData.setLowLevelStay(StringUtils.isEmpty(cellInfoCursor.getString(lowLevelStayColumn)) ? null
                        : cellInfoCursor.getFloat(lowLevelStayColumn));
            } else {
                LogX.i(TAG, "cursor move to first failed.");
            }
        }

        private void applyCellProbability(Collection<FeatureData> featureDatas, int fenceId) {
            // Declared outside the loop but closed in each iteration's finally, so the continue
            // below still closes it.
            Cursor cellInfoCursor = null;
            // Success is tracked by object, so the second loop relies on FeatureData's equals and
            // hashCode to recognise updated entries.
            Set<FeatureData> success = new HashSet<>();
            for (FeatureData featureData : featureDatas) {
                try {
                    String lac = featureData.getLac();
                    cellInfoCursor = queryCellFeatureCursor(null,
                            "cellID = ? AND lac = ? AND mcc = ? AND mnc = ? ",
                            new String[] {featureData.getCellId(),
                                          lac,
                                          featureData.getMcc(),
                                          featureData.getMnc()},
                            null);
                    if (cellInfoCursor == null || cellInfoCursor.getCount() <= 0) {
                        LogX.d(TAG, "cellinfo curor is null or empty.");
                        continue;
                    }
                    cellInfoCursor.moveToFirst();
                    int fenceIdColumn;
                    while (!cellInfoCursor.isAfterLast()) {
                        fenceIdColumn = cellInfoCursor.getColumnIndexOrThrow("fenceId");
                        // Every row with this fenceId is passed to setCellProbability, so a cell
                        // with several such rows is set once per row.
                        if (fenceId == cellInfoCursor.getInt(fenceIdColumn)) {
                            featureData.setCellProbability(cellInfoCursor);
                            LogX.d(TAG, "fixed feature data probability. data: " + featureData.toString());
                            success.add(featureData);
                        }
                        cellInfoCursor.moveToNext();
                    }
                } finally {
                    CloseUtils.close(cellInfoCursor);
                }
            }
            // Features with no row for this fenceId, including those with no row at all, get
            // initProbability.
            for (FeatureData featureData :featureDatas) {
                if (success.contains(featureData)) {
                    continue;
                }
                LogX.d(TAG, "init feature data probability. data: " + featureData.toString());
                featureData.initProbability();
            }
        }

        /**
         * Same rule as the cell version, but with one query for all BSSIDs. If the query returns
         * no rows, every entry is initialised before the method returns early.
         */
        private void applyWifiProbability(Map<String, FeatureData> wifiMap, int fenceId) {
            Set<String> bssidSet = wifiMap.keySet();
            Cursor wifiInfoCursor = null;
            Set<String> success = new HashSet<>();
            try {
                wifiInfoCursor = queryWifiFeatureCursor(null,
                        "bssid in (" + TextUtils.join(" , ", bssidSet) + " )", null, null);
                if (wifiInfoCursor == null || wifiInfoCursor.getCount() <= 0) {
                    LogX.d(TAG, "wifiinfo curor is null or empty.");
                    for (FeatureData featureData : wifiMap.values()) {
                        featureData.initProbability();
                    }
                    return;
                }
                // 获取各字段列索引
                int bssidColumn = wifiInfoCursor.getColumnIndexOrThrow("bssid");
                wifiInfoCursor.moveToFirst();
                while (!wifiInfoCursor.isAfterLast()) {
                    String bssid = wifiInfoCursor.getString(bssidColumn);
                    // Rows are matched to entries by bssid string; success is tracked by key, so
                    // one matching row is enough to spare that BSSID from initProbability.
                    FeatureData featureData = wifiMap.get(bssid);
                    int fenceIdColumn = wifiInfoCursor.getColumnIndexOrThrow("fenceId");
                    if (fenceId == wifiInfoCursor.getInt(fenceIdColumn)) {
                        featureData.setWifiProbability(wifiInfoCursor);
                        LogX.d(TAG, "fixed feature data probability. data: " + featureData.toString());
                        success.add(bssid);
                    }
                    wifiInfoCursor.moveToNext();
                }
                // Entries with no row for this fenceId are reset with initProbability.
                for (Map.Entry<String, FeatureData> entry :wifiMap.entrySet()) {
                    if (success.contains(entry.getKey())) {
                        continue;
                    }
                    LogX.d(TAG, "init feature data probability. data: " + entry.getValue().toString());
                    entry.getValue().initProbability();
                }
            } finally {
                CloseUtils.close(wifiInfoCursor);
            }
        }

        @Nullable
        private FenceData queryFenceByBssid(final List<WifiInfo> wifiInfos, Map<Long, Integer> mapBssid, int fromWhere) {
            // Returns null when there are no BSSIDs, no rows, no usable fence, or an
            // IllegalArgumentException; otherwise it returns the chosen fence marked with match
            // type 0.
            Long[] bssids = MapFlow.create(mapBssid).allKeys().toArray(new Long[0]);
            if (ArrayUtils.isEmpty(bssids)) {
                return null;
            }
            Cursor cursor = null;
            try {
                // The Wi-Fi table follows fromWhere; BSSIDs are numeric, so they are joined
                // straight into the IN list.
                cursor = queryWifiInfoCursor(fromWhere,
                        null, "bssid in (" + TextUtils.join(" , ", bssids) + " )", null, null);
                if (!hasRows(cursor)) {
                    LogX.d(TAG, "Query BSSID failed!");
                    return null;
                }
                final int fenceIdColumn = cursor.getColumnIndexOrThrow("fenceId");
                final int bssidColumn = cursor.getColumnIndexOrThrow("bssid");
                // Groups hit BSSIDs per fence, merging entries by fenceId rather than by FenceData
                // equality.
                Map<FenceData, List<Long>> fenceDataMap = new HashMap<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FenceData fence = ObjectFlow.create(cursor)
                            .transform(new Transformer<Cursor, Integer>() {
                                @Override
                                public Integer transform(Cursor cursor) {
                                    return cursor.getInt(fenceIdColumn);
                                }
                            }).transform(new Transformer<Integer, FenceData>() {
                                @Override
                                public FenceData transform(Integer fenceId) {
                                    FenceData data = findFenceById(fenceId);
                                    LogX.i(TAG, "fenceType: " + data.getFenceType());
                                    return data;
                                }
                            }).getValue(FenceData.DEFAULT_NOT_IN_FENCE);
                    // Rows whose fenceId has no meta row resolve to DEFAULT_NOT_IN_FENCE and are
                    // skipped, so they neither post a debug event nor count as hits.
                    if (!fence.equals(FenceData.DEFAULT_NOT_IN_FENCE)) {
                        final long bssidValue = cursor.getLong(bssidColumn);
                        // Posts a debug event carrying the hit BSSID in hex.
                        DebugEvent.post(1,
                                "命中BSSID:" + Long.toHexString(bssidValue));
                        // Appends the BSSID to the first entry with the same fenceId, or adds a
                        // new one-element entry; the returned map is then copied back into
                        // fenceDataMap.
                        Map<FenceData, List<Long>> newFenceDataMap = MapFlow.create(fenceDataMap)
                                .filterFirstThenCall(new BinaryAcceptor<FenceData, List<Long>>() {
                                    @Override
                                    public boolean accept(FenceData fenceData, List<Long> data) {
                                        return fence.getFenceId() == fenceData.getFenceId();
                                    }
                                }, new BinaryAction<FenceData, List<Long>>() {
                                    @Override
                                    public void call(FenceData data, List<Long> bssidList) {
                                        bssidList.add(bssidValue);
                                    }
                                }, new Action<Map<FenceData, List<Long>>>() {
                                    @Override
                                    public void call(Map<FenceData, List<Long>> map) {
                                        List<Long> bssidList = new ArrayList<>();
                                        bssidList.add(bssidValue);
                                        map.put(fence, bssidList);
                                    }
                                }).getValue();
                        fenceDataMap.clear();
                        fenceDataMap.putAll(newFenceDataMap);
                    }
                    cursor.moveToNext();
                }
                LogX.d(TAG, "FenceDataMap size: " + fenceDataMap.size());

                // Two-stage choice: highest priority first, then most BSSID hits among those; e.g.
                // fence A priority 2 with 3 hits, B priority 2 with 5 and C priority 1 with 10
                // gives B.
                final AtomicInteger maxPriority = new AtomicInteger(0);
                final AtomicInteger maxBssidSize = new AtomicInteger(0);
                FenceData result = MapFlow.create(fenceDataMap).call(new BinaryAction<FenceData, List<Long>>() {
                    @Override
                    public void call(FenceData key, List<Long> value) {
                        // As in the cell path, maxPriority starts at 0, so fences with negative
                        // priority never pass the next filter.
                        if (key.getPriority() > maxPriority.get()) {
                            LogX.d(TAG, "Set maxPriority from " + maxPriority.get() + " to " + key.getPriority());
                            maxPriority.set(key.getPriority());
                        }
                    }
                }).filterF(new BinaryAcceptor<FenceData, List<Long>>() {
                    @Override
                    public boolean accept(FenceData fenceData, List<Long> bssidList) {
                        LogX.d(TAG, "Filter fenceData: " + fenceData.getFenceId() + ":" + fenceData.getPriority());
                        return fenceData.getPriority() == maxPriority.get();
                    }
                }).call(new BinaryAction<FenceData, List<Long>>() {
                    @Override
                    public void call(FenceData key, List<Long> value) {
                        if (value.size() > maxBssidSize.get()) {
                            LogX.d(TAG, "Set maxBssidSize from " + maxBssidSize.get() + " to " + value.size());
                            maxBssidSize.set(value.size());
                        }
                    }
                }).filterFirstKey(new BinaryAcceptor<FenceData, List<Long>>() {
                    @Override
                    public boolean accept(FenceData fenceData, List<Long> value) {
                        LogX.d(TAG, "filter first key for " + fenceData.getFenceId() + " with size: " + value.size());
                        // Ties on both priority and hit count go to the first key in iteration
                        // order.
                        return value.size() == maxBssidSize.get();
                    }
                }, FenceData.DEFAULT_NOT_IN_FENCE);
                LogX.i(TAG, "Bssid query result: " + result.getFenceType());
                // A fence type of -1 counts as no match; returning null lets
                // queryFenceTypeByWifiAndCell fall back to the cell lookup.
                if (result.getFenceType() == -1) {
                    LogX.e(TAG, "Query FenceID failed!");
                    return null;
                }
                result.setMatchType(0);
                final FenceData finalResult = result;
                // Tags the Wi-Fi entries whose BSSIDs hit the winning fence with that fence's
                // type.
                MapFlow.create(fenceDataMap).filterFirstValueF(new BinaryAcceptor<FenceData, List<Long>>() {
                    @Override
                    public boolean accept(FenceData key, List<Long> value) {
                        return key.getFenceId() == finalResult.getFenceId();
                    }
                }).call(new Action<List<Long>>() {
                    @Override
                    public void call(List<Long> value) {
                        WifiInfo.batchJoinPortMatch(wifiInfos, value, finalResult.getFenceType());
                    }
                });
                LogX.i(TAG, "Query BSSID succeed. FenceType: " + result.getFenceType());
                return result;
            } catch (IllegalArgumentException e) {
                LogX.e(TAG, "IllegalArgumentException occurred while querying fencedata! Details: " + e.getMessage());
            } finally {
                CloseUtils.close(cursor);
            }
            return null;
        }

        private boolean hasRows(Cursor cursor) {
            return cursor != null && cursor.getCount() > 0;
        }

        List<FenceData> queryFenceList(String where, String... args) {
            Cursor metaCursor = queryMetaCursor(FenceProviderConstants.Uris.FENCEMETA_URI, where, args);
            try {
                // A null list from the parser becomes an immutable empty list, so callers can test
                // size without a null check; the cursor is closed even if parsing throws.
                List<FenceData> fenceList = FenceData.getListFromDBCursor(metaCursor);
                return fenceList == null ? Collections.<FenceData>emptyList() : fenceList;
            } finally {
                CloseUtils.close(metaCursor);
            }
        }

        Cursor queryWifiInfoCursor(int fromWhere, String[] projection, String where, String[]
            args, String sortOrder) {
            // The Uri depends only on fromWhere; projection, filter and order pass through
            // unchanged.
            Uri uri = getWifiDBUri(fromWhere);
            return queryCursor(uri, projection, where, args, sortOrder);
        }

        Cursor queryCellInfoCursor(String[] projection, String where, String[] args, String sortOrder) {
            return queryCursor(FenceProviderConstants.Uris.CELLINFO_URI, projection, where, args, sortOrder);
        }

        Cursor queryCellFeatureCursor(String[] projection, String where, String[] args, String sortOrder) {
            return queryCursor(FenceProviderConstants.Uris.CELL_FEATURE_URL, projection, where, args, sortOrder);
        }

        Cursor queryWifiFeatureCursor(String[] projection, String where, String[] args, String sortOrder) {
            return queryCursor(FenceProviderConstants.Uris.WIFI_FEATURE_URL, projection, where, args, sortOrder);
        }

        private Cursor queryMetaCursor(Uri uri, String where, String[] args) {
            // Same as queryCursor but with no projection and no sort order.
            return ContextUtils.getApplicationContext()
                    .getContentResolver()
                    .query(uri, null, where, args, null);
        }

        private Cursor queryCursor(Uri uri, String[] projection, String where,
            String[] args, String sortOrder) {
            // ContentResolver.query may return null; the caller owns the returned Cursor and must
            // close it.
            return ContextUtils.getApplicationContext()
                .getContentResolver()
                .query(uri, projection, where, args, sortOrder);
        }

        Uri getWifiDBUri(int fromWhere) {
            LogX.d(TAG, "Begin getWifiDBUri with fenceType:" + fromWhere);
            // 4 selects RESTRAIN_WIFIINFO_URL; every other value, including the 0 used by the
            // LocationInfo path, selects WIFIINFO_URI.
            if (4 == fromWhere) {
                return FenceProviderConstants.Uris.RESTRAIN_WIFIINFO_URL;
            } else {
                return FenceProviderConstants.Uris.WIFIINFO_URI;
            }
        }
    }
}
