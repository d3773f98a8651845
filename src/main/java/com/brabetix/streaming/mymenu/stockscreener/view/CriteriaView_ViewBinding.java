/*
 * Looks up the row's checkbox and two text views by id and stores them in CriteriaView's fields;
 * unbind clears them and throws if it runs twice.
 */
package com.brabetix.streaming.mymenu.stockscreener.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class CriteriaView_ViewBinding implements Unbinder {
    private CriteriaView target;

    public CriteriaView_ViewBinding(CriteriaView target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing from the row layout, and the quoted text names
        // the field in that message.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox_criteria, "field 'checkBox'", CheckBox.class);
        target.textCriteriaName = Utils.findRequiredViewAsType(source, R.id.text_criteria_name, "field 'textCriteriaName'", TextView.class);
        target.textCriteriaValue = Utils.findRequiredViewAsType(source, R.id.text_criteria_value, "field 'textCriteriaValue'", TextView.class);
    }

    @Override
    public void unbind() {
        CriteriaView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.checkBox = null;
        target.textCriteriaName = null;
        target.textCriteriaValue = null;
    }
}
