/*
 * Wires a NewsList to its layout in the ButterKnife style. The constructor looks up each required
 * view by id, casts it into the target's matching field, and attaches debouncing click listeners
 * that call the target's handler methods. The clickable views are kept in this object's fields so
 * unbind can detach their listeners. unbind clears the target's view fields and those listeners,
 * and may run only once.
 */
package com.brabetix.streaming.mymenu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NewsList_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind then throws.
     */
    private NewsList target;
    /**
     * The clickable views are held only so unbind can remove their listeners.
     */
    private View langLabelView;
    private View enFlagView;
    private View thFlagView;
    private View typePickerView;
    private View typeLabelView;
    private View backButtonView;

    public NewsList_ViewBinding(NewsList target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the description string names
        // the field in that error.
        target.titleLabel = Utils.findRequiredViewAsType(source, R.id.mo_news_fm_title, "field 'titleLabel'", TextView.class);
        // One lookup serves both the field and its click handler, so the error text names both.
        View view = Utils.findRequiredView(source, R.id.mo_news_change_lang, "field 'langLabel' and method 'changeLanguageButtonDidClick'");
        target.langLabel = Utils.castView(view, R.id.mo_news_change_lang, "field 'langLabel'", Button.class);
        langLabelView = view;
        // The debouncing listener suppresses rapid repeat taps before calling the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeLanguageButtonDidClick();
            }
        });
        // Cast to plain ListView here; NewsList later casts it to RefreshListView.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.changeLanguageView = Utils.findRequiredViewAsType(source, R.id.change_language_view, "field 'changeLanguageView'", LinearLayout.class);

        View view2 = Utils.findRequiredView(source, R.id.en_flag, "field 'enFlag' and method 'enFlagDidClick'");
        target.enFlag = Utils.castView(view2, R.id.en_flag, "field 'enFlag'", ImageView.class);
        enFlagView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.enFlagDidClick();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.th_flag, "field 'thFlag' and method 'thFlagDidClick'");
        target.thFlag = Utils.castView(view3, R.id.th_flag, "field 'thFlag'", ImageView.class);
        thFlagView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.thFlagDidClick();
            }
        });

        View view4 = Utils.findRequiredView(source, R.id.mo_news_type_picker, "field 'typePicker' and method 'newsTypePickerDidClick'");
        target.typePicker = Utils.castView(view4, R.id.mo_news_type_picker, "field 'typePicker'", ImageView.class);
        typePickerView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.newsTypePickerDidClick();
            }
        });

        View view5 = Utils.findRequiredView(source, R.id.mo_news_fm_type, "field 'typeLabel' and method 'newsTypeLabelDidClick'");
        target.typeLabel = Utils.castView(view5, R.id.mo_news_fm_type, "field 'typeLabel'", TextView.class);
        typeLabelView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.newsTypeLabelDidClick();
            }
        });

        // loadingView is bound as a plain View with no type cast.
        target.loadingView = Utils.findRequiredView(source, R.id.news_loading, "field 'loadingView'");

        // The back button gets only a click handler and no field on the target.
        View view6 = Utils.findRequiredView(source, R.id.button_back, "method 'back'");
        backButtonView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        NewsList target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields drops the target's references to the views.
        target.titleLabel = null;
        target.langLabel = null;
        target.listView = null;
        target.changeLanguageView = null;
        target.enFlag = null;
        target.thFlag = null;
        target.typePicker = null;
        target.typeLabel = null;
        target.loadingView = null;
        // Removing listeners stops the views from calling back into the target after unbinding.
        langLabelView.setOnClickListener(null);
        langLabelView = null;
        enFlagView.setOnClickListener(null);
        enFlagView = null;
        thFlagView.setOnClickListener(null);
        thFlagView = null;
        typePickerView.setOnClickListener(null);
        typePickerView = null;
        typeLabelView.setOnClickListener(null);
        typeLabelView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
