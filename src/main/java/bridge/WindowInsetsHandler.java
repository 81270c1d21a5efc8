package bridge;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

import com.huawei.hicloud.base.concurrent.Action1;
import com.huawei.hicloud.framework.utils.NotchManager;

/**
 * Captures the activity and the padding action at construction; each insets pass hands them to
 * NotchManager, along with the view the framework dispatched to.
 */
public class WindowInsetsHandler implements View.OnApplyWindowInsetsListener {
    private final Activity activity;
    /**
     * The raw Action1 is passed on unchecked. NotchManager decides how the action is called.
     */
    private final Action1 action;

    public WindowInsetsHandler(Activity activity, Action1 action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // Whatever NotchManager returns goes back to the framework as this view's insets result.
        return NotchManager.applyNotchInsets(activity, action, view, windowInsets);
    }
}
