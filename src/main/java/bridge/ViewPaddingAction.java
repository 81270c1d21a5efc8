package bridge;

import android.view.View;

import com.huawei.hicloud.base.concurrent.Action1;
import com.huawei.hicloud.framework.utils.NotchManager;

/**
 * Captures one view at construction; each call pads it by the notch padding it is handed.
 */
public class ViewPaddingAction implements Action1<NotchManager.NotchPaddingParams> {
    private final View view;

    public ViewPaddingAction(View view) {
        this.view = view;
    }

    @Override
    public void call(NotchManager.NotchPaddingParams params) {
        // Every call pads the view captured at construction, whichever view raised the insets.
        NotchManager.applyNotchPadding(view, params);
    }
}
