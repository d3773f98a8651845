/*
 * Connects ScreenerDetailFragment's view fields to its layout and wires six views to the
 * fragment's handler methods; one of these is the back button, which has no field. Each view that
 * fills a field is required and cast to that field's type, so a missing id or a wrong view class
 * fails at bind time. The clickable views are also kept in private fields because unbind must
 * remove their listeners after nulling the fragment's fields. Otherwise those views would keep
 * calling into a fragment whose bindings are gone.
 */
package com.brabetix.streaming.mymenu.stockscreener.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.mymenu.view.StockScreenDetailTag;
import com.brabetix.streaming.mymenu.view.StockScreenerTableFixHeader;
import com.brabetix.streaming.tns.R;

public class ScreenerDetailFragment_ViewBinding implements Unbinder {
  private ScreenerDetailFragment target;

  /**
   * References to the six views given click listeners, kept only so unbind can detach those
   * listeners.
   */
  private View headerView;
  private View lastUpdateIconView;
  private View textEditView;
  private View textAddView;
  private View btFollowView;
  private View backView;

  public ScreenerDetailFragment_ViewBinding(final ScreenerDetailFragment target, View source) {
    this.target = target;

    target.outerLayout = Utils.findRequiredViewAsType(source, R.id.screener_detail_outer_layout, "field 'outerLayout'", LinearLayout.class);
    target.inScrollLayout = Utils.findRequiredViewAsType(source, R.id.screener_detail_in_scroll_layout, "field 'inScrollLayout'", RelativeLayout.class);
    target.stickyScrollView = Utils.findRequiredViewAsType(source, R.id.sticky_scrollview, "field 'stickyScrollView'", NestedScrollView.class);
    // Reused for each view that needs both a field and a click handler: the view is found once,
    // cast into the field, remembered, and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.screener_detail_header, "field 'screenerDetailHeader' and method 'toggleDetail'");
    target.screenerDetailHeader = Utils.castView(view, R.id.screener_detail_header, "field 'screenerDetailHeader'", LinearLayout.class);
    headerView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables after the previous
    // one, so a rapid double tap on the header calls toggleDetail once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleDetail();
      }
    });
    target.screenerDetailExpandButton = Utils.findRequiredViewAsType(source, R.id.screener_detail_expand_btn, "field 'screenerDetailExpandButton'", ImageView.class);
    target.descriptionLayout = Utils.findRequiredViewAsType(source, R.id.screener_detail_description_layout, "field 'descriptionLayout'", LinearLayout.class);
    target.screenerName = Utils.findRequiredViewAsType(source, R.id.screener_name, "field 'screenerName'", TextView.class);
    target.screenerDescription = Utils.findRequiredViewAsType(source, R.id.screener_detail_description, "field 'screenerDescription'", TextView.class);
    target.numberStockFound = Utils.findRequiredViewAsType(source, R.id.screener_number_stock_found, "field 'numberStockFound'", TextView.class);
    target.lastUpdate = Utils.findRequiredViewAsType(source, R.id.screener_last_update, "field 'lastUpdate'", TextView.class);
    target.criteriaListLayout = Utils.findRequiredViewAsType(source, R.id.screener_criteria_list_layout, "field 'criteriaListLayout'", LinearLayout.class);
    target.tagsView = Utils.findRequiredViewAsType(source, R.id.screener_tags, "field 'tagsView'", StockScreenDetailTag.class);
    target.screenerDetailTable = Utils.findRequiredViewAsType(source, R.id.screener_detail_table, "field 'screenerDetailTable'", StockScreenerTableFixHeader.class);
    target.criteriaBubble = Utils.findRequiredViewAsType(source, R.id.criteria_bubble, "field 'criteriaBubble'", LinearLayout.class);
    target.criteriaHelperTxt = Utils.findRequiredViewAsType(source, R.id.criteria_bubble_txt, "field 'criteriaHelperTxt'", TextView.class);
    // The last-update icon follows the same pattern: a field, a remembered view and a debounced
    // handler that calls toggleLastUpdate.
    view = Utils.findRequiredView(source, R.id.last_update_icon, "field 'lastUpdateIcon' and method 'toggleLastUpdate'");
    target.lastUpdateIcon = Utils.castView(view, R.id.last_update_icon, "field 'lastUpdateIcon'", ImageView.class);
    lastUpdateIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleLastUpdate();
      }
    });
    target.sortByText = Utils.findRequiredViewAsType(source, R.id.sort_by_text, "field 'sortByText'", TextView.class);
    target.stockNotFound = Utils.findRequiredViewAsType(source, R.id.stock_not_found, "field 'stockNotFound'", TextView.class);
    target.clickListenerLayout = Utils.findRequiredViewAsType(source, R.id.click_listener_layout, "field 'clickListenerLayout'", LinearLayout.class);
    target.waitBar = Utils.findRequiredViewAsType(source, R.id.waitBar, "field 'waitBar'", ProgressBar.class);
    // Lookups must match ids in the layout exactly; the title field uses mo_news_detail_fm_title,
    // so that id has to exist in the detail layout.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.mo_news_detail_fm_title, "field 'textTitle'", TextView.class);
    // The edit and add labels route to clickEditScreener and clickAddScreener. Because they are
    // separate views, each keeps its own reference for unbind.
    view = Utils.findRequiredView(source, R.id.text_edit, "field 'textEdit' and method 'clickEditScreener'");
    target.textEdit = Utils.castView(view, R.id.text_edit, "field 'textEdit'", TextView.class);
    textEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEditScreener();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_add, "field 'textAdd' and method 'clickAddScreener'");
    target.textAdd = Utils.castView(view, R.id.text_add, "field 'textAdd'", TextView.class);
    textAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddScreener();
      }
    });
    // The follow view is cast to Button, unlike the TextView labels, so the layout must declare a
    // Button-compatible view under this id.
    view = Utils.findRequiredView(source, R.id.bt_follow, "field 'btFollow' and method 'clickFollow'");
    target.btFollow = Utils.castView(view, R.id.bt_follow, "field 'btFollow'", Button.class);
    btFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFollow();
      }
    });
    // The back button has no field in the fragment; it is looked up only to attach
    // goBackToStockScreenerPage, and backView is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'goBackToStockScreenerPage'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackToStockScreenerPage();
      }
    });
  }

  @Override
  public void unbind() {
    ScreenerDetailFragment target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of touching
    // references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled first; the listeners below still capture the fragment until
    // they are removed.
    target.outerLayout = null;
    target.inScrollLayout = null;
    target.stickyScrollView = null;
    target.screenerDetailHeader = null;
    target.screenerDetailExpandButton = null;
    target.descriptionLayout = null;
    target.screenerName = null;
    target.screenerDescription = null;
    target.numberStockFound = null;
    target.lastUpdate = null;
    target.criteriaListLayout = null;
    target.tagsView = null;
    target.screenerDetailTable = null;
    target.criteriaBubble = null;
    target.criteriaHelperTxt = null;
    target.lastUpdateIcon = null;
    target.sortByText = null;
    target.stockNotFound = null;
    target.clickListenerLayout = null;
    target.waitBar = null;
    target.textTitle = null;
    target.textEdit = null;
    target.textAdd = null;
    target.btFollow = null;

    // Removing each listener stops these views from calling into the fragment after unbind, and
    // the view references are then dropped as well.
    headerView.setOnClickListener(null);
    headerView = null;
    lastUpdateIconView.setOnClickListener(null);
    lastUpdateIconView = null;
    textEditView.setOnClickListener(null);
    textEditView = null;
    textAddView.setOnClickListener(null);
    textAddView = null;
    btFollowView.setOnClickListener(null);
    btFollowView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
