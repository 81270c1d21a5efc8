/*
 * Numeric status codes used by Status. getStatusCodeString turns a code into a readable name for
 * toString and logs.
 */
package com.huawei.hsf.common.api;

/**
 * Only static members are declared, so the class is used without instances; the protected
 * _MAX_STATUS_CODE is visible to subclasses.
 */
public abstract class StatusCodes
{
  public static final int DEVELOPER_ERROR = 6;

  public static final int DISCONNECTED = 2;

  public static final int ERROR = 1;

  public static final int INTERNAL_ERROR = 7;

  public static final int INTERRUPTED = 8;

  protected static final int _MAX_STATUS_CODE = 10000;

  public static final int RESOLUTION_REQUIRED = 5;

  public static final int SUCCESS = 0;
  public static final int UNAUTHORIZED = 3;

  public static final int UNSUPPORTED = 4;

  public static String getStatusCodeString(int statusCode)
  {
      String statusString = null;

      // Codes 0 to 8 map to the names of the constants above. Any other value, for example 10000,
      // becomes "status code: 10000", so the result is never null.
      switch (statusCode) {
      case 0:
         statusString = "SUCCESS";
         break;
      case 1:
         statusString = "ERROR";
         break;
      case 2:
         statusString = "DISCONNECTED";
         break;
      case 3:
         statusString = "UNAUTHORIZED";
         break;
      case 4:
         statusString = "UNSUPPORTED";
         break;
      case 5:
         statusString = "RESOLUTION_REQUIRED";
         break;
      case 6:
         statusString = "DEVELOPER_ERROR";
         break;
      case 7:
         statusString = "INTERNAL_ERROR";
         break;
      case 8:
         statusString = "INTERRUPTED";
         break;
      default:
         statusString = "status code: " + statusCode;
         break;
      }

      return statusString;
    }
}
