// Stand-in for EMUI's android.telephony.HwTelephonyManager (ROM framework API, not in android-all), which the
// platform interfaces in android/vsim/interfaces/impl reach by reflection. The phone it stands for has a modem and
// ROM with VSIM support on a virtual triple-card platform (VSIM capability 3): the VSIM is sub 2, in VSIM mode,
// beside the hard SIM slots 0 and 1, and it starts off. enableVSim turns it on with the IMSI given, disableVSim
// turns it off; the UL-only mode and the user-reserved sub are kept as set (none reserved at first). The VSIM never
// registers to a network: no operator, network type, cell or traffic, and a scan finds nothing. Setting its APN,
// work mode or flow report is accepted. The hard slots are answered from the platform's TelephonyManager (SIM
// state, network operator, cell location).
package android.telephony;

public class HwTelephonyManager {
    private static final HwTelephonyManager INSTANCE = new HwTelephonyManager();

    private static final int VSIM_CAPABILITY_VIRTUAL_TRIPLE_CARD = 3;

    private static final int VSIM_SUB_ID = 2;

    private static final int SIM_MODE_VSIM = 1;

    private static final int SIM_MODE_HARD = 0;

    // SIM states of the modem's system information: a valid SIM, no SIM
    private static final int SYSINFO_SIM_VALID = 1;

    private static final int SYSINFO_NO_SIM = 255;

    private volatile boolean vsimOn;

    private volatile String vsimImsi;

    private volatile boolean ulOnlyMode;

    private volatile int userReservedSubId = -1;

    public static HwTelephonyManager getDefault() {
        return INSTANCE;
    }

    public boolean isPlatformSupportVsim() {
        return true;
    }

    public int getVSimPlatformCapability() {
        return VSIM_CAPABILITY_VIRTUAL_TRIPLE_CARD;
    }

    public int getVSimSubId() {
        return VSIM_SUB_ID;
    }

    public int getSimMode(int subId) {
        return subId == VSIM_SUB_ID ? SIM_MODE_VSIM : SIM_MODE_HARD;
    }

    /** 1 while the sub has a SIM in use (the VSIM on, a hard SIM ready), 0 otherwise. */
    public int getSubState(int subId) {
        return hasCard(subId) ? 1 : 0;
    }

    public boolean hasIccCardForVSim(int slotId) {
        return hasCard(slotId);
    }

    public int getSimStateViaSysinfoEx(int subId) {
        return hasCard(subId) ? SYSINFO_SIM_VALID : SYSINFO_NO_SIM;
    }

    public String getRegPlmn(int subId) {
        return subId != VSIM_SUB_ID && hasCard(subId) ? TelephonyManager.getDefault().getNetworkOperator() : null;
    }

    public CellLocation getCellLocation(int subId) {
        return subId != VSIM_SUB_ID && hasCard(subId) ? TelephonyManager.getDefault().getCellLocation() : null;
    }

    /** The MCC of the network the phone is on, 0 when it is on none. */
    public int getDeviceNetworkCountryIso() {
        String operator = TelephonyManager.getDefault().getNetworkOperator();
        return operator != null && operator.length() >= 3 ? Integer.parseInt(operator.substring(0, 3)) : 0;
    }

    public String getVSimNetworkOperator() {
        return "";
    }

    public String getVSimNetworkOperatorName() {
        return "";
    }

    public String getVSimNetworkCountryIso() {
        return "";
    }

    public int getVSimNetworkType() {
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    public String getVSimNetworkTypeName() {
        return TelephonyManager.getNetworkTypeName(getVSimNetworkType());
    }

    public String getVSimSubscriberId() {
        return vsimOn ? vsimImsi : null;
    }

    /** Starts a scan on the VSIM while it is on (0), else -1; no network is found, so no result follows. */
    public int getVsimAvailableNetworks(int subId, int type) {
        return vsimOn && subId == VSIM_SUB_ID ? 0 : -1;
    }

    public int enableVSim(String imsi, int cardType, int apnType, String acqOrder, String taPath, int vsimLoc,
        String challenge) {
        vsimImsi = imsi;
        vsimOn = true;
        return 0;
    }

    public int setAPN(String imsi, int cardType, int apnType, String taPath, String challenge) {
        return 0;
    }

    public boolean disableVSim() {
        vsimOn = false;
        vsimImsi = null;
        return true;
    }

    /** The VSIM takes its own sub while it is on; -1 when it is off. */
    public int getVSimOccupiedSubId() {
        return vsimOn ? VSIM_SUB_ID : -1;
    }

    public int getUserReservedSubId() {
        return userReservedSubId;
    }

    public boolean setUserReservedSubId(int subId) {
        userReservedSubId = subId;
        return true;
    }

    public boolean setVSimULOnlyMode(boolean isUlOnly) {
        ulOnlyMode = isUlOnly;
        return true;
    }

    public boolean getVSimULOnlyMode() {
        return ulOnlyMode;
    }

    public boolean switchVSimWorkMode(int mode) {
        return true;
    }

    /** The 4G slot is the first hard slot (this API offers no way to move it). */
    public int getDefault4GSlotId() {
        return 0;
    }

    /** Not a device customised for an operator (1 CDMA, 2 CMCC). */
    public int getOperatorWithDeviceCustomed() {
        return 0;
    }

    public boolean isDualImsSupported() {
        return false;
    }

    /** The VSIM's six traffic counters (durations, bytes received and sent); it has carried no data. */
    public String getTrafficData() {
        return "0,0,0,0,0,0";
    }

    public boolean clearTrafficData() {
        return true;
    }

    /** The PS registration error of the sub: none, as nothing has tried to register. */
    public int getCpserr(int subId) {
        return 0;
    }

    /** Takes the data-flow report threshold; with no VSIM traffic it is never reached. */
    public boolean dsFlowCfg(int flag, int threshold, int slotId, int value) {
        return true;
    }

    private boolean hasCard(int subId) {
        if (subId == VSIM_SUB_ID) {
            return vsimOn;
        }
        return TelephonyManager.getDefault().getSimState(subId) == TelephonyManager.SIM_STATE_READY;
    }
}
