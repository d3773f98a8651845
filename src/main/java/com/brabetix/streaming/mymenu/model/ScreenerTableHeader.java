/*
 * Serializable description of a screener table column: its short name, data type, unit and decimal
 * digits, which default to 2.
 */
package com.brabetix.streaming.mymenu.model;

import java.io.Serializable;

public class ScreenerTableHeader implements Serializable {

    public String short_name, data_type, unit;
    public int decimal_digit = 2;
}
