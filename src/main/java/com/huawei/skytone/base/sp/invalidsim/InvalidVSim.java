/*
 * A data holder for an invalid VSim record, filled in through the public constructor and accessors
 * and serialised by convertToJSON. The JSON uses master_invalid_* keys plus location, and omits
 * detail and mcc. Several fields have two accessor pairs, such as getType and getmType, which read
 * and write the same field, so a change through either is visible through both.
 */
package com.huawei.skytone.base.sp.invalidsim;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invalide vsim data bean
 */
public class InvalidVSim {
    private static final String TAG = "InvalidVSim";

    private int mType;
    private String mImsi;
    private String mPlmn;
    private int mError;
    private String mDetail;
    private long mDT;
    private int mSimstate;
    private int mCpserr;
    private String mSmid;
    private int mModel;
    private String mLoc;
    private String mcc;

    /**
     * Private and empty, so instances can only come from the public constructor.
     */
    private InvalidVSim() {
        // do not use this
    }

    /**
     * Constructor
     *
     * @param type       type
     * @param error      error
     * @param imsi       imsi
     * @param plmn       plmn
     * @param DT         dt
     * @param simState   simState
     * @param cpsErr     cpsErr
     * @param simId      simId
     * @param model      model
     * @param loc        loc
     * @param subscriber mcc
     */
    public InvalidVSim(int type, int error, String imsi, String plmn, long DT,
                       int simState, int cpsErr, String simId, int model, String loc, String subscriber) {
        // Each argument is stored as given, with no checks. The subscriber argument becomes mcc,
        // and detail is left null until it is set.
        this.mType = type;
        this.mError = error;
        this.mImsi = imsi;
        this.mPlmn = plmn;
        this.mDT = DT;
        this.mSimstate = simState;
        this.mCpserr = cpsErr;
        this.mSmid = simId;
        this.mModel = model;
        this.mLoc = loc;
        this.mcc = subscriber;
    }

    /**
     * 将无效卡信息转换为json
     *
     * @return JSONObject JSON Object
     */
    public JSONObject convertToJSON() {
        JSONObject json = new JSONObject();
        try {
            // Any non-empty sim id overrides the stored type with 4; for example type 2 with sim
            // id "x" serialises as 4, while type 2 with an empty id stays 2.
            if (!StringUtils.isEmpty(mSmid)) {
                json.put("master_invalid_type", 4);
            } else {
                json.put("master_invalid_type", this.mType);
            }
            json.put("master_invalid_error",this.mError);
            // On Android, JSONObject.put with a null value removes the key, so a null imsi or plmn
            // leaves that key out.
            json.put("master_invalid_imsi", this.mImsi);
            json.put("master_invalid_plmn",this.mPlmn);
            json.put("master_invalid_dt",this.mDT);
            json.put("master_invalid_simstate", this.mSimstate);
            json.put("master_invalid_cpserr",  this.mCpserr);

            // The sim id key appears only in the same case that forced the type to 4.
            if(!StringUtils.isEmpty(mSmid)) {
                json.put("master_invalid_simid",this.mSmid);
            }

            // A model of 0 is treated as unset and left out of the JSON.
            if (this.mModel != 0) {
                json.put("master_invalid_model", this.mModel);
            }
            if (!StringUtils.isEmpty(this.mLoc)) {
                json.put("location", this.mLoc);
            }
        } catch (JSONException e) {
            // If a put throws, the keys added before it are still in the returned object; callers
            // never receive null.
            LogX.e(TAG, "getInvalidMasterInfoList exception ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
        return json;
    }

    public int getType() {
        return this.mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getImsi() {
        return this.mImsi;
    }

    public void setImsi(String imsi) {
        this.mImsi = imsi;
    }

    public String getPlmn() {
        return this.mPlmn;
    }

    public void setPlmn(String plmn) {
        this.mPlmn = plmn;
    }

    public int getError() {
        return this.mError;
    }

    public void setError(int error) {
        this.mError = error;
    }

    public String getDetail() {
        return this.mDetail;
    }

    public void setDetail(String detail) {
        this.mDetail = detail;
    }

    public long getDT() {
        return this.mDT;
    }

    public void setDT(long dt) {
        this.mDT = dt;
    }

    public int getSimstate() {
        return this.mSimstate;
    }

    public void setSimstate(int simstate) {
        this.mSimstate = simstate;
    }

    public int getCpserr() {
        return this.mCpserr;
    }

    public void setCpserr(int cpserr) {
        this.mCpserr = cpserr;
    }

    /**
     * Returns the same field as getmSmid, which is the only setter for the sim id.
     */
    public String getInvalidVSimSmid() {
        return this.mSmid;
    }

    public int getModel() {
        return this.mModel;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public String getmImsi() {
        return mImsi;
    }

    public void setmImsi(String mImsi) {
        this.mImsi = mImsi;
    }

    public String getmSmid() {
        return mSmid;
    }

    public void setmSmid(String mSmid) {
        this.mSmid = mSmid;
    }

    public int getmModel() {
        return mModel;
    }

    public void setmModel(int mModel) {
        this.mModel = mModel;
    }

    public String getmPlmn() {
        return mPlmn;
    }

    public void setmPlmn(String mPlmn) {
        this.mPlmn = mPlmn;
    }

    public int getmError() {
        return mError;
    }

    public void setmError(int mError) {
        this.mError = mError;
    }

    public String getmDetail() {
        return mDetail;
    }

    public void setmDetail(String mDetail) {
        this.mDetail = mDetail;
    }

    public long getmDT() {
        return mDT;
    }

    public void setmDT(long mDT) {
        this.mDT = mDT;
    }

    public int getmSimstate() {
        return mSimstate;
    }

    public void setmSimstate(int mSimstate) {
        this.mSimstate = mSimstate;
    }

    public int getmCpserr() {
        return mCpserr;
    }

    public void setmCpserr(int mCpserr) {
        this.mCpserr = mCpserr;
    }

    public String getmLoc() {
        return mLoc;
    }

    public void setmLoc(String mLoc) {
        this.mLoc = mLoc;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * Returns the constant log tag, not any instance data.
     */
    public static String getTag() {
        return TAG;
    }
}
