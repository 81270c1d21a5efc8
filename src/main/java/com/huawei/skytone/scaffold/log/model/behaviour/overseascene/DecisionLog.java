/*
 * Records one prediction decision for the overseas scene: the dialog type considered, whether the
 * decision passed and, if not, a restraint reason coded by the nested RestrainedReason constants.
 * Setters store values unchanged, and getters return them. sceneType starts as DECISION and reason
 * as UNKNOWN, so a record that never calls setReason still carries reason code 0. The highest
 * LogNote version string is 6, matching LogModel.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;

/**
 * 日志_出境场景_预测决策
 */
@LogModel(group = "overseascene", type = "3", version = "6", isOversea = true)
public class DecisionLog extends AppLog{

	/**
	 * Fixed serialization id; altering it stops previously serialized DecisionLog instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = 6882451342412500827L;
	
	@LogNote(order = 1, value = "场景", translateType = TranslateType.MAPPING, version = "1")
	private SceneType sceneType = SceneType.DECISION;
	@LogNote(order = 2, value = "预测Id", version = "1")
	private String predicateId;
	@LogNote(order = 3, value = "弹窗类型", translateType = TranslateType.MAPPING, version = "1")
	private DiaLogType dialogId;
	@LogNote(order = 4, value = "决策结果[是否通过]", translateType = TranslateType.MAPPING, version = "1")
	private BooleanResponse result;
	@LogNote(order = 5, value = "不弹窗原因", translateType = TranslateType.MAPPING, version = "2")
	private RestrainedReason reason = RestrainedReason.UNKNOWN;
	@LogNote(order = 6, value = "触达Id", version = "5")
	private String touchId;
	/**
	 * Typed as NetworkType and translated by mapping, like networkType in the switch-country log.
	 */
	@LogNote(order = 7, value = "下载渠道", translateType = TranslateType.MAPPING, version = "6")
	private NetworkType channel;
	@LogNote(order = 8, value = "前台应用包名", version = "6")
	private String foregroundApk;
	
	/**
	 * Setters perform no validation and accept null for every field.
	 */
	public void setChannel(NetworkType channel) {
		this.channel = channel;
	}
	public void setDialogId(DiaLogType dialogId) {
		this.dialogId = dialogId;
	}
	public void setForegroundApk(String foregroundApk) {
		this.foregroundApk = foregroundApk;
	}
	public void setPredicateId(String predicateId) {
		this.predicateId = predicateId;
	}
	public void setReason(RestrainedReason reason) {
		this.reason = reason;
	}
	public void setResult(BooleanResponse result) {
		this.result = result;
	}
	public void setSceneType(SceneType sceneType) {
		this.sceneType = sceneType;
	}
	public void setTouchId(String touchId) {
		this.touchId = touchId;
	}
	public SceneType getSceneType() {
		return sceneType;
	}
	public String getPredicateId() {
		return predicateId;
	}
	public DiaLogType getDialogId() {
		return dialogId;
	}
	public BooleanResponse getResult() {
		return result;
	}
	public RestrainedReason getReason() {
		return reason;
	}
	public String getTouchId() {
		return touchId;
	}
	public NetworkType getChannel() {
		return channel;
	}
	public String getForegroundApk() {
		return foregroundApk;
	}
	/**
	 * Closed set of restraint reasons coded 0 to 18, each passing its code and Chinese label to
	 * NameValueSimplePair. The constructor is package-private, so only code in this package can
	 * create further instances.
	 */
	public static final class RestrainedReason extends NameValueSimplePair{
		private static final long serialVersionUID = 1037576221152878738L;
		public static final RestrainedReason UNKNOWN = new RestrainedReason(0,"未知原因");
		public static final RestrainedReason NONE_AVAILABLE_SERVICE = new RestrainedReason(1,"出境弹窗数据不存在");
		public static final RestrainedReason SWITCH_OFF_BY_CLOUD = new RestrainedReason(2,"出境弹窗云控开关关闭");
		public static final RestrainedReason HAS_AUTO_EXECUTE_SERVICE = new RestrainedReason(3,"已有目的地智能启用的订单或券");
		public static final RestrainedReason DEST_COUNTRY_OUT_OF_SERVICE = new RestrainedReason(4,"目的地国家不在服务区");
		public static final RestrainedReason JUST_ONCE_IN_TWENTY_FOUR_HOURS = new RestrainedReason(5,"机场场景24小时只弹一次");
		public static final RestrainedReason JUST_ONCE_FOR_ONE_FORECAST = new RestrainedReason(6,"机场场景同一次预测，同一类型弹框只弹一次");
		public static final RestrainedReason SIX_CONDITION_NOT_SATISFIED = new RestrainedReason(7,"六项检查条件不满足");
		public static final RestrainedReason PROBABILITY_NOT_SATISFIED = new RestrainedReason(8,"预测概率存在，但不符合弹窗的概率要求");
		public static final RestrainedReason ARRIVAL_EXECUTE_GRAY_SCALE_SWITCH_OFF = new RestrainedReason(9, "已开通场景下，到访自动执行灰度开关关闭且存在业务套餐");
		public static final RestrainedReason NO_SUPPORT_ARRIVAL_AND_NO_EXPERIENCE = new RestrainedReason(10, "已开通场景下，存在订单或券且不支持智能启用，没有先用后买券");
		public static final RestrainedReason FLOW_CONTROL = new RestrainedReason(11,"抑制近期重复预测出境");
		public static final RestrainedReason FENCE_INHIBITION = new RestrainedReason(12,"近期执行过出境前围栏弹窗，抑制");
		public static final RestrainedReason GLOBAL_INHIBITION = new RestrainedReason(13,"全局围栏时间抑制");
		public static final RestrainedReason ENVIRONMENT_INHIBITION = new RestrainedReason(14,"环境抑制");
		public static final RestrainedReason NOT_OUTBOUNDING = new RestrainedReason(15,"关口预测出境后，由于出境方向不对，抑制弹窗");
		public static final RestrainedReason SUPERAPP_INGROUND = new RestrainedReason(16,"超级应用在前台");
		public static final RestrainedReason FENCE_CONTROL = new RestrainedReason(17,"围栏弹框云控");
		/**
		 * A new constant also needs a case in valueOf or dealOthersType; without one, looking up
		 * its code returns UNKNOWN.
		 */
		public static final RestrainedReason NOT_ALLOW_POP_FOR_THIS_FENCE = new RestrainedReason(18,"此围栏不允许弹窗");
		RestrainedReason(int value, String name) {
			super(value, name);
		}

