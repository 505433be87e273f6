/*
 * Maps each layout resource name to the int id that Android's resource system uses to find the
 * packaged layout, so code can pass these constants to calls such as setContentView or
 * LayoutInflater.inflate instead of file names. The class holds only constants and no behaviour.
 * Every value shares the prefix 0x7f03, and the low 16 bits rise by one per field in declaration
 * order. Each field is a static final int with a constant initializer, so the Java compiler copies
 * the value into every class that reads it, and those callers must be rebuilt whenever these
 * numbers change.
 */
package com.belvovia.bbting;

/**
 * Final class with only public static final fields, so nothing here needs an instance or holds
 * state. The values must match the ids in the app's compiled resource table; otherwise a lookup
 * finds a different layout or fails with Resources.NotFoundException.
 */
public final class R$layout {
    /**
     * Each id splits into three parts: the top byte 0x7f marks the app's own package, the next
     * byte 0x03 is the type shared by every layout id here, and the low 16 bits are the entry
     * index, which is 0 for this first field.
     */
    public static final int activity_main=0x7f030000;
    public static final int alter_baby_birthday=0x7f030001;
    public static final int alter_bbc_upgrade=0x7f030002;
    public static final int alter_bulk_download=0x7f030003;
    public static final int alter_cache_clean=0x7f030004;
    public static final int alter_set_wake_up_music=0x7f030005;
    public static final int alter_upgrade=0x7f030006;
    public static final int alter_wake_up_time=0x7f030007;
    /**
     * Index 0x0008 = 8: the seven alter_ entries take indices 1 to 7, so this field comes next
     * even though its name lacks the underscore.
     */
    public static final int alterbabyinfo=0x7f030008;
    public static final int bbc_update=0x7f030009;
    public static final int bottom_white=0x7f03000a;
    public static final int cell_about_us=0x7f03000b;
    public static final int cell_bbc_custom_track_item=0x7f03000c;
    public static final int cell_custom_view=0x7f03000d;
    public static final int cell_find_bbcat=0x7f03000e;
    public static final int cell_gene_item=0x7f03000f;
    public static final int cell_popwindow=0x7f030010;
    public static final int cell_popwindow_btn=0x7f030011;
    public static final int cell_popwindow_item=0x7f030012;
    public static final int cell_queue_track_item=0x7f030013;
    public static final int cell_rank_list_item=0x7f030014;
    public static final int cell_search_result_item=0x7f030015;
    public static final int cell_search_result_list_item=0x7f030016;
    public static final int cell_search_result_loading_more=0x7f030017;
    public static final int cell_set=0x7f030018;
    public static final int cell_shelf_all_sort=0x7f030019;
    public static final int cell_shelf_playlist=0x7f03001a;
    public static final int cell_shelf_playlist_content=0x7f03001b;
    public static final int cell_shelf_sort=0x7f03001c;
    public static final int cell_suggestion_feedback=0x7f03001d;
    public static final int cell_ticker=0x7f03001e;
    public static final int cell_track_item=0x7f03001f;
    public static final int cell_version=0x7f030020;
    /**
     * The three chat row layouts each have their own id, 0x21, 0x22 and 0x23, so each variant is a
     * separate layout to inflate.
     */
    public static final int chatting_item_msg_text_left=0x7f030021;
    public static final int chatting_item_msg_text_left_phone=0x7f030022;
    public static final int chatting_item_msg_text_right=0x7f030023;
    public static final int choose_bind=0x7f030024;
    public static final int collect_list_head=0x7f030025;
    public static final int connect_story_teller_view=0x7f030026;
    public static final int container_view=0x7f030027;
    public static final int custom_edit_sub_view=0x7f030028;
    public static final int custom_search_view=0x7f030029;
    public static final int custom_view=0x7f03002a;
    public static final int datedialog=0x7f03002b;
    public static final int dialog_equipment_item=0x7f03002c;
    public static final int dlna_conn_view=0x7f03002d;
    public static final int download_item=0x7f03002e;
    public static final int download_list_head=0x7f03002f;
    public static final int drag_list=0x7f030030;
    public static final int equipment_item=0x7f030031;
    public static final int find=0x7f030032;
    public static final int footer_getmore=0x7f030033;
    public static final int img_gallery_indicator=0x7f030034;
    public static final int improve_infomation=0x7f030035;
    public static final int increment_popup_dialog=0x7f030036;
    public static final int introduce_view=0x7f030037;
    public static final int launcher=0x7f030038;
    public static final int launcher_birthday=0x7f030039;
    public static final int layout_pop_left=0x7f03003a;
    public static final int list=0x7f03003b;
    public static final int list_divider=0x7f03003c;
    public static final int list_empty=0x7f03003d;
    public static final int listview_footview=0x7f03003e;
    public static final int listview_headview=0x7f03003f;
    public static final int loading=0x7f030040;
    public static final int login=0x7f030041;
    /**
     * The name main also appears in R$menu as 0x7f0d0000. The two never clash because the type
     * byte differs, 0x03 here and 0x0d there, so the same name yields distinct ids; here main is
     * index 0x42 = 66.
     */
    public static final int main=0x7f030042;
    public static final int main_recom=0x7f030043;
    public static final int manager=0x7f030044;
    public static final int msg_chat=0x7f030045;
    public static final int msg_permissions_item=0x7f030046;
    public static final int msg_permissions_layout=0x7f030047;
    public static final int my_song_layout=0x7f030048;
    public static final int my_song_layout1=0x7f030049;
    public static final int my_song_pager1=0x7f03004a;
    public static final int my_song_pager2=0x7f03004b;
    public static final int narrow_divider=0x7f03004c;
    public static final int notification=0x7f03004d;
    public static final int notification_inc=0x7f03004e;
    public static final int number_picker_with_selector_wheel=0x7f03004f;
    public static final int player_bar=0x7f030050;
    public static final int player_desc=0x7f030051;
    public static final int player_main=0x7f030052;
    public static final int player_notification_bar=0x7f030053;
    public static final int player_view=0x7f030054;
    public static final int playpage=0x7f030055;
    public static final int pop_bulk_download_item=0x7f030056;
    public static final int pop_bulk_upload_item=0x7f030057;
    public static final int pop_cache_clean_item=0x7f030058;
    public static final int popwindow_alert_ask=0x7f030059;
    public static final int popwindow_alertinfo=0x7f03005a;
    public static final int power_mode=0x7f03005b;
    public static final int problem_solving=0x7f03005c;
    public static final int progress_popupwindow=0x7f03005d;
    public static final int pull_refresh_header=0x7f03005e;
    /**
     * pull_refresh_header (0x5e) and pull_refresh_list (0x5f) are adjacent only by index. An id
     * encodes no nesting, so whether one layout includes another cannot be seen from these values.
     */
    public static final int pull_refresh_list=0x7f03005f;
    public static final int register=0x7f030060;
    public static final int search_guide_view=0x7f030061;
    public static final int search_headview=0x7f030062;
    public static final int search_hotword_item=0x7f030063;
    public static final int search_hotword_view=0x7f030064;
    public static final int search_result_view=0x7f030065;
    public static final int set_user_icon=0x7f030066;
    public static final int silent_setting=0x7f030067;
    /**
     * Entries whose names carry a library prefix share the same 0x7f03 type and index sequence, so
     * they are resolved exactly like the app's own layouts.
     */
    public static final int smssdk_country_list_page=0x7f030068;
    public static final int smssdk_identify=0x7f030069;
    public static final int swipe_list=0x7f03006a;
    public static final int tab_button=0x7f03006b;
    public static final int tabhost_bottom_divider=0x7f03006c;
    public static final int tabhost_top_divider=0x7f03006d;
    public static final int test_list_item=0x7f03006e;
    public static final int themes=0x7f03006f;
    public static final int ticker=0x7f030070;
    public static final int title_bar=0x7f030071;
    public static final int toast_layout_new=0x7f030072;
    /**
     * Indices 0x73 through 0x83 are consecutive, seventeen entries. Inserting a layout among them
     * shifts every later value by one once the resource table is regenerated.
     */
    public static final int umeng_activity_item_detail=0x7f030073;
    public static final int umeng_activity_item_list=0x7f030074;
    public static final int umeng_activity_item_twopane=0x7f030075;
    public static final int umeng_activity_main=0x7f030076;
    public static final int umeng_fb_activity_conversation=0x7f030077;
    public static final int umeng_fb_audio_dialog=0x7f030078;
    public static final int umeng_fb_contact=0x7f030079;
    public static final int umeng_fb_contact_spinner=0x7f03007a;
    public static final int umeng_fb_fragment=0x7f03007b;
    public static final int umeng_fb_input_contact=0x7f03007c;
    public static final int umeng_fb_input_conversation=0x7f03007d;
    public static final int umeng_fb_input_conversation_audio=0x7f03007e;
    public static final int umeng_fb_reply_item=0x7f03007f;
    public static final int umeng_fb_reply_item_audio=0x7f030080;
    public static final int umeng_fb_reply_item_text=0x7f030081;
    public static final int umeng_fb_welcome_item=0x7f030082;
    public static final int umeng_temp=0x7f030083;
    public static final int userinfo=0x7f030084;
    public static final int vertical_item=0x7f030085;
    public static final int volume_popupwindow=0x7f030086;
    public static final int wake_up_layout=0x7f030087;
    public static final int wap_page=0x7f030088;
    public static final int white_bottom=0x7f030089;
    /**
     * The last index is 0x8a = 138. Counting from zero, the class declares 139 layout ids with no
     * gaps or duplicates.
     */
    public static final int wide_divider=0x7f03008a;
}
