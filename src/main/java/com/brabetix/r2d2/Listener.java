package com.brabetix.r2d2;

/**
 * Empty marker type for app events passed to Session.post.
 */
public interface Listener {

}
