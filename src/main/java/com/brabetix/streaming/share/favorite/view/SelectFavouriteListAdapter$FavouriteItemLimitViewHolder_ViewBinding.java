/*
 * Looks up a favourite row's name and limit text views under the row view and stores them on the
 * view holder, and clears those fields on unbind.
 */
package com.brabetix.streaming.share.favorite.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SelectFavouriteListAdapter$FavouriteItemLimitViewHolder_ViewBinding implements Unbinder {
  private SelectFavouriteListAdapter.FavouriteItemLimitViewHolder target;

  public SelectFavouriteListAdapter$FavouriteItemLimitViewHolder_ViewBinding(SelectFavouriteListAdapter.FavouriteItemLimitViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required, so a row layout lacking either id, or holding a view that is not
    // a TextView, fails as soon as the binding is created.
    target.favouriteName = Utils.findRequiredViewAsType(source, R.id.favourite_name, "field 'favouriteName'", TextView.class);
    target.favouriteLimit = Utils.findRequiredViewAsType(source, R.id.favourite_limit, "field 'favouriteLimit'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectFavouriteListAdapter.FavouriteItemLimitViewHolder target = this.target;
    // Target is nulled right after this check, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favouriteName = null;
    target.favouriteLimit = null;
  }
}
