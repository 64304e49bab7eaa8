/*
 * Holds 448 named int constants that serve as view identifiers, running from 0x7f090551 to
 * 0x7f090710. The names appear in byte-wise ASCII order, and each value is exactly one more than
 * the one declared before it, so no two names in this set share a value. There are no methods, no
 * instance state and no required call order. Code elsewhere reads the static fields by name. The
 * class is final, and because it declares no constructor, Java gives it the default no-argument
 * one, whose instances carry nothing.
 */
package com.lanlenix;

// Generated view resource identifiers.
public final class R$id {
    /**
     * This is the first value of the run, 2131297617 in decimal, which is the form
     * Integer.toString gives if an identifier is printed. Every field here is a static final int
     * set from a constant expression, so javac copies the literal into each class that reads it. A
     * changed value therefore reaches a caller only once that caller is compiled again.
     */
    public static final int load_more_loading_view     = 0x7f090551;
    public static final int load_progress_bar     = 0x7f090552;
    public static final int load_zhibo     = 0x7f090553;
    /**
     * The names in this group show the ordering rule. loading comes first because a name that is a
     * prefix of another sorts ahead of it. loadingLayoutMessage and the loadingQuo names follow,
     * because uppercase letters (0x41 to 0x5A) sort below the underscore (0x5F).
     * loading_infoExpress comes after them. The values keep the same order: loading is 0x7f090554
     * and loading_infoExpress, four declarations later, is 0x7f090558.
     */
    public static final int loading     = 0x7f090554;
    public static final int loadingLayoutMessage     = 0x7f090555;
    public static final int loadingQuoInfo     = 0x7f090556;
    public static final int loadingQuoSearch     = 0x7f090557;
    public static final int loading_infoExpress     = 0x7f090558;
    public static final int loading_progress     = 0x7f090559;
    public static final int loading_promotion     = 0x7f09055a;
    public static final int loading_text     = 0x7f09055b;
    public static final int ltr     = 0x7f09055c;
    public static final int lunbo     = 0x7f09055d;
    /**
     * lv sorts before lvArbi through lvSpot, and all of those come before lv_card_group. The
     * values climb one per name across that boundary as well: lvSpot is 0x7f090567 and
     * lv_card_group is 0x7f090568.
     */
    public static final int lv     = 0x7f09055e;
    public static final int lvArbi     = 0x7f09055f;
    public static final int lvArticle     = 0x7f090560;
    public static final int lvCompany     = 0x7f090561;
    public static final int lvFuture     = 0x7f090562;
    public static final int lvGoods     = 0x7f090563;
    public static final int lvLine     = 0x7f090564;
    public static final int lvMsg     = 0x7f090565;
    public static final int lvPost     = 0x7f090566;
    public static final int lvSpot     = 0x7f090567;
    /**
     * Each value is tied to its position. lv_card_group is the 24th constant, and 0x551 plus 23
     * gives 0x568. If a name were placed ahead of it with the one-per-name step kept, its value
     * would move, and callers compiled against the old literal would no longer match.
     */
    public static final int lv_card_group     = 0x7f090568;
    public static final int lv_card_group_details     = 0x7f090569;
    public static final int lv_card_home     = 0x7f09056a;
    public static final int lv_card_newfriend     = 0x7f09056b;
    public static final int lv_chat     = 0x7f09056c;
    public static final int lv_club_name     = 0x7f09056d;
    public static final int lv_found_ie     = 0x7f09056e;
    public static final int lv_found_ied     = 0x7f09056f;
    public static final int lv_future     = 0x7f090570;
    public static final int lv_information_in_lv     = 0x7f090571;
    public static final int lv_list     = 0x7f090572;
    public static final int lv_mallCenterPop     = 0x7f090573;
    public static final int lv_messageList     = 0x7f090574;
    public static final int lv_msgs     = 0x7f090575;
    public static final int lv_news     = 0x7f090576;
    public static final int lv_offer     = 0x7f090577;
    public static final int lv_order_details_kefu     = 0x7f090578;
    public static final int lv_order_list     = 0x7f090579;
    public static final int lv_order_list_all     = 0x7f09057a;
    public static final int lv_order_list_dai     = 0x7f09057b;
    public static final int lv_order_list_end     = 0x7f09057c;
    public static final int lv_order_list_shixiao     = 0x7f09057d;
    public static final int lv_order_pay_success     = 0x7f09057e;
    public static final int lv_plan     = 0x7f09057f;
    public static final int lv_promtionList     = 0x7f090580;
    public static final int lv_qd     = 0x7f090581;
    public static final int lv_qd_closing     = 0x7f090582;
    public static final int lv_qd_information     = 0x7f090583;
    public static final int lv_qd_qihuo     = 0x7f090584;
    public static final int lv_quotation_main     = 0x7f090585;
    public static final int lv_quotation_main_compare     = 0x7f090586;
    public static final int lv_quotation_main_two     = 0x7f090587;
    public static final int lv_system_newmessage     = 0x7f090588;
    public static final int lv_vip     = 0x7f090589;
    public static final int lv_vip_mydingdan_main     = 0x7f09058a;
    /**
     * The ly_ names sort after every lv name because 'y' (0x79) is above 'v' (0x76). This holds
     * even though lv_vip_mydingdan_main is longer than ly_getCategories.
     */
    public static final int ly_getCategories     = 0x7f09058b;
    public static final int ly_getCategories_child     = 0x7f09058c;
    public static final int ly_myinfo_changeaddress     = 0x7f09058d;
    public static final int ly_myinfo_changeaddress_child     = 0x7f09058e;
    public static final int ly_myinfo_changebirth     = 0x7f09058f;
    public static final int ly_myinfo_changebirth_child     = 0x7f090590;
    public static final int m3_side_sheet     = 0x7f090591;
    /**
     * mToolBar sorts ahead of main_product because 'T' (0x54) is below 'a' (0x61). A
     * case-insensitive order would place it later, so a search of this list has to compare raw
     * characters.
     */
    public static final int mToolBar     = 0x7f090592;
    public static final int main_product     = 0x7f090593;
    public static final int map     = 0x7f090594;
    public static final int map_view     = 0x7f090595;
    public static final int marquee     = 0x7f090596;
    public static final int mask     = 0x7f090597;
    public static final int masked     = 0x7f090598;
    public static final int match_constraint     = 0x7f090599;
    /**
     * match_constraint and match_parent differ first at their seventh character, 'c' against 'p',
     * which decides their order. Their values, 0x7f090599 and 0x7f09059a, are still just one
     * apart.
     */
    public static final int match_parent     = 0x7f09059a;
    public static final int material_clock_display     = 0x7f09059b;
    public static final int material_clock_display_and_toggle     = 0x7f09059c;
    public static final int material_clock_face     = 0x7f09059d;
    public static final int material_clock_hand     = 0x7f09059e;
    public static final int material_clock_level     = 0x7f09059f;
    public static final int material_clock_period_am_button     = 0x7f0905a0;
    public static final int material_clock_period_pm_button     = 0x7f0905a1;
    public static final int material_clock_period_toggle     = 0x7f0905a2;
    public static final int material_hour_text_input     = 0x7f0905a3;
    public static final int material_hour_tv     = 0x7f0905a4;
    public static final int material_label     = 0x7f0905a5;
    public static final int material_minute_text_input     = 0x7f0905a6;
    public static final int material_minute_tv     = 0x7f0905a7;
    public static final int material_textinput_timepicker     = 0x7f0905a8;
    public static final int material_timepicker_cancel_button     = 0x7f0905a9;
    public static final int material_timepicker_container     = 0x7f0905aa;
    public static final int material_timepicker_mode_button     = 0x7f0905ab;
    public static final int material_timepicker_ok_button     = 0x7f0905ac;
    public static final int material_timepicker_view     = 0x7f0905ad;
    public static final int material_value_index     = 0x7f0905ae;
    public static final int matrix     = 0x7f0905af;
    /**
     * The mcb names come after matrix because 'c' (0x63) is above 'a' (0x61) at the second
     * character. They come before media_actions because 'c' is below 'e' (0x65).
     */
    public static final int mcb_found_information_price     = 0x7f0905b0;
    public static final int mcb_found_information_zixun     = 0x7f0905b1;
    public static final int mcb_found_mms     = 0x7f0905b2;
    public static final int media_actions     = 0x7f0905b3;
    public static final int media_control     = 0x7f0905b4;
    public static final int menu_icon     = 0x7f0905b5;
    public static final int menu_info     = 0x7f0905b6;
    public static final int menu_live_chat     = 0x7f0905b7;
    public static final int menu_live_history     = 0x7f0905b8;
    public static final int menu_live_share     = 0x7f0905b9;
    public static final int menu_report     = 0x7f0905ba;
    public static final int menu_save     = 0x7f0905bb;
    public static final int menu_share     = 0x7f0905bc;
    public static final int menu_title     = 0x7f0905bd;
    public static final int menu_view_pc     = 0x7f0905be;
    public static final int menu_view_switch     = 0x7f0905bf;
    public static final int menu_yujing     = 0x7f0905c0;
    public static final int menu_zixuan     = 0x7f0905c1;
    public static final int message     = 0x7f0905c2;
    public static final int message_common     = 0x7f0905c3;
    public static final int message_layout     = 0x7f0905c4;
    public static final int middle     = 0x7f0905c5;
    public static final int mini     = 0x7f0905c6;
    public static final int mirror     = 0x7f0905c7;
    public static final int mixed     = 0x7f0905c8;
    public static final int month_grid     = 0x7f0905c9;
    public static final int month_navigation_bar     = 0x7f0905ca;
    public static final int month_navigation_fragment_toggle     = 0x7f0905cb;
    public static final int month_navigation_next     = 0x7f0905cc;
    public static final int month_navigation_previous     = 0x7f0905cd;
    public static final int month_title     = 0x7f0905ce;
    public static final int more     = 0x7f0905cf;
    public static final int motion_base     = 0x7f0905d0;
    public static final int movein     = 0x7f0905d1;
    public static final int msg_business     = 0x7f0905d2;
    public static final int msg_card     = 0x7f0905d3;
    public static final int msg_notice     = 0x7f0905d4;
    public static final int msg_system     = 0x7f0905d5;
    /**
     * msg_system ends the msg names and mtrl_anchor_parent begins the mtrl names; 's' (0x73) is
     * below 't' (0x74). The mtrl names run in one unbroken sequence up to 0x7f0905ec.
     */
    public static final int mtrl_anchor_parent     = 0x7f0905d6;
    public static final int mtrl_calendar_day_selector_frame     = 0x7f0905d7;
    public static final int mtrl_calendar_days_of_week     = 0x7f0905d8;
    public static final int mtrl_calendar_frame     = 0x7f0905d9;
    public static final int mtrl_calendar_main_pane     = 0x7f0905da;
    public static final int mtrl_calendar_months     = 0x7f0905db;
    public static final int mtrl_calendar_selection_frame     = 0x7f0905dc;
    public static final int mtrl_calendar_text_input_frame     = 0x7f0905dd;
    public static final int mtrl_calendar_year_selector_frame     = 0x7f0905de;
    public static final int mtrl_card_checked_layer_id     = 0x7f0905df;
    public static final int mtrl_child_content_container     = 0x7f0905e0;
    public static final int mtrl_internal_children_alpha_tag     = 0x7f0905e1;
    public static final int mtrl_motion_snapshot_view     = 0x7f0905e2;
    public static final int mtrl_picker_fullscreen     = 0x7f0905e3;
    public static final int mtrl_picker_header     = 0x7f0905e4;
    public static final int mtrl_picker_header_selection_text     = 0x7f0905e5;
    public static final int mtrl_picker_header_title_and_selection     = 0x7f0905e6;
    public static final int mtrl_picker_header_toggle     = 0x7f0905e7;
    public static final int mtrl_picker_text_input_date     = 0x7f0905e8;
    public static final int mtrl_picker_text_input_range_end     = 0x7f0905e9;
    public static final int mtrl_picker_text_input_range_start     = 0x7f0905ea;
    public static final int mtrl_picker_title_text     = 0x7f0905eb;
    public static final int mtrl_view_tag_bottom_padding     = 0x7f0905ec;
    public static final int multiply     = 0x7f0905ed;
    public static final int musicSeekBar     = 0x7f0905ee;
    public static final int mycheckbox_cb     = 0x7f0905ef;
    public static final int mycheckbox_iv     = 0x7f0905f0;
    public static final int navigation_bar_item_active_indicator_view     = 0x7f0905f1;
    public static final int navigation_bar_item_icon_container     = 0x7f0905f2;
    public static final int navigation_bar_item_icon_view     = 0x7f0905f3;
    public static final int navigation_bar_item_labels_group     = 0x7f0905f4;
    public static final int navigation_bar_item_large_label_view     = 0x7f0905f5;
    public static final int navigation_bar_item_small_label_view     = 0x7f0905f6;
    public static final int navigation_header_container     = 0x7f0905f7;
    /**
     * The three never names sort by the character after the shared prefix. Plain never is first.
     * neverCompleteToEnd comes before neverCompleteToStart because 'E' (0x45) is below 'S' (0x53).
     */
    public static final int never     = 0x7f0905f8;
    public static final int neverCompleteToEnd     = 0x7f0905f9;
    public static final int neverCompleteToStart     = 0x7f0905fa;
    public static final int new_post     = 0x7f0905fb;
    public static final int new_product     = 0x7f0905fc;
    public static final int new_video     = 0x7f0905fd;
    public static final int news_ad     = 0x7f0905fe;
    public static final int next     = 0x7f0905ff;
    /**
     * noScroll and noState come before no_content because uppercase letters sort below the
     * underscore. This is the same rule that orders the loading names.
     */
    public static final int noScroll     = 0x7f090600;
    public static final int noState     = 0x7f090601;
    public static final int no_content     = 0x7f090602;
    public static final int no_msg     = 0x7f090603;
    public static final int no_zixuan     = 0x7f090604;
    public static final int none     = 0x7f090605;
    public static final int normal     = 0x7f090606;
    public static final int north     = 0x7f090607;
    public static final int notice     = 0x7f090608;
    public static final int notice_bt_connect     = 0x7f090609;
    public static final int notice_bt_data     = 0x7f09060a;
    public static final int notification_background     = 0x7f09060b;
    public static final int notification_main_column     = 0x7f09060c;
    public static final int notification_main_column_container     = 0x7f09060d;
    public static final int nowrap     = 0x7f09060e;
    public static final int nsTab     = 0x7f09060f;
    public static final int nsView     = 0x7f090610;
    public static final int oauth_login     = 0x7f090611;
    public static final int oauth_logo     = 0x7f090612;
    public static final int oauth_mobile_et     = 0x7f090613;
    public static final int off     = 0x7f090614;
    /**
     * The four ok names differ only in their last digit. Digits are compared as characters, so the
     * order is 1, 2, 3, 4. Their values run 0x7f090615 to 0x7f090618 without a gap.
     */
    public static final int ok_1     = 0x7f090615;
    public static final int ok_2     = 0x7f090616;
    public static final int ok_3     = 0x7f090617;
    public static final int ok_4     = 0x7f090618;
    public static final int on     = 0x7f090619;
    public static final int onInterceptTouchReturnSwipe     = 0x7f09061a;
    /**
     * one follows onInterceptTouchReturnSwipe because 'I' (0x49) is below 'e' (0x65). A name's
     * length plays no part unless one name is a prefix of the other.
     */
    public static final int one     = 0x7f09061b;
    public static final int open_search_bar_text_view     = 0x7f09061c;
    public static final int open_search_view_background     = 0x7f09061d;
    public static final int open_search_view_clear_button     = 0x7f09061e;
    public static final int open_search_view_content_container     = 0x7f09061f;
    public static final int open_search_view_divider     = 0x7f090620;
    public static final int open_search_view_dummy_toolbar     = 0x7f090621;
    public static final int open_search_view_edit_text     = 0x7f090622;
    public static final int open_search_view_header_container     = 0x7f090623;
    public static final int open_search_view_root     = 0x7f090624;
    public static final int open_search_view_scrim     = 0x7f090625;
    public static final int open_search_view_search_prefix     = 0x7f090626;
    public static final int open_search_view_status_bar_spacer     = 0x7f090627;
    public static final int open_search_view_toolbar     = 0x7f090628;
    public static final int open_search_view_toolbar_container     = 0x7f090629;
    public static final int original     = 0x7f09062a;
    public static final int outline     = 0x7f09062b;
    public static final int outward     = 0x7f09062c;
    public static final int overlay     = 0x7f09062d;
    public static final int overshoot     = 0x7f09062e;
    public static final int packed     = 0x7f09062f;
    public static final int parallax     = 0x7f090630;
    public static final int parent     = 0x7f090631;
    public static final int parentPanel     = 0x7f090632;
    public static final int parentRelative     = 0x7f090633;
    public static final int parent_matrix     = 0x7f090634;
    public static final int password_edittext     = 0x7f090635;
    public static final int password_toggle     = 0x7f090636;
    public static final int path     = 0x7f090637;
    public static final int pathRelative     = 0x7f090638;
    /**
     * pb sorts ahead of pbOperation and pbSchedule because it is a prefix of both. The pb_ names
     * come after those two because the underscore sorts above uppercase letters.
     */
    public static final int pb     = 0x7f090639;
    public static final int pbOperation     = 0x7f09063a;
    public static final int pbSchedule     = 0x7f09063b;
    public static final int pb_load     = 0x7f09063c;
    public static final int pb_load_more     = 0x7f09063d;
    public static final int pb_status_fail     = 0x7f09063e;
    public static final int pb_status_sending     = 0x7f09063f;
    public static final int pb_vip_mydingdan     = 0x7f090640;
    public static final int pb_vip_mydingdan_details     = 0x7f090641;
    public static final int pb_web     = 0x7f090642;
    public static final int pc     = 0x7f090643;
    public static final int pdc     = 0x7f090644;
    public static final int peekHeight     = 0x7f090645;
    public static final int percent     = 0x7f090646;
    public static final int photo     = 0x7f090647;
    public static final int photo_line     = 0x7f090648;
    public static final int pics_banner     = 0x7f090649;
    public static final int pics_container     = 0x7f09064a;
    public static final int picture_id_preview     = 0x7f09064b;
    public static final int picture_left_back     = 0x7f09064c;
    public static final int picture_original_container     = 0x7f09064d;
    public static final int picture_recycler     = 0x7f09064e;
    public static final int picture_title     = 0x7f09064f;
    public static final int picture_tv_cancel     = 0x7f090650;
    public static final int picture_tv_photo     = 0x7f090651;
    public static final int picture_tv_video     = 0x7f090652;
    public static final int pin     = 0x7f090653;
    public static final int player     = 0x7f090654;
    public static final int pointsLine     = 0x7f090655;
    public static final int pooling_container_listener_holder_tag     = 0x7f090656;
    public static final int position     = 0x7f090657;
    public static final int positionIcon     = 0x7f090658;
    public static final int postLayout     = 0x7f090659;
    public static final int post_imgs     = 0x7f09065a;
    public static final int pressed     = 0x7f09065b;
    public static final int preview_image     = 0x7f09065c;
    public static final int preview_pager     = 0x7f09065d;
    public static final int preview_view     = 0x7f09065e;
    public static final int price_change_bg     = 0x7f09065f;
    public static final int progressBar1     = 0x7f090660;
    public static final int progress_bar     = 0x7f090661;
    public static final int progress_bar_parent     = 0x7f090662;
    public static final int progress_circular     = 0x7f090663;
    public static final int progress_horizontal     = 0x7f090664;
    public static final int progressbar     = 0x7f090665;
    public static final int protocol_ll     = 0x7f090666;
    public static final int pure_cyan     = 0x7f090667;
    public static final int pure_teal     = 0x7f090668;
    public static final int push     = 0x7f090669;
    public static final int pv     = 0x7f09066a;
    /**
     * The pv_pic_ names are ordered by their final words compared character by character. For
     * example, pv_pic_write at 0x7f090671 comes before pv_pic_yellow at 0x7f090672 because 'w' is
     * below 'y'.
     */
    public static final int pv_pic_black     = 0x7f09066b;
    public static final int pv_pic_blue     = 0x7f09066c;
    public static final int pv_pic_green     = 0x7f09066d;
    public static final int pv_pic_red     = 0x7f09066e;
    public static final int pv_pic_sky     = 0x7f09066f;
    public static final int pv_pic_violet     = 0x7f090670;
    public static final int pv_pic_write     = 0x7f090671;
    public static final int pv_pic_yellow     = 0x7f090672;
    public static final int quit     = 0x7f090673;
    public static final int quo_compare_header     = 0x7f090674;
    public static final int quotaiton_compare     = 0x7f090675;
    public static final int quotaiton_ll     = 0x7f090676;
    public static final int quotaiton_ll_jgjc     = 0x7f090677;
    public static final int quotation_details_com_title     = 0x7f090678;
    public static final int radio     = 0x7f090679;
    public static final int random     = 0x7f09067a;
    public static final int ratio     = 0x7f09067b;
    public static final int rb_bill     = 0x7f09067c;
    public static final int rb_camera     = 0x7f09067d;
    public static final int rb_qrcode     = 0x7f09067e;
    public static final int rb_standard     = 0x7f09067f;
    public static final int rb_super     = 0x7f090680;
    public static final int rb_vip_sure_weixin     = 0x7f090681;
    public static final int rb_vip_sure_zhifubao     = 0x7f090682;
    public static final int rb_vipservice_adapter     = 0x7f090683;
    /**
     * Here is a worked check of the step. rcv is 0x7f090684, and 0x684 minus 0x551 is 0x133, or
     * 307. That puts rcv 307 constants after the first one, which matches its place in this list.
     */
    public static final int rcv     = 0x7f090684;
    public static final int rcvNo     = 0x7f090685;
    public static final int rcvType     = 0x7f090686;
    public static final int rcv_appointment     = 0x7f090687;
    public static final int rcv_calendar     = 0x7f090688;
    public static final int rcv_cards     = 0x7f090689;
    public static final int rcv_club     = 0x7f09068a;
    public static final int rcv_hot     = 0x7f09068b;
    public static final int rcv_left     = 0x7f09068c;
    public static final int rcv_myclub     = 0x7f09068d;
    public static final int rcv_pic     = 0x7f09068e;
    public static final int rcv_potential     = 0x7f09068f;
    public static final int rcv_right     = 0x7f090690;
    public static final int rcv_search     = 0x7f090691;
    public static final int rcv_selected     = 0x7f090692;
    public static final int rcv_worker     = 0x7f090693;
    public static final int record_camera_led     = 0x7f090694;
    public static final int record_camera_switcher     = 0x7f090695;
    public static final int record_controller     = 0x7f090696;
    public static final int record_delete     = 0x7f090697;
    public static final int record_preview     = 0x7f090698;
    public static final int record_progress     = 0x7f090699;
    public static final int rectangles     = 0x7f09069a;
    /**
     * recyclerView holds its place because 'c' (0x63) is below 'd' (0x64) in record versus
     * recycler, and because the uppercase 'V' only decides order against names sharing all earlier
     * characters.
     */
    public static final int recyclerView     = 0x7f09069b;
    public static final int red_nav     = 0x7f09069c;
    public static final int refresh     = 0x7f09069d;
    public static final int refresh_load     = 0x7f09069e;
    public static final int refresh_msgs     = 0x7f09069f;
    public static final int refresh_zhibo     = 0x7f0906a0;
    public static final int repeat     = 0x7f0906a1;
    public static final int report_drawn     = 0x7f0906a2;
    public static final int restart_preview     = 0x7f0906a3;
    public static final int return_scan_result     = 0x7f0906a4;
    public static final int reveal     = 0x7f0906a5;
    public static final int reverseSawtooth     = 0x7f0906a6;
    public static final int rflInfo     = 0x7f0906a7;
    public static final int rfl_found_ie     = 0x7f0906a8;
    public static final int rfl_infromation     = 0x7f0906a9;
    public static final int rfl_infromation_quo     = 0x7f0906aa;
    public static final int rfl_vipList     = 0x7f0906ab;
    /**
     * rg is a prefix of rg_buyType, so it sorts first. Both follow rfl_vipList because 'g' (0x67)
     * is above 'f' (0x66).
     */
    public static final int rg     = 0x7f0906ac;
    public static final int rg_buyType     = 0x7f0906ad;
    public static final int right     = 0x7f0906ae;
    public static final int rightBottom     = 0x7f0906af;
    public static final int rightBottomCrop     = 0x7f0906b0;
    public static final int rightCenter     = 0x7f0906b1;
    public static final int rightCenterCrop     = 0x7f0906b2;
    public static final int rightToLeft     = 0x7f0906b3;
    public static final int rightTop     = 0x7f0906b4;
    public static final int rightTopCrop     = 0x7f0906b5;
    public static final int right_center     = 0x7f0906b6;
    public static final int right_icon     = 0x7f0906b7;
    public static final int right_side     = 0x7f0906b8;
    public static final int right_space     = 0x7f0906b9;
    /**
     * rl sorts ahead of every longer rl name. The camel-case names from rlAd to rlYearDiscount
     * come before rl_address because 'Y' (0x59) is below the underscore (0x5F).
     */
    public static final int rl     = 0x7f0906ba;
    public static final int rlAd     = 0x7f0906bb;
    public static final int rlBackground     = 0x7f0906bc;
    public static final int rlBottom     = 0x7f0906bd;
    public static final int rlContent     = 0x7f0906be;
    public static final int rlCoupon     = 0x7f0906bf;
    public static final int rlFutureLive     = 0x7f0906c0;
    public static final int rlFutures     = 0x7f0906c1;
    public static final int rlGroupInfo     = 0x7f0906c2;
    public static final int rlGroupSet     = 0x7f0906c3;
    public static final int rlGroupUser     = 0x7f0906c4;
    public static final int rlHistory     = 0x7f0906c5;
    public static final int rlHotSearch     = 0x7f0906c6;
    public static final int rlLikeFuture     = 0x7f0906c7;
    public static final int rlMain     = 0x7f0906c8;
    public static final int rlMin     = 0x7f0906c9;
    public static final int rlNoVip     = 0x7f0906ca;
    public static final int rlOlderPay     = 0x7f0906cb;
    public static final int rlOther     = 0x7f0906cc;
    public static final int rlPrice     = 0x7f0906cd;
    public static final int rlSource     = 0x7f0906ce;
    public static final int rlTitle     = 0x7f0906cf;
    public static final int rlYearDiscount     = 0x7f0906d0;
    /**
     * The rl_ names continue the same single step. rlYearDiscount is 0x7f0906d0 and rl_address is
     * 0x7f0906d1, so no value is skipped between the two naming styles.
     */
    public static final int rl_address     = 0x7f0906d1;
    public static final int rl_ans     = 0x7f0906d2;
    public static final int rl_bill     = 0x7f0906d3;
    public static final int rl_bottom     = 0x7f0906d4;
    public static final int rl_businessType     = 0x7f0906d5;
    public static final int rl_buyContent     = 0x7f0906d6;
    public static final int rl_buyPercent     = 0x7f0906d7;
    public static final int rl_buySellCompare     = 0x7f0906d8;
    public static final int rl_buySpecial     = 0x7f0906d9;
    public static final int rl_buy_top     = 0x7f0906da;
    public static final int rl_cameraTop     = 0x7f0906db;
    public static final int rl_card_group_no     = 0x7f0906dc;
    public static final int rl_card_group_star     = 0x7f0906dd;
    public static final int rl_card_home_title     = 0x7f0906de;
    public static final int rl_card_share     = 0x7f0906df;
    public static final int rl_cellPhone     = 0x7f0906e0;
    public static final int rl_city     = 0x7f0906e1;
    public static final int rl_company     = 0x7f0906e2;
    public static final int rl_companyTitle     = 0x7f0906e3;
    public static final int rl_email     = 0x7f0906e4;
    public static final int rl_enterSpecial     = 0x7f0906e5;
    public static final int rl_first_image     = 0x7f0906e6;
    public static final int rl_fixedPhone     = 0x7f0906e7;
    public static final int rl_found_ies1     = 0x7f0906e8;
    public static final int rl_found_ies2     = 0x7f0906e9;
    public static final int rl_found_ies3     = 0x7f0906ea;
    public static final int rl_found_ies4     = 0x7f0906eb;
    public static final int rl_found_lv_title     = 0x7f0906ec;
    public static final int rl_futurePrice     = 0x7f0906ed;
    public static final int rl_future_showCount     = 0x7f0906ee;
    public static final int rl_group     = 0x7f0906ef;
    public static final int rl_img     = 0x7f0906f0;
    public static final int rl_index_type     = 0x7f0906f1;
    public static final int rl_infoExpress_cancel     = 0x7f0906f2;
    public static final int rl_infoManage     = 0x7f0906f3;
    public static final int rl_infoMess     = 0x7f0906f4;
    public static final int rl_infoType     = 0x7f0906f5;
    public static final int rl_information_zhiboImg     = 0x7f0906f6;
    public static final int rl_information_zhibo_fg     = 0x7f0906f7;
    public static final int rl_live_list     = 0x7f0906f8;
    public static final int rl_loading     = 0x7f0906f9;
    public static final int rl_logo     = 0x7f0906fa;
    public static final int rl_main_bottom_ai     = 0x7f0906fb;
    public static final int rl_main_bottom_business     = 0x7f0906fc;
    public static final int rl_main_bottom_choice     = 0x7f0906fd;
    public static final int rl_main_bottom_jgjc     = 0x7f0906fe;
    public static final int rl_main_bottom_news     = 0x7f0906ff;
    public static final int rl_main_bottom_quotation     = 0x7f090700;
    public static final int rl_myname     = 0x7f090701;
    public static final int rl_nameList     = 0x7f090702;
    public static final int rl_news_showCount     = 0x7f090703;
    public static final int rl_no_image     = 0x7f090704;
    public static final int rl_orderRemind     = 0x7f090705;
    public static final int rl_order_list     = 0x7f090706;
    public static final int rl_order_list_pay     = 0x7f090707;
    public static final int rl_phone     = 0x7f090708;
    public static final int rl_phoneNote     = 0x7f090709;
    public static final int rl_picVercode     = 0x7f09070a;
    public static final int rl_pic_title     = 0x7f09070b;
    public static final int rl_picture_title     = 0x7f09070c;
    public static final int rl_profile     = 0x7f09070d;
    public static final int rl_quick_login_root     = 0x7f09070e;
    public static final int rl_quotation_child_title     = 0x7f09070f;
    /**
     * This is the last value, 2131298064 in decimal. Subtracting the first value, 2131297617,
     * leaves 447, and counting the first constant gives 448, one value per declaration. It stays
     * well below Integer.MAX_VALUE (2147483647), so every constant here is positive and signed
     * comparisons order them the same way as their hex form.
     */
    public static final int rl_quotation_title_3     = 0x7f090710;
}
