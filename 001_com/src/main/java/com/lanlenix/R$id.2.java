/*
 * Holds 441 named int constants in one class, used only by being read through the class name,
 * since the class has no methods or instance state. Values run from 0x7f090398 to 0x7f090550, each
 * field exactly one above the field before it, so no two names share a value. Each field is
 * static, final and set from a literal, which makes it a compile-time constant. Java copies such
 * constants into any class that reads them when that class is compiled, and they can serve as
 * switch case labels.
 */
package com.lanlenix;

/**
 * Final, so no subclass can add to or shadow these names. With every member static, callers write
 * R$id.iv_play and never need an instance. The dollar sign is a legal identifier character here
 * and is part of the name that importing code must spell out.
 */
public final class R$id {
    /**
     * First and lowest value in the run. Any field's value is this one plus its position counted
     * from zero. Example: iv_post3 is the ninth field, so it holds 0x7f090398 + 8 = 0x7f0903a0, as
     * written below.
     */
    public static final int iv_pic_tuoyuan2=0x7f090398;

    public static final int iv_picture=0x7f090399;

    public static final int iv_plan_thumb=0x7f09039a;

    /**
     * Worked check of the step rule: iv_play is the fourth field, so 0x7f090398 + 3 = 0x7f09039b.
     */
    public static final int iv_play=0x7f09039b;

    public static final int iv_position_search=0x7f09039c;

    public static final int iv_post=0x7f09039d;

    /**
     * Numbered siblings such as iv_post1 to iv_post3 hold ordinary consecutive values (0x7f09039e,
     * 0x7f09039f, 0x7f0903a0). The trailing digit in a name has no arithmetic link to the value.
     */
    public static final int iv_post1=0x7f09039e;

    public static final int iv_post2=0x7f09039f;

    public static final int iv_post3=0x7f0903a0;

    public static final int iv_potential=0x7f0903a1;

    public static final int iv_potential_red=0x7f0903a2;

    public static final int iv_preview=0x7f0903a3;

    public static final int iv_price_alert=0x7f0903a4;

    public static final int iv_price_bottom_attention=0x7f0903a5;

    public static final int iv_pwd=0x7f0903a6;

    public static final int iv_qd_spot_shuiyin=0x7f0903a7;

    public static final int iv_qq=0x7f0903a8;

    public static final int iv_qrcode=0x7f0903a9;

    public static final int iv_qrcode1=0x7f0903aa;

    public static final int iv_qrcode2=0x7f0903ab;

    public static final int iv_qrcode3=0x7f0903ac;

    public static final int iv_qrcode4=0x7f0903ad;

    public static final int iv_quotation_details_com_title_left_img=0x7f0903ae;

    public static final int iv_quotation_details_com_title_right_img=0x7f0903af;

    public static final int iv_quotation_details_com_title_right_more=0x7f0903b0;

    public static final int iv_quotation_details_com_title_toleft=0x7f0903b1;

    public static final int iv_quotation_details_com_title_toright=0x7f0903b2;

    public static final int iv_quotation_parent=0x7f0903b3;

    public static final int iv_quotation_qihuo_image=0x7f0903b4;

    public static final int iv_range=0x7f0903b5;

    public static final int iv_rank=0x7f0903b6;

    public static final int iv_recommend=0x7f0903b7;

    public static final int iv_red=0x7f0903b8;

    public static final int iv_red_share=0x7f0903b9;

    public static final int iv_refresh=0x7f0903ba;

    public static final int iv_remind=0x7f0903bb;

    public static final int iv_reply_content=0x7f0903bc;

    public static final int iv_right=0x7f0903bd;

    /**
     * Names are case-sensitive Java identifiers, so iv_rightPhone and iv_right_btn are unrelated
     * constants with different values. Code must use the exact spelling to get the intended
     * number.
     */
    public static final int iv_rightPhone=0x7f0903be;

    public static final int iv_right_btn=0x7f0903bf;

    public static final int iv_sao_line=0x7f0903c0;

    public static final int iv_search=0x7f0903c1;

    public static final int iv_selectPic=0x7f0903c2;

    public static final int iv_select_date=0x7f0903c3;

