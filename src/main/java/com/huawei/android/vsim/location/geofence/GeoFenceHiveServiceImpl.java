/*
 * Builds HMS location kit geofences from the configured skytone fence list, registers them with a
 * broadcast PendingIntent, and later reads them back or removes them. requestGeoFenceWithNewIntent
 * is the main path. It checks the hub service's switches, filters each configured fence through
 * registerFence into the instance lists idList and geofenceList, persists the pruned cooling
 * lists, submits the batch, and records the submitted ids in FenceRecordConfig. The disabled-fence
 * branches delete those recorded ids later, while removeALl deletes whatever idList holds from
 * this instance's last run. receive routes fence events to the hub's scan or kit handler, and
 * getCurrentFenceStatusFromKit blocks on a scene query to build a status map.
 */
package com.huawei.android.vsim.location.geofence;

import android.app.PendingIntent;
import android.content.Intent;

import com.huawei.android.vsim.receiver.GeoFenceBroadcastReceiver;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.location.Geofence;
import com.huawei.hms.location.GeofenceRequest;
import com.huawei.hms.location.GeofenceService;
import com.huawei.hms.location.LocationEnhanceService;
import com.huawei.hms.location.LocationSceneRequest;
import com.huawei.hms.location.LocationSceneResponse;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.network.networkkit.api.AppContextHolder;
import com.huawei.hms.network.networkkit.api.EmptyUtils;
import com.huawei.hms.network.networkkit.api.GeoFenceHubService;
import com.huawei.hms.network.networkkit.api.GeoFenceHubServiceImpl;
import com.huawei.hms.network.networkkit.api.GsonHelper;
import com.huawei.hms.network.networkkit.api.ResidentService;
import com.huawei.skytone.config.SkytoneFenceConfig;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PromiseUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.cache.location.CoolingFenceConfig;
import com.huawei.skytone.model.cache.location.FenceRecordConfig;
import com.huawei.skytone.model.cache.location.GeoFenceParameter;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.FenceStatus;
import com.huawei.skytone.service.location.GeoFenceHiveService;
import com.huawei.skytone.service.location.LocationLocalService;
import com.huawei.skytone.support.data.model.SkytoneFence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Geofence hive service backed by the HMS location kit.
 */
@HiveService(process = "service",
        authority = "com.huawei.skytone.service",
        from = GeoFenceHiveService.class,
        name = "GeoFenceHiveService")
public class GeoFenceHiveServiceImpl implements GeoFenceHiveService {

    /**
     * Scene mode used to query skytone fences from the location kit
     */
    public static final int SKYTONE_SCENE_MODE = 301;

    private static final String TAG = "GeoFenceHiveServiceImpl";

    /**
     * Passed to setValidContinueTime for every geofence built here.
     */
    private static final long VALID_TIME = 2592000000L;

    /**
     * Prefix joined with the fence id to form the kit's unique geofence id; the same string is the
     * key in both cooling lists and in idList, so all three must use this exact prefix.
     */
    private static final String FENCEID = "com.huawei.skytone_";

    /**
     * Both kit clients are created once from the application context when the instance is
     * constructed.
     */
    private final GeofenceService geofenceService = LocationServices.getGeofenceService(AppContextHolder.getContext());

    private final LocationEnhanceService locationEnhanceService = new LocationEnhanceService(AppContextHolder.getContext());

    /**
     * Ids of the geofences added during the latest requestGeoFenceWithNewIntent run, kept parallel
     * to geofenceList; also used to reject duplicates and as the delete list in removeALl.
     */
    private final ArrayList<String> idList = new ArrayList<>();

    /**
     * Geofences queued for the next createGeofenceList call; getAddGeofenceRequest reads this list
     * directly.
     */
    private final ArrayList<Geofence> geofenceList = new ArrayList<>();

    /**
     * Each get() routes to ConfigurableService again instead of this field holding a value.
     */
    private final Supplier<SkytoneFenceConfig> fenceConfigSupplier = () ->
            Hive.INST.route(ConfigurableService.class).getConfigurable(SkytoneFenceConfig.class);

    private final Supplier<GeoFenceParameter> geoFenceParameterSupplier = () ->
            Hive.INST.route(ConfigurableService.class).getConfigurable(GeoFenceParameter.class);

    private final Supplier<CoolingFenceConfig> coolingFenceConfigSupplier = () ->
            Hive.INST.route(ConfigurableService.class).getConfigurable(CoolingFenceConfig.class);

