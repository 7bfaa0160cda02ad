/*
 * Holds string resource identifiers; CommonActivity resolves them with getString or hands them
 * straight to AlertDialog.Builder.
 */
package jp.brirovia.mk.libs;

public final class StringIds {
    public static final int review_btn = 0x7f050000;
    public static final int review_dialog_title = 0x7f050001;
    public static final int save_complete = 0x7f050002;
    public static final int common_review_title = 0x7f050003;
    public static final int common_review_message1 = 0x7f050004;
    public static final int common_review_message2 = 0x7f050005;
    public static final int common_review_bt_review_now = 0x7f050006;
    public static final int common_review_bt_review_later = 0x7f050007;
    public static final int common_review_bt_never_show_again = 0x7f050008;
    public static final int common_option_menu_feed = 0x7f050009;
    public static final int common_option_menu_portal = 0x7f05000a;
    /**
     * Format pattern for the feedback mail subject; showFeedbackDialog fills it with
     * String.format, passing the app label as the argument.
     */
    public static final int common_option_feed_title = 0x7f05000b;
    public static final int common_option_dialog_title = 0x7f05000c;
    /**
     * Format pattern for the feedback dialog body, filled by String.format with the feedback mail
     * address, e.g. pattern "Send to %s" and address addr give "Send to addr".
     */
    public static final int common_option_dialog_body = 0x7f05000d;
    public static final int common_option_dialog_bt_ok = 0x7f05000e;
    public static final int common_option_dialog_bt_cancel = 0x7f05000f;
}
