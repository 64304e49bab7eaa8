/*
 * Maps view names to fixed int constants that other code reads as IDs, for example when looking up
 * a view in a layout. The class has no methods and no mutable state; it only declares public
 * static final int fields initialised with literals. Because these are compile-time constants,
 * Java copies their values into any class that reads them when that class is compiled, so a
 * changed value here only reaches callers after they are recompiled too. The values run from
 * 0x7f0901d1 at the top of the table to 0x7f090397 at the bottom, growing by one from one line to
 * the next.
 */
package com.lanlenix;

/**
 * Being final, the class cannot be subclassed, and since all its members are static, callers read
 * them as R$id.name without creating an instance.
 */
public final class R$id {
  /**
   * The first value in the table: 0x7f0901d1, whose low 16 bits 0x01d1 equal 465. Each later
   * field's low 16 bits are that number plus its distance down the table.
   */
  public static final int et_sale_num = 0x7f0901d1;
  public static final int et_search = 0x7f0901d2;
  public static final int et_title = 0x7f0901d3;
  public static final int et_up = 0x7f0901d4;
  public static final int et_up_percent = 0x7f0901d5;
  public static final int et_value = 0x7f0901d6;
  public static final int et_web = 0x7f0901d7;
  public static final int et_zxing = 0x7f0901d8;
  /**
   * Names mix camelCase and snake_case. A name is only the key a caller writes, so renaming a
   * field changes nothing at runtime, but every reference to it must be renamed too.
   */
  public static final int exitUntilCollapsed = 0x7f0901d9;
  /**
   * The exo_ fields run from 0x7f0901da here to 0x7f0901f1 at exo_vr. That span is 0x17 = 23
   * steps, so the group holds 24 constants in a row.
   */
  public static final int exo_ad_overlay = 0x7f0901da;
  public static final int exo_artwork = 0x7f0901db;
  public static final int exo_buffering = 0x7f0901dc;
  public static final int exo_content_frame = 0x7f0901dd;
  public static final int exo_controller = 0x7f0901de;
  public static final int exo_controller_placeholder = 0x7f0901df;
  public static final int exo_duration = 0x7f0901e0;
  public static final int exo_error_message = 0x7f0901e1;
  public static final int exo_ffwd = 0x7f0901e2;
  public static final int exo_next = 0x7f0901e3;
  public static final int exo_overlay = 0x7f0901e4;
  public static final int exo_pause = 0x7f0901e5;
  public static final int exo_play = 0x7f0901e6;
  public static final int exo_position = 0x7f0901e7;
  public static final int exo_prev = 0x7f0901e8;
  public static final int exo_progress = 0x7f0901e9;
  public static final int exo_progress_placeholder = 0x7f0901ea;
  public static final int exo_repeat_toggle = 0x7f0901eb;
  public static final int exo_rew = 0x7f0901ec;
  public static final int exo_shuffle = 0x7f0901ed;
  public static final int exo_shutter = 0x7f0901ee;
  public static final int exo_subtitles = 0x7f0901ef;
  public static final int exo_track_selection_view = 0x7f0901f0;
  public static final int exo_vr = 0x7f0901f1;
  public static final int expand_activities_button = 0x7f0901f2;
  public static final int expanded_menu = 0x7f0901f3;
  /**
   * fab is 0x7f0901f4, three steps after exo_vr's 0x7f0901f1, which counts
   * expand_activities_button and expanded_menu in between.
   */
  public static final int fab = 0x7f0901f4;
  public static final int fade = 0x7f0901f5;
  public static final int fg_main = 0x7f0901f6;
  public static final int fg_quotation_details = 0x7f0901f7;
  public static final int fill = 0x7f0901f8;
  public static final int fill_horizontal = 0x7f0901f9;
  public static final int fill_vertical = 0x7f0901fa;
  public static final int filled = 0x7f0901fb;
  public static final int first_image = 0x7f0901fc;
  public static final int fit = 0x7f0901fd;
  public static final int fitCenter = 0x7f0901fe;
  public static final int fitEnd = 0x7f0901ff;
  /**
   * fitEnd ends at 0x7f0901ff, and this value is 0x7f090200: the low byte wraps from 0xff to 0x00
   * and carries into the next byte. As ints the values still only grow, and the leading 0x7f byte
   * keeps the sign bit clear, so all of them are positive and plain integer comparison orders them
   * as listed.
   */
  public static final int fitStart = 0x7f090200;
  public static final int fitToContents = 0x7f090201;
  public static final int fitXY = 0x7f090202;
  public static final int fixed = 0x7f090203;
  public static final int fixed_height = 0x7f090204;
  public static final int fixed_width = 0x7f090205;
  /**
   * fl is 0x7f090206 and flAd is 0x7f090207. Names that share a prefix still get distinct values,
   * so a lookup by one never returns the other.
   */
  public static final int fl = 0x7f090206;
  public static final int flAd = 0x7f090207;
  public static final int flEmpty = 0x7f090208;
  public static final int flLand = 0x7f090209;
  public static final int flLive = 0x7f09020a;
  public static final int flNews = 0x7f09020b;
  public static final int flReport = 0x7f09020c;
  public static final int flSearch = 0x7f09020d;
  public static final int flYinKui = 0x7f09020e;
  /**
   * The fl_ fields that follow the camelCase fl names start here at 0x7f09020f. The two naming
   * styles are separate fields with separate values.
   */
  public static final int fl_bindPhone_content = 0x7f09020f;
  public static final int fl_content = 0x7f090210;
  public static final int fl_quotation_details_com = 0x7f090211;
  public static final int fl_quotation_details_com_current = 0x7f090212;
  public static final int flex_end = 0x7f090213;
  public static final int flex_start = 0x7f090214;
  public static final int flip = 0x7f090215;
  public static final int floating = 0x7f090216;
  public static final int folder_list = 0x7f090217;
  public static final int footer_layout = 0x7f090218;
  public static final int footer_progressBar = 0x7f090219;
  public static final int footer_tv = 0x7f09021a;
  public static final int forever = 0x7f09021b;
  public static final int fragment_container = 0x7f09021c;
  public static final int fragment_container_view_tag = 0x7f09021d;
  public static final int front = 0x7f09021e;
  public static final int frost = 0x7f09021f;
  public static final int fullscreen_header = 0x7f090220;
  public static final int futureLayout = 0x7f090221;
  /**
   * The gc_ fields span 0x7f090222 to 0x7f090228, seven consecutive values.
   */
  public static final int gc_bar = 0x7f090222;
  public static final int gc_kline = 0x7f090223;
  public static final int gc_qd_com_timeline1 = 0x7f090224;
  public static final int gc_qd_four1 = 0x7f090225;
  public static final int gc_qd_four2 = 0x7f090226;
  public static final int gc_qd_three1 = 0x7f090227;
  public static final int gc_qd_three2 = 0x7f090228;
  public static final int ghost_view = 0x7f090229;
  public static final int ghost_view_holder = 0x7f09022a;
  public static final int glide_custom_view_target_tag = 0x7f09022b;
  public static final int gone = 0x7f09022c;
  public static final int graph = 0x7f09022d;
  public static final int graph_wrap = 0x7f09022e;
  public static final int grid = 0x7f09022f;
  public static final int group_divider = 0x7f090230;
  public static final int grouping = 0x7f090231;
  public static final int groups = 0x7f090232;
  /**
   * gv is 0x7f090233, and the five gv-prefixed names after it take 0x7f090234 through 0x7f090238.
   */
  public static final int gv = 0x7f090233;
  public static final int gvSpecial = 0x7f090234;
  public static final int gv_future = 0x7f090235;
  public static final int gv_pics = 0x7f090236;
  public static final int gv_select = 0x7f090237;
  public static final int gv_spot = 0x7f090238;
  public static final int hand = 0x7f090239;
  public static final int header = 0x7f09023a;
  public static final int header_title = 0x7f09023b;
  public static final int hideable = 0x7f09023c;
  public static final int historyLayout = 0x7f09023d;
  public static final int home = 0x7f09023e;
  public static final int homeAsUp = 0x7f09023f;
  public static final int honorRequest = 0x7f090240;
  public static final int horizontal = 0x7f090241;
  public static final int horizontal_only = 0x7f090242;
  public static final int hsSelect = 0x7f090243;
  public static final int hybrid_content = 0x7f090244;
  public static final int icon = 0x7f090245;
  public static final int icon_group = 0x7f090246;
  public static final int icon_only = 0x7f090247;
  /**
   * The id_ fields span 0x7f090248 to 0x7f090250, nine constants. The id_ prefix is part of the
   * name only and has no effect on the value.
   */
  public static final int id_image = 0x7f090248;
  public static final int id_iv_title_one_inrightrl = 0x7f090249;
  public static final int id_ll_root = 0x7f09024a;
  public static final int id_rl_title_one_right = 0x7f09024b;
  public static final int id_rv_id = 0x7f09024c;
  public static final int id_seekBarLayout = 0x7f09024d;
  public static final int id_titleBar = 0x7f09024e;
  public static final int id_tv_title_one_inrightrl = 0x7f09024f;
  public static final int id_tv_title_one_middle = 0x7f090250;
  public static final int idll1 = 0x7f090251;
  public static final int ifRoom = 0x7f090252;
  public static final int ignore = 0x7f090253;
  public static final int ignoreRequest = 0x7f090254;
  public static final int il_selectCategoryTitle = 0x7f090255;
  public static final int il_titile = 0x7f090256;
  public static final int image = 0x7f090257;
  public static final int imageView3 = 0x7f090258;
  public static final int image_num = 0x7f090259;
  public static final int imgOperation = 0x7f09025a;
  public static final int img_btn_close = 0x7f09025b;
  public static final int img_checkout_circle = 0x7f09025c;
  public static final int img_laser = 0x7f09025d;
  public static final int img_uri = 0x7f09025e;
  public static final int immediateStop = 0x7f09025f;
  public static final int included = 0x7f090260;
  public static final int indeterminate = 0x7f090261;
  public static final int info = 0x7f090262;
  public static final int invisible = 0x7f090263;
  public static final int inward = 0x7f090264;
  public static final int is_pooling_container_tag = 0x7f090265;
  public static final int italic = 0x7f090266;
  public static final int item_touch_helper_previous_elevation = 0x7f090267;
  /**
   * iv is 0x7f090268, and iv1 through iv4 hold 0x7f090269 through 0x7f09026c. Within this table,
   * therefore, iv3 equals iv1 + 2, but nothing in the class enforces that spacing beyond the
   * literals themselves.
   */
  public static final int iv = 0x7f090268;
  public static final int iv1 = 0x7f090269;
  public static final int iv2 = 0x7f09026a;
  public static final int iv3 = 0x7f09026b;
  public static final int iv4 = 0x7f09026c;
  /**
   * The camelCase iv names begin at 0x7f09026d and run to ivYcChange at 0x7f0902cc. That is 0x5f =
   * 95 steps, so the group holds 96 fields.
   */
  public static final int ivActionDetails = 0x7f09026d;
  public static final int ivAgreement = 0x7f09026e;
  public static final int ivAi = 0x7f09026f;
  public static final int ivArbiChange = 0x7f090270;
  public static final int ivBack = 0x7f090271;
  public static final int ivCalendarBack = 0x7f090272;
  public static final int ivChange = 0x7f090273;
  public static final int ivChange3 = 0x7f090274;
  public static final int ivChat = 0x7f090275;
  public static final int ivCityCode = 0x7f090276;
  public static final int ivClassify = 0x7f090277;
  public static final int ivClear = 0x7f090278;
  public static final int ivClose = 0x7f090279;
  public static final int ivCloseNetError = 0x7f09027a;
  public static final int ivCloseTips = 0x7f09027b;
  public static final int ivCode = 0x7f09027c;
  public static final int ivCodeExternal = 0x7f09027d;
  public static final int ivContentState = 0x7f09027e;
  public static final int ivContrast = 0x7f09027f;
  public static final int ivCover = 0x7f090280;
  public static final int ivCurrent = 0x7f090281;
  public static final int ivCurrentPlay = 0x7f090282;
  public static final int ivDel = 0x7f090283;
  public static final int ivDelHistory = 0x7f090284;
  public static final int ivDelReference = 0x7f090285;
  public static final int ivDetails = 0x7f090286;
  public static final int ivDownload = 0x7f090287;
  public static final int ivEditTab = 0x7f090288;
  public static final int ivExpend = 0x7f090289;
  public static final int ivFile = 0x7f09028a;
  public static final int ivFull = 0x7f09028b;
  public static final int ivFutureDelay = 0x7f09028c;
  public static final int ivFutureImg = 0x7f09028d;
  public static final int ivFutureMain = 0x7f09028e;
  public static final int ivFutureThumb = 0x7f09028f;
  public static final int ivFutureVolume = 0x7f090290;
  public static final int ivGift = 0x7f090291;
  /**
   * ivGoods1 through ivGoods3 are 0x7f090292 through 0x7f090294, three adjacent values.
   */
  public static final int ivGoods1 = 0x7f090292;
  public static final int ivGoods2 = 0x7f090293;
  public static final int ivGoods3 = 0x7f090294;
  public static final int ivGroupHead = 0x7f090295;
  public static final int ivHead = 0x7f090296;
  public static final int ivHistoryDel = 0x7f090297;
  public static final int ivIcon = 0x7f090298;
  public static final int ivIgnored = 0x7f090299;
  public static final int ivImg = 0x7f09029a;
  public static final int ivKf = 0x7f09029b;
  public static final int ivLeft = 0x7f09029c;
  public static final int ivLine = 0x7f09029d;
  public static final int ivLive = 0x7f09029e;
  public static final int ivLocal = 0x7f09029f;
  public static final int ivLoginKf = 0x7f0902a0;
  public static final int ivMore = 0x7f0902a1;
  public static final int ivMoreSet = 0x7f0902a2;
  public static final int ivMyInvite = 0x7f0902a3;
  public static final int ivNoVip = 0x7f0902a4;
  public static final int ivNoVipBottom = 0x7f0902a5;
  /**
   * ivOlderAll, ivOlderDone, ivOlderExpired and ivOlderPay take 0x7f0902a6 to 0x7f0902a9, four in
   * a row.
   */
  public static final int ivOlderAll = 0x7f0902a6;
  public static final int ivOlderDone = 0x7f0902a7;
  public static final int ivOlderExpired = 0x7f0902a8;
  public static final int ivOlderPay = 0x7f0902a9;
  public static final int ivOnly = 0x7f0902aa;
  public static final int ivPic = 0x7f0902ab;
  public static final int ivPriceCover = 0x7f0902ac;
  public static final int ivPriceLogo = 0x7f0902ad;
  public static final int ivPriceState = 0x7f0902ae;
  public static final int ivQr = 0x7f0902af;
  public static final int ivQrcode = 0x7f0902b0;
  public static final int ivRefPic = 0x7f0902b1;
  public static final int ivRight = 0x7f0902b2;
  public static final int ivRule = 0x7f0902b3;
  public static final int ivScan = 0x7f0902b4;
  public static final int ivSearch = 0x7f0902b5;
  public static final int ivSelect = 0x7f0902b6;
  public static final int ivSendError = 0x7f0902b7;
  public static final int ivServiceStatus = 0x7f0902b8;
  public static final int ivShare = 0x7f0902b9;
  public static final int ivSmm = 0x7f0902ba;
  public static final int ivState = 0x7f0902bb;
  public static final int ivStatus = 0x7f0902bc;
  public static final int ivSteelNoVip = 0x7f0902bd;
  public static final int ivSticky = 0x7f0902be;
  public static final int ivSuccess = 0x7f0902bf;
  public static final int ivTag = 0x7f0902c0;
  public static final int ivThumb = 0x7f0902c1;
  public static final int ivTips = 0x7f0902c2;
  public static final int ivTop = 0x7f0902c3;
  public static final int ivTopLogo = 0x7f0902c4;
  public static final int ivTopVip = 0x7f0902c5;
  public static final int ivTorch = 0x7f0902c6;
  public static final int ivUserHead = 0x7f0902c7;
  public static final int ivVideoThumb = 0x7f0902c8;
  public static final int ivVip = 0x7f0902c9;
  public static final int ivVipAd = 0x7f0902ca;
  public static final int ivVolume = 0x7f0902cb;
  public static final int ivYcChange = 0x7f0902cc;
  /**
   * The snake_case iv_ fields start here at 0x7f0902cd and continue to the last line of the table.
   */
  public static final int iv_about = 0x7f0902cd;
  public static final int iv_ad = 0x7f0902ce;
  public static final int iv_ad_close = 0x7f0902cf;
  public static final int iv_ad_float = 0x7f0902d0;
  public static final int iv_add = 0x7f0902d1;
  public static final int iv_address = 0x7f0902d2;
  public static final int iv_advert = 0x7f0902d3;
  public static final int iv_advert_close = 0x7f0902d4;
  public static final int iv_anchor = 0x7f0902d5;
  public static final int iv_appointment = 0x7f0902d6;
  public static final int iv_arrow = 0x7f0902d7;
  public static final int iv_arrow_coupon = 0x7f0902d8;
  public static final int iv_arrow_pay_type = 0x7f0902d9;
  /**
   * iv_auth through iv_auth4 are 0x7f0902da to 0x7f0902dd. Note that iv_auth has no digit, while
   * the next three carry 2, 3 and 4.
   */
  public static final int iv_auth = 0x7f0902da;
  public static final int iv_auth2 = 0x7f0902db;
  public static final int iv_auth3 = 0x7f0902dc;
  public static final int iv_auth4 = 0x7f0902dd;
  public static final int iv_avatar = 0x7f0902de;
  public static final int iv_avatar2 = 0x7f0902df;
  public static final int iv_avatar_center = 0x7f0902e0;
  public static final int iv_avatar_edit = 0x7f0902e1;
  public static final int iv_avatar_left = 0x7f0902e2;
  public static final int iv_avatar_right = 0x7f0902e3;
  public static final int iv_avator = 0x7f0902e4;
  public static final int iv_average = 0x7f0902e5;
  public static final int iv_back = 0x7f0902e6;
  public static final int iv_back_img = 0x7f0902e7;
  public static final int iv_big_logo = 0x7f0902e8;
  public static final int iv_bindWechat_nav = 0x7f0902e9;
  public static final int iv_boss_offer_img = 0x7f0902ea;
  /**
   * This name holds 0x7f0902eb, one step after iv_boss_offer_img at 0x7f0902ea. Lookups depend
   * only on this number, not on where the name falls in the list.
   */
  public static final int iv_galderen_adapter = 0x7f0902eb;
  public static final int iv_galderen_adapter_qiye = 0x7f0902ec;
  public static final int iv_business_live = 0x7f0902ed;
  public static final int iv_buy_all = 0x7f0902ee;
  public static final int iv_calender = 0x7f0902ef;
  public static final int iv_callPhone = 0x7f0902f0;
  public static final int iv_camera = 0x7f0902f1;
  public static final int iv_cancelAll = 0x7f0902f2;
  public static final int iv_cancelBack = 0x7f0902f3;
  public static final int iv_cancelFront = 0x7f0902f4;
  public static final int iv_cancelSave = 0x7f0902f5;
  public static final int iv_card = 0x7f0902f6;
  public static final int iv_cardImg = 0x7f0902f7;
  public static final int iv_cardOwner = 0x7f0902f8;
  public static final int iv_cardReturn = 0x7f0902f9;
  public static final int iv_card_friend_icon = 0x7f0902fa;
  /**
   * The iv_card_group_ fields run from 0x7f0902fb to 0x7f090304, ten values covering both the
   * adapter and the details names.
   */
  public static final int iv_card_group_adapter_add = 0x7f0902fb;
  public static final int iv_card_group_adapter_change = 0x7f0902fc;
  public static final int iv_card_group_adapter_choose = 0x7f0902fd;
  public static final int iv_card_group_adapter_choose2 = 0x7f0902fe;
  public static final int iv_card_group_adapter_sort = 0x7f0902ff;
  public static final int iv_card_group_details_card = 0x7f090300;
  public static final int iv_card_group_details_choose = 0x7f090301;
  public static final int iv_card_group_details_no = 0x7f090302;
  public static final int iv_card_group_details_pw = 0x7f090303;
  public static final int iv_card_group_details_star = 0x7f090304;
  public static final int iv_card_home = 0x7f090305;
  public static final int iv_card_home_adapter_card = 0x7f090306;
  public static final int iv_card_home_adapter_pw = 0x7f090307;
  public static final int iv_card_menu_red = 0x7f090308;
  public static final int iv_card_newfriend = 0x7f090309;
  public static final int iv_card_newfriend_red = 0x7f09030a;
  public static final int iv_card_qrcode = 0x7f09030b;
  public static final int iv_card_request = 0x7f09030c;
  public static final int iv_card_request_redpoint = 0x7f09030d;
  /**
   * iv_card_sort_dialog1 and iv_card_sort_dialog2 are 0x7f09030e and 0x7f09030f, adjacent values.
   */
  public static final int iv_card_sort_dialog1 = 0x7f09030e;
  public static final int iv_card_sort_dialog2 = 0x7f09030f;
  public static final int iv_card_touxiang = 0x7f090310;
  public static final int iv_card_type = 0x7f090311;
  public static final int iv_cards = 0x7f090312;
  public static final int iv_category = 0x7f090313;
  public static final int iv_change = 0x7f090314;
  /**
   * iv_chart_enlarge, iv_chart_left, iv_chart_reduce and iv_chart_right hold 0x7f090315 to
   * 0x7f090318.
   */
  public static final int iv_chart_enlarge = 0x7f090315;
  public static final int iv_chart_left = 0x7f090316;
  public static final int iv_chart_reduce = 0x7f090317;
  public static final int iv_chart_right = 0x7f090318;
  public static final int iv_chat_img = 0x7f090319;
  public static final int iv_chat_out = 0x7f09031a;
  public static final int iv_chat_pic = 0x7f09031b;
  public static final int iv_chat_take_pic = 0x7f09031c;
  public static final int iv_chat_tou = 0x7f09031d;
  public static final int iv_clearSearch = 0x7f09031e;
  public static final int iv_close = 0x7f09031f;
  public static final int iv_closeRemind = 0x7f090320;
  public static final int iv_club = 0x7f090321;
  public static final int iv_company = 0x7f090322;
  public static final int iv_company_back = 0x7f090323;
  public static final int iv_company_logo = 0x7f090324;
  public static final int iv_company_red = 0x7f090325;
  public static final int iv_compare_zhangdie = 0x7f090326;
  public static final int iv_content = 0x7f090327;
  public static final int iv_control = 0x7f090328;
  public static final int iv_copy_company = 0x7f090329;
  public static final int iv_copy_industry = 0x7f09032a;
  public static final int iv_copy_position = 0x7f09032b;
  public static final int iv_cover = 0x7f09032c;
  public static final int iv_cover_img = 0x7f09032d;
  public static final int iv_del = 0x7f09032e;
  public static final int iv_del_video = 0x7f09032f;
  public static final int iv_desc = 0x7f090330;
  public static final int iv_dial = 0x7f090331;
  public static final int iv_dlsw_select = 0x7f090332;
  public static final int iv_down = 0x7f090333;
  public static final int iv_drag = 0x7f090334;
  public static final int iv_edit = 0x7f090335;
  public static final int iv_email = 0x7f090336;
  public static final int iv_emptyImg = 0x7f090337;
  public static final int iv_error = 0x7f090338;
  public static final int iv_express_bg = 0x7f090339;
  public static final int iv_express_pic = 0x7f09033a;
  public static final int iv_fastInfo = 0x7f09033b;
  public static final int iv_floor = 0x7f09033c;
  public static final int iv_found = 0x7f09033d;
  public static final int iv_found_ied_child = 0x7f09033e;
  public static final int iv_found_ied_parent1 = 0x7f09033f;
  public static final int iv_found_ied_parent2 = 0x7f090340;
  public static final int iv_found_ies_cha = 0x7f090341;
  public static final int iv_found_logo = 0x7f090342;
  public static final int iv_front = 0x7f090343;
  public static final int iv_full_screen = 0x7f090344;
  public static final int iv_full_screen_r = 0x7f090345;
  public static final int iv_futurePrice = 0x7f090346;
  public static final int iv_gift = 0x7f090347;
  public static final int iv_go_steel = 0x7f090348;
  public static final int iv_gotop = 0x7f090349;
  public static final int iv_group = 0x7f09034a;
  public static final int iv_group_red = 0x7f09034b;
  public static final int iv_header = 0x7f09034c;
  public static final int iv_hj_select = 0x7f09034d;
  public static final int iv_hot = 0x7f09034e;
  public static final int iv_hybrid_share = 0x7f09034f;
  public static final int iv_hyjy_select = 0x7f090350;
  public static final int iv_icon = 0x7f090351;
  public static final int iv_ignore = 0x7f090352;
  public static final int iv_image = 0x7f090353;
  public static final int iv_img = 0x7f090354;
  /**
   * iv_img0, iv_img1 and iv_img2 are 0x7f090355 to 0x7f090357. This numbered run starts at zero,
   * unlike iv1 to iv4, which start at one.
   */
  public static final int iv_img0 = 0x7f090355;
  public static final int iv_img1 = 0x7f090356;
  public static final int iv_img2 = 0x7f090357;
  public static final int iv_infoExpress = 0x7f090358;
  public static final int iv_infoExpress_cancel = 0x7f090359;
  public static final int iv_info_news = 0x7f09035a;
  public static final int iv_information_fg_lv = 0x7f09035b;
  public static final int iv_information_news = 0x7f09035c;
  public static final int iv_jiantou = 0x7f09035d;
  public static final int iv_join = 0x7f09035e;
  public static final int iv_left = 0x7f09035f;
  public static final int iv_leftPhone = 0x7f090360;
  public static final int iv_lh_select = 0x7f090361;
  public static final int iv_license = 0x7f090362;
  public static final int iv_live = 0x7f090363;
  public static final int iv_live_bg = 0x7f090364;
  public static final int iv_live_menu = 0x7f090365;
  public static final int iv_live_switch = 0x7f090366;
  public static final int iv_loading = 0x7f090367;
  public static final int iv_location = 0x7f090368;
  public static final int iv_lock = 0x7f090369;
  public static final int iv_logo = 0x7f09036a;
  public static final int iv_loop = 0x7f09036b;
  public static final int iv_lsbw_select = 0x7f09036c;
  public static final int iv_lunbo = 0x7f09036d;
  public static final int iv_make = 0x7f09036e;
  public static final int iv_menu = 0x7f09036f;
  public static final int iv_menu_switch = 0x7f090370;
  public static final int iv_more = 0x7f090371;
  public static final int iv_my_location = 0x7f090372;
  public static final int iv_news = 0x7f090373;
  public static final int iv_news_showmore = 0x7f090374;
  public static final int iv_news_top_ad = 0x7f090375;
  public static final int iv_next = 0x7f090376;
  public static final int iv_note = 0x7f090377;
  public static final int iv_notice = 0x7f090378;
  public static final int iv_notice_close = 0x7f090379;
  public static final int iv_offer_close = 0x7f09037a;
  public static final int iv_once_quotation = 0x7f09037b;
  /**
   * The three iv_order_bankpay_ fields hold 0x7f09037c to 0x7f09037e.
   */
  public static final int iv_order_bankpay_ningbo = 0x7f09037c;
  public static final int iv_order_bankpay_nongye = 0x7f09037d;
  public static final int iv_order_bankpay_pufa = 0x7f09037e;
  public static final int iv_order_details_status = 0x7f09037f;
  public static final int iv_order_list_detele = 0x7f090380;
  public static final int iv_order_voucher = 0x7f090381;
  public static final int iv_othercard = 0x7f090382;
  public static final int iv_pay_type = 0x7f090383;
  public static final int iv_pc = 0x7f090384;
  public static final int iv_phone = 0x7f090385;
  public static final int iv_phone_navRight = 0x7f090386;
  /**
   * iv_photo1 through iv_photo4 are 0x7f090387 through 0x7f09038a, four adjacent values.
   */
  public static final int iv_photo1 = 0x7f090387;
  public static final int iv_photo2 = 0x7f090388;
  public static final int iv_photo3 = 0x7f090389;
  public static final int iv_photo4 = 0x7f09038a;
  public static final int iv_pic = 0x7f09038b;
  public static final int iv_pic_bubble = 0x7f09038c;
  /**
   * The iv_pic_ names from here to the end of the table take 0x7f09038d to 0x7f090397, eleven
   * values.
   */
  public static final int iv_pic_cexiao = 0x7f09038d;
  public static final int iv_pic_color = 0x7f09038e;
  public static final int iv_pic_jiantou = 0x7f09038f;
  public static final int iv_pic_juxing = 0x7f090390;
  public static final int iv_pic_juxing1 = 0x7f090391;
  public static final int iv_pic_juxing2 = 0x7f090392;
  public static final int iv_pic_line = 0x7f090393;
  public static final int iv_pic_qianjin = 0x7f090394;
  public static final int iv_pic_text = 0x7f090395;
  public static final int iv_pic_tuoyuan = 0x7f090396;
  /**
   * The last value: 0x7f090397, whose low 16 bits 0x0397 equal 919. Since 919 − 465 = 454, the
   * table holds 455 constants, one per line from et_sale_num to here, with no value repeated.
   */
  public static final int iv_pic_tuoyuan1 = 0x7f090397;
}
