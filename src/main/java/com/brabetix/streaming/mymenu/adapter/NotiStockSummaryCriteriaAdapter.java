package com.brabetix.streaming.mymenu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.data.message.StockSummaryAlert;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Row layout: row 0 is the header, then one row per symbol item, then an add row while there are
 * fewer than 10 items. alerts keeps the loaded baseline that hasChanges compares against.
 */
public final class NotiStockSummaryCriteriaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private final List<StockSummaryAlert> alerts = new ArrayList<>();
    public final List<SymbolItem> items = new ArrayList<>();

    /**
     * Replaces both the baseline and the editable items. Items built here start out of edit mode.
     */
    public void setAlerts(List<StockSummaryAlert> alerts) {
        this.alerts.clear();
        this.alerts.addAll(alerts);

        this.items.clear();
        for (StockSummaryAlert alert : alerts)
            items.add(new SymbolItem(alert.getSymbol(), alert.isEnable()));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View types are 1 for the header and 2 for a symbol row; any other type becomes the add
        // row.
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_stock_summary_criteria, parent, false);
            return new StockHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_stock_summary_header, parent, false);
            return new HeaderHolder(view);
        }
        View view = inflater.inflate(R.layout.item_stock_summary_add, parent, false);
        return new AddHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StockHolder) {
            // Shifts past the header row. For example, adapter position 1 is items[0].
            final int p = position - 1;
            StockHolder stockHolder = (StockHolder) holder;
            SymbolItem item = items.get(p);

            // Listeners are set again on every bind because holders are recycled. Each listener
            // captures this row's item and index.
            stockHolder.itemView.setOnClickListener(v -> onItemClick(item, v));
            stockHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(item, buttonView, isChecked));
            stockHolder.editSymbol.setOnClickListener(v -> onEditClick(p, v));
            stockHolder.imgDelete.setOnClickListener(v -> onDeleteClick(p, v));

            String symbol = item.symbol;
            stockHolder.checkBox.setChecked(item.enabled);
            stockHolder.txtSymbol.setText(symbol);
            stockHolder.editSymbol.setText(symbol);

            if (item.editing) {
                stockHolder.txtSymbol.setVisibility(View.GONE);
                stockHolder.editSymbol.setVisibility(View.VISIBLE);
                stockHolder.imgDelete.setVisibility(View.VISIBLE);
            } else {
                stockHolder.txtSymbol.setVisibility(View.VISIBLE);
                stockHolder.editSymbol.setVisibility(View.GONE);
                stockHolder.imgDelete.setVisibility(View.GONE);
            }
        } else if (holder instanceof AddHolder) {
            ((AddHolder) holder).itemView.setOnClickListener(v -> onAddClick(v));
        }
    }

    private void onItemClick(SymbolItem item, View v) {
        // Toggles between the label and the editable field. The whole list is redrawn.
        item.editing = !item.editing;
        // How to just update selected pos?
        notifyDataSetChanged();
    }

    private void onItemChecked(SymbolItem item, CompoundButton buttonView, boolean isChecked) {
        // isPressed filters out callbacks fired by setChecked during binding, so only user taps
        // change the item.
        if (buttonView.isPressed()) {
            item.enabled = isChecked;
            this.notifyChanged();
        }
    }

    private void onEditClick(int pos, View v) {
        if (this.listener != null) {
            this.listener.onEdit(pos);
        }
    }

    private void onDeleteClick(int pos, View v) {
        if (pos < 0 || pos >= items.size())
            return;

        String symbol = items.get(pos).symbol;
        // A non-blank symbol is passed to the listener as onSave. A blank row is removed locally.
        if (!TextUtil.isBlank(symbol)) {
            this.listener.onSave(pos, symbol);
        } else {
            removeItem(pos);
        }
    }

    private void onAddClick(View v) {
        // At most 10 symbols. A new row starts enabled and in edit mode with no symbol.
        if (items.size() < 10) {
            items.add(new SymbolItem());
            this.notifyDataSetChanged();
            this.notifyChanged();
        }
    }

    @Override
    public int getItemCount() {
        int size = items.size();
        // For example, 3 items give 5 rows, while 10 items give 11 rows and no add row.
        if (size < 10) {
            return size + 1 /* header */ + 1 /* add */;
        } else {
            return size + 1 /* header */;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 1; // header

        int p = position - 1; // header row
        if (p < items.size())
            return 2; // item
        else
            return 3; // add
    }


    /**
     * Compares item by item, so a reorder counts as a change. Symbols are trimmed and a blank or
     * null symbol counts as "". For example, " ABC" equals "ABC".
     */
    public boolean hasChanges() {
        int count1 = alerts.size();
        int count2 = items.size();
        if (count1 != count2)
            return true;

        for (int i = 0; i < count2; i++) {
            StockSummaryAlert alert = alerts.get(i);
            SymbolItem item = items.get(i);

            boolean enable1 = alert.isEnable();
            boolean enable2 = item.enabled;

            String symbol1 = TextUtil.isBlank(alert.getSymbol()) ? "" : alert.getSymbol().trim();
            String symbol2 = TextUtil.isBlank(item.symbol) ? "" : item.symbol.trim();

            boolean sameSymbol = symbol1.equals(symbol2);
            boolean sameState = enable1 == enable2;
            if (!sameSymbol || !sameState)
                return true;
        }
        return false;
    }



    public void removeItem(int pos) {
        int size = items.size();
        if (pos >= 0 && pos < size) {
            items.remove(pos);
            this.notifyDataSetChanged();
            this.notifyChanged();
        }
    }

    /**
     * Skips blank symbols and trims the rest, so the result can be shorter than items.
     */
    public List<StockSummaryAlert> buildAlerts() {
        List<StockSummaryAlert> list = new ArrayList<>();

        for (SymbolItem item : items) {
            if (!TextUtil.isBlank(item.symbol)) {
                String symbol = item.symbol.trim();
                StockSummaryAlert newAlert = new StockSummaryAlert();
                newAlert.setSymbol(symbol);
                newAlert.setEnable(item.enabled);
                list.add(newAlert);
            }
        }
        return list;
    }


    public Listener listener;

    /**
     * Tells the listener whether items differ from the baseline. Does nothing without a listener.
     */
    public void notifyChanged() {
        if (listener != null)
            listener.onChanged(this.hasChanges());
    }

    public interface Listener {
        void onEdit(int pos);

        void onSave(int pos, String symbol);

        void onChanged(boolean hasChanges);
    }


    public static final class SymbolItem {
        public String symbol;
        public boolean enabled;
        public boolean editing;

        public SymbolItem(String symbol, boolean enabled) {
            this.symbol = symbol;
            this.enabled = enabled;
        }

        /**
         * New rows start enabled and in edit mode with a null symbol.
         */
        public SymbolItem() {
            this.enabled = true;
            this.editing = true;
        }
    }







    static final class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    static final class AddHolder extends RecyclerView.ViewHolder {

        public AddHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class StockHolder extends RecyclerView.ViewHolder {
        @BindView(androidx.appcompat.R.id.checkbox)
        CheckBox checkBox;

        @BindView(R.id.txt_symbol)
        TextView txtSymbol;


        @BindView(R.id.edit_symbol)
        TextView editSymbol;

        @BindView(R.id.img_delete)
        ImageView imgDelete;

        public StockHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

}
