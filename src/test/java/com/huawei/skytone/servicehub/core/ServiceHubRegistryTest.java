package com.huawei.skytone.servicehub.core;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hms.network.networkkit.api.ServiceHub;
import com.huawei.hms.network.networkkit.api.p40;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The service hub reads this registry: a cleaner it registers under the p40 group (the scenic enter
 * cache cleaner) is answered by ServiceHub, while the entries whose HubInfo is not in the build are skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceHubRegistryTest {
    @Test
    public void hubAnswersTheCleanersTheRegistryNames() {
        List<String> names = ServiceHub.getAll(p40.class).map(p40::getName).collect(Collectors.toList());

        assertTrue(names.toString(), names.contains("ScenicEnterCacheCleaner"));
    }
}
