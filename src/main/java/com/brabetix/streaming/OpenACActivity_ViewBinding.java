/*
 * Binds OpenACActivity's back text and WebView by id and wires the back text to backToMain through
 * a debounced click listener. The back view is also kept in a private field, so unbind can detach
 * its listener after clearing the activity's fields.
 */
package com.brabetix.streaming;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class OpenACActivity_ViewBinding implements Unbinder {
   private OpenACActivity target;

   private View backMenuView;

   public OpenACActivity_ViewBinding(final OpenACActivity target, View source) {
      this.target = target;

      View view;
      view = Utils.findRequiredView(source, R.id.pre_login_back_menu, "field 'backMenu' and method 'backToMain'");
      target.backMenu = Utils.castView(view, R.id.pre_login_back_menu, "field 'backMenu'", TextView.class);
      backMenuView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.backToMain();
         }
      });
      target.webView = Utils.findRequiredViewAsType(source, R.id.pre_login_webview, "field 'webView'", WebView.class);
   }

   @Override
   public void unbind() {
      OpenACActivity target = this.target;
      // target doubles as the released flag: null means unbind has already run, and a second call
      // throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.backMenu = null;
      target.webView = null;

      backMenuView.setOnClickListener(null);
      backMenuView = null;
   }
}
