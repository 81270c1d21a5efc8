package com.huawei.android.vsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.android.vsim.base.StartUpController;
import com.huawei.android.vsim.base.VSimApplication;
import com.huawei.android.vsim.interfaces.http.schema.ServerType;
import com.huawei.android.vsim.service.IVSimCallback;
import com.huawei.android.vsim.service.IVSimService;
import com.huawei.android.vsim.service.VSimService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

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
    private static final String UI_PACKAGE = "com.huawei.hiskytone";

    private static final String UI_DATA_AUTHORITY = UI_PACKAGE + ".provider.DataProvider";

    /**
     * The UI app's data provider as the service reads it: key/value rows, the user's consent under
     * "allow-privacy".
     */
    public static class UiAppDataProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"key", "value"});
            cursor.addRow(new Object[] {"allow-privacy", "true"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void appStartsFromManifestAndAnswersAidl() throws Exception {
        // The app's own log goes to the console.
        ShadowLog.stream = System.out;
        // The phone: a build for China.
        ShadowSystemProperties.override("ro.product.locale.region", "CN");

        // Android creates the manifest's application (attachBaseContext, onCreate).
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application: " + app.getClass().getName());
        assertTrue(app instanceof VSimApplication);
        shadowOf(Looper.getMainLooper()).idle();
        // The setup wizard has not finished: the startup gate holds.
        assertFalse(StartUpController.isInitialized());

        // The setup wizard finishes: the user agrees to the OOBE policy, the device is provisioned.
        ContentResolver resolver = app.getContentResolver();
        Settings.System.putInt(resolver, "skytone.policy.status", 1);
        Settings.Global.putInt(resolver, Settings.Global.DEVICE_PROVISIONED, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Consent given, but within the domestic startup delay after boot (30 min): still waiting.
        assertFalse(StartUpController.isInitialized());
        System.out.println("[start] OOBE agreed, waiting for the startup delay");

        // Time passes; the start retries every minute and runs the main-process init once the
        // delay is over.
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.MINUTES);
        assertTrue(StartUpController.isInitialized());
        System.out.println("[start] main-process init done");

        // The UI app is installed; the user agreed to its privacy statement; it holds the service
        // permission and binds the service.
        PackageInfo uiApp = new PackageInfo();
        uiApp.packageName = UI_PACKAGE;
        uiApp.versionName = "11.0.0.300";
        shadowOf(app.getPackageManager()).installPackage(uiApp);
        ProviderInfo providerInfo = new ProviderInfo();
        providerInfo.authority = UI_DATA_AUTHORITY;
        providerInfo.packageName = UI_PACKAGE;
        Robolectric.buildContentProvider(UiAppDataProvider.class).create(providerInfo);
        shadowOf(app).grantPermissions("com.huawei.skytone.permission.VSIM_BUSSINESS");

        Intent bind = new Intent("com.huawei.android.vsim.service.VSimService").setPackage(app.getPackageName());
        ServiceController<VSimService> controller = Robolectric.buildService(VSimService.class, bind).create();
        IBinder binder = controller.get().onBind(bind);
        assertNotNull(binder);
        IVSimService service = IVSimService.Stub.asInterface(binder);

        // The UI app listens: it gets the core's init state at once, and again when the state
        // machine has finished its init on the core's own threads.
        final List<String> events = new CopyOnWriteArrayList<>();
        service.registerListener(new IVSimCallback.Stub() {
            @Override
            public void onResult(String name, String result) {
                events.add(name + " " + result);
            }
        }, "");
        System.out.println("[start] registerListener -> " + events);
        assertTrue(events.get(0).startsWith("onInitComplete"));

        // One call: it passes the privacy check (consent read from the UI app), the TA version and
        // platform checks (the stand-in phone has the VSIM TA and ROM support), the permission,
        // API level and appId checks, and its handler answers with the user's agreement.
        String answer = service.callApi("getUserAgreement", 14, 1, "{}");
        System.out.println("[start] callApi getUserAgreement -> " + answer);
        assertTrue(answer, answer.startsWith("{\"code\":0,") && answer.contains("\"agreement\":true"));

        String initDone = "onInitComplete {\"code\":0}";
        for (int i = 0; i < 150 && !events.contains(initDone); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        System.out.println("[start] listener events -> " + events);
        assertTrue(events.contains(initDone));
        // The core listens for the vendor VSIM broadcasts once its state machine is up.
        boolean vsimReceiver = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            vsimReceiver |= wrapper.getIntentFilter().hasAction("com.huawei.vsim.action.VSIM_SERVICE_READY");
        }
        assertTrue(vsimReceiver);
        // The server is reached through the GRS route settings, which point at this machine.
        String server = ServerType.SERVER01.url();
        System.out.println("[start] server: " + server);
        assertEquals("http://127.0.0.1", server);
    }
}
