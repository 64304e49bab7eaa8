/*
 * Maps color resource names to the int IDs that the Android resource system uses to look them up;
 * the class holds only these constants and is never instantiated. Each value has the standard
 * Android resource ID layout 0xPPTTEEEE: package byte 0x7f, type byte 0x06 shared by every field
 * here, and a 16-bit entry index. An ID is a lookup key, not a color. Passing it to the platform's
 * resource lookup returns the color or color state list defined in the app's resources. Every
 * field is a static final int with a constant initializer, so Java copies its value into each
 * class that references it when that class is compiled.
 */
package com.lanlenix;

/**
 * The class is final and its constructor is private, so it serves only as a namespace for the
 * constants below; nothing can subclass or instantiate it.
 */
public final class R$color {
  /**
   * This is the first entry: 0x7f060000 splits into package 0x7f, type 0x06 and entry index
   * 0x0000. Each later field takes the next index in declaration order, so any field's ID is
   * 0x7f060000 plus its zero-based position in this list.
   */
  public static final int _df0007=0x7f060000;

  /**
   * Every ID in this class must be unique. If two fields shared a value, looking up either name
   * would return the same resource, and comparisons such as switch labels on these constants would
   * stop telling them apart.
   */
  public static final int abc_background_cache_hint_selector_material_dark=0x7f060001;

  public static final int abc_background_cache_hint_selector_material_light=0x7f060002;

  public static final int abc_btn_colored_borderless_text_material=0x7f060003;

  public static final int abc_btn_colored_text_material=0x7f060004;

  public static final int abc_color_highlight_material=0x7f060005;

  public static final int abc_decor_view_status_guard=0x7f060006;

  public static final int abc_decor_view_status_guard_light=0x7f060007;

  public static final int abc_hint_foreground_material_dark=0x7f060008;

  public static final int abc_hint_foreground_material_light=0x7f060009;

  public static final int abc_primary_text_disable_only_material_dark=0x7f06000a;

  public static final int abc_primary_text_disable_only_material_light=0x7f06000b;

  public static final int abc_primary_text_material_dark=0x7f06000c;

  public static final int abc_primary_text_material_light=0x7f06000d;

  public static final int abc_search_url_text=0x7f06000e;

  public static final int abc_search_url_text_normal=0x7f06000f;

  public static final int abc_search_url_text_pressed=0x7f060010;

  public static final int abc_search_url_text_selected=0x7f060011;

  public static final int abc_secondary_text_material_dark=0x7f060012;

  public static final int abc_secondary_text_material_light=0x7f060013;

  public static final int abc_tint_btn_checkable=0x7f060014;

  public static final int abc_tint_default=0x7f060015;

  public static final int abc_tint_edittext=0x7f060016;

  public static final int abc_tint_seek_thumb=0x7f060017;

  public static final int abc_tint_spinner=0x7f060018;

  public static final int abc_tint_switch_track=0x7f060019;

  public static final int accent=0x7f06001a;

  public static final int accent_material_dark=0x7f06001b;

  public static final int accent_material_light=0x7f06001c;

  public static final int all_bg=0x7f06001d;

  public static final int androidx_core_ripple_material_light=0x7f06001e;

  public static final int androidx_core_secondary_text_default_material_light=0x7f06001f;

  public static final int app_dialog_bg=0x7f060020;

  public static final int background=0x7f060021;

  public static final int background_floating_material_dark=0x7f060022;

  public static final int background_floating_material_light=0x7f060023;

  public static final int background_material_dark=0x7f060024;

  public static final int background_material_light=0x7f060025;

  public static final int bai_fafafa=0x7f060026;

  public static final int bar_grey=0x7f060027;

  public static final int bar_grey_90=0x7f060028;

  public static final int bar_nav=0x7f060029;

  public static final int base_bg_color=0x7f06002a;

  public static final int base_color=0x7f06002b;

  public static final int base_line_color=0x7f06002c;

  public static final int base_text_color=0x7f06002d;

  public static final int bg_color=0x7f06002e;

  public static final int bg_content=0x7f06002f;

  public static final int bg_other=0x7f060030;

  public static final int bg_pure_content=0x7f060031;

  public static final int bg_quotaion=0x7f060032;

  public static final int bg_touming=0x7f060033;

  public static final int black=0x7f060034;

  public static final int black2=0x7f060035;

  public static final int black_1D2124=0x7f060036;

  public static final int blue=0x7f060037;

  public static final int blue1=0x7f060038;

  public static final int blue2=0x7f060039;

  public static final int blue_5a=0x7f06003a;

  public static final int blue_auto=0x7f06003b;

  public static final int blue_light2=0x7f06003c;

  public static final int boss_chat_bt_refuse_textcolor=0x7f06003d;

  public static final int bottom_color=0x7f06003e;

  public static final int bottom_text_color=0x7f06003f;

  public static final int bright_foreground_disabled_material_dark=0x7f060040;

  public static final int bright_foreground_disabled_material_light=0x7f060041;

  public static final int bright_foreground_inverse_material_dark=0x7f060042;

  public static final int bright_foreground_inverse_material_light=0x7f060043;

  public static final int bright_foreground_material_dark=0x7f060044;

  public static final int bright_foreground_material_light=0x7f060045;

  public static final int business_live_rest=0x7f060046;

  public static final int button_material_dark=0x7f060047;

  public static final int button_material_light=0x7f060048;

  public static final int button_text_selector=0x7f060049;

  public static final int c_121325=0x7f06004a;

  public static final int c_162641=0x7f06004b;

  public static final int c_1d1f31=0x7f06004c;

  public static final int c_221816=0x7f06004d;

  public static final int c_242C42=0x7f06004e;

  public static final int c_24_f1=0x7f06004f;

  public static final int c_273249=0x7f060050;

  public static final int c_27_white=0x7f060051;

  public static final int c_2C2D44=0x7f060052;

  public static final int c_2F3854=0x7f060053;

  public static final int c_2d59b1=0x7f060054;

  public static final int c_396BF5=0x7f060055;

  public static final int c_3B404A=0x7f060056;

  public static final int c_3b_68=0x7f060057;

  public static final int c_3b_97=0x7f060058;

  public static final int c_3b_c7=0x7f060059;

  public static final int c_3b_f1=0x7f06005a;

  public static final int c_414962=0x7f06005b;

  public static final int c_41B158=0x7f06005c;

  public static final int c_4D566F=0x7f06005d;

  public static final int c_4df1_1d=0x7f06005e;

  public static final int c_4e_c7=0x7f06005f;

  public static final int c_538FEF=0x7f060060;

  public static final int c_5AB344=0x7f060061;

  public static final int c_66_68=0x7f060062;

  public static final int c_66_97=0x7f060063;

  public static final int c_686F7D=0x7f060064;

  public static final int c_68_97=0x7f060065;

  public static final int c_68_c7=0x7f060066;

  public static final int c_68_ff=0x7f060067;

  public static final int c_798094=0x7f060068;

  public static final int c_79_97=0x7f060069;

  public static final int c_7d551e=0x7f06006a;

  public static final int c_844E21=0x7f06006b;

  public static final int c_8D5325=0x7f06006c;

  public static final int c_979BA5=0x7f06006d;

  public static final int c_97_68=0x7f06006e;

  public static final int c_9A9DA5=0x7f06006f;

  public static final int c_A5A9AC=0x7f060070;

  public static final int c_ABAFB3=0x7f060071;

  public static final int c_D2E2FC=0x7f060072;

  public static final int c_D8D8D8=0x7f060073;

  public static final int c_E94556=0x7f060074;

  public static final int c_F1F2F4=0x7f060075;

  public static final int c_F5D9C0=0x7f060076;

  public static final int c_F5F6F8=0x7f060077;

  public static final int c_a0_68=0x7f060078;

  public static final int c_c7_68=0x7f060079;

  public static final int c_d1d4d7=0x7f06007a;

  public static final int c_d3ad5d=0x7f06007b;

  public static final int c_e2_to_2c=0x7f06007c;

  public static final int c_e2e2e4=0x7f06007d;

  public static final int c_e48e13=0x7f06007e;

  public static final int c_e48e13_12=0x7f06007f;

  public static final int c_e6_2c=0x7f060080;

  public static final int c_e9_2c=0x7f060081;

  public static final int c_ef_12=0x7f060082;

  public static final int c_f0_1d=0x7f060083;

  public static final int c_f1_2c=0x7f060084;

  public static final int c_f1f2f4=0x7f060085;

  public static final int c_f2_1d=0x7f060086;

  public static final int c_f3_1d=0x7f060087;

  public static final int c_f3_2c=0x7f060088;

  public static final int c_f4dbbf=0x7f060089;

  public static final int c_f5_0c=0x7f06008a;

  public static final int c_f5_1d=0x7f06008b;

  public static final int c_f7_1d=0x7f06008c;

  public static final int c_fa9e3b=0x7f06008d;

  public static final int c_ff_23=0x7f06008e;

  public static final int c_ff_27=0x7f06008f;

  public static final int c_ff_2c=0x7f060090;

  public static final int c_ff_97=0x7f060091;

  public static final int c_fff6_1d=0x7f060092;

  public static final int c_fffb_1d=0x7f060093;

  public static final int c_price_change_bg=0x7f060094;

  public static final int c_red_12=0x7f060095;

  public static final int c_red_1d=0x7f060096;

  public static final int c_white_c7=0x7f060097;

  public static final int calendar_active_month_bg=0x7f060098;

  public static final int calendar_bg=0x7f060099;

  public static final int calendar_divider=0x7f06009a;

  public static final int calendar_highlighted_day_bg=0x7f06009b;

  public static final int calendar_inactive_month_bg=0x7f06009c;

  public static final int calendar_selected_day_bg=0x7f06009d;

  public static final int calendar_selected_range_bg=0x7f06009e;

  public static final int calendar_text_active=0x7f06009f;

  public static final int calendar_text_highlighted=0x7f0600a0;

  public static final int calendar_text_inactive=0x7f0600a1;

  public static final int calendar_text_selected=0x7f0600a2;

  public static final int calendar_text_selector=0x7f0600a3;

  public static final int calendar_text_selector_dark=0x7f0600a4;

  public static final int calendar_text_unselectable=0x7f0600a5;

