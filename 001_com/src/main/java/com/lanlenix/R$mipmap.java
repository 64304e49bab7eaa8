/*
 * Holds one int constant per mipmap image resource, a fixed handle that Android resource calls
 * take in place of a file name. The class keeps no state and runs no code. Its values are
 * compile-time constants, so javac copies them into each class that reads them, and such a class
 * keeps the copied values until it is rebuilt. All 984 values share the high half 0x7f0f. Their
 * low half runs from 0x0000 to 0x03d7 and rises by one per field in declaration order, so no two
 * fields share an id.
 */
package com.lanlenix;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated, and its members are reached only as static fields, for example
 * R$mipmap.about_close. Read under the Android 0xPPTTEEEE resource id layout, the top byte 0x7f is
 * the application package, the next byte 0x0f is the resource type shared by every field here, and
 * the low 16 bits are the entry index. Every value is a positive int because 0x7f is below the
 * sign bit: 0x7f0f0000 is 2131689472 in decimal.
 */
public final class R$mipmap {
  /**
   * Entry index 0 is the lowest id in the table. Any field's value is the 0x7f0f0000 base plus its
   * entry index, so about_closeing at index 1 is 0x7f0f0001, or 2131689473. No field here is 0,
   * the value that platform resource calls treat as no resource, so a 0 reaching a lookup did not
   * come from this table.
   */
  public static final int about_close = 0x7f0f0000;
  
  /**
   * Every constant is a bare int, so the compiler cannot tell a mipmap id from any other int.
   * Passing about_closeing to a call that expects another kind of resource still compiles. It only
   * fails, or picks the wrong item, at run time.
   */
  public static final int about_closeing = 0x7f0f0001;
  
  /**
   * A value must stay in step with the resources it names. Because callers hold inlined copies,
   * editing a literal here without rebuilding every class that reads it leaves those classes
   * holding the old number.
   */
  public static final int about_top = 0x7f0f0002;
  
  public static final int account_top_bg = 0x7f0f0003;
  
  public static final int activity_hot = 0x7f0f0004;
  
  public static final int ad = 0x7f0f0005;
  
  public static final int ad2 = 0x7f0f0006;
  
  public static final int ad_close = 0x7f0f0007;
  
  public static final int ad_close2 = 0x7f0f0008;
  
  public static final int ad_close3 = 0x7f0f0009;
  
  public static final int ad_float_close = 0x7f0f000a;
  
  public static final int add_group = 0x7f0f000b;
  
  public static final int arrow_down = 0x7f0f000c;
  
  /**
   * arrow_false (0x0d) and arrow_true (0x12) are five apart, with arrow_left_black_white,
   * arrow_left_gray, arrow_right and arrow_right_light between them. Pairs such as cai_false and
   * cai_true are adjacent instead, so no fixed step turns a false id into its true id across the
   * whole table.
   */
  public static final int arrow_false = 0x7f0f000d;
  
  public static final int arrow_left_black_white = 0x7f0f000e;
  
  public static final int arrow_left_gray = 0x7f0f000f;
  
  public static final int arrow_right = 0x7f0f0010;
  
  public static final int arrow_right_light = 0x7f0f0011;
  
  public static final int arrow_true = 0x7f0f0012;
  
  public static final int arrow_up = 0x7f0f0013;
  
  public static final int arrows_down = 0x7f0f0014;
  
  public static final int arrows_right = 0x7f0f0015;
  
  public static final int arrows_up = 0x7f0f0016;
  
  public static final int auth_camera = 0x7f0f0017;
  
  public static final int auth_pic = 0x7f0f0018;
  
  public static final int auth_pic_add = 0x7f0f0019;
  
  public static final int auth_pic_del = 0x7f0f001a;
  
  public static final int back_step = 0x7f0f001b;
  
  /**
   * bank_ningbo, bank_nongye and bank_pufa hold indexes 0x1c to 0x1e (28 to 30). They are three
   * consecutive ids, and bank_pufa is followed directly by bg at 0x1f.
   */
  public static final int bank_ningbo = 0x7f0f001c;
  
  public static final int bank_nongye = 0x7f0f001d;
  
  public static final int bank_pufa = 0x7f0f001e;
  
  /**
   * bg sits at index 0x1f, which is 31. A field's index comes only from its place in this table,
   * not from its name, so short names like this one gain no special position.
   */
  public static final int bg = 0x7f0f001f;
  
  public static final int bg_ad = 0x7f0f0020;
  
  public static final int bg_apply_price = 0x7f0f0021;
  
  public static final int bg_estiblish_time = 0x7f0f0022;
  
  public static final int bg_market_news = 0x7f0f0023;
  
  public static final int bg_mine_top = 0x7f0f0024;
  
  public static final int bg_order_top = 0x7f0f0025;
  
  public static final int bg_premium = 0x7f0f0026;
  
  public static final int bg_reg_capital = 0x7f0f0027;
  
  public static final int bg_rrk_free = 0x7f0f0028;
  
  public static final int bg_spot_no = 0x7f0f0029;
  
  public static final int bg_spot_no_bottom = 0x7f0f002a;
  
  public static final int boss_post_pic_square = 0x7f0f002b;
  
  /**
   * Index 0x2c (44) falls between boss_post_pic_square and btc. Ids therefore follow the listed
   * order rather than a strict alphabetical order of names. To map a value back to its field, read
   * this table rather than rebuild the order from sorted names.
   */
  public static final int galderen_personal = 0x7f0f002c;
  
  public static final int btc = 0x7f0f002d;
  
  /**
   * bubble_false is 0x2e and bubble_true is 0x34, six apart, with the bubble_oval and bubble_rect
   * entries between them. The true id is therefore not the false id plus one.
   */
  public static final int bubble_false = 0x7f0f002e;
  
  public static final int bubble_oval1 = 0x7f0f002f;
  
  public static final int bubble_oval_small1 = 0x7f0f0030;
  
  public static final int bubble_oval_small2 = 0x7f0f0031;
  
  public static final int bubble_rect_small1 = 0x7f0f0032;
  
  public static final int bubble_rect_small2 = 0x7f0f0033;
  
  public static final int bubble_true = 0x7f0f0034;
  
  public static final int business_add = 0x7f0f0035;
  
  public static final int business_auth = 0x7f0f0036;
  
  public static final int business_buyvip_bg = 0x7f0f0037;
  
  public static final int business_camera = 0x7f0f0038;
  
  public static final int business_camera_notice_bg = 0x7f0f0039;
  
  public static final int business_card_bg = 0x7f0f003a;
  
  public static final int business_card_group = 0x7f0f003b;
  
  public static final int business_card_menu = 0x7f0f003c;
  
  public static final int business_card_potential = 0x7f0f003d;
  
  public static final int business_card_request = 0x7f0f003e;
  
  public static final int business_card_share = 0x7f0f003f;
  
  public static final int business_cards = 0x7f0f0040;
  
  public static final int business_circle = 0x7f0f0041;
  
  public static final int business_company = 0x7f0f0042;
  
  public static final int business_gift = 0x7f0f0043;
  
  public static final int business_gotop = 0x7f0f0044;
  
  public static final int business_location = 0x7f0f0045;
  
  public static final int business_maybe_like = 0x7f0f0046;
  
  public static final int business_msg = 0x7f0f0047;
  
  public static final int business_noinfo = 0x7f0f0048;
  
  public static final int business_notice = 0x7f0f0049;
  
  public static final int business_operation = 0x7f0f004a;
  
  public static final int business_phone = 0x7f0f004b;
  
  public static final int business_potential = 0x7f0f004c;
  
  public static final int business_radar = 0x7f0f004d;
  
  public static final int business_search = 0x7f0f004e;
  
  public static final int business_share = 0x7f0f004f;
  
  public static final int business_share_bg_red = 0x7f0f0050;
  
  public static final int business_share_card = 0x7f0f0051;
  
  public static final int business_share_mycard_wxp = 0x7f0f0052;
  
  public static final int business_share_product = 0x7f0f0053;
  
  public static final int business_share_shop = 0x7f0f0054;
  
  public static final int business_share_vip = 0x7f0f0055;
  
  public static final int business_vip = 0x7f0f0056;
  
  public static final int business_vip_bg = 0x7f0f0057;
  
  public static final int business_vip_v = 0x7f0f0058;
  
  /**
   * buuble_oval2, buuble_rect1 and buuble_rect2 take indexes 0x59 to 0x5b and are referenced by
   * this exact spelling. Renaming a field breaks each caller that names it, even though the
   * numeric value would not change.
   */
  public static final int buuble_oval2 = 0x7f0f0059;
  
  public static final int buuble_rect1 = 0x7f0f005a;
  
  public static final int buuble_rect2 = 0x7f0f005b;
  
  /**
   * cai_false at 0x5c and cai_true at 0x5d are adjacent, so here the true id is the false id plus
   * one. That relation is local to this pair.
   */
  public static final int cai_false = 0x7f0f005c;
  
  public static final int cai_true = 0x7f0f005d;
  
  public static final int caidan = 0x7f0f005e;
  
  public static final int calendar = 0x7f0f005f;
  
  public static final int calendar_meet = 0x7f0f0060;
  
  public static final int camera_album = 0x7f0f0061;
  
  public static final int camera_edit = 0x7f0f0062;
  