    public static final int iv_selected=0x7f0903c4;

    public static final int iv_selector=0x7f0903c5;

    public static final int iv_send=0x7f0903c6;

    public static final int iv_send_img=0x7f0903c7;

    public static final int iv_set=0x7f0903c8;

    public static final int iv_set_plan_info=0x7f0903c9;

    public static final int iv_set_thumb=0x7f0903ca;

    public static final int iv_share=0x7f0903cb;

    public static final int iv_share_tof=0x7f0903cc;

    public static final int iv_shezhi=0x7f0903cd;

    public static final int iv_shezhi_red=0x7f0903ce;

    public static final int iv_shop=0x7f0903cf;

    public static final int iv_show_goods=0x7f0903d0;

    public static final int iv_shuoming=0x7f0903d1;

    public static final int iv_simpleDelete=0x7f0903d2;

    public static final int iv_single=0x7f0903d3;

    public static final int iv_smmInfos=0x7f0903d4;

    public static final int iv_spotPrice=0x7f0903d5;

    public static final int iv_subans_expert=0x7f0903d6;

    /**
     * This backward/forward pair sits at adjacent values, 0x7f0903d7 and 0x7f0903d8. Mixing them
     * up compiles cleanly and only shows up when the wrong value is used at run time.
     */
    public static final int iv_superplayer_playbackward=0x7f0903d7;

    public static final int iv_superplayer_playforward=0x7f0903d8;

    public static final int iv_supply=0x7f0903d9;

    public static final int iv_swjy_select=0x7f0903da;

    public static final int iv_tab_icon=0x7f0903db;

    public static final int iv_take_photo=0x7f0903dc;

    public static final int iv_text_bigger=0x7f0903dd;

    public static final int iv_text_smaller=0x7f0903de;

    public static final int iv_thumb=0x7f0903df;

    public static final int iv_timeline_point=0x7f0903e0;

    public static final int iv_title_back=0x7f0903e1;

    public static final int iv_title_down=0x7f0903e2;

    public static final int iv_top=0x7f0903e3;

    public static final int iv_top_back=0x7f0903e4;

    public static final int iv_top_share=0x7f0903e5;

    public static final int iv_topic=0x7f0903e6;

    public static final int iv_updown=0x7f0903e7;

    public static final int iv_use=0x7f0903e8;

    public static final int iv_video=0x7f0903e9;

    /**
     * iv_vip through iv_vip4 follow the same pattern: iv_vip4 is 0x7f0903ed, three above iv_vip at
     * 0x7f0903ea, and not 4.
     */
    public static final int iv_vip=0x7f0903ea;

    public static final int iv_vip2=0x7f0903eb;

    public static final int iv_vip3=0x7f0903ec;

    public static final int iv_vip4=0x7f0903ed;

    public static final int iv_vip_my=0x7f0903ee;

    public static final int iv_vip_mydingdan_details=0x7f0903ef;

    public static final int iv_vip_mydingdan_details_phone=0x7f0903f0;

    public static final int iv_vip_mydingdan_no=0x7f0903f1;

    public static final int iv_vip_sure=0x7f0903f2;

    public static final int iv_vip_sure_phone=0x7f0903f3;

    public static final int iv_vip_sure_weixin=0x7f0903f4;

    public static final int iv_vip_sure_yinhang=0x7f0903f5;

    public static final int iv_vip_sure_zhifubao=0x7f0903f6;

    public static final int iv_webAddress=0x7f0903f7;

    public static final int iv_weibo=0x7f0903f8;

    public static final int iv_weixin=0x7f0903f9;

    public static final int iv_whoseeme=0x7f0903fa;

    public static final int iv_zhibo_gv=0x7f0903fb;

    /**
     * Last field with the iv_ prefix. The next field, jad_logo, continues at 0x7f0903fd with no
     * gap, so a change of prefix does not restart or skip the sequence.
     */
    public static final int iv_zxing=0x7f0903fc;

    public static final int jad_logo=0x7f0903fd;

    public static final int jad_splash_container=0x7f0903fe;

    public static final int jad_splash_image=0x7f0903ff;

