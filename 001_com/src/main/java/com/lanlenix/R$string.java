/*
 * Gives every string resource a named 32-bit Android resource ID, so code can refer to a string by
 * a constant instead of a bare number. Each value has the form 0xPPTTEEEE: the package byte 0x7f,
 * then the type byte 0x12 shared by every field here, then a 16-bit entry index. In declaration
 * order that index goes up by one per field, with one skipped value in the umcsdk_ run. The class
 * holds only keys and no behaviour or mutable state. The text each key stands for lives in the
 * packaged resource table and is read at run time through the platform's resource lookup.
 */
package com.lanlenix;

/**
 * Declared final and given only a private constructor, the class can be neither subclassed nor
 * instantiated from outside, so it serves purely as a namespace of static int fields. Each field
 * is a constant variable in the Java sense. The compiler therefore copies its value into any class
 * that reads it, and a changed value only reaches callers once they are recompiled against the new
 * table.
 */
public final class R$string {
  /**
   * Reading the ID byte by byte gives package 0x7f, type 0x12 and entry 0x0000, so this is entry 0
   * of the type. The next field takes entry 1 (0x7f120001) and the one after takes entry 2. From
   * here on, a field's entry index matches its position in the listing until the umcsdk_ run,
   * where one value is skipped.
   */
  public static final int IDCard_carmer_cancel = 0x7f120000;

  /**
   * Names beginning with the capital letters IDCard_ come before every lower-case name. In
   * character codes 'I' is 0x49, lower than 'a' at 0x61, which is why these three fields take
   * entries 0 to 2 ahead of abc_.
   */
  public static final int IDCard_carmer_hint = 0x7f120001;

  public static final int IDCard_carmer_paizhao = 0x7f120002;

  /**
   * The abc_ fields run without a break from 0x7f120003 to 0x7f12001d, which is 0x1d − 0x03 + 1 =
   * 27 consecutive entries. A field added to or removed from this run would move the entry of
   * every name after it.
   */
  public static final int abc_action_bar_home_description = 0x7f120003;

  public static final int abc_action_bar_up_description = 0x7f120004;

  public static final int abc_action_menu_overflow_description = 0x7f120005;

  public static final int abc_action_mode_done = 0x7f120006;

  public static final int abc_activity_chooser_view_see_all = 0x7f120007;

  public static final int abc_activitychooserview_choose_application = 0x7f120008;

  public static final int abc_capital_off = 0x7f120009;

  public static final int abc_capital_on = 0x7f12000a;

  /**
   * Within abc_, the abc_menu_*_shortcut_label names sit together because they share the abc_menu_
   * prefix, and they are ordered by the next word: alt, ctrl, delete, enter, function, meta,
   * shift, space, sym. Their entries are 0x0b to 0x13.
   */
  public static final int abc_menu_alt_shortcut_label = 0x7f12000b;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f12000c;

  public static final int abc_menu_delete_shortcut_label = 0x7f12000d;

  public static final int abc_menu_enter_shortcut_label = 0x7f12000e;

  public static final int abc_menu_function_shortcut_label = 0x7f12000f;

  public static final int abc_menu_meta_shortcut_label = 0x7f120010;

  public static final int abc_menu_shift_shortcut_label = 0x7f120011;

  public static final int abc_menu_space_shortcut_label = 0x7f120012;

  public static final int abc_menu_sym_shortcut_label = 0x7f120013;

  /**
   * abc_prepend_shortcut_label (0x14) follows all the abc_menu_ names because 'p' (0x70) sorts
   * after 'm' (0x6d). The abc_search and abc_searchview entries after it follow the same rule.
   */
  public static final int abc_prepend_shortcut_label = 0x7f120014;

  public static final int abc_search_hint = 0x7f120015;

  public static final int abc_searchview_description_clear = 0x7f120016;

  public static final int abc_searchview_description_query = 0x7f120017;

  public static final int abc_searchview_description_search = 0x7f120018;

  public static final int abc_searchview_description_submit = 0x7f120019;

  public static final int abc_searchview_description_voice = 0x7f12001a;

  public static final int abc_shareactionprovider_share_with = 0x7f12001b;

  public static final int abc_shareactionprovider_share_with_application = 0x7f12001c;

  public static final int abc_toolbar_collapse_description = 0x7f12001d;

  /**
   * The action_ names take entries 0x1e to 0x20. They are ordinary int constants, so they can be
   * compared with == and used directly as case labels in a switch statement over a resource ID.
   */
  public static final int action_cant_be_completed = 0x7f12001e;

  public static final int action_ok = 0x7f12001f;

  /**
   * A name that is a prefix of another sorts first. action_ok gets 0x1f and action_ok_format gets
   * 0x20, since a shorter name ends before the longer one differs.
   */
  public static final int action_ok_format = 0x7f120020;

  public static final int adactivity_missing = 0x7f120021;

  public static final int adactivity_no_type = 0x7f120022;

  public static final int adsize_too_big = 0x7f120023;

  /**
   * The agc_ fields take entries 0x24 to 0x5e, which is 0x5e − 0x24 + 1 = 59 consecutive IDs. Each
   * name is agc_ followed by 64 hexadecimal characters, and nothing here assigns those characters
   * any meaning. Some neighbours start alike, such as the 5B1E… and 5B5A… fields, so any lookup by
   * name must match the whole name and not just its first characters.
   */
  public static final int agc_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E =
      0x7f120024;

  public static final int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 =
      0x7f120025;

  public static final int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 =
      0x7f120026;

  public static final int agc_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 =
      0x7f120027;

  public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F =
      0x7f120028;

  public static final int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 =
      0x7f120029;

  /**
   * No agc_plugin_ field uses this suffix. The agc_plugin_ run goes from the 1DAF2070… suffix
   * straight to 20C39C42…, so a name built by swapping agc_ for agc_plugin_ on this field names
   * nothing in this class.
   */
  public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA =
      0x7f12002a;

  public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E =
      0x7f12002b;

  public static final int agc_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD =
      0x7f12002c;

  public static final int agc_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 =
      0x7f12002d;

  public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 =
      0x7f12002e;

  public static final int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 =
      0x7f12002f;

  public static final int agc_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18 =
      0x7f120030;

  public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 =
      0x7f120031;

  public static final int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 =
      0x7f120032;

  public static final int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 =
      0x7f120033;

  public static final int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB =
      0x7f120034;

  public static final int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 =
      0x7f120035;

  public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 =
      0x7f120036;

  public static final int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B =
      0x7f120037;

  public static final int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F =
      0x7f120038;

  /**
   * This field and the next share their first three hex characters after agc_ (5B1 and 5B5) and
   * differ only from the fourth. Their IDs are the neighbouring entries 0x39 and 0x3a, set by the
   * character order of the full names.
   */
  public static final int agc_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B =
      0x7f120039;

  public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E =
      0x7f12003a;

  public static final int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 =
      0x7f12003b;

  public static final int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 =
      0x7f12003c;

  public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 =
      0x7f12003d;

  public static final int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 =
      0x7f12003e;

  public static final int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 =
      0x7f12003f;

  public static final int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 =
      0x7f120040;

  public static final int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 =
      0x7f120041;

  public static final int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD =
      0x7f120042;

  public static final int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 =
      0x7f120043;

  public static final int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB =
      0x7f120044;

  public static final int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F =
      0x7f120045;

  public static final int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 =
      0x7f120046;

  public static final int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA =
      0x7f120047;

  public static final int agc_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 =
      0x7f120048;

  public static final int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B =
      0x7f120049;

  public static final int agc_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C =
      0x7f12004a;

  public static final int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 =
      0x7f12004b;

  public static final int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 =
      0x7f12004c;

  public static final int agc_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 =
      0x7f12004d;

  public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B =
      0x7f12004e;

  public static final int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E =
      0x7f12004f;

  /**
   * No agc_plugin_ field uses this suffix. In the agc_plugin_ run, B67855… at 0x7f12008a is
   * followed directly by BBDF9F… at 0x7f12008b.
   */
  public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC =
      0x7f120050;

  public static final int agc_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D =
      0x7f120051;

  public static final int agc_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 =
      0x7f120052;

  public static final int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 =
      0x7f120053;

  public static final int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E =
      0x7f120054;

