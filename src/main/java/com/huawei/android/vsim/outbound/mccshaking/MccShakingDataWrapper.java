/*
 * Turns pipe-separated cell records into MccShakingCellInfo objects tagged with a parent MCC.
 * decodeItem splits one record and fills the first four fields. decodeItems runs it over an array
 * and keeps only the records that decoded, so a malformed entry is dropped and does not fail the
 * batch.
 */
package com.huawei.android.vsim.outbound.mccshaking;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.framework.ability.flowable.CollectionFlow;
import com.huawei.skytone.service.room.MccShakingCellInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * mcc shaking数据封装器
 *
 */
public class MccShakingDataWrapper {
    private static final String TAG = "MccShakingDataWrapper";

    /**
     * item解码完之后的最小项数（MCC/MNC/LAC/CellID）
     */
    private static final int MIN_ITEM_NUMBER = 4;

    /**
     * item解码
     *
     * @param item         格式：MCC|MNC|LAC|CellID
     * @param parentMcc    父mcc
     * @return 基站信息
     */
    public MccShakingCellInfo decodeItem(String item, String parentMcc) {
        // An empty item or parent MCC returns null, and decodeItems relies on that null to skip
        // the entry.
        if (TextUtils.isEmpty(item)) {
            LogX.e(TAG, "decodeItem: input item is empty!");
            return null;
        }

        if (TextUtils.isEmpty(parentMcc)) {
            LogX.e(TAG, "decodeItem: input parentMcc is empty!");
            return null;
        }

        // limit为-1，保留空字段，防止数据移位
        String[] cellInfoArray = item.split("\\|", -1);
        // Fields past the fourth are accepted and ignored. Example: "460|01|5" splits into three
        // fields and is rejected, while "460|01|5|" gives four fields, the last one an empty cell
        // id.
        if (cellInfoArray.length < MIN_ITEM_NUMBER) {
            LogX.e(TAG, "item number is less than " + MIN_ITEM_NUMBER + ": " + cellInfoArray.length);
            return null;
        }

        MccShakingCellInfo cellInfo = new MccShakingCellInfo();
        cellInfo.setMcc(cellInfoArray[0]);
        cellInfo.setMnc(cellInfoArray[1]);
        cellInfo.setLac(cellInfoArray[2]);
        cellInfo.setCellId(cellInfoArray[3]);
        cellInfo.setParentMcc(parentMcc);

        return cellInfo;
    }

    /**
     * 多个数据项逐个解码
     *
     * @param before      解码前所有数据项
     * @param parentMcc   父mcc
     * @return 已解码基站信息
     */
    public List<MccShakingCellInfo> decodeItems(String[] before, final String parentMcc) {
        // The result starts empty, so an input with no decodable records yields an empty list, not
        // null.
        final List<MccShakingCellInfo> result = new ArrayList<>();

        CollectionFlow.create(before)
                .call(new Action<String>() {
                    @Override
                    public void call(String item) {
                        // parentMcc is read inside the anonymous action, which is why the
                        // parameter is final.
                        MccShakingCellInfo cellInfo = decodeItem(item, parentMcc);
                        if (cellInfo != null) {
                            result.add(cellInfo);
                        }
                    }
                });

        return result;
    }
}