  public static final int camera_exchange = 0x7f0f0063;
  
  public static final int camera_make = 0x7f0f0064;
  
  public static final int camera_ok = 0x7f0f0065;
  
  public static final int camera_remake = 0x7f0f0066;
  
  public static final int cancel_png = 0x7f0f0067;
  
  public static final int cancle_qa = 0x7f0f0068;
  
  public static final int card_add = 0x7f0f0069;
  
  public static final int card_address = 0x7f0f006a;
  
  public static final int card_addressbook = 0x7f0f006b;
  
  public static final int card_all = 0x7f0f006c;
  
  /**
   * card_bg_dlsw through card_bg_slqx fill indexes 0x6d to 0x75 (109 to 117), nine consecutive
   * ids. Offset arithmetic from card_bg_dlsw reaches card_bg_slqx as 109 + 8 = 117, but only while
   * the literals keep their current order.
   */
  public static final int card_bg_dlsw = 0x7f0f006d;
  
  public static final int card_bg_gycs = 0x7f0f006e;
  
  public static final int card_bg_hdgz = 0x7f0f006f;
  
  public static final int card_bg_hdjs = 0x7f0f0070;
  
  public static final int card_bg_hj = 0x7f0f0071;
  
  public static final int card_bg_hyjy = 0x7f0f0072;
  
  public static final int card_bg_lh = 0x7f0f0073;
  
  public static final int card_bg_lsbw = 0x7f0f0074;
  
  public static final int card_bg_slqx = 0x7f0f0075;
  
  /**
   * card_category, card_category_2, card_category_gold and card_category_white run 0x76 to 0x79.
   * The same four-step layout of a plain, _2, _gold and _white entry appears for card_location at
   * 0x87 to 0x8a, so the two sets are 0x87 - 0x76 = 17 apart entry by entry.
   */
  public static final int card_category = 0x7f0f0076;
  
  public static final int card_category_2 = 0x7f0f0077;
  
  public static final int card_category_gold = 0x7f0f0078;
  
  public static final int card_category_white = 0x7f0f0079;
  
  public static final int card_company = 0x7f0f007a;
  
  public static final int card_contacts = 0x7f0f007b;
  
  public static final int card_default_avatar = 0x7f0f007c;
  
  public static final int card_email = 0x7f0f007d;
  
  public static final int card_email2 = 0x7f0f007e;
  
  public static final int card_fixedphone = 0x7f0f007f;
  
  public static final int card_group = 0x7f0f0080;
  
  public static final int card_hangye = 0x7f0f0081;
  
  public static final int card_header_bg = 0x7f0f0082;
  
  public static final int card_header_bg_black = 0x7f0f0083;
  
  public static final int card_header_bg_white = 0x7f0f0084;
  
  public static final int card_in = 0x7f0f0085;
  
  public static final int card_list_blur = 0x7f0f0086;
  
  public static final int card_location = 0x7f0f0087;
  
  public static final int card_location_2 = 0x7f0f0088;
  
  public static final int card_location_gold = 0x7f0f0089;
  
  public static final int card_location_white = 0x7f0f008a;
  
  public static final int card_more_contact_add = 0x7f0f008b;
  
  public static final int card_newfriend = 0x7f0f008c;
  
  public static final int card_note = 0x7f0f008d;
  
  public static final int card_phone = 0x7f0f008e;
  
  /**
   * card_phone2, card_phone2_gold and card_phone2_white are 0x8f to 0x91, three ids with no
   * _light_gold form. A _light_gold variant offset therefore exists for card_qrcode and
   * card_wechat but not for card_phone2.
   */
  public static final int card_phone2 = 0x7f0f008f;
  
  public static final int card_phone2_gold = 0x7f0f0090;
  
  public static final int card_phone2_white = 0x7f0f0091;
  
  public static final int card_phone3 = 0x7f0f0092;
  
  public static final int card_potential_bg = 0x7f0f0093;
  
  public static final int card_potential_cellphone = 0x7f0f0094;
  
  public static final int card_potential_gou = 0x7f0f0095;
  
  public static final int card_potential_location = 0x7f0f0096;
  
  public static final int card_potential_position = 0x7f0f0097;
  
  public static final int card_potential_refresh = 0x7f0f0098;
  
  public static final int card_potential_vip = 0x7f0f0099;
  
  /**
   * card_qrcode, _gold, _light_gold and _white are 0x9a to 0x9d. card_wechat and its three
   * variants are 0xa7 to 0xaa, the same order 13 positions later, so each card_wechat variant
   * equals the matching card_qrcode variant plus 13. For example, 0x9c + 13 = 0xa9 gives
   * card_wechat_light_gold.
   */
  public static final int card_qrcode = 0x7f0f009a;
  
  public static final int card_qrcode_gold = 0x7f0f009b;
  
  public static final int card_qrcode_light_gold = 0x7f0f009c;
  
  public static final int card_qrcode_white = 0x7f0f009d;
  
  public static final int card_share = 0x7f0f009e;
  
  public static final int card_sort = 0x7f0f009f;
  
  /**
   * card_type_gycs to card_type_swjy run 0xa0 to 0xa6, seven consecutive ids. card_type_select
   * sits inside the run at 0xa4, between card_type_hj and card_type_slqx, so stepping through the
   * run by offset lands on it too.
   */
  public static final int card_type_gycs = 0x7f0f00a0;
  
  public static final int card_type_hdgz = 0x7f0f00a1;
  
  public static final int card_type_hdjs = 0x7f0f00a2;
  
  public static final int card_type_hj = 0x7f0f00a3;
  
  public static final int card_type_select = 0x7f0f00a4;
  
  public static final int card_type_slqx = 0x7f0f00a5;
  
  public static final int card_type_swjy = 0x7f0f00a6;
  
  public static final int card_wechat = 0x7f0f00a7;
  
  public static final int card_wechat_gold = 0x7f0f00a8;
  
  public static final int card_wechat_light_gold = 0x7f0f00a9;
  
  public static final int card_wechat_white = 0x7f0f00aa;
  
  public static final int cards_addvip = 0x7f0f00ab;
  
  public static final int cards_auth = 0x7f0f00ac;
  
  public static final int cards_whoseeme = 0x7f0f00ad;
  
  public static final int category_map = 0x7f0f00ae;
  
  public static final int category_map_selected = 0x7f0f00af;
  
  public static final int cha = 0x7f0f00b0;
  
  public static final int cha_qa = 0x7f0f00b1;
  
  public static final int cha_quo = 0x7f0f00b2;
  
  public static final int change_item = 0x7f0f00b3;
  
  public static final int chart_enlarge = 0x7f0f00b4;
  
  public static final int chart_left = 0x7f0f00b5;
  
  public static final int chart_reduce = 0x7f0f00b6;
  
  public static final int chart_right = 0x7f0f00b7;
  
  public static final int chat_card_icon = 0x7f0f00b8;
  
  public static final int chat_in = 0x7f0f00b9;
  
  public static final int chat_more = 0x7f0f00ba;
  
  public static final int chat_offer_icon = 0x7f0f00bb;
  
  public static final int chat_out = 0x7f0f00bc;
  
  public static final int chat_pic = 0x7f0f00bd;
  
  public static final int chat_pop_close = 0x7f0f00be;
  
  public static final int chat_repeat = 0x7f0f00bf;
  
  public static final int chat_take_pic = 0x7f0f00c0;
  
  public static final int chatitem_in_bg = 0x7f0f00c1;
  
  public static final int chatitem_out_bg = 0x7f0f00c2;
  
  public static final int check_false = 0x7f0f00c3;
  
  public static final int checkbox_checked = 0x7f0f00c4;
  
  public static final int choice_calendar = 0x7f0f00c5;
  
  public static final int circle_back = 0x7f0f00c6;
  
  public static final int close_cha_white = 0x7f0f00c7;
  
  public static final int close_cha_white_small = 0x7f0f00c8;
  
  public static final int close_live_ad = 0x7f0f00c9;
  
  public static final int club_down = 0x7f0f00ca;
  
  public static final int club_header = 0x7f0f00cb;
  
  public static final int club_live = 0x7f0f00cc;
  
  public static final int club_people_num = 0x7f0f00cd;
  
  public static final int club_up = 0x7f0f00ce;
  
  /**
   * collect_cb_select (0xcf) and collect_cb_unselect (0xd0) are adjacent, with the selected form
   * first. Other selected and unselected pairs in the table do not all follow this order.
   */
  public static final int collect_cb_select = 0x7f0f00cf;
  
  public static final int collect_cb_unselect = 0x7f0f00d0;
  
  public static final int company_card_list_blur = 0x7f0f00d1;
  
  public static final int company_header_logo = 0x7f0f00d2;
  
  public static final int company_introduce_no_content = 0x7f0f00d3;
  
  public static final int company_looks_default = 0x7f0f00d4;
  
  public static final int company_shop_header_bg = 0x7f0f00d5;
  
  public static final int company_show_close = 0x7f0f00d6;
  
  public static final int company_show_share = 0x7f0f00d7;
  
  public static final int compare_shuoming = 0x7f0f00d8;
  
  public static final int compare_shuoming_gray = 0x7f0f00d9;
  
  public static final int coupon_bg = 0x7f0f00da;
  
  public static final int coupon_expired = 0x7f0f00db;
  