  public static final int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 =
      0x7f120055;

  public static final int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB =
      0x7f120056;

  public static final int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 =
      0x7f120057;

  /**
   * No agc_plugin_ field uses this suffix. At the same place in the agc_plugin_ run there is a
   * DA2F073E… field that has no agc_ twin, so the two runs still differ even where their lengths
   * line up.
   */
  public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F =
      0x7f120058;

  public static final int agc_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 =
      0x7f120059;

  public static final int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 =
      0x7f12005a;

  public static final int agc_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D =
      0x7f12005b;

  /**
   * No agc_plugin_ field uses this suffix. Counting this one, 4 of the 59 agc_ suffixes lack an
   * agc_plugin_ twin and 55 are shared.
   */
  public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 =
      0x7f12005c;

  public static final int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 =
      0x7f12005d;

  public static final int agc_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 =
      0x7f12005e;

  /**
   * The agc_plugin_ fields take entries 0x5f to 0x97, which is 57 IDs; 55 of their suffixes also
   * appear under agc_, in the same order. The gap between twin IDs is not fixed. For the 02CAC09A…
   * suffix it is 0x5f − 0x24 = 0x3b (59). For the last suffix, FD0DD1D9…, it is 0x97 − 0x5e = 0x39
   * (57). So a twin's ID cannot be found by adding a constant.
   */
  public static final int agc_plugin_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E =
      0x7f12005f;

  public static final int agc_plugin_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 =
      0x7f120060;

  public static final int agc_plugin_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 =
      0x7f120061;

  public static final int agc_plugin_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 =
      0x7f120062;

  public static final int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F =
      0x7f120063;

  public static final int agc_plugin_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 =
      0x7f120064;

  /**
   * This suffix appears only under agc_plugin_ and has no agc_ field. Together with the DA2F073E…
   * field further down, it accounts for the 57 − 55 = 2 agc_plugin_ names without a twin.
   */
  public static final int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3 =
      0x7f120065;

  public static final int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E =
      0x7f120066;

  public static final int agc_plugin_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD =
      0x7f120067;

  public static final int agc_plugin_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 =
      0x7f120068;

  public static final int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 =
      0x7f120069;

  public static final int agc_plugin_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 =
      0x7f12006a;

  public static final int agc_plugin_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18 =
      0x7f12006b;

  public static final int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 =
      0x7f12006c;

  public static final int agc_plugin_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 =
      0x7f12006d;

  public static final int agc_plugin_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 =
      0x7f12006e;

  public static final int agc_plugin_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB =
      0x7f12006f;

  public static final int agc_plugin_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 =
      0x7f120070;

  public static final int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 =
      0x7f120071;

  public static final int agc_plugin_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B =
      0x7f120072;

  public static final int agc_plugin_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F =
      0x7f120073;

  public static final int agc_plugin_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B =
      0x7f120074;

  public static final int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E =
      0x7f120075;

  public static final int agc_plugin_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 =
      0x7f120076;

  public static final int agc_plugin_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 =
      0x7f120077;

  public static final int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 =
      0x7f120078;

  public static final int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 =
      0x7f120079;

  public static final int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 =
      0x7f12007a;

  public static final int agc_plugin_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 =
      0x7f12007b;

  public static final int agc_plugin_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 =
      0x7f12007c;

  public static final int agc_plugin_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD =
      0x7f12007d;

  public static final int agc_plugin_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 =
      0x7f12007e;

  public static final int agc_plugin_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB =
      0x7f12007f;

  public static final int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F =
      0x7f120080;

  public static final int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 =
      0x7f120081;

  public static final int agc_plugin_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA =
      0x7f120082;

  public static final int agc_plugin_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 =
      0x7f120083;

  public static final int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B =
      0x7f120084;

  public static final int agc_plugin_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C =
      0x7f120085;

  public static final int agc_plugin_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 =
      0x7f120086;

  public static final int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 =
      0x7f120087;

  public static final int agc_plugin_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 =
      0x7f120088;

  public static final int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B =
      0x7f120089;

  public static final int agc_plugin_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E =
      0x7f12008a;

  public static final int agc_plugin_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D =
      0x7f12008b;

  public static final int agc_plugin_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 =
      0x7f12008c;

  public static final int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 =
      0x7f12008d;

  public static final int agc_plugin_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E =
      0x7f12008e;

  public static final int agc_plugin_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 =
      0x7f12008f;

  public static final int agc_plugin_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB =
      0x7f120090;

  public static final int agc_plugin_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 =
      0x7f120091;

  /**
   * This suffix appears only under agc_plugin_. Its ID, 0x7f120092, falls between C84FA388… at
   * 0x91 and E0F2A5F7… at 0x93, which keeps the run in character order.
   */
  public static final int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4 =
      0x7f120092;

  public static final int agc_plugin_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 =
      0x7f120093;

  public static final int agc_plugin_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 =
      0x7f120094;

  public static final int agc_plugin_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D =
      0x7f120095;

  public static final int agc_plugin_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 =
      0x7f120096;

  public static final int agc_plugin_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 =
      0x7f120097;

  /**
   * After the last agc_plugin_ entry (0x97), unprefixed names resume at 0x98, which is 152 in
   * decimal. From here the listing again interleaves short and prefixed names by character order.
   */
  public static final int album_activity_title = 0x7f120098;

  public static final int allow = 0x7f120099;

  public static final int already_expanded = 0x7f12009a;

  public static final int androidx_camera_default_config_provider = 0x7f12009b;

  public static final int androidx_startup = 0x7f12009c;

  public static final int animation_list = 0x7f12009d;

  public static final int animation_time = 0x7f12009e;

  /**
   * Entry 0x9f is 159 in decimal, so counting from entry 0 this is the 160th ID in the type.
   * Classes that read it hold the literal 0x7f12009f in their own compiled code and do not re-read
   * this class at run time.
   */
  public static final int app_name = 0x7f12009f;

  public static final int appbar_scrolling_view_behavior = 0x7f1200a0;

  /**
   * Entry 0xa1 is 161. The constant is only the key of the resource: it carries no part of the
   * text, and editing that text means changing the resource, not this class.
   */
  public static final int appid = 0x7f1200a1;

  public static final int apply_goods_tips = 0x7f1200a2;

  public static final int back = 0x7f1200a3;

  public static final int blank_ad = 0x7f1200a4;

  public static final int bottom_sheet_behavior = 0x7f1200a5;

  public static final int bottomsheet_action_collapse = 0x7f1200a6;

  public static final int bottomsheet_action_expand = 0x7f1200a7;

  public static final int bottomsheet_action_expand_halfway = 0x7f1200a8;

  public static final int bottomsheet_drag_handle_clicked = 0x7f1200a9;

  public static final int bottomsheet_drag_handle_content_description = 0x7f1200aa;

  public static final int btn_forbit = 0x7f1200ab;

  public static final int btn_submit_text = 0x7f1200ac;

  public static final int button_ok = 0x7f1200ad;

  public static final int cancel_request = 0x7f1200ae;

  public static final int card_info_auth = 0x7f1200af;

  /**
   * beldavia_pic (0xb0) and beldavia_url (0xb1) sit after card_info_auth (0xaf) and before
   * character_counter_ (0xb2). IDs here follow the order of declaration, not the alphabetical
   * order of the names, so no field's ID may be inferred from where its name would sort.
   */
  public static final int beldavia_pic = 0x7f1200b0;

  public static final int beldavia_url = 0x7f1200b1;

  /**
   * The three character_counter_ names take 0xb2 to 0xb4. character_counter_content_description
   * comes before character_counter_overflowed_ because 'c' (0x63) precedes 'o' (0x6f).
   */
  public static final int character_counter_content_description = 0x7f1200b2;

  public static final int character_counter_overflowed_content_description = 0x7f1200b3;

  public static final int character_counter_pattern = 0x7f1200b4;

  public static final int choice_name = 0x7f1200b5;

  public static final int clear_text_end_icon_content_description = 0x7f1200b6;

  /**
   * The common_google_play_services_ names run from 0xb7 to 0xc5, which is 15 entries. After them,
   * common_open_on_phone, common_signin_ and common_toast_ continue the common_ prefix up to 0xca.
   */
  public static final int common_google_play_services_enable_button = 0x7f1200b7;

