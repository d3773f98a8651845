/*
 * Binds FilterListActivity's filter list and close button by id, and sends close-button clicks to
 * the activity's close method with the clicked view. unbind clears the fields and detaches the
 * listener once.
 */
package com.brabetix.streaming.popupactivity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class FilterListActivity_ViewBinding implements Unbinder {
    private FilterListActivity target;

    private View closeButtonView;

    public FilterListActivity_ViewBinding(final FilterListActivity target, View source) {
        this.target = target;

        View view;
        target.filterList = Utils.findRequiredViewAsType(source, R.id.filter_list, "field 'filterList'", LinearLayout.class);
        // One lookup serves both the field and the click binding. The view is kept so unbind can
        // detach the listener set here.
        view = Utils.findRequiredView(source, R.id.filter_close_button, "field 'closeButton' and method 'close'");
        target.closeButton = Utils.castView(view, R.id.filter_close_button, "field 'closeButton'", Button.class);
        closeButtonView = view;
        // Debounced so a rapid second tap does not run close again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FilterListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.filterList = null;
        target.closeButton = null;

        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }
}
