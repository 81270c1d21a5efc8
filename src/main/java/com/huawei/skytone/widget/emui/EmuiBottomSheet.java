/*
 * Extends HwBottomSheet with two optional behaviours set in XML: giving a content child a
 * column-system width, and a mask view that fades with the sheet. The constructor reads the view
 * ids, mask colour and flags. onFinishInflate resolves the content and mask views once the
 * children exist, applies the width and background, and registers a slide listener. After that,
 * the mask colour and alpha follow the slide offset during drags. They are reset from the sheet
 * state at binding, on each state change and after instance state is restored. Configuration
 * changes recompute the column width.
 */
package com.huawei.skytone.widget.emui;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.hms.network.networkkit.api.ScreenType;
import com.huawei.skytone.R;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwbottomsheet.widget.HwBottomSheet;

import java.util.Optional;

public class EmuiBottomSheet extends HwBottomSheet {

    private static final String TAG2 = "EmuiBottomSheet";
    /**
     * Marks an id attribute that was not given; the constructor uses the same -1 literal.
     */
    private static final int NO_ID = -1;
    private HwColumnSystem columnSystem2;
    /**
     * Stays false when no attributes are passed or when bottomSheetIgnoreColumn is true, which
     * turns updateColumnWidth into a no-op.
     */
    private boolean columnEnabled2 = false;
    private View contentView2;
    private final int contentViewId;
    private final int maskViewId;
    /**
     * Built from maskColor once that final field is set.
     */
    private final MaskColorEvaluator maskColorEvaluator;
    private final int maskColor;
    private final boolean applyMaskOnFinish;
    private final int maskDrawableId;

    public EmuiBottomSheet(@NonNull Context context) {
        this(context, null);
    }

