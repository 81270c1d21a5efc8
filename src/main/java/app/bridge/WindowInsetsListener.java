/*
 * Window insets listener that lets NotchManager.applyActionbarInsets handle the insets for a fixed
 * activity and view.
 */
package app.bridge;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

import com.huawei.hicloud.framework.utils.NotchManager;

public class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    private final Activity activity;
    private final View view;

    public WindowInsetsListener(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * view2 is the view the insets are dispatched to, while view is the one captured earlier; both
     * go on, and the insets NotchManager returns are what Android uses.
     */
    @Override
    public WindowInsets onApplyWindowInsets(View view2, WindowInsets windowInsets) {
        return NotchManager.applyActionbarInsets(activity, view, view2, windowInsets);
    }
}
