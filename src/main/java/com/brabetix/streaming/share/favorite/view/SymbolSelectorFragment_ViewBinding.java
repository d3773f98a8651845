/*
 * Binds the fragment's recycler, add button and two text views, and sends add button clicks to
 * addToWatchList through a debouncing listener. Unbind clears the four fields and removes the
 * listener, and it can run only once.
 */
package com.brabetix.streaming.share.favorite.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SymbolSelectorFragment_ViewBinding implements Unbinder {
  private SymbolSelectorFragment target;

  private View addView;

  public SymbolSelectorFragment_ViewBinding(final SymbolSelectorFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    // The add button is first looked up as a plain View for the click listener, then cast to
    // Button for the field; the cast fails if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.bt_add, "field 'buttonAdd' and method 'addToWatchList'");
    target.buttonAdd = Utils.castView(view, R.id.bt_add, "field 'buttonAdd'", Button.class);
    // addView keeps the button so that unbind can remove its listener after the fields are
    // cleared.
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addToWatchList();
      }
    });
    target.tvAsOf = Utils.findRequiredViewAsType(source, R.id.tv_as_of, "field 'tvAsOf'", TextView.class);
    target.tvNumsSelectSymbol = Utils.findRequiredViewAsType(source, R.id.tv_nums_current_select, "field 'tvNumsSelectSymbol'", TextView.class);
  }

  @Override
  public void unbind() {
    SymbolSelectorFragment target = this.target;
    // Target is nulled right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.buttonAdd = null;
    target.tvAsOf = null;
    target.tvNumsSelectSymbol = null;

    // Removing the listener drops the anonymous class's hold on the fragment.
    addView.setOnClickListener(null);
    addView = null;
  }
}
