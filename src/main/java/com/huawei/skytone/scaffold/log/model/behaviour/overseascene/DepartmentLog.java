/*
 * Holds one departure-place record for the overseas scene: a scene type defaulting to DEPARTMENT,
 * the DepartmentInfo payload and a rand string. Setters store these values, and getters return
 * them unchanged. Unlike DecisionLog, its LogModel leaves isOversea unset, and every field note is
 * version 1.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.customized.DepartmentInfo;

/**
 * 出发地记录日志
 */
@LogModel(group = "overseascene", type = "6", version = "1")
public class DepartmentLog extends AppLog{

	private static final long serialVersionUID = 6602949291851003502L;
	@LogNote(order = 1, value = "场景", translateType = TranslateType.MAPPING, version = "1")
	private SceneType sceneType = SceneType.DEPARTMENT;
	/**
	 * encodeArgsOrder 3 equals the order of rand, the same pairing OverseaSwitchCountry makes
	 * between networkInfo and rand, so renumbering rand requires updating this value.
	 */
	@LogNote(order=2, value="出发地信息", encodeType=EncodeType.WB, encodeArgsOrder=3, version = "1")
	private DepartmentInfo departmentInfo;
	@LogNote(order=3, value="随机数", translateType=TranslateType.NONE, version = "1")
	private String rand;
	
	public void setDepartmentInfo(DepartmentInfo departmentInfo) {
		this.departmentInfo = departmentInfo;
	}
	public void setRand(String rand) {
		this.rand = rand;
	}
	public void setSceneType(SceneType sceneType) {
		this.sceneType = sceneType;
	}
	public SceneType getSceneType() {
		return sceneType;
	}
	public DepartmentInfo getDepartmentInfo() {
		return departmentInfo;
	}
	public String getRand() {
		return rand;
	}
}
