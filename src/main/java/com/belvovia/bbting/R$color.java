/*
 * Gives each color resource an int ID for use with Resources.getColor, getColorStateList or color
 * attributes in layout XML, while the color values themselves live in the resource table these IDs
 * index. Every field is a compile-time constant, so javac copies its value into each class that
 * reads it, and an ID changed here takes effect in those classes only after they are rebuilt.
 */
package com.belvovia.bbting;

/**
 * IDs use package byte 0x7f and type byte 0x09; the 188 fields take entries 0x0000 to 0x00bb, and
 * since 0xbb is 187 that range holds exactly one entry per field. In decimal the first ID,
 * 0x7f090000, is 2131296256, the form a debugger may print instead of hex.
 */
public final class R$color {
    public static final int about_us_website = 0x7f090095;
    public static final int actionbar_title_color = 0x7f090016;
    public static final int add_alarm_time = 0x7f090069;
    public static final int add_alarm_time_line = 0x7f09006a;
    public static final int add_alarm_week = 0x7f09006b;
    public static final int alter_baby_birthday_btn = 0x7f090098;
    public static final int alter_bulk_download_btn = 0x7f090099;
    /**
     * app_backgroud (entry 0x88) and app_bg (entry 0x03) are separate entries, so replacing one
     * name with the other changes which resource is loaded.
     */
    public static final int app_backgroud = 0x7f090088;
    public static final int app_bg = 0x7f090003;
    public static final int app_color = 0x7f09000d;
    public static final int bg_actionbar_divider = 0x7f090036;
    public static final int bg_cell_bubble_pressed = 0x7f090025;
    public static final int bg_cell_dissable = 0x7f09002d;
    public static final int bg_cell_favor = 0x7f090022;
    public static final int bg_cell_focused = 0x7f090029;
    public static final int bg_cell_mylist = 0x7f090032;
    public static final int bg_cell_mytrack_focused = 0x7f090033;
    public static final int bg_cell_mytrack_normal = 0x7f090031;
    public static final int bg_cell_mytrack_pressed = 0x7f090035;
    public static final int bg_cell_mytrack_selected = 0x7f090034;
    /**
     * The bg_cell_ names form state families such as normal, pressed, focused, selected and
     * dissable, each with its own ID; which state gets which entry is decided where these IDs are
     * referenced, not here.
     */
    public static final int bg_cell_normal = 0x7f090028;
    public static final int bg_cell_pressed = 0x7f09002c;
    public static final int bg_cell_queue_focuesd = 0x7f090026;
    public static final int bg_cell_queue_normal = 0x7f090023;
    public static final int bg_cell_queue_pressed = 0x7f090024;
    public static final int bg_cell_queue_selected = 0x7f090027;
    public static final int bg_cell_sdj_normal = 0x7f090075;
    public static final int bg_cell_selected = 0x7f09002a;
    public static final int bg_chat_time = 0x7f090072;
    public static final int bg_image_color = 0x7f090073;
    public static final int bg_item_popmenu = 0x7f09002e;
    public static final int bg_item_popmenu_dissable = 0x7f090030;
    public static final int bg_item_popmenu_pressed = 0x7f09002f;
    public static final int bg_list = 0x7f09001d;
    public static final int bg_navigation = 0x7f09001f;
    public static final int bg_navigation_cell_pressed = 0x7f09002b;
    public static final int bg_navigation_genre = 0x7f090021;
    public static final int bg_normal = 0x7f09001c;
    public static final int bg_plugin_down_progress = 0x7f09006e;
    public static final int bg_pressed = 0x7f09001e;
    public static final int black = 0x7f09006f;
    public static final int bubble_text = 0x7f090074;
    public static final int cell_rank_list_item_bottom_line = 0x7f09009a;
    public static final int cell_search_result_item_title = 0x7f09009b;
    public static final int cell_search_result_loading_more_tv_loadmore = 0x7f09009c;
    public static final int cell_shelf_playlist_getmore = 0x7f09009d;
    public static final int cell_suggestion_feedback_bg = 0x7f09009e;
    public static final int chatting_item_msg_text_left_tv_sendtime = 0x7f09009f;
    public static final int chatting_item_msg_text_right_tv_chatcontent = 0x7f0900a0;
    public static final int color_setting_disabled = 0x7f090019;
    public static final int color_setting_normal = 0x7f090017;
    public static final int color_setting_pressed = 0x7f090018;
    public static final int container_view_bg = 0x7f0900a1;
    public static final int dark_grey = 0x7f090011;
    public static final int dark_mv_grey = 0x7f090012;
    public static final int download_list_head_btn_pause = 0x7f0900a2;
    public static final int fadewhite = 0x7f090070;
    public static final int find_wake_up_time_tv = 0x7f0900a3;
    public static final int footer_getmore_subtitle = 0x7f0900a4;
    public static final int fuck = 0x7f09000a;
    public static final int green = 0x7f09000e;
    /**
     * Entries 0xa5 to 0xa8 hold the increment_popup_dialog names, yet app_name_title (0xa6) is
     * declared before bg (0xa5) because fields sort by name while IDs do not.
     */
    public static final int increment_popup_dialog_app_name_title = 0x7f0900a6;
    public static final int increment_popup_dialog_bg = 0x7f0900a5;
    public static final int increment_popup_dialog_other_operation = 0x7f0900a8;
    public static final int increment_popup_dialog_view = 0x7f0900a7;
    public static final int knowledge_color = 0x7f090093;
    public static final int light_grey = 0x7f090013;
    public static final int list_divider_bg = 0x7f0900a9;
    public static final int list_empty_bg = 0x7f0900aa;
    public static final int listview_bg = 0x7f090079;
    public static final int listview_choose = 0x7f090091;
    public static final int listview_footview_bg = 0x7f0900ab;
    public static final int loading_loadingtv = 0x7f0900ac;
    public static final int login_top_bg = 0x7f090090;
    public static final int msg_color = 0x7f090078;
    public static final int music_color = 0x7f090092;
    public static final int navigation_genre_divider = 0x7f090020;
    public static final int navigation_line_bottom = 0x7f090068;
    public static final int navigation_line_top = 0x7f090067;
    public static final int notification_inc_bg = 0x7f0900b1;
    public static final int notification_inc_notification_diffsize = 0x7f0900b3;
    public static final int notification_inc_notification_fullsize = 0x7f0900b2;
    public static final int notification_notification_name = 0x7f0900b0;
    public static final int number_picker_with_selector_wheel_bg = 0x7f0900af;
    public static final int play_bar_bg = 0x7f090005;
    public static final int play_bar_txt_color = 0x7f090002;
    public static final int player_bar_progress_bg = 0x7f090089;
    public static final int player_bar_singer_bg = 0x7f09008a;
    public static final int plugin_down_bg = 0x7f09006c;
    public static final int popwindow_listview_cachecolorhint = 0x7f090097;
    public static final int popwindow_listview_divider = 0x7f090096;
    public static final int rank_sub_text = 0x7f090086;
    public static final int recom_pager_tab_bg = 0x7f090006;
    public static final int red = 0x7f090010;
    public static final int sdk_bg_base = 0x7f09000c;
    public static final int search_second_edit_bg_color = 0x7f09008c;
    public static final int search_second_edit_txt_color = 0x7f09008d;
    public static final int share_line = 0x7f090077;
    /**
     * The nine smssdk_ fields fill entries 0x7a through 0x82 (122 to 130) with no other name
     * between them, even though sorting by name scatters their IDs here.
     */
    public static final int shelf_title = 0x7f090083;
    public static final int smssdk_black = 0x7f090081;
    public static final int smssdk_gray = 0x7f090082;
    public static final int smssdk_gray_press = 0x7f09007b;
    public static final int smssdk_lv_item_divider = 0x7f090080;
    public static final int smssdk_lv_item_selector = 0x7f09007f;
    public static final int smssdk_lv_title_color = 0x7f09007e;
    public static final int smssdk_lv_tv_color = 0x7f09007d;
    public static final int smssdk_transparent = 0x7f09007c;
    public static final int smssdk_white = 0x7f09007a;
    public static final int story_color = 0x7f090094;
    public static final int tab_bg = 0x7f090004;
    public static final int tab_button_selected = 0x7f090001;
    public static final int tab_txt_color = 0x7f09008e;
    public static final int tabhost_click_bg_color = 0x7f09008b;
    public static final int tabhost_text = 0x7f090084;
    public static final int tabhost_text_bg = 0x7f090087;
    public static final int tabhost_text_click = 0x7f090085;
    public static final int test_list_item = 0x7f0900ae;
    public static final int text_cell_subtitle = 0x7f09001b;
    public static final int trans_share = 0x7f090076;
    /**
     * Every ID here is nonzero, so 0, which Resources.getIdentifier returns for an unknown name,
     * never collides with a real color; transparent holds entry 0 but its full ID is 0x7f090000.
     */
    public static final int transparent = 0x7f090000;
    public static final int transparent_black = 0x7f090071;
    public static final int transparent_color = 0x7f09000b;
    public static final int transprent_green = 0x7f09000f;
    /**
     * Text color families take consecutive IDs in the order normal, disabled, pressed, selected:
     * mytrack uses 0x41, 0x42, 0x43, 0x44 and mytrack_subtitle 0x45 through 0x48. If one of these
     * names a state list, getColor returns only its default color, so a caller needing per-state
     * colors uses getColorStateList.
     */
    public static final int txt_cell_mytrack_disabled = 0x7f090042;
    public static final int txt_cell_mytrack_normal = 0x7f090041;
    public static final int txt_cell_mytrack_pressed = 0x7f090043;
    public static final int txt_cell_mytrack_selected = 0x7f090044;
    public static final int txt_cell_mytrack_subtitle_disabled = 0x7f090046;
    public static final int txt_cell_mytrack_subtitle_normal = 0x7f090045;
    public static final int txt_cell_mytrack_subtitle_pressed = 0x7f090047;
    public static final int txt_cell_mytrack_subtitle_selected = 0x7f090048;
    /**
     * Not every family has four states: navigation has only normal (0x65) and disabled (0x66),
     * txt_cell_subtitle_ has no selected entry, and txt_cell_title_ has queued where others have
     * selected, so a state with no field here has no ID to pass.
     */
    public static final int txt_cell_navigation_disabled = 0x7f090066;
    public static final int txt_cell_navigation_normal = 0x7f090065;
    public static final int txt_cell_number = 0x7f090037;
    public static final int txt_cell_number_queue = 0x7f090038;
    public static final int txt_cell_playlist_small_disabled = 0x7f09004e;
    public static final int txt_cell_playlist_small_normal = 0x7f09004d;
    public static final int txt_cell_playlist_small_pressed = 0x7f09004f;
    public static final int txt_cell_playlist_small_selected = 0x7f090050;
    public static final int txt_cell_playlist_subtitle_normal = 0x7f090051;
    public static final int txt_cell_playlist_tag_disabled = 0x7f09005b;
    public static final int txt_cell_playlist_tag_normal = 0x7f09005a;
    public static final int txt_cell_playlist_tag_pressed = 0x7f09005c;
    public static final int txt_cell_playlist_tag_selected = 0x7f09005d;
    public static final int txt_cell_pressed = 0x7f090039;
    public static final int txt_cell_queue_subtitle_disabled = 0x7f09005f;
    public static final int txt_cell_queue_subtitle_normal = 0x7f09005e;
    public static final int txt_cell_queue_subtitle_pressed = 0x7f090060;
    public static final int txt_cell_queue_subtitle_selected = 0x7f090061;
    public static final int txt_cell_queue_title_disabled = 0x7f09004a;
    public static final int txt_cell_queue_title_normal = 0x7f090049;
    public static final int txt_cell_queue_title_pressed = 0x7f09004b;
    public static final int txt_cell_queue_title_selected = 0x7f09004c;
    /**
     * txt_cell_subtitle (0x08), txt_cell_subtitle_normal (0x62) and text_cell_subtitle (0x1b) are
     * three different entries; a shared stem does not make them aliases of one color.
     */
    public static final int txt_cell_subtitle = 0x7f090008;
    public static final int txt_cell_subtitle_disabled = 0x7f090063;
    public static final int txt_cell_subtitle_normal = 0x7f090062;
    public static final int txt_cell_subtitle_pressed = 0x7f090064;
    public static final int txt_cell_title = 0x7f090007;
    public static final int txt_cell_title_disabled = 0x7f09003b;
    public static final int txt_cell_title_normal = 0x7f09003a;
    public static final int txt_cell_title_pressed = 0x7f09003c;
    public static final int txt_cell_title_queued = 0x7f09003d;
    public static final int txt_cell_user_comment_title_disabled = 0x7f090057;
    public static final int txt_cell_user_comment_title_normal = 0x7f090056;
    public static final int txt_cell_user_comment_title_pressed = 0x7f090058;
    public static final int txt_cell_user_comment_title_selected = 0x7f090059;
    public static final int txt_cell_user_playlist_small_disabled = 0x7f090053;
    public static final int txt_cell_user_playlist_small_normal = 0x7f090052;
    public static final int txt_cell_user_playlist_small_pressed = 0x7f090054;
    public static final int txt_cell_user_playlist_small_selected = 0x7f090055;
    public static final int txt_cell_user_title_disabled = 0x7f09003f;
    public static final int txt_cell_user_title_normal = 0x7f09003e;
    public static final int txt_cell_user_title_pressed = 0x7f090040;
    public static final int txt_plugin_des = 0x7f09006d;
    public static final int txt_tab_button = 0x7f090009;
    /**
     * The umeng_fb_ fields form the last block, entries 0xb4 to 0xbb (180 to 187), and
     * umeng_fb_audo_dialog_bg at 0xbb holds the highest entry in the class.
     */
    public static final int umeng_fb_audo_dialog_bg = 0x7f0900bb;
    public static final int umeng_fb_color_btn_normal = 0x7f0900b4;
    public static final int umeng_fb_color_btn_pressed = 0x7f0900b5;
    public static final int umeng_fb_gray = 0x7f0900b7;
    public static final int umeng_fb_lightblue = 0x7f0900b6;
    public static final int umeng_fb_line = 0x7f0900b8;
    public static final int umeng_fb_secondary_text_light = 0x7f0900b9;
    public static final int umeng_fb_white = 0x7f0900ba;
    public static final int volume_popupwindow_bg = 0x7f09008f;
    /**
     * white (0x14), white_disabled (0x15) and white_bg_pressed (0x1a) are distinct IDs, and
     * nothing in this class ties the pressed or disabled entries to the value behind white.
     */
    public static final int white = 0x7f090014;
    public static final int white_bg_pressed = 0x7f09001a;
    public static final int white_disabled = 0x7f090015;
    /**
     * wide_divider_bg is entry 0xad, which is 173, directly after loading_loadingtv at 0xac,
     * though sorting by name puts it last in the class.
     */
    public static final int wide_divider_bg = 0x7f0900ad;
}
