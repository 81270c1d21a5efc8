// Stand-in for EMUI's android.telephony.HwTelephonyManager (ROM framework API, not in android-all), which the
// platform interfaces reach by reflection: the phone it stands for has a modem and ROM with VSIM support.
package android.telephony;

public class HwTelephonyManager {
    private static final HwTelephonyManager INSTANCE = new HwTelephonyManager();

    public static HwTelephonyManager getDefault() {
        return INSTANCE;
    }

    public boolean isPlatformSupportVsim() {
        return true;
    }
}