  public static final int coupon_used = 0x7f0f00dc;
  
  public static final int create_card = 0x7f0f00dd;
  
  /**
   * dark_main_on_choice, _jgjc, _money and _news hold 0xde to 0xe1 (222 to 225). The main_on_*
   * entries sit much later, at 0x28d to 0x291, and there is no main_on_choice. No fixed offset
   * links a dark_main_on id to a main_on id.
   */
  public static final int dark_main_on_choice = 0x7f0f00de;
  
  public static final int dark_main_on_jgjc = 0x7f0f00df;
  
  public static final int dark_main_on_money = 0x7f0f00e0;
  
  public static final int dark_main_on_news = 0x7f0f00e1;
  
  public static final int dark_spot_logo = 0x7f0f00e2;
  
  public static final int default_live_ad = 0x7f0f00e3;
  
  public static final int default_offers_img = 0x7f0f00e4;
  
  public static final int del_blue_bg = 0x7f0f00e5;
  
  public static final int delete = 0x7f0f00e6;
  
  public static final int delete_black = 0x7f0f00e7;
  
  public static final int delete_gray = 0x7f0f00e8;
  
  public static final int dengpao = 0x7f0f00e9;
  
  public static final int dialog_close = 0x7f0f00ea;
  
  public static final int dialog_futures_close = 0x7f0f00eb;
  
  public static final int download = 0x7f0f00ec;
  
  public static final int empty_offers = 0x7f0f00ed;
  
  public static final int error_img = 0x7f0f00ee;
  
  public static final int eth = 0x7f0f00ef;
  
  public static final int express_remind_close = 0x7f0f00f0;
  
  public static final int fast_bg = 0x7f0f00f1;
  
  public static final int fast_header = 0x7f0f00f2;
  
  public static final int fast_time = 0x7f0f00f3;
  
  public static final int fenzu = 0x7f0f00f4;
  
  public static final int find_no_dark = 0x7f0f00f5;
  
  public static final int find_off_choice = 0x7f0f00f6;
  
  public static final int find_off_dark = 0x7f0f00f7;
  
  public static final int find_on_choice = 0x7f0f00f8;
  
  public static final int float_edit = 0x7f0f00f9;
  
  public static final int found_kaiguan_dian = 0x7f0f00fa;
  
  public static final int found_kaiguan_no = 0x7f0f00fb;
  
  public static final int found_kaiguan_yes = 0x7f0f00fc;
  
  public static final int future_ad = 0x7f0f00fd;
  
  public static final int futures_ok_info = 0x7f0f00fe;
  
  public static final int futures_open_ok = 0x7f0f00ff;
  
  public static final int futures_open_recommend = 0x7f0f0100;
  
  public static final int futures_privilege_gou = 0x7f0f0101;
  
  public static final int gift_close = 0x7f0f0102;
  
  public static final int gift_ok = 0x7f0f0103;
  
  public static final int gou = 0x7f0f0104;
  
  public static final int guide_finger_down = 0x7f0f0105;
  
  public static final int guide_steel1 = 0x7f0f0106;
  
  public static final int guide_steel2 = 0x7f0f0107;
  
  public static final int help_white = 0x7f0f0108;
  
  /**
   * hot_sell1 to hot_sell3 are 0x109 to 0x10b (265 to 267). hot_sell1 + 2 equals hot_sell3 only as
   * long as these three literals keep their order.
   */
  public static final int hot_sell1 = 0x7f0f0109;
  
  public static final int hot_sell2 = 0x7f0f010a;
  
  public static final int hot_sell3 = 0x7f0f010b;
  
  public static final int ic_add_post = 0x7f0f010c;
  
  public static final int ic_analysis = 0x7f0f010d;
  
  public static final int ic_arrow = 0x7f0f010e;
  
  public static final int ic_bill_no_selected = 0x7f0f010f;
  
  public static final int ic_bill_selected = 0x7f0f0110;
  
  public static final int ic_business_msg = 0x7f0f0111;
  
  public static final int ic_business_take_pic = 0x7f0f0112;
  
  public static final int ic_camera = 0x7f0f0113;
  
  public static final int ic_camera2 = 0x7f0f0114;
  
  public static final int ic_camera_selected = 0x7f0f0115;
  
  public static final int ic_camera_smm = 0x7f0f0116;
  
  public static final int ic_card_sao = 0x7f0f0117;
  
  public static final int ic_change_sms = 0x7f0f0118;
  
  public static final int ic_club_circle = 0x7f0f0119;
  
  public static final int ic_company_cards = 0x7f0f011a;
  
  public static final int ic_company_contribution = 0x7f0f011b;
  
  public static final int ic_confirm_disable = 0x7f0f011c;
  
  public static final int ic_confirm_enable = 0x7f0f011d;
  
  public static final int ic_copy = 0x7f0f011e;
  
  public static final int ic_dialog_close = 0x7f0f011f;
  
  public static final int ic_error = 0x7f0f0120;
  
  public static final int ic_estiblish_time = 0x7f0f0121;
  
  public static final int ic_eye = 0x7f0f0122;
  
  public static final int ic_free_vip = 0x7f0f0123;
  
  public static final int ic_good = 0x7f0f0124;
  
  public static final int ic_good_red = 0x7f0f0125;
  
  public static final int ic_home = 0x7f0f0126;
  
  public static final int ic_invoice = 0x7f0f0127;
  
  /**
   * ic_launcher at 0x128 (296) and ic_launcher_round at 0x129 are plain ints like every other
   * field. Nothing in this class marks them or treats them differently from the rest.
   */
  public static final int ic_launcher = 0x7f0f0128;
  
  public static final int ic_launcher_round = 0x7f0f0129;
  
  public static final int ic_live = 0x7f0f012a;
  
  public static final int ic_live_lock = 0x7f0f012b;
  
  public static final int ic_live_now_white = 0x7f0f012c;
  
  public static final int ic_location_point = 0x7f0f012d;
  
  public static final int ic_menu_share = 0x7f0f012e;
  
  public static final int ic_my_location = 0x7f0f012f;
  
  public static final int ic_my_location_sel = 0x7f0f0130;
  
  public static final int ic_news_empty = 0x7f0f0131;
  
  public static final int ic_p_camera = 0x7f0f0132;
  
  public static final int ic_p_contacts = 0x7f0f0133;
  
  public static final int ic_p_location = 0x7f0f0134;
  
  public static final int ic_p_store = 0x7f0f0135;
  
  public static final int ic_peoples = 0x7f0f0136;
  
  public static final int ic_position_is_select = 0x7f0f0137;
  
  public static final int ic_preview_disable = 0x7f0f0138;
  
  public static final int ic_preview_enable = 0x7f0f0139;
  
  public static final int ic_price_log = 0x7f0f013a;
  
  public static final int ic_price_log_close = 0x7f0f013b;
  
  public static final int ic_price_log_open = 0x7f0f013c;
  
  public static final int ic_price_vip = 0x7f0f013d;
  
  public static final int ic_qrcode = 0x7f0f013e;
  
  public static final int ic_qrcode_selected = 0x7f0f013f;
  
  /**
   * ic_refresh (0x140, 320) and icon_refresh (0x200, 512) are separate ids despite their similar
   * names. Passing one where the other is meant compiles without complaint, because both are plain
   * ints.
   */
  public static final int ic_refresh = 0x7f0f0140;
  
  public static final int ic_reg_capital = 0x7f0f0141;
  
  public static final int ic_search = 0x7f0f0142;
  
  public static final int ic_sendimg = 0x7f0f0143;
  
  public static final int ic_sendmsg = 0x7f0f0144;
  
  public static final int ic_small_eye = 0x7f0f0145;
  
  public static final int ic_sub_setting = 0x7f0f0146;
  
  public static final int ic_tab_new = 0x7f0f0147;
  
  public static final int ic_take_pic = 0x7f0f0148;
  
  public static final int ic_tips = 0x7f0f0149;
  
  public static final int ic_tixing = 0x7f0f014a;
  
  public static final int ic_video = 0x7f0f014b;
  
  public static final int ic_warning = 0x7f0f014c;
  
  public static final int ic_warning2 = 0x7f0f014d;
  
  public static final int ic_wifi_off = 0x7f0f014e;
  
  public static final int ico_close = 0x7f0f014f;
  
  public static final int icon_action_invite_btn = 0x7f0f0150;
  
  /**
   * icon_action_off 0x151, icon_action_off_dark 0x152, icon_action_on 0x153 and
   * icon_action_on_dark 0x154 form a block of four. Each state sits just before its _dark form, so
   * the on id is the off id plus two.
   */
  public static final int icon_action_off = 0x7f0f0151;
  
  public static final int icon_action_off_dark = 0x7f0f0152;
  
  public static final int icon_action_on = 0x7f0f0153;
  
  public static final int icon_action_on_dark = 0x7f0f0154;
  
  public static final int icon_action_rule = 0x7f0f0155;
  
  public static final int icon_action_top = 0x7f0f0156;
  
  public static final int icon_action_top_vip = 0x7f0f0157;
  
  public static final int icon_ad_more = 0x7f0f0158;
  
  public static final int icon_address_gry = 0x7f0f0159;
  
  public static final int icon_agree_no = 0x7f0f015a;
  
  public static final int icon_agree_yes = 0x7f0f015b;
  
  public static final int icon_ai_no = 0x7f0f015c;
  
