/*
 * Holds a list's sort settings (string options plus expanded and cost-mode flags) and renders them
 * as a label. The instance initializer calls reset, so every new instance starts ascending by
 * Symbol, collapsed, in cost mode.
 */
package com.brabetix.streaming.util;

import com.brabetix.streaming.session.UserSession;

import java.io.Serializable;
import java.util.HashMap;

public final class SortOrder implements Serializable, Cloneable {
    private HashMap<String, String> options = new HashMap<>();

    public boolean expanded;

    public boolean costMode;

    {
        reset();
    }

    public void reset() {
        expanded = false;
        costMode = true;
        setOption("order", "asc");
        setOption("column", "Symbol");
    }

    public String getOption(String key) {
        return options.get(key);
    }

    public void setOption(String key, String value) {
        options.put(key, value);
    }

    @Override
    public String toString() {
        // Example: column Symbol with order asc gives 'Sort by Symbol ▲'. Any other order shows ▼,
        // and the Cost or Settle suffix appears only when the default account's market is D.
        String column = options.get("column");
        String order = getOption("order");

        StringBuilder label = new StringBuilder();
        label.append("Sort by ");
        label.append(column);
        label.append(" " + (order.equals("asc")
                ? "▲"
                : "▼"));

        if ("D".equals(UserSession.getInstance().getDefaultAccountKey().market)) {
            label.append(" | ").append(costMode ? "Cost" : "Settle");
        }
        return label.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The new instance runs reset first, then gets a cloned option map, so later setOption
        // calls on either object don't reach the other. The key and value strings are shared.
        SortOrder copy = new SortOrder();
        copy.options = (HashMap<String, String>) options.clone();
        copy.expanded = expanded;
        copy.costMode = costMode;
        return copy;
    }
}
