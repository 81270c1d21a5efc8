/*
 * Holds a snapshot of device switch states, nine boolean flags plus the two integer modes
 * smartMode and superPowerSaveMode, and moves it between three forms. log() packs the eleven
 * values into one pipe-separated line in a fixed order, and parse() reads such a line back in that
 * same order. translate() renders the same values as a JSON object keyed by field name. The
 * setters fill the snapshot before log() or translate(), while parse() overwrites the fields in
 * place, so log() and parse() must keep their field orders in step.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized;

import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开关记录类
 */
public class SwitchInfo implements Loggable {
    /**
     * 手机正常模式
     */
    public static final int SMART_MODE_NORMAL = 1;

    /**
     * 手机省电模式
     */
    public static final int SMART_MODE_POWER_SAVING = 4;

    /**
     * 手机性能模式
     */
    public static final int SMART_MODE_PERFORMANCE = 5;

    private static final long serialVersionUID = -2519722811735078873L;

    /**
     * 解析日志字段的数量
     */
    private static final int FIELDS_COUNT = 11;

    /**
     * 是否允许后台数据传输
     */
    private boolean allowBackground;

    /**
     * 是否允许共享我的位置
     */
    private boolean airMode;

    /**
     * 是否允许关联区域取网络切片
     */
    private boolean allowPrivacy;

    /**
     * 语音网络关联区域是否生效
     */
    private boolean active;

    /**
     * 数据网关联区域是否生效
     */
    private boolean mobileNetwork;

    /**
     * GPS开关是否打开
     */
    private boolean gps;

    /**
     * HotSpot开关是否打开
     */
    private boolean hotSpot;

    /**
     * 聚智模式, 1:正常模式, 4:省电模式, 5:性能模式
     */
    private int smartMode;

    /**
     * 超级省电开关是否打开
     */
    private int superPowerSaveMode;

    /**
     * 蓝牙开关是否打开
     */
    private boolean bluetooth;

    /**
     * Carried as the eleventh and last field of the log line, and read back from index 10 by
     * parse().
     */
    private boolean dataMode;

    /**
     * 设置allowBackground
     *
     * @param allowBackground 是否允许后台数据传输
     */
    public void setAllowBackground(boolean allowBackground) {
        this.allowBackground = allowBackground;
    }

    /**
     * 设置airMode
     *
     * @param airMode 是否允许共享我的位置
     */
    public void setAirMode(boolean airMode) {
        this.airMode = airMode;
    }

    /**
     * 设置allowPrivacy
     *
     * @param allowPrivacy 是否允许关联区域取网络切片
     */
    public void setAllowPrivacy(boolean allowPrivacy) {
        this.allowPrivacy = allowPrivacy;
    }

    /**
     * 设置active
     *
     * @param active 语音网络关联区域是否生效
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * 设置mobileNetwork
     *
     * @param mobileNetwork 数据网关联区域是否生效
     */
    public void setMobileNetwork(boolean mobileNetwork) {
        this.mobileNetwork = mobileNetwork;
    }

    /**
     * 设置gps
     *
     * @param gps GPS开关是否打开
     */
    public void setGps(boolean gps) {
        this.gps = gps;
    }

    /**
     * 设置hotSpot
     *
     * @param hotSpot HotSpot开关是否打开
     */
    public void setHotSpot(boolean hotSpot) {
        this.hotSpot = hotSpot;
    }

    /**
     * 设置smartMode
     *
     * @param smartMode 聚智模式, 1:正常模式, 4:省电模式, 5:性能模式
     */
    public void setSmartMode(int smartMode) {
        this.smartMode = smartMode;
    }

    /**
     * 设置superPowerSaveMode
     *
     * @param superPowerSaveMode 超级省电开关是否打开
     */
    public void setSuperPowerSaveMode(int superPowerSaveMode) {
        this.superPowerSaveMode = superPowerSaveMode;
    }

    /**
     * 判断共享位置是否有开启
     *
     * @return 是否开启共享位置
     */
    public boolean isAirMode() {
        return airMode;
    }

    /**
     * 判断后台传输数据开关是否有开
     *
     * @return 是否开启后台数据传输
     */
    public boolean isAllowBackground() {
        return allowBackground;
    }

    /**
     * 判断隐私开关是否有开
     *
     * @return 是否开启隐私
     */
    public boolean isAllowPrivacy() {
        return allowPrivacy;
    }

    /**
     * 判断语音网路关联区域是不是生效
     *
     * @return 语音网络关联区域是不是生效
     */
    public boolean isActive() {
        return active;
    }

    /**
     * 判断数据网路关联区域是不是生效
     *
     * @return 数据网络关联区域是不是生效
     */
    public boolean isMobileNetwork() {
        return mobileNetwork;
    }

