/*
 * Null- and type-tolerant helpers for common view, text, layout and fragment operations. Most
 * setters check for null or run an instanceof test and quietly do nothing, or log, when the check
 * fails, so callers can pass views straight from a lookup. Lookups return null or a caller-given
 * default instead of throwing when the target is absent or of another type. Inflation uses the
 * application theme context from ContextUtils. Fragment transactions commit with state loss
 * allowed.
 */
package com.huawei.skytone.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * view工具类，处理view的常用操作
 */
public abstract class ViewUtils {
    private static final String TAG = "ViewUtils";

    /**
     * The private constructor together with the abstract modifier keeps the class from being
     * instantiated; every method is static.
     */
    private ViewUtils() {
        super();
    }

    /**
     * 判断 checkbox/RadioButton 是否选中
     */
    public static boolean isChecked(CompoundButton v1) {
        return (null != v1) && v1.isChecked();
    }

    /**
     * 设置view的可见性
     */
    public static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 设置view的可见性,第一个View可见其余的不可见
     */
    public static void setVisibility(View showView, View... hideViews) {
        setViewVisibility(showView, View.VISIBLE);
        // Null entries are skipped by setViewVisibility. The hidden views become GONE, so they
        // also give up their layout space.
        for (View view : hideViews) {
            setViewVisibility(view, View.GONE);
        }
    }

    /**
     * 设置透明度
     */
    public static void setViewAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Vibrate the device（震动），通常用在控件被长按、选中后添加动画效果
     */
    public static void performHapticFeedback(View view) {
        if (view != null) {
            // FLAG_IGNORE_GLOBAL_SETTING makes the long-press feedback play even when the
            // system-wide haptic feedback setting is off.
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    /**
     * 给指定view设置子view可见性
     */
    public static void setViewGroupChildVisibility(ViewGroup group, int visibility) {
        if (group == null) {
            return;
        }
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            // Only direct children are changed. The group's own visibility and the visibility
            // flags of deeper descendants are left as they are.
            setViewVisibility(group.getChildAt(i), visibility);
        }
    }

    /**
     * 判断View是否可见
     */
    public static boolean isViewVisible(View view) {
        return view != null && View.VISIBLE == view.getVisibility();
    }

    /**
     * 设置 textView 内容
     */
    public static void setText(View view, CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        } else {
            // A null view or a non-TextView is not reported to the caller; the text is written to
            // the log and nothing else happens.
            Logger.e(TAG, "setText e,view is not TextView.text:" + text);
        }
    }

    /**
     * 设置支持html标签的文本
     */
    public static void setHtmlText(View view, String htmlText) {
        // Null or empty HTML is rejected before the type check, so the view's existing text stays
        // in place.
        if (StringUtils.isEmpty(htmlText)) {
            Logger.w(TAG, "HtmlText is null!");
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(Html.fromHtml(htmlText));
        } else {
            Logger.e(TAG, "setText e,view is not TextView.text:" + htmlText);
        }
    }

    /**
     * 设置 textView 内容
     */
    public static void setText(View view, int resid) {
        // A resource id that does not resolve raises Resources.NotFoundException inside setText.
        // It is caught and logged, and the view keeps its old text.
        if (view instanceof TextView) {
            try {
                ((TextView) view).setText(resid);
            } catch (Resources.NotFoundException e) {
                Logger.e(TAG, "setText e,resid is not found.");
            }
        } else {
            Logger.e(TAG, "setText e,view is not TextView.text: resid");
        }
    }

