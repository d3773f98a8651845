/*
 * Builds the row view in code rather than from a layout: a vertical LinearLayout holding one white
 * TextView, exposed through a public field so the adapter can set its text and style directly.
 */
package com.brabetix.streaming.view.listItem;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the indexable symbol list: a single text view that shows a symbol or a section
 * header. IndexableListAdapter styles it per row.
 */
public final class IndexableListItem extends LinearLayout {

    public final TextView symboltv;

    public IndexableListItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        symboltv = new TextView(context);
        symboltv.setTextColor(Color.WHITE);
        // The text view spans the row's full width, and its height wraps the text.
        addView(symboltv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