  public static final int common_google_play_services_enable_text = 0x7f1200b8;

  public static final int common_google_play_services_enable_title = 0x7f1200b9;

  public static final int common_google_play_services_install_button = 0x7f1200ba;

  public static final int common_google_play_services_install_text = 0x7f1200bb;

  public static final int common_google_play_services_install_title = 0x7f1200bc;

  public static final int common_google_play_services_notification_channel_name = 0x7f1200bd;

  public static final int common_google_play_services_notification_ticker = 0x7f1200be;

  public static final int common_google_play_services_unknown_issue = 0x7f1200bf;

  public static final int common_google_play_services_unsupported_text = 0x7f1200c0;

  public static final int common_google_play_services_update_button = 0x7f1200c1;

  public static final int common_google_play_services_update_text = 0x7f1200c2;

  public static final int common_google_play_services_update_title = 0x7f1200c3;

  public static final int common_google_play_services_updating_text = 0x7f1200c4;

  public static final int common_google_play_services_wear_update_text = 0x7f1200c5;

  public static final int common_open_on_phone = 0x7f1200c6;

  public static final int common_signin_button_text = 0x7f1200c7;

  public static final int common_signin_button_text_long = 0x7f1200c8;

  public static final int common_toast_camera_permission_failed = 0x7f1200c9;

  public static final int common_toast_qr_code_error = 0x7f1200ca;

  /**
   * The compare_shuoming_ names fill 0xcb to 0xd7, which is 13 entries. The nyjc, nyjc_ali and
   * nyjc_hg variants sit next to each other at 0xd2 to 0xd4, with the bare nyjc first because it
   * is a prefix of the other two.
   */
  public static final int compare_shuoming_al = 0x7f1200cb;

  public static final int compare_shuoming_ao = 0x7f1200cc;

  public static final int compare_shuoming_cl = 0x7f1200cd;

  public static final int compare_shuoming_cu = 0x7f1200ce;

  public static final int compare_shuoming_fcrv = 0x7f1200cf;

  public static final int compare_shuoming_fss = 0x7f1200d0;

  public static final int compare_shuoming_ni = 0x7f1200d1;

  public static final int compare_shuoming_nyjc = 0x7f1200d2;

  public static final int compare_shuoming_nyjc_ali = 0x7f1200d3;

  public static final int compare_shuoming_nyjc_hg = 0x7f1200d4;

  public static final int compare_shuoming_pb = 0x7f1200d5;

  public static final int compare_shuoming_sn = 0x7f1200d6;

  public static final int compare_shuoming_zn = 0x7f1200d7;

  public static final int console_message = 0x7f1200d8;

  /**
   * The four conversion_pixel names take 0xd9 to 0xdc. The bare name comes first, followed by the
   * _delay, _fail and _success variants in character order.
   */
  public static final int conversion_pixel = 0x7f1200d9;

  public static final int conversion_pixel_delay = 0x7f1200da;

  public static final int conversion_pixel_fail = 0x7f1200db;

  public static final int conversion_pixel_success = 0x7f1200dc;

  public static final int copy = 0x7f1200dd;

  public static final int create_calendar_event = 0x7f1200de;

  public static final int crop_activity_title = 0x7f1200df;

  public static final int day_name_format = 0x7f1200e0;

  public static final int default_web_client_id = 0x7f1200e1;

  public static final int define_roundedimageview = 0x7f1200e2;

  public static final int deny = 0x7f1200e3;

  public static final int destroy_int = 0x7f1200e4;

  public static final int empty_queue = 0x7f1200e5;

  public static final int error_a11y_label = 0x7f1200e6;

  public static final int error_icon_content_description = 0x7f1200e7;

  /**
   * The exo_ names span 0xe8 to 0x10f, which is 0x10f − 0xe8 + 1 = 40 entries. They cover
   * exo_controls_, exo_download_, exo_item_list and exo_track_ in that order.
   */
  public static final int exo_controls_fastforward_description = 0x7f1200e8;

  public static final int exo_controls_fullscreen_description = 0x7f1200e9;

  public static final int exo_controls_hide = 0x7f1200ea;

  public static final int exo_controls_next_description = 0x7f1200eb;

  public static final int exo_controls_pause_description = 0x7f1200ec;

  public static final int exo_controls_play_description = 0x7f1200ed;

  public static final int exo_controls_previous_description = 0x7f1200ee;

  public static final int exo_controls_repeat_all_description = 0x7f1200ef;

  public static final int exo_controls_repeat_off_description = 0x7f1200f0;

  public static final int exo_controls_repeat_one_description = 0x7f1200f1;

  public static final int exo_controls_rewind_description = 0x7f1200f2;

  public static final int exo_controls_show = 0x7f1200f3;

  public static final int exo_controls_shuffle_off_description = 0x7f1200f4;

  public static final int exo_controls_shuffle_on_description = 0x7f1200f5;

  public static final int exo_controls_stop_description = 0x7f1200f6;

  public static final int exo_controls_vr_description = 0x7f1200f7;

  public static final int exo_download_completed = 0x7f1200f8;

  public static final int exo_download_description = 0x7f1200f9;

  public static final int exo_download_downloading = 0x7f1200fa;

  public static final int exo_download_failed = 0x7f1200fb;

  public static final int exo_download_notification_channel_name = 0x7f1200fc;

  public static final int exo_download_removing = 0x7f1200fd;

  public static final int exo_item_list = 0x7f1200fe;

  public static final int exo_track_bitrate = 0x7f1200ff;

  /**
   * The entry index moves from 0x0ff on exo_track_bitrate to 0x100 here, carrying into the third
   * hex digit. The ID stays within type 0x12 because the entry field is 16 bits wide and can reach
   * 0xffff.
   */
  public static final int exo_track_mono = 0x7f120100;

  public static final int exo_track_resolution = 0x7f120101;

  public static final int exo_track_role_alternate = 0x7f120102;

  public static final int exo_track_role_closed_captions = 0x7f120103;

  public static final int exo_track_role_commentary = 0x7f120104;

  public static final int exo_track_role_supplementary = 0x7f120105;

  public static final int exo_track_selection_auto = 0x7f120106;

  public static final int exo_track_selection_none = 0x7f120107;

  public static final int exo_track_selection_title_audio = 0x7f120108;

  public static final int exo_track_selection_title_text = 0x7f120109;

  public static final int exo_track_selection_title_video = 0x7f12010a;

  public static final int exo_track_stereo = 0x7f12010b;

  public static final int exo_track_surround = 0x7f12010c;

  public static final int exo_track_surround_5_point_1 = 0x7f12010d;

  public static final int exo_track_surround_7_point_1 = 0x7f12010e;

  public static final int exo_track_unknown = 0x7f12010f;

  public static final int exposed_dropdown_menu_content_description = 0x7f120110;

  public static final int fab_transformation_scrim_behavior = 0x7f120111;

  public static final int fab_transformation_sheet_behavior = 0x7f120112;

  public static final int failed_decode_pb = 0x7f120113;

  public static final int failed_encode_pb = 0x7f120114;

  public static final int failed_video_load = 0x7f120115;

  /**
   * fetch_url (0x116) comes before fetcher_start_auto (0x117) because the '_' after fetch (0x5f)
   * sorts before the 'e' of fetcher (0x65).
   */
  public static final int fetch_url = 0x7f120116;

  public static final int fetcher_start_auto = 0x7f120117;

  public static final int fetcher_start_single = 0x7f120118;

  /**
   * fire_cb_requester_null and fire_cb_result_null (0x119, 0x11a) precede firebase_database_url
   * (0x11b). The underscore in fire_ sorts below the 'b' in fireb, since 0x5f is less than 0x62.
   */
  public static final int fire_cb_requester_null = 0x7f120119;

  public static final int fire_cb_result_null = 0x7f12011a;

  public static final int firebase_database_url = 0x7f12011b;

  /**
   * first_opensdk_launch and not_first_opensdk_launch are separate resources with unrelated IDs,
   * 0x11c and 0x1fd, which are 0xe1 = 225 entries apart. One ID cannot be derived from the other.
   */
  public static final int first_opensdk_launch = 0x7f12011c;

  public static final int folder_size = 0x7f12011d;

  public static final int forward = 0x7f12011e;