    /**
     * The step from 0x7f0903ff to 0x7f090400 carries into the next hex digit. It is still a
     * plus-one step, so the run stays gap-free across it.
     */
    public static final int jad_splash_skip_btn=0x7f090400;

    public static final int jumpToEnd=0x7f090401;

    public static final int jumpToStart=0x7f090402;

    public static final int kLineBottomChart=0x7f090403;

    public static final int kLineChart=0x7f090404;

    public static final int kLineTopChart=0x7f090405;

    public static final int kView=0x7f090406;

    public static final int lScreen=0x7f090407;

    public static final int labeled=0x7f090408;

    public static final int launch_product_query=0x7f090409;

    public static final int layout=0x7f09040a;

    /**
     * layout_bottom, llBottom (0x7f090439) and ll_bottom (0x7f0904c4) are three separate constants
     * whose names differ only in prefix, case or underscores. Each resolves to its own number.
     */
    public static final int layout_bottom=0x7f09040b;

    public static final int layout_top=0x7f09040c;

    public static final int lb_news_top_ad=0x7f09040d;

    /**
     * left and the seven left* names below it each hold their own value, from 0x7f09040e to
     * 0x7f090415. The camel-case variants are not derived from left by any formula.
     */
    public static final int left=0x7f09040e;

    public static final int leftBottom=0x7f09040f;

    public static final int leftBottomCrop=0x7f090410;

    public static final int leftCenter=0x7f090411;

    public static final int leftCenterCrop=0x7f090412;

    public static final int leftToRight=0x7f090413;

    public static final int leftTop=0x7f090414;

    public static final int leftTopCrop=0x7f090415;

    public static final int left_back=0x7f090416;

    public static final int left_center=0x7f090417;

    public static final int left_img=0x7f090418;

    public static final int legacy=0x7f090419;

    public static final int light=0x7f09041a;

    public static final int line=0x7f09041b;

    public static final int line1=0x7f09041c;

    /**
     * line10 is ordered by its characters, not by the number in its name. It falls between line1
     * (0x7f09041c) and line2 (0x7f09041e) and takes 0x7f09041d, so code that steps through line1,
     * line2 and so on by adding one would land on line10.
     */
    public static final int line10=0x7f09041d;

    public static final int line2=0x7f09041e;

    public static final int line3=0x7f09041f;

    public static final int lineBottom=0x7f090420;

    public static final int lineEndDate=0x7f090421;

    public static final int lineGroup=0x7f090422;

    public static final int lineStart=0x7f090423;

    public static final int lineTop=0x7f090424;

    public static final int line_b=0x7f090425;

    public static final int linear=0x7f090426;

    public static final int listMode=0x7f090427;

    public static final int list_item=0x7f090428;

    public static final int liveTitle=0x7f090429;

    public static final int live_chat=0x7f09042a;

    public static final int live_chat_content=0x7f09042b;

    public static final int live_date=0x7f09042c;

    public static final int live_loading=0x7f09042d;

    public static final int live_refresh_load=0x7f09042e;

    public static final int live_view_no_msg=0x7f09042f;

    public static final int ll=0x7f090430;

    /**
     * Within the ll group, names with a digit after ll come first, then uppercase letters, then an
     * underscore. This matches character-code order, where digits are below uppercase letters,
     * which are below the underscore.
     */
    public static final int ll1Min=0x7f090431;

    public static final int ll2=0x7f090432;

    public static final int ll3Key=0x7f090433;

    public static final int llAlert=0x7f090434;

    public static final int llAllReport=0x7f090435;

    public static final int llArbi=0x7f090436;

    public static final int llArbiYc=0x7f090437;

    public static final int llArea=0x7f090438;

    public static final int llBottom=0x7f090439;

    public static final int llBuy=0x7f09043a;

    public static final int llCardNone=0x7f09043b;

    public static final int llCatalog=0x7f09043c;

    public static final int llChatHistory=0x7f09043d;

    public static final int llChatHistoryContent=0x7f09043e;

    public static final int llChatPic=0x7f09043f;

    public static final int llChatTakePic=0x7f090440;

    public static final int llChb=0x7f090441;

    public static final int llChoseMetalType=0x7f090442;