    /**
     * Adds a fence to the pending geofence list unless it is still cooling down, invalid or already added.
     *
     * @param consumer service whose pending lists are filled
     * @param numCoolingFenceList ids in the number cooling list
     * @param now current time in milliseconds
     * @param coolingTimeNumber cooling time of the number cooling list
     * @param canTestNumber shake cooling duration in milliseconds
     * @param timeCoolingFenceList ids in the time cooling list
     * @param coolingTimeTime cooling time of the time cooling list
     * @param canTestTime2 expire cooling duration in milliseconds
     * @param residentInterval dwell delay in seconds
     * @param data fence to register
     */
    public static void registerFence(GeoFenceHiveServiceImpl consumer, List<String> numCoolingFenceList,
        long now,
        long coolingTimeNumber, long canTestNumber, List<String> timeCoolingFenceList,
        long coolingTimeTime, long canTestTime2, int residentInterval, SkytoneFence data) {
        // A fence in the number cooling list is skipped while now minus the list's cooling
        // timestamp is within canTestNumber; e.g. now 100000, coolingTimeNumber 40000 and
        // canTestNumber 60000 give 60000 <= 60000, so the fence stays cooled and is not
        // registered.
        if (numCoolingFenceList.contains(FENCEID + data.getFenceId())
            && now - coolingTimeNumber <= canTestNumber) {
            return;
        }
        // Reaching here means the window has passed or the id was never listed, so the id is
        // dropped; the caller writes this mutated list back to CoolingFenceConfig, which is how
        // cooling ends.
        numCoolingFenceList.remove(FENCEID + data.getFenceId());
        // Same window test for the time cooling list, using its own timestamp and the expire
        // cooling duration.
        if (timeCoolingFenceList.contains(FENCEID + data.getFenceId())
            && now - coolingTimeTime <= canTestTime2) {
            return;
        }
        timeCoolingFenceList.remove(FENCEID + data.getFenceId());

        // The validity checks run after both cooling lists are pruned, so an invalid fence whose
        // cooling expired is still removed from them.
        if (!Hive.INST.route(LocationLocalService.class).isCoordinateValid(data.getResidentLongitude(), 
            data.getResidentLatitude())) {
            Logger.w(TAG, String.format(Locale.ENGLISH, "The longitude and latitude of the %s are invalid",
                data.getFenceId()));
            return;
        }

        // Zero or negative radius is rejected; only strictly positive radii reach the builder.
        if (data.getResidentRadius() <= 0) {
            Logger.w(TAG, String.format(Locale.ENGLISH, "The radius invalid %s", data.getResidentRadius()));
            return;
        }

        // A fence id repeated in the config registers once; the first occurrence wins.
        if (consumer.idList.contains(FENCEID + data.getFenceId())) {
            Logger.w(TAG, "Duplicate ID: " + data.getFenceId());
            return;
        }

        // conversions 6: exit and dwell
        Geofence geofence = new Geofence.Builder().setUniqueId(FENCEID + data.getFenceId())
            .setValidContinueTime(VALID_TIME)
            .setRoundArea(data.getResidentLatitude(), data.getResidentLongitude(), data.getResidentRadius())
            .setConversions(6).setDwellDelayTime(residentInterval * 1000).build();
        // Both lists are appended together so idList stays index-aligned with geofenceList.
        consumer.geofenceList.add(geofence);
        consumer.idList.add(FENCEID + data.getFenceId());
    }

