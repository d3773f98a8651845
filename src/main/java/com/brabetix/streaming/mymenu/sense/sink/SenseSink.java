/*
 * Declares an empty final class with no fields or methods.
 */
package com.brabetix.streaming.mymenu.sense.sink;

public final class SenseSink {
}
