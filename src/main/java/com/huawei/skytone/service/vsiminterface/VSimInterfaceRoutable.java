package com.huawei.skytone.service.vsiminterface;

import android.util.SparseArray;

import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.framework.router.interf.IRoutable;
import com.huawei.skytone.model.vsim.CellInfo;

import java.util.Set;

/**
 * VSim基础接口供其他模块调用的接口类
 */
@Routable(
        impl = "com.huawei.android.vsim.interfaces.VSimInterfaceRoutableImpl")
public interface VSimInterfaceRoutable extends IRoutable {
    /** Action时使用extra字段，判断数据状态如果已去激活或异常，不执行激活操作 */
    String EXTRA_NOTIFY = "notify_deactivate";

    /** 结果字段名 */
    String EXTRA_RESULT = "result";

    /** Int Type Param, Init, Empty */
    int INVALID_VALUE = -1;

    /**
     * 获取手机插槽相关信息
     */
    CellInfo[] getSlotInfos();

    /**
     * 重置虚拟卡状态
     */
    boolean resetVSimMode();

    /**
     * 获取手机插槽个数
     */
    int getSlotCount();

    /**
     * 获取另一插槽
     */
    int getOtherSlotNum(int slotid);

    /**
     * 检查插槽Id合法性
     */
    boolean isSlotIdValid(int slotid);

    /**
     * 查询非VSIM插槽是否有卡
     */
    boolean hasHardIccCardForVSim(int vsimSlot);

    /**
     * 获取Plmn对应运营商名称
     */
    void initOperatorName();

    /**
     * 获取所有PLMN
     */
    Set<String> getAllPlmnSet();

    /**
     * 获取每个槽位的PLMN
     */
    SparseArray<String> getHardSimPlmnWithSlotId(boolean isVSimEnabled);

    /**
     * 获取主卡PLMN
     */
    Set<String> getSimPlmnSet();

    /**
     * 获取虚拟卡卡槽
     */
    int getVSimOccupiedSubId();
}
