// Stand-in for EMUI's huawei.widget.HwProgressBar (ROM widget, not in android-all): a plain ProgressBar.
package huawei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class HwProgressBar extends ProgressBar {
    public HwProgressBar(Context context) {
        super(context);
    }

    public HwProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
