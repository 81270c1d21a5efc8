package huawei.widget.hwresources;

public final class R {

    public static final class attr {

        public static final int hwColumnEnabled = 2130968804;

        private attr() {}
    }

    public static final class color {

        public static final int emui_accent = 2131099859;

        public static final int emui_accent_dark = 2131099860;

        public static final int emui_accent_inverse = 2131099861;

        public static final int emui_accent_inverse_dark = 2131099862;

        public static final int emui_accent_inverse_translucent = 2131099863;

        public static final int emui_accent_pressed = 2131099864;

        public static final int emui_accent_pressed_dark = 2131099865;

        public static final int emui_accent_pressed_translucent = 2131099866;

        public static final int emui_accent_translucent = 2131099867;

        public static final int emui_black = 2131099869;

        public static final int emui_button_default = 2131099887;

        public static final int emui_button_default_dark = 2131099888;

        public static final int emui_button_default_disabled = 2131099889;

        public static final int emui_button_default_disabled_dark = 2131099890;

        public static final int emui_button_default_disabled_translucent = 2131099891;

        public static final int emui_button_default_translucent = 2131099892;

        public static final int emui_card_bg = 2131099900;

        public static final int emui_card_bg_dark = 2131099901;

        public static final int emui_card_bg_translucent = 2131099902;

        public static final int emui_clickeffic_default_color = 2131099903;

        public static final int emui_clickeffic_default_color_dark = 2131099904;

        public static final int emui_clickeffic_default_color_translucent = 2131099905;

        public static final int emui_color_1 = 2131099906;

        public static final int emui_color_10 = 2131099907;

        public static final int emui_color_10_dark = 2131099908;

        public static final int emui_color_10_translucent = 2131099909;

        public static final int emui_color_11 = 2131099910;

        public static final int emui_color_11_dark = 2131099911;

        public static final int emui_color_11_translucent = 2131099912;

        public static final int emui_color_1_dark = 2131099913;

        public static final int emui_color_1_translucent = 2131099914;

        public static final int emui_color_2 = 2131099915;

        public static final int emui_color_2_dark = 2131099916;

        public static final int emui_color_2_translucent = 2131099917;

        public static final int emui_color_3 = 2131099918;

        public static final int emui_color_3_dark = 2131099919;

        public static final int emui_color_3_translucent = 2131099920;

        public static final int emui_color_4 = 2131099921;

        public static final int emui_color_4_dark = 2131099922;

        public static final int emui_color_4_translucent = 2131099923;

        public static final int emui_color_5 = 2131099924;

        public static final int emui_color_5_dark = 2131099925;

        public static final int emui_color_5_translucent = 2131099926;

        public static final int emui_color_6 = 2131099927;

        public static final int emui_color_6_dark = 2131099928;

        public static final int emui_color_6_translucent = 2131099929;

        public static final int emui_color_7 = 2131099930;

        public static final int emui_color_7_dark = 2131099931;

        public static final int emui_color_7_translucent = 2131099932;

        public static final int emui_color_8 = 2131099933;

        public static final int emui_color_8_dark = 2131099934;

        public static final int emui_color_8_translucent = 2131099935;

        public static final int emui_color_9 = 2131099936;

        public static final int emui_color_9_dark = 2131099937;

        public static final int emui_color_9_translucent = 2131099938;

        public static final int emui_color_bg = 2131099939;

        public static final int emui_color_bg_dark = 2131099940;

        public static final int emui_color_bg_floating = 2131099941;

        public static final int emui_color_bg_translucent = 2131099942;

        public static final int emui_color_connected = 2131099943;

        public static final int emui_color_connected_dark = 2131099944;

        public static final int emui_color_connected_translucent = 2131099945;

        public static final int emui_color_divider_horizontal = 2131099946;

        public static final int emui_color_divider_horizontal_dark = 2131099947;

        public static final int emui_color_divider_horizontal_translucent = 2131099948;

        public static final int emui_color_fg = 2131099949;

        public static final int emui_color_fg_dark = 2131099950;

        public static final int emui_color_fg_inverse = 2131099951;

