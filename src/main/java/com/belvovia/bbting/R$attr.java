/*
 * Lists the IDs of custom view attributes, which layouts set under the app's own XML namespace and
 * views read back through obtainStyledAttributes into a TypedArray.
 */
package com.belvovia.bbting;

/**
 * Fields sort by ASCII name, so SwipeBackLayoutStyle comes before the lowercase names because 'S'
 * (0x53) precedes 'a' (0x61); IDs follow a different order, starting with numberPickerStyle at
 * 0x7f010000.
 */
public final class R$attr {
    public static final int SwipeBackLayoutStyle = 0x7f010015;
    public static final int audio_player_background_drawable = 0x7f01001d;
    public static final int background = 0x7f01000f;
    public static final int background_drawable = 0x7f01002a;
    public static final int color = 0x7f010023;
    public static final int current_text_color = 0x7f010026;
    public static final int drawableBottom = 0x7f01000e;
    public static final int drawableTop = 0x7f01000d;
    public static final int edge_flag = 0x7f010011;
    public static final int edge_size = 0x7f010010;
    public static final int head_height = 0x7f010022;
    public static final int indicator_drawable = 0x7f010017;
    public static final int indicator_margin = 0x7f010018;
    public static final int internalLayout = 0x7f010009;
    public static final int internalMaxHeight = 0x7f010006;
    public static final int internalMaxWidth = 0x7f010008;
    public static final int internalMinHeight = 0x7f010005;
    public static final int internalMinWidth = 0x7f010007;
    public static final int karaok_text_color = 0x7f010027;
    public static final int max = 0x7f01001f;
    public static final int minHeight = 0x7f010016;
    public static final int multi_mode = 0x7f01001e;
    public static final int normal_text_color = 0x7f010025;
    /**
     * Type byte 0x01 marks attribute resources; the 44 fields cover entries 0x00 through 0x2b, so
     * each index is used once and no two names share an ID.
     */
    public static final int numberPickerStyle = 0x7f010000;
    public static final int padding = 0x7f010021;
    public static final int progress = 0x7f010020;
    public static final int selectionDivider = 0x7f010002;
    public static final int selectionDividerHeight = 0x7f010003;
    public static final int selectionDividersDistance = 0x7f010004;
    public static final int shadow_bottom = 0x7f010014;
    public static final int shadow_left = 0x7f010012;
    public static final int shadow_right = 0x7f010013;
    public static final int solidColor = 0x7f010001;
    public static final int text = 0x7f01000b;
    public static final int text_margin_left = 0x7f01001b;
    public static final int text_size = 0x7f010028;
    public static final int text_space = 0x7f010029;
    /**
     * thumb_drawable holds the highest entry, 0x2b, which is 43, matching 44 entries counted from
     * zero.
     */
    public static final int thumb_drawable = 0x7f01002b;
    public static final int time = 0x7f010019;
    public static final int time_text_size = 0x7f01001c;
    public static final int tip = 0x7f01001a;
    public static final int txtSize = 0x7f01000c;
    public static final int virtualButtonPressedDrawable = 0x7f01000a;
    public static final int width_padding = 0x7f010024;
}
