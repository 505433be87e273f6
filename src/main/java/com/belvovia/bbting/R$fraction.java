/*
 * Maps each named ratio to a fixed integer constant so other code can refer to these values by
 * name rather than by raw number.
 */
package com.belvovia.bbting;

public final class R$fraction {
    /**
     * The twenty values all share the 0x7f0b prefix and their low parts run from 0x0000 through
     * 0x0013 with no gaps or repeats, so any new entry needs an unused low part to keep every
     * value distinct.
     */
    public static final int activity_image_height_ratio = 0x7f0b0005;
    public static final int artist_icon = 0x7f0b0003;
    public static final int category_menu_height_ratio = 0x7f0b0012;
    public static final int eq_bass_bottom_ratio = 0x7f0b000e;
    public static final int find_image_height_ratio = 0x7f0b0011;
    public static final int lobby_ticker_ratio = 0x7f0b0013;
    public static final int login_bg_ratio = 0x7f0b000b;
    public static final int login_bg_top = 0x7f0b000d;
    public static final int rank_ratio = 0x7f0b0001;
    public static final int search_ratio = 0x7f0b0002;
    public static final int shake_disk_ratio = 0x7f0b0009;
    public static final int shake_hat_ratio = 0x7f0b0007;
    public static final int shake_progress_ratio = 0x7f0b0006;
    public static final int shake_roate_ratio = 0x7f0b0008;
    public static final int shake_switch_ratio = 0x7f0b000a;
    public static final int shelf_activity_image_height_ratio = 0x7f0b0010;
    public static final int shelf_rec_image_height_ratio = 0x7f0b000f;
    public static final int ticker_ratio = 0x7f0b0000;
    public static final int user_playlis_height_ratio = 0x7f0b0004;
    public static final int vip_bg_ratio = 0x7f0b000c;

    /**
     * The constructor does nothing; every member is static, so an instance holds no state.
     */
    public R$fraction() {
    }
}
