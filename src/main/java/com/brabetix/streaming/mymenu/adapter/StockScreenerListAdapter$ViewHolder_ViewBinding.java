package com.brabetix.streaming.mymenu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.mymenu.view.StockScreenDetailTag;
import com.brabetix.streaming.tns.R;

/**
 * Fills the holder's five views from the row layout. All are required, so a missing id fails when
 * the holder is created.
 */
public class StockScreenerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StockScreenerListAdapter.ViewHolder target;

  public StockScreenerListAdapter$ViewHolder_ViewBinding(StockScreenerListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.screener_image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.screener_name, "field 'name'", TextView.class);
    target.numberStockFound = Utils.findRequiredViewAsType(source, R.id.number_stock_found, "field 'numberStockFound'", TextView.class);
    target.tags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tags'", StockScreenDetailTag.class);
    target.imageFollow = Utils.findRequiredViewAsType(source, R.id.image_follow, "field 'imageFollow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockScreenerListAdapter.ViewHolder target = this.target;
    // Unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views.
    target.image = null;
    target.name = null;
    target.numberStockFound = null;
    target.tags = null;
    target.imageFollow = null;
  }
}
