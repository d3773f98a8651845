package com.brabetix.r2d2.message;

/**
 * Plain holder for one security entry read by SecurityList.parse.
 */
public final class SecurityItem {
   public boolean hidden;
   public boolean active;
   public int id;
   public String code;
   public String title;

   public SecurityItem() {
   }
}
