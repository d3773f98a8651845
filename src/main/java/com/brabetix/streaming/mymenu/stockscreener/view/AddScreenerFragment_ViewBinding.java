/*
 * Connects AddScreenerFragment to its inflated layout: each view field is looked up by id and
 * cast, and the delete button, content area, cancel text and save text get debouncing click
 * listeners that call deleteScreener, hideKeyboard, goBack and doSave. unbind reverses this by
 * clearing the fragment's fields and removing the four listeners, and it may run only once.
 */
package com.brabetix.streaming.mymenu.stockscreener.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class AddScreenerFragment_ViewBinding implements Unbinder {
    private AddScreenerFragment target;

    /**
     * The four clicked views are kept here so that unbind can remove their listeners after the
     * fragment's fields are cleared.
     */
    private View view2131298181;
    private View view2131298141;
    private View view2131296874;
    private View view2131296582;

    public AddScreenerFragment_ViewBinding(final AddScreenerFragment target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing from the layout, and the quoted text names the
        // field or method in that message.
        target.groupCriteria = Utils.findRequiredViewAsType(source, R.id.group_criteria, "field 'groupCriteria'", LinearLayout.class);
        target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", EditText.class);
        target.editDescription = Utils.findRequiredViewAsType(source, R.id.edit_description, "field 'editDescription'", EditText.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'viewLoadin'");
        target.textCriteria = Utils.findRequiredViewAsType(source, R.id.text_Criteria, "field 'textCriteria'", TextView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        // The delete button is both a field and a click target, so one lookup serves both; the
        // same holds for the content view below.
        target.buttonDelete = Utils.findRequiredView(source, R.id.button_delete, "field 'buttonDelete' and method 'deleteScreener'");
        view2131296582 = target.buttonDelete;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap does not run deleteScreener twice.
        view2131296582.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.deleteScreener();
            }
        });
        target.contentView = Utils.findRequiredView(source, R.id.content_view, "field 'contentView' and method 'hideKeyboard'");
        view2131296874 = target.contentView;
        view2131296874.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.hideKeyboard();
            }
        });
        target.focus = Utils.findRequiredViewAsType(source, R.id.focus, "field 'focus'", EditText.class);
        // Cancel and save are not fields of the fragment; only this class keeps references to
        // them.
        view2131298141 = Utils.findRequiredView(source, R.id.text_cancel, "method 'goBack'");
        view2131298141.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.goBack();
            }
        });
        view2131298181 = Utils.findRequiredView(source, R.id.text_save, "method 'doSave'");
        view2131298181.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.doSave();
            }
        });
    }

    @Override
    public void unbind() {
        AddScreenerFragment target = this.target;
        // A second unbind finds target null and throws, because the bindings were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.groupCriteria = null;
        target.editTitle = null;
        target.editDescription = null;
        target.loadingView = null;
        target.textCriteria = null;
        target.textTitle = null;
        target.buttonDelete = null;
        target.contentView = null;
        target.focus = null;

        // Listeners are removed and references dropped so that these views no longer call into the
        // fragment.
        view2131296582.setOnClickListener(null);
        view2131296582 = null;
        view2131296874.setOnClickListener(null);
        view2131296874 = null;
        view2131298141.setOnClickListener(null);
        view2131298141 = null;
        view2131298181.setOnClickListener(null);
        view2131298181 = null;
    }
}
