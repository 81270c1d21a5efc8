package com.huawei.skytone.support.utils.privacy;

import static org.junit.Assert.assertTrue;

import com.huawei.android.vsim.StartedApp;
import com.huawei.hicloud.vsim.switches.AppSwitchType;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.privacy.FullService;
import com.huawei.skytone.service.privacy.SwitchCenterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The full-service switch on first use after the user's consent: the switch list is written to the
 * switch centre, and the next read answers from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@LazyApplication(LazyLoad.ON)
public class FullServiceImplTest {
    @Test
    public void firstUseStoresTheSwitchList() {
        StartedApp.start();
        FullService fullService = Hive.INST.route(FullService.class);

        // The first read after consent writes the switch list to the switch centre as a side
        // effect.
        assertTrue(fullService.getFullServiceSwitch());

        SwitchCenterService switches = SwitchCenterService.get();
        assertTrue(switches.hasSwitchByType(AppSwitchType.FULLSERVICESWITCH));
        String info = switches.getAllExternalSwitches(AppSwitchType.FULLSERVICESWITCH);
        // This is a substring check on the stored JSON, so a change in spacing around the colon
        // would fail it.
        assertTrue(info, info.contains("\"switchValue\":true"));
        // This second read must answer from the stored list and still give true.
        assertTrue(fullService.getFullServiceSwitch());
    }
}