  public static final int found_n_in_xml = 0x7f12011f;

  public static final int fullscreen_video_hide_error = 0x7f120120;

  public static final int fullscreen_video_show_error = 0x7f120121;

  /**
   * gcm_defaultSenderId keeps its capital S. Java field names are case-sensitive, so code must
   * match this spelling exactly.
   */
  public static final int gcm_defaultSenderId = 0x7f120122;

  /**
   * The get_ names fill 0x123 to 0x132, which is 16 entries. Fourteen of them have a set_ twin
   * further down. get_max_height and get_max_width have none, since the set_ run has set_max_size
   * instead.
   */
  public static final int get_ad_listener = 0x7f120123;

  public static final int get_ad_sizes = 0x7f120124;

  public static final int get_allowed_sizes = 0x7f120125;

  public static final int get_auto_refresh = 0x7f120126;

  public static final int get_bg = 0x7f120127;

  public static final int get_gender = 0x7f120128;

  public static final int get_height = 0x7f120129;

  public static final int get_max_height = 0x7f12012a;

  public static final int get_max_width = 0x7f12012b;

  public static final int get_opens_native_browser = 0x7f12012c;

  public static final int get_override_max_size = 0x7f12012d;

  public static final int get_period = 0x7f12012e;

  public static final int get_placement_id = 0x7f12012f;

  public static final int get_rewarded_video_ad_listener = 0x7f120130;

  public static final int get_should_resume = 0x7f120131;

  public static final int get_width = 0x7f120132;

  public static final int gif_tag = 0x7f120133;

  /**
   * The google_ names take 0x134 to 0x137. Like every field in the class they hold only the
   * resource ID; the value each stands for is read from the resource table at run time.
   */
  public static final int google_api_key = 0x7f120134;

  public static final int google_app_id = 0x7f120135;

  public static final int google_crash_reporting_api_key = 0x7f120136;

  public static final int google_storage_bucket = 0x7f120137;

  public static final int handler_message_pass = 0x7f120138;

  public static final int hidden = 0x7f120139;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f12013a;

  public static final int hint = 0x7f12013b;

  /**
   * The hms_ names run from 0x13c to 0x142, seven entries. hms_is_spoof (0x140) sits apart from
   * hms_spoof_hints (0x142) because 'i' sorts before 'p' and 's'.
   */
  public static final int hms_apk_not_installed_hints = 0x7f12013c;

  public static final int hms_bindfaildlg_message = 0x7f12013d;

  public static final int hms_bindfaildlg_title = 0x7f12013e;

  public static final int hms_confirm = 0x7f12013f;

  public static final int hms_is_spoof = 0x7f120140;

  public static final int hms_push_channel = 0x7f120141;

  public static final int hms_spoof_hints = 0x7f120142;

  public static final int html5_geo_permission_prompt = 0x7f120143;

  public static final int html5_geo_permission_prompt_title = 0x7f120144;

  /**
   * The http_ names take 0x145 to 0x14a, six consecutive entries, ordered bad_status, io, timeout,
   * unknown, unreachable, url_malformed.
   */
  public static final int http_bad_status = 0x7f120145;

  public static final int http_io = 0x7f120146;

  public static final int http_timeout = 0x7f120147;

  public static final int http_unknown = 0x7f120148;

  public static final int http_unreachable = 0x7f120149;

  public static final int http_url_malformed = 0x7f12014a;

  public static final int icon_content_description = 0x7f12014b;

  public static final int ignoring_url = 0x7f12014c;

  public static final int img_error = 0x7f12014d;

  public static final int init = 0x7f12014e;

  public static final int instance_exception = 0x7f12014f;

  public static final int instantiating_class = 0x7f120150;

  public static final int invalid_date = 0x7f120151;

  public static final int invalid_string_placeholder = 0x7f120152;

  public static final int invalid_video_url = 0x7f120153;

  public static final int item_view_role_description = 0x7f120154;

  public static final int js_alert = 0x7f120155;

  /**
   * The label_ names run from 0x156 to 0x15b, six entries. label_camera_all,
   * label_camera_picture_only and label_camera_video_only sit together ahead of label_cancel
   * because "camera" sorts before "cancel" at the fourth letter ('m' before 'n').
   */
  public static final int label_camera_all = 0x7f120156;

  public static final int label_camera_picture_only = 0x7f120157;

  public static final int label_camera_video_only = 0x7f120158;

  public static final int label_cancel = 0x7f120159;

  public static final int label_general_folder_name = 0x7f12015a;

  public static final int label_ok = 0x7f12015b;

  /**
   * The library_roundedimageview_ names fill 0x15c to 0x164, nine entries.
   * library_roundedimageview_author (0x15c) precedes library_roundedimageview_authorWebsite
   * (0x15d) because the shorter name is a prefix of the longer one.
   */
  public static final int library_roundedimageview_author = 0x7f12015c;

  public static final int library_roundedimageview_authorWebsite = 0x7f12015d;

  public static final int library_roundedimageview_isOpenSource = 0x7f12015e;

  public static final int library_roundedimageview_libraryDescription = 0x7f12015f;

  public static final int library_roundedimageview_libraryName = 0x7f120160;

  public static final int library_roundedimageview_libraryVersion = 0x7f120161;

  public static final int library_roundedimageview_libraryWebsite = 0x7f120162;

  public static final int library_roundedimageview_licenseId = 0x7f120163;

  public static final int library_roundedimageview_repositoryLink = 0x7f120164;

  /**
   * The live_notice_ names take 0x165 to 0x169, five entries ordered data, end, error, net, rest.
   */
  public static final int live_notice_data = 0x7f120165;

  public static final int live_notice_end = 0x7f120166;

  public static final int live_notice_error = 0x7f120167;

  public static final int live_notice_net = 0x7f120168;

  public static final int live_notice_rest = 0x7f120169;

  public static final int load_ad_int = 0x7f12016a;

  public static final int load_end = 0x7f12016b;

  public static final int load_failed = 0x7f12016c;

  public static final int loading = 0x7f12016d;

  /**
   * log_failed, log_request_delayed_by_x_ms and log_success take 0x16e to 0x170.
   * request_delayed_by_x_ms further down is a separate resource at 0x253, and the two IDs are not
   * interchangeable.
   */
  public static final int log_failed = 0x7f12016e;

  public static final int log_request_delayed_by_x_ms = 0x7f12016f;

  public static final int log_success = 0x7f120170;

  public static final int login_account = 0x7f120171;

  public static final int login_pwd = 0x7f120172;

  /**
   * The m3_ names run from 0x173 to 0x182, sixteen entries. The eleven m3_sys_motion_easing_ names
   * among them occupy 0x178 to 0x182.
   */
  public static final int m3_exceed_max_badge_text_suffix = 0x7f120173;

  public static final int m3_ref_typeface_brand_medium = 0x7f120174;

  public static final int m3_ref_typeface_brand_regular = 0x7f120175;

  public static final int m3_ref_typeface_plain_medium = 0x7f120176;

  public static final int m3_ref_typeface_plain_regular = 0x7f120177;

  public static final int m3_sys_motion_easing_emphasized = 0x7f120178;

  public static final int m3_sys_motion_easing_emphasized_accelerate = 0x7f120179;

  public static final int m3_sys_motion_easing_emphasized_decelerate = 0x7f12017a;

  public static final int m3_sys_motion_easing_emphasized_path_data = 0x7f12017b;

  public static final int m3_sys_motion_easing_legacy = 0x7f12017c;

  public static final int m3_sys_motion_easing_legacy_accelerate = 0x7f12017d;

  public static final int m3_sys_motion_easing_legacy_decelerate = 0x7f12017e;

  public static final int m3_sys_motion_easing_linear = 0x7f12017f;

  public static final int m3_sys_motion_easing_standard = 0x7f120180;

  public static final int m3_sys_motion_easing_standard_accelerate = 0x7f120181;

  public static final int m3_sys_motion_easing_standard_decelerate = 0x7f120182;

  public static final int making_adman = 0x7f120183;

  /**
   * The material_ names fill 0x184 to 0x199, which is 0x199 − 0x184 + 1 = 22 entries. The
   * material_timepicker_ group at the end spans 0x193 to 0x199.
   */
  public static final int material_clock_display_divider = 0x7f120184;

