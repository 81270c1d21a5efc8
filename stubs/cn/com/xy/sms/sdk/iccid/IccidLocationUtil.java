// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.iccid.IccidLocationUtil (vendor SDK, not served; the tree
// holds part of the SDK): the area code of the default SIM card from its ICCID. The SIM is a device, not rebuilt: no
// area code is known (empty).
package cn.com.xy.sms.sdk.iccid;

public final class IccidLocationUtil {
    private IccidLocationUtil() {
    }

    public static String getAreaCodeByDefaultCard() {
        return "";
    }
}
