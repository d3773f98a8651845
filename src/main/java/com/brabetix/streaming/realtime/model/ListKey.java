/*
 * Identifies a list by section, name and board type. The constructor turns null parts into empty
 * strings, so CategoryItem's equals checks never see a null key part.
 */
package com.brabetix.streaming.realtime.model;

import java.io.Serializable;

public final class ListKey implements Serializable {
	public String section;
	public String name;
	public String boardType;

	public ListKey() {
		this("", "", "");
	}

	public ListKey(String section, String name, String boardType) {
		if (name == null) {
			name = "";
		}
		if (boardType == null) {
			boardType = "";
		}
		if (section == null) {
			section = "";
		}
		this.section = section;
		this.name = name;
		this.boardType = boardType;
	}

}