  public static final int camera_bg=0x7f0600a6;

  public static final int camera_progress_delete=0x7f0600a7;

  public static final int camera_progress_overflow=0x7f0600a8;

  public static final int camera_progress_split=0x7f0600a9;

  public static final int camera_progress_three=0x7f0600aa;

  public static final int capture_navigation_bar_color=0x7f0600ab;

  public static final int capture_status_bar_color=0x7f0600ac;

  public static final int cardview_dark_background=0x7f0600ad;

  public static final int cardview_light_background=0x7f0600ae;

  public static final int cardview_shadow_end_color=0x7f0600af;

  public static final int cardview_shadow_start_color=0x7f0600b0;

  public static final int category_recyclview0_bg=0x7f0600b1;

  public static final int cf7_title=0x7f0600b2;

  public static final int beldavia_colorAccent=0x7f0600b3;

  public static final int beldavia_colorPrimary=0x7f0600b4;

  public static final int beldavia_colorPrimaryDark=0x7f0600b5;

  public static final int chart_line_left_blue=0x7f0600b6;

  public static final int chart_line_left_blue_light=0x7f0600b7;

  public static final int chart_line_right_red=0x7f0600b8;

  public static final int chartline_blue=0x7f0600b9;

  public static final int chartline_dark_end=0x7f0600ba;

  public static final int chartline_dark_start=0x7f0600bb;

  public static final int chartline_end=0x7f0600bc;

  public static final int choose_nav_quotation=0x7f0600bd;

  public static final int choose_yellow=0x7f0600be;

  public static final int chunk_color=0x7f0600bf;

  public static final int colorAccent=0x7f0600c0;

  public static final int colorPrimary=0x7f0600c1;

  public static final int colorPrimaryDark=0x7f0600c2;

  public static final int color_13bfb1=0x7f0600c3;

  public static final int color_381902=0x7f0600c4;

  public static final int color_4d=0x7f0600c5;

  public static final int color_53=0x7f0600c6;

  public static final int color_69=0x7f0600c7;

  public static final int color_fa=0x7f0600c8;

  public static final int color_orange=0x7f0600c9;

  public static final int color_primary=0x7f0600ca;

  public static final int color_primary_dark=0x7f0600cb;

  public static final int color_selector_bottom=0x7f0600cc;

  public static final int color_selector_top=0x7f0600cd;

  public static final int color_text_original=0x7f0600ce;

  public static final int common_google_signin_btn_text_dark=0x7f0600cf;

  public static final int common_google_signin_btn_text_dark_default=0x7f0600d0;

  public static final int common_google_signin_btn_text_dark_disabled=0x7f0600d1;

  public static final int common_google_signin_btn_text_dark_focused=0x7f0600d2;

  public static final int common_google_signin_btn_text_dark_pressed=0x7f0600d3;

  public static final int common_google_signin_btn_text_light=0x7f0600d4;

  public static final int common_google_signin_btn_text_light_default=0x7f0600d5;

  public static final int common_google_signin_btn_text_light_disabled=0x7f0600d6;

  public static final int common_google_signin_btn_text_light_focused=0x7f0600d7;

  public static final int common_google_signin_btn_text_light_pressed=0x7f0600d8;

  public static final int common_google_signin_btn_tint=0x7f0600d9;

  public static final int contents_text=0x7f0600da;

  public static final int default_fill_color=0x7f0600db;

  public static final int default_shadow_color=0x7f0600dc;

  public static final int design_bottom_navigation_shadow_color=0x7f0600dd;

  public static final int design_box_stroke_color=0x7f0600de;

  public static final int design_dark_default_color_background=0x7f0600df;

  public static final int design_dark_default_color_error=0x7f0600e0;

  public static final int design_dark_default_color_on_background=0x7f0600e1;

  public static final int design_dark_default_color_on_error=0x7f0600e2;

  public static final int design_dark_default_color_on_primary=0x7f0600e3;

  public static final int design_dark_default_color_on_secondary=0x7f0600e4;

  public static final int design_dark_default_color_on_surface=0x7f0600e5;

  public static final int design_dark_default_color_primary=0x7f0600e6;

  public static final int design_dark_default_color_primary_dark=0x7f0600e7;

  public static final int design_dark_default_color_primary_variant=0x7f0600e8;

  public static final int design_dark_default_color_secondary=0x7f0600e9;

  public static final int design_dark_default_color_secondary_variant=0x7f0600ea;

  public static final int design_dark_default_color_surface=0x7f0600eb;

  public static final int design_default_color_background=0x7f0600ec;

  public static final int design_default_color_error=0x7f0600ed;

  public static final int design_default_color_on_background=0x7f0600ee;

  public static final int design_default_color_on_error=0x7f0600ef;

  public static final int design_default_color_on_primary=0x7f0600f0;

  public static final int design_default_color_on_secondary=0x7f0600f1;

  public static final int design_default_color_on_surface=0x7f0600f2;

  public static final int design_default_color_primary=0x7f0600f3;

  public static final int design_default_color_primary_dark=0x7f0600f4;

  public static final int design_default_color_primary_variant=0x7f0600f5;

  public static final int design_default_color_secondary=0x7f0600f6;

  public static final int design_default_color_secondary_variant=0x7f0600f7;

  public static final int design_default_color_surface=0x7f0600f8;

  public static final int design_error=0x7f0600f9;

  public static final int design_fab_shadow_end_color=0x7f0600fa;

  public static final int design_fab_shadow_mid_color=0x7f0600fb;

  public static final int design_fab_shadow_start_color=0x7f0600fc;

  public static final int design_fab_stroke_end_inner_color=0x7f0600fd;

  public static final int design_fab_stroke_end_outer_color=0x7f0600fe;

  public static final int design_fab_stroke_top_inner_color=0x7f0600ff;

  public static final int design_fab_stroke_top_outer_color=0x7f060100;

  public static final int design_icon_tint=0x7f060101;

  public static final int design_snackbar_background_color=0x7f060102;

  public static final int dim_foreground_disabled_material_dark=0x7f060103;

  public static final int dim_foreground_disabled_material_light=0x7f060104;

  public static final int dim_foreground_material_dark=0x7f060105;

  public static final int dim_foreground_material_light=0x7f060106;

  public static final int div_other=0x7f060107;

  public static final int div_quotation=0x7f060108;

  public static final int divider=0x7f060109;

  public static final int divider3=0x7f06010a;

  public static final int down_quotation=0x7f06010b;

  public static final int down_quotation_light=0x7f06010c;

  public static final int emui_color_gray_1=0x7f06010d;

  public static final int emui_color_gray_10=0x7f06010e;

  public static final int emui_color_gray_7=0x7f06010f;

  public static final int encode_view=0x7f060110;

  public static final int error_color_material_dark=0x7f060111;

  public static final int error_color_material_light=0x7f060112;

  public static final int exo_edit_mode_background_color=0x7f060113;

  public static final int exo_error_message_background_color=0x7f060114;

  public static final int f2_12=0x7f060115;

  public static final int f3f4f8=0x7f060116;

  public static final int foreground_material_dark=0x7f060117;

  public static final int foreground_material_light=0x7f060118;

  public static final int full_progress_color=0x7f060119;

  public static final int full_title_color=0x7f06011a;

  public static final int google_blue=0x7f06011b;

  public static final int google_green=0x7f06011c;

  public static final int google_red=0x7f06011d;

  public static final int google_yellow=0x7f06011e;

  public static final int gray_32=0x7f06011f;

  public static final int gray_33=0x7f060120;

  public static final int gray_66=0x7f060121;

  public static final int gray_70=0x7f060122;

  public static final int gray_90=0x7f060123;

  public static final int gray_96=0x7f060124;

  public static final int gray_99=0x7f060125;

  public static final int gray_9aa=0x7f060126;

  public static final int gray_a0=0x7f060127;

  public static final int gray_ad=0x7f060128;

  public static final int gray_ae=0x7f060129;

  public static final int gray_c6=0x7f06012a;

  public static final int gray_d3=0x7f06012b;

  public static final int gray_line=0x7f06012c;

  public static final int green=0x7f06012d;

  public static final int green_light=0x7f06012e;

  public static final int grey1=0x7f06012f;

  public static final int grey11=0x7f060130;

  public static final int grey13=0x7f060131;

  public static final int grey14=0x7f060132;

  public static final int grey15=0x7f060133;

  public static final int grey16=0x7f060134;

  public static final int grey2=0x7f060135;

  public static final int grey3=0x7f060136;

  public static final int grey4=0x7f060137;

  public static final int grey6=0x7f060138;

  public static final int grey7=0x7f060139;

  public static final int hei_262626=0x7f06013a;

  public static final int help_button_view=0x7f06013b;

  public static final int highlighted_text_material_dark=0x7f06013c;

  public static final int highlighted_text_material_light=0x7f06013d;

  public static final int huang_ff9900=0x7f06013e;

  public static final int huang_ffd265=0x7f06013f;

  public static final int huang_ffd899=0x7f060140;

  public static final int hui_1d2124=0x7f060141;

  public static final int hui_333333=0x7f060142;

  public static final int hui_33363b=0x7f060143;

  public static final int hui_34373c=0x7f060144;

  public static final int hui_444444=0x7f060145;

  public static final int hui_4c5155=0x7f060146;

  public static final int hui_5e5e5e=0x7f060147;

  public static final int hui_617383=0x7f060148;

  public static final int hui_666666=0x7f060149;

  public static final int hui_677171=0x7f06014a;

  public static final int hui_8a9397=0x7f06014b;

  public static final int hui_8b9397=0x7f06014c;

  public static final int hui_909090=0x7f06014d;

  public static final int hui_969696=0x7f06014e;

  public static final int hui_999999=0x7f06014f;

  public static final int hui_b2b2b2=0x7f060150;

  public static final int hui_b4b4b4=0x7f060151;

  public static final int hui_cccccc=0x7f060152;

  public static final int hui_dddddd=0x7f060153;

  public static final int hui_e5e5e5=0x7f060154;

  public static final int hui_f2f2f2=0x7f060155;

  public static final int hui_f5f5f5=0x7f060156;

  public static final int hui_fafafa=0x7f060157;

  public static final int hui_qd_four=0x7f060158;

