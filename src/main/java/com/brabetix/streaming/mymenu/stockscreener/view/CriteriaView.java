/*
 * Builds one criterion row from item_criteria and keeps it in step with a Criteria object:
 * bindCriteria shows its enabled state, short name and formatted value, and ticking the checkbox
 * writes the new state straight back into that object. The fragment passes in criteria taken from
 * its template's list, so toggles change the template that it later saves.
 */
package com.brabetix.streaming.mymenu.stockscreener.view;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.mymenu.stockscreener.helper.CriteriaFormatter;
import com.brabetix.streaming.mymenu.stockscreener.model.Criteria;
import com.brabetix.streaming.tns.R;

public class CriteriaView {

    @BindView(R.id.checkbox_criteria)
    CheckBox checkBox;

    @BindView(R.id.text_criteria_name)
    TextView textCriteriaName;

    @BindView(R.id.text_criteria_value)
    TextView textCriteriaValue;

    Criteria criteria;

    private Typeface typeface;
    private int position;
    private CriteriaFormatter formatter;
    View rootView;

    public CriteriaView(LayoutInflater inflater, Typeface typeface,
                        int position, Criteria criteria) {
        rootView = inflater.inflate(R.layout.item_criteria, null);
        ButterKnife.bind(this, rootView);
        this.position = position;
        this.criteria = criteria;
        this.typeface = typeface;
        this.formatter = new CriteriaFormatter();
        textCriteriaName.setTypeface(this.typeface);
        textCriteriaValue.setTypeface(this.typeface);
        // bindCriteria runs before the checkbox listener is attached, so this first setChecked
        // does not call setEnable; later calls do, with the value just read.
        bindCriteria();
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the criteria field at the time of the change, so after the fragment swaps
                // in a new criterion, toggles update the new one.
                CriteriaView.this.criteria.setEnable(isChecked);
            }
        });
    }

    public final void bindCriteria() {
        checkBox.setChecked(criteria.isEnable());
        textCriteriaName.setText(criteria.getShort_name());
        textCriteriaValue.setText(CriteriaFormatter.formatCriteria(criteria));
    }

}
