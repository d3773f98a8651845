/*
 * Declares an empty final class with no fields or methods.
 */
package com.brabetix.streaming.share.favorite.empty;

public final class EmptyMarker {}
