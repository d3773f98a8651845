package com.brabetix.streaming.mymenu.sense.dispatch;

/**
 * User reaction on a SENSE message.
 */
public enum SenseActionType {
  /**
   * Only LIKE and UNLIKE cancel each other. The last two both send "delete".
   */
  LIKE,
  UNLIKE,
  HIDE_FROM_SCREEN,
  NOT_A_FAN
}
