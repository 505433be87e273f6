/*
 * Maps animation resource names to the int IDs the Android resource system uses, so callers pass
 * R$anim constants to calls such as AnimationUtils.loadAnimation or overridePendingTransition
 * rather than file names.
 */
package com.belvovia.bbting;

/**
 * Each ID has the form 0xPPTTEEEE: package byte 0x7f, type byte 0x04 shared by all 24 fields, and
 * a 16-bit entry index; upload_progress_anim at 0x7f040017 is entry 23, the last of 0x00 to 0x17.
 */
public final class R$anim {
    public static final int bottom_to_current = 0x7f040000;
    public static final int current_to_bottom = 0x7f040001;
    public static final int current_to_left = 0x7f040002;
    public static final int current_to_right = 0x7f040003;
    public static final int current_to_top = 0x7f040004;
    public static final int left_to_current = 0x7f040005;
    public static final int push_above_in = 0x7f040006;
    public static final int push_above_out = 0x7f040007;
    public static final int push_bottom_in = 0x7f040008;
    public static final int push_bottom_out = 0x7f040009;
    public static final int push_down_in = 0x7f04000a;
    public static final int push_down_out = 0x7f04000b;
    public static final int push_top_in = 0x7f04000c;
    public static final int push_top_out = 0x7f04000d;
    public static final int pw_alpha_in = 0x7f04000e;
    public static final int pw_alpha_out = 0x7f04000f;
    public static final int right_to_current = 0x7f040010;
    public static final int top_to_current = 0x7f040011;
    public static final int umeng_fb_audio_play_anim = 0x7f040012;
    public static final int umeng_fb_slide_in_from_left = 0x7f040013;
    public static final int umeng_fb_slide_in_from_right = 0x7f040014;
    public static final int umeng_fb_slide_out_from_left = 0x7f040015;
    public static final int umeng_fb_slide_out_from_right = 0x7f040016;
    public static final int upload_progress_anim = 0x7f040017;
}
