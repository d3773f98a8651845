/*
 * Serializable public-field holder for a request's type, code, status, active flag, message,
 * level, count and quote; the no-arg constructor fills zeros, false, an empty message and a null
 * quote.
 */
package com.brabetix.streaming.popupactivity.model;

import java.io.Serializable;

import com.brabetix.streaming.realtime.model.CategoryItem;

public final class PopupActivityRequest implements Serializable {
   public int type;
   public int code;
   public int status;
   public boolean active;
   public String message;
   public int level;
   public int count;
   public CategoryItem quote;

   public PopupActivityRequest() {
      this(0, 0, 0, false, "", 0, null, 0);
   }

   /**
    * Quote comes seventh and count last, unlike the field order, so positional callers must follow
    * this parameter list.
    */
   public PopupActivityRequest(int type, int code, int status, boolean active, String message, int level, CategoryItem quote, int count) {
      this.type = type;
      this.code = code;
      this.status = status;
      this.active = active;
      this.message = message;
      this.level = level;
      this.count = count;
      this.quote = quote;
   }
}