    public EmuiBottomSheet(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmuiBottomSheet(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.EmuiBottomSheet);
            contentViewId = typedArray.getResourceId(
                R.styleable.EmuiBottomSheet_bottomSheetContentView, -1);
            maskViewId = typedArray.getResourceId(
                R.styleable.EmuiBottomSheet_bottomSheetMaskView, -1);
            maskColor = typedArray.getColor(R.styleable.EmuiBottomSheet_bottomSheetMaskColor, -1);
            applyMaskOnFinish = typedArray.getBoolean(
                R.styleable.EmuiBottomSheet_bottomSheetApplyMaskOnFinish, true);
            maskDrawableId = typedArray.getResourceId(
                R.styleable.EmuiBottomSheet_bottomSheetMaskDrawable, -1);
            // The column width is adopted only when bottomSheetIgnoreColumn is false. The
            // bottomSheetColumnEnabled flag then defaults to true.
            if (!typedArray.getBoolean(
                    R.styleable.EmuiBottomSheet_bottomSheetIgnoreColumn, false)) {
                columnEnabled2 = typedArray.getBoolean(
                    R.styleable.EmuiBottomSheet_bottomSheetColumnEnabled, true);
            }
            typedArray.recycle();
        } else {
            // With no XML attributes there is no content view, mask view or drawable, and column
            // sizing stays off.
            contentViewId = maskViewId = maskColor = maskDrawableId = -1;
            applyMaskOnFinish = true;
        }
        maskColorEvaluator = new MaskColorEvaluator(maskColor);
        columnSystem2 = new HwColumnSystem(context);
    }

    /**
     * On large screens the content width is left alone and HwBottomSheet's own column handling is
     * turned on instead. On other screens HwColumnSystem, set to column type 19 and refreshed for
     * the current configuration, supplies the width written into the content view's layout params.
     */
    private void updateColumnWidth(Context context) {
        if (!columnEnabled2) {
            return;
        }
        if (ScreenType.get().isLargeScreen()) {
            setColumnEnabled(true);
            return;
        }
        columnSystem2.setColumnType(19);
        columnSystem2.updateConfigation(context);
        int columnWidth = columnSystem2.getSuggestWidth();
        // Nothing happens when the content view is not found or has no layout params yet. This
        // includes configuration changes that arrive before onFinishInflate.
        Optional.ofNullable(contentView2)
            .map(View::getLayoutParams)
            .ifPresent(layoutParams -> applyColumnWidth(columnWidth, layoutParams));
    }

    private void applyColumnWidth(int columnWidth, ViewGroup.LayoutParams layoutParams) {
        layoutParams.width = columnWidth;
        // Setting the params again requests a layout, so the new width takes effect.
        contentView2.setLayoutParams(layoutParams);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateColumnWidth(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Width and background are handled only when a content view id was given;
        // bottomSheetApplyMaskOnFinish has no effect without one.
        if (contentViewId != -1) {
            contentView2 = findViewById(contentViewId);
            updateColumnWidth(getContext());
            if (applyMaskOnFinish) {
                // The mask background goes on the content view itself, not on the separate mask
                // view.
                applyContentBackground();
            }
        }

        // Mask binding does not depend on a content view being configured.
        if (maskViewId != NO_ID) {
            bindMaskView();
        }
    }

    private void applyContentBackground() {
        Optional.ofNullable(contentView2)
            .ifPresent(this::applyMaskResource);
    }

    private void bindMaskView() {
        Optional.<View>ofNullable(findViewById(maskViewId))
            .ifPresent(this::bindMaskListener);
    }

    private void applyMaskResource(View view) {
        // Falls back to the default mask background when no mask drawable was given.
        view.setBackgroundResource(maskDrawableId == NO_ID
            ? R.drawable.bottom_sheet_mask_background : maskDrawableId);
    }

    /**
     * The mask is first synced to the current state, so it is right before any slide or state
     * event arrives.
     */
    private void bindMaskListener(View maskView) {
        updateMaskVisibility(getSheetState(), maskView);
        addSheetSlideListener(new SheetSlideListener() {
            @Override
            public void onSheetSlide(View bottomSheet, float slideOffset) {
                // Colour alpha and view alpha both follow the offset. At 0.5 the background has
                // half of maskColor's alpha, and the view's own alpha of 0.5 multiplies with it.
                maskView.setBackgroundColor(maskColorEvaluator.evaluateColor(slideOffset));
                maskView.setAlpha(slideOffset);
            }

            @Override
            public void onSheetStateChanged(View bottomSheet, SheetState oldSheetState,
                SheetState newSheetState) {
                Logger.d(TAG2, "onSheetStateChanged oldSheetState:" + oldSheetState
                    + ",newSheetState:" + newSheetState);
                updateMaskVisibility(newSheetState, maskView);
            }
        });
    }

    /**
     * 恢复蒙版
     *
     * @param maskView 蒙版view
     */
    private void restoreMaskVisibility(View maskView) {
        updateMaskVisibility(getSheetState(), maskView);
    }

    /**
     * COLLAPSED and HIDDEN hide the mask and every other state shows it. Only EXPANDED and
     * ANCHORED reset its colour and alpha; other visible states keep whatever the last slide set.
     */
    private void updateMaskVisibility(SheetState state, View maskView) {
        Logger.d(TAG2, "setMaskVisible: sheetState =" + state + " " + this);
        maskView.setVisibility(
            (state == SheetState.COLLAPSED) || (state == SheetState.HIDDEN) ? View.GONE :
                View.VISIBLE);
        if (state == SheetState.EXPANDED) {
            maskView.setBackgroundColor(maskColor);
            maskView.setAlpha(1f);
        }
        if (state == SheetState.ANCHORED) {
            // The anchor point is used as if it were a slide offset, so the anchored mask matches
            // what a drag to that point would show.
            final float anchorPoint = getAnchorPoint();
            Logger.d(TAG2, "setMaskVisible: AnchorPoint =" + anchorPoint);
            maskView.setBackgroundColor(maskColorEvaluator.evaluateColor(anchorPoint));
            maskView.setAlpha(anchorPoint);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Logger.d(TAG2, "onSaveInstanceState: " + getSheetState() + " " + this);
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        Logger.d(TAG2, "onRestoreInstanceState: " + getSheetState() + " " + this);
        // The restored sheet state can differ from the one the mask was synced to, so the mask is
        // synced again. With no mask id configured, findViewById(-1) finds nothing.
        Optional.<View>ofNullable(findViewById(maskViewId))
            .ifPresent(this::restoreMaskVisibility);
    }

    /**
     * Interpolates between maskColor with alpha 0 and maskColor itself.
     */
    private static class MaskColorEvaluator {
        private static final int DEFAULT_ALPHA = 0;
        private final ArgbEvaluator argbEvaluator =
            new ArgbEvaluator();
        private final int opaqueColor;
        private final int transparentColor;

        private MaskColorEvaluator(int opaqueColor) {
            this.opaqueColor = opaqueColor;
            // The RGB channels are kept and only alpha is dropped, so interpolation changes alpha
            // alone. With an opaque alpha of 200, offset 0.25 gives alpha 50 with the same RGB.
            this.transparentColor = Color.argb(DEFAULT_ALPHA, Color.red(opaqueColor),
                Color.green(opaqueColor), Color.blue(opaqueColor));
        }

        private int evaluateColor(float slideOffset) {
            final Integer progressColor = (Integer) argbEvaluator.evaluate(slideOffset,
                transparentColor, opaqueColor);
            Logger.d(TAG2, " Mask progress:" + slideOffset + ",progressColor="
                + progressColor + ",maskTransparentColor=" + transparentColor);
            return progressColor;
        }
    }
}
