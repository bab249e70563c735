package com.zalmemex.moduleplotting;

public final class R {
    private R() {}

    public static final class attr {
            public static final int injectListener=0x7f02008d;

            public static final int miv_is_ignore_alpha=0x7f0200a4;

            public static final int miv_is_show_mask_on_click=0x7f0200a5;

            public static final int miv_mask_color=0x7f0200a6;

            public static final int miv_mask_level=0x7f0200a7;

            public static final int mtv_text_color_disable=0x7f0200a8;

            public static final int mtv_text_color_pressed=0x7f0200a9;

            public static final int riv_height=0x7f0200c7;

            public static final int riv_height_to_width_ratio=0x7f0200c8;

            public static final int riv_is_height_fix_drawable_size_ratio=0x7f0200c9;

            public static final int riv_is_width_fix_drawable_size_ratio=0x7f0200ca;

            public static final int riv_max_height_when_height_fix_drawable=0x7f0200cb;

            public static final int riv_max_width_when_width_fix_drawable=0x7f0200cc;

            public static final int riv_width=0x7f0200cd;

            public static final int riv_width_to_height_ratio=0x7f0200ce;

            public static final int rpb_background=0x7f0200cf;

            public static final int rpb_background_width=0x7f0200d0;

            public static final int rpb_color=0x7f0200d1;

            public static final int rpb_max_progress=0x7f0200d2;

            public static final int rpb_progress=0x7f0200d3;

            public static final int rpb_width=0x7f0200d4;

            public static final int sel_background=0x7f0200d9;

            public static final int sel_background_border_color=0x7f0200da;

            public static final int sel_background_border_pressed=0x7f0200db;

            public static final int sel_background_border_selected=0x7f0200dc;

            public static final int sel_background_border_width=0x7f0200dd;

            public static final int sel_background_corner_bottomLeft=0x7f0200de;

            public static final int sel_background_corner_bottomRight=0x7f0200df;

            public static final int sel_background_corner_topLeft=0x7f0200e0;

            public static final int sel_background_corner_topRight=0x7f0200e1;

            public static final int sel_background_corners=0x7f0200e2;

            public static final int sel_background_pressed=0x7f0200e3;

            public static final int sel_background_ripple=0x7f0200e4;

            public static final int sel_background_ripple_mask=0x7f0200e5;

            public static final int sel_background_ripple_mask_corner_bottomLeft=0x7f0200e6;

            public static final int sel_background_ripple_mask_corner_bottomRight=0x7f0200e7;

            public static final int sel_background_ripple_mask_corner_topLeft=0x7f0200e8;

            public static final int sel_background_ripple_mask_corner_topRight=0x7f0200e9;

            public static final int sel_background_ripple_mask_corners=0x7f0200ea;

            public static final int sel_background_ripple_mask_shape=0x7f0200eb;

            public static final int sel_background_selected=0x7f0200ec;

            public static final int sel_background_shape=0x7f0200ed;

            public static final int siv_border_color=0x7f0200f6;

            public static final int siv_border_size=0x7f0200f7;

            public static final int siv_round_radius=0x7f0200f8;

            public static final int siv_round_radius_leftBottom=0x7f0200f9;

            public static final int siv_round_radius_leftTop=0x7f0200fa;

            public static final int siv_round_radius_rightBottom=0x7f0200fb;

            public static final int siv_round_radius_rightTop=0x7f0200fc;

            public static final int siv_shape=0x7f0200fd;

            public static final int spv_alignment=0x7f020102;

            public static final int spv_center_item_background=0x7f020103;

            public static final int spv_center_item_position=0x7f020104;

            public static final int spv_disallow_intercept_touch=0x7f020105;

            public static final int spv_draw_bitmap_height=0x7f020106;

            public static final int spv_draw_bitmap_mode=0x7f020107;

            public static final int spv_draw_bitmap_width=0x7f020108;

            public static final int spv_end_color=0x7f020109;

            public static final int spv_is_circulation=0x7f02010a;

