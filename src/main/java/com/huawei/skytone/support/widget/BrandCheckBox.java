package com.huawei.skytone.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.support.R;

/******************************************************************************
 * <p>
 * The type Brand check box.只适用于EMUI5.x或者更大版本
 *
 */
public class BrandCheckBox extends CheckBox {
    private static final String TAG = "BrandCheckBox";

    /**
     * Instantiates a new Brand check box.
     *
     * @param context the context
     */
    public BrandCheckBox(Context context) {
        super(context);
        init();
    }

    /**
     * Instantiates a new Brand check box.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public BrandCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Instantiates a new Brand check box.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public BrandCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 重新设置CheckBox的样式
     *
     */
    private void init() {
        // The drawable is only replaced on versions above EMUI 5; on older ones the platform check
        // box style is left as it is.
        if (EmuiBuildVersion.greaterThanEmui5()) {
            setButtonDrawable(ResUtils.getDrawable(R.drawable.checkbox_state));
            Logger.i(TAG, "Use for EMUI5.x or larger");
        }
    }
}
