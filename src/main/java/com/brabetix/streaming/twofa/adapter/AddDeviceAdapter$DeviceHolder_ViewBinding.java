/*
 * Resolves six device-row views under source into the holder's fields; unbind sets those fields
 * back to null.
 */
package com.brabetix.streaming.twofa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

/**
 * ButterKnife binding for device rows. All six views are required and checked for type when bound.
 */
public class AddDeviceAdapter$DeviceHolder_ViewBinding implements Unbinder {
  private AddDeviceAdapter.DeviceHolder target;

  /**
   * viewContainer is fetched as a plain View and the other five are cast. The quoted text names
   * the field in the exception thrown when a lookup fails, and fields after the failing one stay
   * unassigned.
   */
  public AddDeviceAdapter$DeviceHolder_ViewBinding(AddDeviceAdapter.DeviceHolder target, View source) {
    this.target = target;

    target.viewContainer = Utils.findRequiredView(source, R.id.container, "field 'viewContainer'");
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.textModel = Utils.findRequiredViewAsType(source, R.id.txt_model, "field 'textModel'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'textDate'", TextView.class);
    target.textApp = Utils.findRequiredViewAsType(source, R.id.txt_app, "field 'textApp'", TextView.class);
    target.imageDelete = Utils.findRequiredViewAsType(source, R.id.image_delete, "field 'imageDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddDeviceAdapter.DeviceHolder target = this.target;
    // target is nulled before the fields, so each binding unbinds once and a second call throws.
    // The fields are then emptied, dropping the holder's references to the row views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewContainer = null;
    target.imageIcon = null;
    target.textModel = null;
    target.textDate = null;
    target.textApp = null;
    target.imageDelete = null;
  }
}