            public static final int spv_max_line_width=0x7f02010b;

            public static final int spv_max_scale=0x7f02010c;

            public static final int spv_max_text_size=0x7f02010d;

            public static final int spv_min_scale=0x7f02010e;

            public static final int spv_min_text_size=0x7f02010f;

            public static final int spv_orientation=0x7f020110;

            public static final int spv_start_color=0x7f020111;

            public static final int spv_visible_item_count=0x7f020112;

            public static final int stv_text_color_disable=0x7f020115;

            public static final int stv_text_color_pressed=0x7f020116;

            public static final int stv_text_color_selected=0x7f020117;

            private attr() {}

    }

    public static final class color {
            public static final int doodle_btn_border=0x7f04002f;

            public static final int doodle_btn_pressed_color=0x7f040030;

            private color() {}

    }

    public static final class dimen {
            public static final int androids_api27_config_minScalingSpan=0x7f05004a;

            public static final int doodle_btn_pen_size=0x7f050052;

            public static final int doodle_btn_shape_size=0x7f050053;

            public static final int doodle_title_bar_height=0x7f050054;

            private dimen() {}

    }

    public static final class drawable {
            public static final int doodle_bar_background=0x7f06005a;

            public static final int doodle_bar_progress=0x7f06005b;

            public static final int doodle_btn_back=0x7f06005c;

            public static final int doodle_btn_effect_panel=0x7f06005d;

            public static final int doodle_btn_effect_rect_line=0x7f06005e;

            public static final int doodle_btn_effect_rect_pressed_black=0x7f06005f;

            public static final int doodle_btn_effect_round=0x7f060060;

            public static final int doodle_btn_finish=0x7f060061;

            public static final int doodle_hide_panel=0x7f060062;

            public static final int doodle_hide_panel_pressed=0x7f060063;

            public static final int doodle_ic_arrow=0x7f060064;

            public static final int doodle_ic_clear=0x7f060065;

            public static final int doodle_ic_copy=0x7f060066;

            public static final int doodle_ic_eraser=0x7f060067;

            public static final int doodle_ic_fill_circle=0x7f060068;

            public static final int doodle_ic_fill_rect=0x7f060069;

            public static final int doodle_ic_handwrite=0x7f06006a;

            public static final int doodle_ic_hollow_circle=0x7f06006b;

            public static final int doodle_ic_hollow_rect=0x7f06006c;

            public static final int doodle_ic_line=0x7f06006d;

            public static final int doodle_ic_move=0x7f06006e;

            public static final int doodle_ic_pen=0x7f06006f;

            public static final int doodle_ic_text=0x7f060070;

            public static final int doodle_ic_texture=0x7f060071;

            public static final int doodle_ic_undo=0x7f060072;

            public static final int doodle_ic_undo_white=0x7f060073;

            public static final int doodle_ic_zoomer=0x7f060074;

            public static final int doodle_imageselector_image_selected=0x7f060075;

            public static final int doodle_imageselector_loading=0x7f060076;

            public static final int doodle_rotate=0x7f060077;

            public static final int doodle_seekbar_bg=0x7f060078;

            public static final int doodle_shader1=0x7f060079;

            public static final int doodle_shader2=0x7f06007a;

            public static final int doodle_shader3=0x7f06007b;

            public static final int doodle_shader4=0x7f06007c;

            public static final int doodle_shader5=0x7f06007d;

            public static final int doodle_shape_circle_normal=0x7f06007e;

            public static final int doodle_shape_circle_pressed=0x7f06007f;

            public static final int doodle_shape_rect_pressed_black=0x7f060080;

            public static final int doodle_shape_rect_stroke_normal=0x7f060081;

            public static final int doodle_shape_rect_stroke_pressed=0x7f060082;

            public static final int doodle_thumb_normal=0x7f060083;

            public static final int doodle_thumb_pressed=0x7f060084;

            public static final int doodle_thumb_seekbarr=0x7f060085;

            public static final int timg=0x7f0600e7;

