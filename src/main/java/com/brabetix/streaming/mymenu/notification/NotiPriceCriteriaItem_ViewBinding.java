/*
 * Looks up the views of a NotiPriceCriteriaItem by id in the given source view, assigns them to
 * the item's fields and wires its click handlers. The checkbox calls changeSettingData, the
 * direction label calls clickPriceLessMore, the delete image calls clickDeleteCriteria, and both
 * section images call clickEditCriteria. Each lookup is required, so the source must contain all
 * fourteen ids. unbind nulls every field, detaches the five listeners and may run only once.
 */
package com.brabetix.streaming.mymenu.notification;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NotiPriceCriteriaItem_ViewBinding implements Unbinder {
  private NotiPriceCriteriaItem target;

  /**
   * One field per clickable view, held so unbind can remove its listener after the target's field
   * is nulled.
   */
  private View criteriaEnableView;

  private View moreOrLessView;

  private View deleteCriteriaImgView;

  private View textCriteriaImgView;

  private View editCriteriaImgView;

  public NotiPriceCriteriaItem_ViewBinding(final NotiPriceCriteriaItem target, View source) {
    this.target = target;

    View view;
    target.showLayout = Utils.findRequiredViewAsType(source, R.id.noti_price_show, "field 'showLayout'", LinearLayout.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.noti_price_edit, "field 'editLayout'", LinearLayout.class);
    // The checkbox's field and its click method share one lookup, so the listener is set on the
    // same view that is cast.
    view = Utils.findRequiredView(source, R.id.noti_price_enable, "field 'criteriaEnable' and method 'changeSettingData'");
    target.criteriaEnable = Utils.castView(view, R.id.noti_price_enable, "field 'criteriaEnable'", CheckBox.class);
    criteriaEnableView = view;
    // Debounced: repeat clicks before the main thread resets the debounce are dropped, so each tap
    // reaches the item once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeSettingData();
      }
    });
    target.symbolTxt = Utils.findRequiredViewAsType(source, R.id.noti_price_symbol_txt, "field 'symbolTxt'", TextView.class);
    target.priceCriteriaTxt = Utils.findRequiredViewAsType(source, R.id.noti_price_cri_txt, "field 'priceCriteriaTxt'", TextView.class);
    target.priceValueTxt = Utils.findRequiredViewAsType(source, R.id.noti_price_value_txt, "field 'priceValueTxt'", TextView.class);
    target.priceCriteriaSpinner = Utils.findRequiredViewAsType(source, R.id.noti_price_cri_spinner, "field 'priceCriteriaSpinner'", Spinner.class);
    target.symbolEdt = Utils.findRequiredViewAsType(source, R.id.noti_price_symbol_edt, "field 'symbolEdt'", TextView.class);
    target.priceType = Utils.findRequiredViewAsType(source, R.id.noti_price_type_txt, "field 'priceType'", TextView.class);
    // The direction label is a TextView but gets a click listener, which makes it act as the
    // price-mode toggle.
    view = Utils.findRequiredView(source, R.id.noti_price_less_more, "field 'moreOrLess' and method 'clickPriceLessMore'");
    target.moreOrLess = Utils.castView(view, R.id.noti_price_less_more, "field 'moreOrLess'", TextView.class);
    moreOrLessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPriceLessMore();
      }
    });
    target.priceValue = Utils.findRequiredViewAsType(source, R.id.noti_price_value, "field 'priceValue'", EditText.class);
    view = Utils.findRequiredView(source, R.id.noti_price_delete_img, "field 'deleteCriteriaImg' and method 'clickDeleteCriteria'");
    target.deleteCriteriaImg = Utils.castView(view, R.id.noti_price_delete_img, "field 'deleteCriteriaImg'", ImageView.class);
    deleteCriteriaImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDeleteCriteria();
      }
    });
    // The summary image and the edit image both route to clickEditCriteria, which decides the
    // direction from showLayout's visibility.
    view = Utils.findRequiredView(source, R.id.noti_open_text_section_img, "field 'textCriteriaImg' and method 'clickEditCriteria'");
    target.textCriteriaImg = Utils.castView(view, R.id.noti_open_text_section_img, "field 'textCriteriaImg'", ImageView.class);
    textCriteriaImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEditCriteria();
      }
    });
    view = Utils.findRequiredView(source, R.id.noti_open_edit_section_img, "field 'editCriteriaImg' and method 'clickEditCriteria'");
    target.editCriteriaImg = Utils.castView(view, R.id.noti_open_edit_section_img, "field 'editCriteriaImg'", ImageView.class);
    editCriteriaImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEditCriteria();
      }
    });
  }

  @Override
  public void unbind() {
    NotiPriceCriteriaItem target = this.target;
    // Clearing target first makes a repeated unbind fail here rather than touching detached views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showLayout = null;
    target.editLayout = null;
    target.criteriaEnable = null;
    target.symbolTxt = null;
    target.priceCriteriaTxt = null;
    target.priceValueTxt = null;
    target.priceCriteriaSpinner = null;
    target.symbolEdt = null;
    target.priceType = null;
    target.moreOrLess = null;
    target.priceValue = null;
    target.deleteCriteriaImg = null;
    target.textCriteriaImg = null;
    target.editCriteriaImg = null;

    // Each stored view loses its listener so it no longer calls into the item.
    criteriaEnableView.setOnClickListener(null);
    criteriaEnableView = null;
    moreOrLessView.setOnClickListener(null);
    moreOrLessView = null;
    deleteCriteriaImgView.setOnClickListener(null);
    deleteCriteriaImgView = null;
    textCriteriaImgView.setOnClickListener(null);
    textCriteriaImgView = null;
    editCriteriaImgView.setOnClickListener(null);
    editCriteriaImgView = null;
  }
}