    /**
     * Must run after registerFence has filled geofenceList for this pass.
     */
    private GeofenceRequest getAddGeofenceRequest() {
        GeofenceRequest.Builder builder = new GeofenceRequest.Builder();
        builder.setInitConversions(4);
        // fill in the list.
        builder.createGeofenceList(geofenceList);
        return builder.build();
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls return the same broadcast
     * PendingIntent with its extras updated, so every registration targets one
     * GeoFenceBroadcastReceiver intent.
     */
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(AppContextHolder.getContext(), GeoFenceBroadcastReceiver.class);
        intent.setAction("com.huawei.skytone.geofence.action.GEOFENCE_STATE_CHANGED");
        return PendingIntent.getBroadcast(AppContextHolder.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public Map<String, FenceStatus> getCurrentFenceStatusFromKit() {
        // The success listener completes this promise and the calling thread waits on it below, so
        // the method is synchronous from the caller's view.
        final Promise<Map<String, FenceStatus>> result = new Promise<>();
        Task<LocationSceneResponse> sceneResponseTask =
                locationEnhanceService.getLocationSceneResponse(new LocationSceneRequest(SKYTONE_SCENE_MODE));
        final Map<String, FenceStatus> statusMap = new HashMap<>();
        // Only this path completes the promise; a null response, a wrong scene mode, an empty map
        // or a failed task leave it pending until the timeout.
        sceneResponseTask.addOnSuccessListener(response -> {
            // 判断location返回是否非空，以及scheneMode是否正确的响应
            if (response == null || response.getSceneMode() != SKYTONE_SCENE_MODE) {
                Logger.e(TAG, "response is null or scene mode not matched");
                return;
            }

            // 获取Map
            final HashMap<String, String> responseMap = response.getResponseMap();
            if (responseMap == null || responseMap.size() == 0) {
                Logger.e(TAG, "responseMap is empty");
                return;
            }

            // 处理Map
            responseMap.forEach((geoId, fenceInfo) -> {
                // Fence info is underscore-separated with at least three parts: e.g. "a_12_500"
                // gives fence id "12" and time 500, and a non-numeric third part becomes -1. The
                // map key geoId is not used, and a later entry with the same fence id overwrites
                // an earlier one.
                String[] parts = fenceInfo.split("_");
                if (EmptyUtils.isEmptyArray(parts) || parts.length < 3) {
                    Logger.e(TAG, "illegal fence info from location kit: " + fenceInfo);
                    return;
                }

                String fenceId = parts[1].trim();
                FenceStatus fenceStatus = FenceStatus.ofQuery(fenceId, StringUtils.parseLong(parts[2].trim(), -1L));
                statusMap.put(fenceId, fenceStatus);
            });

            result.complete(0, statusMap);
        });

        // Waits up to 15000 ms; the empty HashMap is the fallback handed to getResult when no
        // result arrives.
        Map<String, FenceStatus> data = PromiseUtils.getResult(result.result(15000L), 
            new HashMap<>());
        Logger.d(TAG, "getCurrentFenceStatusFromKit result: " + GsonHelper.toJson(data));
        return data;
    }

    @Override
    public void receive(int conversion, String fenceId) {
        // The scan switch decides which hub handler gets the event; conversion and id pass through
        // unchanged.
        if (GeoFenceHubService.get().isEnableGeofenceScan()) {
            GeoFenceHubService.get().onScanFenceEvent(conversion, fenceId);
        } else {
            GeoFenceHubService.get().onKitFenceEvent(conversion, fenceId);
        }
    }

    @Override
    public void removeALl() {
        // Deletes the ids registered by this instance's last run. idList itself is not cleared,
        // and the call returns before the kit finishes, with the outcome only logged.
        geofenceService.deleteGeofenceList(idList).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Logger.i(TAG, "removeALl geofence with ID success!");
            } else {
                Logger.w(TAG, "removeALl geofence with ID failed!");
                Logger.d(TAG, "removeALl geofence with ID failed " + task.getException().getMessage());
            }
        });
    }

    @Override
    public void removeWithID(List<String> ids) {
        // Asynchronous like removeALl; the caller's list goes to the kit as is.
        geofenceService.deleteGeofenceList(ids).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Logger.i(TAG, "removeWithID geofence with ID success!");
            } else {
                Logger.w(TAG, "removeWithID geofence with ID failed!");
                Logger.d(TAG, "removeWithID geofence with ID failed " + task.getException().getMessage());
            }
        });
    }

    @Override
    public void requestGeoFenceWithNewIntent() {
        // The gates are checked in this order and each returns early; fences are registered only
        // when none of them applies.
        if (GeoFenceHubService.get().isEnableGeofenceScan()) {
            Logger.w(TAG, "isEnableGeofenceScan");
            return;
        }
        // An outdated location kit falls back to keeping the process resident via RESIDENT_INTENT
        // instead of using kit geofences.
        if (GeoFenceHubService.get().isLocationKitTooOld()) {
            Logger.w(TAG, "HMS Version is low");
            ResidentService.get().weaveIn(GeoFenceHubServiceImpl.RESIDENT_INTENT);
            return;
        }

        if (GeoFenceHubService.get().isHardGeofenceDisabled()) {
            Logger.w(TAG, "isDisableHardGeofence");
            // With fences disabled, residency is requested only if the hub allows resident mode
            // without fences.
            if (GeoFenceHubService.get().isResidentWithoutFence()) {
                ResidentService.get().weaveIn(GeoFenceHubServiceImpl.RESIDENT_INTENT);
            }
            try {
                // Deletes the ids recorded by the last registration pass and empties the record
                // inside the same save, so a second call deletes nothing; an exception here is
                // caught and only its class is logged.
                Hive.INST.route(ConfigurableService.class).saveConfigurable(FenceRecordConfig.class,
                    (config) -> {
                        removeWithID(config.getIdList());
                        config.getIdList().clear();
                    });
            } catch (Exception ex) {
                Logger.e(TAG, "requestGeoFenceWithNewIntent saveConfigurable exception = "
                    + ex.getClass());
            }
            return;
        }

        if (GeoFenceHubService.get().isSoftGeofenceDisabled()) {
            Logger.w(TAG, "isDisableSoftGeofence");
            if (GeoFenceHubService.get().isResidentWithoutFence()) {
                ResidentService.get().weaveIn(GeoFenceHubServiceImpl.RESIDENT_INTENT);
            }
            // Same cleanup as the hard-disabled branch but without the try/catch, so an exception
            // from saveConfigurable propagates to the caller.
            Hive.INST.route(ConfigurableService.class).saveConfigurable(FenceRecordConfig.class,
                (config) -> {
                    removeWithID(config.getIdList());
                    config.getIdList().clear();
                });
            return;
        }
        // The early return on an empty config comes before the lists are cleared, so idList keeps
        // the previous run's ids.
        final List<SkytoneFence> fencList = fenceConfigSupplier.get().getFenceList();
        if (EmptyUtils.isEmpty(fencList)) {
            Logger.w(TAG, "fecenList is empty");
            return;
        }
        // Cleared so that this run registers only the currently configured fences and duplicate
        // detection starts fresh.
        geofenceList.clear();
        idList.clear();
        // Working copies of the stored cooling lists; registerFence prunes them, and they are
        // written back after the loop.
        List<String> numCoolingFenceList = new ArrayList<>();
        numCoolingFenceList.addAll(coolingFenceConfigSupplier.get().getNumCoolingFenceList());

        List<String> timeCoolingFenceList = new ArrayList<>();
        timeCoolingFenceList.addAll(coolingFenceConfigSupplier.get().getTimeCoolingFenceList());

        // Each list has one cooling timestamp shared by all its ids.
        long coolingTimeNumber = coolingFenceConfigSupplier.get().getNumCoolingTime();
        long coolingTimeTime = coolingFenceConfigSupplier.get().getTimeCoolingTime();
        // 判断围栏是否可以重试注册的时间，单位秒
        long canTestNumber = geoFenceParameterSupplier.get().getFenceShakeColdTime() * 1000L;
        long canTestTime2 = geoFenceParameterSupplier.get().getFenceExpireColdTime() * 1000L;
        // 围栏驻留判定时间，单位秒
        int residentInterval = geoFenceParameterSupplier.get().getFenceResidentInterval();
        // One timestamp for the whole batch keeps every cooling comparison against the same
        // instant.
        long now = System.currentTimeMillis();
        fencList.forEach(fence -> registerFence(this, numCoolingFenceList, now,coolingTimeNumber,canTestNumber,
            timeCoolingFenceList,coolingTimeTime,canTestTime2,residentInterval, fence));
        // Replaces both stored lists with the pruned copies, dropping ids whose cooling window has
        // ended.
        Hive.INST.route(ConfigurableService.class).saveConfigurable(CoolingFenceConfig.class, (config) -> {
            config.getNumCoolingFenceList().clear();
            config.getTimeCoolingFenceList().clear();
            config.getNumCoolingFenceList().addAll(numCoolingFenceList);
            config.getTimeCoolingFenceList().addAll(timeCoolingFenceList);
        });

        Logger.d(TAG, "need register geofence: " + GsonHelper.toJson(idList));
        // Submits the batch asynchronously; success or failure is only logged.
        geofenceService.createGeofenceList(getAddGeofenceRequest(), getPendingIntent())
            .addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Logger.i(TAG, "add geofence success!");
                } else {
                    Logger.w(TAG, "add geofence failed!");
                    Logger.d(TAG, "add geofence failed : " + task.getException().getMessage());
                }
            });
        // Saved at once, before the kit reports the outcome, so the stored ids reflect what was
        // submitted, not what was accepted; the disabled branches use this record for cleanup.
        Hive.INST.route(ConfigurableService.class).saveConfigurable(FenceRecordConfig.class,
            (config) -> {
                config.setRegisterTime(System.currentTimeMillis());
                config.getIdList().clear();
                config.getIdList().addAll(idList);
            });
    }
}