    public static final int llColleague=0x7f090443;

    public static final int llCompany=0x7f090444;

    public static final int llContact=0x7f090445;

    public static final int llContent=0x7f090446;

    public static final int llCoupon=0x7f090447;

    public static final int llCustomerService=0x7f090448;

    public static final int llDefault=0x7f090449;

    public static final int llDownLoad=0x7f09044a;

    /**
     * llEmpty (0x7f09044b) and ll_empty (0x7f0904e5) are distinct constants 154 values apart. The
     * same holds for llName and ll_name, and for llTop and lltop further down.
     */
    public static final int llEmpty=0x7f09044b;

    public static final int llEndDate=0x7f09044c;

    public static final int llError=0x7f09044d;

    public static final int llFile=0x7f09044e;

    public static final int llFileList=0x7f09044f;

    public static final int llFiller=0x7f090450;

    public static final int llFilter=0x7f090451;

    public static final int llFuture=0x7f090452;

    public static final int llFutureContent=0x7f090453;

    public static final int llFutureDetails=0x7f090454;

    public static final int llFutureTitle=0x7f090455;

    public static final int llFutureTitle2=0x7f090456;

    public static final int llGift=0x7f090457;

    public static final int llGoodsName=0x7f090458;

    public static final int llGroup=0x7f090459;

    public static final int llGroupNotice=0x7f09045a;

    public static final int llGroupUser=0x7f09045b;

    public static final int llGuide=0x7f09045c;

    public static final int llHead=0x7f09045d;

    public static final int llHeight=0x7f09045e;

    public static final int llHuLunBi=0x7f09045f;

    public static final int llHuLunBi2=0x7f090460;

    public static final int llHuLunBiBase=0x7f090461;

    public static final int llHuLunBiDate=0x7f090462;

    public static final int llImag=0x7f090463;

    public static final int llImg0=0x7f090464;

    public static final int llImg1=0x7f090465;

    public static final int llImg2=0x7f090466;

    public static final int llIndex=0x7f090467;

    public static final int llInfo=0x7f090468;

    public static final int llInput=0x7f090469;

    public static final int llIvContent=0x7f09046a;

    public static final int llKey1=0x7f09046b;

    public static final int llKey2=0x7f09046c;

    public static final int llKey3=0x7f09046d;

    public static final int llKey4=0x7f09046e;

    public static final int llLeftBottom=0x7f09046f;

    public static final int llLeftTop=0x7f090470;

    public static final int llLine=0x7f090471;

    public static final int llLive=0x7f090472;

    public static final int llLiveState=0x7f090473;

    public static final int llLocalChat=0x7f090474;

    public static final int llLow=0x7f090475;

    public static final int llMarket=0x7f090476;

    public static final int llMarketNewsAdvert=0x7f090477;

    public static final int llMetalDetail=0x7f090478;

    public static final int llMetalType=0x7f090479;

    public static final int llMonth=0x7f09047a;

    public static final int llMyReport=0x7f09047b;

    public static final int llName=0x7f09047c;

    public static final int llNetError=0x7f09047d;

    public static final int llNew=0x7f09047e;

    public static final int llNoCollection=0x7f09047f;

    public static final int llNoGroup=0x7f090480;

    public static final int llNoReport=0x7f090481;

    public static final int llOpen=0x7f090482;

    public static final int llOperation=0x7f090483;

    public static final int llOrderGift=0x7f090484;

    public static final int llPerson=0x7f090485;

    public static final int llPhoneContact=0x7f090486;

    public static final int llPlayChange=0x7f090487;

    public static final int llPosition=0x7f090488;

    public static final int llPremium=0x7f090489;

    public static final int llPremiumAverage=0x7f09048a;

    public static final int llPremiumChange=0x7f09048b;

    public static final int llPremiumHighLow=0x7f09048c;

    public static final int llPrice=0x7f09048d;

    public static final int llPriceLog=0x7f09048e;

    public static final int llProgressTime=0x7f09048f;

    public static final int llRecommend=0x7f090490;

    public static final int llRef=0x7f090491;

    public static final int llRefChatHistory=0x7f090492;

    public static final int llReference=0x7f090493;