  public static final int icon_ai_off = 0x7f0f015d;
  
  public static final int icon_apply_goods_tips_top = 0x7f0f015e;
  
  public static final int icon_auth_phone = 0x7f0f015f;
  
  public static final int icon_auth_tips_top = 0x7f0f0160;
  
  public static final int icon_bill_inupt = 0x7f0f0161;
  
  public static final int icon_blue_back = 0x7f0f0162;
  
  public static final int icon_buy_end = 0x7f0f0163;
  
  public static final int icon_camera = 0x7f0f0164;
  
  public static final int icon_card = 0x7f0f0165;
  
  public static final int icon_card_jia = 0x7f0f0166;
  
  public static final int icon_card_none = 0x7f0f0167;
  
  public static final int icon_check_false = 0x7f0f0168;
  
  public static final int icon_check_true = 0x7f0f0169;
  
  public static final int icon_code_red = 0x7f0f016a;
  
  public static final int icon_comment_del = 0x7f0f016b;
  
  public static final int icon_comment_revoke = 0x7f0f016c;
  
  public static final int icon_company_auth = 0x7f0f016d;
  
  public static final int icon_copy = 0x7f0f016e;
  
  public static final int icon_coupon_code_left = 0x7f0f016f;
  
  public static final int icon_coupon_code_right = 0x7f0f0170;
  
  public static final int icon_coupon_left = 0x7f0f0171;
  
  public static final int icon_coupon_right = 0x7f0f0172;
  
  public static final int icon_current_play = 0x7f0f0173;
  
  public static final int icon_date = 0x7f0f0174;
  
  public static final int icon_default_report = 0x7f0f0175;
  
  public static final int icon_dialog_close = 0x7f0f0176;
  
  public static final int icon_doc = 0x7f0f0177;
  
  public static final int icon_duihuan = 0x7f0f0178;
  
  public static final int icon_edit_black = 0x7f0f0179;
  
  public static final int icon_empty = 0x7f0f017a;
  
  public static final int icon_expressing = 0x7f0f017b;
  
  public static final int icon_fcrv = 0x7f0f017c;
  
  public static final int icon_fcrv_shuoming = 0x7f0f017d;
  
  public static final int icon_free = 0x7f0f017e;
  
  public static final int icon_friend = 0x7f0f017f;
  
  /**
   * icon_futrue_off_dark (0x180) and icon_futrue_on_dark (0x181) are spelled differently from
   * icon_future_off (0x187) and icon_future_on (0x188). The dark and light future entries are
   * therefore not adjacent, and the off-plus-one relation used by other dark twins does not hold
   * here.
   */
  public static final int icon_futrue_off_dark = 0x7f0f0180;
  
  public static final int icon_futrue_on_dark = 0x7f0f0181;
  
  public static final int icon_future_bottome = 0x7f0f0182;
  
  public static final int icon_future_delay = 0x7f0f0183;
  
  public static final int icon_future_group = 0x7f0f0184;
  
  public static final int icon_future_guide_light = 0x7f0f0185;
  
  public static final int icon_future_main = 0x7f0f0186;
  
  public static final int icon_future_off = 0x7f0f0187;
  
  public static final int icon_future_on = 0x7f0f0188;
  
  public static final int icon_future_open_light = 0x7f0f0189;
  
  public static final int icon_future_phone = 0x7f0f018a;
  
  public static final int icon_future_play = 0x7f0f018b;
  
  public static final int icon_future_report_light = 0x7f0f018c;
  
  public static final int icon_future_yanbao = 0x7f0f018d;
  
  public static final int icon_get_vip = 0x7f0f018e;
  
  public static final int icon_gift = 0x7f0f018f;
  
  public static final int icon_goods_del = 0x7f0f0190;
  
  public static final int icon_goods_edit = 0x7f0f0191;
  
  public static final int icon_goods_flex = 0x7f0f0192;
  
  public static final int icon_goods_ref = 0x7f0f0193;
  
  public static final int icon_group = 0x7f0f0194;
  
  public static final int icon_group_notice = 0x7f0f0195;
  
  public static final int icon_high_red = 0x7f0f0196;
  
  public static final int icon_home_bill = 0x7f0f0197;
  
  public static final int icon_home_bill_black = 0x7f0f0198;
  
  public static final int icon_home_bill_black_no = 0x7f0f0199;
  
  public static final int icon_home_bill_no = 0x7f0f019a;
  
  public static final int icon_home_clnb = 0x7f0f019b;
  
  public static final int icon_home_clnb_black = 0x7f0f019c;
  
  public static final int icon_home_clnb_black_no = 0x7f0f019d;
  
  public static final int icon_home_clnb_no = 0x7f0f019e;
  
  public static final int icon_hot = 0x7f0f019f;
  
  public static final int icon_html = 0x7f0f01a0;
  
  public static final int icon_ignored = 0x7f0f01a1;
  
  public static final int icon_ignored_title = 0x7f0f01a2;
  
  public static final int icon_img_del = 0x7f0f01a3;
  
  public static final int icon_img_down = 0x7f0f01a4;
  
  public static final int icon_img_local = 0x7f0f01a5;
  
  public static final int icon_img_share = 0x7f0f01a6;
  
  public static final int icon_invite_bg = 0x7f0f01a7;
  
  public static final int icon_invite_bottom = 0x7f0f01a8;
  
  public static final int icon_invite_qr_bg = 0x7f0f01a9;
  
  public static final int icon_invite_vip = 0x7f0f01aa;
  
  public static final int icon_iv = 0x7f0f01ab;
  
  public static final int icon_kf = 0x7f0f01ac;
  
  public static final int icon_land = 0x7f0f01ad;
  
  public static final int icon_left_line = 0x7f0f01ae;
  
  public static final int icon_lingdang_white = 0x7f0f01af;
  
  public static final int icon_live_close = 0x7f0f01b0;
  
  public static final int icon_live_coming = 0x7f0f01b1;
  
  public static final int icon_live_eyes = 0x7f0f01b2;
  
  /**
   * icon_live_off 0x1b3, icon_live_off_dark 0x1b4, icon_live_on 0x1b5 and icon_live_on_dark 0x1b6
   * repeat the four-entry off, off_dark, on, on_dark layout. In this block too, on is off plus
   * two.
   */
  public static final int icon_live_off = 0x7f0f01b3;
  
  public static final int icon_live_off_dark = 0x7f0f01b4;
  
  public static final int icon_live_on = 0x7f0f01b5;
  
  public static final int icon_live_on_dark = 0x7f0f01b6;
  
  public static final int icon_live_replay = 0x7f0f01b7;
  
  public static final int icon_live_s = 0x7f0f01b8;
  
  public static final int icon_live_sucess = 0x7f0f01b9;
  
  public static final int icon_live_time = 0x7f0f01ba;
  
  public static final int icon_local_chat = 0x7f0f01bb;
  
  public static final int icon_login_background = 0x7f0f01bc;
  
  public static final int icon_login_kf = 0x7f0f01bd;
  
  public static final int icon_look_history = 0x7f0f01be;
  
  public static final int icon_look_new = 0x7f0f01bf;
  
  public static final int icon_low_green = 0x7f0f01c0;
  
  public static final int icon_luncher_bill = 0x7f0f01c1;
  
  public static final int icon_main_title_qr = 0x7f0f01c2;
  
  public static final int icon_market_news = 0x7f0f01c3;
  
  public static final int icon_meeting_contact = 0x7f0f01c4;
  
  /**
   * icon_meeting_off through icon_meeting_on_dark take 0x1c5 to 0x1c8 in the same off, off_dark,
   * on, on_dark order. icon_meeting_register at 0x1c9 follows directly after them.
   */
  public static final int icon_meeting_off = 0x7f0f01c5;
  
  public static final int icon_meeting_off_dark = 0x7f0f01c6;
  
  public static final int icon_meeting_on = 0x7f0f01c7;
  
  public static final int icon_meeting_on_dark = 0x7f0f01c8;
  
  public static final int icon_meeting_register = 0x7f0f01c9;
  
  public static final int icon_metal_select = 0x7f0f01ca;
  
  public static final int icon_mine_future = 0x7f0f01cb;
  
  public static final int icon_mine_group = 0x7f0f01cc;
  
  public static final int icon_mine_kf = 0x7f0f01cd;
  
  public static final int icon_mine_live = 0x7f0f01ce;
  
  public static final int icon_mine_meeting = 0x7f0f01cf;
  
  public static final int icon_mine_message = 0x7f0f01d0;
  
  public static final int icon_mine_notice = 0x7f0f01d1;
  
  public static final int icon_mine_older_all = 0x7f0f01d2;
  
  public static final int icon_mine_older_done = 0x7f0f01d3;
  
  public static final int icon_mine_older_expired = 0x7f0f01d4;
  
  public static final int icon_mine_older_pay = 0x7f0f01d5;
  
  public static final int icon_mine_report = 0x7f0f01d6;
  
  public static final int icon_mine_scan = 0x7f0f01d7;
  
  public static final int icon_mine_service = 0x7f0f01d8;
  
  public static final int icon_mine_set = 0x7f0f01d9;
  
  public static final int icon_month_tag = 0x7f0f01da;
  
  public static final int icon_more_stock = 0x7f0f01db;
  
