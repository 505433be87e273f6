/*
 * Holds only static final int constants, grouped by blank lines and a few comments, with no
 * methods and no state beyond these fields. Every value has the high half 0x7f0c. The low half
 * runs from 0x0000 (finish) up to 0x0178 (umeng_fb_no_record_permission). Each field is
 * initialized with a constant expression, so the compiler copies its value into every class that
 * reads it. Changing a value therefore does not reach already-compiled callers until they are
 * rebuilt. Reading a field never runs this class's initialization, and any field can serve as a
 * switch case label. Declaration order is unrelated to numeric order, so no code may assume the
 * fields are sorted by value.
 */
package com.belvovia.bbting;

/**
 * Final, so the class cannot be subclassed. It declares no constructor, so the implicit public one
 * exists, but an instance carries nothing because every member is static.
 */
public final class R$string {
    /**
     * Worked value: 0x7f0c008b is 0x7f0c0000 (2131492864) plus 0x8b (139), giving 2131493003. The
     * top byte 0x7f is below 0x80, so the sign bit is clear, and this and every other value in the
     * class is a positive int.
     */
    public static final int ok=0x7f0c008b;
    /**
     * Only one above ok (0x8c against 0x8b). Expressions such as ok + 1 would tie callers to that
     * spacing, so each field should be referred to by name.
     */
    public static final int cancel=0x7f0c008c; 

    /**
     * At 0x3d, far below ok's 0x8b although declared right after it, which shows that values are
     * not handed out in declaration order.
     */
    public static final int app_name=0x7f0c003d;
    
    /**
     * Declared in the order 0x7b, 0x7c, 0x7a, 0x79, 0x78, 0x77, then 0x7d. Neither declaration
     * order nor numeric order lines up within this group, so code that walks the group needs an
     * explicit list rather than a range starting at the first field.
     */
    public static final int bbcat_sd=0x7f0c007b;
    public static final int bbcat_update=0x7f0c007c;
    public static final int bbcat_power=0x7f0c007a;
    public static final int bbcat_timed_exit=0x7f0c0079;
    public static final int bbcat_wake_up=0x7f0c0078;
    public static final int bbcat_baby_lock=0x7f0c0077;
    /**
     * The group spans 0x77 (bbcat_baby_lock) to 0x7d (this field). upload_audios, declared much
     * later, takes 0x76 just below it.
     */
    public static final int bbcat_power_mode=0x7f0c007d;
    
    /**
     * These four run 0x7e to 0x81, one apart and in declaration order, directly after
     * bbcat_power_mode's 0x7d.
     */
    public static final int tab_button_recommend = 0x7f0c007e;
    public static final int tab_button_content = 0x7f0c007f;
    public static final int tab_button_find = 0x7f0c0080;
    public static final int tab_button_manage = 0x7f0c0081;
    
    /**
     * 0x85 sits between search_album (0x84) and search_our_search (0x86), which are declared far
     * below, so values that are numerically close can be far apart in the file.
     */
    public static final int search = 0x7f0c0085;
    