  public static final int material_clock_toggle_content_description = 0x7f120185;

  public static final int material_hour_24h_suffix = 0x7f120186;

  public static final int material_hour_selection = 0x7f120187;

  public static final int material_hour_suffix = 0x7f120188;

  public static final int material_minute_selection = 0x7f120189;

  public static final int material_minute_suffix = 0x7f12018a;

  public static final int material_motion_easing_accelerated = 0x7f12018b;

  public static final int material_motion_easing_decelerated = 0x7f12018c;

  public static final int material_motion_easing_emphasized = 0x7f12018d;

  public static final int material_motion_easing_linear = 0x7f12018e;

  public static final int material_motion_easing_standard = 0x7f12018f;

  public static final int material_slider_range_end = 0x7f120190;

  public static final int material_slider_range_start = 0x7f120191;

  public static final int material_slider_value = 0x7f120192;

  public static final int material_timepicker_am = 0x7f120193;

  public static final int material_timepicker_clock_mode_description = 0x7f120194;

  public static final int material_timepicker_hour = 0x7f120195;

  public static final int material_timepicker_minute = 0x7f120196;

  public static final int material_timepicker_pm = 0x7f120197;

  public static final int material_timepicker_select_time = 0x7f120198;

  public static final int material_timepicker_text_input_mode_description = 0x7f120199;

  public static final int max_size_not_set = 0x7f12019a;

  /**
   * mediated_ takes 0x19b to 0x1a0 and mediation_ takes 0x1a1 to 0x1a4. The split falls at the
   * eighth letter, where 'e' (0x65) of mediated sorts before 'i' (0x69) of mediation.
   */
  public static final int mediated_no_ads = 0x7f12019b;

  public static final int mediated_request = 0x7f12019c;

  public static final int mediated_request_error = 0x7f12019d;

  public static final int mediated_request_exception = 0x7f12019e;

  public static final int mediated_request_null_activity = 0x7f12019f;

  public static final int mediated_view_null = 0x7f1201a0;

  public static final int mediation_adding_invalid = 0x7f1201a1;

  public static final int mediation_finish = 0x7f1201a2;

  public static final int mediation_instantiation_failure = 0x7f1201a3;

  public static final int mediation_timeout = 0x7f1201a4;

  public static final int mine_name = 0x7f1201a5;

  public static final int mobile = 0x7f1201a6;

  public static final int month_only_name_format = 0x7f1201a7;

  public static final int moot_restart = 0x7f1201a8;

  /**
   * The msg_ names run from 0x1a9 to 0x1b0, eight entries.
   */
  public static final int msg_camera_framework_bug = 0x7f1201a9;

  public static final int msg_default_mms_subject = 0x7f1201aa;

  public static final int msg_google_books = 0x7f1201ab;

  public static final int msg_google_product = 0x7f1201ac;

  public static final int msg_intent_failed = 0x7f1201ad;

  public static final int msg_no_camera = 0x7f1201ae;

  public static final int msg_progressing = 0x7f1201af;

  public static final int msg_redirect = 0x7f1201b0;

  /**
   * The mtrl_ names span 0x1b1 to 0x1ee, which is 0x1ee − 0x1b1 + 1 = 62 entries. Within them,
   * mtrl_checkbox_ uses 0x1b2 to 0x1bc, mtrl_picker_ uses 0x1c0 to 0x1e4 (37 entries),
   * mtrl_switch_ uses 0x1e5 to 0x1ec, and mtrl_timepicker_ uses the last two.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f1201b1;

  public static final int mtrl_checkbox_button_icon_path_checked = 0x7f1201b2;

  public static final int mtrl_checkbox_button_icon_path_group_name = 0x7f1201b3;

  public static final int mtrl_checkbox_button_icon_path_indeterminate = 0x7f1201b4;

  public static final int mtrl_checkbox_button_icon_path_name = 0x7f1201b5;

  public static final int mtrl_checkbox_button_path_checked = 0x7f1201b6;

  public static final int mtrl_checkbox_button_path_group_name = 0x7f1201b7;

  public static final int mtrl_checkbox_button_path_name = 0x7f1201b8;

  public static final int mtrl_checkbox_button_path_unchecked = 0x7f1201b9;

  public static final int mtrl_checkbox_state_description_checked = 0x7f1201ba;

  public static final int mtrl_checkbox_state_description_indeterminate = 0x7f1201bb;

  public static final int mtrl_checkbox_state_description_unchecked = 0x7f1201bc;

  public static final int mtrl_chip_close_icon_content_description = 0x7f1201bd;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1201be;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1201bf;

  /**
   * The first mtrl_picker_ entry is 0x1c0 = 448 and the last,
   * mtrl_picker_toggle_to_year_selection, is 0x1e4 = 484. 484 − 448 + 1 gives the 37 picker IDs.
   */
  public static final int mtrl_picker_a11y_next_month = 0x7f1201c0;

  public static final int mtrl_picker_a11y_prev_month = 0x7f1201c1;

  public static final int mtrl_picker_announce_current_range_selection = 0x7f1201c2;

  public static final int mtrl_picker_announce_current_selection = 0x7f1201c3;

  public static final int mtrl_picker_announce_current_selection_none = 0x7f1201c4;

  public static final int mtrl_picker_cancel = 0x7f1201c5;

  public static final int mtrl_picker_confirm = 0x7f1201c6;

  public static final int mtrl_picker_date_header_selected = 0x7f1201c7;

  public static final int mtrl_picker_date_header_title = 0x7f1201c8;

  public static final int mtrl_picker_date_header_unselected = 0x7f1201c9;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f1201ca;

  public static final int mtrl_picker_end_date_description = 0x7f1201cb;

  public static final int mtrl_picker_invalid_format = 0x7f1201cc;

  public static final int mtrl_picker_invalid_format_example = 0x7f1201cd;

  public static final int mtrl_picker_invalid_format_use = 0x7f1201ce;

  public static final int mtrl_picker_invalid_range = 0x7f1201cf;

  public static final int mtrl_picker_navigate_to_current_year_description = 0x7f1201d0;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f1201d1;

  public static final int mtrl_picker_out_of_range = 0x7f1201d2;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f1201d3;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f1201d4;

  public static final int mtrl_picker_range_header_selected = 0x7f1201d5;

  public static final int mtrl_picker_range_header_title = 0x7f1201d6;

  public static final int mtrl_picker_range_header_unselected = 0x7f1201d7;

  public static final int mtrl_picker_save = 0x7f1201d8;

  public static final int mtrl_picker_start_date_description = 0x7f1201d9;

  public static final int mtrl_picker_text_input_date_hint = 0x7f1201da;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1201db;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1201dc;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f1201dd;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f1201de;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f1201df;

  public static final int mtrl_picker_today_description = 0x7f1201e0;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1201e1;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f1201e2;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1201e3;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f1201e4;

  public static final int mtrl_switch_thumb_group_name = 0x7f1201e5;

  public static final int mtrl_switch_thumb_path_checked = 0x7f1201e6;

  public static final int mtrl_switch_thumb_path_morphing = 0x7f1201e7;

  public static final int mtrl_switch_thumb_path_name = 0x7f1201e8;

  public static final int mtrl_switch_thumb_path_pressed = 0x7f1201e9;

  public static final int mtrl_switch_thumb_path_unchecked = 0x7f1201ea;

  public static final int mtrl_switch_track_decoration_path = 0x7f1201eb;

  public static final int mtrl_switch_track_path = 0x7f1201ec;

  public static final int mtrl_timepicker_cancel = 0x7f1201ed;

  public static final int mtrl_timepicker_confirm = 0x7f1201ee;

  public static final int my_e_card = 0x7f1201ef;

  public static final int native_tag = 0x7f1201f0;

  public static final int network_error_text = 0x7f1201f1;

  public static final int new_ad_since = 0x7f1201f2;

  public static final int new_adview = 0x7f1201f3;

  public static final int news_declaration = 0x7f1201f4;

  public static final int news_statement_original = 0x7f1201f5;

  public static final int news_statement_reprint = 0x7f1201f6;

  /**
   * The no_ names take 0x1f7 to 0x1fc, six entries ordered connectivity, identification, image,
   * response, size_info, user_interaction.
   */
  public static final int no_connectivity = 0x7f1201f7;

