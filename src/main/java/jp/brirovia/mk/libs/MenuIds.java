/*
 * Holds the menu resource identifier that CommonActivity inflates into its options menu.
 */
package jp.brirovia.mk.libs;

public final class MenuIds {
    public static final int common = 0x7f080000;
}
