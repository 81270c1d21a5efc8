package com.huawei.android.vsim;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.huawei.android.vsim.service.IVSimService;
import com.huawei.android.vsim.service.VSimService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.concurrent.TimeUnit;

/**
 * The start as the phone runs it, for the tests that need the started app: a phone sold in China
 * (build property ro.product.locale.region=CN; the test class sets locale zh-rCN), not rooted (the
 * test JVM gets a phone's PATH from surefire), with an IMEI, the app installed as a system app. The
 * setup wizard finishes, the domestic startup delay passes, and the UI app binds VSimService.
 */
public final class StartedApp {
    /**
     * Fifteen digits, the length of an IMEI; phone() sets it on the process's default
     * TelephonyManager.
     */
    public static final String IMEI = "861234567890123";

    static final String UI_PACKAGE = "com.huawei.hiskytone";

    private static final String UI_DATA_AUTHORITY = UI_PACKAGE + ".provider.DataProvider";

    private StartedApp() {
    }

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
            // Every query, whatever its uri, projection or selection, gets this one consent row,
            // so the service reads consent as given.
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

    /** The phone, and the application Android creates from the manifest on it. */
    public static Application phone() {
        // This is set before getApplication(), which creates the application under lazy loading,
        // so the app's start already sees region CN.
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        Application app = RuntimeEnvironment.getApplication();
        // The flag is set on the live ApplicationInfo the app reads, not on a copy built here.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
            "android.permission.READ_PRIVILEGED_PHONE_STATE");
        // The app reads the IMEI from the process's default TelephonyManager.
        shadowOf(TelephonyManager.getDefault()).setImei(IMEI);
        return app;
    }

    /** The setup wizard finishes (OOBE policy agreed, device provisioned). */
    public static void finishSetupWizard(Application app) {
        ContentResolver resolver = app.getContentResolver();
        Settings.System.putInt(resolver, "skytone.policy.status", 1);
        Settings.Global.putInt(resolver, Settings.Global.DEVICE_PROVISIONED, 1);
        // This runs the main-looper work that the two settings writes posted, so the wizard counts
        // as finished before the delay is passed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Time passes beyond the domestic startup delay after boot; the start's retry runs the init. */
    public static void passStartupDelay() {
        // This moves main-looper time 31 minutes ahead and runs every task due by then. It must
        // stay longer than the domestic startup delay, or the retried init never runs.
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.MINUTES);
    }

    /**
     * The UI app is installed with the user's consent in its data provider, holds the service
     * permission and binds the service.
     */
    public static IVSimService bindAsUiApp(Application app) {
        PackageInfo uiApp = new PackageInfo();
        uiApp.packageName = UI_PACKAGE;
        uiApp.versionName = "11.0.0.300";
        shadowOf(app.getPackageManager()).installPackage(uiApp);
        ProviderInfo providerInfo = new ProviderInfo();
        providerInfo.authority = UI_DATA_AUTHORITY;
        providerInfo.packageName = UI_PACKAGE;
        // The provider is registered under UI_DATA_AUTHORITY, so the service's reads of that
        // authority reach UiAppDataProvider. This is in place before the service is created below.
        Robolectric.buildContentProvider(UiAppDataProvider.class).create(providerInfo);
        shadowOf(app).grantPermissions("com.huawei.skytone.permission.VSIM_BUSSINESS");

        // The service is created and onBind is called directly with this intent, so no
        // ServiceConnection or bindService round trip is involved.
        Intent bind = new Intent("com.huawei.android.vsim.service.VSimService").setPackage(app.getPackageName());
        IBinder binder = Robolectric.buildService(VSimService.class, bind).create().get().onBind(bind);
        return IVSimService.Stub.asInterface(binder);
    }

    /** The whole start: the phone, the setup wizard, the delay, the UI app bound. */
    public static IVSimService start() {
        // The order matters: the region and IMEI are set before the application starts, the wizard
        // finishes before time passes, and the bind comes last.
        Application app = phone();
        finishSetupWizard(app);
        passStartupDelay();
        return bindAsUiApp(app);
    }
}