  public static final int no_identification = 0x7f1201f8;

  public static final int no_image = 0x7f1201f9;

  public static final int no_response = 0x7f1201fa;

  public static final int no_size_info = 0x7f1201fb;

  public static final int no_user_interaction = 0x7f1201fc;

  public static final int not_first_opensdk_launch = 0x7f1201fd;

  public static final int number_format = 0x7f1201fe;

  public static final int open_browser = 0x7f1201ff;

  public static final int open_future_tips = 0x7f120200;

  /**
   * The opening_ names run from 0x201 to 0x206. opening_native (0x203) precedes
   * opening_native_current (0x204), and opening_url (0x205) precedes opening_url_failed (0x206),
   * each time because the shorter name is a prefix of the longer.
   */
  public static final int opening_app_store = 0x7f120201;

  public static final int opening_inapp = 0x7f120202;

  public static final int opening_native = 0x7f120203;

  public static final int opening_native_current = 0x7f120204;

  public static final int opening_url = 0x7f120205;

  public static final int opening_url_failed = 0x7f120206;

  public static final int order_invoice = 0x7f120207;

  public static final int out_of_limit = 0x7f120208;

  public static final int pass_hint = 0x7f120209;

  public static final int pass_rule = 0x7f12020a;

  public static final int password_toggle_content_description = 0x7f12020b;

  public static final int path_password_eye = 0x7f12020c;

  public static final int path_password_eye_mask_strike_through = 0x7f12020d;

  public static final int path_password_eye_mask_visible = 0x7f12020e;

  public static final int path_password_strike_through = 0x7f12020f;

  /**
   * permission_ fills 0x210 to 0x21f and permissions_ fills 0x220 to 0x222. The names differ at
   * the eleventh character, where '_' (0x5f) sorts before 's' (0x73), so every permission_ name
   * comes first.
   */
  public static final int permission_always_allow = 0x7f120210;

  public static final int permission_camera_store_text = 0x7f120211;

  public static final int permission_camera_text = 0x7f120212;

  public static final int permission_common_text = 0x7f120213;

  public static final int permission_introduction_audio = 0x7f120214;

  public static final int permission_introduction_audio_title = 0x7f120215;

  public static final int permission_introduction_camera = 0x7f120216;

  public static final int permission_introduction_camera_title = 0x7f120217;

  public static final int permission_introduction_positive = 0x7f120218;

  public static final int permission_introduction_title = 0x7f120219;

  public static final int permission_introduction_write = 0x7f12021a;

  public static final int permission_introduction_write_title = 0x7f12021b;

  public static final int permission_lib_text = 0x7f12021c;

  public static final int permission_store_text = 0x7f12021d;

  public static final int permission_title_rationale = 0x7f12021e;

  public static final int permission_video_text = 0x7f12021f;

  public static final int permissions_internet = 0x7f120220;

  public static final int permissions_missing_location = 0x7f120221;

  public static final int permissions_missing_network_state = 0x7f120222;

  /**
   * The picture_ names span 0x223 to 0x243, which is 0x243 − 0x223 + 1 = 33 entries.
   */
  public static final int picture_all_audio = 0x7f120223;

  public static final int picture_all_permission = 0x7f120224;

  public static final int picture_all_video = 0x7f120225;

  public static final int picture_audio = 0x7f120226;

  public static final int picture_audio_empty = 0x7f120227;

  public static final int picture_camera = 0x7f120228;

  public static final int picture_camera_roll = 0x7f120229;

  public static final int picture_cancel = 0x7f12022a;

  public static final int picture_empty = 0x7f12022b;

  public static final int picture_empty_audio_title = 0x7f12022c;

  public static final int picture_empty_title = 0x7f12022d;

  public static final int picture_jurisdiction = 0x7f12022e;

  public static final int picture_long_chart = 0x7f12022f;

  public static final int picture_message_max_num = 0x7f120230;

  public static final int picture_message_video_max_num = 0x7f120231;

  public static final int picture_min_img_num = 0x7f120232;

  public static final int picture_min_video_num = 0x7f120233;

  public static final int picture_original = 0x7f120234;

  public static final int picture_pause_audio = 0x7f120235;

  public static final int picture_photograph = 0x7f120236;

  public static final int picture_play_audio = 0x7f120237;

  public static final int picture_preview = 0x7f120238;

  public static final int picture_prompt = 0x7f120239;

  public static final int picture_prompt_content = 0x7f12023a;

  public static final int picture_quit_audio = 0x7f12023b;

  public static final int picture_record_video = 0x7f12023c;

  public static final int picture_rule = 0x7f12023d;

  public static final int picture_save_error = 0x7f12023e;

  public static final int picture_save_success = 0x7f12023f;

  public static final int picture_stop_audio = 0x7f120240;

  public static final int picture_take_photo = 0x7f120241;

  public static final int picture_take_picture = 0x7f120242;

  public static final int picture_tape = 0x7f120243;

  /**
   * placement_id (0x244) is its own resource. get_placement_id (0x12f) and set_placement_id
   * (0x274) have their own IDs.
   */
  public static final int placement_id = 0x7f120244;

  public static final int play_vide_no_uri = 0x7f120245;

  public static final int project_id = 0x7f120246;

  public static final int push_cat_body = 0x7f120247;

  public static final int push_cat_head = 0x7f120248;

  public static final int quo_notification_action_close = 0x7f120249;

  public static final int quo_notification_action_refresh = 0x7f12024a;

  /**
   * reGet (0x24b) comes before the record_ names because 'G' is 0x47, far below 'c' at 0x63.
   * Upper-case letters sort ahead of every lower-case one, even in the middle of a name.
   */
  public static final int reGet = 0x7f12024b;

  /**
   * The record_camera_ names take 0x24c to 0x24f. The two cancel_dialog variants come first,
   * ordered no before yes.
   */
  public static final int record_camera_cancel_dialog_no = 0x7f12024c;

  public static final int record_camera_cancel_dialog_yes = 0x7f12024d;

  public static final int record_camera_exit_dialog_message = 0x7f12024e;

  public static final int record_camera_progress_message = 0x7f12024f;

  public static final int record_video_transcoding_faild = 0x7f120250;

  public static final int refresh = 0x7f120251;

  public static final int report_declaration = 0x7f120252;

  public static final int request_delayed_by_x_ms = 0x7f120253;

  public static final int request_parameter_override_attempt = 0x7f120254;

  public static final int resize = 0x7f120255;

  /**
   * The response_ names fill 0x256 to 0x25b, six entries ordered blank, body, error, header,
   * json_error, no_ads.
   */
  public static final int response_blank = 0x7f120256;

  public static final int response_body = 0x7f120257;

  public static final int response_error = 0x7f120258;

  public static final int response_header = 0x7f120259;

  public static final int response_json_error = 0x7f12025a;

  public static final int response_no_ads = 0x7f12025b;

  public static final int result_cb_bad_response = 0x7f12025c;

  public static final int result_cb_ignored = 0x7f12025d;

  /**
   * screen_off_stop (0x25e) precedes screen_on_start (0x25f) because 'f' sorts before 'n' at the
   * eighth character.
   */
  public static final int screen_off_stop = 0x7f12025e;

  public static final int screen_on_start = 0x7f12025f;

  /**
   * search_menu_title (0x260), searchbar_ (0x261) and searchview_ (0x262, 0x263) follow the order
   * '_' < 'b' < 'v' at the seventh character.
   */
  public static final int search_menu_title = 0x7f120260;

  public static final int searchbar_scrolling_view_behavior = 0x7f120261;

  public static final int searchview_clear_text_content_description = 0x7f120262;

  public static final int searchview_navigation_content_description = 0x7f120263;

  public static final int select_all = 0x7f120264;

  public static final int sending_log_url = 0x7f120265;

  /**
   * The set_ names run from 0x266 to 0x278, nineteen entries. Five have no get_ twin:
   * ad_sizes_no_elements, ad_sizes_null, max_size, orientation_properties and size. The gap
   * between twins grows as these extras are passed: set_ad_listener − get_ad_listener = 0x266 −
   * 0x123 = 323, but set_width − get_width = 0x278 − 0x132 = 326.
   */
  public static final int set_ad_listener = 0x7f120266;