  public static final int hui_quotation=0x7f060159;

  public static final int image_overlay_false=0x7f06015a;

  public static final int image_overlay_true=0x7f06015b;

  public static final int indicatorText_color=0x7f06015c;

  public static final int info_pop_category_bg=0x7f06015d;

  public static final int lan_00ffff=0x7f06015e;

  public static final int lan_03a3ff2=0x7f06015f;

  public static final int lan_0790ee=0x7f060160;

  public static final int lan_5a99e0=0x7f060161;

  public static final int lan_84cdc2=0x7f060162;

  public static final int learn_select=0x7f060163;

  public static final int line_color=0x7f060164;

  public static final int line_dc_27=0x7f060165;

  public static final int line_dc_3b=0x7f060166;

  public static final int line_ed_2c=0x7f060167;

  public static final int loginColor=0x7f060168;

  public static final int login_bg=0x7f060169;

  public static final int login_btn_bg=0x7f06016a;

  public static final int login_select_textcolor=0x7f06016b;

  public static final int login_text_color=0x7f06016c;

  public static final int londing01=0x7f06016d;

  public static final int londing02=0x7f06016e;

  public static final int londing03=0x7f06016f;

  public static final int lv_information_bottom_lan=0x7f060170;

  public static final int lv_information_text_hui=0x7f060171;

  public static final int lv_information_text_qianhui=0x7f060172;

  public static final int lv_qd_four=0x7f060173;

  public static final int m3_appbar_overlay_color=0x7f060174;

  public static final int m3_assist_chip_icon_tint_color=0x7f060175;

  public static final int m3_assist_chip_stroke_color=0x7f060176;

  public static final int m3_bottom_sheet_drag_handle_color=0x7f060177;

  public static final int m3_button_background_color_selector=0x7f060178;

  public static final int m3_button_foreground_color_selector=0x7f060179;

  public static final int m3_button_outline_color_selector=0x7f06017a;

  public static final int m3_button_ripple_color=0x7f06017b;

  public static final int m3_button_ripple_color_selector=0x7f06017c;

  public static final int m3_calendar_item_disabled_text=0x7f06017d;

  public static final int m3_calendar_item_stroke_color=0x7f06017e;

  public static final int m3_card_foreground_color=0x7f06017f;

  public static final int m3_card_ripple_color=0x7f060180;

  public static final int m3_card_stroke_color=0x7f060181;

  public static final int m3_checkbox_button_icon_tint=0x7f060182;

  public static final int m3_checkbox_button_tint=0x7f060183;

  public static final int m3_chip_assist_text_color=0x7f060184;

  public static final int m3_chip_background_color=0x7f060185;

  public static final int m3_chip_ripple_color=0x7f060186;

  public static final int m3_chip_stroke_color=0x7f060187;

  public static final int m3_chip_text_color=0x7f060188;

  public static final int m3_dark_default_color_primary_text=0x7f060189;

  public static final int m3_dark_default_color_secondary_text=0x7f06018a;

  public static final int m3_dark_highlighted_text=0x7f06018b;

  public static final int m3_dark_hint_foreground=0x7f06018c;

  public static final int m3_dark_primary_text_disable_only=0x7f06018d;

  public static final int m3_default_color_primary_text=0x7f06018e;

  public static final int m3_default_color_secondary_text=0x7f06018f;

  public static final int m3_dynamic_dark_default_color_primary_text=0x7f060190;

  public static final int m3_dynamic_dark_default_color_secondary_text=0x7f060191;

  public static final int m3_dynamic_dark_highlighted_text=0x7f060192;

  public static final int m3_dynamic_dark_hint_foreground=0x7f060193;

  public static final int m3_dynamic_dark_primary_text_disable_only=0x7f060194;

  public static final int m3_dynamic_default_color_primary_text=0x7f060195;

  public static final int m3_dynamic_default_color_secondary_text=0x7f060196;

  public static final int m3_dynamic_highlighted_text=0x7f060197;

  public static final int m3_dynamic_hint_foreground=0x7f060198;

  public static final int m3_dynamic_primary_text_disable_only=0x7f060199;

  public static final int m3_efab_ripple_color_selector=0x7f06019a;

  public static final int m3_elevated_chip_background_color=0x7f06019b;

  public static final int m3_fab_efab_background_color_selector=0x7f06019c;

  public static final int m3_fab_efab_foreground_color_selector=0x7f06019d;

  public static final int m3_fab_ripple_color_selector=0x7f06019e;

  public static final int m3_filled_icon_button_container_color_selector=0x7f06019f;

  public static final int m3_highlighted_text=0x7f0601a0;

  public static final int m3_hint_foreground=0x7f0601a1;

  public static final int m3_icon_button_icon_color_selector=0x7f0601a2;

  public static final int m3_navigation_bar_item_with_indicator_icon_tint=0x7f0601a3;

  public static final int m3_navigation_bar_item_with_indicator_label_tint=0x7f0601a4;

  public static final int m3_navigation_bar_ripple_color_selector=0x7f0601a5;

  public static final int m3_navigation_item_background_color=0x7f0601a6;

  public static final int m3_navigation_item_icon_tint=0x7f0601a7;

  public static final int m3_navigation_item_ripple_color=0x7f0601a8;

  public static final int m3_navigation_item_text_color=0x7f0601a9;

  public static final int m3_navigation_rail_item_with_indicator_icon_tint=0x7f0601aa;

  public static final int m3_navigation_rail_item_with_indicator_label_tint=0x7f0601ab;

  public static final int m3_navigation_rail_ripple_color_selector=0x7f0601ac;

  public static final int m3_popupmenu_overlay_color=0x7f0601ad;

  public static final int m3_primary_text_disable_only=0x7f0601ae;

  public static final int m3_radiobutton_button_tint=0x7f0601af;

  public static final int m3_radiobutton_ripple_tint=0x7f0601b0;

  /**
   * The index check holds here: 0x7f0601b1 has entry index 0x1b1 = 256 + 176 + 1 = 433, so 433
   * fields come before this one.
   */
  public static final int m3_ref_palette_black=0x7f0601b1;

  public static final int m3_ref_palette_dynamic_neutral0=0x7f0601b2;

  public static final int m3_ref_palette_dynamic_neutral10=0x7f0601b3;

  public static final int m3_ref_palette_dynamic_neutral100=0x7f0601b4;

  public static final int m3_ref_palette_dynamic_neutral12=0x7f0601b5;

  public static final int m3_ref_palette_dynamic_neutral17=0x7f0601b6;

  public static final int m3_ref_palette_dynamic_neutral20=0x7f0601b7;

  public static final int m3_ref_palette_dynamic_neutral22=0x7f0601b8;

  public static final int m3_ref_palette_dynamic_neutral24=0x7f0601b9;

  public static final int m3_ref_palette_dynamic_neutral30=0x7f0601ba;

  public static final int m3_ref_palette_dynamic_neutral4=0x7f0601bb;

  public static final int m3_ref_palette_dynamic_neutral40=0x7f0601bc;

  public static final int m3_ref_palette_dynamic_neutral50=0x7f0601bd;

  public static final int m3_ref_palette_dynamic_neutral6=0x7f0601be;

  public static final int m3_ref_palette_dynamic_neutral60=0x7f0601bf;

  public static final int m3_ref_palette_dynamic_neutral70=0x7f0601c0;

  public static final int m3_ref_palette_dynamic_neutral80=0x7f0601c1;

  public static final int m3_ref_palette_dynamic_neutral87=0x7f0601c2;

  public static final int m3_ref_palette_dynamic_neutral90=0x7f0601c3;

  public static final int m3_ref_palette_dynamic_neutral92=0x7f0601c4;

  public static final int m3_ref_palette_dynamic_neutral94=0x7f0601c5;

  public static final int m3_ref_palette_dynamic_neutral95=0x7f0601c6;

  public static final int m3_ref_palette_dynamic_neutral96=0x7f0601c7;

  public static final int m3_ref_palette_dynamic_neutral98=0x7f0601c8;

  public static final int m3_ref_palette_dynamic_neutral99=0x7f0601c9;

  public static final int m3_ref_palette_dynamic_neutral_variant0=0x7f0601ca;

  public static final int m3_ref_palette_dynamic_neutral_variant10=0x7f0601cb;

  public static final int m3_ref_palette_dynamic_neutral_variant100=0x7f0601cc;

  public static final int m3_ref_palette_dynamic_neutral_variant12=0x7f0601cd;

  public static final int m3_ref_palette_dynamic_neutral_variant17=0x7f0601ce;

  public static final int m3_ref_palette_dynamic_neutral_variant20=0x7f0601cf;

  public static final int m3_ref_palette_dynamic_neutral_variant22=0x7f0601d0;

  public static final int m3_ref_palette_dynamic_neutral_variant24=0x7f0601d1;

  public static final int m3_ref_palette_dynamic_neutral_variant30=0x7f0601d2;

  public static final int m3_ref_palette_dynamic_neutral_variant4=0x7f0601d3;

  public static final int m3_ref_palette_dynamic_neutral_variant40=0x7f0601d4;

  public static final int m3_ref_palette_dynamic_neutral_variant50=0x7f0601d5;

  public static final int m3_ref_palette_dynamic_neutral_variant6=0x7f0601d6;

  public static final int m3_ref_palette_dynamic_neutral_variant60=0x7f0601d7;

  public static final int m3_ref_palette_dynamic_neutral_variant70=0x7f0601d8;

  public static final int m3_ref_palette_dynamic_neutral_variant80=0x7f0601d9;

  public static final int m3_ref_palette_dynamic_neutral_variant87=0x7f0601da;

  public static final int m3_ref_palette_dynamic_neutral_variant90=0x7f0601db;

  public static final int m3_ref_palette_dynamic_neutral_variant92=0x7f0601dc;

  public static final int m3_ref_palette_dynamic_neutral_variant94=0x7f0601dd;

  public static final int m3_ref_palette_dynamic_neutral_variant95=0x7f0601de;

  public static final int m3_ref_palette_dynamic_neutral_variant96=0x7f0601df;

  public static final int m3_ref_palette_dynamic_neutral_variant98=0x7f0601e0;

  public static final int m3_ref_palette_dynamic_neutral_variant99=0x7f0601e1;

