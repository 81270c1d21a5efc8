// Stand-in for EMUI's huawei.widget.HwBottomNavigationView (ROM widget, not in android-all): the bottom navigation bar, here a plain LinearLayout.
package huawei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HwBottomNavigationView extends LinearLayout {
    public HwBottomNavigationView(Context context) {
        super(context);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
