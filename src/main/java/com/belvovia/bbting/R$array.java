/*
 * Holds the int IDs of array resources, which callers hand to Resources.getStringArray,
 * getIntArray or obtainTypedArray to read the listed items; the class itself carries only names
 * and IDs, no array data.
 */
package com.belvovia.bbting;

/**
 * All fields share package byte 0x7f and type byte 0x06, and the low 16 bits run from 0x0000 to
 * 0x0023, 36 values for 36 fields, so each name selects exactly one array.
 */
public final class R$array {
    public static final int constellation = 0x7f060002;
    public static final int defualt_emails = 0x7f060003;
    public static final int eqs = 0x7f060005;
    /**
     * Fields are sorted by name but IDs are not: list_index holds entry 0 and track_menus entry 1,
     * so one array's ID cannot be inferred from a neighbouring field's position here.
     */
    public static final int list_index = 0x7f060000;
    public static final int shares = 0x7f060006;
    public static final int smssdk_country = 0x7f060007;
    /**
     * The 26 lettered groups do take consecutive entries, group_a at 0x08 through group_z at 0x21
     * (8 + 25 = 33).
     */
    public static final int smssdk_country_group_a = 0x7f060008;
    public static final int smssdk_country_group_b = 0x7f060009;
    public static final int smssdk_country_group_c = 0x7f06000a;
    public static final int smssdk_country_group_d = 0x7f06000b;
    public static final int smssdk_country_group_e = 0x7f06000c;
    public static final int smssdk_country_group_f = 0x7f06000d;
    public static final int smssdk_country_group_g = 0x7f06000e;
    public static final int smssdk_country_group_h = 0x7f06000f;
    public static final int smssdk_country_group_i = 0x7f060010;
    public static final int smssdk_country_group_j = 0x7f060011;
    public static final int smssdk_country_group_k = 0x7f060012;
    public static final int smssdk_country_group_l = 0x7f060013;
    public static final int smssdk_country_group_m = 0x7f060014;
    public static final int smssdk_country_group_n = 0x7f060015;
    public static final int smssdk_country_group_o = 0x7f060016;
    public static final int smssdk_country_group_p = 0x7f060017;
    public static final int smssdk_country_group_q = 0x7f060018;
    public static final int smssdk_country_group_r = 0x7f060019;
    public static final int smssdk_country_group_s = 0x7f06001a;
    public static final int smssdk_country_group_t = 0x7f06001b;
    public static final int smssdk_country_group_u = 0x7f06001c;
    public static final int smssdk_country_group_v = 0x7f06001d;
    public static final int smssdk_country_group_w = 0x7f06001e;
    public static final int smssdk_country_group_x = 0x7f06001f;
    public static final int smssdk_country_group_y = 0x7f060020;
    public static final int smssdk_country_group_z = 0x7f060021;
    public static final int track_menus = 0x7f060001;
    public static final int umeng_fb_contact_key_array = 0x7f060023;
    public static final int umeng_fb_contact_type_array = 0x7f060022;
    public static final int vip_intro = 0x7f060004;
}
