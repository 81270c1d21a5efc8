/*
 * Carries a location record for the overseas scene: the scene, a fence identifier, a cell-info
 * string and a random value. The class is tagged LogModel group overseascene, type 5, model
 * version 1, and has plain setters and getters with no checks.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;

/**
 * 定位日志
 * 上报类型：5
 */
@LogModel(group = "overseascene", type = "5", version = "1", isOversea = true)
public class LocationLog extends AppLog {
    private static final long serialVersionUID = 969069862015068134L;
    /**
     * The only field with an encodeType, WB. Its encodeArgsOrder of 4 is the same number as the
     * order of rand, the only field with order 4.
     */
    @LogNote(value = "疑似漏记的CELLINFO", version = "1", order = 3, encodeType = EncodeType.WB, encodeArgsOrder = 4)
    private String cellInfo;
    @LogNote(value = "围栏ID", version = "1", order = 2)
    private String fenceId;
    @LogNote(value = "随机数", version = "1", order = 4, translateType = TranslateType.NONE)
    private String rand;
    /**
     * Defaults to LOCATION, so the scene is non-null even if setSceneType is never called.
     */
    @LogNote(value = "场景", version = "1", order = 1, translateType = TranslateType.MAPPING)
    private SceneType sceneType = SceneType.LOCATION;

    public void setCellInfo(String newCellInfo) {
        this.cellInfo = newCellInfo;
    }

    public void setFenceId(String newFenceId) {
        this.fenceId = newFenceId;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setSceneType(SceneType newSceneType) {
        this.sceneType = newSceneType;
    }

    public SceneType getSceneType() {
        return this.sceneType;
    }

    public String getFenceId() {
        return this.fenceId;
    }

    public String getCellInfo() {
        return this.cellInfo;
    }

    public String getRand() {
        return this.rand;
    }

}