  public static final int set_ad_sizes = 0x7f120267;

  public static final int set_ad_sizes_no_elements = 0x7f120268;

  public static final int set_ad_sizes_null = 0x7f120269;

  public static final int set_allowed_sizes = 0x7f12026a;

  public static final int set_auto_refresh = 0x7f12026b;

  public static final int set_bg = 0x7f12026c;

  public static final int set_gender = 0x7f12026d;

  public static final int set_height = 0x7f12026e;

  public static final int set_max_size = 0x7f12026f;

  public static final int set_opens_native_browser = 0x7f120270;

  public static final int set_orientation_properties = 0x7f120271;

  public static final int set_override_max_size = 0x7f120272;

  public static final int set_period = 0x7f120273;

  public static final int set_placement_id = 0x7f120274;

  public static final int set_rewarded_video_ad_listener = 0x7f120275;

  public static final int set_should_resume = 0x7f120276;

  public static final int set_size = 0x7f120277;

  public static final int set_width = 0x7f120278;

  /**
   * shortcuts_bill, shortcuts_bill_disable, shortcuts_sao and shortcuts_sao_disable take 0x279 to
   * 0x27c, each base name directly followed by its _disable form.
   */
  public static final int shortcuts_bill = 0x7f120279;

  public static final int shortcuts_bill_disable = 0x7f12027a;

  public static final int shortcuts_sao = 0x7f12027b;

  public static final int shortcuts_sao_disable = 0x7f12027c;

  public static final int show_int = 0x7f12027d;

  public static final int show_loading_indicator_xml = 0x7f12027e;

  public static final int side_sheet_accessibility_pane_title = 0x7f12027f;

  public static final int side_sheet_behavior = 0x7f120280;

  public static final int skip_ad = 0x7f120281;

  public static final int start = 0x7f120282;

  public static final int status_bar_notification_info_overflow = 0x7f120283;

  public static final int stop = 0x7f120284;

  /**
   * The store_picture_ names take 0x285 to 0x289, five entries ordered accept, decline, error,
   * message, title.
   */
  public static final int store_picture_accept = 0x7f120285;

  public static final int store_picture_decline = 0x7f120286;

  public static final int store_picture_error = 0x7f120287;

  public static final int store_picture_message = 0x7f120288;

  public static final int store_picture_title = 0x7f120289;

  /**
   * The superplayer_ names span 0x28a to 0x2b1, which is 0x2b1 − 0x28a + 1 = 40 entries.
   * superplayer_2k and superplayer_4k come first because digits (0x32, 0x34) sort below every
   * letter.
   */
  public static final int superplayer_2k = 0x7f12028a;

  public static final int superplayer_4k = 0x7f12028b;

  public static final int superplayer_audio_track = 0x7f12028c;

  public static final int superplayer_audio_tracks = 0x7f12028d;

  public static final int superplayer_back_live = 0x7f12028e;

  public static final int superplayer_brightness = 0x7f12028f;

  public static final int superplayer_current_quality = 0x7f120290;

  public static final int superplayer_danmu = 0x7f120291;

  public static final int superplayer_download_failed = 0x7f120292;

  public static final int superplayer_download_quality_invalid = 0x7f120293;

  public static final int superplayer_enter_setting_fail = 0x7f120294;

  public static final int superplayer_fhd2 = 0x7f120295;

  public static final int superplayer_float_play_fail = 0x7f120296;

  public static final int superplayer_flu = 0x7f120297;

  public static final int superplayer_fsd = 0x7f120298;

  public static final int superplayer_hardware_Acceleration = 0x7f120299;

  public static final int superplayer_hd = 0x7f12029a;

  public static final int superplayer_mirror = 0x7f12029b;

  public static final int superplayer_multi_speed_playback = 0x7f12029c;

  public static final int superplayer_off = 0x7f12029d;

  public static final int superplayer_original_picture = 0x7f12029e;

  public static final int superplayer_playbackward = 0x7f12029f;

  public static final int superplayer_playforward = 0x7f1202a0;

  public static final int superplayer_replay = 0x7f1202a1;

  public static final int superplayer_resolution_name = 0x7f1202a2;

  public static final int superplayer_screenshot_fail = 0x7f1202a3;

  public static final int superplayer_sd = 0x7f1202a4;

  public static final int superplayer_sharpness = 0x7f1202a5;

  public static final int superplayer_small_video_special_effects_editing = 0x7f1202a6;

  public static final int superplayer_sound = 0x7f1202a7;

  public static final int superplayer_start_download = 0x7f1202a8;

  public static final int superplayer_subtitle = 0x7f1202a9;

  public static final int superplayer_switch_high_quality_failed = 0x7f1202aa;

  public static final int superplayer_switching_high_quality = 0x7f1202ab;

  public static final int superplayer_test_video = 0x7f1202ac;

  public static final int superplayer_view_cache_list = 0x7f1202ad;

  public static final int superplayer_vipwatch_endwatch_tip = 0x7f1202ae;

  public static final int superplayer_vipwatch_open_vip_tip = 0x7f1202af;

  public static final int superplayer_vipwatch_retry_tip = 0x7f1202b0;

  public static final int superplayer_weak_net_tip = 0x7f1202b1;

  public static final int system_default_channel = 0x7f1202b2;

  /**
   * The tip_ names take 0x2b3 to 0x2b8, six entries.
   */
  public static final int tip_init_timeout = 0x7f1202b3;

  public static final int tip_load_failed = 0x7f1202b4;

  public static final int tip_loading = 0x7f1202b5;

  public static final int tip_no_network = 0x7f1202b6;

  public static final int tip_take_photo = 0x7f1202b7;

  public static final int tip_validate_timeout = 0x7f1202b8;

  public static final int too_old = 0x7f1202b9;

  public static final int transition_direction = 0x7f1202ba;

  public static final int transition_duration = 0x7f1202bb;

  public static final int transition_type = 0x7f1202bc;

  /**
   * ua (0x2bd) comes before the umcsdk_ run because its second letter 'a' sorts before 'm'.
   */
  public static final int ua = 0x7f1202bd;

  /**
   * The umcsdk_ names cover 0x2be to 0x2ec, which is 47 values. Only 46 fields use them, because
   * one value inside the run is not assigned to any field.
   */
  public static final int umcsdk_account_login = 0x7f1202be;

  public static final int umcsdk_account_name = 0x7f1202bf;

  public static final int umcsdk_auto_login = 0x7f1202c0;

  public static final int umcsdk_auto_login_ing = 0x7f1202c1;

  public static final int umcsdk_capability = 0x7f1202c2;

  public static final int umcsdk_capaids_text = 0x7f1202c3;

  /**
   * The entry jumps from 0x2c3 on the previous field to 0x2c5 here, so no field in the class holds
   * 0x7f1202c4. From this field on, an ID is one more than its position in the listing would give,
   * so positions cannot be turned into IDs by counting.
   */
  public static final int umcsdk_cmcc_wap = 0x7f1202c5;

  public static final int umcsdk_cmcc_wifi = 0x7f1202c6;

  public static final int umcsdk_get = 0x7f1202c7;

  public static final int umcsdk_get_sms_code = 0x7f1202c8;

  public static final int umcsdk_getphonenumber_timeout = 0x7f1202c9;

  public static final int umcsdk_getsmscode_failure = 0x7f1202ca;

  public static final int umcsdk_hint_passwd = 0x7f1202cb;

  public static final int umcsdk_hint_username = 0x7f1202cc;

  public static final int umcsdk_local_mobile = 0x7f1202cd;

  public static final int umcsdk_login = 0x7f1202ce;

  public static final int umcsdk_login_account_info_expire = 0x7f1202cf;

  public static final int umcsdk_login_failure = 0x7f1202d0;

  public static final int umcsdk_login_ing = 0x7f1202d1;

  public static final int umcsdk_login_limit = 0x7f1202d2;

  public static final int umcsdk_login_other_number = 0x7f1202d3;

  public static final int umcsdk_login_owner_number = 0x7f1202d4;

  public static final int umcsdk_login_success = 0x7f1202d5;

  public static final int umcsdk_network_error = 0x7f1202d6;

  public static final int umcsdk_oauth_version_name = 0x7f1202d7;