    /**
     * download is 0xe2 and bulk_download is 0xe0. The 0xe1 between them belongs to
     * set_wake_up_music in the name-sorted block near the end.
     */
    public static final int download = 0x7f0c00e2;
    public static final int bulk_download = 0x7f0c00e0;
    /**
     * getMore is 0x98 and seeMore is 0x9a. The 0x99 between them is click_getMore, declared among
     * the login fields.
     */
    public static final int getMore = 0x7f0c0098;
    public static final int seeMore = 0x7f0c009a;
    public static final int photograph = 0x7f0c009b;
    /**
     * title (0x8e) is declared before take_photo (0x8d), the reverse of their numeric order.
     * subTitle, declared later, takes 0x8f.
     */
    public static final int title = 0x7f0c008e;
    public static final int take_photo = 0x7f0c008d;
    public static final int choose_from_photo_album = 0x7f0c009c;
    public static final int delete_all = 0x7f0c009e;
    public static final int pause = 0x7f0c009d;
    public static final int loading = 0x7f0c009f;
    /**
     * From input_nickname to collect the values rise by exactly one per line, 0xa0 through 0xa8.
     * Few runs in this class keep that pattern.
     */
    public static final int input_nickname = 0x7f0c00a0;
    public static final int input_password = 0x7f0c00a1;
    public static final int start_register = 0x7f0c00a2;
    public static final int introduce_marked_words = 0x7f0c00a3;
    public static final int order = 0x7f0c00a4;
    public static final int noContent = 0x7f0c00a5;
    public static final int loading_moreContent = 0x7f0c00a6;
    public static final int load_fail_moreContent = 0x7f0c00a7;
    public static final int collect = 0x7f0c00a8;
    
    /**
     * msg_marked_words through next cover 0xb0 to 0xbb, except baby_age. That field jumps to 0xbd,
     * while 0xb8 to 0xbb follow it in the declarations.
     */
    public static final int msg_marked_words = 0x7f0c00b0;
    public static final int press_talk = 0x7f0c00b1;
    public static final int noPlay = 0x7f0c00b2;
    public static final int singer = 0x7f0c00b3;
    public static final int noText = 0x7f0c00b4;
    public static final int input_your_info = 0x7f0c00b5;
    public static final int sex_boy = 0x7f0c00b6;
    public static final int sex_girl = 0x7f0c00b7;
    /**
     * 0xbd lies between baby_info (0xbc) and person_info (0xbe), both declared in the name-sorted
     * block.
     */
    public static final int baby_age = 0x7f0c00bd;
    public static final int get_identify_num = 0x7f0c00b8;
    public static final int input_identify_num = 0x7f0c00b9;
    public static final int register_marked_words = 0x7f0c00ba;
    public static final int next = 0x7f0c00bb;
    public static final int manage_baby_default_name = 0x7f0c0050;
    /**
     * From weibo_login (0xaf) down to network_not_cool (0xa9) these values fall as the lines go
     * on, with click_getMore's 0x99 declared in the middle of them.
     */
    public static final int qq_login = 0x7f0c00ae;
    public static final int register_quickly = 0x7f0c00ad;
    public static final int weibo_login = 0x7f0c00af;
    public static final int login = 0x7f0c00ac;
    public static final int click_getMore = 0x7f0c0099;
    public static final int miss_password = 0x7f0c00ab;
    public static final int phone_num = 0x7f0c00aa;
    public static final int network_not_cool = 0x7f0c00a9;
    /**
     * notBinding (0xc1), nickname (0xc0) and go_to_login (0xbf) descend, and exit_login (0xc2)
     * then sits above all three.
     */
    public static final int notBinding = 0x7f0c00c1;
    public static final int nickname = 0x7f0c00c0;
    public static final int go_to_login = 0x7f0c00bf;
    public static final int exit_login = 0x7f0c00c2;
    /**
     * introduce_ST is 0xc5 and song_story is 0xc4. introduce_ST_detail, declared much later, takes
     * 0xc6.
     */
    public static final int introduce_ST = 0x7f0c00c5;
    public static final int song_story = 0x7f0c00c4;

    /**
     * direct_find through wifi_toast3 run 0xc8 to 0xcc in step. intro_config, declared further
     * down, fills 0xc7 just below.
     */
    public static final int direct_find = 0x7f0c00c8;
    public static final int explain = 0x7f0c00c9;
    public static final int wifi_toast1 = 0x7f0c00ca;
    public static final int wifi_toast2 = 0x7f0c00cb;
    public static final int wifi_toast3 = 0x7f0c00cc;

