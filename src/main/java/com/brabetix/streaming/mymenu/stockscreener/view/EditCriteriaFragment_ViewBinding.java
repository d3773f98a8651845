/*
 * Connects EditCriteriaFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it into the fragment's matching field, and wires click handlers on six views
 * to fragment methods. It keeps references to those clicked views so unbind can detach their
 * handlers and null every bound field. A second unbind call throws.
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
import com.brabetix.streaming.view.WireFrameTab;

public class EditCriteriaFragment_ViewBinding implements Unbinder {
  private EditCriteriaFragment target;

  /**
   * Views that received click listeners; unbind needs them to remove those listeners after the
   * fragment fields are nulled.
   */
  private View viewRootView;

  private View viewTextSave;

  private View viewDateDialog;

  private View viewDecimalDialog;

  private View viewDateCriteria;

  private View viewTextCancel;

  /**
   * Each anonymous listener captures the final target, so clicks reach this fragment until unbind
   * removes them.
   */
  public EditCriteriaFragment_ViewBinding(final EditCriteriaFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw if the layout lacks the id or the view has the wrong
    // type, naming the field in the message.
    target.criteriaDescription = Utils.findRequiredViewAsType(source, R.id.criteria_description, "field 'criteriaDescription'", TextView.class);
    target.decimalGroup = Utils.findRequiredViewAsType(source, R.id.decimal_group, "field 'decimalGroup'", LinearLayout.class);
    target.decimalValue1 = Utils.findRequiredViewAsType(source, R.id.decimal_value_1, "field 'decimalValue1'", EditText.class);
    target.groupDecimalValue2 = Utils.findRequiredViewAsType(source, R.id.group_decimal_value_2, "field 'groupDecimalValue2'", LinearLayout.class);
    target.decimalValue2 = Utils.findRequiredViewAsType(source, R.id.decimal_value_2, "field 'decimalValue2'", EditText.class);
    // One lookup serves both the field and the click handler, and the view is then cast to
    // TextView for the field.
    view = Utils.findRequiredView(source, R.id.decimal_dialog, "field 'decimalDialog' and method 'openDecimalDialog'");
    target.decimalDialog = Utils.castView(view, R.id.decimal_dialog, "field 'decimalDialog'", TextView.class);
    viewDecimalDialog = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the previous
    // one is handled, so the operator dialog is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openDecimalDialog();
      }
    });
    target.dateGroup = Utils.findRequiredViewAsType(source, R.id.date_group, "field 'dateGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.date_dialog, "field 'dateDialog' and method 'openDateDialog'");
    target.dateDialog = Utils.castView(view, R.id.date_dialog, "field 'dateDialog'", TextView.class);
    viewDateDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openDateDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_criteria, "field 'dateCriteria' and method 'launchCalendar'");
    target.dateCriteria = Utils.castView(view, R.id.date_criteria, "field 'dateCriteria'", TextView.class);
    viewDateCriteria = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.launchCalendar();
      }
    });
    target.booleanGroup = Utils.findRequiredViewAsType(source, R.id.boolean_group, "field 'booleanGroup'", LinearLayout.class);
    target.tabBoolean = Utils.findRequiredViewAsType(source, R.id.tab_boolean, "field 'tabBoolean'", WireFrameTab.class);
    view = Utils.findRequiredView(source, R.id.text_save, "field 'textSave' and method 'submit'");
    target.textSave = Utils.castView(view, R.id.text_save, "field 'textSave'", TextView.class);
    viewTextSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'hideKeyboard'");
    // root_view is stored as a plain View, so no cast is needed.
    target.rootView = view;
    viewRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.hideKeyboard();
      }
    });
    target.textTitleCriteria = Utils.findRequiredViewAsType(source, R.id.title_criteria, "field 'textTitleCriteria'", TextView.class);
    target.focus = Utils.findRequiredViewAsType(source, R.id.focus, "field 'focus'", EditText.class);
    target.textUnit1 = Utils.findRequiredViewAsType(source, R.id.txt_unit_1, "field 'textUnit1'", TextView.class);
    target.textUnit2 = Utils.findRequiredViewAsType(source, R.id.txt_unit_2, "field 'textUnit2'", TextView.class);
    // text_cancel has no field in the fragment; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.text_cancel, "method 'goBack'");
    viewTextCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    EditCriteriaFragment target = this.target;
    // unbind may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared.
    this.target = null;

    // Nulls every bound field so the fragment holds no views after unbinding; any later access to
    // them in the fragment would throw NullPointerException.
    target.criteriaDescription = null;
    target.decimalGroup = null;
    target.decimalValue1 = null;
    target.groupDecimalValue2 = null;
    target.decimalValue2 = null;
    target.decimalDialog = null;
    target.dateGroup = null;
    target.dateDialog = null;
    target.dateCriteria = null;
    target.booleanGroup = null;
    target.tabBoolean = null;
    target.textSave = null;
    target.rootView = null;
    target.textTitleCriteria = null;
    target.focus = null;
    target.textUnit1 = null;
    target.textUnit2 = null;

    // Removes the listeners, which hold the fragment, so the views no longer keep it reachable.
    viewDecimalDialog.setOnClickListener(null);
    viewDecimalDialog = null;
    viewDateDialog.setOnClickListener(null);
    viewDateDialog = null;
    viewDateCriteria.setOnClickListener(null);
    viewDateCriteria = null;
    viewTextSave.setOnClickListener(null);
    viewTextSave = null;
    viewRootView.setOnClickListener(null);
    viewRootView = null;
    viewTextCancel.setOnClickListener(null);
    viewTextCancel = null;
  }
}
