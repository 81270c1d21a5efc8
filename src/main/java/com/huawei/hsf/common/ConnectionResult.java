/*
 * Integer result codes for connecting to or checking the service package;
 * HsfAvailabilityImpl.getServicesAvailability returns 0, 1, 2, 3 and 5 as bare literals.
 */
package com.huawei.hsf.common;

public final class ConnectionResult
{
  public static final int CANCELED = 7;
  public static final int DEVELOPER_ERROR = 6;

  public static final int INTERNAL_ERROR = 4;

  public static final int SERVICE_DISABLED = 3;

  public static final int SERVICE_INVALID = 5;

  public static final int SERVICE_MISSING = 1;

  public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;

  public static final int SUCCESS = 0;
  public static final int UNAUTHORIZED = 8;

  public static final int UNSUPPORTED = 9;
}