        public static final int emui_color_fg_inverse_dark = 2131099952;

        public static final int emui_color_fg_inverse_disable = 2131099954;

        public static final int emui_color_fg_inverse_disable_dark = 2131099955;

        public static final int emui_color_fg_inverse_disable_translucent = 2131099956;

        public static final int emui_color_fg_inverse_translucent = 2131099957;

        public static final int emui_color_fg_translucent = 2131099959;

        public static final int emui_color_gray_1 = 2131099960;

        public static final int emui_color_gray_10 = 2131099961;

        public static final int emui_color_gray_2 = 2131099962;

        public static final int emui_color_gray_3 = 2131099963;

        public static final int emui_color_gray_4 = 2131099964;

        public static final int emui_color_gray_5 = 2131099965;

        public static final int emui_color_gray_6 = 2131099966;

        public static final int emui_color_gray_7 = 2131099967;

        public static final int emui_color_gray_8 = 2131099968;

        public static final int emui_color_gray_9 = 2131099969;

        public static final int emui_color_handup = 2131099970;

        public static final int emui_color_handup_dark = 2131099971;

        public static final int emui_color_handup_translucent = 2131099972;

        public static final int emui_color_list_divider = 2131099973;

        public static final int emui_color_list_divider_dark = 2131099974;

        public static final int emui_color_list_divider_translucent = 2131099975;

        public static final int emui_color_primary = 2131099976;

        public static final int emui_color_primary_dark = 2131099977;

        public static final int emui_color_primary_translucent = 2131099978;

        public static final int emui_color_secondary = 2131099979;

        public static final int emui_color_secondary_dark = 2131099980;

        public static final int emui_color_secondary_translucent = 2131099981;

        public static final int emui_color_subheader_divider = 2131099982;

        public static final int emui_color_subheader_divider_dark = 2131099983;

        public static final int emui_color_subheader_divider_translucent = 2131099984;

        public static final int emui_color_tertiary = 2131099985;

        public static final int emui_color_tertiary_dark = 2131099986;

        public static final int emui_color_tertiary_translucent = 2131099987;

        public static final int emui_color_text_highlight = 2131099988;

        public static final int emui_color_text_highlight_dark = 2131099989;

        public static final int emui_color_text_highlight_translucent = 2131099990;

        public static final int emui_color_text_primary = 2131099991;

        public static final int emui_color_text_primary_dark = 2131099992;

        public static final int emui_color_text_primary_translucent = 2131099993;

        public static final int emui_color_text_secondary = 2131099994;

        public static final int emui_color_text_secondary_dark = 2131099995;

        public static final int emui_color_text_secondary_translucent = 2131099996;

        public static final int emui_color_text_tertiary = 2131099997;

        public static final int emui_color_text_tertiary_dark = 2131099998;

        public static final int emui_color_text_tertiary_translucent = 2131099999;

        public static final int emui_color_warning = 2131100000;

        public static final int emui_color_warning_dark = 2131100001;

        public static final int emui_color_warning_translucent = 2131100002;

        public static final int emui_control_highlight = 2131100003;

        public static final int emui_control_highlight_dark = 2131100004;

        public static final int emui_control_highlight_translucent = 2131100005;

        public static final int emui_control_normal = 2131100006;

        public static final int emui_control_normal_dark = 2131100007;

        public static final int emui_control_normal_disabled = 2131100008;

        public static final int emui_control_normal_disabled_dark = 2131100009;

        public static final int emui_control_normal_disabled_translucent = 2131100010;

        public static final int emui_control_normal_translucent = 2131100011;

        public static final int emui_fab_bg_normal = 2131100018;

        public static final int emui_fab_bg_normal_dark = 2131100019;

        public static final int emui_fab_bg_normal_translucent = 2131100020;

        public static final int emui_fab_bg_pressed = 2131100021;

        public static final int emui_fab_bg_pressed_dark = 2131100022;

        public static final int emui_fab_bg_pressed_translucent = 2131100023;

        public static final int emui_fab_icon = 2131100024;

        public static final int emui_fab_icon_dark = 2131100025;

