package com.huawei.ichannel.mobile.main;

public final class R {
    public static final class anim {
        public static final int slide_in_from_top = 0x7f040015;
        public static final int slide_in_from_bottom = 0x7f040014;
        public static final int slide_out_to_top = 0x7f040019;
        public static final int slide_out_to_bottom = 0x7f040018;
        public static final int allevent_slide_in = 0x7f040001;
        public static final int allevent_slide_out = 0x7f040002;
        public static final int scrore_slide_in = 0x7f040012;
        public static final int scrore_slide_out = 0x7f040013;


        public static final int anim_activity_bottom_in = 0x7f040003;
        public static final int anim_activity_bottom_out = 0x7f040004;
        public static final int anim_activity_popw_in = 0x7f040005;
        public static final int anim_activity_popw_out = 0x7f040006;

        public static final int activity_slide_in = 0x7f040000;
        public static final int arrow_down = 0x7f040007;
        public static final int arrow_up = 0x7f040008;
        public static final int course_assist_anim = 0x7f040009;
        public static final int image_rotate = 0x7f04000a;
        public static final int menu_bottombar_in = 0x7f04000b;
        public static final int menu_bottombar_out = 0x7f04000c;
        public static final int mjet_dialog_spiner_processing = 0x7f04000d;
        public static final int mjet_rail = 0x7f04000e;
        public static final int mjet_voice_dictation_processing = 0x7f04000f;
        public static final int pop_down = 0x7f040010;
        public static final int pop_up = 0x7f040011;
        public static final int slide_in_left = 0x7f040016;
        public static final int slide_out_right = 0x7f040017;
        public static final int testing_dialog_in = 0x7f04001a;
        public static final int testing_dialog_out = 0x7f04001b;
        public static final int tv_rotate = 0x7f04001c;
    }

    public static final class attr {
        
        public static final int hasStickyHeaders = 0x7f01007d;
        public static final int isDrawingListUnderStickyHeader = 0x7f01007e;

        public static final int show_mode = 0x7f010080;
    
        public static final int ios = 0x7f010082;
        public static final int leftSwipe = 0x7f010083;
        public static final int sidebuffer = 0x7f010087;
        public static final int bmWidth = 0x7f010084;
        public static final int bmHeight = 0x7f010085;
        public static final int swipeEnable = 0x7f010081;
        public static final int stroke_width = 0x7f01007a;
        public static final int stroke_color = 0x7f01007b;
        public static final int text = 0x7f01003d;

        public static final int numberProgressBarStyle = 0x7f010086;


        public static final int fadeOut = 0x7f01002a;
        public static final int radius = 0x7f010028;

        public static final int start_Y_offset = 0x7f010038;
        public static final int end_Y_offset = 0x7f010039;
        public static final int src = 0x7f01003c;
        public static final int is_horizontal = 0x7f01003a;
        public static final int lineSpacingExtra = 0x7f010061; // 设置行间距


        public static final int mytextSize = 0x7f01005f;
        public static final int mytextColor = 0x7f010060;
        
        public static final int errorView = 0x7f010048;
        public static final int emptyView = 0x7f010047;
        public static final int loadingView = 0x7f010046;

