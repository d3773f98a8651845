/*
 * Contract for content that reacts to a like or dislike.
 */
package com.brabetix.streaming.mymenu.sense.model;

public interface SenseLikeDislikeContent {

    void performLikeContent();

    void performDisLikeContent();

}
