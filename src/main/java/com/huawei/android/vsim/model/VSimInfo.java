/*
 * Mutable holder for one virtual SIM's settings: imsi, model, group, index, type, smid, included
 * and excluded network lists, switch type, acq and a mutable sim data string, with plain getters
 * and setters. Only setExclude transforms its input. The *_INDEX constants name positions 0 to 6
 * for imsi, model, switch type, include, exclude, acq and sim data, but no code here reads by
 * those positions.
 */
package com.huawei.android.vsim.model;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

/**
 * <功能描述>
 * VSim信息，各字段的位置见下方的*_INDEX常量：imsi,model,switchtype,include,exclude,acq,simdata
 * 
 * 
 */
//CHECKSTYLE:OFF
public class VSimInfo
{
    private static final String TAG = "VSimInfo";

    private String imsi;

    /**
     * Defaults to 0 until set, not to INVALD_MODEL_ID.
     */
    private int model;

    private int group;

    private int index;

    /**
     * Defaults to 0, which matches none of VSIM_TYPE_UNKNOW, VSIM_TYPE_MASTER or VSIM_TYPE_SLAVE;
     * setType stores any int without checking.
     */
    private int type;

    private String smid;

    // 包含网络列表
    private String include;

    // 不包含网络列表
    private String exclude;

    private int switchType;

    private String acq;

    /**
     * Stored and returned as an opaque string; nothing here parses it.
     */
    private String simdataMutable;

    public static final int VSIM_TYPE_UNKNOW = -1;

    public static final int VSIM_TYPE_MASTER = 1;

    public static final int VSIM_TYPE_SLAVE = 2;

    // 无效的model id
    public static final int INVALD_MODEL_ID = -1;

    public static final int IMSI_INDEX = 0;

    public static final int MODEL_INDEX = 1;

    public static final int SWITCHTYPE_INDEX = 2;

    public static final int INCLUDE_INDEX = 3;

    public static final int EXCLUDE_INDEX = 4;

    public static final int ACQ_INDEX = 5;

    public static final int SIMDATA_INDEX = 6;

    public final static int ENABLED_VSIM_PARAM = 3;

    public final static int LIMIT_PARAM = 7;

    /**
     * setSwitchType does not check its argument against these two values.
     */
    public static final int SLAVE_SWITCH_PLMN = 1;

    public static final int SLAVE_SWITCH_MCC = 2;

    public String getImsi()
    {
        return imsi;
    }

    public void setImsi(String imsi)
    {
        this.imsi = imsi;
    }

    /**
     * Reads the same smid field as getSmid, and setVSimInfoSmid writes it just as setSmid does, so
     * the two pairs are interchangeable.
     */
    public String getVSimInfoSmid()
    {
        return this.smid;
    }

    public void setVSimInfoSmid(String smid)
    {
        this.smid = smid;
    }

    public int getModel()
    {
        return model;
    }

    public void setModel(int model)
    {
        this.model = model;
    }

    public String getInclude()
    {
        return include;
    }

    /**
     * Unlike setExclude, this stores the value unchanged, with no substitution for empty input.
     */
    public void setInclude(String include)
    {
        this.include = include;
    }

    public String getExclude()
    {
        return exclude;
    }

    public void setExclude(String exclude)
    {
        // When StringUtils.isEmpty reports the input empty, the case is logged and the field
        // becomes ""; any other value is stored unchanged.
        if (StringUtils.isEmpty(exclude))
        {
            Logger.i(TAG, "exclude is empty.");
            this.exclude = "";
        }

        else
        {
            this.exclude = exclude;
        }
    }

    /**
     * <功能描述>
     * 
     * @param switchType the switchType to set
     */
    public void setSwitchType(int switchType)
    {
        this.switchType = switchType;
    }

    /**
     * <功能描述>
     * 
     * @return the switchType
     */
    public int getSwitchType()
    {
        return switchType;
    }

    /**
     * <功能描述>
     * 
     * @return the acq
     */
    public String getAcq()
    {
        return acq;
    }

    /**
     * <功能描述>
     * 
     * @param acq the acq to set
     */
    public void setAcq(String acq)
    {
        this.acq = acq;
    }

    public String getSimdataMutable()
    {
        return simdataMutable;
    }

    public void setSimdataMutable(String simdataMutable)
    {
        this.simdataMutable = simdataMutable;
    }

    /**
     * <功能描述>
     * 
     * @return VSIM_TYPE_UNKNOW,VSIM_TYPE_MASTER,VSIM_TYPE_SLAVE 三种值
     */
    public int getType()
    {
        return type;
    }

    /**
     * <功能描述>
     * 
     * @param type VSIM_TYPE_UNKNOW,VSIM_TYPE_MASTER,VSIM_TYPE_SLAVE 三种值
     */
    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * <功能描述>
     * 
     * @return the group
     */
    public int getGroup()
    {
        return group;
    }

    /**
     * <功能描述>
     * 
     * @param group the group to set
     */
    public void setGroup(int group)
    {
        this.group = group;
    }

    /**
     * <功能描述>
     * 
     * @return the index
     */
    public int getIndex()
    {
        return index;
    }

    /**
     * <功能描述>
     * 
     * @param index the index to set
     */
    public void setIndex(int index)
    {
        this.index = index;
    }

    /**
     * <功能描述>
     * 
     * @return smid
     */
    public String getSmid()
    {
        return smid;
    }

    /**
     * <功能描述> 
     * @param smid the smid to set
     */
    public void setSmid(String smid)
    {
        this.smid = smid;
    }

}
