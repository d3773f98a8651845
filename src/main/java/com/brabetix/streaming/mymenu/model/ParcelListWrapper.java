/*
 * Serializable holder for a generic list that is never null.
 */
package com.brabetix.streaming.mymenu.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ParcelListWrapper<T> implements Serializable {

    public ArrayList<T> list = new ArrayList<>();
}
