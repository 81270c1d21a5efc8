/*
 * Checks that the service package is installed, enabled, signed with the expected digest and
 * recent enough, and returns ConnectionResult-style codes. The checks run in a fixed order and
 * stop at the first failure. resolveError acts only on the disabled case, sending the user to that
 * package's system settings page.
 */
package com.huawei.hsf.common.api.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hsf.util.Preconditions;
import com.huawei.hsf.common.api.HsfAvailability;
import com.huawei.hsf.log.HsfLog;

public final class HsfAvailabilityImpl extends HsfAvailability
{
  public static int getServicesAvailability(Context context)
  {
    Preconditions.checkNotNull(context, "context must not be null.");
    Preconditions preconditions = new Preconditions(context);
    // The signature and version are read only after the package is known to be installed and
    // enabled, so a missing package gives 1 (SERVICE_MISSING) rather than a signature failure.
    Preconditions.InstallState installState = preconditions.getInstallState("com.huawei.android.hsf");
    if (Preconditions.InstallState.NOT_INSTALLED.equals(installState))
      return 1;
    if (Preconditions.InstallState.DISABLED.equals(installState)) {
      return 3;
    }
    String str = preconditions.getSignature("com.huawei.android.hsf");
    // Putting the constant first means a null signature compares unequal and yields 5
    // (SERVICE_INVALID).
    if (!"6CC46663C9CFCAF30194F61A6E188A4C4A9D6B5B15BA0CF443B19708AFED3040".equals(str))
    {
      return 5;
    }

    // A version code of 10101299 returns 2 (SERVICE_VERSION_UPDATE_REQUIRED); 10101300 or higher
    // falls through to 0 (SUCCESS).
    if (preconditions.getVersionCode("com.huawei.android.hsf") < 10101300 ) {
      return 2;
    }

    return 0;
  }

  private static boolean startAppDetails(Activity activity, String packageName, int requestCode)
  {
    // The package: URI tells the settings screen which app's details page to open.
    Uri uri = Uri.fromParts("package", packageName, null);
    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
    intent.setData(uri);
    try
    {
      activity.startActivityForResult(intent, requestCode);
      return true;
    }
    catch (ActivityNotFoundException e)
    {
      // If no activity handles the settings intent, the failure is logged and false is returned
      // instead of the exception escaping.
      HsfLog.error("HsfAvailabilityImpl", "Failed to start package installer.", e);
    }
    return false;
  }

  @Override
  public final boolean isUserResolvableError(int errorCode)
  {
    // Only 3 (SERVICE_DISABLED) is resolvable, which is the single case resolveError acts on.
    return errorCode == 3;
  }

  @Override
  public final void resolveError(Activity activity, int errorCode, int requestCode)
  {
    Preconditions.checkNotNull(activity, "activity must not be null.");
    // Other codes are ignored, and the boolean from startAppDetails is dropped, so the caller
    // cannot tell whether the page opened.
    if (errorCode == 3)
      startAppDetails(activity, "com.huawei.android.hsf", requestCode);
  }
}
