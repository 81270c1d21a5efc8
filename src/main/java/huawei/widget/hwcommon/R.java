package huawei.widget.hwcommon;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int HwClickEffectStyle = 2130968576;
        public static final int clickEffectAlpha = 2130968664;
        public static final int clickEffectColor = 2130968665;
        public static final int clickEffectCornerRadius = 2130968666;
        public static final int clickEffectForceDoScaleAnim = 2130968667;
        public static final int clickEffectMaxRecScale = 2130968668;
        public static final int clickEffectMinRecScale = 2130968669;
        public static final int fromXDelta = 2130968793;
        public static final int fromYDelta = 2130968794;
        public static final int hwBlurEffectEnable = 2130968803;
        public static final int toXDelta = 2130969049;
        public static final int toYDelta = 2130969050;

        private attr() {
        }
    }

    public static final class color {
        public static final int hwclickeffic_default_color_emui = 2131100367;
        public static final int hwclickeffic_default_color_emui_dark = 2131100368;

        private color() {
        }
    }

    public static final class dimen {
        public static final int hwclickeffic_default_alpha_emui = 2131165850;
        public static final int hwclickeffic_default_cornerRadius_emui = 2131165851;
        public static final int hwclickeffic_default_maxRecScale_emui = 2131165852;
        public static final int hwclickeffic_default_minRecScale_emui = 2131165853;
        public static final int hwclickeffic_other_alpha_emui = 2131165854;

        private dimen() {
        }
    }

    public static final class style {
        public static final int Widget_Emui_HwClickEffectStyle_Dark = 2131886477;
        public static final int Widget_Emui_HwClickEffectStyle_Light = 2131886478;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] HwClickEffect = new int[]{
                R.attr.clickEffectAlpha,
                R.attr.clickEffectColor,
                R.attr.clickEffectCornerRadius,
                R.attr.clickEffectForceDoScaleAnim,
                R.attr.clickEffectMaxRecScale,
                R.attr.clickEffectMinRecScale,
                R.attr.hwBlurEffectEnable,
        };
        public static final int HwClickEffect_clickEffectAlpha = 0;
        public static final int HwClickEffect_clickEffectColor = 1;
        public static final int HwClickEffect_clickEffectCornerRadius = 2;
        public static final int HwClickEffect_clickEffectForceDoScaleAnim = 3;
        public static final int HwClickEffect_clickEffectMaxRecScale = 4;
        public static final int HwClickEffect_clickEffectMinRecScale = 5;
        public static final int HwClickEffect_hwBlurEffectEnable = 6;
        public static final int[] TranslateAnimation = new int[]{
                R.attr.fromXDelta,
                R.attr.fromYDelta,
                R.attr.toXDelta,
                R.attr.toYDelta,
        };
        public static final int TranslateAnimation_fromXDelta = 0;
        public static final int TranslateAnimation_fromYDelta = 1;
        public static final int TranslateAnimation_toXDelta = 2;
        public static final int TranslateAnimation_toYDelta = 3;

        private styleable() {
        }
    }
}