    public static final int llReplyImage=0x7f090494;

    public static final int llReportDate=0x7f090495;

    public static final int llReportFilter=0x7f090496;

    public static final int llRightBottom=0x7f090497;

    public static final int llRightTop=0x7f090498;

    public static final int llSale=0x7f090499;

    public static final int llSearch=0x7f09049a;

    public static final int llSearchChatHistory=0x7f09049b;

    public static final int llSelect=0x7f09049c;

    public static final int llSelectReport=0x7f09049d;

    public static final int llSend=0x7f09049e;

    public static final int llServiceSelect=0x7f09049f;

    public static final int llShare=0x7f0904a0;

    public static final int llShow3=0x7f0904a1;

    public static final int llShow5=0x7f0904a2;

    public static final int llShow6=0x7f0904a3;

    public static final int llShowData=0x7f0904a4;

    public static final int llSiftContent=0x7f0904a5;

    public static final int llSpec=0x7f0904a6;

    public static final int llSpot=0x7f0904a7;

    public static final int llStartDate=0x7f0904a8;

    public static final int llStatus=0x7f0904a9;

    public static final int llSteel=0x7f0904aa;

    public static final int llSteelFilter=0x7f0904ab;

    public static final int llSubmit=0x7f0904ac;

    public static final int llSwap=0x7f0904ad;

    public static final int llT=0x7f0904ae;

    public static final int llTag=0x7f0904af;

    public static final int llTakeCard=0x7f0904b0;

    public static final int llTextDetails=0x7f0904b1;

    public static final int llTick=0x7f0904b2;

    public static final int llTips=0x7f0904b3;

    public static final int llTitle=0x7f0904b4;

    public static final int llTop=0x7f0904b5;

    public static final int llType=0x7f0904b6;

    public static final int llVip=0x7f0904b7;

    public static final int llWxContact=0x7f0904b8;

    /**
     * ll_1 opens the underscore-prefixed ll run at 0x7f0904b9, one past llWxContact at 0x7f0904b8.
     */
    public static final int ll_1=0x7f0904b9;

    public static final int ll_2=0x7f0904ba;

    public static final int ll_3=0x7f0904bb;

    public static final int ll_4=0x7f0904bc;

    public static final int ll_5=0x7f0904bd;

    public static final int ll_accountLogin=0x7f0904be;

    public static final int ll_alertDialog=0x7f0904bf;

    public static final int ll_alertDialog_sd=0x7f0904c0;

    public static final int ll_bar_data=0x7f0904c1;

    /**
     * The value comes from this field's place in the list, not from where its name would sort.
     * ll_galderen_adapter sits between ll_bar_data and ll_bottom, so it takes 0x7f0904c2, one
     * above ll_bar_data's 0x7f0904c1.
     */
    public static final int ll_galderen_adapter=0x7f0904c2;

    public static final int ll_galderen_adapter_title=0x7f0904c3;

    public static final int ll_bottom=0x7f0904c4;

    public static final int ll_buySellPercent=0x7f0904c5;

    public static final int ll_cancel=0x7f0904c6;

    public static final int ll_card_fenzu=0x7f0904c7;

    public static final int ll_card_group=0x7f0904c8;

    public static final int ll_card_group_all=0x7f0904c9;

    public static final int ll_card_group_details_bottom=0x7f0904ca;

    public static final int ll_card_group_new=0x7f0904cb;

    public static final int ll_card_home_nocard=0x7f0904cc;

    public static final int ll_card_home_paise=0x7f0904cd;

    public static final int ll_card_meetingroom=0x7f0904ce;

    public static final int ll_card_menu=0x7f0904cf;

    public static final int ll_card_my=0x7f0904d0;

    public static final int ll_card_myqrcode=0x7f0904d1;

    public static final int ll_card_newfriend=0x7f0904d2;

    public static final int ll_card_potential=0x7f0904d3;

    public static final int ll_card_request=0x7f0904d4;

    public static final int ll_card_saoyisao=0x7f0904d5;

    public static final int ll_card_sort=0x7f0904d6;