    /**
     * equipment_marked_words through startUse run 0xcf to 0xd1. intro_config (0xc7) is declared
     * inside this run despite its lower value.
     */
    public static final int equipment_marked_words = 0x7f0c00cf;
    public static final int findEquipment = 0x7f0c00d0;
    public static final int startUse = 0x7f0c00d1;
    public static final int intro_config = 0x7f0c00c7;
    public static final int configAgain = 0x7f0c00d2;
    public static final int commonProblem = 0x7f0c00d3;
    public static final int silent_setting_start = 0x7f0c00d4;
    public static final int silent_setting_continue = 0x7f0c00d5;
    /**
     * hour is 0xd7 and minite is 0xd8. The 0xd6 before them is version_upgrade, declared a few
     * lines later.
     */
    public static final int hour = 0x7f0c00d7;
    public static final int minite = 0x7f0c00d8;
    
    /**
     * hotspot_name through waiting run 0xd9 to 0xde. soundWaveConn (0xcd) and overTimeTryAgain
     * (0xce) fill the gap between wifi_toast3 (0xcc) and equipment_marked_words (0xcf).
     */
    public static final int hotspot_name = 0x7f0c00d9;
    public static final int wifi_num = 0x7f0c00da;
    public static final int wifi_password = 0x7f0c00db;
    public static final int input_wifi_password = 0x7f0c00dc;
    public static final int start_to_connect = 0x7f0c00dd;
    public static final int waiting = 0x7f0c00de;
    public static final int soundWaveConn = 0x7f0c00cd;
    public static final int overTimeTryAgain = 0x7f0c00ce;
    public static final int version_upgrade = 0x7f0c00d6;

    /**
     * age, month and enter run 0x90 to 0x92. subTitle (0x8f) sits just below them, and upgrade
     * (0x96) sits above.
     */
    public static final int age = 0x7f0c0090;
    public static final int month = 0x7f0c0091;
    public static final int enter = 0x7f0c0092;
    public static final int subTitle = 0x7f0c008f;
    public static final int upgrade = 0x7f0c0096;
    //我的页面
    public static final int manage_exit = 0x7f0c0057;
    /**
     * The values descend from manage_set (0x56) to manage_islogin_tv (0x51), except that
     * manage_localsong (0x52) is declared before manage_loading (0x53). manage_baby_default_name
     * takes 0x50, directly below.
     */
    public static final int manage_set = 0x7f0c0056;
    public static final int manage_listen_history = 0x7f0c0055;
    public static final int manage_collect = 0x7f0c0054;
    public static final int manage_localsong = 0x7f0c0052;
    public static final int manage_loading = 0x7f0c0053;
    public static final int manage_islogin_tv = 0x7f0c0051;	
    
    /**
     * 0x40 and 0x41 fall between action_quit (0x3f) and userid_found (0x42), both declared in the
     * name-sorted block.
     */
    public static final int layout_pl_pull = 0x7f0c0040;
    public static final int layout_pl_recently = 0x7f0c0041;
    
    //声波连接
    public static final int soundwave_item_tv1 = 0x7f0c0150;
    /**
     * The three soundwave fields run 0x150 to 0x152, and the list fields continue from 0x153.
     */
    public static final int soundwave_item_toast1 = 0x7f0c0151;
    public static final int soundwave_item_toast2 = 0x7f0c0152;

    /**
     * localsong_lists (0x156) is declared before song_lists (0x153) and story_lists (0x154). The
     * 0x155 in between is learn_lists, declared in the name-sorted block.
     */
    public static final int localsong_lists = 0x7f0c0156;
    public static final int song_lists = 0x7f0c0153;
    public static final int story_lists = 0x7f0c0154;
    public static final int phone_collect_lists =0x7f0c0157;
    public static final int bbcat_collect_lists =0x7f0c0158;
    public static final int custom_lists =0x7f0c0159;
    public static final int custom_lists_detail =0x7f0c015a;
    /**
     * The list run ends here at 0x15b. txt1 continues at 0x15c.
     */
    public static final int bbcat_lock_detail =0x7f0c015b;
    /**
     * Declared among the 0x15x list fields, yet its value is 0xea.
     */
    public static final int cancel_collect = 0x7f0c00ea;

