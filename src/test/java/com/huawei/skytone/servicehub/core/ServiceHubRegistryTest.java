package com.huawei.skytone.servicehub.core;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.ServiceHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The service hub reads this registry: a cleaner it registers under the DataCleaner group (the scenic enter
 * cache cleaner) is answered by ServiceHub, while the entries whose HubInfo is not in the build are skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceHubRegistryTest {
    @Test
    public void hubAnswersTheCleanersTheRegistryNames() {
        List<String> names = ServiceHub.getAll(DataCleaner.class).map(DataCleaner::getName).collect(Collectors.toList());

        assertTrue(names.toString(), names.contains("ScenicEnterCacheCleaner"));
    }
}
