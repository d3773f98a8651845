/*
 * Looks up the views of a NotiNewsCriteriaItem by id in the given source view and assigns them to
 * the item's fields. It also wires two click handlers: the enable checkbox calls changeSettingData
 * and the delete image calls clickDeleteCriteria. Every lookup is a required one, so the source
 * must already contain each listed id. unbind clears the fields and listeners and may run only
 * once per binding.
 */
package com.brabetix.streaming.mymenu.notification;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NotiNewsCriteriaItem_ViewBinding implements Unbinder {
  private NotiNewsCriteriaItem target;

  /**
   * Kept so unbind can detach the checkbox's click listener after the target's field has been
   * nulled.
   */
  private View criteriaEnableView;

  private View deleteCriteriaImgView;

  public NotiNewsCriteriaItem_ViewBinding(final NotiNewsCriteriaItem target, View source) {
    this.target = target;

    View view;
    target.newsAlertLayout = Utils.findRequiredViewAsType(source, R.id.noti_news_alert, "field 'newsAlertLayout'", LinearLayout.class);
    // One lookup serves both the field and the click method, so the cast and the listener apply to
    // the same view.
    view = Utils.findRequiredView(source, R.id.noti_news_enable, "field 'criteriaEnable' and method 'changeSettingData'");
    target.criteriaEnable = Utils.castView(view, R.id.noti_news_enable, "field 'criteriaEnable'", CheckBox.class);
    criteriaEnableView = view;
    // Repeat clicks are dropped until the main thread resets the debounce, so a quick double tap
    // calls changeSettingData only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeSettingData();
      }
    });
    target.symbolTxt = Utils.findRequiredViewAsType(source, R.id.noti_news_symbol_txt, "field 'symbolTxt'", TextView.class);
    target.symbolTxt2 = Utils.findRequiredViewAsType(source, R.id.noti_news_symbol_txt_2, "field 'symbolTxt2'", TextView.class);
    target.space = Utils.findRequiredViewAsType(source, R.id.noti_space, "field 'space'", Space.class);
    view = Utils.findRequiredView(source, R.id.noti_news_delete_img, "field 'deleteCriteriaImg' and method 'clickDeleteCriteria'");
    target.deleteCriteriaImg = Utils.castView(view, R.id.noti_news_delete_img, "field 'deleteCriteriaImg'", ImageView.class);
    deleteCriteriaImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDeleteCriteria();
      }
    });
  }

  @Override
  public void unbind() {
    NotiNewsCriteriaItem target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsAlertLayout = null;
    target.criteriaEnable = null;
    target.symbolTxt = null;
    target.symbolTxt2 = null;
    target.space = null;
    target.deleteCriteriaImg = null;

    // Listeners are removed so the detached views no longer call back into the item.
    criteriaEnableView.setOnClickListener(null);
    criteriaEnableView = null;
    deleteCriteriaImgView.setOnClickListener(null);
    deleteCriteriaImgView = null;
  }
}
