package com.huawei.android.vsim.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.huawei.android.vsim.service.VSimService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VSimBroadcastReceiverTest {
    /**
     * A statically received system broadcast is handed to VSimService as service_type 2, the type
     * whose intents the service passes on to the core's broadcast switch.
     */
    @Test
    public void bootBroadcastIsForwardedToVSimServiceAsBroadcastType() {
        Application app = RuntimeEnvironment.getApplication();

        // onReceive is called directly, with no broadcast dispatch, so only the receiver's own
        // forwarding is tested.
        new VSimBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // This is the intent the receiver passed to startService. It keeps the broadcast's action.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(VSimService.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_BOOT_COMPLETED, started.getAction());
        // The default -1 tells a missing extra apart from any real type.
        assertEquals(2, started.getIntExtra("service_type", -1));
    }
}
