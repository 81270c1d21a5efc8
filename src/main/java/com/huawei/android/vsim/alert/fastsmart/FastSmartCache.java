/*
 * Persists a list of service-area locate results in a shared-preference store named fast_smart,
 * reached through one shared instance. Writing turns each result into a string with store() and
 * saves them synchronously under one key as a JSON array string. Reading parses that string back
 * and rebuilds each non-empty entry with restore(). A null list is saved as an empty string, which
 * reading turns into an empty list.
 */
package com.huawei.android.vsim.alert.fastsmart;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.location.ServiceAreaLocateResult;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 服务区定位结果缓存
 */
public final class FastSmartCache extends BaseSpManager {
    private static final String TAG = "FastSmartCache";

    private FastSmartCache() {
        super("fast_smart", true);
    }

    public static FastSmartCache getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialized only when getInstance first touches it, so the single
     * instance is built on first use under the JVM's class-initialization locking.
     */
    static class SingletonHolder {
        private static final FastSmartCache instance = new FastSmartCache();

        private SingletonHolder() {
        }
    }

    /**
     * 保存服务区定位结果信息列表
     *
     * @param locateResultList 服务区定位结果信息列表
     */
    public void setServiceAreaLocateResultList(LinkedList<ServiceAreaLocateResult> locateResultList) {
        // Clears by writing an empty string rather than removing the key; an empty list is saved
        // as "[]" and also reads back as empty.
        if (locateResultList == null) {
            putStringSync("service_area_locate_result_list", "");
            return;
        }
        JSONArray resultList = new JSONArray();
        for (ServiceAreaLocateResult locateResult: locateResultList) {
            resultList.put(locateResult.store());
        }
        putStringSync("service_area_locate_result_list", resultList.toString());
    }

    /**
     * 获取服务区定位信息列表
     *
     * @return 服务区定位信息列表
     */
    public LinkedList<ServiceAreaLocateResult> getServiceAreaLocateResultList() {
        LinkedList<ServiceAreaLocateResult> list = new LinkedList<>();
        String result = getString("service_area_locate_result_list", "");
        if (StringUtils.isEmpty(result)) {
            return list;
        }
        try {
            JSONArray resultList = new JSONArray(result);
            int length = resultList.length();
            int index = 0;
            while (index < length) {
                String locateInfo = resultList.getString(index);
                // Empty entries are skipped, so the returned list can be shorter than the stored
                // array.
                if (!StringUtils.isEmpty(locateInfo)) {
                    ServiceAreaLocateResult locateResult = new ServiceAreaLocateResult();
                    locateResult.restore(locateInfo);
                    list.add(locateResult);
                }
                index++;
            }
        } catch (JSONException e) {
            // A malformed stored string yields an empty list; a failure at a later entry returns
            // only the results restored before it.
            LogX.e(TAG, "getServiceAreaLocateResultList catch JSONException");
            LogX.d(TAG, "getServiceAreaLocateResultList catch JSONException:" + e.getMessage());
        }
        return list;
    }

}
