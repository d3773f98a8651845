/*
 * Fills the six public fields of a PortACSumListItem from views under a source view, and clears
 * them again on unbind. Each lookup is required, so a missing id or a wrong view class throws
 * during construction, naming the field. unbind throws if called a second time.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class PortACSumListItem_ViewBinding implements Unbinder {
  private PortACSumListItem target;

  public PortACSumListItem_ViewBinding(PortACSumListItem target, View source) {
    this.target = target;

    target.equityLabel = Utils.findRequiredViewAsType(source, R.id.account_eq, "field 'equityLabel'", TextView.class);
    target.derivativesLabel = Utils.findRequiredViewAsType(source, R.id.account_dv, "field 'derivativesLabel'", TextView.class);
    // accountDetail is typed as ViewGroup, so any container under this id satisfies the lookup.
    target.accountDetail = Utils.findRequiredViewAsType(source, R.id.account_detail, "field 'accountDetail'", ViewGroup.class);
    target.accountNo = Utils.findRequiredViewAsType(source, R.id.account_no, "field 'accountNo'", TextView.class);
    target.unrealized = Utils.findRequiredViewAsType(source, R.id.unrealized, "field 'unrealized'", TextView.class);
    target.realized = Utils.findRequiredViewAsType(source, R.id.realized, "field 'realized'", TextView.class);
  }

  @Override
  public void unbind() {
    PortACSumListItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target before clearing the fields makes a repeat call fail fast at the check
    // above.
    this.target = null;

    target.equityLabel = null;
    target.derivativesLabel = null;
    target.accountDetail = null;
    target.accountNo = null;
    target.unrealized = null;
    target.realized = null;
  }
}
