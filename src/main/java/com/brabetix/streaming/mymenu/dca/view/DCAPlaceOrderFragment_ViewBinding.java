/*
 * Connects the place-order fragment to its layout: fourteen views are stored in fragment fields,
 * and five views get click handlers that call fragment methods. Two of the clickable views, the
 * clear button and the add-or-edit-symbol button, have no fragment field; only this binding holds
 * a reference to them. The constructor fails on the first id that is missing from source. unbind
 * reverses every assignment and listener and may run only once.
 */
package com.brabetix.streaming.mymenu.dca.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.text.CustomEditText;

public class DCAPlaceOrderFragment_ViewBinding implements Unbinder {
  private DCAPlaceOrderFragment target;

  private View viewScrollDcaContent;

  private View viewGroupBubble;

  private View viewButtonSubmitDca;

  private View viewButtonClearDca;

  private View viewButtonAddOrEditSymbol;

  public DCAPlaceOrderFragment_ViewBinding(final DCAPlaceOrderFragment target, View source) {
    this.target = target;

    View view;
    // The scroll content itself takes clicks, so a tap on empty space calls clickToHideKeyboard.
    view = Utils.findRequiredView(source, R.id.scroll_dca_content, "field 'scrollDCAContent' and method 'clickToHideKeyboard'");
    target.scrollDCAContent = view;
    viewScrollDcaContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickToHideKeyboard();
      }
    });
    // Stored as a plain View, so the fragment can use only View methods on it unless it casts.
    target.scrollView = Utils.findRequiredView(source, R.id.scroll_view_dca_have_permission, "field 'scrollView'");
    // findRequiredViewAsType both finds and type-checks the view; binding fails unless the view is
    // the app's CustomEditText.
    target.pinDca = Utils.findRequiredViewAsType(source, R.id.pin_dca, "field 'pinDca'", CustomEditText.class);
    target.txtDCADate = Utils.findRequiredViewAsType(source, R.id.txt_dca_date, "field 'txtDCADate'", TextView.class);
    target.txtSelectSymbolandAmount = Utils.findRequiredViewAsType(source, R.id.txt_select_symbol_and_amount, "field 'txtSelectSymbolandAmount'", TextView.class);
    target.linearLayoutContainerSymbol = Utils.findRequiredViewAsType(source, R.id.linear_layout_container_symbol, "field 'linearLayoutContainerSymbol'", LinearLayout.class);
    target.textViewDcaAmountThb = Utils.findRequiredViewAsType(source, R.id.text_view_dca_amount_thb, "field 'textViewDcaAmountThb'", TextView.class);
    // The bubble group is both a field and a click target, so tapping the bubble calls
    // hideToolTip.
    view = Utils.findRequiredView(source, R.id.group_bubble, "field 'groupBubble' and method 'hideToolTip'");
    target.groupBubble = view;
    viewGroupBubble = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideToolTip();
      }
    });
    target.txtBubbleTitle = Utils.findRequiredViewAsType(source, R.id.txt_bubble_title, "field 'txtBubbleTitle'", TextView.class);
    target.txtBubbleMsg = Utils.findRequiredViewAsType(source, R.id.txt_bubble_msg, "field 'txtBubbleMsg'", TextView.class);
    target.arrowBubbleBottom = Utils.findRequiredView(source, R.id.arrow_bubble_bottom, "field 'arrowBubbleBottom'");
    target.arrowBubbleTop = Utils.findRequiredView(source, R.id.arrow_bubble_top, "field 'arrowBubbleTop'");
    // castView confirms the view is a Button before it is stored in the field that also receives
    // submit clicks.
    view = Utils.findRequiredView(source, R.id.button_submit_dca, "field 'buttonSubmitDca' and method 'submitDca'");
    target.buttonSubmitDca = Utils.castView(view, R.id.button_submit_dca, "field 'buttonSubmitDca'", Button.class);
    viewButtonSubmitDca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitDca();
      }
    });
    target.editEmpty = Utils.findRequiredViewAsType(source, R.id.edit_empty, "field 'editEmpty'", EditText.class);
    // No fragment field is set for this button; the private reference below is the only one kept,
    // and unbind uses it.
    view = Utils.findRequiredView(source, R.id.button_clear_dca, "method 'clickClear'");
    viewButtonClearDca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_add_or_edit_symbol, "method 'clickAddOrEditSymbol'");
    viewButtonAddOrEditSymbol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddOrEditSymbol();
      }
    });
  }

  @Override
  public void unbind() {
    DCAPlaceOrderFragment target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollDCAContent = null;
    target.scrollView = null;
    target.pinDca = null;
    target.txtDCADate = null;
    target.txtSelectSymbolandAmount = null;
    target.linearLayoutContainerSymbol = null;
    target.textViewDcaAmountThb = null;
    target.groupBubble = null;
    target.txtBubbleTitle = null;
    target.txtBubbleMsg = null;
    target.arrowBubbleBottom = null;
    target.arrowBubbleTop = null;
    target.buttonSubmitDca = null;
    target.editEmpty = null;

    // All five listeners are removed; without this, the debounced handlers would keep the fragment
    // reachable from its views.
    viewScrollDcaContent.setOnClickListener(null);
    viewScrollDcaContent = null;
    viewGroupBubble.setOnClickListener(null);
    viewGroupBubble = null;
    viewButtonSubmitDca.setOnClickListener(null);
    viewButtonSubmitDca = null;
    viewButtonClearDca.setOnClickListener(null);
    viewButtonClearDca = null;
    viewButtonAddOrEditSymbol.setOnClickListener(null);
    viewButtonAddOrEditSymbol = null;
  }
}
