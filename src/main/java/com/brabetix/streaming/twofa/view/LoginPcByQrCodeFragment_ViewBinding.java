/*
 * Looks up each annotated view of LoginPcByQrCodeFragment by id in the inflated layout and stores
 * it in the fragment's fields. It also attaches debouncing click listeners that route the two
 * navigation icons to clickBack and clickClose. unbind reverses all of this and works only once; a
 * second call throws IllegalStateException.
 */
package com.brabetix.streaming.twofa.view;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class LoginPcByQrCodeFragment_ViewBinding implements Unbinder {
  private LoginPcByQrCodeFragment target;

  /**
   * Kept so that unbind can detach the listener it set.
   */
  private View backView;

  private View closeView;

  /**
   * source is the root view that the fragment inflated and passed to ButterKnife.bind.
   */
  public LoginPcByQrCodeFragment_ViewBinding(final LoginPcByQrCodeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is of another class; the quoted text names the field
    // in that error message.
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.txtBrokerName = Utils.findRequiredViewAsType(source, R.id.txt_broker_name, "field 'txtBrokerName'", TextView.class);
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUsername'", TextView.class);
    target.groupUser = Utils.findRequiredView(source, R.id.group_user, "field 'groupUser'");
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'surfaceView'", SurfaceView.class);
    target.measureView = Utils.findRequiredView(source, R.id.measure, "field 'measureView'");
    target.frameView = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frameView'", FrameView.class);
    target.txtNavigationTitle = Utils.findRequiredViewAsType(source, R.id.txt_navigation_title, "field 'txtNavigationTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_navigation_icon, "method 'clickBack'");
    backView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession before calling the
    // fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_navigation_icon_right, "method 'clickClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.clickClose();
      }
    });
  }

  @Override
  public void unbind() {
    LoginPcByQrCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail the null check above.
    this.target = null;

    target.imageIcon = null;
    target.txtBrokerName = null;
    target.txtUsername = null;
    target.groupUser = null;
    target.surfaceView = null;
    target.measureView = null;
    target.frameView = null;
    target.txtNavigationTitle = null;

    // Removing the listener stops the view from holding a reference to the fragment through the
    // anonymous class.
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
