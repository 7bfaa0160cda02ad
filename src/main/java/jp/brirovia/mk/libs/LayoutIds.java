/*
 * Holds layout resource identifiers as compile-time int constants.
 */
package jp.brirovia.mk.libs;

public final class LayoutIds {
    public static final int adlayout = 0x7f030000;
    public static final int common_dialog_request_review = 0x7f030005;
}
