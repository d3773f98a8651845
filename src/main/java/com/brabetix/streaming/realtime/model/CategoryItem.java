/*
 * Describes one catalog entry, either a header or a list that can be requested. buildRequest turns
 * the entry's key into a ServiceRequest12. updateSubData stores the values of the first item of a
 * matching PipeMessage in cachedSubData, and hasSubData reports whether that has happened.
 * subBrokerFlag and goldOnlyFlag are static, so each buildRequest call overwrites them for every
 * item.
 */
package com.brabetix.streaming.realtime.model;

import com.brabetix.r2d2.message.PipeMessage;
import com.brabetix.r2d2.request.ServiceRequest12;
import com.brabetix.streaming.session.UserSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CategoryItem implements Serializable {
	private static final long serialVersionUID = 700000L;

	public byte type;
	public String name;
	public boolean selectable = false;
	public boolean expanded = false;
	public boolean hasChildren;
	public boolean checkable = false;
	public boolean editable = false;
	public boolean keyMatched = false;
	public ListKey key;
	public List<String> subData;
	public List<String> cachedSubData = null;

	/**
	 * Header form: type 0 with an empty key, no children, and not checkable, editable or
	 * key-matched.
	 */
	public CategoryItem(String name) {
		this(name, new ListKey());
	}

	public CategoryItem(String name, ListKey groupKey) {
		this((byte) 0, name, groupKey, false, null, false, false, false);
	}

	public CategoryItem(byte dataType, String name, ListKey categoryType, boolean more, List<String> subData, boolean checkable, boolean editable,
			boolean keyMatched) {
		super();
		this.type = dataType;
		this.name = name;
		this.hasChildren = more;
		this.key = categoryType;
		this.subData = subData;
		this.checkable = checkable;
		this.editable = editable;
		this.keyMatched = keyMatched;
		this.cachedSubData = null;
	}

	@Override
	public String toString() {
		String info = "dataType=" + type;
		info += ", name=" + name;
		info += ", more=" + hasChildren;
		info += ", categoryType=" + key;
		info += ", subData=" + subData;
		return info;
	}
	
	public ServiceRequest12 buildRequest(){
		// Each call reads the flags fresh from the session as "T" or "F". A null key becomes an
		// empty ListKey. Editable items request the session's commodity types instead of "common
		// stock".
		subBrokerFlag = toFlag( UserSession.getInstance().afterLoginMessage.getFvSubBroker());
		goldOnlyFlag = toFlag( UserSession.getInstance().afterLoginMessage.getFvGoldOnly());
		if(this.key == null) this.key = new ListKey();
		return ServiceRequest12.create(this.key.section, this.key.name, this.key.boardType, this.editable?
				UserSession.getInstance().getCommodityTypesString() : "common stock", goldOnlyFlag, subBrokerFlag);
	}
	
	public boolean hasSubData(){
		return (this.cachedSubData != null);
	}
	
	public void updateSubData(PipeMessage msg){
		// Only key-matched items accept data, and only from a message whose userId, clientId and
		// channel equal the key's section, name and boardType. The list is reused and cleared, so
		// each new reply replaces the old values.
		if( this.keyMatched &&
			msg.userId.equals(this.key.section) && msg.clientId.equals(this.key.name) &&
			msg.channel.equals(this.key.boardType)
		){
			if(this.cachedSubData == null){
				this.cachedSubData = new ArrayList<>();
			} else {
				this.cachedSubData.clear();
			}

			this.cachedSubData.addAll(Arrays.asList(msg.itemValues.get(msg.itemNames.get(0))));

		}
	}

	public static String subBrokerFlag;
	public static String goldOnlyFlag;

	private static String toFlag(boolean b){
		return  b ? "T" : "F";
	}
}
