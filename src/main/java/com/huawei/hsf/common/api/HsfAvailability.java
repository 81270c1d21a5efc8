/*
 * Entry point for the service package check and its user-facing fix. getInstance always returns
 * the one HsfAvailabilityImpl created when the class loads.
 */
package com.huawei.hsf.common.api;

import android.app.Activity;

import com.huawei.hsf.common.api.impl.HsfAvailabilityImpl;

public abstract class HsfAvailability {
	/**
	 * HsfAvailabilityImpl.getServicesAvailability checks against these same three values, written
	 * there as literals.
	 */
	public static final String SERVICES_PACKAGE = "com.huawei.android.hsf";
	public static final String SERVICES_SIGNATURE = "6CC46663C9CFCAF30194F61A6E188A4C4A9D6B5B15BA0CF443B19708AFED3040";
	public static final int SERVICES_VERSION_CODE = 10101300;
	private static final HsfAvailability defaultInstance = new HsfAvailabilityImpl();

	public static HsfAvailability getInstance() {
		return defaultInstance;
	}

	public abstract boolean isUserResolvableError(int errorCode);

	public abstract void resolveError(Activity activity,
			int errorCode, int requestCode);
}
