/*
 * Lists a user's DCA orders (UserDetailSymbol items) with symbol, amount, period and a status
 * coloured by its value. It also has a selection mode in which cancellable rows show a checkbox.
 * The adapter itself is the click listener for each row: every holder stores its position and is
 * set as the row's tag, so onClick can find the item again. In selection mode a tap toggles a
 * cancellable row's check flag and reports counts through notifySelectionChanged; otherwise the
 * tap goes to listener.onItemTapped. symbols must be set before the list is shown, and listener
 * before any tap.
 */
package com.brabetix.streaming.mymenu.dca.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.mymenu.dca.util.DcaTextUtils;
import com.brabetix.streaming.mymenu.model.UserDetailSymbol;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ColorUtil;
import com.brabetix.streaming.util.PriceFormatter;

import java.util.ArrayList;

public final class DCAStatusAdapter extends RecyclerView.Adapter implements View.OnClickListener {

  public interface StatusListener {
    void onSelectionCountChanged(int countChecked, int total);

    void onItemTapped(UserDetailSymbol symbol);
  }

  /**
   * When true, cancellable rows show their checkbox and taps toggle selection instead of opening
   * the item.
   */
  public boolean selectionMode = false;
  public boolean allSelected = false;

  public StatusListener listener;

  /**
   * Backing list whose check flags hold the selection, so a selection survives view recycling.
   */
  public ArrayList<UserDetailSymbol> symbols;

  private Context context;

  public DCAStatusAdapter(Context context) {
    this.context = context;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.row_mo_dca_status_cancel_item, null, false);
    return new DCAStatusHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    DCAStatusHolder statusHolder = (DCAStatusHolder) holder;
    // The bind position is stored on the holder and read back in onClick through the row's tag.
    statusHolder.position = position;
    statusHolder.rowView.setTag(statusHolder);
    statusHolder.rowView.setOnClickListener(this);

    UserDetailSymbol symbol = symbols.get(position);
    // The checkbox is shown only in selection mode and only for cancellable rows. Its checked
    // state is always set from the item, so a recycled view does not keep another row's tick.
    if (selectionMode && symbol.isCanCancel()) {
      statusHolder.iconCancelledAllCheckboxItem.setVisibility(View.VISIBLE);
    } else {
      statusHolder.iconCancelledAllCheckboxItem.setVisibility(View.GONE);
    }
    statusHolder.iconCancelledAllCheckboxItem.setChecked(symbol.isCheck());
    String stockName = symbol.getSymbol();
    if (symbol.isNVDR()) stockName += "-R";
    statusHolder.textViewDcaOrderSymbolItem.setText(stockName);
    statusHolder.textViewDcaOrderAmountItem.setText(
        PriceFormatter.formatInteger(symbol.getAmount()));
    // A null period becomes an empty string before it is lowercased and passed to
    // DcaTextUtils.capitalize.
    statusHolder.textViewDcaOrderPeriodItem.setText(
        DcaTextUtils.capitalize(
            (symbol.getPeriodType() == null ? "" : symbol.getPeriodType()).toLowerCase()));
    statusHolder.textViewDcaOrderStatusItem.setText(
        DcaTextUtils.capitalize(symbol.getStatus().toLowerCase()));

    // Status colour is matched case-insensitively: waiting, pending and activating use unchange;
    // done and activated use gainer; cancelled, p-cancelled, rejected and expired use loser;
    // anything else uses defaultText.
    ColorUtil.setTextColor(
        statusHolder.textViewDcaOrderStatusItem,
        symbol.getStatus().equalsIgnoreCase("waiting")
            ? ThemeManager.ComponentColorKey.unchange.toString()
            : symbol.getStatus().equalsIgnoreCase("pending")
                ? ThemeManager.ComponentColorKey.unchange.toString()
                : symbol.getStatus().equalsIgnoreCase("activating")
                    ? ThemeManager.ComponentColorKey.unchange.toString()
                    : symbol.getStatus().equalsIgnoreCase("done")
                        ? ThemeManager.ComponentColorKey.gainer.toString()
                        : symbol.getStatus().equalsIgnoreCase("activated")
                            ? ThemeManager.ComponentColorKey.gainer.toString()
                            : symbol.getStatus().equalsIgnoreCase("cancelled")
                                ? ThemeManager.ComponentColorKey.loser.toString()
                                : symbol.getStatus().equalsIgnoreCase("p-cancelled")
                                    ? ThemeManager.ComponentColorKey.loser.toString()
                                    : symbol.getStatus().equalsIgnoreCase("rejected")
                                        ? ThemeManager.ComponentColorKey.loser.toString()
                                        : symbol.getStatus().equalsIgnoreCase("expired")
                                            ? ThemeManager.ComponentColorKey.loser.toString()
                                            : ThemeManager.ComponentColorKey.defaultText.toString());
  }

  /**
   * Counts items whose isCanCancel is true; an empty list gives 0.
   */
  public static int countCancellable(ArrayList<UserDetailSymbol> symbols) {
    int count = 0;
    for (UserDetailSymbol symbol : symbols) {
      if (symbol.isCanCancel()) {
        count++;
      }
    }
    return count;
  }

  @Override
  public int getItemCount() {
    return symbols.size();
  }

  @Override
  public void onClick(View v) {
    // holder.position is the position at which this row was last bound.
    DCAStatusHolder holder = (DCAStatusHolder) v.getTag();
    if (selectionMode) {
      // A tap on a row that cannot be cancelled changes nothing, but the counts are still
      // reported.
      if (symbols.get(holder.position).isCanCancel()) {
        // The checkbox and the item's flag are flipped together, so the view matches the model
        // without a rebind.
        if (symbols.get(holder.position).isCheck()) {
          holder.iconCancelledAllCheckboxItem.setChecked(false);
          symbols.get(holder.position).setCheck(false);
        } else {
          holder.iconCancelledAllCheckboxItem.setChecked(true);
          symbols.get(holder.position).setCheck(true);
        }
      }
      notifySelectionChanged();
      return;
    }

    listener.onItemTapped(symbols.get(holder.position));
  }

  /**
   * Same count as countCancellable, used here as the total.
   */
  private static int countCancellableItems(final ArrayList<UserDetailSymbol> symbols) {
    int count = 0;
    for (UserDetailSymbol symbol : symbols) {
      if (symbol.isCanCancel()) {
        count++;
      }
    }
    return count;
  }

  /**
   * Reports the number of items that are both checked and cancellable, together with the number of
   * cancellable items. For example, 5 items with 3 cancellable, 2 of them checked, report (2, 3).
   */
  public void notifySelectionChanged() {
    int count = 0;
    for (UserDetailSymbol symbol : symbols) {
      if (symbol.isCheck() && symbol.isCanCancel()) {
        count++;
      }
    }

    listener.onSelectionCountChanged(count, countCancellableItems(symbols));
  }

  public static class DCAStatusHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.icon_cancelled_all_checkbox_item)
    CheckBox iconCancelledAllCheckboxItem;

    @BindView(R.id.text_view_dca_order_symbol_item)
    TextView textViewDcaOrderSymbolItem;

    @BindView(R.id.text_view_dca_order_amount_item)
    TextView textViewDcaOrderAmountItem;

    @BindView(R.id.text_view_dca_order_period_item)
    TextView textViewDcaOrderPeriodItem;

    @BindView(R.id.text_view_dca_order_status_item)
    TextView textViewDcaOrderStatusItem;

    /**
     * Set on every bind and read in onClick; rowView is the whole item view and serves as the
     * click target.
     */
    private int position;
    private View rowView;

    public DCAStatusHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      rowView = itemView;
    }
  }
}