  public static final int m3_ref_palette_dynamic_primary0=0x7f0601e2;

  public static final int m3_ref_palette_dynamic_primary10=0x7f0601e3;

  public static final int m3_ref_palette_dynamic_primary100=0x7f0601e4;

  public static final int m3_ref_palette_dynamic_primary20=0x7f0601e5;

  public static final int m3_ref_palette_dynamic_primary30=0x7f0601e6;

  public static final int m3_ref_palette_dynamic_primary40=0x7f0601e7;

  public static final int m3_ref_palette_dynamic_primary50=0x7f0601e8;

  public static final int m3_ref_palette_dynamic_primary60=0x7f0601e9;

  public static final int m3_ref_palette_dynamic_primary70=0x7f0601ea;

  public static final int m3_ref_palette_dynamic_primary80=0x7f0601eb;

  public static final int m3_ref_palette_dynamic_primary90=0x7f0601ec;

  public static final int m3_ref_palette_dynamic_primary95=0x7f0601ed;

  public static final int m3_ref_palette_dynamic_primary99=0x7f0601ee;

  public static final int m3_ref_palette_dynamic_secondary0=0x7f0601ef;

  public static final int m3_ref_palette_dynamic_secondary10=0x7f0601f0;

  public static final int m3_ref_palette_dynamic_secondary100=0x7f0601f1;

  public static final int m3_ref_palette_dynamic_secondary20=0x7f0601f2;

  public static final int m3_ref_palette_dynamic_secondary30=0x7f0601f3;

  public static final int m3_ref_palette_dynamic_secondary40=0x7f0601f4;

  public static final int m3_ref_palette_dynamic_secondary50=0x7f0601f5;

  public static final int m3_ref_palette_dynamic_secondary60=0x7f0601f6;

  public static final int m3_ref_palette_dynamic_secondary70=0x7f0601f7;

  public static final int m3_ref_palette_dynamic_secondary80=0x7f0601f8;

  public static final int m3_ref_palette_dynamic_secondary90=0x7f0601f9;

  public static final int m3_ref_palette_dynamic_secondary95=0x7f0601fa;

  public static final int m3_ref_palette_dynamic_secondary99=0x7f0601fb;

  public static final int m3_ref_palette_dynamic_tertiary0=0x7f0601fc;

  public static final int m3_ref_palette_dynamic_tertiary10=0x7f0601fd;

  public static final int m3_ref_palette_dynamic_tertiary100=0x7f0601fe;

  public static final int m3_ref_palette_dynamic_tertiary20=0x7f0601ff;

  public static final int m3_ref_palette_dynamic_tertiary30=0x7f060200;

  public static final int m3_ref_palette_dynamic_tertiary40=0x7f060201;

  public static final int m3_ref_palette_dynamic_tertiary50=0x7f060202;

  public static final int m3_ref_palette_dynamic_tertiary60=0x7f060203;

  public static final int m3_ref_palette_dynamic_tertiary70=0x7f060204;

  public static final int m3_ref_palette_dynamic_tertiary80=0x7f060205;

  public static final int m3_ref_palette_dynamic_tertiary90=0x7f060206;

  public static final int m3_ref_palette_dynamic_tertiary95=0x7f060207;

  public static final int m3_ref_palette_dynamic_tertiary99=0x7f060208;

  public static final int m3_ref_palette_error0=0x7f060209;

  public static final int m3_ref_palette_error10=0x7f06020a;

  public static final int m3_ref_palette_error100=0x7f06020b;

  public static final int m3_ref_palette_error20=0x7f06020c;

  public static final int m3_ref_palette_error30=0x7f06020d;

  public static final int m3_ref_palette_error40=0x7f06020e;

  public static final int m3_ref_palette_error50=0x7f06020f;

  public static final int m3_ref_palette_error60=0x7f060210;

  public static final int m3_ref_palette_error70=0x7f060211;

  public static final int m3_ref_palette_error80=0x7f060212;

  public static final int m3_ref_palette_error90=0x7f060213;

  public static final int m3_ref_palette_error95=0x7f060214;

  public static final int m3_ref_palette_error99=0x7f060215;

  public static final int m3_ref_palette_neutral0=0x7f060216;

  public static final int m3_ref_palette_neutral10=0x7f060217;

  public static final int m3_ref_palette_neutral100=0x7f060218;

  public static final int m3_ref_palette_neutral12=0x7f060219;

  public static final int m3_ref_palette_neutral17=0x7f06021a;

  public static final int m3_ref_palette_neutral20=0x7f06021b;

  public static final int m3_ref_palette_neutral22=0x7f06021c;

  public static final int m3_ref_palette_neutral24=0x7f06021d;

  public static final int m3_ref_palette_neutral30=0x7f06021e;

  public static final int m3_ref_palette_neutral4=0x7f06021f;

  public static final int m3_ref_palette_neutral40=0x7f060220;

  public static final int m3_ref_palette_neutral50=0x7f060221;

  public static final int m3_ref_palette_neutral6=0x7f060222;

  public static final int m3_ref_palette_neutral60=0x7f060223;

  public static final int m3_ref_palette_neutral70=0x7f060224;

  public static final int m3_ref_palette_neutral80=0x7f060225;

  public static final int m3_ref_palette_neutral87=0x7f060226;

  public static final int m3_ref_palette_neutral90=0x7f060227;

  public static final int m3_ref_palette_neutral92=0x7f060228;

  public static final int m3_ref_palette_neutral94=0x7f060229;

  public static final int m3_ref_palette_neutral95=0x7f06022a;

  public static final int m3_ref_palette_neutral96=0x7f06022b;

  public static final int m3_ref_palette_neutral98=0x7f06022c;

  public static final int m3_ref_palette_neutral99=0x7f06022d;

  public static final int m3_ref_palette_neutral_variant0=0x7f06022e;

  public static final int m3_ref_palette_neutral_variant10=0x7f06022f;

  public static final int m3_ref_palette_neutral_variant100=0x7f060230;

  public static final int m3_ref_palette_neutral_variant20=0x7f060231;

  public static final int m3_ref_palette_neutral_variant30=0x7f060232;

  public static final int m3_ref_palette_neutral_variant40=0x7f060233;

  public static final int m3_ref_palette_neutral_variant50=0x7f060234;

  public static final int m3_ref_palette_neutral_variant60=0x7f060235;

  public static final int m3_ref_palette_neutral_variant70=0x7f060236;

  public static final int m3_ref_palette_neutral_variant80=0x7f060237;

  public static final int m3_ref_palette_neutral_variant90=0x7f060238;

  public static final int m3_ref_palette_neutral_variant95=0x7f060239;

  public static final int m3_ref_palette_neutral_variant99=0x7f06023a;

  public static final int m3_ref_palette_primary0=0x7f06023b;

  public static final int m3_ref_palette_primary10=0x7f06023c;

  public static final int m3_ref_palette_primary100=0x7f06023d;

  public static final int m3_ref_palette_primary20=0x7f06023e;

  public static final int m3_ref_palette_primary30=0x7f06023f;

  public static final int m3_ref_palette_primary40=0x7f060240;

  public static final int m3_ref_palette_primary50=0x7f060241;

  public static final int m3_ref_palette_primary60=0x7f060242;

  public static final int m3_ref_palette_primary70=0x7f060243;

  public static final int m3_ref_palette_primary80=0x7f060244;

  public static final int m3_ref_palette_primary90=0x7f060245;

  public static final int m3_ref_palette_primary95=0x7f060246;

  public static final int m3_ref_palette_primary99=0x7f060247;

  public static final int m3_ref_palette_secondary0=0x7f060248;

  public static final int m3_ref_palette_secondary10=0x7f060249;

  public static final int m3_ref_palette_secondary100=0x7f06024a;

  public static final int m3_ref_palette_secondary20=0x7f06024b;

  public static final int m3_ref_palette_secondary30=0x7f06024c;

  public static final int m3_ref_palette_secondary40=0x7f06024d;

  public static final int m3_ref_palette_secondary50=0x7f06024e;

  public static final int m3_ref_palette_secondary60=0x7f06024f;

  public static final int m3_ref_palette_secondary70=0x7f060250;

  public static final int m3_ref_palette_secondary80=0x7f060251;

  public static final int m3_ref_palette_secondary90=0x7f060252;

  public static final int m3_ref_palette_secondary95=0x7f060253;

  public static final int m3_ref_palette_secondary99=0x7f060254;

  public static final int m3_ref_palette_tertiary0=0x7f060255;

  public static final int m3_ref_palette_tertiary10=0x7f060256;

  public static final int m3_ref_palette_tertiary100=0x7f060257;

  public static final int m3_ref_palette_tertiary20=0x7f060258;

  public static final int m3_ref_palette_tertiary30=0x7f060259;

  public static final int m3_ref_palette_tertiary40=0x7f06025a;

  public static final int m3_ref_palette_tertiary50=0x7f06025b;

  public static final int m3_ref_palette_tertiary60=0x7f06025c;

  public static final int m3_ref_palette_tertiary70=0x7f06025d;

  public static final int m3_ref_palette_tertiary80=0x7f06025e;

  public static final int m3_ref_palette_tertiary90=0x7f06025f;

  public static final int m3_ref_palette_tertiary95=0x7f060260;

  public static final int m3_ref_palette_tertiary99=0x7f060261;

  public static final int m3_ref_palette_white=0x7f060262;

  public static final int m3_selection_control_ripple_color_selector=0x7f060263;

  public static final int m3_simple_item_ripple_color=0x7f060264;

  public static final int m3_slider_active_track_color=0x7f060265;

  public static final int m3_slider_halo_color=0x7f060266;

  public static final int m3_slider_inactive_track_color=0x7f060267;

  public static final int m3_slider_thumb_color=0x7f060268;

  public static final int m3_switch_thumb_tint=0x7f060269;

  public static final int m3_switch_track_tint=0x7f06026a;

  /**
   * Another check: the entry index 0x26b = 512 + 96 + 11 = 619 matches this field's zero-based
   * position in the list.
   */
  public static final int m3_sys_color_dark_background=0x7f06026b;

  public static final int m3_sys_color_dark_error=0x7f06026c;

  public static final int m3_sys_color_dark_error_container=0x7f06026d;

