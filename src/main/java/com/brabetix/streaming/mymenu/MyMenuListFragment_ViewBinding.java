/*
 * Wires MyMenuListFragment to its layout. The constructor looks up the recycler view and three
 * favorite item views in the source view and stores them on the target. It gives each favorite
 * view a debounced click listener that calls onClickFavorite with the tapped view. The same three
 * IDs are then looked up again as ItemFavoriteMenuView and collected into one array field. unbind
 * must run at most once after construction; it clears the target's fields and detaches the
 * listeners.
 */
package com.brabetix.streaming.mymenu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.mymenu.view.ItemFavoriteMenuView;
import com.brabetix.streaming.tns.R;

public class MyMenuListFragment_ViewBinding implements Unbinder {
  private MyMenuListFragment target;

  /**
   * Kept only so unbind can remove the click listener from the first favorite view; the second and
   * third fields serve the same purpose.
   */
  private View favoriteItem1View;

  private View favoriteItem2View;

  private View favoriteItem3View;

  public MyMenuListFragment_ViewBinding(final MyMenuListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView throws if the ID is missing from source, so a layout lacking any of the
    // three favorite items fails here, at bind time.
    view = Utils.findRequiredView(source, R.id.favorite_item_1, "method 'onClickFavorite'");
    favoriteItem1View = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession. Passing v
    // through lets the fragment tell which of the three favorites was tapped, since all three call
    // the same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFavorite(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite_item_2, "method 'onClickFavorite'");
    favoriteItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFavorite(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite_item_3, "method 'onClickFavorite'");
    favoriteItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFavorite(v);
      }
    });
    // The array order follows the IDs 1, 2, 3, so index 0 is favorite_item_1. Each lookup also
    // casts the view and throws if it is not an ItemFavoriteMenuView.
    target.itemFavoriteMenuView = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.favorite_item_1, "field 'itemFavoriteMenuView'", ItemFavoriteMenuView.class), 
        Utils.findRequiredViewAsType(source, R.id.favorite_item_2, "field 'itemFavoriteMenuView'", ItemFavoriteMenuView.class), 
        Utils.findRequiredViewAsType(source, R.id.favorite_item_3, "field 'itemFavoriteMenuView'", ItemFavoriteMenuView.class));
  }

  @Override
  public void unbind() {
    MyMenuListFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.itemFavoriteMenuView = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which capture
    // the fragment.
    favoriteItem1View.setOnClickListener(null);
    favoriteItem1View = null;
    favoriteItem2View.setOnClickListener(null);
    favoriteItem2View = null;
    favoriteItem3View.setOnClickListener(null);
    favoriteItem3View = null;
  }
}
