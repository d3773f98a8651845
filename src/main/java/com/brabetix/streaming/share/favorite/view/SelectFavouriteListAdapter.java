/*
 * Lists the session's editable favourite groups as rows that show each group's name and its
 * "count/limit" figure. onCreateViewHolder inflates a row and wraps it in the nested holder, whose
 * fields are bound on construction. onBindViewHolder then fills those fields and colours the limit
 * text by whether the symbols being added still fit the group.
 */
package com.brabetix.streaming.share.favorite.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.SymbolList;
import com.brabetix.streaming.share.favorite.BoundsChecks;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.util.ColorUtil;

import java.util.List;

public final class SelectFavouriteListAdapter extends RecyclerView.Adapter {

  /**
   * Set to 20 in the constructor and never changed afterwards.
   */
  private int limit;

  /**
   * Holds the same list object as the session's editableFavouriteGroups field, and getItemCount
   * reads its size.
   */
  List<SymbolList> favourites;
  private List<String> selectedSymbols;

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever creates FavouriteItemLimitViewHolder
    // instances.
    final FavouriteItemLimitViewHolder limitHolder = (FavouriteItemLimitViewHolder) holder;
    SymbolList arrayListSplf = favourites.get(position);
    int selectedSymbolSize = arrayListSplf.getSymbolList().size();

    // Check Length Of Selected Symbol
    int lengthSelectedSymbol = this.selectedSymbols.size();

    limitHolder.favouriteName.setText(arrayListSplf.name);
    // A group holding 15 symbols shows "15/20".
    limitHolder.favouriteLimit.setText(selectedSymbolSize+"/"+limit);

    ThemeManager.ComponentColorKey resultColorKey;
    // The check receives the group's current count, the limit and the number of symbols about to
    // be added; when it fails the limit text takes the loser colour key instead of defaultText.
    if (BoundsChecks.fitsWithin(selectedSymbolSize, limit, lengthSelectedSymbol)) {
      resultColorKey = ThemeManager.ComponentColorKey.defaultText;
    } else {
      resultColorKey = ThemeManager.ComponentColorKey.loser;
    }
    ColorUtil.setTextColor(limitHolder.favouriteLimit, resultColorKey.toString());
  }

  SelectFavouriteListAdapter(List<String> selectedSymbols) {
    this.selectedSymbols = selectedSymbols;
    this.limit = 20;
    this.favourites = UserSession.getInstance().editableFavouriteGroups;
  }

  @Override
  public final int getItemCount() {
    return favourites.size();
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_favorite_row, parent, false);
    return new FavouriteItemLimitViewHolder(v);
  }

  public class FavouriteItemLimitViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.favourite_name)
    TextView favouriteName;
    @BindView(R.id.favourite_limit)
    TextView favouriteLimit;

    public FavouriteItemLimitViewHolder(View itemView) {
      super(itemView);
      // Fills favouriteName and favouriteLimit from the inflated row.
      ButterKnife.bind(this, itemView);
    }

  }
}
