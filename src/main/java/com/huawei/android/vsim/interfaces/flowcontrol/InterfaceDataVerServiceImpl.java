package com.huawei.android.vsim.interfaces.flowcontrol;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.service.intefaceflowcontrol.IInterfaceDataVerService;
import com.huawei.skytone.support.data.model.interfaces.InterfaceVer;

/**
 * 接口版本管理服务
 */
@HiveService(from = IInterfaceDataVerService.class, name = "IInterfaceDataVerService", type = HiveService.Type.LOCAL)
public class InterfaceDataVerServiceImpl implements IInterfaceDataVerService {
    /**
     * 查询指定方法的版本号是否失效
     * 有效则直接返回
     * 失效则重新查询
     *
     * @param from              调用来源，接口名称
     * @param invalidInternal   多久算作有效
     * @return boolean of hver valid or not
     */
    @Override
    public boolean checkHverValid(String from, long invalidInternal) {
        // from is passed through as the method name; a null value is not checked here.
        return InterfaceDataVerCache.getInstance().checkHverValid(from, invalidInternal);
    }

    /**
     * 更新指定方法的hver
     *
     * @param from          调用来源，接口名称
     * @param hver          指定方法的版本号
     */
    @Override
    public void update(String from, String hver) {
        // Wraps the pair in one InterfaceVer; non-allow-listed or invalid names are discarded by
        // the cache.
        InterfaceDataVerCache.getInstance().updateCacheData(new InterfaceVer(from, hver));
    }
}
