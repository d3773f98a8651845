/*
 * Attaches NotiStockSummaryCriteriaFragment's annotated fields and click handlers to views of the
 * inflated layout, and detaches them again in unbind. The constructor looks up each view by id,
 * stores it in the fragment, and routes the back and save buttons to back() and save(). The two
 * button views are kept so unbind can remove their listeners.
 */
package com.brabetix.streaming.mymenu.notification;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NotiStockSummaryCriteriaFragment_ViewBinding implements Unbinder {
    private NotiStockSummaryCriteriaFragment target;

    private View backView;
    private View saveView;

    public NotiStockSummaryCriteriaFragment_ViewBinding(final NotiStockSummaryCriteriaFragment target, View source) {
        this.target = target;

        View view;
        // The required lookups fail at bind time if the layout lacks the id or the view has
        // another type.
        target.txtStockSummaryCriteriaTitle = (TextView)Utils.findRequiredViewAsType(source, R.id.txt_stock_summary_criteria_title, "field 'txtStockSummaryCriteriaTitle'", TextView.class);
        target.recyclerStockSummaryCriteria = (RecyclerView)Utils.findRequiredViewAsType(source, R.id.recycler_stock_summary_criteria, "field 'recyclerStockSummaryCriteria'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.button_back, "method 'back'");
        this.backView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot trigger back
        // or save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) { target.back(); }
        });
        view = Utils.findRequiredView(source, R.id.noti_setting_save, "method 'save'");
        this.saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) { target.save(); }
        });
    }

    public void unbind() {
        NotiStockSummaryCriteriaFragment target = this.target;
        // unbind may run only once for each binding; a second call throws because target was
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtStockSummaryCriteriaTitle = null;
        target.recyclerStockSummaryCriteria = null;

        this.backView.setOnClickListener(null);
        this.backView = null;
        this.saveView.setOnClickListener(null);
        this.saveView = null;
    }
}
