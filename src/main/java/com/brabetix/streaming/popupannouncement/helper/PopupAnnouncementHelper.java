/*
 * Holds no members; the presenter only stores an instance of it.
 */
package com.brabetix.streaming.popupannouncement.helper;

public final class PopupAnnouncementHelper {
}
