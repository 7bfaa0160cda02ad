/*
 * Holds view and menu-item identifiers: BaseActivity finds its ad view by adlayout, and
 * CommonActivity compares each selected item's id against the two menu_select ids.
 */
package jp.brirovia.mk.libs;

public final class ViewIds {
    public static final int adlayout = 0x7f090000;
    public static final int cd_request_review_button_never_show_again = 0x7f090015;
    public static final int cd_request_review_button_review_later = 0x7f090014;
    public static final int cd_request_review_button_review_now = 0x7f090013;
    public static final int cd_request_review_text_message = 0x7f090012;
    public static final int menu_select_feed = 0x7f090032;
    public static final int menu_select_portal = 0x7f090033;
}
