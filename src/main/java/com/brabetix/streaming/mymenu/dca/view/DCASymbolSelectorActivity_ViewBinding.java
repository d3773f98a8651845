/*
 * Attaches seven view fields and four click handlers to the symbol selector. The info icon shows
 * the tooltip and the bubble background hides it. The done and cancel buttons end the screen
 * through selectSymbolDone and selectCancel. Lookups fail on the first id missing from source;
 * unbind clears every field and listener and may run only once.
 */
package com.brabetix.streaming.mymenu.dca.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.mymenu.view.StockScreenerTableFixHeader;
import com.brabetix.streaming.tns.R;

public class DCASymbolSelectorActivity_ViewBinding implements Unbinder {
  private DCASymbolSelectorActivity target;

  /**
   * These four references exist only so unbind can detach the listeners; the done and cancel
   * buttons have no activity field at all.
   */
  private View viewImageViewInfo;

  private View viewBubbleBackground;

  private View viewBtDone;

  private View viewBtCancel;

  public DCASymbolSelectorActivity_ViewBinding(final DCASymbolSelectorActivity target,
      View source) {
    this.target = target;

    View view;
    target.dcaTable = Utils.findRequiredViewAsType(source, R.id.dca_table, "field 'dcaTable'", StockScreenerTableFixHeader.class);
    target.txtActive = Utils.findRequiredViewAsType(source, R.id.txt_active, "field 'txtActive'", TextView.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txtTotal'", TextView.class);
    // One lookup serves both the imageViewInfo field and the showToolTip click.
    view = Utils.findRequiredView(source, R.id.image_view_info, "field 'imageViewInfo' and method 'showToolTip'");
    target.imageViewInfo = Utils.castView(view, R.id.image_view_info, "field 'imageViewInfo'", ImageView.class);
    viewImageViewInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showToolTip();
      }
    });
    target.groupBubble = Utils.findRequiredView(source, R.id.group_bubble, "field 'groupBubble'");
    target.groupTitleBar = Utils.findRequiredView(source, R.id.group_title_bar, "field 'groupTitleBar'");
    // Stored as a plain View; the activity only toggles its visibility and receives its clicks.
    view = Utils.findRequiredView(source, R.id.bubble_background, "field 'bubbleBackground' and method 'hideToolTip'");
    target.bubbleBackground = view;
    viewBubbleBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideToolTip();
      }
    });
    // Debounced like the others, so a rapid second tap on done is dropped instead of running
    // selectSymbolDone twice.
    view = Utils.findRequiredView(source, R.id.bt_done, "method 'selectSymbolDone'");
    viewBtDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectSymbolDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'selectCancel'");
    viewBtCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCancel();
      }
    });
  }

  @Override
  public void unbind() {
    DCASymbolSelectorActivity target = this.target;
    // target is cleared here, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dcaTable = null;
    target.txtActive = null;
    target.txtTotal = null;
    target.imageViewInfo = null;
    target.groupBubble = null;
    target.groupTitleBar = null;
    target.bubbleBackground = null;

    // Removing the listeners drops the handlers' references to the activity.
    viewImageViewInfo.setOnClickListener(null);
    viewImageViewInfo = null;
    viewBubbleBackground.setOnClickListener(null);
    viewBubbleBackground = null;
    viewBtDone.setOnClickListener(null);
    viewBtDone = null;
    viewBtCancel.setOnClickListener(null);
    viewBtCancel = null;
  }
}
