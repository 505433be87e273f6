/*
 * Maps names of raw resource files to the int ids Android uses to open them, for example through
 * Resources.openRawResource. Every value has the prefix 0x7f05, and the low 16 bits rise by one
 * per field in declaration order. Because they are compile-time constants, the values are copied
 * into the classes that read them, and those classes need rebuilding if a value changes.
 */
package com.belvovia.bbting;

/**
 * Holds constants only and no state. Each value must equal the id in the compiled resource table;
 * otherwise opening it returns a different file or throws Resources.NotFoundException.
 */
public final class R$raw {
    public static final int about=0x7f050000;
    public static final int charge_about=0x7f050001;
    public static final int def_choose_track_top=0x7f050002;
    public static final int default_activity=0x7f050003;
    public static final int default_album=0x7f050004;
    public static final int default_album_s=0x7f050005;
    public static final int default_artist_hole=0x7f050006;
    public static final int default_artist_l=0x7f050007;
    public static final int default_artist_s=0x7f050008;
    public static final int default_cover=0x7f050009;
    public static final int default_disk_s=0x7f05000a;
    /**
     * Index 0x0b = 11 comes from position, not spelling: this field sits between default_disk_s
     * and default_favor, and garvolio_logo below is placed the same way.
     */
    public static final int default_garvolio=0x7f05000b;
    public static final int default_favor=0x7f05000c;
    public static final int default_game_rec=0x7f05000d;
    public static final int default_image=0x7f05000e;
    public static final int default_image_m=0x7f05000f;
    public static final int default_image_s=0x7f050010;
    public static final int default_local=0x7f050011;
    public static final int default_playlist_l=0x7f050012;
    public static final int default_playlist_s=0x7f050013;
    public static final int default_playlist_share=0x7f050014;
    public static final int default_ticker=0x7f050015;
    public static final int default_user=0x7f050016;
    public static final int default_user_hole=0x7f050017;
    public static final int default_user_hole_information=0x7f050018;
    public static final int default_user_s_navivation=0x7f050019;
    public static final int default_user_s_playlist=0x7f05001a;
    public static final int disk=0x7f05001b;
    public static final int garvolio_logo=0x7f05001c;
    public static final int error_nosimilar_artist=0x7f05001d;
    public static final int error_nosimilar_playlist=0x7f05001e;
    public static final int error_nothing_app=0x7f05001f;
    public static final int error_nothing_player=0x7f050020;
    public static final int error_offline=0x7f050021;
    public static final int error_search_noresult=0x7f050022;
    public static final int error_timeout=0x7f050023;
    public static final int hole_disk=0x7f050024;
    public static final int hole_mytrack=0x7f050025;
    public static final int hole_navigation=0x7f050026;
    public static final int hole_playbar=0x7f050027;
    public static final int hole_player_artist=0x7f050028;
    public static final int hole_playlist_protriat=0x7f050029;
    public static final int hole_user_playlist=0x7f05002a;
    public static final int hole_widget4x1=0x7f05002b;
    public static final int hole_widget4x4=0x7f05002c;
    public static final int icon_protrait=0x7f05002d;
    public static final int newdisk=0x7f05002e;
    public static final int search_default=0x7f05002f;
    public static final int ss=0x7f050030;
    public static final int ticker_default=0x7f050031;
    /**
     * The last index is 0x32 = 50, so the class declares 51 raw ids, numbered 0 to 50 without
     * gaps.
     */
    public static final int widget4x1_default=0x7f050032;
}