    /**
     * The two sort-dialog entries hold consecutive values, 0x7f0904d7 and 0x7f0904d8. The numeral
     * in each name matches nothing in its value.
     */
    public static final int ll_card_sort_dialog1=0x7f0904d7;

    public static final int ll_card_sort_dialog2=0x7f0904d8;

    public static final int ll_card_take=0x7f0904d9;

    public static final int ll_card_take_photo=0x7f0904da;

    public static final int ll_card_tongxunlu=0x7f0904db;

    public static final int ll_career=0x7f0904dc;

    public static final int ll_careerTop=0x7f0904dd;

    public static final int ll_change_textsize=0x7f0904de;

    public static final int ll_check=0x7f0904df;

    public static final int ll_compare=0x7f0904e0;

    public static final int ll_container=0x7f0904e1;

    public static final int ll_content=0x7f0904e2;

    public static final int ll_dialog=0x7f0904e3;

    public static final int ll_dot=0x7f0904e4;

    public static final int ll_empty=0x7f0904e5;

    public static final int ll_found_ie_title_history=0x7f0904e6;

    public static final int ll_found_ie_title_line=0x7f0904e7;

    public static final int ll_found_ies_tixing=0x7f0904e8;

    public static final int ll_header=0x7f0904e9;

    public static final int ll_historySearch=0x7f0904ea;

    public static final int ll_hotSearch=0x7f0904eb;

    public static final int ll_imgs=0x7f0904ec;

    public static final int ll_infoDetail_bottom=0x7f0904ed;

    public static final int ll_infoExpress_title=0x7f0904ee;

    public static final int ll_information=0x7f0904ef;

    public static final int ll_information_zhibo_title_time=0x7f0904f0;

    public static final int ll_jobAddress=0x7f0904f1;

    public static final int ll_left=0x7f0904f2;

    public static final int ll_legal_person=0x7f0904f3;

    public static final int ll_login=0x7f0904f4;

    public static final int ll_main_bottom=0x7f0904f5;

    public static final int ll_messages=0x7f0904f6;

    public static final int ll_more=0x7f0904f7;

    public static final int ll_more_discount=0x7f0904f8;

    public static final int ll_name=0x7f0904f9;

    public static final int ll_noData=0x7f0904fa;

    public static final int ll_order_details_status=0x7f0904fb;

    public static final int ll_order_invioce_addressto=0x7f0904fc;

    public static final int ll_order_invioce_content=0x7f0904fd;

    public static final int ll_order_invioce_name=0x7f0904fe;

    public static final int ll_order_invioce_phoneyou=0x7f0904ff;

    public static final int ll_order_invioce_shibiehao=0x7f090500;

    public static final int ll_order_invioce_taitou1=0x7f090501;

    public static final int ll_order_invioce_taitou2=0x7f090502;

    public static final int ll_order_pay_coupon=0x7f090503;

    public static final int ll_order_pay_fapiao=0x7f090504;

    public static final int ll_order_pay_type=0x7f090505;

    public static final int ll_payFraTop=0x7f090506;

    public static final int ll_phoneLogin=0x7f090507;

    public static final int ll_pic_bottom=0x7f090508;

    public static final int ll_pic_color=0x7f090509;

    public static final int ll_pic_line=0x7f09050a;

    public static final int ll_pic_qipao=0x7f09050b;

    public static final int ll_picture_container=0x7f09050c;

    public static final int ll_picture_top_title_bar=0x7f09050d;

    public static final int ll_protocol_detail_root=0x7f09050e;

    public static final int ll_pw_qd_jiesuan=0x7f09050f;

    public static final int ll_pw_qd_shengtieshui=0x7f090510;

    public static final int ll_pw_qd_spot=0x7f090511;

    public static final int ll_pw_qd_spotChange=0x7f090512;

    public static final int ll_qd_foot_more_service=0x7f090513;

    public static final int ll_qd_foot_service=0x7f090514;

    public static final int ll_qd_four_land_gc1Top=0x7f090515;

    public static final int ll_qd_four_land_gc1Top2=0x7f090516;

    public static final int ll_qd_four_land_gcTop=0x7f090517;

    public static final int ll_qd_future_dollar=0x7f090518;

    public static final int ll_qd_head=0x7f090519;