  public static final int m3_sys_color_dark_inverse_on_surface=0x7f06026e;

  public static final int m3_sys_color_dark_inverse_primary=0x7f06026f;

  public static final int m3_sys_color_dark_inverse_surface=0x7f060270;

  public static final int m3_sys_color_dark_on_background=0x7f060271;

  public static final int m3_sys_color_dark_on_error=0x7f060272;

  public static final int m3_sys_color_dark_on_error_container=0x7f060273;

  public static final int m3_sys_color_dark_on_primary=0x7f060274;

  public static final int m3_sys_color_dark_on_primary_container=0x7f060275;

  public static final int m3_sys_color_dark_on_secondary=0x7f060276;

  public static final int m3_sys_color_dark_on_secondary_container=0x7f060277;

  public static final int m3_sys_color_dark_on_surface=0x7f060278;

  public static final int m3_sys_color_dark_on_surface_variant=0x7f060279;

  public static final int m3_sys_color_dark_on_tertiary=0x7f06027a;

  public static final int m3_sys_color_dark_on_tertiary_container=0x7f06027b;

  public static final int m3_sys_color_dark_outline=0x7f06027c;

  public static final int m3_sys_color_dark_outline_variant=0x7f06027d;

  public static final int m3_sys_color_dark_primary=0x7f06027e;

  public static final int m3_sys_color_dark_primary_container=0x7f06027f;

  public static final int m3_sys_color_dark_secondary=0x7f060280;

  public static final int m3_sys_color_dark_secondary_container=0x7f060281;

  public static final int m3_sys_color_dark_surface=0x7f060282;

  public static final int m3_sys_color_dark_surface_bright=0x7f060283;

  public static final int m3_sys_color_dark_surface_container=0x7f060284;

  public static final int m3_sys_color_dark_surface_container_high=0x7f060285;

  public static final int m3_sys_color_dark_surface_container_highest=0x7f060286;

  public static final int m3_sys_color_dark_surface_container_low=0x7f060287;

  public static final int m3_sys_color_dark_surface_container_lowest=0x7f060288;

  public static final int m3_sys_color_dark_surface_dim=0x7f060289;

  public static final int m3_sys_color_dark_surface_variant=0x7f06028a;

  public static final int m3_sys_color_dark_tertiary=0x7f06028b;

  public static final int m3_sys_color_dark_tertiary_container=0x7f06028c;

  public static final int m3_sys_color_dynamic_dark_background=0x7f06028d;

  public static final int m3_sys_color_dynamic_dark_error=0x7f06028e;

  public static final int m3_sys_color_dynamic_dark_error_container=0x7f06028f;

  public static final int m3_sys_color_dynamic_dark_inverse_on_surface=0x7f060290;

  public static final int m3_sys_color_dynamic_dark_inverse_primary=0x7f060291;

  public static final int m3_sys_color_dynamic_dark_inverse_surface=0x7f060292;

  public static final int m3_sys_color_dynamic_dark_on_background=0x7f060293;

  public static final int m3_sys_color_dynamic_dark_on_error=0x7f060294;

  public static final int m3_sys_color_dynamic_dark_on_error_container=0x7f060295;

  public static final int m3_sys_color_dynamic_dark_on_primary=0x7f060296;

  public static final int m3_sys_color_dynamic_dark_on_primary_container=0x7f060297;

  public static final int m3_sys_color_dynamic_dark_on_secondary=0x7f060298;

  public static final int m3_sys_color_dynamic_dark_on_secondary_container=0x7f060299;

  public static final int m3_sys_color_dynamic_dark_on_surface=0x7f06029a;

  public static final int m3_sys_color_dynamic_dark_on_surface_variant=0x7f06029b;

  public static final int m3_sys_color_dynamic_dark_on_tertiary=0x7f06029c;

  public static final int m3_sys_color_dynamic_dark_on_tertiary_container=0x7f06029d;

  public static final int m3_sys_color_dynamic_dark_outline=0x7f06029e;

  public static final int m3_sys_color_dynamic_dark_outline_variant=0x7f06029f;

  public static final int m3_sys_color_dynamic_dark_primary=0x7f0602a0;

  public static final int m3_sys_color_dynamic_dark_primary_container=0x7f0602a1;

  public static final int m3_sys_color_dynamic_dark_secondary=0x7f0602a2;

  public static final int m3_sys_color_dynamic_dark_secondary_container=0x7f0602a3;

  public static final int m3_sys_color_dynamic_dark_surface=0x7f0602a4;

  public static final int m3_sys_color_dynamic_dark_surface_bright=0x7f0602a5;

  public static final int m3_sys_color_dynamic_dark_surface_container=0x7f0602a6;

  public static final int m3_sys_color_dynamic_dark_surface_container_high=0x7f0602a7;

  public static final int m3_sys_color_dynamic_dark_surface_container_highest=0x7f0602a8;

  public static final int m3_sys_color_dynamic_dark_surface_container_low=0x7f0602a9;

  public static final int m3_sys_color_dynamic_dark_surface_container_lowest=0x7f0602aa;

  public static final int m3_sys_color_dynamic_dark_surface_dim=0x7f0602ab;

  public static final int m3_sys_color_dynamic_dark_surface_variant=0x7f0602ac;

  public static final int m3_sys_color_dynamic_dark_tertiary=0x7f0602ad;

  public static final int m3_sys_color_dynamic_dark_tertiary_container=0x7f0602ae;

  public static final int m3_sys_color_dynamic_light_background=0x7f0602af;

  public static final int m3_sys_color_dynamic_light_error=0x7f0602b0;

  public static final int m3_sys_color_dynamic_light_error_container=0x7f0602b1;

  public static final int m3_sys_color_dynamic_light_inverse_on_surface=0x7f0602b2;

  public static final int m3_sys_color_dynamic_light_inverse_primary=0x7f0602b3;

  public static final int m3_sys_color_dynamic_light_inverse_surface=0x7f0602b4;

  public static final int m3_sys_color_dynamic_light_on_background=0x7f0602b5;

  public static final int m3_sys_color_dynamic_light_on_error=0x7f0602b6;

  public static final int m3_sys_color_dynamic_light_on_error_container=0x7f0602b7;

  public static final int m3_sys_color_dynamic_light_on_primary=0x7f0602b8;

  public static final int m3_sys_color_dynamic_light_on_primary_container=0x7f0602b9;

  public static final int m3_sys_color_dynamic_light_on_secondary=0x7f0602ba;

  public static final int m3_sys_color_dynamic_light_on_secondary_container=0x7f0602bb;

  public static final int m3_sys_color_dynamic_light_on_surface=0x7f0602bc;

  public static final int m3_sys_color_dynamic_light_on_surface_variant=0x7f0602bd;

  public static final int m3_sys_color_dynamic_light_on_tertiary=0x7f0602be;

  public static final int m3_sys_color_dynamic_light_on_tertiary_container=0x7f0602bf;

  public static final int m3_sys_color_dynamic_light_outline=0x7f0602c0;

  public static final int m3_sys_color_dynamic_light_outline_variant=0x7f0602c1;

  public static final int m3_sys_color_dynamic_light_primary=0x7f0602c2;

  public static final int m3_sys_color_dynamic_light_primary_container=0x7f0602c3;

  public static final int m3_sys_color_dynamic_light_secondary=0x7f0602c4;

  public static final int m3_sys_color_dynamic_light_secondary_container=0x7f0602c5;

  public static final int m3_sys_color_dynamic_light_surface=0x7f0602c6;

  public static final int m3_sys_color_dynamic_light_surface_bright=0x7f0602c7;

  public static final int m3_sys_color_dynamic_light_surface_container=0x7f0602c8;

  public static final int m3_sys_color_dynamic_light_surface_container_high=0x7f0602c9;

  public static final int m3_sys_color_dynamic_light_surface_container_highest=0x7f0602ca;

  public static final int m3_sys_color_dynamic_light_surface_container_low=0x7f0602cb;

  public static final int m3_sys_color_dynamic_light_surface_container_lowest=0x7f0602cc;

  public static final int m3_sys_color_dynamic_light_surface_dim=0x7f0602cd;

  public static final int m3_sys_color_dynamic_light_surface_variant=0x7f0602ce;

  public static final int m3_sys_color_dynamic_light_tertiary=0x7f0602cf;

  public static final int m3_sys_color_dynamic_light_tertiary_container=0x7f0602d0;

  public static final int m3_sys_color_dynamic_on_primary_fixed=0x7f0602d1;

  public static final int m3_sys_color_dynamic_on_primary_fixed_variant=0x7f0602d2;

  public static final int m3_sys_color_dynamic_on_secondary_fixed=0x7f0602d3;

  public static final int m3_sys_color_dynamic_on_secondary_fixed_variant=0x7f0602d4;

  public static final int m3_sys_color_dynamic_on_tertiary_fixed=0x7f0602d5;

  public static final int m3_sys_color_dynamic_on_tertiary_fixed_variant=0x7f0602d6;

  public static final int m3_sys_color_dynamic_primary_fixed=0x7f0602d7;

  public static final int m3_sys_color_dynamic_primary_fixed_dim=0x7f0602d8;

  public static final int m3_sys_color_dynamic_secondary_fixed=0x7f0602d9;

  public static final int m3_sys_color_dynamic_secondary_fixed_dim=0x7f0602da;

  public static final int m3_sys_color_dynamic_tertiary_fixed=0x7f0602db;

  public static final int m3_sys_color_dynamic_tertiary_fixed_dim=0x7f0602dc;

  public static final int m3_sys_color_light_background=0x7f0602dd;

  public static final int m3_sys_color_light_error=0x7f0602de;

  public static final int m3_sys_color_light_error_container=0x7f0602df;

  public static final int m3_sys_color_light_inverse_on_surface=0x7f0602e0;

  public static final int m3_sys_color_light_inverse_primary=0x7f0602e1;

  public static final int m3_sys_color_light_inverse_surface=0x7f0602e2;

  public static final int m3_sys_color_light_on_background=0x7f0602e3;

  public static final int m3_sys_color_light_on_error=0x7f0602e4;

  public static final int m3_sys_color_light_on_error_container=0x7f0602e5;

  public static final int m3_sys_color_light_on_primary=0x7f0602e6;