            private drawable() {}

    }

    public static final class id {
            public static final int background=0x7f07002b;

            public static final int bar_shape_mode=0x7f07002c;

            public static final int btn_arrow=0x7f070033;

            public static final int btn_back=0x7f070034;

            public static final int btn_clear=0x7f070036;

            public static final int btn_enter=0x7f070037;

            public static final int btn_fill_circle=0x7f070038;

            public static final int btn_fill_rect=0x7f070039;

            public static final int btn_hand_write=0x7f07003a;

            public static final int btn_holl_circle=0x7f07003b;

            public static final int btn_holl_rect=0x7f07003c;

            public static final int btn_line=0x7f07003d;

            public static final int btn_pen_bitmap=0x7f07003e;

            public static final int btn_pen_copy=0x7f07003f;

            public static final int btn_pen_eraser=0x7f070040;

            public static final int btn_pen_hand=0x7f070041;

            public static final int btn_pen_text=0x7f070042;

            public static final int btn_redo=0x7f070043;

            public static final int btn_set_color=0x7f070044;

            public static final int btn_set_color_container=0x7f070045;

            public static final int btn_undo=0x7f070046;

            public static final int btn_zoomer=0x7f070047;

            public static final int center=0x7f070050;

            public static final int circle=0x7f070054;

            public static final int dialog_bg=0x7f07005c;

            public static final int dialog_enter_btn_01=0x7f07005d;

            public static final int dialog_enter_btn_02=0x7f07005e;

            public static final int dialog_enter_msg=0x7f07005f;

            public static final int dialog_list_title_divider=0x7f070060;

            public static final int dialog_title=0x7f070061;

            public static final int doodle_btn_back=0x7f070064;

            public static final int doodle_btn_brush_edit=0x7f070065;

            public static final int doodle_btn_finish=0x7f070066;

            public static final int doodle_btn_hide_panel=0x7f070067;

            public static final int doodle_btn_rotate=0x7f070068;

            public static final int doodle_color_container=0x7f070069;

            public static final int doodle_color_selector_container=0x7f07006a;

            public static final int doodle_container=0x7f07006b;

            public static final int doodle_image=0x7f07006c;

            public static final int doodle_image_selected=0x7f07006d;

            public static final int doodle_image_selector_container=0x7f07006e;

            public static final int doodle_list_image=0x7f07006f;

            public static final int doodle_panel=0x7f070070;

            public static final int doodle_seekbar_size=0x7f070071;

            public static final int doodle_selectable_bottom=0x7f070072;

            public static final int doodle_selectable_edit=0x7f070073;

            public static final int doodle_selectable_edit_container=0x7f070074;

            public static final int doodle_selectable_remove=0x7f070075;

            public static final int doodle_selectable_top=0x7f070076;

            public static final int doodle_shader_container=0x7f070077;

            public static final int doodle_text_cancel_btn=0x7f070078;

            public static final int doodle_text_enter_btn=0x7f070079;

            public static final int doodle_title_bar=0x7f07007a;

            public static final int doodle_txt_title=0x7f07007b;

            public static final int doodle_txtview_size=0x7f07007c;

            public static final int fill=0x7f070090;

            public static final int foreground=0x7f07009f;

            public static final int horizontal=0x7f0700a6;

            public static final int left=0x7f0700b8;

            public static final int line=0x7f0700b9;

            public static final int oval=0x7f0700d7;

            public static final int paint_size_text=0x7f0700de;

            public static final int rect=0x7f0700e5;

            public static final int right=0x7f0700e9;

            public static final int ring=0x7f0700ec;

            public static final int size=0x7f07010e;

            public static final int vertical=0x7f070138;

            private id() {}

    }

    public static final class layout {
            public static final int doodle_color_selector_dialog=0x7f090022;

            public static final int doodle_create_bitmap=0x7f090023;

            public static final int doodle_create_text=0x7f090024;

            public static final int doodle_dialog=0x7f090025;