        public static final int activeColor = 0x7f010026;
        public static final int activeRadius = 0x7f01002e;
        public static final int activeType = 0x7f01002c;
        public static final int auto_activeColor = 0x7f01001c;
        public static final int auto_activeRadius = 0x7f010024;
        public static final int auto_activeType = 0x7f010022;
        public static final int auto_centered = 0x7f01001f;
        public static final int auto_circleSeparation = 0x7f010023;
        public static final int auto_fadeOut = 0x7f010020;
        public static final int auto_inactiveColor = 0x7f01001d;
        public static final int auto_inactiveType = 0x7f010021;
        public static final int auto_radius = 0x7f01001e;
        public static final int auto_sidebuffer = 0x7f010025;
        public static final int border_inside_color = 0x7f010088;
        public static final int border_outside_color = 0x7f01008a;
        public static final int border_thickness = 0x7f010089;
        public static final int centered = 0x7f010029;
        public static final int circleSeparation = 0x7f01002d;
        public static final int drag_edge = 0x7f01007f;
        public static final int inactiveColor = 0x7f010027;
        public static final int inactiveType = 0x7f01002b;
        public static final int max = 0x7f010056;
        public static final int maxHeight_Y = 0x7f01003b;
        public static final int max_row = 0x7f010034;
        public static final int max_running_per_row = 0x7f010036;
        public static final int mult_columnNum = 0x7f010053;
        public static final int mult_minLineNum = 0x7f010054;
        public static final int mult_overspread = 0x7f010052;
        public static final int mult_textBackground = 0x7f01004d;
        public static final int mult_textColor = 0x7f010049;
        public static final int mult_textLineMargin = 0x7f01004c;
        public static final int mult_textPaddingBottom = 0x7f010051;
        public static final int mult_textPaddingLeft = 0x7f01004e;
        public static final int mult_textPaddingRight = 0x7f01004f;
        public static final int mult_textPaddingTop = 0x7f010050;
        public static final int mult_textSize = 0x7f01004a;
        public static final int mult_textWordMargin = 0x7f01004b;
        public static final int mv_backgroundColor = 0x7f010040;
        public static final int mv_cornerRadius = 0x7f010041;
        public static final int mv_isRadiusHalfHeight = 0x7f010044;
        public static final int mv_isWidthHeightEqual = 0x7f010045;
        public static final int mv_strokeColor = 0x7f010043;
        public static final int mv_strokeWidth = 0x7f010042;
        public static final int pick_interval = 0x7f010035;
        public static final int progress = 0x7f010055;
        public static final int progress_reached_bar_height = 0x7f010059;
        public static final int progress_reached_color = 0x7f010058;
        public static final int progress_text_color = 0x7f01005c;
        public static final int progress_text_offset = 0x7f01005d;
        public static final int progress_text_size = 0x7f01005b;
        public static final int progress_text_visibility = 0x7f01005e;
        public static final int progress_unreached_bar_height = 0x7f01005a;
        public static final int progress_unreached_color = 0x7f010057;
        public static final int ptrAdapterViewBackground = 0x7f010072;
        public static final int ptrAnimationStyle = 0x7f01006e;
        public static final int ptrDrawable = 0x7f010068;
        public static final int ptrDrawableBottom = 0x7f010074;
        public static final int ptrDrawableEnd = 0x7f01006a;
        public static final int ptrDrawableStart = 0x7f010069;
        public static final int ptrDrawableTop = 0x7f010073;
        public static final int ptrHeaderBackground = 0x7f010063;
        public static final int ptrHeaderSubTextColor = 0x7f010065;
        public static final int ptrHeaderTextAppearance = 0x7f01006c;
        public static final int ptrHeaderTextColor = 0x7f010064;
        public static final int ptrListViewExtrasEnabled = 0x7f010070;
        public static final int ptrMode = 0x7f010066;
        public static final int ptrOverScroll = 0x7f01006b;
        public static final int ptrRefreshableViewBackground = 0x7f010062;
        public static final int ptrRotateDrawableWhilePulling = 0x7f010071;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01006f;
        public static final int ptrShowIndicator = 0x7f010067;
        public static final int ptrSubHeaderTextAppearance = 0x7f01006d;
        public static final int round_radius = 0x7f010079;
        public static final int shape_mode = 0x7f010078;
        public static final int show_debug = 0x7f010037;
        public static final int stickyListHeadersListViewStyle = 0x7f01007c;
        public static final int textColor = 0x7f01003f;
        public static final int textSize = 0x7f01003e;
        public static final int tl_bar_color = 0x7f010075;
        public static final int tl_bar_stroke_color = 0x7f010076;
        public static final int tl_bar_stroke_width = 0x7f010077;
        public static final int tl_divider_color = 0x7f010000;
        public static final int tl_divider_padding = 0x7f010001;
        public static final int tl_divider_width = 0x7f010002;
        public static final int tl_iconGravity = 0x7f010032;
        public static final int tl_iconHeight = 0x7f010030;
        public static final int tl_iconMargin = 0x7f010033;
        public static final int tl_iconVisible = 0x7f010031;
        public static final int tl_iconWidth = 0x7f01002f;
        public static final int tl_indicator_anim_duration = 0x7f010003;
        public static final int tl_indicator_anim_enable = 0x7f010004;
        public static final int tl_indicator_bounce_enable = 0x7f010005;
        public static final int tl_indicator_color = 0x7f010006;
        public static final int tl_indicator_corner_radius = 0x7f010007;
        public static final int tl_indicator_gravity = 0x7f010008;
        public static final int tl_indicator_height = 0x7f010009;
        public static final int tl_indicator_margin_bottom = 0x7f01000a;
        public static final int tl_indicator_margin_left = 0x7f01000b;
        public static final int tl_indicator_margin_right = 0x7f01000c;
        public static final int tl_indicator_margin_top = 0x7f01000d;
        public static final int tl_indicator_style = 0x7f01000e;
        public static final int tl_indicator_width = 0x7f01000f;
        public static final int tl_indicator_width_equal_title = 0x7f010010;
        public static final int tl_tab_padding = 0x7f010011;
        public static final int tl_tab_space_equal = 0x7f010012;
        public static final int tl_tab_width = 0x7f010013;
        public static final int tl_textAllCaps = 0x7f010014;
        public static final int tl_textBold = 0x7f010015;
        public static final int tl_textSelectColor = 0x7f010016;
        public static final int tl_textUnselectColor = 0x7f010017;
        public static final int tl_textsize = 0x7f010018;
        public static final int tl_underline_color = 0x7f010019;
        public static final int tl_underline_gravity = 0x7f01001a;
        public static final int tl_underline_height = 0x7f01001b;
    }


