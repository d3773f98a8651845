/*
 * Serializable sort choice made up of a column short name and a direction.
 */
package com.brabetix.streaming.mymenu.model;

import java.io.Serializable;

public class SortBy implements Serializable {

    public String short_name, direction;
}