  public static final int icon_msg_error = 0x7f0f01dc;
  
  public static final int icon_my_live = 0x7f0f01dd;
  
  public static final int icon_new = 0x7f0f01de;
  
  public static final int icon_new_choice = 0x7f0f01df;
  
  public static final int icon_news_date = 0x7f0f01e0;
  
  public static final int icon_news_filter = 0x7f0f01e1;
  
  public static final int icon_news_more = 0x7f0f01e2;
  
  public static final int icon_news_to_top = 0x7f0f01e3;
  
  public static final int icon_news_to_top_red = 0x7f0f01e4;
  
  public static final int icon_no_buy = 0x7f0f01e5;
  
  public static final int icon_no_net = 0x7f0f01e6;
  
  public static final int icon_no_vip_steel_black = 0x7f0f01e7;
  
  public static final int icon_no_vip_steel_light = 0x7f0f01e8;
  
  public static final int icon_not_null = 0x7f0f01e9;
  
  public static final int icon_not_read = 0x7f0f01ea;
  
  public static final int icon_order = 0x7f0f01eb;
  
  public static final int icon_other = 0x7f0f01ec;
  
  public static final int icon_other_big = 0x7f0f01ed;
  
  public static final int icon_pdf = 0x7f0f01ee;
  
  public static final int icon_pdf_big = 0x7f0f01ef;
  
  public static final int icon_phone_blue = 0x7f0f01f0;
  
  public static final int icon_phone_white = 0x7f0f01f1;
  
  public static final int icon_ppt = 0x7f0f01f2;
  
  public static final int icon_pptx_big = 0x7f0f01f3;
  
  public static final int icon_price_ad = 0x7f0f01f4;
  
  public static final int icon_price_collection_future = 0x7f0f01f5;
  
  /**
   * icon_price_collection_future, _live and _yb are 0x1f5 to 0x1f7. icon_price_ad sits just before
   * them at 0x1f4, and icon_price_green at 0x1f8 just after.
   */
  public static final int icon_price_collection_live = 0x7f0f01f6;
  
  public static final int icon_price_collection_yb = 0x7f0f01f7;
  
  public static final int icon_price_green = 0x7f0f01f8;
  
  public static final int icon_price_logo = 0x7f0f01f9;
  
  public static final int icon_price_red = 0x7f0f01fa;
  
  public static final int icon_qr_back = 0x7f0f01fb;
  
  public static final int icon_qrcode = 0x7f0f01fc;
  
  public static final int icon_qrcode_bg = 0x7f0f01fd;
  
  public static final int icon_recommend = 0x7f0f01fe;
  
  public static final int icon_red_phone = 0x7f0f01ff;
  
  public static final int icon_refresh = 0x7f0f0200;
  
  public static final int icon_release_list = 0x7f0f0201;
  
  public static final int icon_reply = 0x7f0f0202;
  
  public static final int icon_report_lock = 0x7f0f0203;
  
  public static final int icon_report_read = 0x7f0f0204;
  
  public static final int icon_right_line = 0x7f0f0205;
  
  public static final int icon_rm_top = 0x7f0f0206;
  
  public static final int icon_rrk_bg_blue = 0x7f0f0207;
  
  public static final int icon_rrk_more = 0x7f0f0208;
  
  public static final int icon_rule_bg = 0x7f0f0209;
  
  public static final int icon_rule_number = 0x7f0f020a;
  
  public static final int icon_save_loacl = 0x7f0f020b;
  
  public static final int icon_scan_login = 0x7f0f020c;
  
  public static final int icon_search_close = 0x7f0f020d;
  
  public static final int icon_search_del = 0x7f0f020e;
  
  public static final int icon_search_gray = 0x7f0f020f;
  
  public static final int icon_select_city_code = 0x7f0f0210;
  
  public static final int icon_select_unit = 0x7f0f0211;
  
  public static final int icon_send_card = 0x7f0f0212;
  
  public static final int icon_service_off = 0x7f0f0213;
  
  public static final int icon_service_on = 0x7f0f0214;
  
  public static final int icon_service_one = 0x7f0f0215;
  
  public static final int icon_service_sub = 0x7f0f0216;
  
  /**
   * icon_share_black through icon_share_wxcircle run 0x217 to 0x21e, eight ids. icon_share_hb and
   * icon_share_top are interleaved with the per-target entries, so those targets do not form a
   * clean contiguous block.
   */
  public static final int icon_share_black = 0x7f0f0217;
  
  public static final int icon_share_hb = 0x7f0f0218;
  
  public static final int icon_share_qq = 0x7f0f0219;
  
  public static final int icon_share_sina = 0x7f0f021a;
  
  public static final int icon_share_top = 0x7f0f021b;
  
  public static final int icon_share_wx = 0x7f0f021c;
  
  public static final int icon_share_wx_s = 0x7f0f021d;
  
  public static final int icon_share_wxcircle = 0x7f0f021e;
  
  public static final int icon_shop = 0x7f0f021f;
  
  public static final int icon_shuoming = 0x7f0f0220;
  
  /**
   * The four icon_simplehud_* ids run 0x221 to 0x224 (545 to 548) in the order error, info,
   * loading, success. That is simply their listed order.
   */
  public static final int icon_simplehud_error = 0x7f0f0221;
  
  public static final int icon_simplehud_info = 0x7f0f0222;
  
  public static final int icon_simplehud_loading = 0x7f0f0223;
  
  public static final int icon_simplehud_success = 0x7f0f0224;
  
  public static final int icon_special_bg = 0x7f0f0225;
  
  public static final int icon_spot_no = 0x7f0f0226;
  
  public static final int icon_spot_price = 0x7f0f0227;
  
  public static final int icon_spot_tips = 0x7f0f0228;
  
  public static final int icon_spot_to_bottom = 0x7f0f0229;
  
  public static final int icon_spot_to_top = 0x7f0f022a;
  
  public static final int icon_sticky = 0x7f0f022b;
  
  public static final int icon_tab_add = 0x7f0f022c;
  
  public static final int icon_tab_hot = 0x7f0f022d;
  
  public static final int icon_tab_more = 0x7f0f022e;
  
  public static final int icon_tab_new = 0x7f0f022f;
  
  public static final int icon_take_card = 0x7f0f0230;
  
  public static final int icon_theme = 0x7f0f0231;
  
  public static final int icon_title_left = 0x7f0f0232;
  
  public static final int icon_title_live = 0x7f0f0233;
  
  public static final int icon_title_more = 0x7f0f0234;
  
  public static final int icon_title_more_black = 0x7f0f0235;
  
  public static final int icon_title_right = 0x7f0f0236;
  
  public static final int icon_title_search = 0x7f0f0237;
  
  public static final int icon_to_bottom = 0x7f0f0238;
  
  public static final int icon_to_bottom_red = 0x7f0f0239;
  
  public static final int icon_to_bottom_smll = 0x7f0f023a;
  
  public static final int icon_to_right_blue = 0x7f0f023b;
  
  public static final int icon_to_top_red = 0x7f0f023c;
  
  /**
   * icon_top_four, icon_top_one, icon_top_three, icon_top_two and icon_top_zero take 0x23d to
   * 0x241 (573 to 577) in that listed order. icon_top_zero therefore has the largest id and
   * icon_top_four the smallest. Adding a rank number n to any of them does not produce the id for
   * rank n.
   */
  public static final int icon_top_four = 0x7f0f023d;
  
  public static final int icon_top_one = 0x7f0f023e;
  
  public static final int icon_top_three = 0x7f0f023f;
  
  public static final int icon_top_two = 0x7f0f0240;
  
  public static final int icon_top_zero = 0x7f0f0241;
  
  public static final int icon_trial_success = 0x7f0f0242;
  
  public static final int icon_video_learn_light = 0x7f0f0243;
  
  public static final int icon_welfare = 0x7f0f0244;
  
  public static final int icon_word_big = 0x7f0f0245;
  
  public static final int icon_wx = 0x7f0f0246;
  
  public static final int icon_wx_custome_service = 0x7f0f0247;
  
  public static final int icon_x = 0x7f0f0248;
  
  public static final int icon_xls = 0x7f0f0249;
  
  public static final int icon_xlsx_big = 0x7f0f024a;
  
  public static final int img_business_share_vip = 0x7f0f024b;
  
  public static final int img_price_bottom_pay = 0x7f0f024c;
  
  public static final int img_price_bottom_pay_dark = 0x7f0f024d;
  
  public static final int index_uncheck = 0x7f0f024e;
  
  public static final int info_express = 0x7f0f024f;
  
  public static final int info_express_calender = 0x7f0f0250;
  
  public static final int info_express_down_arrow = 0x7f0f0251;
  
  public static final int info_express_nodata = 0x7f0f0252;
  
  public static final int info_focus = 0x7f0f0253;
  
  public static final int info_seecount = 0x7f0f0254;
  
  public static final int information_default = 0x7f0f0255;
  
  public static final int invite_company_card = 0x7f0f0256;
  
  public static final int item_drag = 0x7f0f0257;
  
  public static final int item_futures_open_bg = 0x7f0f0258;
  
  public static final int item_top = 0x7f0f0259;
  
  public static final int jia = 0x7f0f025a;
  
  public static final int jia_card = 0x7f0f025b;
  
  public static final int jia_hui = 0x7f0f025c;
  
