/*
 * Keeps a persisted list of DataUpdateDesc records, one expiry time per data update source, in
 * step with the DataUpdateItem implementations registered in ServiceHub. getItems filters those
 * items by their Flavor region against the current region. initialize, run as the DATA_UPDATE init
 * step, rebuilds the saved list from the items; needUpdate reports whether any saved record has
 * expired; tryUpdate runs the update of every matching item; and updateDesc records a new expiry
 * for one source. All state lives in DataUpdateConfig, which is read with get and written with
 * save.
 */
package com.huawei.android.vsim.dataupdate;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.dataupdate.schema.DataUpdateConfig;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.hms.network.networkkit.api.ServiceHub;
import com.huawei.hms.network.networkkit.api.VSimInitialer;
import com.huawei.skytone.annotation.Flavor;
import com.huawei.skytone.dataupdate.DataUpdateDesc;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.region.Region;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.update.DataUpdateService;
import com.huawei.skytone.servicehub.model.anno.HubService;
import com.huawei.skytone.vsim.init.VSimInitItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@HubService(group = VSimInitialer.class)
@HiveService(name = "DataUpdateService", authority = "com.huawei.skytone.main", isAllowCreate = false,
        from = DataUpdateService.class)
public class DataUpdateServiceImpl implements DataUpdateService, VSimInitialer {
    private static final String TAG = "DataUpdateServiceImpl";

    /**
     * Returns a Supplier rather than a Stream because a stream can be consumed only once; each
     * get() queries ServiceHub again and yields a fresh filtered stream.
     */
    private Supplier<Stream<DataUpdateItem>> getItems() {
        return () -> ServiceHub.getAll(DataUpdateItem.class).filter(item -> {
            Flavor[] flavors = item.getClass().getAnnotationsByType(Flavor.class);
            // An item with no Flavor annotation is kept in every region.
            if (flavors.length == 0) {
                return true;
            }

            // Otherwise an item is kept if any of its Flavor regions matches the current one:
            // CHINA when RegionService reports China, and SOUTHEAST_ASIA in every other case. An
            // item tagged only CHINA is therefore dropped outside China.
            if (Hive.INST.route(RegionService.class).isRegionChina()) {
                return Arrays.stream(flavors).anyMatch(flavor -> flavor.region() == Region.CHINA);
            } else {
                return Arrays.stream(flavors).anyMatch(flavor -> flavor.region() == Region.SOUTHEAST_ASIA);
            }
        });
    }

    @Override
    public VSimInitItem initItem() {
        return VSimInitItem.DATA_UPDATE;
    }

    @Override
    public void initialize() {
        final long now = System.currentTimeMillis();
        Logger.d(TAG, "begin to sync data update desc.");

        List<DataUpdateDesc> items = getItems().get().map(
                item -> new DataUpdateDesc().setFrom(item.getItemName()).setValidUntil(item.getValidUntil())).collect(Collectors.toList());
        // 1. Get the sources of the registered update items
        final List<String> itemIds = items.stream().map(DataUpdateDesc::getFrom).collect(Collectors.toList());
        // 2. Keep the saved descs whose source is still registered
        final List<DataUpdateDesc> oldDescList = DataUpdateConfig.get().getDescList();
        // Saved descs whose source is no longer registered are dropped, so their expiry can no
        // longer trigger needUpdate. When a source appears in both lists, toMap keeps the desc
        // with the later validUntil; for example, saved A until 200 and registered A until 100
        // keeps 200. On a tie the registered desc wins, because it comes second in the
        // concatenation.
        final List<DataUpdateDesc> notInvalidDesc = oldDescList.stream()
                .filter(desc -> itemIds.contains(desc.getFrom())).collect(Collectors.toList());
        // 3. merge desc list to data update config
        final List<DataUpdateDesc> updateDescList = new ArrayList<>(
                Stream.concat(notInvalidDesc.stream(), items.stream()).collect(
                        Collectors.toMap(
                                DataUpdateDesc::getFrom,
                                Function.identity(),
                                (a, b) -> a.getValidUntil() > b.getValidUntil() ? a : b)).values());
        DataUpdateConfig.save(config -> {
            Logger.d(TAG, "updated: " + updateDescList);
            config.setDescList(updateDescList);
        });

        Logger.d(TAG, "end to sync data update desc, cost: " + (System.currentTimeMillis() - now));
    }

    /**
     * test if need update data.
     *
     * @return boolean
     */
    @Override
    public boolean needUpdate() {
        // The current time is read once so that every desc is compared with the same instant;
        // anyMatch stops at the first expired desc, and an empty list gives false.
        final long now = System.currentTimeMillis();
        // if one of descs expired, need update.
        boolean needUpdate = DataUpdateConfig.get()
                .getDescList()
                .stream()
                .anyMatch(desc -> {
                    if (now > desc.getValidUntil()) {
                        Logger.d(TAG, "invalid item: " + desc.getFrom());
                        return true;
                    }
                    return false;
                });
        Logger.i(TAG, "need update: " + needUpdate);
        return needUpdate;
    }

    @Override
    public void tryUpdate() {
        Logger.i(TAG, "tryUpdate.");
        // Runs the update of every region-matching item without consulting needUpdate.
        getItems().get().forEach(DataUpdateItem::runUpdate);
    }

    @Override
    public void updateDesc(@NonNull DataUpdateDesc desc) {
        String from = desc.getFrom();
        // A desc with no source is ignored, because the list is keyed by source.
        if (StringUtils.isEmpty(from)) {
            return;
        }

        Logger.i(TAG, "update: " + desc);
        List<DataUpdateDesc> descList = DataUpdateConfig.get().getDescList();
        // This is a Supplier because the filtered stream is used twice, once to count matches and
        // once to update them.
        Supplier<Stream<DataUpdateDesc>> existInfo =
                () -> descList.stream().filter(o -> from.equals(o.getFrom()));
        // A new source is appended as it is; for a known source only validUntil is copied onto
        // every saved desc with that source, and their other fields stay unchanged.
        if (existInfo.get().count() == 0L) {
            descList.add(desc);
        } else {
            existInfo.get().forEach(o -> o.setValidUntil(desc.getValidUntil()));
        }
        // Saves the list that was modified in place above.
        DataUpdateConfig.save(config -> config.setDescList(descList));
    }
}
