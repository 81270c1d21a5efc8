package com.huawei.skytone.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.smartwidget.R;

import huawei.widget.HwButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The card dialog inflates R.layout.cardview_dialog_layout and fills the views it looks up: title, subtitle, the
 * content slot and the button bar; a dialog without title and buttons hides both.
 */
@RunWith(RobolectricTestRunner.class)
public class CardViewDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Subscribed before the dialog is created, so the ContextUtils that the dialog code reads
        // already holds the application.
        ContextUtils.subscribeApplication(context);
        // A started activity serves as the dialog's context for inflating the card layout.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void cardLayoutInflatesWithTheViewsTheDialogFills() {
        TextView body = new TextView(activity);
        CardViewDialog cardViewDialog = new CardViewDialog();
        // The setters chain, each returning the dialog, and are all applied before onCreate.
        cardViewDialog.setTitle("Trip to Paris").setSubTitle("Smart travel tips").setContentView(body);
        cardViewDialog.setPositive("Buy").setNegative("Not now");

        // Calls onCreate directly, without show, so the inflated views can be inspected.
        Dialog dialog = cardViewDialog.onCreate(activity);
        assertNotNull(dialog);
        View root = cardViewDialog.getContentView();

        TextView title = root.findViewById(R.id.tv_title);
        assertEquals("Trip to Paris", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Smart travel tips", ((TextView) root.findViewById(R.id.tv_subtitle)).getText().toString());
        assertSame(body, ((ViewGroup) root.findViewById(R.id.vg_content)).getChildAt(0));

        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_btn).getVisibility());
        HwButton positive = root.findViewById(R.id.btn_positive);
        HwButton negative = root.findViewById(R.id.btn_negative);
        assertEquals("Buy", positive.getText().toString());
        assertEquals("Not now", negative.getText().toString());
        // The emphasize button stays GONE when it is not set, even while the positive and negative
        // buttons show.
        assertEquals(View.GONE, root.findViewById(R.id.btn_emphasize).getVisibility());
    }

    @Test
    public void withoutTitleAndButtonsTheTitleAndButtonBarAreHidden() {
        CardViewDialog cardViewDialog = new CardViewDialog();
        // Nothing is set, so the title and the button bar must both be hidden.
        cardViewDialog.onCreate(activity);
        View root = cardViewDialog.getContentView();

        assertEquals(View.GONE, root.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_btn).getVisibility());
        View mainCard = root.findViewById(R.id.ll_main_card);
        assertTrue(mainCard.getLayoutParams() instanceof RelativeLayout.LayoutParams);
        // Without buttons, the main card's bottom margin must equal margin_s.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.margin_s),
                ((RelativeLayout.LayoutParams) mainCard.getLayoutParams()).bottomMargin);
    }
}
