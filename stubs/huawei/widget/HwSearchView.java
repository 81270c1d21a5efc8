// Stand-in for EMUI's huawei.widget.HwSearchView (ROM widget, not in android-all): a plain SearchView.
package huawei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SearchView;

public class HwSearchView extends SearchView {
    public HwSearchView(Context context) {
        super(context);
    }

    public HwSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
