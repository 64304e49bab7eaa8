/*
 * Holds a flat table of named int constants in one final class with no methods and no mutable
 * state. Each value is exactly one more than the field before it, in ASCII order of the names. The
 * values start at 0x7f090c40 and end at 0x7f090dc9, so the 394 fields fill 394 consecutive ints
 * with no gap and no repeat. Callers only read these fields. Each one is a compile-time constant,
 * so any class that names a field copies the number into its own code instead of reading this
 * class at run time.
 */
package com.lanlenix;

/**
 * The class is declared final, so it cannot be subclassed. It has only the implicit no-argument
 * constructor, and an instance would hold nothing because every member is static. Code refers to a
 * value as R$id.name. The dollar sign is an ordinary identifier character here, so the class name
 * must be written exactly as it stands.
 */
public final class R$id {
    /**
     * This is the first and lowest value. As a decimal int it is 2131299392: 0x7f090000 is
     * 2131296256, and adding 0xc40 (3136) gives the result. Every field shares the upper half
     * 0x7f09, so every value is positive and below Integer.MAX_VALUE. Any field's value can be
     * checked as this base plus its zero-based position. For example, tv_name1, one place later,
     * is 0x7f090c41.
     */
    public static final int tv_name = 0x7f090c40;
    public static final int tv_name1 = 0x7f090c41;
    public static final int tv_name2 = 0x7f090c42;
    public static final int tv_name3 = 0x7f090c43;
    public static final int tv_name4 = 0x7f090c44;
    public static final int tv_name_error = 0x7f090c45;
    public static final int tv_name_friend = 0x7f090c46;
    public static final int tv_name_friend2 = 0x7f090c47;
    public static final int tv_name_price = 0x7f090c48;
    public static final int tv_name_wanted = 0x7f090c49;
    /**
     * Names sort by character code, not case-insensitively. tv_newVersion (0x7f090c4b) comes
     * before tv_new_buy (0x7f090c4c) because 'V' is 0x56 and '_' is 0x5f. A name placed in the
     * table has to follow the same byte order to keep the one-step pattern intact.
     */
    public static final int tv_new = 0x7f090c4a;
    public static final int tv_newVersion = 0x7f090c4b;
    public static final int tv_new_buy = 0x7f090c4c;
    public static final int tv_new_post = 0x7f090c4d;
    public static final int tv_new_price = 0x7f090c4e;
    public static final int tv_news = 0x7f090c4f;
    public static final int tv_newsTime = 0x7f090c50;
    public static final int tv_news_statement = 0x7f090c51;
    public static final int tv_news_time = 0x7f090c52;
    public static final int tv_news_type = 0x7f090c53;
    public static final int tv_next = 0x7f090c54;
    /**
     * Short and long names interleave purely by spelling, because a name sorts before any longer
     * name that extends it. For example, tv_no, tv_no_auth and tv_no_data sit at 0x7f090c55,
     * 0x7f090c56 and 0x7f090c57.
     */
    public static final int tv_no = 0x7f090c55;
    public static final int tv_no_auth = 0x7f090c56;
    public static final int tv_no_data = 0x7f090c57;
    public static final int tv_no_photo = 0x7f090c58;
    public static final int tv_no_vip = 0x7f090c59;
    public static final int tv_note = 0x7f090c5a;
    public static final int tv_notice = 0x7f090c5b;
    public static final int tv_num = 0x7f090c5c;
    public static final int tv_offer_agree = 0x7f090c5d;
    public static final int tv_offer_refuse = 0x7f090c5e;
    public static final int tv_ok = 0x7f090c5f;
    public static final int tv_oldVersion = 0x7f090c60;
    public static final int tv_oldVersionDes = 0x7f090c61;
    public static final int tv_open = 0x7f090c62;
    public static final int tv_open_twice = 0x7f090c63;
    /**
     * The tv_order_ fields from here through tv_order_voucher_tishi form one run from 0x7f090c64
     * to 0x7f090c96. The gap is 0x32, so the run holds 51 fields. Their shared prefix only places
     * them together in the sort. It gives them no shared bit pattern or reserved range that a
     * caller could mask or test against.
     */
    public static final int tv_order_bankpay_bankname = 0x7f090c64;
    public static final int tv_order_bankpay_banknum = 0x7f090c65;
    public static final int tv_order_bankpay_enter = 0x7f090c66;
    public static final int tv_order_bankpay_kefu = 0x7f090c67;
    public static final int tv_order_bankpay_name = 0x7f090c68;
    public static final int tv_order_bankpay_paynum = 0x7f090c69;
    public static final int tv_order_bankpay_price = 0x7f090c6a;
    public static final int tv_order_bankpay_title = 0x7f090c6b;
    public static final int tv_order_details_buytime = 0x7f090c6c;
    public static final int tv_order_details_coupon = 0x7f090c6d;
    public static final int tv_order_details_endtime = 0x7f090c6e;
    public static final int tv_order_details_invioce_status = 0x7f090c6f;
    public static final int tv_order_details_name = 0x7f090c70;
    public static final int tv_order_details_num2 = 0x7f090c71;
    public static final int tv_order_details_num_pay = 0x7f090c72;
    public static final int tv_order_details_pay_status = 0x7f090c73;
    public static final int tv_order_details_pay_time = 0x7f090c74;
    public static final int tv_order_details_price = 0x7f090c75;
    public static final int tv_order_details_price2 = 0x7f090c76;
    public static final int tv_order_details_start_time = 0x7f090c77;
    public static final int tv_order_details_status = 0x7f090c78;
    public static final int tv_order_details_topay = 0x7f090c79;
    public static final int tv_order_invioce_company = 0x7f090c7a;
    public static final int tv_order_invioce_enter = 0x7f090c7b;
    public static final int tv_order_invioce_people = 0x7f090c7c;
    public static final int tv_order_invioce_putong = 0x7f090c7d;
    public static final int tv_order_invioce_zengzhi = 0x7f090c7e;
    public static final int tv_order_list_buytime = 0x7f090c7f;
    public static final int tv_order_list_cancel = 0x7f090c80;
    public static final int tv_order_list_coupon = 0x7f090c81;
    public static final int tv_order_list_enter = 0x7f090c82;
    public static final int tv_order_list_name = 0x7f090c83;
    public static final int tv_order_list_num = 0x7f090c84;
    public static final int tv_order_list_price = 0x7f090c85;
    public static final int tv_order_list_status = 0x7f090c86;
    public static final int tv_order_list_tobuy = 0x7f090c87;
    public static final int tv_order_list_type = 0x7f090c88;
    public static final int tv_order_pay_coupon_text = 0x7f090c89;
    public static final int tv_order_pay_fapiao_type = 0x7f090c8a;
    public static final int tv_order_pay_msg = 0x7f090c8b;
    public static final int tv_order_pay_num = 0x7f090c8c;
    public static final int tv_order_pay_pay = 0x7f090c8d;
    public static final int tv_order_pay_price = 0x7f090c8e;
    public static final int tv_order_pay_success_back = 0x7f090c8f;
    public static final int tv_order_pay_success_price = 0x7f090c90;
    public static final int tv_order_pay_success_show = 0x7f090c91;
    public static final int tv_order_pay_time = 0x7f090c92;
    public static final int tv_order_pay_title = 0x7f090c93;
    public static final int tv_order_voucher_enter = 0x7f090c94;
    public static final int tv_order_voucher_kefu = 0x7f090c95;
    public static final int tv_order_voucher_tishi = 0x7f090c96;
    /**
     * tv_orderby sorts after every tv_order_ name because 'b' (0x62) is greater than '_' (0x5f).
     * It therefore takes the next value, 0x7f090c97, right after tv_order_voucher_tishi at
     * 0x7f090c96.
     */
    public static final int tv_orderby = 0x7f090c97;
    public static final int tv_org_number = 0x7f090c98;
    public static final int tv_origin_price = 0x7f090c99;
    public static final int tv_pass_card = 0x7f090c9a;
    public static final int tv_paste = 0x7f090c9b;
    public static final int tv_patent = 0x7f090c9c;
    public static final int tv_pay = 0x7f090c9d;
    public static final int tv_pay_type = 0x7f090c9e;
    public static final int tv_people = 0x7f090c9f;
    public static final int tv_phone = 0x7f090ca0;
    public static final int tv_phoneLabel = 0x7f090ca1;
    public static final int tv_phoneNum = 0x7f090ca2;
    public static final int tv_phone_error = 0x7f090ca3;
    public static final int tv_photo = 0x7f090ca4;
    public static final int tv_photo4 = 0x7f090ca5;
    public static final int tv_photo_count = 0x7f090ca6;
    public static final int tv_photograph = 0x7f090ca7;
    public static final int tv_plan_desc = 0x7f090ca8;
    public static final int tv_plan_name = 0x7f090ca9;
    public static final int tv_plans = 0x7f090caa;
    public static final int tv_position = 0x7f090cab;
    public static final int tv_position2 = 0x7f090cac;
    public static final int tv_position3 = 0x7f090cad;
    public static final int tv_position4 = 0x7f090cae;
    public static final int tv_position5 = 0x7f090caf;
    public static final int tv_post = 0x7f090cb0;
    public static final int tv_post_address = 0x7f090cb1;
    public static final int tv_post_content = 0x7f090cb2;
    public static final int tv_post_count = 0x7f090cb3;
    public static final int tv_posts = 0x7f090cb4;
    public static final int tv_preclose = 0x7f090cb5;
    public static final int tv_premium = 0x7f090cb6;
    /**
     * These values are compile-time constants, so they can serve as case labels in a switch over
     * an int. No two fields share a value, so two labels taken from this table can never clash in
     * one switch. For the same reason, a map keyed by these ints holds exactly one entry per
     * field.
     */
    public static final int tv_price = 0x7f090cb7;
    public static final int tv_price_alert = 0x7f090cb8;
    public static final int tv_price_average = 0x7f090cb9;
    public static final int tv_price_bottom_attention = 0x7f090cba;
    public static final int tv_price_change = 0x7f090cbb;
    public static final int tv_price_diff = 0x7f090cbc;
    public static final int tv_price_high = 0x7f090cbd;
    public static final int tv_price_low = 0x7f090cbe;
    public static final int tv_price_old = 0x7f090cbf;
    public static final int tv_price_range = 0x7f090cc0;
    public static final int tv_price_settlement = 0x7f090cc1;
    public static final int tv_price_time = 0x7f090cc2;
    public static final int tv_price_total = 0x7f090cc3;
    public static final int tv_price_type = 0x7f090cc4;
    public static final int tv_price_unit = 0x7f090cc5;
    public static final int tv_pricing_method = 0x7f090cc6;
    public static final int tv_privacy = 0x7f090cc7;
    /**
     * tv_privilege1 to tv_privilege4 hold 0x7f090cc8 to 0x7f090ccb in step with their digits.
     * Suffix n therefore maps to 0x7f090cc7 + n for n from 1 to 4; for example, n = 3 gives
     * 0x7f090cca. This holds only inside this run.
     */
    public static final int tv_privilege1 = 0x7f090cc8;
    public static final int tv_privilege2 = 0x7f090cc9;
    public static final int tv_privilege3 = 0x7f090cca;
    public static final int tv_privilege4 = 0x7f090ccb;
    public static final int tv_product = 0x7f090ccc;
    public static final int tv_product_location = 0x7f090ccd;
    public static final int tv_products = 0x7f090cce;
    public static final int tv_profile = 0x7f090ccf;
    public static final int tv_prompt = 0x7f090cd0;
    public static final int tv_publish = 0x7f090cd1;
    public static final int tv_pv = 0x7f090cd2;
    /**
     * Each field is a constant variable in the Java sense: static, final, primitive, and
     * initialised with a constant expression. The Java compiler therefore inlines the literal into
     * every class that refers to it. If a number here changes and those classes are not
     * recompiled, they keep the old value and silently disagree with this table.
     */
    public static final int tv_pw_card_call = 0x7f090cd3;
    public static final int tv_pw_card_del = 0x7f090cd4;
    public static final int tv_pw_card_save = 0x7f090cd5;
    public static final int tv_pw_card_set = 0x7f090cd6;
    public static final int tv_pw_qd_average = 0x7f090cd7;
    public static final int tv_pw_qd_change = 0x7f090cd8;
    public static final int tv_pw_qd_changerate = 0x7f090cd9;
    public static final int tv_pw_qd_close = 0x7f090cda;
    public static final int tv_pw_qd_close_change = 0x7f090cdb;
    public static final int tv_pw_qd_close_changerate = 0x7f090cdc;
    public static final int tv_pw_qd_high = 0x7f090cdd;
    /**
     * Names that differ by a single letter are still separate constants with separate values, here
     * 0x7f090cde and then 0x7f090cdf for the next field. Code that names the other one still
     * compiles and simply gets the neighbouring int.
     */
    public static final int tv_pw_qd_insterset = 0x7f090cde;
    public static final int tv_pw_qd_interset = 0x7f090cdf;
    public static final int tv_pw_qd_interset2 = 0x7f090ce0;
    public static final int tv_pw_qd_low = 0x7f090ce1;
    public static final int tv_pw_qd_name = 0x7f090ce2;
    public static final int tv_pw_qd_newprice = 0x7f090ce3;
    public static final int tv_pw_qd_open = 0x7f090ce4;
    public static final int tv_pw_qd_price = 0x7f090ce5;
    public static final int tv_pw_qd_price_jiesuan = 0x7f090ce6;
    public static final int tv_pw_qd_price_spot = 0x7f090ce7;
    public static final int tv_pw_qd_shengtieshui = 0x7f090ce8;
    public static final int tv_pw_qd_spotprice_change = 0x7f090ce9;
    public static final int tv_pw_qd_spotprice_change_rate = 0x7f090cea;
    public static final int tv_pw_qd_time = 0x7f090ceb;
    public static final int tv_pw_qd_vol = 0x7f090cec;
    public static final int tv_pw_qd_wh_change = 0x7f090ced;
    public static final int tv_pw_qd_wh_close = 0x7f090cee;
    public static final int tv_pw_qd_wh_high = 0x7f090cef;
    public static final int tv_pw_qd_wh_low = 0x7f090cf0;
    public static final int tv_pw_qd_wh_open = 0x7f090cf1;
    public static final int tv_pw_qd_wh_time = 0x7f090cf2;
    public static final int tv_pw_qd_wh_vol = 0x7f090cf3;
    /**
     * The tv_qd_ fields come after every tv_pw_ field because 'q' follows 'p'. The last tv_pw_
     * value, 0x7f090cf3, is followed directly by 0x7f090cf4 here.
     */
    public static final int tv_qd_closing_no = 0x7f090cf4;
    public static final int tv_qd_compare_dif_high = 0x7f090cf5;
    public static final int tv_qd_compare_dif_high_volume = 0x7f090cf6;
    public static final int tv_qd_compare_dif_low = 0x7f090cf7;
    public static final int tv_qd_compare_dif_low_volume = 0x7f090cf8;
    public static final int tv_qd_foot_more = 0x7f090cf9;
    public static final int tv_qd_foot_openservice = 0x7f090cfa;
    public static final int tv_qd_four_gc2Top5 = 0x7f090cfb;
    public static final int tv_qd_four_land_gc1Top1 = 0x7f090cfc;
    public static final int tv_qd_four_land_gc1Top2 = 0x7f090cfd;
    public static final int tv_qd_four_land_gc1Top3 = 0x7f090cfe;
    public static final int tv_qd_four_land_gc1Top4 = 0x7f090cff;
    /**
     * This is where the low 16 bits carry. The previous field is 0x7f090cff and this one is
     * 0x7f090d00, so the third byte moves from 0c to 0d while the upper half stays 0x7f09. Read as
     * plain ints, this is an ordinary step of one, and nothing in the table treats the byte
     * boundary specially.
     */
    public static final int tv_qd_four_land_gc1Top5 = 0x7f090d00;
    public static final int tv_qd_four_land_gc1Top6 = 0x7f090d01;
    public static final int tv_qd_four_land_gc2Top1 = 0x7f090d02;
    public static final int tv_qd_four_land_gc2Top2 = 0x7f090d03;
    public static final int tv_qd_four_land_gc2Top3 = 0x7f090d04;
    public static final int tv_qd_four_land_gc2Top4 = 0x7f090d05;
    public static final int tv_qd_four_land_gvTop = 0x7f090d06;
    public static final int tv_qd_future_dollar_average = 0x7f090d07;
    public static final int tv_qd_future_dollar_changeRate = 0x7f090d08;
    public static final int tv_qd_future_dollar_price = 0x7f090d09;
    public static final int tv_qd_future_dollar_title = 0x7f090d0a;
    public static final int tv_qd_future_dollar_unit = 0x7f090d0b;
    public static final int tv_qd_head_timechoose_end = 0x7f090d0c;
    public static final int tv_qd_head_timechoose_query = 0x7f090d0d;
    public static final int tv_qd_head_timechoose_start = 0x7f090d0e;
    public static final int tv_qd_information_mes = 0x7f090d0f;
    public static final int tv_qd_information_time = 0x7f090d10;
    public static final int tv_qd_information_title = 0x7f090d11;
    /**
     * Numbered suffixes are independent names, not array slots. tv_qd_kline_gc1Top1 to gc1Top6
     * hold 0x7f090d12 to 0x7f090d17 in order. The gc2Bottom1 to 5 fields sort before gc2Top1 to 5,
     * since 'B' comes before 'T'. So base-plus-index arithmetic works only within one run and
     * cannot assume the runs join up in digit order.
     */
    public static final int tv_qd_kline_gc1Top1 = 0x7f090d12;
    public static final int tv_qd_kline_gc1Top2 = 0x7f090d13;
    public static final int tv_qd_kline_gc1Top3 = 0x7f090d14;
    public static final int tv_qd_kline_gc1Top4 = 0x7f090d15;
    public static final int tv_qd_kline_gc1Top5 = 0x7f090d16;
    public static final int tv_qd_kline_gc1Top6 = 0x7f090d17;
    public static final int tv_qd_kline_gc2Bottom1 = 0x7f090d18;
    public static final int tv_qd_kline_gc2Bottom2 = 0x7f090d19;
    public static final int tv_qd_kline_gc2Bottom3 = 0x7f090d1a;
    public static final int tv_qd_kline_gc2Bottom4 = 0x7f090d1b;
    public static final int tv_qd_kline_gc2Bottom5 = 0x7f090d1c;
    public static final int tv_qd_kline_gc2Top1 = 0x7f090d1d;
    public static final int tv_qd_kline_gc2Top2 = 0x7f090d1e;
    public static final int tv_qd_kline_gc2Top3 = 0x7f090d1f;
    public static final int tv_qd_kline_gc2Top4 = 0x7f090d20;
    public static final int tv_qd_kline_gc2Top5 = 0x7f090d21;
    public static final int tv_qd_kline_top = 0x7f090d22;
    public static final int tv_qd_spot_service_adapter_des = 0x7f090d23;
    public static final int tv_qd_spot_service_adapter_name = 0x7f090d24;
    public static final int tv_qd_spot_service_adapter_pirce = 0x7f090d25;
    public static final int tv_qd_spot_service_adapter_showdetails = 0x7f090d26;
    public static final int tv_qd_three_top = 0x7f090d27;
    public static final int tv_qd_warehorse_time_1day = 0x7f090d28;
    public static final int tv_qd_warehorse_time_1month = 0x7f090d29;
    public static final int tv_qd_warehorse_time_1year = 0x7f090d2a;
    public static final int tv_qs_openservice = 0x7f090d2b;
    public static final int tv_quantity = 0x7f090d2c;
    public static final int tv_quo_title = 0x7f090d2d;
    public static final int tv_quotationMoney = 0x7f090d2e;
    public static final int tv_quotationMoneyTitle = 0x7f090d2f;
    public static final int tv_quotation_details_com_future_title = 0x7f090d30;
    public static final int tv_quotation_details_com_spot_title1 = 0x7f090d31;
    public static final int tv_quotation_details_com_spot_title2 = 0x7f090d32;
    public static final int tv_quotation_main_compare1 = 0x7f090d33;
    public static final int tv_quotation_main_compare2 = 0x7f090d34;
    public static final int tv_quotation_main_compare3 = 0x7f090d35;
    public static final int tv_quotation_main_compare_name = 0x7f090d36;
    /**
     * lv_2_1 to lv_2_4 sort before lv_PriceDeclaration because '2' is 0x32 and 'P' is 0x50. That
     * field in turn comes before the lv_one_ fields because 'o' is 0x6f. Names that look related
     * are split by whatever sorts between them.
     */
    public static final int tv_quotation_main_lv_2_1 = 0x7f090d37;
    public static final int tv_quotation_main_lv_2_2 = 0x7f090d38;
    public static final int tv_quotation_main_lv_2_3 = 0x7f090d39;
    public static final int tv_quotation_main_lv_2_4 = 0x7f090d3a;
    public static final int tv_quotation_main_lv_PriceDeclaration = 0x7f090d3b;
    public static final int tv_quotation_main_lv_one_1 = 0x7f090d3c;
    public static final int tv_quotation_main_lv_one_2 = 0x7f090d3d;
    public static final int tv_quotation_main_lv_one_3 = 0x7f090d3e;
    public static final int tv_quotation_main_lv_one_4 = 0x7f090d3f;
    public static final int tv_quotation_main_lv_title = 0x7f090d40;
    public static final int tv_quotation_main_lv_title_time = 0x7f090d41;
    public static final int tv_quotation_main_noyong = 0x7f090d42;
    public static final int tv_quotation_main_pw_add = 0x7f090d43;
    public static final int tv_quotation_parent = 0x7f090d44;
    public static final int tv_quotation_title_1 = 0x7f090d45;
    public static final int tv_quotation_title_2 = 0x7f090d46;
    public static final int tv_quotation_title_3 = 0x7f090d47;
    public static final int tv_quotation_title_3_jgjc = 0x7f090d48;
    public static final int tv_quotation_title_4 = 0x7f090d49;
    public static final int tv_quotation_title_zhangdie = 0x7f090d4a;
    public static final int tv_quotation_title_zhangdie2 = 0x7f090d4b;
    /**
     * As a worked position check, tv_radar sits at index 268, counting tv_name as 0. Its value is
     * 0x7f090c40 + 268. Since 268 is 0x10c and 0xc40 + 0x10c is 0xd4c, the value is 0x7f090d4c, as
     * written.
     */
    public static final int tv_radar = 0x7f090d4c;
    public static final int tv_radar_info = 0x7f090d4d;
    public static final int tv_range = 0x7f090d4e;
    public static final int tv_rate = 0x7f090d4f;
    public static final int tv_receive_coupon = 0x7f090d50;
    public static final int tv_red_business = 0x7f090d51;
    public static final int tv_red_card = 0x7f090d52;
    public static final int tv_red_notice = 0x7f090d53;
    public static final int tv_red_system = 0x7f090d54;
    public static final int tv_red_tips = 0x7f090d55;
    public static final int tv_reduce = 0x7f090d56;
    public static final int tv_reduce_num = 0x7f090d57;
    public static final int tv_refresh = 0x7f090d58;
    public static final int tv_reg_capital = 0x7f090d59;
    public static final int tv_reg_number = 0x7f090d5a;
    public static final int tv_register = 0x7f090d5b;
    public static final int tv_relationship = 0x7f090d5c;
    public static final int tv_remake = 0x7f090d5d;
    public static final int tv_remark = 0x7f090d5e;
    public static final int tv_remindContent = 0x7f090d5f;
    public static final int tv_removeAll = 0x7f090d60;
    public static final int tv_reply = 0x7f090d61;
    public static final int tv_reply_content = 0x7f090d62;
    public static final int tv_reply_user = 0x7f090d63;
    public static final int tv_reset = 0x7f090d64;
    public static final int tv_right = 0x7f090d65;
    public static final int tv_right_bg = 0x7f090d66;
    public static final int tv_right_data = 0x7f090d67;
    public static final int tv_right_data2 = 0x7f090d68;
    public static final int tv_right_name = 0x7f090d69;
    public static final int tv_right_name2 = 0x7f090d6a;
    public static final int tv_right_value = 0x7f090d6b;
    public static final int tv_room_name = 0x7f090d6c;
    public static final int tv_rufax = 0x7f090d6d;
    public static final int tv_rule = 0x7f090d6e;
    /**
     * In this stretch, tv_save, tv_saveCard and tv_savePhoto hold 0x7f090d71, 0x7f090d72 and
     * 0x7f090d73. The capital letters 'C' and 'P' sort before any lowercase continuation, so these
     * two follow tv_save directly, ahead of tv_search.
     */
    public static final int tv_sale = 0x7f090d6f;
    public static final int tv_sao = 0x7f090d70;
    public static final int tv_save = 0x7f090d71;
    public static final int tv_saveCard = 0x7f090d72;
    public static final int tv_savePhoto = 0x7f090d73;
    public static final int tv_search = 0x7f090d74;
    public static final int tv_search_all = 0x7f090d75;
    public static final int tv_see = 0x7f090d76;
    public static final int tv_seeCount = 0x7f090d77;
    public static final int tv_see_all = 0x7f090d78;
    public static final int tv_select = 0x7f090d79;
    public static final int tv_select_all = 0x7f090d7a;
    public static final int tv_select_industry = 0x7f090d7b;
    public static final int tv_selected = 0x7f090d7c;
    public static final int tv_sell = 0x7f090d7d;
    public static final int tv_sellPercent = 0x7f090d7e;
    public static final int tv_sellText = 0x7f090d7f;
    public static final int tv_send = 0x7f090d80;
    public static final int tv_send_position = 0x7f090d81;
    public static final int tv_service_details = 0x7f090d82;
    public static final int tv_service_name = 0x7f090d83;
    public static final int tv_service_one = 0x7f090d84;
    public static final int tv_service_three = 0x7f090d85;
    public static final int tv_service_two = 0x7f090d86;
    public static final int tv_set_charge_desc = 0x7f090d87;
    public static final int tv_set_desc = 0x7f090d88;
    public static final int tv_set_name = 0x7f090d89;
    public static final int tv_set_price = 0x7f090d8a;
    public static final int tv_set_title = 0x7f090d8b;
    public static final int tv_sgx = 0x7f090d8c;
    public static final int tv_sgx_price = 0x7f090d8d;
    public static final int tv_share = 0x7f090d8e;
    public static final int tv_share_text = 0x7f090d8f;
    public static final int tv_share_title = 0x7f090d90;
    public static final int tv_shop = 0x7f090d91;
    public static final int tv_shoudong = 0x7f090d92;
    public static final int tv_showVersion = 0x7f090d93;
    public static final int tv_showhot = 0x7f090d94;
    public static final int tv_shuoming = 0x7f090d95;
    public static final int tv_sign = 0x7f090d96;
    public static final int tv_skip_count = 0x7f090d97;
    public static final int tv_smmInfos = 0x7f090d98;
    public static final int tv_sms = 0x7f090d99;
    public static final int tv_sms_code = 0x7f090d9a;
    public static final int tv_source = 0x7f090d9b;
    public static final int tv_spec = 0x7f090d9c;
    public static final int tv_specialPrice = 0x7f090d9d;
    /**
     * Sharing a prefix does not guarantee adjacent values. tv_specialPrice (0x7f090d9d) sits just
     * before the tv_special_ group that starts at 0x7f090d9e, because 'P' (0x50) sorts before '_'
     * (0x5f).
     */
    public static final int tv_special_details_date = 0x7f090d9e;
    public static final int tv_special_details_source = 0x7f090d9f;
    public static final int tv_special_info = 0x7f090da0;
    public static final int tv_special_title = 0x7f090da1;
    public static final int tv_special_type = 0x7f090da2;
    public static final int tv_spot = 0x7f090da3;
    public static final int tv_spotGoodsPrice = 0x7f090da4;
    public static final int tv_startDate = 0x7f090da5;
    public static final int tv_status = 0x7f090da6;
    public static final int tv_sub = 0x7f090da7;
    public static final int tv_sub_setting = 0x7f090da8;
    public static final int tv_subans_expert_ask = 0x7f090da9;
    public static final int tv_subans_expert_msg = 0x7f090daa;
    public static final int tv_subans_expert_name = 0x7f090dab;
    public static final int tv_submit = 0x7f090dac;
    public static final int tv_sure = 0x7f090dad;
    public static final int tv_swap = 0x7f090dae;
    public static final int tv_switch_login = 0x7f090daf;
    public static final int tv_sync = 0x7f090db0;
    public static final int tv_tab_title = 0x7f090db1;
    public static final int tv_take = 0x7f090db2;
    public static final int tv_take_photo_notice = 0x7f090db3;
    public static final int tv_tax_number = 0x7f090db4;
    public static final int tv_tel = 0x7f090db5;
    public static final int tv_tempCount = 0x7f090db6;
    public static final int tv_time = 0x7f090db7;
    public static final int tv_timePeriod = 0x7f090db8;
    public static final int tv_time_ago = 0x7f090db9;
    public static final int tv_time_business = 0x7f090dba;
    public static final int tv_time_card = 0x7f090dbb;
    public static final int tv_time_end = 0x7f090dbc;
    /**
     * tv_time_line_gc2Bottom1 to gc2Top5 form ten consecutive values, from 0x7f090dbd to
     * 0x7f090dc6. They follow the same Bottom-then-Top order as the kline gc2 run and sit a fixed
     * 0xa5 (165) above it: 0xd18 + 0xa5 = 0xdbd. That offset holds only while no field sorts
     * between the two runs.
     */
    public static final int tv_time_line_gc2Bottom1 = 0x7f090dbd;
    public static final int tv_time_line_gc2Bottom2 = 0x7f090dbe;
    public static final int tv_time_line_gc2Bottom3 = 0x7f090dbf;
    public static final int tv_time_line_gc2Bottom4 = 0x7f090dc0;
    public static final int tv_time_line_gc2Bottom5 = 0x7f090dc1;
    public static final int tv_time_line_gc2Top1 = 0x7f090dc2;
    public static final int tv_time_line_gc2Top2 = 0x7f090dc3;
    public static final int tv_time_line_gc2Top3 = 0x7f090dc4;
    public static final int tv_time_line_gc2Top4 = 0x7f090dc5;
    public static final int tv_time_line_gc2Top5 = 0x7f090dc6;
    public static final int tv_time_notice = 0x7f090dc7;
    public static final int tv_time_start = 0x7f090dc8;
    /**
     * This is the last and highest value, 0x7f090dc9, which is 2131299785 in decimal: 2131296256
     * plus 0xdc9 (3529). Its distance from tv_name is 0x189, or 393, exactly one less than the 394
     * fields. This confirms that no number in the table is skipped or reused.
     */
    public static final int tv_time_system = 0x7f090dc9;
}
