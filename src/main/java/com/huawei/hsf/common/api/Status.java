/*
 * Immutable result value that pairs a numeric code with an optional message and an optional
 * PendingIntent the caller can launch to fix the problem. Equality and hashing use all three
 * fields, and toString renders the code through StatusCodes.
 */
package com.huawei.hsf.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

import java.util.Arrays;

public final class Status
{
  public static final Status SUCCESS = new Status(0);

  private final PendingIntent resolution;

  private final int statusCode;
  private final String statusMessage;

  public Status(int status)
  {
    this(status, null, null);
  }

  public Status(int status, PendingIntent resolution)
  {
    this(status, null, resolution);
  }

  public Status(int status, String statusMessage)
  {
    this(status, statusMessage, null);
  }

  public Status(int status, String statusMessage, PendingIntent resolution)
  {
    this.statusCode = status;
    this.statusMessage = statusMessage;
    this.resolution = resolution;
  }
  @Override
  public final boolean equals(Object obj) {
      if ((obj instanceof Status)) {
        Status status = (Status)obj;
        // Message and resolution are compared null-aware, so two statuses with the same code, null
        // messages and no resolution are equal.
        if ((this.statusCode == status.statusCode) && ((this.statusMessage == null) ? status.statusMessage == null : this.statusMessage.equals(status.statusMessage)) && ((this.resolution == null) ? status.resolution == null : this.resolution.equals(status.resolution))) {
          return true;
        }
      }
      return false;
    }

    public final PendingIntent getResolution() {
        return this.resolution;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final String getStatusMessage() {
        return this.statusMessage;
    }

    public final boolean hasResolution() {
        return this.resolution != null;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[] { Integer.valueOf(this.statusCode), this.statusMessage, this.resolution });
    }

    public final boolean isSuccess() {
      // Any code at or below zero counts as success, so -1 returns true as well as SUCCESS (0).
      return this.statusCode <= 0;
    }

    public final void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
      // Without a resolution this returns at once, launching nothing and throwing nothing.
      if (!hasResolution()) {
          return;
      }
      // A null fill-in intent and zero flags launch the IntentSender unchanged, and the activity
      // gets the outcome in onActivityResult under requestCode.
      activity.startIntentSenderForResult(this.resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }

    @Override
    public final String toString() {
        // statusMessage is not printed, so two statuses that differ only by message render the
        // same text.
        return getClass().getName() + "{" + "statusCode: " + StatusCodes.getStatusCodeString(this.statusCode) + "," + "resolution: " + this.resolution + "}";
  }
}
