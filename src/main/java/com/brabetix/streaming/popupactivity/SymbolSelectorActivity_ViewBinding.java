/*
 * Binds the four view fields of SymbolSelectorActivity from its layout and clears them again on
 * unbind.
 */
package com.brabetix.streaming.popupactivity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.listview.IndexableListView;
import com.brabetix.streaming.view.text.ClearableAutoCompleteTextView;

public class SymbolSelectorActivity_ViewBinding implements Unbinder
{
    private SymbolSelectorActivity target;

    public SymbolSelectorActivity_ViewBinding(SymbolSelectorActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws when a view id is missing from source or has a different
        // type, so each field is non-null once construction succeeds.
        target.autoCompleteTextView = Utils.findRequiredViewAsType(source,
                R.id.symbol_search, "field 'autoCompleteTextView'", ClearableAutoCompleteTextView.class);
        target.symbolListView = Utils.findRequiredViewAsType(source,
                R.id.all_symbol_listview, "field 'symbolListView'", IndexableListView.class);
        target.closeButton = Utils.findRequiredViewAsType(source,
                R.id.symbol_sel_close_button, "field 'closeButton'", Button.class);
        target.stickyHeader = Utils.findRequiredViewAsType(source,
                R.id.sticky_header, "field 'stickyHeader'", TextView.class);
    }

    @Override
    public void unbind()
    {
        SymbolSelectorActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws rather than clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.autoCompleteTextView = null;
        target.symbolListView = null;
        target.closeButton = null;
        target.stickyHeader = null;
    }
}
