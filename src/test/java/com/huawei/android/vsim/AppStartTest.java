package com.huawei.android.vsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.android.vsim.base.StartUpController;
import com.huawei.android.vsim.base.VSimApplication;
import com.huawei.android.vsim.interfaces.http.schema.ServerType;
import com.huawei.android.vsim.service.IVSimCallback;
import com.huawei.android.vsim.service.IVSimService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The start: Robolectric creates the application named in the manifest on a phone sold in China
 * (build property ro.product.locale.region=CN, locale zh-CN). The region/locale gate lets it go on,
 * the startup gate waits for the setup wizard (device provisioned, OOBE policy agreed) and then for
 * the domestic startup delay after boot; the main process then initialises the core. The UI app
 * (com.huawei.hiskytone, with the user's consent in its data provider) binds VSimService and makes
 * one AIDL call.
 */
@RunWith(RobolectricTestRunner.class)
// The start gets a sandbox of its own (instrumentedPackages sets it apart), so the app's static
// state and threads it leaves behind do not reach the other test classes.
@Config(qualifiers = "zh-rCN", instrumentedPackages = "com.huawei.android.vsim.base")
@LazyApplication(LazyLoad.ON)
public class AppStartTest {
    @Test
    public void appStartsFromManifestAndAnswersAidl() throws Exception {
        // The app's own log goes to the console.
        ShadowLog.stream = System.out;
        // The phone: a build for China, not rooted, with an IMEI; the app is a system app.
        // Android creates the manifest's application (attachBaseContext, onCreate).
        Application app = StartedApp.phone();
        System.out.println("[start] application: " + app.getClass().getName());
        assertTrue(app instanceof VSimApplication);
        // Runs the tasks queued on the main looper during start-up, so the check below sees the
        // gate after they ran.
        shadowOf(Looper.getMainLooper()).idle();
        // The setup wizard has not finished: the startup gate holds.
        assertFalse(StartUpController.isInitialized());

        // The setup wizard finishes: the user agrees to the OOBE policy, the device is provisioned.
        StartedApp.finishSetupWizard(app);
        // Consent given, but within the domestic startup delay after boot (30 min): still waiting.
        assertFalse(StartUpController.isInitialized());
        System.out.println("[start] OOBE agreed, waiting for the startup delay");

        // Time passes; the start retries every minute and runs the main-process init once the
        // delay is over.
        StartedApp.passStartupDelay();
        assertTrue(StartUpController.isInitialized());
        System.out.println("[start] main-process init done");

        // The UI app is installed; the user agreed to its privacy statement; it holds the service
        // permission and binds the service.
        IVSimService service = StartedApp.bindAsUiApp(app);

        // The UI app listens: it gets the core's init state at once, and again when the state
        // machine has finished its init on the core's own threads.
        final List<String> events = new CopyOnWriteArrayList<>();
        // Callbacks come from the core's threads while the test reads the list, hence the
        // copy-on-write list.
        service.registerListener(new IVSimCallback.Stub() {
            @Override
            public void onResult(String name, String result) {
                events.add(name + " " + result);
            }
        }, "");
        System.out.println("[start] registerListener -> " + events);
        // The first event must arrive during registration itself; an empty list fails here with
        // IndexOutOfBoundsException.
        assertTrue(events.get(0).startsWith("onInitComplete"));

        // One call: it passes the privacy check (consent read from the UI app), the TA version and
        // platform checks (the stand-in phone has the VSIM TA and ROM support), the permission,
        // API level and appId checks, and its handler answers with the user's agreement.
        String answer = service.callApi("getUserAgreement", 14, 1, "{}");
        System.out.println("[start] callApi getUserAgreement -> " + answer);
        // The answer is the failure message, so a refusal shows the returned json.
        assertTrue(answer, answer.startsWith("{\"code\":0,") && answer.contains("\"agreement\":true"));

        // Exact text with code 0, so an event reporting a failed init does not end the wait.
        String initDone = "onInitComplete {\"code\":0}";
        // Polls up to 150 times at 200 ms, about 30 s. Each round also runs the main looper, so
        // work the core posts to the main thread gets done.
        for (int i = 0; i < 150 && !events.contains(initDone); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        System.out.println("[start] listener events -> " + events);
        assertTrue(events.contains(initDone));
        // The core listens for the vendor VSIM broadcasts once its state machine is up.
        boolean vsimReceiver = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // |= keeps the flag true once any registered receiver's filter has the action.
            vsimReceiver |= wrapper.getIntentFilter().hasAction("com.huawei.vsim.action.VSIM_SERVICE_READY");
        }
        assertTrue(vsimReceiver);
        // The phone is not rooted: the core is INACTIVE (101), not refusing (301).
        String status = service.callApi("getVSimStatus", 14, 1, "{}");
        System.out.println("[start] callApi getVSimStatus -> " + status);
        // The status sits under "value" in the json answer.
        assertEquals(101, new JSONObject(status).getJSONObject("value").getInt("status"));
        // The phone's IMEI is the device id that server requests carry.
        String deviceId = service.callApi("getDeviceId", 14, 1, "{}");
        // Matches the quoted key and value in the raw json, and the answer is shown if it fails.
        assertTrue(deviceId, deviceId.contains("\"deviceid\":\"" + StartedApp.IMEI + "\""));
        // The server is reached through the GRS route settings, which point at this machine.
        String server = ServerType.SERVER01.url();
        System.out.println("[start] server: " + server);
        // Plain http to the loopback address keeps every server request on the test machine.
        assertEquals("http://127.0.0.1", server);
    }
}
