/*
 * A simple dialog whose body is a card layout wrapping a caller's custom view and an optional
 * icon. setView only stores the view. show inflates the card, puts the stored view into fl_content
 * and sets the icon as iv_icon's background. It then passes the whole card to SimpleDialog.setView
 * before showing it.
 */
package com.huawei.skytone.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.ui.SimpleDialog;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.smartwidget.R;

/**
 * 可自定义布局的模态框<br>
 *
 */
public class SimpleCardDialog extends SimpleDialog {
    private Drawable iconDrawable;
    private View customView;

    @Override
    public SimpleDialog setView(View view) {
        // The view is only stored here; show wraps it in the card later instead of handing it to
        // the parent now.
        this.customView = view;
        return this;
    }

    public void setIcon(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    @Override
    public BaseDialog show(Activity activity) {
        // A new card layout is inflated on every call to show.
        View contentView = ViewUtils.inflateView(R.layout.simplecardview_dialog_layout);

        if (customView != null) {
            FrameLayout flContent = ViewUtils.findViewById(contentView, R.id.fl_content, FrameLayout.class);
            if (flContent != null) {
                flContent.addView(customView);
            }
        }

        if (iconDrawable != null) {
            View ivIcon = ViewUtils.findViewById(contentView, R.id.iv_icon, View.class);
            if (ivIcon != null) {
                ivIcon.setBackground(iconDrawable);
            }
        }
        // super.setView is used because this class's own setView only stores the custom view.
        super.setView(contentView);
        return super.show(activity);
    }

}
