/*
 * Binds CategoryListActivity's view switcher, close button, sub-category title and second list by
 * id from the given root view, and unbind clears them once. No click listeners are attached here;
 * the activity sets its own in onCreate and showSubCategory.
 */
package com.brabetix.streaming.popupactivity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class CategoryListActivity_ViewBinding implements Unbinder {
    private CategoryListActivity target;

    public CategoryListActivity_ViewBinding(CategoryListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class. A layout
        // lacking any of the four views therefore fails at bind time.
        target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewswitcher, "field 'viewSwitcher'", ViewSwitcher.class);
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.symbol_sel_close_button, "field 'closeButton'", Button.class);
        target.subCategoryTitle = Utils.findRequiredViewAsType(source, R.id.category_next_title, "field 'subCategoryTitle'", TextView.class);
        target.subCategoryListview = Utils.findRequiredViewAsType(source, R.id.category_next_listview, "field 'subCategoryListview'", ListView.class);
    }

    @Override
    public void unbind() {
        CategoryListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewSwitcher = null;
        target.closeButton = null;
        target.subCategoryTitle = null;
        target.subCategoryListview = null;

    }
}