        public static final int emui_fab_icon_translucent = 2131100026;

        public static final int emui_functional_blue = 2131100028;

        public static final int emui_functional_blue_dark = 2131100029;

        public static final int emui_functional_blue_inverse = 2131100032;

        public static final int emui_functional_blue_inverse_dark = 2131100033;

        public static final int emui_functional_blue_inverse_translucent = 2131100034;

        public static final int emui_functional_blue_translucent = 2131100035;

        public static final int emui_functional_green = 2131100037;

        public static final int emui_functional_red = 2131100038;

        public static final int emui_functional_red_dark = 2131100039;

        public static final int emui_functional_red_translucent = 2131100040;

        public static final int emui_list_separator_text = 2131100054;

        public static final int emui_list_separator_text_dark = 2131100055;

        public static final int emui_list_separator_text_translucent = 2131100056;

        public static final int emui_primary = 2131100115;

        public static final int emui_primary_dark = 2131100116;

        public static final int emui_primary_inverse = 2131100117;

        public static final int emui_primary_inverse_dark = 2131100118;

        public static final int emui_primary_inverse_translucent = 2131100119;

        public static final int emui_primary_translucent = 2131100121;

        public static final int emui_selector_button_default = 2131100129;

        public static final int emui_selector_button_default_dark = 2131100130;

        public static final int emui_selector_button_default_translucent = 2131100131;

        public static final int emui_selector_color_primary = 2131100132;

        public static final int emui_selector_color_primary_dark = 2131100133;

        public static final int emui_selector_color_primary_translucent = 2131100134;

        public static final int emui_selector_color_secondary = 2131100135;

        public static final int emui_selector_color_secondary_dark = 2131100136;

        public static final int emui_selector_color_secondary_translucent = 2131100137;

        public static final int emui_selector_color_tertiary = 2131100138;

        public static final int emui_selector_color_tertiary_dark = 2131100139;

        public static final int emui_selector_color_tertiary_translucent = 2131100140;

        public static final int emui_selector_control_normal = 2131100141;

        public static final int emui_selector_control_normal_dark = 2131100142;

        public static final int emui_selector_control_normal_translucent = 2131100143;

        public static final int emui_selector_text_color_highlight = 2131100144;

        public static final int emui_selector_text_color_highlight_dark = 2131100145;

        public static final int emui_selector_text_color_highlight_translucent = 2131100146;

        public static final int emui_selector_text_primary = 2131100147;

        public static final int emui_selector_text_primary_dark = 2131100148;

        public static final int emui_selector_text_primary_disable_only = 2131100149;

        public static final int emui_selector_text_primary_disable_only_dark = 2131100150;

        public static final int emui_selector_text_primary_disable_only_translucent = 2131100151;

        public static final int emui_selector_text_primary_inverse_disable_only = 2131100152;

        public static final int emui_selector_text_primary_inverse_disable_only_dark = 2131100153;

        public static final int emui_selector_text_primary_inverse_disable_only_translucent = 2131100154;

        public static final int emui_selector_text_primary_nodisable = 2131100155;

        public static final int emui_selector_text_primary_nodisable_dark = 2131100156;

        public static final int emui_selector_text_primary_nodisable_translucent = 2131100157;

        public static final int emui_selector_text_primary_translucent = 2131100158;

        public static final int emui_selector_text_secondary = 2131100159;

        public static final int emui_selector_text_secondary_dark = 2131100160;

        public static final int emui_selector_text_secondary_nodisable = 2131100161;

        public static final int emui_selector_text_secondary_nodisable_dark = 2131100162;

        public static final int emui_selector_text_secondary_nodisable_translucent = 2131100163;

        public static final int emui_selector_text_secondary_translucent = 2131100164;

        public static final int emui_selector_text_tertiary = 2131100165;

        public static final int emui_selector_text_tertiary_dark = 2131100166;

        public static final int emui_selector_text_tertiary_translucent = 2131100167;

        public static final int emui_text_alert_dialog_list_item_dark = 2131100187;

        public static final int emui_text_disabled = 2131100189;

        public static final int emui_text_disabled_dark = 2131100190;

