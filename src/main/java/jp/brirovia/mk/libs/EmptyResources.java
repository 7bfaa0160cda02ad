/*
 * Declares a final class that has no members at all.
 */
package jp.brirovia.mk.libs;

public final class EmptyResources {
}
