package com.huawei.android.vsim.interfaces.ta;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * interface to operate master
 *
 */
public interface OperateMasterInterface {
    /**
     * get master mark
     *
     * @param bid bid
     * @return master mark
     */
    JSONObject getMasterMark(int bid);

    /**
     * whether has master card
     *
     * @return whether has master card
     */
    boolean hasMaster();

    /**
     * whether has hash master card
     *
     * @return whether has hash master card
     */
    boolean hasHashMaster();

    /**
     * whether has exclusive master card
     *
     * @return whether has exclusive master card
     */
    boolean hasExclusiveMaster();

    /**
     * get master mark without version
     *
     * @param bid bid
     * @return mark without version
     */
    JSONObject getMasterMarkWithoutVersion(int bid);

    /**
     * get public info of all master cards
     *
     * @return public info items
     */
    JSONArray getAllMasterCardPublicInfo();
}