  public static final int umcsdk_openapi_error = 0x7f1202d8;

  public static final int umcsdk_other_wap = 0x7f1202d9;

  public static final int umcsdk_other_wifi = 0x7f1202da;

  public static final int umcsdk_permission = 0x7f1202db;

  public static final int umcsdk_permission_no = 0x7f1202dc;

  public static final int umcsdk_permission_ok = 0x7f1202dd;

  public static final int umcsdk_permission_tips = 0x7f1202de;

  public static final int umcsdk_phonenumber_failure = 0x7f1202df;

  public static final int umcsdk_pref_about = 0x7f1202e0;

  public static final int umcsdk_pref_item1 = 0x7f1202e1;

  public static final int umcsdk_pref_item2 = 0x7f1202e2;

  public static final int umcsdk_pref_value1 = 0x7f1202e3;

  public static final int umcsdk_pref_value2 = 0x7f1202e4;

  public static final int umcsdk_sms_login = 0x7f1202e5;

  public static final int umcsdk_smscode_error = 0x7f1202e6;

  public static final int umcsdk_smscode_wait_time = 0x7f1202e7;

  public static final int umcsdk_smslogin_failure = 0x7f1202e8;

  public static final int umcsdk_sure = 0x7f1202e9;

  public static final int umcsdk_switch_account = 0x7f1202ea;

  public static final int umcsdk_verify_identity = 0x7f1202eb;

  public static final int umcsdk_version_name = 0x7f1202ec;

  /**
   * The umeng_ names span 0x2ed to 0x320, which is 0x320 − 0x2ed + 1 = 52 entries, starting with
   * umeng_example_home_btn_plus and then the umeng_socialize_ names.
   */
  public static final int umeng_example_home_btn_plus = 0x7f1202ed;

  public static final int umeng_socialize_cancel_btn_str = 0x7f1202ee;

  public static final int umeng_socialize_content_hint = 0x7f1202ef;

  public static final int umeng_socialize_female = 0x7f1202f0;

  public static final int umeng_socialize_mail = 0x7f1202f1;

  public static final int umeng_socialize_male = 0x7f1202f2;

  public static final int umeng_socialize_send_btn_str = 0x7f1202f3;

  public static final int umeng_socialize_share = 0x7f1202f4;

  public static final int umeng_socialize_sharetodouban = 0x7f1202f5;

  public static final int umeng_socialize_sharetolinkin = 0x7f1202f6;

  public static final int umeng_socialize_sharetorenren = 0x7f1202f7;

  public static final int umeng_socialize_sharetosina = 0x7f1202f8;

  public static final int umeng_socialize_sharetotencent = 0x7f1202f9;

  public static final int umeng_socialize_sharetotwitter = 0x7f1202fa;

  public static final int umeng_socialize_sina = 0x7f1202fb;

  public static final int umeng_socialize_sms = 0x7f1202fc;

  public static final int umeng_socialize_text_add_custom_platform = 0x7f1202fd;

  /**
   * Most umeng_socialize_text_ names end in _key, but umeng_socialize_text_add_custom_platform
   * (0x2fd), umeng_socialize_text_waitting_share (0x318) and umeng_socialize_text_wenxin_fav
   * (0x31c) do not. Code that walks this run expecting a _key suffix on every field would meet
   * these three.
   */
  public static final int umeng_socialize_text_alipay_key = 0x7f1202fe;

  public static final int umeng_socialize_text_dingding_key = 0x7f1202ff;

  public static final int umeng_socialize_text_douban_key = 0x7f120300;

  public static final int umeng_socialize_text_dropbox_key = 0x7f120301;

  public static final int umeng_socialize_text_evernote_key = 0x7f120302;

  public static final int umeng_socialize_text_facebook_key = 0x7f120303;

  public static final int umeng_socialize_text_facebookmessager_key = 0x7f120304;

  public static final int umeng_socialize_text_flickr_key = 0x7f120305;

  public static final int umeng_socialize_text_foursquare_key = 0x7f120306;

  public static final int umeng_socialize_text_googleplus_key = 0x7f120307;

  public static final int umeng_socialize_text_instagram_key = 0x7f120308;

  public static final int umeng_socialize_text_kakao_key = 0x7f120309;

  public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f12030a;

  public static final int umeng_socialize_text_line_key = 0x7f12030b;

  public static final int umeng_socialize_text_linkedin_key = 0x7f12030c;

  public static final int umeng_socialize_text_more_key = 0x7f12030d;

  public static final int umeng_socialize_text_pinterest_key = 0x7f12030e;

  public static final int umeng_socialize_text_pocket_key = 0x7f12030f;

  public static final int umeng_socialize_text_qq_key = 0x7f120310;

  public static final int umeng_socialize_text_qq_zone_key = 0x7f120311;

  public static final int umeng_socialize_text_renren_key = 0x7f120312;

  public static final int umeng_socialize_text_sina_key = 0x7f120313;

  public static final int umeng_socialize_text_tencent_key = 0x7f120314;

  public static final int umeng_socialize_text_tumblr_key = 0x7f120315;

  public static final int umeng_socialize_text_twitter_key = 0x7f120316;

  public static final int umeng_socialize_text_vkontakte_key = 0x7f120317;

  public static final int umeng_socialize_text_waitting_share = 0x7f120318;

  public static final int umeng_socialize_text_weixin_circle_key = 0x7f120319;

  public static final int umeng_socialize_text_weixin_fav_key = 0x7f12031a;

  public static final int umeng_socialize_text_weixin_key = 0x7f12031b;

  public static final int umeng_socialize_text_wenxin_fav = 0x7f12031c;

  public static final int umeng_socialize_text_whatsapp_key = 0x7f12031d;

  public static final int umeng_socialize_text_ydnote_key = 0x7f12031e;

  public static final int umeng_socialize_text_yixin_key = 0x7f12031f;

  public static final int umeng_socialize_text_yixincircle_key = 0x7f120320;

  /**
   * unhidden (0x321) is a separate resource from hidden (0x139), 0x321 − 0x139 = 488 entries away.
   */
  public static final int unhidden = 0x7f120321;

  public static final int unknown_exception = 0x7f120322;

  public static final int unknown_internet_exception = 0x7f120323;

  public static final int unsupported_encoding = 0x7f120324;

  public static final int unsupported_mraid = 0x7f120325;

  public static final int update_count = 0x7f120326;

  public static final int validate = 0x7f120327;

  public static final int version_desc = 0x7f120328;

  public static final int video_limit_seconds = 0x7f120329;

  public static final int videoview_loading = 0x7f12032a;

  public static final int webclient_error = 0x7f12032b;

  public static final int webview_loading = 0x7f12032c;

  public static final int webview_received_error = 0x7f12032d;

  public static final int wifi_video_load = 0x7f12032e;

  /**
   * The xml_ names fill 0x32f to 0x339, which is 0x339 − 0x32f + 1 = 11 entries.
   */
  public static final int xml_ad_height = 0x7f12032f;

  public static final int xml_ad_size = 0x7f120330;

  public static final int xml_ad_width = 0x7f120331;

  public static final int xml_load_landing_page_in_background = 0x7f120332;

  public static final int xml_resize_ad_to_fit_container = 0x7f120333;

  public static final int xml_set_auto_refresh = 0x7f120334;

  public static final int xml_set_expands_to_full_screen_width = 0x7f120335;

  public static final int xml_set_opens_native_browser = 0x7f120336;

  public static final int xml_set_period = 0x7f120337;

  public static final int xml_set_should_reload = 0x7f120338;

  public static final int xml_set_test = 0x7f120339;

  /**
   * yd_privacy_agree (0x33a) precedes year_only_format because 'd' (0x64) sorts just before 'e'
   * (0x65) at the second character.
   */
  public static final int yd_privacy_agree = 0x7f12033a;

  /**
   * The last entry is 0x33b = 827. Values go up by one per field, so inserting a new string name
   * earlier in the order would move every later ID. Code should read these fields and never keep
   * their numbers as literals of its own.
   */
  public static final int year_only_format = 0x7f12033b;

  /**
   * The only constructor is private and empty, so code outside the class cannot create an
   * instance. Nothing inside the class calls it, so no instance is ever made.
   */
  private R$string() {}
}