    public static final class array {
        public static final int batch_categorystr = 0x7f070000;

        public static final int filtrate_status_label_general = 0x7f070022;
        public static final int filtrate_status_label_secondary = 0x7f070024;
        public static final int filtrate_times= 0x7f070005;
        
        public static final int filtrate_status_label_general_en = 0x7f070023;
        public static final int filtrate_status_label_secondary_en = 0x7f070025;
        public static final int filtrate_times_label_en = 0x7f070028;

        public static final int message_status_general = 0x7f070039;
        public static final int message_status_secondary = 0x7f07003a;
        public static final int order_status_name_general = 0x7f07000b;
        public static final int order_status_name_general_en = 0x7f070041;
        public static final int order_status_name_secondary = 0x7f07000d;
        public static final int order_status_name_secondary_en = 0x7f070042;

        public static final int order_status_label_general = 0x7f07003d;
        public static final int order_status_label_general_en = 0x7f07003e;
        public static final int order_status_label_secondary = 0x7f07003f;
        public static final int order_status_label_secondary_en = 0x7f070040;

        public static final int international = 0x7f070029;

        public static final int Indonesia = 0x7f070012;
        public static final int Malaysia = 0x7f070013;
        public static final int Singapore = 0x7f070019;
        public static final int PapuaNewGuinea = 0x7f070017;
        public static final int NewZealand = 0x7f070014;
        public static final int Australia = 0x7f07000f;
        public static final int UnitedKingdom = 0x7f07001a;
        public static final int Philippines = 0x7f070018;
        public static final int CN = 0x7f070010;
        public static final int EN = 0x7f070011;

        public static final int list_viewmode=0x7f070037;
        public static final int list_viewmode_values=0x7f070038;
        public static final int list_rotation_values=0x7f070036;
        public static final int list_rotation=0x7f070035;

        public static final int list_animation_values=0x7f07002d;
        public static final int list_animation=0x7f07002c;
        public static final int list_djvu_rendering_mode_values=0x7f070032;
        public static final int list_djvu_rendering_mode=0x7f070031;
        public static final int list_decodemode_values=0x7f070030;
        public static final int list_decodemode=0x7f07002f;
        public static final int list_align_values=0x7f07002b;
        public static final int list_align=0x7f07002a;
        public static final int list_clear_recent_mode=0x7f07002e;

        public static final int list_filebrowser_add=0x7f070033;
        public static final int list_filebrowser_del=0x7f070034;


        public static final int order_status_code_general = 0x7f070009;
        public static final int order_status_code_secondary = 0x7f07000a;

        public static final int order_status_code_general_en = 0x7f07003b;
        public static final int order_status_code_secondary_en = 0x7f07003c;

        public static final int filtrate_status_general = 0x7f070003;
        public static final int filtrate_status_secondary = 0x7f070004;
        public static final int filtrate_status_eventid_general = 0x7f07001d;
        public static final int filtrate_status_eventid_secondary = 0x7f07001f;

        public static final int filtrate_status_general_en = 0x7f070021;
        public static final int filtrate_times_label= 0x7f070027;
        public static final int filtrate_status_secondary_en = 0x7f070026;
        public static final int filtrate_status_eventid_general_en = 0x7f07001e;
        public static final int filtrate_status_eventid_secondary_en = 0x7f070020;

        public static final int filtrate_status_code_general = 0x7f070001;
        public static final int filtrate_status_code_secondary = 0x7f070002;
        public static final int filtrate_status_code_general_en = 0x7f07001b;
        public static final int filtrate_status_code_secondary_en = 0x7f07001c;

        public static final int OppoManagerProductKeys = 0x7f070015;
        public static final int OppoManagerProductTitles= 0x7f070016;

        public static final int batch_categorystrs = 0x7f07000e;
        public static final int finance_detail_groups = 0x7f070006;
        public static final int finance_detail_kaipiaochild = 0x7f070007;
        public static final int finance_detail_paychild = 0x7f070008;
        public static final int order_status_name_postatus = 0x7f07000c;
    }
}
