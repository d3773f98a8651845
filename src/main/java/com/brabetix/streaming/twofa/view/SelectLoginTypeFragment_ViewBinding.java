/*
 * Wires SelectLoginTypeFragment's views and click handlers to its inflated layout and undoes that
 * on unbind. The constructor resolves five required views into the fragment's fields, taking
 * groupUser as a plain View. It then attaches debounced listeners to four clickable views that
 * call clickBack, clickClose, clickLoginToken and clickLoginQrCode. Those four views are kept so
 * unbind can detach their listeners; unbind also nulls the fragment fields and refuses a second
 * call.
 */
package com.brabetix.streaming.twofa.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SelectLoginTypeFragment_ViewBinding implements Unbinder {
  private SelectLoginTypeFragment target;

  private View viewNavigationIcon;

  private View viewNavigationIconRight;

  private View viewLoginToken;

  private View viewLoginQrCode;

  public SelectLoginTypeFragment_ViewBinding(final SelectLoginTypeFragment target, View source) {
    this.target = target;

    View view;
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.txtBrokerName = Utils.findRequiredViewAsType(source, R.id.txt_broker_name, "field 'txtBrokerName'", TextView.class);
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUsername'", TextView.class);
    // groupUser is looked up without a type check because the fragment declares it as a View.
    target.groupUser = Utils.findRequiredView(source, R.id.group_user, "field 'groupUser'");
    target.txtNavigationTitle = Utils.findRequiredViewAsType(source, R.id.txt_navigation_title, "field 'txtNavigationTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_navigation_icon, "method 'clickBack'");
    viewNavigationIcon = view;
    // DebouncingOnClickListener ignores a click that follows another before the next frame, so a
    // fast double tap does not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_navigation_icon_right, "method 'clickClose'");
    viewNavigationIconRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_login_token, "method 'clickLoginToken'");
    viewLoginToken = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLoginToken();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_login_qr_code, "method 'clickLoginQrCode'");
    viewLoginQrCode = view;
    // A click here can start a permission request instead of navigating; clickLoginQrCode decides
    // which.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLoginQrCode();
      }
    });
  }

  @Override
  public void unbind() {
    SelectLoginTypeFragment target = this.target;
    // Guards against a second unbind; target is nulled before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIcon = null;
    target.txtBrokerName = null;
    target.txtUsername = null;
    target.groupUser = null;
    target.txtNavigationTitle = null;

    // Each stored clickable view loses its listener before its reference is dropped.
    viewNavigationIcon.setOnClickListener(null);
    viewNavigationIcon = null;
    viewNavigationIconRight.setOnClickListener(null);
    viewNavigationIconRight = null;
    viewLoginToken.setOnClickListener(null);
    viewLoginToken = null;
    viewLoginQrCode.setOnClickListener(null);
    viewLoginQrCode = null;
  }
}
