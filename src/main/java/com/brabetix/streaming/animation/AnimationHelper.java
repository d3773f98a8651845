/*
 * Declares an empty final class with no members, which AnimationHelper$1 keeps a reference to.
 */
package com.brabetix.streaming.animation;

public final class AnimationHelper {
}
