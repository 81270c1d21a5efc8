package com.huawei.skytone.support.notify.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.huawei.android.vsim.base.NotificationStartup;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.notify.notification.NotificationBarServiceImpl;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.notify.message.RoamCloseMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The roam-switch prompt: a RoamCloseMessage shown by id through the notification bar service comes out as the
 * status-bar notification that RoamSwitchNotification composes for the message's close type.
 */
@RunWith(RobolectricTestRunner.class)
public class RoamSwitchNotificationTest {
    private static final int ROAM_SWITCH_NOTIFY_ID = 130;

    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        ContextUtils.subscribeApplication(context);
        new NotificationStartup().startup(context);
    }

    @Test
    public void closeTypeOfTheMessagePicksTheTextOfTheShownNotification() {
        RoamCloseMessage manual = new RoamCloseMessage();
        manual.setType(2);
        assertTrue(new NotificationBarServiceImpl().showById(ROAM_SWITCH_NOTIFY_ID, manual));
        Notification shown = shownNotification();
        assertEquals(context.getString(R.string.manual_disable_vsim_success_notify_title), text(shown,
                Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.disable_vsim_success_notify_roam_content_manual), text(shown,
                Notification.EXTRA_TEXT));

        RoamCloseMessage refund = new RoamCloseMessage();
        refund.setType(1);
        assertTrue(new NotificationBarServiceImpl().showById(ROAM_SWITCH_NOTIFY_ID, refund));
        shown = shownNotification();
        assertEquals(context.getString(R.string.disable_vsim_success_notify_title), text(shown,
                Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.disable_vsim_content_refund), text(shown, Notification.EXTRA_TEXT));
    }

    @Test
    public void anIdWithoutABarLeavesTheShownNotificationDismissible() {
        RoamCloseMessage manual = new RoamCloseMessage();
        manual.setType(2);
        assertTrue(new NotificationBarServiceImpl().showById(ROAM_SWITCH_NOTIFY_ID, manual));
        assertFalse(new NotificationBarServiceImpl().showById(999, manual));
        new NotificationBarServiceImpl().dismissNonresidents();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertNull(shadowOf(manager).getNotification(ROAM_SWITCH_NOTIFY_ID));
    }

    private Notification shownNotification() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(ROAM_SWITCH_NOTIFY_ID);
        assertNotNull(notification);
        return notification;
    }

    private static String text(Notification notification, String key) {
        CharSequence value = notification.extras.getCharSequence(key);
        return value == null ? null : value.toString();
    }
}
