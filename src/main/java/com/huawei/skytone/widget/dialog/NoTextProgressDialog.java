/*
 * A waiting dialog that shows a progress layout with no text and cannot be cancelled. onCreate
 * sets the theme, content view and cancelable flag first, because super.onCreate builds the Dialog
 * from them.
 */
package com.huawei.skytone.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ui.CustomizableDialog;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.smartwidget.R;

public class NoTextProgressDialog extends CustomizableDialog {
    @Override
    public Dialog onCreate(Activity activity) {
        setThemeResId(R.style.waiting_progress_dialog_style);
        setContentView(ViewUtils.inflateView(R.layout.waiting_dialog_layout));
        // Back presses and outside touches do not close it, so it closes only through dismiss.
        setCancelable(false);
        return super.onCreate(activity);
    }

    private int dip2px(float dpValue) {
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 0;
        }
        final float scale = resources.getDisplayMetrics().density;
        // Rounds dp to pixels: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which truncates to
        // 28. Returns 0 when there is no application context or no resources.
        return (int) (dpValue * scale + 0.5f);
    }
}