        public static final int emui_text_disabled_translucent = 2131100191;

        public static final int emui_text_highlight_inverse = 2131100192;

        public static final int emui_text_highlight_inverse_dark = 2131100193;

        public static final int emui_text_highlight_inverse_translucent = 2131100194;

        public static final int emui_text_hint = 2131100195;

        public static final int emui_text_hint_dark = 2131100196;

        public static final int emui_text_hint_inverse = 2131100197;

        public static final int emui_text_hint_inverse_dark = 2131100198;

        public static final int emui_text_hint_inverse_translucent = 2131100199;

        public static final int emui_text_hint_translucent = 2131100200;

        public static final int emui_text_inverse_disable = 2131100201;

        public static final int emui_text_inverse_disable_dark = 2131100202;

        public static final int emui_text_inverse_disable_translucent = 2131100204;

        public static final int emui_text_primary = 2131100206;

        public static final int emui_text_primary_dark = 2131100207;

        public static final int emui_text_primary_inverse = 2131100208;

        public static final int emui_text_primary_inverse_dark = 2131100209;

        public static final int emui_text_primary_inverse_translucent = 2131100210;

        public static final int emui_text_primary_translucent = 2131100211;

        public static final int emui_text_secondary_inverse = 2131100212;

        public static final int emui_text_secondary_inverse_dark = 2131100213;

        public static final int emui_text_secondary_inverse_translucent = 2131100214;

        public static final int emui_text_tertiary_inverse = 2131100215;

        public static final int emui_text_tertiary_inverse_dark = 2131100216;

        public static final int emui_text_tertiary_inverse_translucent = 2131100217;

        public static final int emui_white = 2131100219;

        private color() {}
    }

    public static final class dimen {

        public static final int download_bar_height = 2131165646;

        public static final int download_bar_item_icon_size = 2131165647;

        public static final int download_bar_item_min_text = 2131165648;

        public static final int download_bar_item_text = 2131165649;

        public static final int emui_corner_radius_grid = 2131165650;

        public static final int emui_corner_radius_icon = 2131165651;

        public static final int emui_corner_radius_large = 2131165652;

        public static final int emui_corner_radius_mediums = 2131165653;

        public static final int emui_corner_radius_notification = 2131165654;

        public static final int emui_corner_radius_small = 2131165655;

        public static final int emui_corner_radius_xsmal = 2131165656;

        public static final int emui_dimens_card_end = 2131165657;

        public static final int emui_dimens_card_middle = 2131165658;

        public static final int emui_dimens_card_start = 2131165659;

        public static final int emui_dimens_default_bottom_fixed = 2131165660;

        public static final int emui_dimens_default_bottom_flexible = 2131165661;

        public static final int emui_dimens_default_end = 2131165662;

        public static final int emui_dimens_default_start = 2131165663;

        public static final int emui_dimens_default_top = 2131165664;

        public static final int emui_dimens_element_horizontal_large = 2131165665;

        public static final int emui_dimens_element_horizontal_middle = 2131165666;

        public static final int emui_dimens_element_vertical_large = 2131165667;

        public static final int emui_dimens_element_vertical_middle = 2131165668;

        public static final int emui_dimens_max_end = 2131165669;

        public static final int emui_dimens_max_start = 2131165670;

        public static final int emui_dimens_text_horizontal = 2131165671;

        public static final int emui_dimens_text_margin_fifth = 2131165672;

        public static final int emui_dimens_text_margin_fourth = 2131165673;

        public static final int emui_dimens_text_margin_primary = 2131165674;

        public static final int emui_dimens_text_margin_secondary = 2131165675;

        public static final int emui_dimens_text_margin_tertiary = 2131165676;

        public static final int emui_dimens_text_vertical = 2131165677;

        public static final int emui_disabled_alpha = 2131165678;

        public static final int emui_disabled_alpha_dark = 2131165679;

        public static final int emui_disabled_alpha_translucent = 2131165680;

        public static final int emui_divider_alpha = 2131165681;

        public static final int emui_divider_alpha_dark = 2131165682;

        public static final int emui_divider_alpha_translucent = 2131165683;