  public static final int jiantou_hui_right = 0x7f0f025d;
  
  public static final int jiantou_hui_shang = 0x7f0f025e;
  
  public static final int jiantou_hui_xia = 0x7f0f025f;
  
  public static final int jiantou_right = 0x7f0f0260;
  
  public static final int jiao_card = 0x7f0f0261;
  
  public static final int jt_to_right = 0x7f0f0262;
  
  public static final int juxing = 0x7f0f0263;
  
  public static final int leave_msg = 0x7f0f0264;
  
  public static final int licai = 0x7f0f0265;
  
  /**
   * line_false (0x266) and line_true (0x267) are adjacent, and live_ad_bg follows at 0x268. Like
   * the other false and true pairs, these two are plain ints with no link beyond their values.
   */
  public static final int line_false = 0x7f0f0266;
  
  public static final int line_true = 0x7f0f0267;
  
  public static final int live_ad_bg = 0x7f0f0268;
  
  public static final int live_ad_close = 0x7f0f0269;
  
  public static final int live_ad_living = 0x7f0f026a;
  
  public static final int live_anchor = 0x7f0f026b;
  
  public static final int live_chat_bg = 0x7f0f026c;
  
  public static final int live_chat_red_bg = 0x7f0f026d;
  
  public static final int live_chat_time_left = 0x7f0f026e;
  
  public static final int live_chat_tou = 0x7f0f026f;
  
  public static final int live_history_date_select = 0x7f0f0270;
  
  public static final int live_menu_history = 0x7f0f0271;
  
  public static final int live_menu_more = 0x7f0f0272;
  
  public static final int live_menu_msg = 0x7f0f0273;
  
  public static final int live_menu_pc = 0x7f0f0274;
  
  public static final int live_no_msg = 0x7f0f0275;
  
  public static final int live_push = 0x7f0f0276;
  
  public static final int live_room_switch = 0x7f0f0277;
  
  public static final int live_sao_pc = 0x7f0f0278;
  
  public static final int loading = 0x7f0f0279;
  
  public static final int location = 0x7f0f027a;
  
  public static final int location_null = 0x7f0f027b;
  
  /**
   * login_logo is 0x27c, and login_qq, login_sina and login_wechat follow at 0x27d to 0x27f. ltc
   * at 0x280 comes right after the last of them.
   */
  public static final int login_logo = 0x7f0f027c;
  
  public static final int login_qq = 0x7f0f027d;
  
  public static final int login_sina = 0x7f0f027e;
  
  public static final int login_wechat = 0x7f0f027f;
  
  public static final int ltc = 0x7f0f0280;
  
  public static final int lunbo_img_bg = 0x7f0f0281;
  
  /**
   * main_off_business to main_off_price_dark span 0x282 to 0x28c. A _dark twin one step after its
   * light id exists only for business, jgjc, news and price. main_off_choice_dark at 0x284 has no
   * light partner, and main_off_me and main_off_money have no _dark forms.
   */
  public static final int main_off_business = 0x7f0f0282;
  
  public static final int main_off_business_dark = 0x7f0f0283;
  
  public static final int main_off_choice_dark = 0x7f0f0284;
  
  public static final int main_off_jgjc = 0x7f0f0285;
  
  public static final int main_off_jgjc_dark = 0x7f0f0286;
  
  public static final int main_off_me = 0x7f0f0287;
  
  public static final int main_off_money = 0x7f0f0288;
  
  public static final int main_off_news = 0x7f0f0289;
  
  public static final int main_off_news_dark = 0x7f0f028a;
  
  public static final int main_off_price = 0x7f0f028b;
  
  public static final int main_off_price_dark = 0x7f0f028c;
  
  public static final int main_on_jgjc = 0x7f0f028d;
  
  public static final int main_on_me = 0x7f0f028e;
  
  public static final int main_on_money = 0x7f0f028f;
  
  public static final int main_on_news = 0x7f0f0290;
  
  public static final int main_on_price = 0x7f0f0291;
  
  /**
   * mall_level_common, mall_level_gold and mall_level_zuanshi are 0x292 to 0x294, three
   * consecutive ids. mall_qr follows at 0x295.
   */
  public static final int mall_level_common = 0x7f0f0292;
  
  public static final int mall_level_gold = 0x7f0f0293;
  
  public static final int mall_level_zuanshi = 0x7f0f0294;
  
  public static final int mall_qr = 0x7f0f0295;
  
  public static final int meeting_desc = 0x7f0f0296;
  
  public static final int meeting_location = 0x7f0f0297;
  
  public static final int meeting_time = 0x7f0f0298;
  
  public static final int menu_3dot = 0x7f0f0299;
  
  public static final int menu_che = 0x7f0f029a;
  
  public static final int menu_copy = 0x7f0f029b;
  
  public static final int menu_del = 0x7f0f029c;
  
  public static final int menu_more_black = 0x7f0f029d;
  
  public static final int menu_more_white = 0x7f0f029e;
  
  public static final int menu_red_sanjiao = 0x7f0f029f;
  
  public static final int menu_ref = 0x7f0f02a0;
  
  public static final int menu_sanjiao = 0x7f0f02a1;
  
  public static final int menu_selected = 0x7f0f02a2;
  
  public static final int menu_share = 0x7f0f02a3;
  
  public static final int menu_steel_selected = 0x7f0f02a4;
  
  public static final int menu_yujing = 0x7f0f02a5;
  
  public static final int metal_item_drag = 0x7f0f02a6;
  
  public static final int msg_business = 0x7f0f02a7;
  
  public static final int msg_card = 0x7f0f02a8;
  
  public static final int msg_notice = 0x7f0f02a9;
  
  public static final int msg_system = 0x7f0f02aa;
  
  public static final int msgs_clear = 0x7f0f02ab;
  
  public static final int my_card = 0x7f0f02ac;
  
  public static final int my_club_add = 0x7f0f02ad;
  
  public static final int my_company_bg = 0x7f0f02ae;
  
  public static final int my_personal = 0x7f0f02af;
  
  public static final int new_my_club = 0x7f0f02b0;
  
  public static final int new_my_location = 0x7f0f02b1;
  
  public static final int new_post = 0x7f0f02b2;
  
  public static final int new_product = 0x7f0f02b3;
  
  public static final int new_video = 0x7f0f02b4;
  
  public static final int news_my = 0x7f0f02b5;
  
  public static final int news_sale = 0x7f0f02b6;
  
  public static final int news_sub_guide = 0x7f0f02b7;
  
  public static final int news_sub_tips = 0x7f0f02b8;
  
  public static final int news_time = 0x7f0f02b9;
  
  public static final int news_tts = 0x7f0f02ba;
  
  public static final int no_club = 0x7f0f02bb;
  
  public static final int no_order = 0x7f0f02bc;
  
  public static final int no_sellquotation = 0x7f0f02bd;
  
  public static final int no_zixuan_dark = 0x7f0f02be;
  
  public static final int no_zixuan_light = 0x7f0f02bf;
  
  public static final int notice = 0x7f0f02c0;
  
  public static final int offer_img_default = 0x7f0f02c1;
  
  public static final int order_close = 0x7f0f02c2;
  
  public static final int order_gou = 0x7f0f02c3;
  
  public static final int order_remind = 0x7f0f02c4;
  
  public static final int order_time = 0x7f0f02c5;
  
  /**
   * oval_false (0x2c6) and oval_true (0x2c7) are adjacent. paint_fakse and paint_true follow at
   * 0x2c8 and 0x2c9.
   */
  public static final int oval_false = 0x7f0f02c6;
  
  public static final int oval_true = 0x7f0f02c7;
  
  public static final int paint_fakse = 0x7f0f02c8;
  
  public static final int paint_true = 0x7f0f02c9;
  
  public static final int pass_hide = 0x7f0f02ca;
  
  public static final int pass_show = 0x7f0f02cb;
  
  public static final int phone_carddetail = 0x7f0f02cc;
  
  public static final int photo_choose = 0x7f0f02cd;
  
  public static final int photo_meinv = 0x7f0f02ce;
  
  public static final int pic_add = 0x7f0f02cf;
  
  public static final int picture_back = 0x7f0f02d0;
  
  public static final int player_close = 0x7f0f02d1;
  
  /**
   * player_loop_selected, player_loop_unselected, player_next_selected and player_next_unselected
   * alternate through 0x2d2 to 0x2d5. In each pair the selected id is its unselected partner minus
   * one. player_pause (0x2d6) and player_start (0x2d7) follow.
   */
  public static final int player_loop_selected = 0x7f0f02d2;
  
  public static final int player_loop_unselected = 0x7f0f02d3;
  
  public static final int player_next_selected = 0x7f0f02d4;
  
  public static final int player_next_unselected = 0x7f0f02d5;
  
  public static final int player_pause = 0x7f0f02d6;
  
  public static final int player_start = 0x7f0f02d7;
  
  public static final int popup_close = 0x7f0f02d8;
  
  public static final int popup_del = 0x7f0f02d9;
  
  public static final int popup_group = 0x7f0f02da;
  
  public static final int popup_home = 0x7f0f02db;
  
  public static final int popup_phone = 0x7f0f02dc;
  
  public static final int popup_remark = 0x7f0f02dd;
  
  public static final int popup_save = 0x7f0f02de;
  
  public static final int popup_share = 0x7f0f02df;
  
