/*
 * Connects the fragment's fields and click handlers to its inflated layout. The constructor looks
 * up each required view by id, assigns it to the matching field, and attaches debounced listeners
 * that call the add-price, add-news and save handlers. unbind clears those fields and listeners.
 */
package com.brabetix.streaming.mymenu.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NotiAlertCriteriaFragment_ViewBinding implements Unbinder {
  private NotiAlertCriteriaFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View saveView;
  private View addPriceCriteriaView;
  private View addNewsCriteriaView;

  public NotiAlertCriteriaFragment_ViewBinding(final NotiAlertCriteriaFragment target, View source) {
    this.target = target;

    View view;
    target.notiScrollView = Utils.findRequiredViewAsType(source, R.id.noti_scrollview, "field 'notiScrollView'", ScrollView.class);
    target.settingTitle = Utils.findRequiredViewAsType(source, R.id.noti_criteria_setting_title, "field 'settingTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.noti_add_price_criteria, "field 'addPriceCriteria' and method 'clickAddPriceCriteria'");
    target.addPriceCriteria = Utils.castView(view, R.id.noti_add_price_criteria, "field 'addPriceCriteria'", LinearLayout.class);
    addPriceCriteriaView = view;
    // Butter Knife's DebouncingOnClickListener ignores repeat clicks in quick succession, so one
    // tap adds one row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddPriceCriteria();
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_add_news_criteria, "field 'addNewsCriteria' and method 'clickAddNewsCriteria'");
    target.addNewsCriteria = Utils.castView(view, R.id.noti_add_news_criteria, "field 'addNewsCriteria'", LinearLayout.class);
    addNewsCriteriaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddNewsCriteria();
      }
    });
    target.priceCriteriaList = Utils.findRequiredViewAsType(source, R.id.noti_price_criteria_list, "field 'priceCriteriaList'", LinearLayout.class);
    target.newsCriteriaList = Utils.findRequiredViewAsType(source, R.id.noti_news_criteria_list, "field 'newsCriteriaList'", LinearLayout.class);
    target.backToMore = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'backToMore'", ImageView.class);
    target.buttomSpace = Utils.findRequiredViewAsType(source, R.id.noti_buttom_space, "field 'buttomSpace'", Space.class);
    // The save button has no field on the fragment; only this reference is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.noti_setting_save, "method 'clickSaveAlertCriteria'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSaveAlertCriteria();
      }
    });
  }

  @Override
  public void unbind() {
    NotiAlertCriteriaFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notiScrollView = null;
    target.settingTitle = null;
    target.addPriceCriteria = null;
    target.addNewsCriteria = null;
    target.priceCriteriaList = null;
    target.newsCriteriaList = null;
    target.backToMore = null;
    target.buttomSpace = null;

    // Removing the listeners stops released views from calling into the fragment.
    addPriceCriteriaView.setOnClickListener(null);
    addPriceCriteriaView = null;
    addNewsCriteriaView.setOnClickListener(null);
    addNewsCriteriaView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
