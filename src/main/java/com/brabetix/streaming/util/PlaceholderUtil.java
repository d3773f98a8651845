/*
 * Declares an empty final class with no members.
 */
package com.brabetix.streaming.util;

public final class PlaceholderUtil {
}
