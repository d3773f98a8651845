/*
 * Empty class with a package-private constructor; both trust managers keep a reference to one.
 */
package com.brabetix.r2d2.firmware;

final public class SslUtil {

    SslUtil() {
    }
}
