/*
 * Holds one process-wide static boolean, false until set, read and written as a plain
 * unsynchronized field.
 */
package com.brabetix.streaming.util;

/**
 * Process-wide boolean flag.
 */
public final class GlobalFlag {
    //<editor-fold defaultstate="collapsed" desc="Property(s)">
    private static boolean flag;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Getter(s) Setter(s)">
    public static boolean getFlag() {
        return flag;
    }

    public static void setFlag(boolean flag) {
        GlobalFlag.flag = flag;
    }
    //</editor-fold>
}
