/*
 * Looks up the fragment's detail text and favourite list views under the given root view and
 * stores them on the fragment; unbind later drops those references and detaches itself from the
 * fragment.
 */
package com.brabetix.streaming.share.favorite.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SelectFavouriteFragment_ViewBinding implements Unbinder {
  private SelectFavouriteFragment target;

  public SelectFavouriteFragment_ViewBinding(SelectFavouriteFragment target, View source) {
    this.target = target;

    // A missing view or one of the wrong type raises an error, and the quoted description names
    // the field in that error's message.
    target.detailText = Utils.findRequiredViewAsType(source, R.id.favorite_detail_text, "field 'detailText'", TextView.class);
    target.favoriteList = Utils.findRequiredViewAsType(source, R.id.favorite_list, "field 'favoriteList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectFavouriteFragment target = this.target;
    // Unbinding works once: the next line clears target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailText = null;
    target.favoriteList = null;
  }
}