  public static final int m3_sys_color_light_on_primary_container=0x7f0602e7;

  public static final int m3_sys_color_light_on_secondary=0x7f0602e8;

  public static final int m3_sys_color_light_on_secondary_container=0x7f0602e9;

  public static final int m3_sys_color_light_on_surface=0x7f0602ea;

  public static final int m3_sys_color_light_on_surface_variant=0x7f0602eb;

  public static final int m3_sys_color_light_on_tertiary=0x7f0602ec;

  public static final int m3_sys_color_light_on_tertiary_container=0x7f0602ed;

  public static final int m3_sys_color_light_outline=0x7f0602ee;

  public static final int m3_sys_color_light_outline_variant=0x7f0602ef;

  public static final int m3_sys_color_light_primary=0x7f0602f0;

  public static final int m3_sys_color_light_primary_container=0x7f0602f1;

  public static final int m3_sys_color_light_secondary=0x7f0602f2;

  public static final int m3_sys_color_light_secondary_container=0x7f0602f3;

  public static final int m3_sys_color_light_surface=0x7f0602f4;

  public static final int m3_sys_color_light_surface_bright=0x7f0602f5;

  public static final int m3_sys_color_light_surface_container=0x7f0602f6;

  public static final int m3_sys_color_light_surface_container_high=0x7f0602f7;

  public static final int m3_sys_color_light_surface_container_highest=0x7f0602f8;

  public static final int m3_sys_color_light_surface_container_low=0x7f0602f9;

  public static final int m3_sys_color_light_surface_container_lowest=0x7f0602fa;

  public static final int m3_sys_color_light_surface_dim=0x7f0602fb;

  public static final int m3_sys_color_light_surface_variant=0x7f0602fc;

  public static final int m3_sys_color_light_tertiary=0x7f0602fd;

  public static final int m3_sys_color_light_tertiary_container=0x7f0602fe;

  public static final int m3_sys_color_on_primary_fixed=0x7f0602ff;

  public static final int m3_sys_color_on_primary_fixed_variant=0x7f060300;

  public static final int m3_sys_color_on_secondary_fixed=0x7f060301;

  public static final int m3_sys_color_on_secondary_fixed_variant=0x7f060302;

  public static final int m3_sys_color_on_tertiary_fixed=0x7f060303;

  public static final int m3_sys_color_on_tertiary_fixed_variant=0x7f060304;

  public static final int m3_sys_color_primary_fixed=0x7f060305;

  public static final int m3_sys_color_primary_fixed_dim=0x7f060306;

  public static final int m3_sys_color_secondary_fixed=0x7f060307;

  public static final int m3_sys_color_secondary_fixed_dim=0x7f060308;

  public static final int m3_sys_color_tertiary_fixed=0x7f060309;

  public static final int m3_sys_color_tertiary_fixed_dim=0x7f06030a;

  public static final int m3_tabs_icon_color=0x7f06030b;

  public static final int m3_tabs_icon_color_secondary=0x7f06030c;

  public static final int m3_tabs_ripple_color=0x7f06030d;

  public static final int m3_tabs_ripple_color_secondary=0x7f06030e;

  public static final int m3_tabs_text_color=0x7f06030f;

  public static final int m3_tabs_text_color_secondary=0x7f060310;

  public static final int m3_text_button_background_color_selector=0x7f060311;

  public static final int m3_text_button_foreground_color_selector=0x7f060312;

  public static final int m3_text_button_ripple_color_selector=0x7f060313;

  public static final int m3_textfield_filled_background_color=0x7f060314;

  public static final int m3_textfield_indicator_text_color=0x7f060315;

  public static final int m3_textfield_input_text_color=0x7f060316;

  public static final int m3_textfield_label_color=0x7f060317;

  public static final int m3_textfield_stroke_color=0x7f060318;

  public static final int m3_timepicker_button_background_color=0x7f060319;

  public static final int m3_timepicker_button_ripple_color=0x7f06031a;

  public static final int m3_timepicker_button_text_color=0x7f06031b;

  public static final int m3_timepicker_clock_text_color=0x7f06031c;

  public static final int m3_timepicker_display_background_color=0x7f06031d;

  public static final int m3_timepicker_display_ripple_color=0x7f06031e;

  public static final int m3_timepicker_display_text_color=0x7f06031f;

  public static final int m3_timepicker_secondary_text_button_ripple_color=0x7f060320;

  public static final int m3_timepicker_secondary_text_button_text_color=0x7f060321;

  public static final int m3_timepicker_time_input_stroke_color=0x7f060322;

  public static final int m3_tonal_button_ripple_color_selector=0x7f060323;

  public static final int ma10=0x7f060324;

  public static final int ma20=0x7f060325;

  public static final int ma5=0x7f060326;

  public static final int main_zixuan=0x7f060327;

  public static final int mallcenter_moneyColor=0x7f060328;

  public static final int mask_color=0x7f060329;

  public static final int material_blue_grey_800=0x7f06032a;

  public static final int material_blue_grey_900=0x7f06032b;

  public static final int material_blue_grey_950=0x7f06032c;

  public static final int material_cursor_color=0x7f06032d;

  public static final int material_deep_teal_200=0x7f06032e;

  public static final int material_deep_teal_500=0x7f06032f;

  public static final int material_divider_color=0x7f060330;

  /**
   * The low 16 bits 0x331 = 768 + 48 + 1 = 817 give this field's position, 817 entries after
   * 0x7f060000.
   */
  public static final int material_dynamic_color_dark_error=0x7f060331;

  public static final int material_dynamic_color_dark_error_container=0x7f060332;

  public static final int material_dynamic_color_dark_on_error=0x7f060333;

  public static final int material_dynamic_color_dark_on_error_container=0x7f060334;

  public static final int material_dynamic_color_light_error=0x7f060335;

  public static final int material_dynamic_color_light_error_container=0x7f060336;

  public static final int material_dynamic_color_light_on_error=0x7f060337;

  public static final int material_dynamic_color_light_on_error_container=0x7f060338;

  public static final int material_dynamic_neutral0=0x7f060339;

  public static final int material_dynamic_neutral10=0x7f06033a;

  public static final int material_dynamic_neutral100=0x7f06033b;

  public static final int material_dynamic_neutral20=0x7f06033c;

  public static final int material_dynamic_neutral30=0x7f06033d;

  public static final int material_dynamic_neutral40=0x7f06033e;

  public static final int material_dynamic_neutral50=0x7f06033f;

  public static final int material_dynamic_neutral60=0x7f060340;

  public static final int material_dynamic_neutral70=0x7f060341;

  public static final int material_dynamic_neutral80=0x7f060342;

  public static final int material_dynamic_neutral90=0x7f060343;

  public static final int material_dynamic_neutral95=0x7f060344;

  public static final int material_dynamic_neutral99=0x7f060345;

  public static final int material_dynamic_neutral_variant0=0x7f060346;

  public static final int material_dynamic_neutral_variant10=0x7f060347;

  public static final int material_dynamic_neutral_variant100=0x7f060348;

  public static final int material_dynamic_neutral_variant20=0x7f060349;

  public static final int material_dynamic_neutral_variant30=0x7f06034a;

  public static final int material_dynamic_neutral_variant40=0x7f06034b;

  public static final int material_dynamic_neutral_variant50=0x7f06034c;

  public static final int material_dynamic_neutral_variant60=0x7f06034d;

  public static final int material_dynamic_neutral_variant70=0x7f06034e;

  public static final int material_dynamic_neutral_variant80=0x7f06034f;

  public static final int material_dynamic_neutral_variant90=0x7f060350;

  public static final int material_dynamic_neutral_variant95=0x7f060351;

  public static final int material_dynamic_neutral_variant99=0x7f060352;

  public static final int material_dynamic_primary0=0x7f060353;

  public static final int material_dynamic_primary10=0x7f060354;

  public static final int material_dynamic_primary100=0x7f060355;

  public static final int material_dynamic_primary20=0x7f060356;

  public static final int material_dynamic_primary30=0x7f060357;

  public static final int material_dynamic_primary40=0x7f060358;

  public static final int material_dynamic_primary50=0x7f060359;

  public static final int material_dynamic_primary60=0x7f06035a;

  public static final int material_dynamic_primary70=0x7f06035b;

  public static final int material_dynamic_primary80=0x7f06035c;

  public static final int material_dynamic_primary90=0x7f06035d;

  public static final int material_dynamic_primary95=0x7f06035e;

  public static final int material_dynamic_primary99=0x7f06035f;

  public static final int material_dynamic_secondary0=0x7f060360;

  public static final int material_dynamic_secondary10=0x7f060361;

  public static final int material_dynamic_secondary100=0x7f060362;

  public static final int material_dynamic_secondary20=0x7f060363;

  public static final int material_dynamic_secondary30=0x7f060364;

  public static final int material_dynamic_secondary40=0x7f060365;

  public static final int material_dynamic_secondary50=0x7f060366;

  public static final int material_dynamic_secondary60=0x7f060367;

  public static final int material_dynamic_secondary70=0x7f060368;

  public static final int material_dynamic_secondary80=0x7f060369;

  public static final int material_dynamic_secondary90=0x7f06036a;

  public static final int material_dynamic_secondary95=0x7f06036b;

  public static final int material_dynamic_secondary99=0x7f06036c;

  public static final int material_dynamic_tertiary0=0x7f06036d;

  public static final int material_dynamic_tertiary10=0x7f06036e;

  public static final int material_dynamic_tertiary100=0x7f06036f;

  public static final int material_dynamic_tertiary20=0x7f060370;

  public static final int material_dynamic_tertiary30=0x7f060371;

  public static final int material_dynamic_tertiary40=0x7f060372;

  public static final int material_dynamic_tertiary50=0x7f060373;

  public static final int material_dynamic_tertiary60=0x7f060374;

  public static final int material_dynamic_tertiary70=0x7f060375;

  public static final int material_dynamic_tertiary80=0x7f060376;

  public static final int material_dynamic_tertiary90=0x7f060377;

  public static final int material_dynamic_tertiary95=0x7f060378;

  public static final int material_dynamic_tertiary99=0x7f060379;

  public static final int material_grey_100=0x7f06037a;