		/**
		 * An instance method, so it is called on an existing constant, for example
		 * UNKNOWN.valueOf(3), which returns HAS_AUTO_EXECUTE_SERVICE. Codes 1 to 10 are matched
		 * directly, and every other code goes to dealOthersType.
		 */
		public RestrainedReason valueOf(int value) {
			switch (value) {
			case 1:
				return NONE_AVAILABLE_SERVICE;
			case 2:
				return SWITCH_OFF_BY_CLOUD;
			case 3:
				return HAS_AUTO_EXECUTE_SERVICE;
			case 4:
				return DEST_COUNTRY_OUT_OF_SERVICE;
			case 5:
				return JUST_ONCE_IN_TWENTY_FOUR_HOURS;
			case 6:
				return JUST_ONCE_FOR_ONE_FORECAST;
			case 7:
				return SIX_CONDITION_NOT_SATISFIED;
			case 8:
				return PROBABILITY_NOT_SATISFIED;
			case 9:
				return ARRIVAL_EXECUTE_GRAY_SCALE_SWITCH_OFF;
			case 10:
				return NO_SUPPORT_ARRIVAL_AND_NO_EXPERIENCE;
			default:
				// Code 0 also reaches this path and comes back as UNKNOWN, the same constant it is
				// defined as.
				return dealOthersType(value);
			}
		}
		
		/**
		 * Maps codes 11 to 18, and any other code, including negatives and values above 18, to
		 * UNKNOWN. Trace: valueOf(13) misses cases 1 to 10, lands here and returns
		 * GLOBAL_INHIBITION, while valueOf(42) ends at UNKNOWN.
		 */
		private RestrainedReason dealOthersType(int value) {
			switch(value) {
			case 11:
				return FLOW_CONTROL;
			case 12:
				return FENCE_INHIBITION;
			case 13:
				return GLOBAL_INHIBITION;
			case 14:
				return ENVIRONMENT_INHIBITION;
			case 15:
				return NOT_OUTBOUNDING;
			case 16:
				return SUPERAPP_INGROUND;
			case 17:
				return FENCE_CONTROL;
			case 18:
				return NOT_ALLOW_POP_FOR_THIS_FENCE;
			default:
				return UNKNOWN;
			}
		}
	}
}