        public static final int emui_highlight_bg_alpha = 2131165684;

        public static final int emui_highlight_bg_alpha_dark = 2131165685;

        public static final int emui_highlight_bg_alpha_translucent = 2131165686;

        public static final int emui_master_body_1 = 2131165687;

        public static final int emui_master_body_2 = 2131165689;

        public static final int emui_master_caption_1 = 2131165691;

        public static final int emui_master_caption_2 = 2131165693;

        public static final int emui_master_display_1 = 2131165695;

        public static final int emui_master_display_2 = 2131165697;

        public static final int emui_master_display_3 = 2131165699;

        public static final int emui_master_display_4 = 2131165700;

        public static final int emui_master_display_5 = 2131165701;

        public static final int emui_master_subtitle = 2131165702;

        public static final int emui_master_title_1 = 2131165704;

        public static final int emui_master_title_2 = 2131165706;

        public static final int emui_normal_bg_alpha = 2131165708;

        public static final int emui_normal_bg_alpha_dark = 2131165709;

        public static final int emui_normal_bg_alpha_translucent = 2131165710;

        public static final int emui_primary_content_alpha = 2131165711;

        public static final int emui_primary_content_alpha_dark = 2131165712;

        public static final int emui_primary_content_alpha_translucent = 2131165713;

        public static final int emui_secondary_content_alpha = 2131165714;

        public static final int emui_secondary_content_alpha_dark = 2131165715;

        public static final int emui_secondary_content_alpha_translucent = 2131165716;

        public static final int emui_tertiary_content_alpha = 2131165717;

        public static final int emui_tertiary_content_alpha_dark = 2131165718;

        public static final int emui_tertiary_content_alpha_translucent = 2131165719;

        public static final int emui_text_size_body1 = 2131165720;

        public static final int emui_text_size_body2 = 2131165721;

        public static final int emui_text_size_body3 = 2131165722;

        public static final int emui_text_size_button1 = 2131165723;

        public static final int emui_text_size_button2 = 2131165724;

        public static final int emui_text_size_caption = 2131165725;

        public static final int emui_text_size_headline1 = 2131165726;

        public static final int emui_text_size_headline2 = 2131165727;

        public static final int emui_text_size_headline3 = 2131165728;

        public static final int emui_text_size_headline4 = 2131165729;

        public static final int emui_text_size_headline5 = 2131165730;

        public static final int emui_text_size_headline6 = 2131165731;

        public static final int emui_text_size_headline7 = 2131165732;

        public static final int emui_text_size_overline = 2131165733;

        public static final int emui_text_size_space_large = 2131165734;

        public static final int emui_text_size_space_short = 2131165735;

        public static final int emui_text_size_subtitle1 = 2131165736;

        public static final int emui_text_size_subtitle2 = 2131165737;

        public static final int emui_text_size_subtitle3 = 2131165738;

        public static final int emui_tips_bg_alpha = 2131165739;

        public static final int emui_tips_bg_alpha_dark = 2131165740;

        public static final int emui_tips_bg_alpha_translucent = 2131165741;

        public static final int linespacing_l = 2131165891;

        public static final int linespacing_m = 2131165892;

        public static final int linespacing_s = 2131165893;

        public static final int margin_l = 2131165906;

        public static final int margin_m = 2131165907;

        public static final int margin_s = 2131165908;

        public static final int margin_xl = 2131165909;

        public static final int margin_xs = 2131165910;

        public static final int padding_l = 2131165987;

        public static final int padding_m = 2131165988;

        public static final int padding_s = 2131165989;

        public static final int padding_xl = 2131165990;

        public static final int padding_xs = 2131165991;

        public static final int radius_l = 2131166021;

        public static final int radius_m = 2131166022;

        public static final int radius_s = 2131166023;

        private dimen() {}
    }

    public static final class string {

        public static final int emui_text_font_family_medium = 2131820708;

        public static final int emui_text_font_family_regular = 2131820709;

        private string() {}
    }

    public static final class style {

        public static final int Emui_Widget = 2131886260;

        private style() {}
    }

    private R() {}
}
