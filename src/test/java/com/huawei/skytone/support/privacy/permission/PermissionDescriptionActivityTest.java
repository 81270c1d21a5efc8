package com.huawei.skytone.support.privacy.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.huawei.android.vsim.StartedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * The permission description screen shows its dialog with the permission list (a RecyclerView);
 * "Got it" dismisses the dialog and finishes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@LazyApplication(LazyLoad.ON)
public class PermissionDescriptionActivityTest {
    @Test
    public void gotItDismissesTheDialogAndFinishes() {
        StartedApp.phone();
        PermissionDescriptionActivity activity =
            Robolectric.buildActivity(PermissionDescriptionActivity.class).setup().get();
        // The dialog is shown during setup, so the latest dialog is this activity's.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper, so whatever the click posted runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
