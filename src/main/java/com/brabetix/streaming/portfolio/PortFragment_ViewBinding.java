/*
 * Butter Knife binding for PortFragment. The constructor looks up every view field from the source
 * view, and eight views forward debounced clicks to fragment methods, three of them to
 * openSortSetting. Each click-bound view is also kept in a field here so unbind can detach its
 * listener. Lookups throw on a missing id, typed ones also on a wrong class. unbind nulls the
 * fragment's fields and this binding's views, and throws if called twice.
 */
package com.brabetix.streaming.portfolio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingImageView;

public class PortFragment_ViewBinding implements Unbinder {
   private PortFragment target;
   /**
    * One field per click-bound view; unbind clears each one's listener and then nulls it.
    */
   private View summaryLabelView;
   private View backLabelView;
   private View costLabelView;
   private View settleLabelView;
   private View sortByIconView;
   private View sortByLabelView;
   private View sortByLayoutView;
   private View detailExpandView;

   public PortFragment_ViewBinding(PortFragment target, View source) {
      this.target = target;
      // The description names the field and the method together, so a missing-id error points at
      // both.
      View view = Utils.findRequiredView(source, R.id.summary_label, "field 'summaryLabel' and method 'toSummaryMode'");
      target.summaryLabel = Utils.castView(view, R.id.summary_label, "field 'summaryLabel'", TextView.class);
      this.summaryLabelView = view;
      // Each listener captures target, so it has to be detached in unbind for the fragment to be
      // released.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public final void doClick(View p0) {
            target.toSummaryMode();
         }
      });
      // The back label's click runs toNormalMode, the counterpart of toSummaryMode above.
      view = Utils.findRequiredView(source, R.id.back_label, "field 'backLabel' and method 'toNormalMode'");
      target.backLabel = Utils.castView(view, R.id.back_label, "field 'backLabel'", TextView.class);
      this.backLabelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public final void doClick(View p0) {
            target.toNormalMode();
         }
      });
      // The cost label's click calls settleMode, and below it the settle label's click calls
      // costMode; check one pairing against the other when changing either.
      view = Utils.findRequiredView(source, R.id.cost_label, "field 'costLabel' and method 'settleMode'");
      target.costLabel = Utils.castView(view, R.id.cost_label, "field 'costLabel'", TextView.class);
      this.costLabelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public final void doClick(View p0) {
            target.settleMode();
         }
      });
      view = Utils.findRequiredView(source, R.id.settle_label, "field 'settleLabel' and method 'costMode'");
      target.settleLabel = Utils.castView(view, R.id.settle_label, "field 'settleLabel'", TextView.class);
      this.settleLabelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public final void doClick(View p0) {
            target.costMode();
         }
      });
      // Icon, label and whole layout all call openSortSetting, so tapping any of the three opens
      // the sort settings.
      view = Utils.findRequiredView(source, R.id.sort_by_icon, "field 'sortByIcon' and method 'openSortSetting'");
      target.sortByIcon = Utils.castView(view, R.id.sort_by_icon, "field 'sortByIcon'", ImageView.class);
      this.sortByIconView = view;
      // Debouncing ignores a click that arrives before the next frame after the previous one, so a
      // double tap does not open the settings twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public final void doClick(View p0) {
            target.openSortSetting();
         }
      });
      view = Utils.findRequiredView(source, R.id.sort_by_label, "field 'sortByLabel' and method 'openSortSetting'");
      target.sortByLabel = Utils.castView(view, R.id.sort_by_label, "field 'sortByLabel'", TextView.class);
      this.sortByLabelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public final void doClick(View p0) {
            target.openSortSetting();
         }
      });
      // The layout stays a plain View, so no cast is needed.
      view = Utils.findRequiredView(source, R.id.sort_by_layout, "field 'sortByLayout' and method 'openSortSetting'");
      target.sortByLayout = view;
      this.sortByLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public final void doClick(View p0) {
            target.openSortSetting();
         }
      });
      // Lists and totals are bound as plain Views with no click handling.
      target.equityList = Utils.findRequiredView(source, R.id.eq_list, "field 'equityList'");
      target.derivativeList = Utils.findRequiredView(source, R.id.dv_list, "field 'derivativeList'");
      target.accountList = Utils.findRequiredView(source, R.id.ac_list, "field 'accountList'");
      target.total = Utils.findRequiredView(source, R.id.total, "field 'total'");
      target.totalAccount = Utils.findRequiredView(source, R.id.total_ac, "field 'totalAccount'");
      target.totalPort = Utils.findRequiredView(source, R.id.total_port, "field 'totalPort'");
      target.totalPie = Utils.findRequiredView(source, R.id.total_pie, "field 'totalPie'");
      target.totalBar = Utils.findRequiredView(source, R.id.total_bar, "field 'totalBar'");
      // The two flippers are typed ViewFlipper, and a different widget class in the layout throws
      // here.
      target.flipperPorts = Utils.findRequiredViewAsType(source, R.id.flipper_ports, "field 'flipperPorts'", ViewFlipper.class);
      target.flipperTotal = Utils.findRequiredViewAsType(source, R.id.flipper_total, "field 'flipperTotal'", ViewFlipper.class);
      // Loading views for account, equity and derivative data, bound as plain Views by their ids.
      target.loadingAccount = Utils.findRequiredView(source, R.id.port_acc_loading, "field 'loadingAccount'");
      target.loadingEquity = Utils.findRequiredView(source, R.id.port_eq_loading, "field 'loadingEquity'");
      target.loadingDeriv = Utils.findRequiredView(source, R.id.port_dv_loading, "field 'loadingDeriv'");
      view = Utils.findRequiredView(source, R.id.detail_expand, "field 'detailExpand' and method 'toggleCollapseExpand'");
      // Cast to the app's StreamingImageView, so the layout must use that class for detail_expand.
      target.detailExpand = Utils.castView(view, R.id.detail_expand, "field 'detailExpand'", StreamingImageView.class);
      this.detailExpandView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public final void doClick(View p0) {
            target.toggleCollapseExpand();
         }
      });
   }

   @Override
   public void unbind() {
      PortFragment target = this.target;
      // A second unbind throws instead of passing silently.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // The target is released first, then the fields are cleared in the order they were bound.
         this.target = null;
         target.summaryLabel = null;
         target.backLabel = null;
         target.costLabel = null;
         target.settleLabel = null;
         target.sortByIcon = null;
         target.sortByLabel = null;
         target.sortByLayout = null;
         target.equityList = null;
         target.derivativeList = null;
         target.accountList = null;
         target.total = null;
         target.totalAccount = null;
         target.totalPort = null;
         target.totalPie = null;
         target.totalBar = null;
         target.flipperPorts = null;
         target.flipperTotal = null;
         target.loadingAccount = null;
         target.loadingEquity = null;
         target.loadingDeriv = null;
         target.detailExpand = null;
         // Listeners are detached so the views no longer call into the released fragment, then the
         // view references are dropped.
         this.summaryLabelView.setOnClickListener(null);
         this.summaryLabelView = null;
         this.backLabelView.setOnClickListener(null);
         this.backLabelView = null;
         this.costLabelView.setOnClickListener(null);
         this.costLabelView = null;
         this.settleLabelView.setOnClickListener(null);
         this.settleLabelView = null;
         this.sortByIconView.setOnClickListener(null);
         this.sortByIconView = null;
         this.sortByLabelView.setOnClickListener(null);
         this.sortByLabelView = null;
         this.sortByLayoutView.setOnClickListener(null);
         this.sortByLayoutView = null;
         this.detailExpandView.setOnClickListener(null);
         this.detailExpandView = null;
      }
   }
}
