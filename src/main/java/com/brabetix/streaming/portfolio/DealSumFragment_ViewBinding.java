/*
 * Butter Knife binding for DealSumFragment. The constructor fills the fragment's list, label and
 * flipper fields from the source view, and three labels forward debounced clicks to fragment
 * methods. A required lookup throws when an id is missing, and castView throws on a wrong view
 * class. unbind clears the same fields and listeners and throws if called a second time.
 */
package com.brabetix.streaming.portfolio;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DealSumFragment_ViewBinding implements Unbinder {
   private DealSumFragment target;
   /**
    * Click-bound views are kept only so unbind can remove their listeners.
    */
   private View settlementDateView;
   private View backLabelView;
   private View summaryLabelView;

   public DealSumFragment_ViewBinding(DealSumFragment target, View source) {
      this.target = target;
      // Untyped lookups, so these fields receive the plain View.
      target.equityList = Utils.findRequiredView(source, R.id.eq_list, "field 'equityList'");
      target.derivativeList = Utils.findRequiredView(source, R.id.dv_list, "field 'derivativeList'");
      target.accountList = Utils.findRequiredView(source, R.id.ac_list, "field 'accountList'");
      // One lookup serves both the field and the click handler, and the description names both so
      // a missing-id error identifies them.
      View view = Utils.findRequiredView(source, R.id.settlement_date, "field 'settlementDate' and method 'settleDateChooser'");
      target.settlementDate = Utils.castView(view, R.id.settlement_date, "field 'settlementDate'", TextView.class);
      this.settlementDateView = view;
      // Debouncing ignores a click that arrives before the next frame after another one, so a
      // double tap runs settleDateChooser once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public final void doClick(View p0) {
            target.settleDateChooser();
         }
      });
      view = Utils.findRequiredView(source, R.id.back_label, "field 'backLabel' and method 'mainMode'");
      target.backLabel = Utils.castView(view, R.id.back_label, "field 'backLabel'", TextView.class);
      this.backLabelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public final void doClick(View p0) {
            target.mainMode();
         }
      });
      view = Utils.findRequiredView(source, R.id.summary_label, "field 'summaryLabel' and method 'summaryMode'");
      target.summaryLabel = Utils.castView(view, R.id.summary_label, "field 'summaryLabel'", TextView.class);
      this.summaryLabelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public final void doClick(View p0) {
            target.summaryMode();
         }
      });
      // The flipper has no listener, so the binding keeps no reference to it.
      target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper_dealsum, "field 'flipper'", ViewFlipper.class);
   }

   @Override
   public void unbind() {
      DealSumFragment target = this.target;
      // A null target means the bindings are already cleared, so unbinding twice is an error
      // rather than a no-op.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.equityList = null;
         target.derivativeList = null;
         target.accountList = null;
         target.settlementDate = null;
         target.backLabel = null;
         target.summaryLabel = null;
         target.flipper = null;
         // The listener is removed before the reference is dropped, so the view no longer calls
         // into the released fragment.
         this.settlementDateView.setOnClickListener(null);
         this.settlementDateView = null;
         this.backLabelView.setOnClickListener(null);
         this.backLabelView = null;
         this.summaryLabelView.setOnClickListener(null);
         this.summaryLabelView = null;
      }
   }
}
