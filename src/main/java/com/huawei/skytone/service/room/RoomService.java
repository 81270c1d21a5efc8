package com.huawei.skytone.service.room;

import com.huawei.hive.service.IBaseHiveService;

import java.util.List;

public interface RoomService extends IBaseHiveService {

    /**
     * Insert not-in model features
     *
     * @param model Features
     */
    void insertUnIncludeFeature(UnIncludeModel model);

    /** Delete all not-in model features */
    void deleteAllUnIncludeModels();

    /** Query all not-in model features from database */
    List<UnIncludeModel> getAllUnIncludeModels();

    /** Delete all bssid */
    void deleteAllPredicationHistoryBssids();

    /**
     * Insert single Bssid into database
     *
     * @param bssid single bssid
     */
    void insertPredicationHistoryBssid(PredicationHistoryBssid bssid);

    /** Delete all cell ids */
    void deleteAllPredicationHistoryCellIds();

    /** Query all bssids from database */
    List<PredicationHistoryBssid> getAllPredicationHistoryBssids();

    /**
     * Insert mcc category info to database
     *
     * @param mccShakingFenceInfo mcc category info
     */
    void insertMccShakingFenceInfo(MccShakingFenceInfo mccShakingFenceInfo);

    /**
     * Insert mcc cellid info to database
     *
     * @param cellInfoList mcc category cellid
     */
    void insertMccShakingCellInfo(List<MccShakingCellInfo> cellInfoList);

    /**
     * Delete mcc category info by mcc
     *
     * @param mcc mcc
     */
    void deleteMccShakingFenceInfoWithMcc(String mcc);

    /**
     * Delete mcc cellid info by mcc
     *
     * @param mcc mcc
     */
    void deleteMccShakingCellInfoWithMcc(String mcc);

    /**
     * Query mcc category info by condition
     *
     * @param mcc mcc for query
     * @param plmn plmn for query
     * @param lac lac for query
     * @param cellId cellid for query
     */
    List<MccShakingFenceInfo> queryMccShakingFence(
            String mcc, String plmn, String lac, String cellId);

    /**
     * Insert single cell id into database
     *
     * @param cellId single predicationhistorycellids
     */
    void insertPredicationHistoryCellId(PredicationHistoryCellId cellId);

    /** Query all cell ids from database */
    List<PredicationHistoryCellId> getAllPredicationHistoryCellIds();
}