  public static final int material_grey_300=0x7f06037b;

  public static final int material_grey_50=0x7f06037c;

  public static final int material_grey_600=0x7f06037d;

  public static final int material_grey_800=0x7f06037e;

  public static final int material_grey_850=0x7f06037f;

  public static final int material_grey_900=0x7f060380;

  public static final int material_harmonized_color_error=0x7f060381;

  public static final int material_harmonized_color_error_container=0x7f060382;

  public static final int material_harmonized_color_on_error=0x7f060383;

  public static final int material_harmonized_color_on_error_container=0x7f060384;

  public static final int material_on_background_disabled=0x7f060385;

  public static final int material_on_background_emphasis_high_type=0x7f060386;

  public static final int material_on_background_emphasis_medium=0x7f060387;

  public static final int material_on_primary_disabled=0x7f060388;

  public static final int material_on_primary_emphasis_high_type=0x7f060389;

  public static final int material_on_primary_emphasis_medium=0x7f06038a;

  public static final int material_on_surface_disabled=0x7f06038b;

  public static final int material_on_surface_emphasis_high_type=0x7f06038c;

  public static final int material_on_surface_emphasis_medium=0x7f06038d;

  public static final int material_on_surface_stroke=0x7f06038e;

  public static final int material_personalized__highlighted_text=0x7f06038f;

  public static final int material_personalized__highlighted_text_inverse=0x7f060390;

  public static final int material_personalized_color_background=0x7f060391;

  public static final int material_personalized_color_control_activated=0x7f060392;

  public static final int material_personalized_color_control_highlight=0x7f060393;

  public static final int material_personalized_color_control_normal=0x7f060394;

  public static final int material_personalized_color_error=0x7f060395;

  public static final int material_personalized_color_error_container=0x7f060396;

  public static final int material_personalized_color_on_background=0x7f060397;

  public static final int material_personalized_color_on_error=0x7f060398;

  public static final int material_personalized_color_on_error_container=0x7f060399;

  public static final int material_personalized_color_on_primary=0x7f06039a;

  public static final int material_personalized_color_on_primary_container=0x7f06039b;

  public static final int material_personalized_color_on_secondary=0x7f06039c;

  public static final int material_personalized_color_on_secondary_container=0x7f06039d;

  public static final int material_personalized_color_on_surface=0x7f06039e;

  public static final int material_personalized_color_on_surface_inverse=0x7f06039f;

  public static final int material_personalized_color_on_surface_variant=0x7f0603a0;

  public static final int material_personalized_color_on_tertiary=0x7f0603a1;

  public static final int material_personalized_color_on_tertiary_container=0x7f0603a2;

  public static final int material_personalized_color_outline=0x7f0603a3;

  public static final int material_personalized_color_outline_variant=0x7f0603a4;

  public static final int material_personalized_color_primary=0x7f0603a5;

  public static final int material_personalized_color_primary_container=0x7f0603a6;

  public static final int material_personalized_color_primary_inverse=0x7f0603a7;

  public static final int material_personalized_color_primary_text=0x7f0603a8;

  public static final int material_personalized_color_primary_text_inverse=0x7f0603a9;

  public static final int material_personalized_color_secondary=0x7f0603aa;

  public static final int material_personalized_color_secondary_container=0x7f0603ab;

  public static final int material_personalized_color_secondary_text=0x7f0603ac;

  public static final int material_personalized_color_secondary_text_inverse=0x7f0603ad;

  public static final int material_personalized_color_surface=0x7f0603ae;

  public static final int material_personalized_color_surface_bright=0x7f0603af;

  public static final int material_personalized_color_surface_container=0x7f0603b0;

  public static final int material_personalized_color_surface_container_high=0x7f0603b1;

  public static final int material_personalized_color_surface_container_highest=0x7f0603b2;

  public static final int material_personalized_color_surface_container_low=0x7f0603b3;

  public static final int material_personalized_color_surface_container_lowest=0x7f0603b4;

  public static final int material_personalized_color_surface_dim=0x7f0603b5;

  public static final int material_personalized_color_surface_inverse=0x7f0603b6;

  public static final int material_personalized_color_surface_variant=0x7f0603b7;

  public static final int material_personalized_color_tertiary=0x7f0603b8;

  public static final int material_personalized_color_tertiary_container=0x7f0603b9;

  public static final int material_personalized_color_text_hint_foreground_inverse=0x7f0603ba;

  public static final int material_personalized_color_text_primary_inverse=0x7f0603bb;

  public static final int material_personalized_color_text_primary_inverse_disable_only=0x7f0603bc;

  public static final int material_personalized_color_text_secondary_and_tertiary_inverse=0x7f0603bd;

  public static final int material_personalized_color_text_secondary_and_tertiary_inverse_disabled=0x7f0603be;

  public static final int material_personalized_hint_foreground=0x7f0603bf;

  public static final int material_personalized_hint_foreground_inverse=0x7f0603c0;

  public static final int material_personalized_primary_inverse_text_disable_only=0x7f0603c1;

  public static final int material_personalized_primary_text_disable_only=0x7f0603c2;

  public static final int material_slider_active_tick_marks_color=0x7f0603c3;

  public static final int material_slider_active_track_color=0x7f0603c4;

  public static final int material_slider_halo_color=0x7f0603c5;

  public static final int material_slider_inactive_tick_marks_color=0x7f0603c6;

  public static final int material_slider_inactive_track_color=0x7f0603c7;

  public static final int material_slider_thumb_color=0x7f0603c8;

  public static final int material_timepicker_button_background=0x7f0603c9;

  public static final int material_timepicker_button_stroke=0x7f0603ca;

  public static final int material_timepicker_clock_text_color=0x7f0603cb;

  public static final int material_timepicker_clockface=0x7f0603cc;

  public static final int material_timepicker_modebutton_tint=0x7f0603cd;

  public static final int metal_select=0x7f0603ce;

  /**
   * The entry index 0x3cf = 768 + 192 + 15 = 975, still one more than the field before it.
   */
  public static final int mtrl_btn_bg_color_selector=0x7f0603cf;

  public static final int mtrl_btn_ripple_color=0x7f0603d0;

  public static final int mtrl_btn_stroke_color_selector=0x7f0603d1;

  public static final int mtrl_btn_text_btn_bg_color_selector=0x7f0603d2;

  public static final int mtrl_btn_text_btn_ripple_color=0x7f0603d3;

  public static final int mtrl_btn_text_color_disabled=0x7f0603d4;

  public static final int mtrl_btn_text_color_selector=0x7f0603d5;

  public static final int mtrl_btn_transparent_bg_color=0x7f0603d6;

  public static final int mtrl_calendar_item_stroke_color=0x7f0603d7;

  public static final int mtrl_calendar_selected_range=0x7f0603d8;

  public static final int mtrl_card_view_foreground=0x7f0603d9;

  public static final int mtrl_card_view_ripple=0x7f0603da;

  public static final int mtrl_chip_background_color=0x7f0603db;

  public static final int mtrl_chip_close_icon_tint=0x7f0603dc;

  public static final int mtrl_chip_surface_color=0x7f0603dd;

  public static final int mtrl_chip_text_color=0x7f0603de;

  public static final int mtrl_choice_chip_background_color=0x7f0603df;

  public static final int mtrl_choice_chip_ripple_color=0x7f0603e0;

  public static final int mtrl_choice_chip_text_color=0x7f0603e1;

  public static final int mtrl_error=0x7f0603e2;

  public static final int mtrl_fab_bg_color_selector=0x7f0603e3;

  public static final int mtrl_fab_icon_text_color_selector=0x7f0603e4;

  public static final int mtrl_fab_ripple_color=0x7f0603e5;

  public static final int mtrl_filled_background_color=0x7f0603e6;

  public static final int mtrl_filled_icon_tint=0x7f0603e7;

  public static final int mtrl_filled_stroke_color=0x7f0603e8;

  public static final int mtrl_indicator_text_color=0x7f0603e9;

  public static final int mtrl_navigation_bar_colored_item_tint=0x7f0603ea;

  public static final int mtrl_navigation_bar_colored_ripple_color=0x7f0603eb;

  public static final int mtrl_navigation_bar_item_tint=0x7f0603ec;

  public static final int mtrl_navigation_bar_ripple_color=0x7f0603ed;

  public static final int mtrl_navigation_item_background_color=0x7f0603ee;

  public static final int mtrl_navigation_item_icon_tint=0x7f0603ef;

  public static final int mtrl_navigation_item_text_color=0x7f0603f0;

  public static final int mtrl_on_primary_text_btn_text_color_selector=0x7f0603f1;

  public static final int mtrl_on_surface_ripple_color=0x7f0603f2;

  public static final int mtrl_outlined_icon_tint=0x7f0603f3;

  public static final int mtrl_outlined_stroke_color=0x7f0603f4;

  public static final int mtrl_popupmenu_overlay_color=0x7f0603f5;

  public static final int mtrl_scrim_color=0x7f0603f6;

  public static final int mtrl_switch_thumb_icon_tint=0x7f0603f7;

  public static final int mtrl_switch_thumb_tint=0x7f0603f8;

  public static final int mtrl_switch_track_decoration_tint=0x7f0603f9;

  public static final int mtrl_switch_track_tint=0x7f0603fa;

  public static final int mtrl_tabs_colored_ripple_color=0x7f0603fb;

  public static final int mtrl_tabs_icon_color_selector=0x7f0603fc;

  public static final int mtrl_tabs_icon_color_selector_colored=0x7f0603fd;

  public static final int mtrl_tabs_legacy_text_color_selector=0x7f0603fe;

  public static final int mtrl_tabs_ripple_color=0x7f0603ff;

  public static final int mtrl_text_btn_text_color_selector=0x7f060400;

  public static final int mtrl_textinput_default_box_stroke_color=0x7f060401;

  public static final int mtrl_textinput_disabled_color=0x7f060402;

  public static final int mtrl_textinput_filled_box_default_background_color=0x7f060403;

  public static final int mtrl_textinput_focused_box_stroke_color=0x7f060404;

  public static final int mtrl_textinput_hovered_box_stroke_color=0x7f060405;

  public static final int new_black=0x7f060406;

  public static final int notification_action_color_filter=0x7f060407;