    /**
     * 判断GPS是不是有开
     *
     * @return 是不是有开GPS
     */
    public boolean isGps() {
        return gps;
    }

    /**
     * 判断HotSpot是不是有开
     *
     * @return 是不是有开HotSpot
     */
    public boolean isHotSpot() {
        return hotSpot;
    }

    /**
     * 获取当前聚智模式
     *
     * @return 当前聚智模式
     */
    public int getSmartMode() {
        return smartMode;
    }

    /**
     * 获取当前超级省电开关状态
     *
     * @return 当前超级省电开关状态
     */
    public int getSuperPowerSaveMode() {
        return superPowerSaveMode;
    }

    /**
     * 判断蓝牙是不是有开
     *
     * @return 是不是有开蓝牙
     */
    public boolean isBluetooth() {
        return bluetooth;
    }

    public boolean isDataMode() {
        return dataMode;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setDataMode(boolean dataMode) {
        this.dataMode = dataMode;
    }

    @Override
    public String log() {
        // The field order here differs from the declaration order: airMode comes first and
        // allowBackground second. parse() reads indexes 0 to 10 in this same order, so any change
        // must be made in both methods. Locale.ENGLISH keeps the output independent of the
        // device's default locale. Example: with smartMode 4 and superPowerSaveMode 0, the eighth
        // and ninth fields of the line are 4 and 0, each written as the plain integer.
        return String.format(Locale.ENGLISH, "%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s",
                Helper.boolean2int(airMode), Helper.boolean2int(allowBackground), Helper.boolean2int(allowPrivacy),
                Helper.boolean2int(active), Helper.boolean2int(mobileNetwork), Helper.boolean2int(gps),
                Helper.boolean2int(hotSpot), smartMode, superPowerSaveMode, Helper.boolean2int(bluetooth),
                Helper.boolean2int(dataMode));
    }

    @Override
    public void parse(String info) {
        // Empty input leaves every field as it was.
        if (StringUtils.isEmpty(info)) {
            return;
        }

        // The -1 limit keeps trailing empty fields, so a line ending in '|' still counts its empty
        // last field toward the eleven, and that empty field then fails parseInt.
        String[] infos = info.split("\\|", -1);
        // Fewer than FIELDS_COUNT fields returns with nothing changed; for example, "1|0" has only
        // two. Fields beyond the eleventh are ignored.
        if (infos.length < FIELDS_COUNT) {
            return;
        }

        // Fields are assigned one by one. If a later field is not a number, the fields before it
        // keep their newly parsed values and the rest keep their old ones. For
        // "0|1|0|0|0|0|0|4|0|0|0", index 7 gives smartMode 4.
        try {
            airMode = Helper.int2boolean(Integer.parseInt(infos[0]));
            allowBackground = Helper.int2boolean(Integer.parseInt(infos[1]));
            allowPrivacy = Helper.int2boolean(Integer.parseInt(infos[2]));
            active = Helper.int2boolean(Integer.parseInt(infos[3]));
            mobileNetwork = Helper.int2boolean(Integer.parseInt(infos[4]));
            gps = Helper.int2boolean(Integer.parseInt(infos[5]));
            hotSpot = Helper.int2boolean(Integer.parseInt(infos[6]));
            // smartMode and superPowerSaveMode are stored as the parsed integers, with no check
            // against the SMART_MODE constants.
            smartMode = Integer.parseInt(infos[7]);
            superPowerSaveMode = Integer.parseInt(infos[8]);
            bluetooth = Helper.int2boolean(Integer.parseInt(infos[9]));
            dataMode = Helper.int2boolean(Integer.parseInt(infos[10]));
        } catch (NumberFormatException e) {
            LoggerFactory.getLogger().warn("SwitchInfo parse SwitchInfo error:NumberFormatException");
        }
    }

    @Override
    public String translate() {
        // Unlike log(), the JSON form uses field names as keys, writes the nine flags as JSON
        // booleans and writes the two modes as numbers.
        JSONObject object = new JSONObject();
        try {
            object.put("airMode", airMode);
            object.put("allowBackground", allowBackground);
            object.put("allowPrivacy", allowPrivacy);
            object.put("active", active);
            object.put("mobileNetwork", mobileNetwork);
            object.put("gps", gps);
            object.put("hotSpot", hotSpot);
            object.put("smartMode", smartMode);
            object.put("superPowerSaveMode", superPowerSaveMode);
            object.put("bluetooth", bluetooth);
            object.put("dataMode", dataMode);
        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("SwitchInfo log SwitchInfo error:JSONException");
        }
        // If a put fails, the warning is logged and the returned text holds the keys added before
        // the failure.
        return object.toString();
    }

    @Override
    public String toString() {
        // The text form is the pipe line from log(). TraceDetailItem.parse reads key "1" with
        // optString and passes that text to parse().
        return log();
    }
}