    /**
     * 设置 checkbox/RadioButton 是否选中
     */
    public static void setChecked(View view, boolean checked) {
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        }
    }

    /**
     * 获取视图内容
     */
    public static String getText(View view) {
        if (view instanceof TextView) {
            CharSequence charSequence = ((TextView) view).getText();
            // Null is returned both for a non-TextView and for a null CharSequence, so a null
            // result does not say which case occurred.
            if (charSequence != null) return charSequence.toString();
        }

        return null;
    }

    /**
     * 设置指定view是否可用
     */
    public static void setEnabled(View v, boolean enabled) {
        if (v != null) {
            v.setEnabled(enabled);
        }
    }

    /**
     * 判断视图是否可用
     */
    public static boolean isEnabled(View v) {
        return v != null && v.isEnabled();
    }

    /**
     * 给指定view设置tag
     */
    public static void setTag(View v, Object obj) {
        if (v != null) {
            v.setTag(obj);
        }
    }

    /**
     * 设置指定view是否可以点击
     */
    public static void setClickable(View view, boolean clickable) {
        if (view != null) {
            view.setClickable(clickable);
        }
    }

    /**
     * 获取EditText的内容
     */
    public static String getEditText(EditText et) {
        if (et != null) {
            // Null is returned only when the EditText itself is null; an empty field yields an
            // empty string.
            return et.getText().toString();
        }
        return null;
    }

    /**
     * 获取指定layout的view，记得addView或removeAll
     */
    public static View inflateView(int resid, @Nullable ViewGroup root) {
        // The application theme context is used, so inflated views take the application's theme,
        // not an activity's. A null context is logged and null is returned.
        Context context = ContextUtils.getApplicationThemeContext();
        if (context == null) {
            Logger.e(TAG, "inflateView error, Context is null.");
            return null;
        }
        LayoutInflater inflate = LayoutInflater.from(context);
        // With a non-null root, LayoutInflater attaches the inflated layout to root and returns
        // root itself. With a null root it returns the detached layout, which the caller must add.
        return inflate.inflate(resid, root);
    }

    public static View inflateView(int resid) {
        return inflateView(resid, null);
    }

    /**
     * 设置字号（像素）
     */
    public static void setTextSize(View view, float textSize) {
        // COMPLEX_UNIT_PX makes textSize a raw pixel value, while TextView.setTextSize(float)
        // would treat the number as scaled pixels.
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * 设置字体颜色
     */
    public static void setTextColor(View view, @ColorInt int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    /**
     * 设置view的图像
     */
    public static void setImageResource(View view, @DrawableRes int drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(drawable);
        }
    }

    /**
     * 设置view的重力属性
     */
    public static void setGravity(View view, int gravity) {
        if (view instanceof TextView) {
            ((TextView) view).setGravity(gravity);
        }
    }

    /**
     * 设置背景
     */
    public static void setBackgroundResource(View view, @DrawableRes int drawable) {
        if (view != null) {
            view.setBackgroundResource(drawable);
        }
    }

    /**
     * 设置背景
     */
    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * 清除view的动画
     */
    public static void clearAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    /**
     * 显示空缺的 ViewStub
     */
    public static View showViewStub(@IdRes int vStubId, @IdRes int resId, View rootView) {
        if (rootView == null) {
            Logger.e(TAG, "showViewStub e,rootView is null.");
            return null;
        }

        // The stub is found through the generic findViewById, which logs and returns null when the
        // id is absent. After inflate() the stub leaves the hierarchy, so a second call finds no
        // ViewStub and only logs.
        View stub = findViewById(rootView, vStubId, View.class);
        if (stub instanceof ViewStub) {
            ((ViewStub) stub).inflate();
        } else {
            Logger.e(TAG, "showViewStub e,vStubId is not ViewStub.");
        }
        // The result is looked up by resId whether or not inflation happened, so repeat calls
        // still return the already inflated view.
        return findViewById(rootView, resId, View.class);
    }

    /**
     * 显示空缺的 ViewStub
     */
    public static View showViewStub(@IdRes int vStubId, @IdRes int resId, Activity rootView) {
        if (rootView == null) {
            Logger.e(TAG, "showViewStub e,rootView is null.");
            return null;
        }

        // Same flow as the View overload, but it searches through Activity.findViewById and skips
        // the type-mismatch logging of the generic helper.
        View stub = rootView.findViewById(vStubId);
        if (stub instanceof ViewStub) {
            ((ViewStub) stub).inflate();
        } else {
            Logger.e(TAG, "showViewStub e,vStubId is not ViewStub.");
        }

        return rootView.findViewById(resId);
    }


    /**
     * 设置View 点击事件回调
     */
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        // 增加防御性
        if (view == null) {
            Logger.e(TAG, "setOnClickListener  faile(),view is null.");
            return;
        }

        // A null listener is refused, not passed on, so this method cannot clear an existing click
        // listener.
        if (listener == null) {
            Logger.e(TAG, "setOnClickListener  faile(),OnClickListener is null.");
            return;
        }

        view.setOnClickListener(listener);

    }

    /**
     * 重置按钮宽度
     */
    public static void resetMinWidth(Button btn) {

        if (btn == null) {
            Logger.e(TAG, "btn is null");
            return;
        }

        //计算字体长度
        CharSequence text = btn.getText();
        // Empty text leaves the minimum width untouched.
        if (TextUtils.isEmpty(text)) {
            Logger.d(TAG, "text is empty");
            return;
        }
        Paint p = btn.getPaint();
        float width = p.measureText(text.toString());
        // Example: a measured text width of 80.6 px truncates to 80. With 16 px padding on each
        // side, textWidth is 112. Against a minimum width of 88, 112 > 88, so the new minimum is
        // 112 + 20 = 132. When textWidth does not exceed the current minimum nothing changes, so
        // the minimum only grows.
        int textLenth = (int) width;

        int defMinWidth = btn.getMinWidth();
        int textWidth = textLenth + btn.getPaddingLeft() + btn.getPaddingRight();
        int tempWidth = 20;
        if (textWidth > defMinWidth) {
            textWidth += tempWidth;
            btn.setMinWidth(textWidth);
        }
    }

    /**
     * 在指定View中查找Class类型的控件
     *
     * @param view  根视图
     * @param resId 控件ID
     * @param clazz 控件Class
     * @param <T>   控件类型
     * @return 实际类型或null
     */
    public static <T> T findViewById(View view, int resId, Class<T> clazz) {
        if (view == null) {
            return null;
        }
        View childView = view.findViewById(resId);
        // Class.isInstance is false for null. A missing id and a view of the wrong type therefore
        // both log the mismatch and return null, and this test guards the cast below.
        boolean instance = clazz.isInstance(childView);
        if (!instance) {
            Logger.e(TAG, "view is not match " + clazz.getName());
            return null;
        }
        return (T) childView;
    }

    /**
     * 从Window中查找clazz类型的view
     *
     * @param buyWindow 根布局所在的window
     * @param resId     控件ID
     * @param clazz     控件类型
     * @param <T>       控件类型
     * @return 控件实例或空
     */
    public static <T> T findViewById(Window buyWindow, int resId, Class<T> clazz) {
        // Both the window and its decor view must be present; the search then covers the whole
        // decor view tree.
        if (buyWindow == null || buyWindow.getDecorView() == null) {
            return null;
        }
        return findViewById(buyWindow.getDecorView(), resId, clazz);
    }

    /**
     * 获取布局参数
     *
     * @param view  布局所在访view
     * @param clazz 布局参数的具体类
     * @param <T>   布局参数类型
     * @return 指定的布局参数或空
     */
    public static <T extends ViewGroup.LayoutParams> T getLayoutParams(View view, Class<T> clazz) {
        if (view == null) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view with no layout params set also fails isInstance and returns null.
        boolean instance = clazz.isInstance(layoutParams);
        if (!instance) {
            Logger.e(TAG, "target is not source instance");
            return null;
        }
        return (T) layoutParams;
    }

    /**
     * 控件是否按下
     */
    public static boolean isPressed(View v) {
        return v != null && v.isPressed();
    }

    /**
     * 设置控件按下状态
     */
    public static void setPressed(View v, boolean isPressed) {
        if (v != null) {
            v.setPressed(isPressed);
        }
    }

    /**
     * 替换/添加给定的Fragment （用于简化切换Fragment的逻辑）<br>
     * 若已存在指定的id，则不再处理
     *
     * @param fm          fragment管理器
     * @param container   fragment的容器ID
     * @param oldFragment 指定的newDragment
     * @param <T>         Fragment类型
     * @return 旧Fragment或新Fragment
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T initFragmentById(FragmentManager fm, int container, Fragment oldFragment) {
        // When the manager is missing or destroyed, the given fragment is returned without being
        // added.
        if (fm == null || fm.isDestroyed()) {
            return (T) oldFragment;
        }
        Fragment fragment = fm.findFragmentById(container);
        // A fragment already in the container is returned instead of oldFragment. The cast to T is
        // unchecked, so the caller's expected type must match what the container holds.
        if (fragment != null) {
            return (T) fragment;
        }
        // commitAllowingStateLoss lets the transaction run even after the host's state has been
        // saved. The commit is asynchronous, so the fragment is not yet attached when this
        // returns.
        fm.beginTransaction().replace(container, oldFragment).commitAllowingStateLoss();
        return (T) oldFragment;
    }

    /**
     * 获取FragmentManager中的fragment
     *
     * @param fm           根fragment管理器
     * @param fragmentTag  缓存tag
     * @param defaultValue 指定的默认值
     * @param <T>          指定的fragment的类型
     * @return 默认值或生成值
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T findFragmentByTag(FragmentManager fm, String fragmentTag, T defaultValue) {
        if (fm == null) {
            return defaultValue;
        }
        // A destroyed manager is treated like a missing one and yields the default value.
        if (fm.isDestroyed()) {
            return defaultValue;
        }
        Fragment tagFragment = fm.findFragmentByTag(fragmentTag);
        if (tagFragment != null) {
            return (T) tagFragment;
        }

        return defaultValue;
    }

    /**
     * 在指定的fm下根据id查找此id是否已存在指定的frag，若id已存在，则直接返回
     * 若不存在，则根据className获取到frag，再replace到指定的id处
     *
     * @param fm        fragment的管理器（集合）
     * @param container fragment的对应的id
     * @param className fragment的复写类型
     */
    public static <T extends Fragment> T initFragmentById(FragmentManager fm, int container, String className, Context context) {
        // Delegates with isForce false, so a fragment already in the container is kept and
        // returned.
        return initFragmentById(fm, container, className, false, context);
    }

    /**
     * 在指定的fm下根据id查找此id是否已存在指定的frag
     * 若id已存在，则判断回收其存在的fragment
     * 若不存在，则直接加载新的className
     *
     * @param fm        fragment的管理器（集合）
     * @param container fragment的对应的id
     * @param className fragment的复写类型
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T initFragmentById(FragmentManager fm, int container, String className, boolean isForce, Context context) {
        if (fm == null || fm.isDestroyed()) {
            return null;
        }
        Fragment old = fm.findFragmentById(container);
        // With isForce true, an existing fragment is removed in its own transaction before a fresh
        // instance built from className replaces it. With isForce false, the existing fragment is
        // returned as is.
        if (old != null) {
            if (!isForce) {
                // 不是强制覆盖，就直接返回
                return (T) old;
            } else {
                fm.beginTransaction().remove(old).commitAllowingStateLoss();
            }
        }
        // Fragment.instantiate builds the class by name through its no-argument constructor, and
        // throws when className cannot be instantiated.
        Fragment fragment = Fragment.instantiate(context, className);
        // If the manager has been destroyed by this point, the new instance is returned without
        // being added to the container.
        if (fm.isDestroyed()) {
            return (T) fragment;
        }
        fm.beginTransaction().replace(container, fragment).commitAllowingStateLoss();
        return (T) fragment;
    }

    /**
     * 在指定的fm下根据tag查找此tag是否已存在指定的frag，若tag已存在，则直接返回
     * 若不存在，则根据className生成新的frag
     *
     * @param fm        fragment的管理器（集合）
     * @param tag       fragment的对应的tag
     * @param className fragment的复写类型
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T findFragmentByTag(FragmentManager fm, String tag, String className, Context context) {
        if (fm == null || fm.isDestroyed()) {
            return null;
        }
        Fragment newFragment = fm.findFragmentByTag(tag);
        if (newFragment != null) {
            return (T) newFragment;
        }
        // The new instance is only created, not added or tagged. The caller must commit it under
        // this tag for a later lookup to find it.
        return (T) Fragment.instantiate(context, className);
    }

    /**
     * Same as {@link #findViewById(View, int, Class)}.
     */
    public static <T> T findView(View view, int resId, Class<T> clazz) {
        return findViewById(view, resId, clazz);
    }

    /**
     * Same as {@link #inflateView(int)}.
     */
    public static View inflate(int resid) {
        return inflateView(resid);
    }

    /**
     * Same as {@link #showViewStub(int, int, View)}.
     */
    public static View showLayout(@IdRes int vStubId, @IdRes int resId, View rootView) {
        return showViewStub(vStubId, resId, rootView);
    }

    /**
     * Same as {@link #showViewStub(int, int, View)}.
     */
    public static View inflateViewStub(@IdRes int vStubId, @IdRes int resId, View rootView) {
        return showViewStub(vStubId, resId, rootView);
    }

    /**
     * Same as {@link #setText(View, int)}.
     */
    public static void setTextResource(TextView view, int resid) {
        setText(view, resid);
    }
}
