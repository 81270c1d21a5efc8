package com.huawei.hms.network.networkkit.api;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.cache.location.CoolingFenceConfig;
import com.huawei.skytone.model.cache.location.GeoFenceParameter;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.behaviour.resident.GeoFenceExpireLog;
import com.huawei.skytone.scaffold.log.model.behaviour.resident.GeoFenceShakeLog;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.FenceStatus;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;

/**
 * Cooling of the geofences that SmartFenceService reports (the lists of {@link CoolingFenceConfig} that
 * GeoFenceHiveServiceImpl reads before it registers a fence with the location kit):
 * <ul>
 * <li>shake: a fence left {@link GeoFenceParameter#getFenceShakeLimit()} times within
 * {@link GeoFenceParameter#getFenceShakeInterval()} seconds enters the number cooling list;</li>
 * <li>expire: a fast-enable fence the device stays in for {@link GeoFenceParameter#getFenceExpireInterval()}
 * seconds while the VSim is not in use enters the time cooling list.</li>
 * </ul>
 * Ids in the cooling lists carry the kit's prefix, as GeoFenceHiveServiceImpl stores them.
 */
public final class GeoFenceCooling {
    private static final String TAG = "GeoFenceCooling";

    private static final String FENCEID = "com.huawei.skytone_";

    private static final int CONVERSION_EXIT = 2;

    /**
     * VSim states 201 to 204 (slave register, preload, normal, limit): the VSim is in use.
     */
    private static final int SLAVE_REGISTER = 201;

    private static final int SLAVE_LIMIT = 204;

    private GeoFenceCooling() {
    }

    /**
     * Shake check: counts the exits of the fence in CoolingFenceConfig (count and time of the first one);
     * an exit after the shake interval starts a new count. When the count reaches the shake limit the
     * fence is put in the number cooling list, the cooling time restarts and its count is dropped.
     *
     * @param fenceId fence id without the kit's prefix
     * @param conversion fence event (1 enter, 2 exit, 4 dwell); only exits count
     */
    public static void checkShake(String fenceId, int conversion) {
        if (conversion != CONVERSION_EXIT || StringUtils.isEmpty(fenceId)) {
            return;
        }
        GeoFenceParameter parameter = configurableService().getConfigurable(GeoFenceParameter.class);
        final String key = FENCEID + fenceId;
        final long now = System.currentTimeMillis();
        final boolean[] cooled = {false};
        configurableService().saveConfigurable(CoolingFenceConfig.class, config -> {
            long firstTime = config.getFirstOverTime(key);
            int count = config.getOVerTimeNum(key);
            if (firstTime <= 0 || now - firstTime > parameter.getFenceShakeInterval() * 1000L) {
                firstTime = now;
                count = 0;
            }
            count++;
            if (count < parameter.getFenceShakeLimit()) {
                config.getFirstOverTimeMap().put(key, firstTime);
                config.getOverTimeMap().put(key, count);
                return;
            }
            config.getFirstOverTimeMap().remove(key);
            config.getOverTimeMap().remove(key);
            if (!config.getNumCoolingFenceList().contains(key)) {
                config.getNumCoolingFenceList().add(key);
            }
            config.setNumCoolingTime(now);
            cooled[0] = true;
        });
        if (cooled[0]) {
            Logger.i(TAG, "fence shakes, number cooling: " + fenceId);
            save(new GeoFenceShakeLog().setFenceId(fenceId).setShakeTime(now));
        }
    }

    /**
     * Expire check of a fast-enable fence: a stay since the fence's enter time of at least the expire
     * interval, with the VSim not in use, puts the fence in the time cooling list (once; the cooling
     * time is that of its entry into the list).
     *
     * @param status the fence's status after this event (enter time of the stay)
     * @param vsimState current VSim state
     */
    public static void checkExpire(FenceStatus status, int vsimState) {
        if (status == null || StringUtils.isEmpty(status.getFenceId()) || status.getEnterTime() <= 0) {
            return;
        }
        if (vsimState >= SLAVE_REGISTER && vsimState <= SLAVE_LIMIT) {
            Logger.d(TAG, "vsim in use, no expire check");
            return;
        }
        final long now = System.currentTimeMillis();
        GeoFenceParameter parameter = configurableService().getConfigurable(GeoFenceParameter.class);
        if (now - status.getEnterTime() < parameter.getFenceExpireInterval() * 1000L) {
            return;
        }
        final String key = FENCEID + status.getFenceId();
        if (configurableService().getConfigurable(CoolingFenceConfig.class).getTimeCoolingFenceList()
                .contains(key)) {
            return;
        }
        configurableService().saveConfigurable(CoolingFenceConfig.class, config -> {
            config.getTimeCoolingFenceList().add(key);
            config.setTimeCoolingTime(now);
        });
        Logger.i(TAG, "fence expired, time cooling: " + status.getFenceId());
        save(new GeoFenceExpireLog().setFenceId(status.getFenceId()).setLastExpireTime(now));
    }

    private static void save(AppLog log) {
        BehaviorLogFactory.getInstance().setAppLogHeader(log.getHeader());
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    private static ConfigurableService configurableService() {
        return Hive.INST.route(ConfigurableService.class);
    }
}
