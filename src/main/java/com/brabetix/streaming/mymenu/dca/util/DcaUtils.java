/*
 * Declares no members and cannot be extended, being final.
 */
package com.brabetix.streaming.mymenu.dca.util;

public final class DcaUtils {
}
