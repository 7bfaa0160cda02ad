/*
 * Holds Android drawable resource identifiers as int constants; CommonActivity passes one of them
 * as the feedback dialog's icon.
 */
package jp.brirovia.mk.libs;

/**
 * Every field is a compile-time constant, so callers inline the value, and changing a number here
 * needs every using class to be recompiled.
 */
public final class DrawableIds {
    public static final int banner_4 = 0x7f020000;
    public static final int banner_5 = 0x7f020001;
    public static final int banner_6 = 0x7f020002;
    public static final int banner_7 = 0x7f020003;
    public static final int banner_8 = 0x7f020004;
    public static final int banner_9 = 0x7f020005;
    public static final int banner_codecamera_1 = 0x7f020006;
    public static final int banner_comiccamera_1 = 0x7f020007;
    public static final int banner_comicpaintbox_1 = 0x7f020008;
    public static final int banner_comicpaintbox_2 = 0x7f020009;
    public static final int close = 0x7f0200e3;
    public static final int common_option_ic_tab_feed = 0x7f0200e4;
    public static final int common_option_ic_tab_more_apps = 0x7f0200e5;
    public static final int facebook_icon = 0x7f0200e6;
}
