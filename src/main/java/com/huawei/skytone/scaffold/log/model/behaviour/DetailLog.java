/*
 * Carries a version snapshot for the detail group: the previous and current core versions, a UI
 * version, version strings for several companion apps, a Base64-marked remark and two permission
 * flags. Every setter stores its argument as given and returns this, so a caller can fill the
 * whole record in one chained expression. Strings that are never set stay null and flags that are
 * never set stay false. The model is at version 2, and only the two boolean fields carry version
 * "2"; all the others carry version "1".
 */
package com.huawei.skytone.scaffold.log.model.behaviour;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.log.model.AppLog;

@LogModel(group = "detail", actionType = 1, version = "2")
public class DetailLog extends AppLog {
    private static final long serialVersionUID = -7940112969302948976L;

    @LogNote(value = "旧Skytone版本号", order = 1, version = "1")
    private String oldVSimVer;

    /**
     * This is the only field marked isKeyActionSubName; uiVer carries the matching
     * isKeyActionSubDes mark.
     */
    @LogNote(value = "当前Skytone版本号", order = 2, version = "1", isKeyActionSubName = true)
    private String currVSimVer;

    @LogNote(value = "HiSkytone版本号", order = 3, version = "1", isKeyActionSubDes = true)
    private String uiVer;

    @LogNote(value = "TA版本号", order = 4, version = "1")
    private String taVer;

    @LogNote(value = "ROM版本号", order = 5, version = "1")
    private String romVer;

    @LogNote(value = "微信版本号", order = 6, version = "1")
    private String wechatVer;

    @LogNote(value = "支付宝版本号", order = 7, version = "1")
    private String alipayVer;

    @LogNote(value = "华为支付版本号", order = 8, version = "1")
    private String hwpayVer;

    @LogNote(value = "HMS版本号", order = 9, version = "1")
    private String hmsVer;

    @LogNote(value = "文件管理器版本号", order = 10, version = "1")
    private String hfmVer;

    @LogNote(value = "浏览器版本号", order = 11, version = "1")
    private String browserVer;

    /**
     * This is the only field here with an encodeType; none of the version fields has one.
     */
    @LogNote(value = "备注", order = 12, version = "1", encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * Orders 13 and 14 continue the sequence after remark and carry version "2", matching the
     * model version, so a new field would take order 15 onward.
     */
    @LogNote(value = "是否允许后台运行", order = 13, version = "2")
    private boolean allowBackgroundService;

    @LogNote(value = "是否允许自动更新", order = 14, version = "2")
    private boolean allowAutoUpgrade;

    /**
     * The getters return the stored values unchanged, including null for any string not yet set.
     */
    public String getOldVSimVer() {
        return oldVSimVer;
    }

    public String getCurrVSimVer() {
        return currVSimVer;
    }

    public String getUiVer() {
        return uiVer;
    }

    public String getTaVer() {
        return taVer;
    }

    public String getRomVer() {
        return romVer;
    }

    public String getWechatVer() {
        return wechatVer;
    }

    public String getAlipayVer() {
        return alipayVer;
    }

    public String getHwpayVer() {
        return hwpayVer;
    }

    public String getHmsVer() {
        return hmsVer;
    }

    public String getHfmVer() {
        return hfmVer;
    }

    public String getBrowserVer() {
        return browserVer;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isAllowBackgroundService() {
        return allowBackgroundService;
    }

    public boolean isAllowAutoUpgrade() {
        return allowAutoUpgrade;
    }

    /**
     * The setters return this for chaining, for example new
     * DetailLog().setOldVSimVer(a).setCurrVSimVer(b).setRemark(c); none of them validates or trims
     * its argument.
     */
    public DetailLog setOldVSimVer(String oldVSimVer) {
        this.oldVSimVer = oldVSimVer;
        return this;
    }

    public DetailLog setCurrVSimVer(String currVSimVer) {
        this.currVSimVer = currVSimVer;
        return this;
    }

    public DetailLog setUiVer(String uiVer) {
        this.uiVer = uiVer;
        return this;
    }

    public DetailLog setTaVer(String taVer) {
        this.taVer = taVer;
        return this;
    }

    public DetailLog setRomVer(String romVer) {
        this.romVer = romVer;
        return this;
    }

    public DetailLog setWechatVer(String wechatVer) {
        this.wechatVer = wechatVer;
        return this;
    }

    public DetailLog setAlipayVer(String alipayVer) {
        this.alipayVer = alipayVer;
        return this;
    }

    public DetailLog setHwpayVer(String hwpayVer) {
        this.hwpayVer = hwpayVer;
        return this;
    }

    public DetailLog setHmsVer(String hmsVer) {
        this.hmsVer = hmsVer;
        return this;
    }

    public DetailLog setHfmVer(String hfmVer) {
        this.hfmVer = hfmVer;
        return this;
    }

    public DetailLog setBrowserVer(String browserVer) {
        this.browserVer = browserVer;
        return this;
    }

    public DetailLog setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    /**
     * This is a primitive flag, so passing false cannot be told apart from never calling this
     * setter.
     */
    public DetailLog setAllowBackgroundService(boolean allowBackgroundService) {
        this.allowBackgroundService = allowBackgroundService;
        return this;
    }

    public DetailLog setAllowAutoUpgrade(boolean allowAutoUpgrade) {
        this.allowAutoUpgrade = allowAutoUpgrade;
        return this;
    }
}
