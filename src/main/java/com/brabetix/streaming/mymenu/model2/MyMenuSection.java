/*
 * A named, serializable menu group with a selection flag and its items, which start empty.
 */
package com.brabetix.streaming.mymenu.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MyMenuSection implements Serializable {
	
	public String name;	
	public boolean selected = false;
	public List<MyMenuViewValue> items = new ArrayList<MyMenuViewValue>();
	
}
