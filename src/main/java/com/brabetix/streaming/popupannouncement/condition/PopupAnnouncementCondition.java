/*
 * Gate the presenter consults before reporting its announcement flow complete.
 */
package com.brabetix.streaming.popupannouncement.condition;

public interface PopupAnnouncementCondition {
   boolean shouldShow();
}