    public static final int ll_qd_head_history_title=0x7f09051a;

    public static final int ll_qd_head_line=0x7f09051b;

    public static final int ll_qd_head_timechoose=0x7f09051c;

    public static final int ll_qd_head_vip2=0x7f09051d;

    public static final int ll_qd_kline_gc1Top=0x7f09051e;

    public static final int ll_qd_kline_gcBottom=0x7f09051f;

    public static final int ll_qd_noData=0x7f090520;

    public static final int ll_qd_spot_msg=0x7f090521;

    public static final int ll_qs_more_service=0x7f090522;

    public static final int ll_quoSearch=0x7f090523;

    /**
     * The future and spot title names differ only in their middle word, and their values are
     * 0x7f090524 and 0x7f090525. Reading the name carefully is the only way to tell them apart in
     * calling code.
     */
    public static final int ll_quotation_details_com_future_title=0x7f090524;

    public static final int ll_quotation_details_com_spot_title=0x7f090525;

    public static final int ll_quotation_item=0x7f090526;

    public static final int ll_quotation_main_pw=0x7f090527;

    public static final int ll_quotation_noData2=0x7f090528;

    public static final int ll_quotation_parent=0x7f090529;

    public static final int ll_quotation_qihuo=0x7f09052a;

    public static final int ll_reg_pass=0x7f09052b;

    public static final int ll_related_news=0x7f09052c;

    public static final int ll_relative_news=0x7f09052d;

    public static final int ll_right=0x7f09052e;

    public static final int ll_root=0x7f09052f;

    public static final int ll_select=0x7f090530;

    public static final int ll_selectTab=0x7f090531;

    public static final int ll_sepecialNews=0x7f090532;

    public static final int ll_set_info=0x7f090533;

    public static final int ll_set_plan=0x7f090534;

    public static final int ll_share=0x7f090535;

    public static final int ll_share_bd=0x7f090536;

    public static final int ll_share_more=0x7f090537;

    public static final int ll_share_qq=0x7f090538;

    public static final int ll_share_save=0x7f090539;

    public static final int ll_share_save2=0x7f09053a;

    public static final int ll_share_wb=0x7f09053b;

    public static final int ll_share_wx=0x7f09053c;

    public static final int ll_share_wxp=0x7f09053d;

    public static final int ll_tap=0x7f09053e;

    public static final int ll_text_ad=0x7f09053f;

    public static final int ll_timePeriod=0x7f090540;

    public static final int ll_title_right=0x7f090541;

    public static final int ll_titlechange_view=0x7f090542;

    /**
     * The ll_vip_mydingdan_details family runs from 0x7f090543 to 0x7f090548 in the same one-step
     * pattern. The suffixes _1, _2 and _3 sit at 0x7f090544 to 0x7f090546, following the base
     * name.
     */
    public static final int ll_vip_mydingdan_details=0x7f090543;

    public static final int ll_vip_mydingdan_details_1=0x7f090544;

    public static final int ll_vip_mydingdan_details_2=0x7f090545;

    public static final int ll_vip_mydingdan_details_3=0x7f090546;

    public static final int ll_vip_mydingdan_details_message=0x7f090547;

    public static final int ll_vip_mydingdan_details_price=0x7f090548;

    public static final int ll_vip_sure_bank=0x7f090549;

    public static final int ll_vip_sure_time=0x7f09054a;

    public static final int ll_vip_sure_weixin=0x7f09054b;

    public static final int ll_vip_sure_zhifubao=0x7f09054c;

    /**
     * lltop is lowercase throughout, so it is a different identifier from llTop (0x7f0904b5). It
     * holds 0x7f09054d.
     */
    public static final int lltop=0x7f09054d;

    public static final int load_iv=0x7f09054e;

    public static final int load_more_load_end_view=0x7f09054f;

    /**
     * Last and highest value. 0x7f090550 minus 0x7f090398 is 0x1b8, or 440 steps, which matches
     * 441 fields counted from the first. Because callers hold inlined copies of these values,
     * changing a number here only reaches them once they are compiled again.
     */
    public static final int load_more_load_fail_view=0x7f090550;

}