            public static final int doodle_imageselector_item=0x7f090026;

            public static final int doodle_layout=0x7f090027;

            public static final int doodle_layout_image_selector=0x7f090028;

            public static final int doodle_title_bar=0x7f090029;

            private layout() {}

    }

    public static final class string {
            public static final int doodle_app_name=0x7f0b0026;

            public static final int doodle_bottom=0x7f0b0027;

            public static final int doodle_cancel=0x7f0b0028;

            public static final int doodle_cant_undo_after_clearing=0x7f0b0029;

            public static final int doodle_clear_screen=0x7f0b002a;

            public static final int doodle_edit=0x7f0b002b;

            public static final int doodle_edit_mode=0x7f0b002c;

            public static final int doodle_enter=0x7f0b002d;

            public static final int doodle_remove=0x7f0b002e;

            public static final int doodle_saving_picture=0x7f0b002f;

            public static final int doodle_select_image=0x7f0b0030;

            public static final int doodle_top=0x7f0b0031;

            private string() {}

    }

    public static final class styleable {
            public static final int BitmapScrollPicker_spv_draw_bitmap_height=0x0;

            public static final int BitmapScrollPicker_spv_draw_bitmap_mode=0x1;

            public static final int BitmapScrollPicker_spv_draw_bitmap_width=0x2;

            public static final int BitmapScrollPicker_spv_max_scale=0x3;

            public static final int BitmapScrollPicker_spv_min_scale=0x4;

            public static final int MaskImageView_miv_is_ignore_alpha=0x0;

            public static final int MaskImageView_miv_is_show_mask_on_click=0x1;

            public static final int MaskImageView_miv_mask_color=0x2;

            public static final int MaskImageView_miv_mask_level=0x3;

            public static final int RatioImageView_riv_height=0x0;

            public static final int RatioImageView_riv_height_to_width_ratio=0x1;

            public static final int RatioImageView_riv_is_height_fix_drawable_size_ratio=0x2;

            public static final int RatioImageView_riv_is_width_fix_drawable_size_ratio=0x3;

            public static final int RatioImageView_riv_max_height_when_height_fix_drawable=0x4;

            public static final int RatioImageView_riv_max_width_when_width_fix_drawable=0x5;

            public static final int RatioImageView_riv_width=0x6;

            public static final int RatioImageView_riv_width_to_height_ratio=0x7;

            public static final int RoundProgressBar_rpb_background=0x0;

            public static final int RoundProgressBar_rpb_background_width=0x1;

            public static final int RoundProgressBar_rpb_color=0x2;

            public static final int RoundProgressBar_rpb_max_progress=0x3;

            public static final int RoundProgressBar_rpb_progress=0x4;

            public static final int RoundProgressBar_rpb_width=0x5;

            public static final int STextView_mtv_text_color_disable=0x0;

            public static final int STextView_mtv_text_color_pressed=0x1;

            public static final int STextView_stv_text_color_disable=0x2;

            public static final int STextView_stv_text_color_pressed=0x3;

            public static final int STextView_stv_text_color_selected=0x4;

            public static final int ScrollPickerView_spv_center_item_background=0x0;

            public static final int ScrollPickerView_spv_center_item_position=0x1;

            public static final int ScrollPickerView_spv_disallow_intercept_touch=0x2;

            public static final int ScrollPickerView_spv_is_circulation=0x3;

            public static final int ScrollPickerView_spv_orientation=0x4;

            public static final int ScrollPickerView_spv_visible_item_count=0x5;

            public static final int ShapeImageView_siv_border_color=0;

            public static final int ShapeImageView_siv_border_size=1;

            public static final int ShapeImageView_siv_round_radius=2;

            public static final int ShapeImageView_siv_round_radius_leftBottom=3;

            public static final int ShapeImageView_siv_round_radius_leftTop=4;

            public static final int ShapeImageView_siv_round_radius_rightBottom=5;

            public static final int ShapeImageView_siv_round_radius_rightTop=6;

