// Stand-in for EMUI's huawei.widget.HwSubTabWidget (ROM widget, not in android-all): the sub-tab strip, here a plain LinearLayout.
package huawei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HwSubTabWidget extends LinearLayout {
    public HwSubTabWidget(Context context) {
        super(context);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
