package com.huawei.skytone.service.vsim;

import android.util.SparseArray;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.model.vsim.CellInfo;

import java.util.Set;

/**
 * Interface for slot and subscription queries on the virtual SIM side.
 */
public interface VSimInterfaceService extends IBaseHiveService {
    /**
     * Notify type in broadcast.
     */
    String EXTRA_NOTIFY = "notify_deactivate";

    /**
     * result type in broadcast.
     */
    String EXTRA_RESULT = "result";

    /**
     * -1 marks an invalid slot or subscription id in results.
     */
    int INVALID_VALUE = -1;

    /**
     * 获取虚拟卡占用的subId.
     *
     * @return int
     */
    int getVSimOccupiedSubId();

    /**
     * 重置虚拟卡模式.
     *
     * @return boolean
     */
    boolean resetVSimMode();

    /**
     * 判断手机其他卡槽上是否有硬卡了.
     *
     * @param slot 卡槽
     * @return boolean
     */
    boolean hasHardIccCardForVSim(int slot);

    /**
     * 判断slotId是否合法.
     *
     * @param slot int
     * @return boolean
     */
    boolean isSlotIdValid(int slot);

    /**
     * 获取所有卡PLMN信息，包含虚拟卡PLMN.
     * @return set
     */
    Set<String> getAllPlmnSet();

    /**
     * 获取所有硬卡PLMN信息.
     * @return set
     */
    Set<String> getSimPlmnSet();

    /**
     * 获取slotId以外的其他slotId.
     * @param slotId 卡槽id
     * @return int
     */
    int getOtherSlotNum(int slotId);

    /**
     * 获取所有硬卡PLMN，并返回slotId和Plmn的映射关系.
     * @param containVSim 是否包含虚拟卡
     * @return SparseArray
     */
    SparseArray<String> getHardSimPlmnWithSlotId(boolean containVSim);

    /**
     * 获取手机支持的卡槽信息.
     * @return CellInfo[]
     */
    CellInfo[] getSlotInfos();

    /**
     * 初始化运营商名称.
     */
    void initOperatorName();

    /**
     * 获取卡槽数.
     *
     * @return 卡槽数
     */
    int getSlotCount();
}