    /**
     * 0x14f sits directly below soundwave_item_tv1's 0x150.
     */
    public static final int qingting_temporary_useless = 0x7f0c014f;

    public static final int my_song_tab1 = 0x7f0c014d;
    public static final int my_song_tab2 = 0x7f0c014e;
    /**
     * 0x14b is declared after 0x14d and 0x14e. The 0x14c between them is upload_toast_not_login,
     * declared in the name-sorted block.
     */
    public static final int manage_msg_user_toast = 0x7f0c014b;

    /**
     * 0x149 and 0x14a follow dlna_toast3's 0x148 numerically, though they are declared far apart
     * from it.
     */
    public static final int st_toast_not_login = 0x7f0c0149;
    public static final int st_toast_not_phone = 0x7f0c014a;

    /**
     * The find group is declared as 0x58, then 0x5f to 0x63, then 0x59 to 0x5d. wake_up_on_off
     * closes the gap with 0x5e.
     */
    public static final int find_story_teller = 0x7f0c0058;
    public static final int find_know_babycat = 0x7f0c005f;
    public static final int find_has_connect = 0x7f0c0060;
    public static final int find_no_connect = 0x7f0c0061;
    public static final int find_bbcat_toggle = 0x7f0c0062;
    public static final int find_bbcat_manage = 0x7f0c0063;
    public static final int find_baby_leave_message = 0x7f0c0059;
    public static final int find_manage = 0x7f0c005a;
    public static final int find_custom = 0x7f0c005b;
    public static final int find_timed_exit = 0x7f0c005c;
    public static final int find_wake_up = 0x7f0c005d;
    public static final int wake_up_on_off = 0x7f0c005e;
    /**
     * The set group covers 0x6e to 0x75 out of order. set_clean (0x6f) comes before set_open_dlna
     * (0x6e), and set_share_friends (0x75) comes before set_common_problem (0x71).
     */
    public static final int set_clean = 0x7f0c006f;
    public static final int set_open_dlna = 0x7f0c006e;
    public static final int set_check_updata = 0x7f0c0070;
    public static final int set_share_friends = 0x7f0c0075;
    public static final int set_common_problem = 0x7f0c0071;
    public static final int set_suggestion = 0x7f0c0072;
    public static final int set_about_us = 0x7f0c0073;
    public static final int set_version = 0x7f0c0074;


    public static final int upload_audios = 0x7f0c0076;

    /**
     * 0xff is followed by dlna_play (0x100), wifi_connect_start_dlna (0x101) and
     * not_start_dlna_open_set (0x102), all declared in the name-sorted block.
     */
    public static final int dlna = 0x7f0c00ff;

    /**
     * These four run 0x64 to 0x67. company continues the run at 0x68.
     */
    public static final int about_us_weixin = 0x7f0c0064;
    public static final int about_us_website = 0x7f0c0065;
    public static final int about_us_qq = 0x7f0c0066;
    public static final int about_us_phone = 0x7f0c0067;



    /**
     * sharing through select_one_plat_at_least run 0x01 to 0x06. list_friends (0x07) is declared
     * elsewhere, and share_failed resumes at 0x08.
     */
    public static final int sharing = 0x7f0c0001;
    public static final int share = 0x7f0c0002;
    public static final int multi_share = 0x7f0c0003;
    public static final int share_completed = 0x7f0c0004;
    public static final int share_canceled = 0x7f0c0005;
    public static final int select_one_plat_at_least = 0x7f0c0006;
    public static final int share_failed = 0x7f0c0008;


