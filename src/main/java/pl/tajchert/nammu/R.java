package pl.tajchert.nammu;

public final class R {

    public static final class attr {
        public static final int font = 2130968770;
        public static final int fontProviderAuthority = 2130968772;
        public static final int fontProviderCerts = 2130968773;
        public static final int fontProviderFetchStrategy = 2130968774;
        public static final int fontProviderFetchTimeout = 2130968775;
        public static final int fontProviderPackage = 2130968776;
        public static final int fontProviderQuery = 2130968777;
        public static final int fontStyle = 2130968778;
        public static final int fontWeight = 2130968779;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099781;
        public static final int notification_icon_bg_color = 2131099782;
        public static final int notification_material_background_media_default_color = 2131099783;
        public static final int primary_text_default_material_dark = 2131099791;
        public static final int ripple_material_light = 2131099798;
        public static final int secondary_text_default_material_dark = 2131099799;
        public static final int secondary_text_default_material_light = 2131099800;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165278;
        public static final int compat_button_inset_vertical_material = 2131165279;
        public static final int compat_button_padding_horizontal_material = 2131165280;
        public static final int compat_button_padding_vertical_material = 2131165281;
        public static final int compat_control_corner_material = 2131165282;
        public static final int notification_action_icon_size = 2131165397;
        public static final int notification_action_text_size = 2131165398;
        public static final int notification_big_circle_margin = 2131165399;
        public static final int notification_content_margin_start = 2131165400;
        public static final int notification_large_icon_height = 2131165401;
        public static final int notification_large_icon_width = 2131165402;
        public static final int notification_main_column_padding_top = 2131165403;
        public static final int notification_media_narrow_margin = 2131165404;
        public static final int notification_right_icon_size = 2131165405;
        public static final int notification_right_side_padding_top = 2131165406;
        public static final int notification_small_icon_background_padding = 2131165407;
        public static final int notification_small_icon_size_as_large = 2131165408;
        public static final int notification_subtext_size = 2131165409;
        public static final int notification_top_pad = 2131165410;
        public static final int notification_top_pad_large_text = 2131165411;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231101;
        public static final int notification_bg = 2131231102;
        public static final int notification_bg_low = 2131231103;
        public static final int notification_bg_low_normal = 2131231104;
        public static final int notification_bg_low_pressed = 2131231105;
        public static final int notification_bg_normal = 2131231106;
        public static final int notification_bg_normal_pressed = 2131231107;
        public static final int notification_icon_background = 2131231108;
        public static final int notification_template_icon_bg = 2131231109;
        public static final int notification_template_icon_low_bg = 2131231110;
        public static final int notification_tile_bg = 2131231111;
        public static final int notify_panel_notification_icon_bg = 2131231112;
    }

    public static final class id {
        public static final int action0 = 2131361821;
        public static final int action_container = 2131361829;
        public static final int action_divider = 2131361832;
        public static final int action_image = 2131361833;
        public static final int action_text = 2131361840;
        public static final int actions = 2131361841;
        public static final int async = 2131361850;
        public static final int blocking = 2131361859;
        public static final int cancel_action = 2131361863;
        public static final int chronometer = 2131361871;
        public static final int end_padder = 2131361946;
        public static final int forever = 2131361962;
        public static final int icon = 2131361970;
        public static final int icon_group = 2131361971;
        public static final int info = 2131361978;
        public static final int italic = 2131361980;
        public static final int line1 = 2131362011;
        public static final int line3 = 2131362012;
        public static final int media_actions = 2131362033;
        public static final int normal = 2131362075;
        public static final int notification_background = 2131362077;
        public static final int notification_main_column = 2131362078;
        public static final int notification_main_column_container = 2131362079;
        public static final int right_icon = 2131362123;
        public static final int right_side = 2131362124;
        public static final int status_bar_latest_event_content = 2131362181;
        public static final int text = 2131362192;
        public static final int text2 = 2131362193;
        public static final int time = 2131362202;
        public static final int title = 2131362203;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427335;
        public static final int status_bar_notification_info_maxnum = 2131427345;
    }

    public static final class layout {
        public static final int notification_action = 2131492956;
        public static final int notification_action_tombstone = 2131492957;
        public static final int notification_media_action = 2131492958;
        public static final int notification_media_cancel_action = 2131492959;
        public static final int notification_template_big_media = 2131492960;
        public static final int notification_template_big_media_custom = 2131492961;
        public static final int notification_template_big_media_narrow = 2131492962;
        public static final int notification_template_big_media_narrow_custom = 2131492963;
        public static final int notification_template_custom_big = 2131492964;
        public static final int notification_template_icon_group = 2131492965;
        public static final int notification_template_lines_media = 2131492966;
        public static final int notification_template_media = 2131492967;
        public static final int notification_template_media_custom = 2131492968;
        public static final int notification_template_part_chronometer = 2131492969;
        public static final int notification_template_part_time = 2131492970;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689671;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755347;
        public static final int TextAppearance_Compat_Notification_Info = 2131755348;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755349;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755350;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755351;
        public static final int TextAppearance_Compat_Notification_Media = 2131755352;
        public static final int TextAppearance_Compat_Notification_Time = 2131755353;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755354;
        public static final int TextAppearance_Compat_Notification_Title = 2131755355;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755356;
        public static final int Widget_Compat_NotificationActionContainer = 2131755475;
        public static final int Widget_Compat_NotificationActionText = 2131755476;
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {2130968770, 2130968778, 2130968779};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
    }
}