  public static final int potential_vip = 0x7f0f02e0;
  
  /**
   * Many price_* entries have a _dark twin one step later, for example price_add 0x2e1 and
   * price_add_dark 0x2e2. However, price_alert_dark at 0x2e3 comes before price_alert_selected and
   * price_alert_un_selected, so light-plus-one does not hold for every pair.
   */
  public static final int price_add = 0x7f0f02e1;
  
  public static final int price_add_dark = 0x7f0f02e2;
  
  public static final int price_alert_dark = 0x7f0f02e3;
  
  public static final int price_alert_selected = 0x7f0f02e4;
  
  public static final int price_alert_un_selected = 0x7f0f02e5;
  
  public static final int price_cancel = 0x7f0f02e6;
  
  public static final int price_cancel_dark = 0x7f0f02e7;
  
  public static final int price_cha = 0x7f0f02e8;
  
  public static final int price_current = 0x7f0f02e9;
  
  public static final int price_current_dark = 0x7f0f02ea;
  
  public static final int price_del = 0x7f0f02eb;
  
  public static final int price_down = 0x7f0f02ec;
  
  public static final int price_form = 0x7f0f02ed;
  
  public static final int price_form_dark = 0x7f0f02ee;
  
  public static final int price_history = 0x7f0f02ef;
  
  public static final int price_history_dark = 0x7f0f02f0;
  
  public static final int price_info = 0x7f0f02f1;
  
  public static final int price_info_dark = 0x7f0f02f2;
  
  public static final int price_lock = 0x7f0f02f3;
  
  public static final int price_news = 0x7f0f02f4;
  
  public static final int price_news_dark = 0x7f0f02f5;
  
  public static final int price_selector_false = 0x7f0f02f6;
  
  public static final int price_selector_true = 0x7f0f02f7;
  
  public static final int price_service_bg = 0x7f0f02f8;
  
  public static final int price_share = 0x7f0f02f9;
  
  public static final int price_share_dark = 0x7f0f02fa;
  
  public static final int price_smm_logo = 0x7f0f02fb;
  
  public static final int price_smm_logo_dark = 0x7f0f02fc;
  
  public static final int price_up = 0x7f0f02fd;
  
  public static final int price_vs = 0x7f0f02fe;
  
  public static final int product = 0x7f0f02ff;
  
  public static final int qa_shuoming = 0x7f0f0300;
  
  public static final int qianjin = 0x7f0f0301;
  
  public static final int qichacha = 0x7f0f0302;
  
  public static final int qiehuan = 0x7f0f0303;
  
  public static final int qipao_jiao_yellow = 0x7f0f0304;
  
  public static final int qipaojiao = 0x7f0f0305;
  
  public static final int qipaojiao_red = 0x7f0f0306;
  
  public static final int qiye = 0x7f0f0307;
  
  public static final int qrcode = 0x7f0f0308;
  
  public static final int qrlogin_pc = 0x7f0f0309;
  
  public static final int quo_changspot = 0x7f0f030a;
  
  public static final int quo_more = 0x7f0f030b;
  
  public static final int quotation_die = 0x7f0f030c;
  
  public static final int quotation_items = 0x7f0f030d;
  
  public static final int quotation_left = 0x7f0f030e;
  
  public static final int quotation_right = 0x7f0f030f;
  
  public static final int radar_arrow = 0x7f0f0310;
  
  public static final int radar_statistics_share = 0x7f0f0311;
  
  public static final int rb_check_huang = 0x7f0f0312;
  
  public static final int rb_check_lv = 0x7f0f0313;
  
  public static final int rb_check_nocheck = 0x7f0f0314;
  
  public static final int rb_check_yellow = 0x7f0f0315;
  
  public static final int receive_success = 0x7f0f0316;
  
  /**
   * rect_false (0x317) and rect_true (0x318) are adjacent. rectangle at 0x319 follows them.
   */
  public static final int rect_false = 0x7f0f0317;
  
  public static final int rect_true = 0x7f0f0318;
  
  public static final int rectangle = 0x7f0f0319;
  
  public static final int red1000 = 0x7f0f031a;
  
  public static final int red_gou = 0x7f0f031b;
  
  public static final int red_oval = 0x7f0f031c;
  
  public static final int red_point = 0x7f0f031d;
  
  public static final int related_news = 0x7f0f031e;
  
  public static final int retake_camera = 0x7f0f031f;
  
  public static final int right = 0x7f0f0320;
  
  public static final int sanjiao_xia = 0x7f0f0321;
  
  public static final int sao_line = 0x7f0f0322;
  
  public static final int saoyisao = 0x7f0f0323;
  
  public static final int save_card_success = 0x7f0f0324;
  
  public static final int score = 0x7f0f0325;
  
  public static final int search = 0x7f0f0326;
  
  public static final int search_black = 0x7f0f0327;
  
  public static final int search_card = 0x7f0f0328;
  
  public static final int search_clear_pressed = 0x7f0f0329;
  
  public static final int select_all = 0x7f0f032a;
  
  public static final int select_big = 0x7f0f032b;
  
  /**
   * select_check_n (0x32c) and select_check_y (0x32d) are adjacent, with the n form first.
   */
  public static final int select_check_n = 0x7f0f032c;
  
  public static final int select_check_y = 0x7f0f032d;
  
  public static final int select_service_bg = 0x7f0f032e;
  
  public static final int select_y_red = 0x7f0f032f;
  
  public static final int sellquotation_more = 0x7f0f0330;
  
  public static final int serch_expert = 0x7f0f0331;
  
  public static final int set_default_thumb = 0x7f0f0332;
  
  public static final int set_plan_info = 0x7f0f0333;
  
  public static final int shangji_qrcode = 0x7f0f0334;
  
  public static final int share = 0x7f0f0335;
  
  public static final int share2 = 0x7f0f0336;
  
  public static final int share_2_white = 0x7f0f0337;
  
  public static final int share_cut = 0x7f0f0338;
  
  /**
   * share_label_qq, _sina, _weixin and _wxcircle are 0x339 to 0x33c (825 to 828), a separate set
   * from the icon_share_* ids. The two sets are not a constant offset apart.
   */
  public static final int share_label_qq = 0x7f0f0339;
  
  public static final int share_label_sina = 0x7f0f033a;
  
  public static final int share_label_weixin = 0x7f0f033b;
  
  public static final int share_label_wxcircle = 0x7f0f033c;
  
  public static final int share_product_bg = 0x7f0f033d;
  
  public static final int share_shuiyin = 0x7f0f033e;
  
  public static final int shezhi = 0x7f0f033f;
  
  public static final int shield = 0x7f0f0340;
  
  public static final int shop = 0x7f0f0341;
  
  public static final int shop_call = 0x7f0f0342;
  
  public static final int shop_white = 0x7f0f0343;
  
  public static final int shopping_car = 0x7f0f0344;
  
  public static final int shortcuts_sao = 0x7f0f0345;
  
  public static final int smm_block_news = 0x7f0f0346;
  
  public static final int smm_code = 0x7f0f0347;
  
  public static final int smm_dark = 0x7f0f0348;
  
  /**
   * smm_history_watermark (0x349) and smm_history_watermark_dark (0x34a) are adjacent.
   * smm_news_watermark at 0x34d has no _dark twin in this table.
   */
  public static final int smm_history_watermark = 0x7f0f0349;
  
  public static final int smm_history_watermark_dark = 0x7f0f034a;
  
  public static final int smm_icon = 0x7f0f034b;
  
  public static final int smm_information = 0x7f0f034c;
  
  public static final int smm_news_watermark = 0x7f0f034d;
  
  public static final int smm_newsdetault = 0x7f0f034e;
  
  public static final int smm_spot_logo = 0x7f0f034f;
  
  public static final int sort = 0x7f0f0350;
  
  /**
   * spinner_dark_01 to spinner_dark_12 are twelve consecutive ids, 0x351 to 0x35c (849 to 860).
   * Their zero-padded suffixes keep declaration order equal to numeric order. Frame k from 1 to 12
   * is spinner_dark_01 + (k - 1); for k = 12 that gives 849 + 11 = 860, the value of
   * spinner_dark_12.
   */
  public static final int spinner_dark_01 = 0x7f0f0351;
  
  public static final int spinner_dark_02 = 0x7f0f0352;
  
  public static final int spinner_dark_03 = 0x7f0f0353;
  
  public static final int spinner_dark_04 = 0x7f0f0354;
  
  public static final int spinner_dark_05 = 0x7f0f0355;
  
  public static final int spinner_dark_06 = 0x7f0f0356;
  
  public static final int spinner_dark_07 = 0x7f0f0357;
  
  public static final int spinner_dark_08 = 0x7f0f0358;
  
  public static final int spinner_dark_09 = 0x7f0f0359;
  
  public static final int spinner_dark_10 = 0x7f0f035a;
  
  public static final int spinner_dark_11 = 0x7f0f035b;
  
  public static final int spinner_dark_12 = 0x7f0f035c;
  
  /**
   * splash sits at 0x35d (861) and splash1 to splash4 at 0x35e to 0x361. So splash1 + (k - 1)
   * reaches splashk for k from 1 to 4, and splash itself equals splash1 - 1.
   */
  public static final int splash = 0x7f0f035d;
  
  public static final int splash1 = 0x7f0f035e;
  