            public static final int ShapeImageView_siv_shape=7;

            public static final int StringScrollPicker_spv_alignment=0x0;

            public static final int StringScrollPicker_spv_end_color=0x1;

            public static final int StringScrollPicker_spv_max_line_width=0x2;

            public static final int StringScrollPicker_spv_max_text_size=0x3;

            public static final int StringScrollPicker_spv_min_text_size=0x4;

            public static final int StringScrollPicker_spv_start_color=0x5;

            public static final int[] BitmapScrollPicker=new int[]{0x7f020106,0x7f020107,0x7f020108,0x7f02010c,0x7f02010e};
            public static final int[] MaskImageView=new int[]{0x7f0200a4,0x7f0200a5,0x7f0200a6,0x7f0200a7};
            public static final int[] RatioImageView=new int[]{0x7f0200c7,0x7f0200c8,0x7f0200c9,0x7f0200ca,0x7f0200cb,0x7f0200cc,0x7f0200cd,0x7f0200ce};
            public static final int[] RoundProgressBar=new int[]{0x7f0200cf,0x7f0200d0,0x7f0200d1,0x7f0200d2,0x7f0200d3,0x7f0200d4};
            public static final int[] STextView=new int[]{0x7f0200a8,0x7f0200a9,0x7f020115,0x7f020116,0x7f020117};
            public static final int[] ScrollPickerView=new int[]{0x7f020103,0x7f020104,0x7f020105,0x7f02010a,0x7f020110,0x7f020112};
            public static final int[] ShapeImageView=new int[]{0x7f0200f6,0x7f0200f7,0x7f0200f8,0x7f0200f9,0x7f0200fa,0x7f0200fb,0x7f0200fc,0x7f0200fd};
            public static final int[] StringScrollPicker=new int[]{0x7f020102,0x7f020109,0x7f02010b,0x7f02010d,0x7f02010f,0x7f020111};
            public static final int[] View=new int[]{0x01010000,0x010100da,0x7f02008d,0x7f0200b2,0x7f0200b3,0x7f0200d9,0x7f0200da,0x7f0200db,0x7f0200dc,0x7f0200dd,0x7f0200de,0x7f0200df,0x7f0200e0,0x7f0200e1,0x7f0200e2,0x7f0200e3,0x7f0200e4,0x7f0200e5,0x7f0200e6,0x7f0200e7,0x7f0200e8,0x7f0200e9,0x7f0200ea,0x7f0200eb,0x7f0200ec,0x7f0200ed,0x7f02012e};
            public static final int View_android_focusable=0x1;

            public static final int View_android_theme=0x0;

            public static final int View_injectListener=2;

            public static final int View_paddingEnd=3;

            public static final int View_paddingStart=4;

            public static final int View_sel_background=5;

            public static final int View_sel_background_border_color=6;

            public static final int View_sel_background_border_pressed=7;

            public static final int View_sel_background_border_selected=8;

            public static final int View_sel_background_border_width=9;

            public static final int View_sel_background_corner_bottomLeft=10;

            public static final int View_sel_background_corner_bottomRight=11;

            public static final int View_sel_background_corner_topLeft=12;

            public static final int View_sel_background_corner_topRight=13;

            public static final int View_sel_background_corners=14;

            public static final int View_sel_background_pressed=15;

            public static final int View_sel_background_ripple=16;

            public static final int View_sel_background_ripple_mask=17;

            public static final int View_sel_background_ripple_mask_corner_bottomLeft=18;

            public static final int View_sel_background_ripple_mask_corner_bottomRight=19;

            public static final int View_sel_background_ripple_mask_corner_topLeft=20;

            public static final int View_sel_background_ripple_mask_corner_topRight=21;

            public static final int View_sel_background_ripple_mask_corners=22;

            public static final int View_sel_background_ripple_mask_shape=23;

            public static final int View_sel_background_selected=24;

            public static final int View_sel_background_shape=25;

            public static final int View_theme=26;

            private styleable() {}

    }
}
