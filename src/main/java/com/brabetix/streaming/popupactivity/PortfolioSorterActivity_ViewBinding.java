/*
 * Connects the portfolio sort screen's layout to PortfolioSorterActivity. The constructor looks up
 * each required view under the given source view and stores it in the activity's fields. It also
 * attaches click listeners that forward to the activity's default-sort, order, column, display and
 * save methods. The eleven clickable views are kept in this object's own fields so that unbind can
 * detach their listeners. unbind clears every activity field and listener, and calling it a second
 * time throws.
 */
package com.brabetix.streaming.popupactivity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

/**
 * Implements Unbinder, whose single unbind method undoes everything the constructor set up.
 */
public class PortfolioSorterActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private PortfolioSorterActivity target;

  /**
   * Clicked view for the default-sort action, kept only so unbind can remove its listener; the
   * other View fields below do the same for their own click targets.
   */
  private View viewSortByDefault;

  private View viewSaveButton;

  private View viewSortOrderAsc;

  private View viewSortOrderDesc;

  private View viewSortBySymbol;

  private View viewSortBySide;

  private View viewSortByActualVolume;

  private View viewSortByUnrealize;

  private View viewSortByPercentUnrealize;

  private View viewShowAsCost;

  private View viewShowAsSettle;

  /**
   * Views are looked up in declaration order. If an id is absent from source, or a view is not of
   * the requested class, the lookup throws IllegalStateException naming the field from the
   * description string. A layout change that drops or retypes a view therefore fails here rather
   * than later with a NullPointerException.
   */
  public PortfolioSorterActivity_ViewBinding(PortfolioSorterActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched once as a plain View so the same reference can be cast into the field,
    // saved for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.txt_sort_by_default, "field 'sortByDefault' and method 'sortByDefault'");
    target.sortByDefault = Utils.castView(view, R.id.txt_sort_by_default, "field 'sortByDefault'", TextView.class);
    viewSortByDefault = view;
    // Every DebouncingOnClickListener shares one enabled flag. A click turns the flag off and
    // posts a task to turn it on again, so clicks on any bound control before that task runs are
    // dropped, and a double tap calls the target method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the activity through the captured constructor parameter, not this.target, so it
        // would still reach the activity after unbind nulls the field; removing the listener in
        // unbind is what stops these calls.
        target.sortByDefault();
      }
    });
    view = Utils.findRequiredView(source, R.id.symbol_sel_save_button, "field 'saveButton' and method 'onSaveByDoneAction'");
    target.saveButton = Utils.castView(view, R.id.symbol_sel_save_button, "field 'saveButton'", Button.class);
    viewSaveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveByDoneAction();
      }
    });
    // Headers and images get no listener, so each is bound with one typed lookup and needs no
    // saved View field.
    target.sortOrderHeader = Utils.findRequiredViewAsType(source, R.id.sort_order_header, "field 'sortOrderHeader'", TextView.class);
    target.portSortImgAsc = Utils.findRequiredViewAsType(source, R.id.port_sort_img_asc, "field 'portSortImgAsc'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.port_sort_frame_asc, "field 'portSortFrameAsc' and method 'setSortOrderAsc'");
    target.portSortFrameAsc = Utils.castView(view, R.id.port_sort_frame_asc, "field 'portSortFrameAsc'", FrameLayout.class);
    viewSortOrderAsc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSortOrderAsc();
      }
    });
    target.portSortImgDesc = Utils.findRequiredViewAsType(source, R.id.port_sort_img_desc, "field 'portSortImgDesc'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.port_sort_frame_desc, "field 'portSortFrameDesc' and method 'setSortOrderDesc'");
    target.portSortFrameDesc = Utils.castView(view, R.id.port_sort_frame_desc, "field 'portSortFrameDesc'", FrameLayout.class);
    viewSortOrderDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSortOrderDesc();
      }
    });
    target.sortByColumnHeader = Utils.findRequiredViewAsType(source, R.id.sort_by_column_header, "field 'sortByColumnHeader'", TextView.class);
    target.portSortImgSymbol = Utils.findRequiredViewAsType(source, R.id.port_sort_img_symbol, "field 'portSortImgSymbol'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.port_sort_frame_symbol, "field 'portSortFrameSymbol' and method 'setSortBySymbol'");
    target.portSortFrameSymbol = Utils.castView(view, R.id.port_sort_frame_symbol, "field 'portSortFrameSymbol'", FrameLayout.class);
    viewSortBySymbol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSortBySymbol();
      }
    });
    target.portSortImgSide = Utils.findRequiredViewAsType(source, R.id.port_sort_img_side, "field 'portSortImgSide'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.port_sort_frame_side, "field 'portSortFrameSide' and method 'setSortBySide'");
    target.portSortFrameSide = Utils.castView(view, R.id.port_sort_frame_side, "field 'portSortFrameSide'", FrameLayout.class);
    viewSortBySide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSortBySide();
      }
    });
    target.portSortImgActualVolume = Utils.findRequiredViewAsType(source, R.id.port_sort_img_actual_volume, "field 'portSortImgActualVolume'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.port_sort_frame_actual_volume, "field 'portSortFrameActualVolume' and method 'setSortByActualVolume'");
    target.portSortFrameActualVolume = Utils.castView(view, R.id.port_sort_frame_actual_volume, "field 'portSortFrameActualVolume'", FrameLayout.class);
    viewSortByActualVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSortByActualVolume();
      }
    });
    target.portSortImgUnrealize = Utils.findRequiredViewAsType(source, R.id.port_sort_img_unrealize, "field 'portSortImgUnrealize'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.port_sort_frame_unrealize, "field 'portSortFrameUnrealize' and method 'setSortByUnrealize'");
    target.portSortFrameUnrealize = Utils.castView(view, R.id.port_sort_frame_unrealize, "field 'portSortFrameUnrealize'", FrameLayout.class);
    viewSortByUnrealize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSortByUnrealize();
      }
    });
    target.portSortImgPercentUnrealize = Utils.findRequiredViewAsType(source, R.id.port_sort_img_percent_unrealize, "field 'portSortImgPercentUnrealize'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.port_sort_frame_percent_unrealize, "field 'portSortFramePercentUnrealize' and method 'setSortByPercentUnrealize'");
    target.portSortFramePercentUnrealize = Utils.castView(view, R.id.port_sort_frame_percent_unrealize, "field 'portSortFramePercentUnrealize'", FrameLayout.class);
    viewSortByPercentUnrealize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSortByPercentUnrealize();
      }
    });
    target.showAsHeader = Utils.findRequiredViewAsType(source, R.id.show_as_header, "field 'showAsHeader'", TextView.class);
    target.portSortImgCost = Utils.findRequiredViewAsType(source, R.id.port_sort_img_cost, "field 'portSortImgCost'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.port_sort_frame_cost, "field 'portSortFrameCost' and method 'setShowAsCost'");
    target.portSortFrameCost = Utils.castView(view, R.id.port_sort_frame_cost, "field 'portSortFrameCost'", FrameLayout.class);
    viewShowAsCost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setShowAsCost();
      }
    });
    target.portSortImgSettle = Utils.findRequiredViewAsType(source, R.id.port_sort_img_settle, "field 'portSortImgSettle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.port_sort_frame_settle, "field 'portSortFrameSettle' and method 'setShowAsSettle'");
    target.portSortFrameSettle = Utils.castView(view, R.id.port_sort_frame_settle, "field 'portSortFrameSettle'", FrameLayout.class);
    viewShowAsSettle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setShowAsSettle();
      }
    });
    // Separator lines are bound without a cast, so any View subclass with these ids satisfies
    // them.
    target.portSortFrameSideLine = Utils.findRequiredView(source, R.id.port_sort_frame_side_line, "field 'portSortFrameSideLine'");
    target.portSortFrameCostLine = Utils.findRequiredView(source, R.id.port_sort_frame_cost_line, "field 'portSortFrameCostLine'");
    target.portSortFrameSettleLine = Utils.findRequiredView(source, R.id.port_sort_frame_settle_line, "field 'portSortFrameSettleLine'");
  }

  @Override
  public void unbind() {
    // Copying target to a local before nulling the field lets the rest of the method reset the
    // activity while this object already counts as unbound.
    PortfolioSorterActivity target = this.target;
    // On a second call target is already null, so this throws instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field the constructor set means activity code that runs after unbind sees null
    // and must check before using these views.
    target.sortByDefault = null;
    target.saveButton = null;
    target.sortOrderHeader = null;
    target.portSortImgAsc = null;
    target.portSortFrameAsc = null;
    target.portSortImgDesc = null;
    target.portSortFrameDesc = null;
    target.sortByColumnHeader = null;
    target.portSortImgSymbol = null;
    target.portSortFrameSymbol = null;
    target.portSortImgSide = null;
    target.portSortFrameSide = null;
    target.portSortImgActualVolume = null;
    target.portSortFrameActualVolume = null;
    target.portSortImgUnrealize = null;
    target.portSortFrameUnrealize = null;
    target.portSortImgPercentUnrealize = null;
    target.portSortFramePercentUnrealize = null;
    target.showAsHeader = null;
    target.portSortImgCost = null;
    target.portSortFrameCost = null;
    target.portSortImgSettle = null;
    target.portSortFrameSettle = null;
    target.portSortFrameSideLine = null;
    target.portSortFrameCostLine = null;
    target.portSortFrameSettleLine = null;

    // Removing each listener breaks the view-to-activity reference that the anonymous listener
    // holds through its captured target. These fields are non-null here because the constructor
    // either assigned all of them or threw.
    viewSortByDefault.setOnClickListener(null);
    viewSortByDefault = null;
    viewSaveButton.setOnClickListener(null);
    viewSaveButton = null;
    viewSortOrderAsc.setOnClickListener(null);
    viewSortOrderAsc = null;
    viewSortOrderDesc.setOnClickListener(null);
    viewSortOrderDesc = null;
    viewSortBySymbol.setOnClickListener(null);
    viewSortBySymbol = null;
    viewSortBySide.setOnClickListener(null);
    viewSortBySide = null;
    viewSortByActualVolume.setOnClickListener(null);
    viewSortByActualVolume = null;
    viewSortByUnrealize.setOnClickListener(null);
    viewSortByUnrealize = null;
    viewSortByPercentUnrealize.setOnClickListener(null);
    viewSortByPercentUnrealize = null;
    viewShowAsCost.setOnClickListener(null);
    viewShowAsCost = null;
    viewShowAsSettle.setOnClickListener(null);
    viewShowAsSettle = null;
  }
}
