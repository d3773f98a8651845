/*
 * Butter Knife binding for OrderFragment that fills its labels, lists, headers and flipper from
 * the source view and sets no click handlers. unbind nulls every field once and throws if the
 * bindings are already cleared.
 */
package com.brabetix.streaming.portfolio;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class OrderFragment_ViewBinding implements Unbinder {
   private OrderFragment target;

   public OrderFragment_ViewBinding(OrderFragment target, View source) {
      this.target = target;
      // Typed lookups also check the class and throw unless the view is a TextView here, or a
      // LinearLayout for the headers.
      target.multicancel = Utils.findRequiredViewAsType(source, R.id.pf_order_tv_multicancel, "field 'multicancel'", TextView.class);
      target.dealData = Utils.findRequiredViewAsType(source, R.id.pf_order_tv_dealdata, "field 'dealData'", TextView.class);
      // The lists stay plain View fields.
      target.equityList = Utils.findRequiredView(source, R.id.eq_list, "field 'equityList'");
      target.derivativeList = Utils.findRequiredView(source, R.id.dv_list, "field 'derivativeList'");
      target.equityHeader = Utils.findRequiredViewAsType(source, R.id.order_eq_header, "field 'equityHeader'", LinearLayout.class);
      target.derivHeader = Utils.findRequiredViewAsType(source, R.id.order_dv_header, "field 'derivHeader'", LinearLayout.class);
      // Uses the same flipper_dealsum id as the Deal Sum binding, so both layouts name their
      // flipper with it.
      target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper_dealsum, "field 'flipper'", ViewFlipper.class);
   }

   @Override
   public void unbind() {
      OrderFragment target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // No listeners were set, so clearing the fragment's fields is all that unbinding needs.
         this.target = null;
         target.multicancel = null;
         target.dealData = null;
         target.equityList = null;
         target.derivativeList = null;
         target.equityHeader = null;
         target.derivHeader = null;
         target.flipper = null;
      }
   }
}