  public static final int splash2 = 0x7f0f035f;
  
  public static final int splash3 = 0x7f0f0360;
  
  public static final int splash4 = 0x7f0f0361;
  
  public static final int spot_bill_email = 0x7f0f0362;
  
  public static final int spot_bill_save = 0x7f0f0363;
  
  public static final int spot_bill_wechat = 0x7f0f0364;
  
  public static final int spot_form_logo = 0x7f0f0365;
  
  public static final int spot_form_seal = 0x7f0f0366;
  
  public static final int spot_info = 0x7f0f0367;
  
  public static final int steel_dialog_close_black = 0x7f0f0368;
  
  public static final int steel_dialog_close_white = 0x7f0f0369;
  
  public static final int steel_filter = 0x7f0f036a;
  
  public static final int steel_filter_red = 0x7f0f036b;
  
  public static final int supply_map = 0x7f0f036c;
  
  public static final int supply_map_selected = 0x7f0f036d;
  
  public static final int take_id_back = 0x7f0f036e;
  
  public static final int take_id_font = 0x7f0f036f;
  
  public static final int take_phone2 = 0x7f0f0370;
  
  public static final int take_photo = 0x7f0f0371;
  
  public static final int take_photo_card = 0x7f0f0372;
  
  public static final int text_bigger = 0x7f0f0373;
  
  /**
   * text_false is 0x374 and text_true is 0x376, with text_smaller at 0x375 between them. text_true
   * is therefore text_false plus two, not plus one.
   */
  public static final int text_false = 0x7f0f0374;
  
  public static final int text_smaller = 0x7f0f0375;
  
  public static final int text_true = 0x7f0f0376;
  
  public static final int threepoint_card = 0x7f0f0377;
  
  public static final int time = 0x7f0f0378;
  
  public static final int time_red = 0x7f0f0379;
  
  public static final int timeline_point = 0x7f0f037a;
  
  public static final int title_cha = 0x7f0f037b;
  
  public static final int to_right_red = 0x7f0f037c;
  
  public static final int tongxunlu = 0x7f0f037d;
  
  public static final int top_share = 0x7f0f037e;
  
  public static final int toukan = 0x7f0f037f;
  
  public static final int touxiang_bossmess = 0x7f0f0380;
  
  public static final int touxiang_found = 0x7f0f0381;
  
  public static final int triangle_black = 0x7f0f0382;
  
  public static final int triangle_white = 0x7f0f0383;
  
  public static final int tv = 0x7f0f0384;
  
  public static final int unbind_phone = 0x7f0f0385;
  
  public static final int update_top = 0x7f0f0386;
  
  /**
   * verify1 to verify3 are 0x387 to 0x389 (903 to 905). verify_card, verify_commit, verify_license
   * and verify_work follow directly at 0x38a to 0x38d.
   */
  public static final int verify1 = 0x7f0f0387;
  
  public static final int verify2 = 0x7f0f0388;
  
  public static final int verify3 = 0x7f0f0389;
  
  public static final int verify_card = 0x7f0f038a;
  
  public static final int verify_commit = 0x7f0f038b;
  
  public static final int verify_license = 0x7f0f038c;
  
  public static final int verify_work = 0x7f0f038d;
  
  public static final int video_full = 0x7f0f038e;
  
  public static final int video_no_content = 0x7f0f038f;
  
  public static final int video_not_full = 0x7f0f0390;
  
  public static final int video_pause = 0x7f0f0391;
  
  public static final int video_small = 0x7f0f0392;
  
  public static final int video_start = 0x7f0f0393;
  
  public static final int vip_add = 0x7f0f0394;
  
  public static final int vip_business_gift = 0x7f0f0395;
  
  public static final int vip_business_key = 0x7f0f0396;
  
  public static final int vip_card = 0x7f0f0397;
  
  public static final int vip_chaozhi = 0x7f0f0398;
  
  public static final int vip_choice = 0x7f0f0399;
  
  public static final int vip_duoduan = 0x7f0f039a;
  
  public static final int vip_exclusive_logo = 0x7f0f039b;
  
  public static final int vip_kefu = 0x7f0f039c;
  
  public static final int vip_phone = 0x7f0f039d;
  
  public static final int vip_rule_close = 0x7f0f039e;
  
  public static final int vip_screen = 0x7f0f039f;
  
  public static final int vip_search_rank = 0x7f0f03a0;
  
  public static final int vip_service = 0x7f0f03a1;
  
  public static final int vip_shop = 0x7f0f03a2;
  
  public static final int vip_tool = 0x7f0f03a3;
  
  public static final int vip_whoseeme = 0x7f0f03a4;
  
  public static final int vip_yinhang = 0x7f0f03a5;
  
  public static final int vip_zhifubao = 0x7f0f03a6;
  
  public static final int vip_zi = 0x7f0f03a7;
  
  public static final int watermark = 0x7f0f03a8;
  
  public static final int web_tel = 0x7f0f03a9;
  
  public static final int wechat = 0x7f0f03aa;
  
  public static final int weixin = 0x7f0f03ab;
  
  /**
   * wps_01 to wps_13 are thirteen consecutive ids, 0x3ac to 0x3b8 (940 to 952). wps_01 + 12 = 952
   * is wps_13, and one step further lands on xrp at 0x3b9, not on a fourteenth wps entry.
   */
  public static final int wps_01 = 0x7f0f03ac;
  
  public static final int wps_02 = 0x7f0f03ad;
  
  public static final int wps_03 = 0x7f0f03ae;
  
  public static final int wps_04 = 0x7f0f03af;
  
  public static final int wps_05 = 0x7f0f03b0;
  
  public static final int wps_06 = 0x7f0f03b1;
  
  public static final int wps_07 = 0x7f0f03b2;
  
  public static final int wps_08 = 0x7f0f03b3;
  
  public static final int wps_09 = 0x7f0f03b4;
  
  public static final int wps_10 = 0x7f0f03b5;
  
  public static final int wps_11 = 0x7f0f03b6;
  
  public static final int wps_12 = 0x7f0f03b7;
  
  public static final int wps_13 = 0x7f0f03b8;
  
  public static final int xrp = 0x7f0f03b9;
  
  public static final int yellow_phone = 0x7f0f03ba;
  
  public static final int yihuida = 0x7f0f03bb;
  
  /**
   * yuan_no (0x3bc) and yuan_yes (0x3bd) are adjacent, and yuyin follows at 0x3be.
   */
  public static final int yuan_no = 0x7f0f03bc;
  
  public static final int yuan_yes = 0x7f0f03bd;
  
  public static final int yuyin = 0x7f0f03be;
  
  /**
   * yuyin_blue1 to yuyin_blue3 are 0x3bf to 0x3c1 (959 to 961), and yuyin_yellow1 to yuyin_yellow3
   * are 0x3c7 to 0x3c9 (967 to 969). yuyin_blue1 + 8 is therefore yuyin_yellow1. yuyin_choose,
   * yuyin_ing, yuyin_lan, yuyin_red and yuyin_start lie between the two runs.
   */
  public static final int yuyin_blue1 = 0x7f0f03bf;
  
  public static final int yuyin_blue2 = 0x7f0f03c0;
  
  public static final int yuyin_blue3 = 0x7f0f03c1;
  
  public static final int yuyin_choose = 0x7f0f03c2;
  
  public static final int yuyin_ing = 0x7f0f03c3;
  
  public static final int yuyin_lan = 0x7f0f03c4;
  
  public static final int yuyin_red = 0x7f0f03c5;
  
  public static final int yuyin_start = 0x7f0f03c6;
  
  public static final int yuyin_yellow1 = 0x7f0f03c7;
  
  public static final int yuyin_yellow2 = 0x7f0f03c8;
  
  public static final int yuyin_yellow3 = 0x7f0f03c9;
  
  /**
   * zan_false (0x3ca) and zan_true (0x3cb) are adjacent. The zhibo_* entries begin right after
   * them at 0x3cc.
   */
  public static final int zan_false = 0x7f0f03ca;
  
  public static final int zan_true = 0x7f0f03cb;
  
  public static final int zhibo_default_pic = 0x7f0f03cc;
  
  public static final int zhibo_footer_icon = 0x7f0f03cd;
  
  public static final int zhibo_gv_item = 0x7f0f03ce;
  
  public static final int zhibo_pause = 0x7f0f03cf;
  
  public static final int zhibo_room_live = 0x7f0f03d0;
  
  public static final int zhibo_room_rest = 0x7f0f03d1;
  
  public static final int zhibo_start = 0x7f0f03d2;
  
  public static final int zixuan_add = 0x7f0f03d3;
  
  public static final int zixuan_del = 0x7f0f03d4;
  
  public static final int zuijia = 0x7f0f03d5;
  
  /**
   * These are the last two entries, 0x3d6 and 0x3d7 (982 and 983). Counting from about_close at
   * index 0, that makes 984 fields. 0x7f0f03d7 is 2131690455 in decimal, the largest value in the
   * table.
   */
  public static final int zxkd_news_selected = 0x7f0f03d6;
  
  public static final int zxkd_news_unselected = 0x7f0f03d7;
  
  /**
   * The constructor is private and empty, so no instance can be created from outside. The class
   * only holds static constants, and an instance would carry no fields of its own.
   */
  private R$mipmap() {}
}
