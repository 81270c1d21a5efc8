/*
 * Holds raw master card parameters and turns them into a MasterCard once they are complete.
 * convertToMasterCard rejects the set when the model is negative, when any field other than
 * exclude is empty, or when the type is neither exclusive nor hash. Otherwise it copies the fields
 * and parses common into a SimDataCommon. It then keeps either the raw common text or the parsed
 * form's XML string.
 */
package com.huawei.android.vsim.model;

import com.huawei.skytone.framework.utils.StringUtils;

/**
 * 主卡参数
 *
 */
public class MasterParam {
    private int model = -1;

    private String include = null;

    private String exclude = null;

    private String apn = null;

    private String acq = null;

    private String version = null;

    private String common = null;

    private String includeOri = null;

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public String getInclude() {
        return include;
    }

    public void setInclude(String include) {
        this.include = include;
    }

    public String getExclude() {
        return exclude;
    }

    public void setExclude(String exclude) {
        this.exclude = exclude;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getAcq() {
        return acq;
    }

    public void setAcq(String acq) {
        this.acq = acq;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCommon() {
        return common;
    }

    public void setCommon(String common) {
        this.common = common;
    }

    public String getIncludeOri() {
        return includeOri;
    }

    public void setIncludeOri(String includeOri) {
        this.includeOri = includeOri;
    }

    /**
     * exclude is the only optional field: every other string must be non-empty and the model at
     * least 0.
     */
    private boolean isInvaild() {
        return model < 0
                || StringUtils.isEmpty(include)
                || StringUtils.isEmpty(apn)
                || StringUtils.isEmpty(acq)
                || StringUtils.isEmpty(version)
                || StringUtils.isEmpty(common)
                || StringUtils.isEmpty(includeOri);
    }

    /**
     * 转换为主卡对象
     *
     * @param type 卡的类型
     * @param keepOriCommon 是否使用原始common参数
     * @return 主卡对象或者null
     */
    public MasterCard convertToMasterCard(int type, boolean keepOriCommon) {
        if (isInvaild() || (type != MasterCard.EXCLUSIVE_MASTER && type != MasterCard.HASH_MASTER)) {
            return null;
        }

        MasterCard out = new MasterCard();

        out.setModel(model);
        out.setAcq(acq);
        out.setVersion(version);
        out.setInclude(include);
        // A null exclude is replaced in this object too, not only in the output, so later
        // getExclude calls return an empty string.
        if (exclude == null) {
            exclude = "";
        }
        out.setExclude(exclude);
        out.setApn(apn);

        out.setIncludeOri(includeOri);

        // 解析common部分的参数
        SimDataCommon simCommon = SimDataCommonParser.parse(common);

        out.setType(type);
        out.setSimCommon(simCommon);

        // common部分
        if (keepOriCommon) {
            out.setCommon(common);
        } else if (simCommon != null) {
            out.setCommon(simCommon.toXMLmutableStr());
        }

        return out;
    }
}
