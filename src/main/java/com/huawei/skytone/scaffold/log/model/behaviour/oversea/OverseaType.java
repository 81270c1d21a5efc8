/*
 * Fixed set of overseas event kinds, each an int code paired with an English label. The private
 * constructor keeps these five constants the only instances.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.oversea;

import com.huawei.skytone.scaffold.log.model.common.NameValuePair;

/**
 * 日志:类型
 */
public class OverseaType extends NameValuePair {

	private static final long serialVersionUID = 2534653443906289254L;
	public static final OverseaType LEAVE_CHINA = new OverseaType(1, "Leave China");
	public static final OverseaType ENTER_CHINA = new OverseaType(2, "Enter China");
	public static final OverseaType SWITCH_COUNTRY = new OverseaType(3, "Switch Country");
	public static final OverseaType NETWORK = new OverseaType(4, "Network");
	public static final OverseaType WIFI_STATE = new OverseaType(5, "Wifi State");
	private int type;
	private String value;

	private OverseaType(int type, String value) {
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	@Override
	public String getName() {
		// The name is the numeric code as text, so SWITCH_COUNTRY gives "3" and LEAVE_CHINA gives
		// "1".
		return String.valueOf(type);
	}

	@Override
	public String getValue() {
		// Returns the English label, such as "Wifi State" for code 5.
		return value;
	}
}
