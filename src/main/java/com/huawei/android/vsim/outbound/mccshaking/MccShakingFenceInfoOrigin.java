/*
 * Gson-mapped record for one static fence delivered as JSON, with conversions into the stored
 * fence and cell types. decode parses a JSON array into a list of these records.
 * toMccShakingFenceInfo copies the fence-level fields. toMccShakingCellInfoList splits the
 * comma-joined cellIDList and hands each piece to MccShakingDataWrapper, with this record's mcc as
 * the parent MCC. isValid lets callers drop records that have no mcc before converting them.
 */
package com.huawei.android.vsim.outbound.mccshaking;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.service.room.MccShakingCellInfo;
import com.huawei.skytone.service.room.MccShakingFenceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 云端下发防震静态围栏的原始实体（直接由云端的json字符串转换而来)
 *
 */
@Keep
public class MccShakingFenceInfoOrigin {
    /**
     * 基站
     */
    @SerializedName("cellIDList")
    private String cellIDList;

    /**
     * 数据类型
     */
    @SerializedName("dataType")
    private int dataType;

    /**
     * GPS
     */
    @SerializedName("gpsList")
    private String gpsList;

    /**
     * 国家码
     */
    @SerializedName("mcc")
    private String mcc;

    /**
     * 设置基站
     *
     * @param cellIDList 基站
     */
    public void setCellIDList(String cellIDList) {
        this.cellIDList = cellIDList;
    }

    /**
     * 设置数据类型
     *
     * @param dataType 数据类型
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * 设置GPS
     *
     * @param gpsList GPS
     */
    public void setGpsList(String gpsList) {
        this.gpsList = gpsList;
    }

    /**
     * 设置国家码
     *
     * @param mcc 国家码
     */
    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * 获取国家码
     *
     * @return 国家码
     */
    public String getMcc() {
        return mcc;
    }

    /**
     * 获取数据类型
     *
     * @return 数据类型
     */
    public int getDataType() {
        return dataType;
    }

    /**
     * 获取基站
     *
     * @return 基站
     */
    public String getCellIDList() {
        return cellIDList;
    }

    /**
     * 获取GPS
     *
     * @return GPS
     */
    public String getGpsList() {
        return gpsList;
    }

    /**
     * 通过json解码云上静态围栏信息
     *
     * @param content json字符串
     * @return 围栏配置
     */
    @NonNull
    public static List<MccShakingFenceInfoOrigin> decode(String content) {
        // Null or empty content returns an empty list without calling Gson.
        if (TextUtils.isEmpty(content)) {
            return new ArrayList<>();
        }

        return GsonWrapper.parseComplexObject(content,
                new TypeToken<List<MccShakingFenceInfoOrigin>>() {
                }.getType());
    }

    /**
     * 转换成围栏信息
     * <p>
     * 不负责id的转换
     *
     * @return 围栏信息
     */
    @NonNull
    public MccShakingFenceInfo toMccShakingFenceInfo() {
        // 进行字段转换
        MccShakingFenceInfo fenceInfo = new MccShakingFenceInfo();
        // Only mcc and dataType are copied. gpsList and cellIDList are not carried into the fence
        // object; the cells come from toMccShakingCellInfoList.
        fenceInfo.setMcc(mcc);
        fenceInfo.setDataType(dataType);

        return fenceInfo;
    }

    /**
     * 转换成基站列表
     * <p>
     * 以当前mcc作为父mcc
     *
     * @return 基站列表
     */
    @NonNull
    public List<MccShakingCellInfo> toMccShakingCellInfoList() {
        // A null or empty cellIDList yields an empty list.
        if (cellIDList == null || cellIDList.length() == 0) {
            return new ArrayList<>();
        }

        // 将基站分割成单个基站 [基站信息1, 基站信息2,...]
        String[] before = cellIDList.split(",", -1);
        // 将每个基站信息内容单独提取
        MccShakingDataWrapper wrapper = new MccShakingDataWrapper();
        // Example: cellIDList "460|01|1|2,460|01|3" with mcc "460" gives two items. The second
        // item has only three fields and is dropped, so one cell results, with parent MCC "460".
        // Because the split uses a limit of -1, a trailing comma yields an empty item, which
        // decodeItem then rejects.
        return wrapper.decodeItems(before, mcc);
    }

    /**
     * 是否有效
     * <p>
     * 只判断国家码是否为空
     *
     * @return true：有效 false：无效
     */
    public boolean isValid() {
        // Only mcc is checked. A record with an empty cellIDList still counts as valid and simply
        // yields no cells.
        return !TextUtils.isEmpty(mcc);
    }
}