  public static final int notification_icon_bg_color=0x7f060408;

  public static final int notification_material_background_media_default_color=0x7f060409;

  public static final int one_title=0x7f06040a;

  public static final int orange=0x7f06040b;

  public static final int point_red=0x7f06040c;

  public static final int point_red_20=0x7f06040d;

  public static final int possible_result_points=0x7f06040e;

  public static final int price_service_check=0x7f06040f;

  public static final int price_service_item_desc_selector=0x7f060410;

  public static final int price_service_item_name_selector=0x7f060411;

  public static final int price_text_selector=0x7f060412;

  public static final int primary=0x7f060413;

  public static final int primary_dark=0x7f060414;

  public static final int primary_dark_material_dark=0x7f060415;

  public static final int primary_dark_material_light=0x7f060416;

  public static final int primary_light=0x7f060417;

  public static final int primary_material_dark=0x7f060418;

  public static final int primary_material_light=0x7f060419;

  public static final int primary_text=0x7f06041a;

  public static final int primary_text_default_material_dark=0x7f06041b;

  public static final int primary_text_default_material_light=0x7f06041c;

  public static final int primary_text_disabled_material_dark=0x7f06041d;

  public static final int primary_text_disabled_material_light=0x7f06041e;

  public static final int publishDia_topBg=0x7f06041f;

  public static final int pure_red=0x7f060420;

  public static final int purple_ma20=0x7f060421;

  public static final int pw_right=0x7f060422;

  public static final int qd_qianhui=0x7f060423;

  public static final int qd_three_lv=0x7f060424;

  public static final int qd_xian=0x7f060425;

  public static final int qianhei=0x7f060426;

  public static final int quotation_main_fen=0x7f060427;

  public static final int quotation_main_hui=0x7f060428;

  /**
   * These are compile-time constants, so they can serve as case labels in a switch. Changing a
   * value here does not reach classes compiled earlier until those classes are compiled again,
   * because each of them holds its own copy.
   */
  public static final int red=0x7f060429;

  public static final int red_d7000f=0x7f06042a;

  public static final int red_f48d6c=0x7f06042b;

  public static final int red_fc8c08=0x7f06042c;

  public static final int red_ff0000=0x7f06042d;

  public static final int red_ff7200=0x7f06042e;

  public static final int red_ff9000=0x7f06042f;

  public static final int red_ff9900=0x7f060430;

  public static final int red_ffcccc=0x7f060431;

  public static final int red_ffecd3=0x7f060432;

  public static final int red_light=0x7f060433;

  public static final int red_qd_four=0x7f060434;

  public static final int red_white_selector=0x7f060435;

  public static final int result_minor_text=0x7f060436;

  public static final int result_points=0x7f060437;

  public static final int result_text=0x7f060438;

  public static final int result_view=0x7f060439;

  public static final int ripple_color=0x7f06043a;

  public static final int ripple_material_dark=0x7f06043b;

  public static final int ripple_material_light=0x7f06043c;

  public static final int sd_lv_bottom=0x7f06043d;

  public static final int secondary_text=0x7f06043e;

  public static final int secondary_text_default_material_dark=0x7f06043f;

  public static final int secondary_text_default_material_light=0x7f060440;

  public static final int secondary_text_disabled_material_dark=0x7f060441;

  public static final int secondary_text_disabled_material_light=0x7f060442;

  public static final int select_999_white=0x7f060443;

  public static final int select_red_237=0x7f060444;

  public static final int select_red_237_steel=0x7f060445;

  public static final int select_service_text=0x7f060446;

  public static final int select_spot_tab=0x7f060447;

  public static final int select_white_999=0x7f060448;

  public static final int selector_333_999=0x7f060449;

  public static final int selector_68_237=0x7f06044a;

  public static final int selector_999_vip=0x7f06044b;

  public static final int selector_gt_history_text_black=0x7f06044c;

  public static final int selector_gt_history_text_light=0x7f06044d;

  public static final int selector_red_666=0x7f06044e;

  public static final int selector_white_999=0x7f06044f;

  public static final int shopping_details_bg=0x7f060450;

  public static final int spot_grid_line=0x7f060451;

  public static final int status_text=0x7f060452;

  public static final int steel_filter=0x7f060453;

  public static final int superplayer_biz_audio_progress_first=0x7f060454;

  public static final int superplayer_biz_audio_progress_second=0x7f060455;

  public static final int superplayer_black=0x7f060456;

  public static final int superplayer_cache_btn_color=0x7f060457;

  public static final int superplayer_cache_quality_list_bg=0x7f060458;

  public static final int superplayer_color_gray=0x7f060459;

  public static final int superplayer_color_tint_red=0x7f06045a;

  public static final int superplayer_default_bg=0x7f06045b;

  public static final int superplayer_default_progress_background_color=0x7f06045c;

  public static final int superplayer_default_progress_color=0x7f06045d;

  public static final int superplayer_shape_vip_tip_color=0x7f06045e;

  public static final int superplayer_super_vod_vtt_bg=0x7f06045f;

  public static final int superplayer_transparent=0x7f060460;

  public static final int superplayer_vipwatch_yellow_color=0x7f060461;

  public static final int superplayer_vod_player_text_color=0x7f060462;

  public static final int superplayer_white=0x7f060463;

  public static final int switch_thumb_disabled_material_dark=0x7f060464;

  public static final int switch_thumb_disabled_material_light=0x7f060465;

  public static final int switch_thumb_material_dark=0x7f060466;

  public static final int switch_thumb_material_light=0x7f060467;

  public static final int switch_thumb_normal_material_dark=0x7f060468;

  public static final int switch_thumb_normal_material_light=0x7f060469;

  public static final int tab_color_false=0x7f06046a;

  public static final int tab_color_true=0x7f06046b;

  public static final int tab_no_select_color=0x7f06046c;

  public static final int tab_second=0x7f06046d;

  public static final int tab_select=0x7f06046e;

  public static final int tab_select_color=0x7f06046f;

  public static final int tab_text_selector=0x7f060470;

  public static final int text=0x7f060471;

  public static final int text_blue=0x7f060472;

  public static final int text_button=0x7f060473;

  public static final int text_button_pressed=0x7f060474;

  public static final int text_dark=0x7f060475;

  public static final int text_important=0x7f060476;

  public static final int text_light=0x7f060477;

  public static final int text_secondary=0x7f060478;

  public static final int text_state_des=0x7f060479;

  public static final int text_vip=0x7f06047a;

  public static final int textcolor_red_black_selector=0x7f06047b;

  public static final int textcolor_white_999_selector=0x7f06047c;

  public static final int textcolor_white_black_selector=0x7f06047d;

  public static final int textcolor_white_red_selector=0x7f06047e;

  public static final int title_bar_black=0x7f06047f;

  public static final int tooltip_background_dark=0x7f060480;

  public static final int tooltip_background_light=0x7f060481;

  public static final int top_text_color=0x7f060482;

  public static final int trans=0x7f060483;

  public static final int transparent=0x7f060484;

  public static final int transparent2=0x7f060485;

  public static final int transparent_40=0x7f060486;

  public static final int transparent_5=0x7f060487;

  public static final int transparent_60=0x7f060488;

  public static final int transparent_db=0x7f060489;

  public static final int transparent_white=0x7f06048a;

  public static final int ugckit_actionsheet_gray=0x7f06048b;

  public static final int ugckit_btn_blue=0x7f06048c;

  public static final int umeng_socialize_color_group=0x7f06048d;

  public static final int umeng_socialize_comments_bg=0x7f06048e;

  public static final int umeng_socialize_divider=0x7f06048f;

  public static final int umeng_socialize_edit_bg=0x7f060490;

  public static final int umeng_socialize_grid_divider_line=0x7f060491;

  public static final int umeng_socialize_list_item_bgcolor=0x7f060492;

  public static final int umeng_socialize_list_item_textcolor=0x7f060493;

  public static final int umeng_socialize_shareactivity=0x7f060494;

  public static final int umeng_socialize_shareactivitydefault=0x7f060495;

  public static final int umeng_socialize_text_friends_list=0x7f060496;

  public static final int umeng_socialize_text_share_content=0x7f060497;

  public static final int umeng_socialize_text_time=0x7f060498;

  public static final int umeng_socialize_text_title=0x7f060499;

  public static final int umeng_socialize_text_ucenter=0x7f06049a;

  public static final int umeng_socialize_ucenter_bg=0x7f06049b;

  public static final int umeng_socialize_web_bg=0x7f06049c;

  public static final int up_quotation=0x7f06049d;

  public static final int up_quotation_light=0x7f06049e;

  public static final int verfiy_no=0x7f06049f;

  public static final int verfiy_on=0x7f0604a0;

  public static final int verfiy_reject=0x7f0604a1;

  public static final int verfiy_yes=0x7f0604a2;

  public static final int viewfinder_corner=0x7f0604a3;

  public static final int viewfinder_frame=0x7f0604a4;

  public static final int viewfinder_laser=0x7f0604a5;

  public static final int viewfinder_mask=0x7f0604a6;

  public static final int viewfinder_result_point_color=0x7f0604a7;

  public static final int viewfinder_text_color=0x7f0604a8;

  public static final int vip=0x7f0604a9;

  public static final int vip_bg=0x7f0604aa;

  public static final int vip_yellow=0x7f0604ab;

  public static final int white=0x7f0604ac;

  public static final int white_0c=0x7f0604ad;

  public static final int white_f0f0f0=0x7f0604ae;

  public static final int white_qd_four=0x7f0604af;

  public static final int white_title=0x7f0604b0;

  public static final int write=0x7f0604b1;

  public static final int yellow_ff9933=0x7f0604b2;

  public static final int yellow_ma10=0x7f0604b3;

  public static final int yellow_normal=0x7f0604b4;

  public static final int yellow_qd_four=0x7f0604b5;

  /**
   * This is the last and highest entry: index 0x04b6 = 1206. Counting from index 0, the class
   * declares 1207 color IDs, from 0x7f060000 to 0x7f0604b6 with no gaps.
   */
  public static final int zxkd_select_textcolor=0x7f0604b6;

  /**
   * The constructor is private and empty because every member is static. It also stops the
   * compiler from adding a public default constructor.
   */
  private R$color() {}
}