    /**
     * shake2share through line_client_inavailable run 0x0c to 0x16 in step. pull_to_refresh,
     * release_to_refresh and refreshing fill 0x09 to 0x0b just below.
     */
    public static final int shake2share = 0x7f0c000c;
    public static final int weibo_oauth_regiseter = 0x7f0c000d;
    public static final int website = 0x7f0c000e;
    public static final int weibo_upload_content = 0x7f0c000f;
    public static final int wechat_client_inavailable = 0x7f0c0010;
    public static final int google_plus_client_inavailable = 0x7f0c0011;
    public static final int qq_client_inavailable = 0x7f0c0012;
    public static final int pinterest_client_inavailable = 0x7f0c0013;
    public static final int instagram_client_inavailable = 0x7f0c0014;
    public static final int yixin_client_inavailable = 0x7f0c0015;
    public static final int line_client_inavailable = 0x7f0c0016;
    
    public static final int sinaweibo = 0x7f0c0017;
    public static final int tencentweibo = 0x7f0c0018;
    public static final int qzone = 0x7f0c0019;
    public static final int wechat = 0x7f0c001a;
    public static final int wechatmoments = 0x7f0c001b;
    public static final int wechatfavorite = 0x7f0c001c;
    public static final int facebook = 0x7f0c001d;
    public static final int twitter = 0x7f0c001e;
    public static final int renren = 0x7f0c001f;
    public static final int kaixin = 0x7f0c0020;
    public static final int email = 0x7f0c0021;
    public static final int shortmessage = 0x7f0c0022;
    public static final int sohumicroblog = 0x7f0c0023;
    public static final int sohusuishenkan = 0x7f0c0024;
    public static final int neteasemicroblog = 0x7f0c0025;
    public static final int douban = 0x7f0c0026;
    public static final int youdao = 0x7f0c0027;
    public static final int evernote = 0x7f0c0028;
    public static final int linkedin = 0x7f0c0029;
    public static final int googleplus = 0x7f0c002a;
    /**
     * qq (0x2c) is declared before foursquare (0x2b). Further down, line (0x36) is likewise
     * declared before mingdao (0x35).
     */
    public static final int qq = 0x7f0c002c;
    public static final int foursquare = 0x7f0c002b;
    public static final int pinterest = 0x7f0c002d;
    public static final int flickr = 0x7f0c002e;
    public static final int tumblr = 0x7f0c002f;
    public static final int dropbox = 0x7f0c0030;
    public static final int vkontakte = 0x7f0c0031;
    public static final int instagram = 0x7f0c0032;
    public static final int yixin = 0x7f0c0033;
    public static final int yixinmoments = 0x7f0c0034;
    public static final int line = 0x7f0c0036;
    public static final int mingdao = 0x7f0c0035;
    /**
     * These four cover 0x37 to 0x3a in the declared order 0x3a, 0x37, 0x39, 0x38.
     */
    public static final int share_to_qzone_default = 0x7f0c003a;
    public static final int share_to_qzone = 0x7f0c0037;
    public static final int share_to_mingdao = 0x7f0c0039;
    public static final int mingdao_share_content = 0x7f0c0038;
    
    /**
     * company through version run 0x68 to 0x6d, which links about_us_phone (0x67) to set_open_dlna
     * (0x6e).
     */
    public static final int company = 0x7f0c0068;
    public static final int version_prompt = 0x7f0c0069;
    public static final int version_prompt_content = 0x7f0c006a;
    public static final int version_copyright_announce = 0x7f0c006b;
    public static final int version_copyright_announce_content = 0x7f0c006c;
    public static final int version = 0x7f0c006d;
    
    public static final int nothing = 0x7f0c00c3;
    /**
     * suggestion_feedback_content through suggestion_feedback_submit run 0x88 to 0x8a, ending
     * right below ok's 0x8b.
     */
    public static final int suggestion_feedback_content = 0x7f0c0088;
    public static final int suggestion_feedback_edt = 0x7f0c0089;
    public static final int suggestion_feedback_submit = 0x7f0c008a;
    
