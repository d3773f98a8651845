/*
 * Performs the view lookups for the activated order holder. The constructor copies each of ten
 * views, found by id in the source view, into the holder's public fields, and unbind clears them
 * again. The binding keeps a reference to the holder only until unbind, which may be called just
 * once.
 */
package com.brabetix.streaming.mymenu.dca.holder.orderdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class DCAOrderDetailActivatedOrderHolder_ViewBinding implements Unbinder {
  private DCAOrderDetailActivatedOrderHolder target;

  public DCAOrderDetailActivatedOrderHolder_ViewBinding(DCAOrderDetailActivatedOrderHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or its view is not
    // a TextView, and the quoted field name is what that message reports.
    target.dcaNoValue = Utils.findRequiredViewAsType(source, R.id.dca_no_value, "field 'dcaNoValue'", TextView.class);
    target.activateDateLabel = Utils.findRequiredViewAsType(source, R.id.activate_date_label, "field 'activateDateLabel'", TextView.class);
    target.effectiveDateValue = Utils.findRequiredViewAsType(source, R.id.effective_date_value, "field 'effectiveDateValue'", TextView.class);
    target.activeDateValue = Utils.findRequiredViewAsType(source, R.id.active_date_value, "field 'activeDateValue'", TextView.class);
    target.statusValue = Utils.findRequiredViewAsType(source, R.id.status_value, "field 'statusValue'", TextView.class);
    target.matchVolumeValue = Utils.findRequiredViewAsType(source, R.id.match_volume_value, "field 'matchVolumeValue'", TextView.class);
    target.matchValueValue = Utils.findRequiredViewAsType(source, R.id.match_value_value, "field 'matchValueValue'", TextView.class);
    target.activatedStatusDetail = Utils.findRequiredViewAsType(source, R.id.activated_status_detail, "field 'activatedStatusDetail'", LinearLayout.class);
    target.reasonValue = Utils.findRequiredViewAsType(source, R.id.reason_value, "field 'reasonValue'", TextView.class);
    target.rejectedStatusDetail = Utils.findRequiredViewAsType(source, R.id.rejected_status_detail, "field 'rejectedStatusDetail'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DCAOrderDetailActivatedOrderHolder target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets means the check above rejects any repeat call, and
    // it drops this binding's hold on the holder.
    this.target = null;

    target.dcaNoValue = null;
    target.activateDateLabel = null;
    target.effectiveDateValue = null;
    target.activeDateValue = null;
    target.statusValue = null;
    target.matchVolumeValue = null;
    target.matchValueValue = null;
    target.activatedStatusDetail = null;
    target.reasonValue = null;
    target.rejectedStatusDetail = null;
  }
}