    /**
     * 0x97 sits between upgrade (0x96) and getMore (0x98).
     */
    public static final int album = 0x7f0c0097;

    /**
     * From here to the end of the class, fields are declared in ASCII order of their names. An
     * underscore sorts before lowercase letters, so logining follows login_success. Their values
     * are scattered across the whole range.
     */
    public static final int action_quit = 0x7f0c003f;
    public static final int after_auth = 0x7f0c0048;
    public static final int alter_age = 0x7f0c004e;
    public static final int alter_age_edt = 0x7f0c004f;
    public static final int alter_fail = 0x7f0c010f;
    public static final int alter_nick = 0x7f0c004b;
    public static final int alter_pic = 0x7f0c004a;
    public static final int alter_picture_success = 0x7f0c0104;
    public static final int alter_sex = 0x7f0c004c;
    public static final int alter_sex_default = 0x7f0c004d;
    public static final int alter_success = 0x7f0c0103;
    public static final int auth_cancel = 0x7f0c0044;
    public static final int auth_complete = 0x7f0c0046;
    public static final int auth_error = 0x7f0c0045;
    public static final int authorization_failed = 0x7f0c00f4;
    public static final int baby_info = 0x7f0c00bc;
    public static final int baby_nick_name_not_empty = 0x7f0c010a;
    public static final int bulk_collect_fail = 0x7f0c00ee;
    public static final int bulk_collect_success = 0x7f0c00ed;
    public static final int bulk_delete = 0x7f0c0107;
    public static final int bulk_delete_success = 0x7f0c0105;
    public static final int bulk_upload_audios_success = 0x7f0c0106;
    public static final int change_age_refresh_content = 0x7f0c0125;
    public static final int check_all = 0x7f0c0094;
    public static final int check_phone_num = 0x7f0c00f6;
    public static final int choose_clear_items = 0x7f0c012b;
    public static final int choose_download_items = 0x7f0c00e3;
    public static final int choose_upload_items = 0x7f0c00e4;
    public static final int clear_cache = 0x7f0c011c;
    public static final int clear_cache_str = 0x7f0c0095;
    public static final int collect_fail = 0x7f0c00e9;
    public static final int collect_success = 0x7f0c00e8;
    public static final int collect_synchronization_fail = 0x7f0c00eb;
    public static final int collect_to_bbcat = 0x7f0c00e6;
    public static final int collect_to_phone = 0x7f0c00e5;
    public static final int delete_collect_success = 0x7f0c00e7;
    public static final int delete_success = 0x7f0c010c;
    public static final int dlna_play = 0x7f0c0100;
    /**
     * The four dlna_toast fields run 0x145 to 0x148 in step.
     */
    public static final int dlna_toast1 = 0x7f0c0145;
    public static final int dlna_toast2_1 = 0x7f0c0146;
    public static final int dlna_toast2_2 = 0x7f0c0147;
    public static final int dlna_toast3 = 0x7f0c0148;
    public static final int enable_dlna_fail = 0x7f0c011e;
    public static final int enable_suc = 0x7f0c011d;
    /**
     * 0x0000, the lowest value in the class, so finish is exactly 0x7f0c0000, which is 2131492864.
     */
    public static final int finish = 0x7f0c0000;
    public static final int has_add_album = 0x7f0c0122;
    public static final int has_add_download_queue = 0x7f0c0131;
    public static final int has_add_song = 0x7f0c0121;
    public static final int has_add_upload_queue = 0x7f0c0132;
    public static final int has_collect_item = 0x7f0c00ef;
    public static final int has_downloaded = 0x7f0c00df;
    public static final int has_load_all = 0x7f0c0113;
    public static final int has_upload_music = 0x7f0c0123;
    /**
     * 0x3c falls between use_login_button (0x3b) and app_name (0x3d).
     */
    public static final int hello = 0x7f0c003c;
    public static final int if_register_needed = 0x7f0c0047;
    public static final int information_error = 0x7f0c0117;
    public static final int initialize_fail = 0x7f0c012e;
    public static final int input_keywords = 0x7f0c012a;
    public static final int input_qq_or_phone = 0x7f0c012d;
    public static final int introduce_ST_detail = 0x7f0c00c6;
    public static final int latest_version = 0x7f0c0116;
    public static final int launcher_marked_words = 0x7f0c0093;
    public static final int learn_lists = 0x7f0c0155;
    public static final int list_friends = 0x7f0c0007;
    public static final int local_File_not_exist = 0x7f0c012f;
    public static final int login_fail = 0x7f0c00f2;
    public static final int login_success = 0x7f0c00f3;
    public static final int logining = 0x7f0c0043;
    public static final int network_connection_is_broken = 0x7f0c0115;
    public static final int network_fail = 0x7f0c0114;
    public static final int nick_name_limit = 0x7f0c0109;
    public static final int nick_name_not_empty = 0x7f0c0108;
    public static final int not_choose_to_delete_items = 0x7f0c010b;
    public static final int not_collect_song = 0x7f0c00ec;
    public static final int not_connect_equipment = 0x7f0c00fc;
    public static final int not_find_equipment = 0x7f0c00fd;
    public static final int not_start_dlna_open_set = 0x7f0c0102;
    public static final int null_renders = 0x7f0c011f;
    public static final int operation_fail = 0x7f0c011a;
    public static final int operation_success = 0x7f0c0119;
    public static final int parameter_error = 0x7f0c0136;
    public static final int person_info = 0x7f0c00be;
    public static final int phone_has_registered = 0x7f0c00fa;
    public static final int phone_play = 0x7f0c0133;
    public static final int pl_loading_tip = 0x7f0c003e;
    public static final int play_all = 0x7f0c0129;
    public static final int play_fail = 0x7f0c0130;
    public static final int press_again_exit = 0x7f0c0124;
    /**
     * 0x09, with release_to_refresh (0x0a) and refreshing (0x0b), sits between share_failed (0x08)
     * and shake2share (0x0c).
     */
    public static final int pull_to_refresh = 0x7f0c0009;
    public static final int record_not_exist = 0x7f0c0127;
    public static final int refresh_play_queue = 0x7f0c0134;
    public static final int refreshing = 0x7f0c000b;
    public static final int register_fail = 0x7f0c00f8;
    public static final int register_success = 0x7f0c00f9;
    public static final int release_to_refresh = 0x7f0c000a;
    public static final int search_album = 0x7f0c0084;
    public static final int search_edt = 0x7f0c0082;
    public static final int search_our_search = 0x7f0c0086;
    public static final int search_result_edt = 0x7f0c0083;
    public static final int send_success = 0x7f0c0135;
    public static final int set_success = 0x7f0c011b;
    public static final int set_wake_up_music = 0x7f0c00e1;
    public static final int smssdk_unreceive_identify_code = 0x7f0c0049;
    public static final int song_playing_is_empty = 0x7f0c0126;
    public static final int submit_success = 0x7f0c0137;
    public static final int suggestion_feedback = 0x7f0c012c;
    public static final int suggestion_feedback_marked_words = 0x7f0c0087;
    public static final int synchronization_delete = 0x7f0c00f0;
    public static final int synchronization_story_teller = 0x7f0c00f1;
    public static final int temporary_useless = 0x7f0c00fe;
    public static final int third_login_fail = 0x7f0c00f5;
    public static final int third_share = 0x7f0c0120;
    public static final int try_again = 0x7f0c0118;
    public static final int try_again_later = 0x7f0c0110;
    /**
     * txt1 to txt3 run 0x15c to 0x15e. umeng_fb_write_contact_title continues at 0x15f.
     */
    public static final int txt1 = 0x7f0c015c;
    public static final int txt2 = 0x7f0c015d;
    public static final int txt3 = 0x7f0c015e;
    /**
     * The umeng_fb fields fall into two numeric runs, 0x138 to 0x144 and 0x15f to 0x178, even
     * though their names interleave.
     */
    public static final int umeng_fb_back = 0x7f0c0138;
    public static final int umeng_fb_change_contact_title = 0x7f0c0160;
    public static final int umeng_fb_contact_email = 0x7f0c0168;
    public static final int umeng_fb_contact_info = 0x7f0c0139;
    public static final int umeng_fb_contact_info_hint = 0x7f0c013a;
    public static final int umeng_fb_contact_key_email = 0x7f0c016e;
    public static final int umeng_fb_contact_key_other = 0x7f0c0170;
    public static final int umeng_fb_contact_key_phone = 0x7f0c016f;
    public static final int umeng_fb_contact_key_qq = 0x7f0c016d;
    public static final int umeng_fb_contact_other = 0x7f0c016a;
    public static final int umeng_fb_contact_phone = 0x7f0c0169;
    public static final int umeng_fb_contact_qq = 0x7f0c0167;
    public static final int umeng_fb_contact_save = 0x7f0c0162;
    public static final int umeng_fb_contact_title = 0x7f0c013b;
    public static final int umeng_fb_contact_update_at = 0x7f0c013c;
    public static final int umeng_fb_count_down = 0x7f0c0176;
    public static final int umeng_fb_feedback = 0x7f0c0161;
    /**
     * Highest value in the class: 0x178 is 376, giving 2131492864 + 376 = 2131493240.
     */
    public static final int umeng_fb_no_record_permission = 0x7f0c0178;
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f0c013d;
    public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f0c013e;
    public static final int umeng_fb_notification_ticker_text = 0x7f0c013f;
    public static final int umeng_fb_press_speech = 0x7f0c0171;
    public static final int umeng_fb_record_fail = 0x7f0c0177;
    public static final int umeng_fb_record_time_short = 0x7f0c0175;
    public static final int umeng_fb_release_cancel = 0x7f0c0173;
    public static final int umeng_fb_release_send = 0x7f0c0172;
    public static final int umeng_fb_reply_content_default = 0x7f0c0140;
    public static final int umeng_fb_reply_content_hint = 0x7f0c0141;
    public static final int umeng_fb_reply_date_default = 0x7f0c0142;
    public static final int umeng_fb_send = 0x7f0c0143;
    public static final int umeng_fb_send_fail = 0x7f0c016b;
    public static final int umeng_fb_sending = 0x7f0c016c;
    public static final int umeng_fb_slide_up_cancel = 0x7f0c0174;
    public static final int umeng_fb_time_minutes_ago = 0x7f0c0164;
    public static final int umeng_fb_time_pre_year_format = 0x7f0c0166;
    public static final int umeng_fb_time_right_now = 0x7f0c0163;
    public static final int umeng_fb_time_this_year_format = 0x7f0c0165;
    public static final int umeng_fb_title = 0x7f0c0144;
    public static final int umeng_fb_write_contact_title = 0x7f0c015f;
    public static final int upgrade_location_has_error = 0x7f0c0128;
    public static final int upload_toast_not_login = 0x7f0c014c;
    public static final int uploading_picture_fail = 0x7f0c010d;
    public static final int uploading_picture_success = 0x7f0c010e;
    public static final int url_empty = 0x7f0c0111;
    public static final int url_void = 0x7f0c0112;
    public static final int use_dlna = 0x7f0c00fb;
    public static final int use_login_button = 0x7f0c003b;
    public static final int userid_found = 0x7f0c0042;
    public static final int verify_success = 0x7f0c00f7;
    /**
     * 0x101, between dlna_play (0x100) and not_start_dlna_open_set (0x102).
     */
    public static final int wifi_connect_start_dlna = 0x7f0c0101;
}
