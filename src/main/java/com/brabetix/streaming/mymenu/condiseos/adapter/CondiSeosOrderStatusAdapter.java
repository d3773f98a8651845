/*
 * A RecyclerView adapter for conditional order status rows; each row is drawn collapsed or
 * expanded according to its item's viewExpand flag. In an optional select mode, cancellable rows
 * show a checkbox. Row state (checked, expanded) lives on the CondiSeosOrderStatus items. Holders
 * read it on bind, write it back on user input and then redraw the whole list. The owner must set
 * listener before any checkbox change or select-mode click, since both call it without a null
 * check.
 */
package com.brabetix.streaming.mymenu.condiseos.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosOrderStatus;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosType;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public final class CondiSeosOrderStatusAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called after every change to an item's checked state, including changes fired while a row is
     * being bound.
     */
    public SelectionListener listener;

    public interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * Public and mutable. Nothing in this class sends a notify call when callers replace or edit
     * it.
     */
    public List<CondiSeosOrderStatus> items = new ArrayList<>();

    /**
     * When true, cancellable rows show checkboxes and a row click toggles that row's checked state
     * instead of expanding it.
     */
    public boolean selectMode = false;
    public int selectedPosition = 0;

    /**
     * Updates only the items and makes no notify call, so on-screen checkboxes change only after
     * the caller refreshes the list.
     */
    public final void selectAll(boolean isSelected) {
        for (CondiSeosOrderStatus item : items)
            item.setViewChecked(isSelected);
    }

    /**
     * Counts items that are both checked and cancellable. For example, three checked rows of which
     * one cannot be cancelled give 2. Checked non-cancellable items can exist, because
     * selectAll(true) checks every item.
     */
    public final int getCheckedCancellableCount() {
        int count = 0;
        for (CondiSeosOrderStatus item : items) {
            if (item.isViewChecked() && item.isCanCancel()) count++;
        }
        return count;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType 1 gets the collapse layout. Every other value, which is 2 from getItemViewType,
        // gets the expand layout.
        if (1 == viewType) {
            View view = inflater.inflate(R.layout.item_condi_seos_order_status_collapse, parent, false);
            return new HolderCollapse(view);
        } else {
            // default is expand view
            View view = inflater.inflate(R.layout.item_condi_seos_order_status_expand, parent, false);
            return new HolderExpand(view);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // HolderExpand is tested first because it extends HolderCollapse. It would otherwise match
        // the second branch and its detail fields would never be bound.
        if (holder instanceof HolderExpand)
            ((HolderExpand) holder).bind(position, items.get(position));
        else if (holder instanceof HolderCollapse)
            ((HolderCollapse) holder).bind(position, items.get(position));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Expanded items map to 2 and all others to 1, matching the branches in
        // onCreateViewHolder.
        if (items.get(position).isViewExpand())
            return 2;
        else
            return 1;
    }

    class HolderCollapse extends RecyclerView.ViewHolder {
        @BindView(androidx.appcompat.R.id.checkbox) CheckBox checkBox;
        @BindView(R.id.group_checkbox) View groupCheckBox;
        @BindView(R.id.text_row_symbol) TextView textRowSymbol;
        @BindView(R.id.text_row_type) TextView textRowType;
        @BindView(R.id.text_row_status) TextView textRowStatus;

        /**
         * The adapter position stored by bind. Both event handlers use it to find their item, so
         * it is only as current as the last bind.
         */
        int position;

        HolderCollapse(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Stores the new state on the item at position and tells the listener. This also runs when
         * bind calls setChecked on a recycled checkbox whose state differs.
         */
        @OnCheckedChanged(androidx.appcompat.R.id.checkbox)
        public void checkChange(CompoundButton buttonView, boolean isChecked) {
            CondiSeosOrderStatus target = items.get(position);
            target.setViewChecked(isChecked);
            listener.onSelectionChanged();
        }

        @OnClick(R.id.group_order_status)
        public void clickOrderStatus() {
            // In select mode the click flips the checkbox and the item's checked flag together. It
            // then redraws every row so the selection shows consistently.
            if (selectMode) {
                CondiSeosOrderStatus target = items.get(position);
                boolean isChecked = !checkBox.isChecked();
                checkBox.setChecked(isChecked);
                target.setViewChecked(isChecked);
                notifyDataSetChanged();
                listener.onSelectionChanged();
            } else {
                // Outside select mode the rows act as an accordion: the clicked item's expanded
                // flag toggles and every other item is collapsed, so after a click at most one row
                // is expanded. For example, with row 1 expanded, clicking row 3 collapses row 1
                // and expands row 3; clicking row 3 again collapses it.
                int idx = 0;
                for (CondiSeosOrderStatus item : items) {
                    if (idx == position) {
                        String pureSymbol = item.getPureSymbol();
                        // The clicked row's symbol is recorded as the most recent one, whether the
                        // row is being expanded or collapsed.
                        RecentSymbols.getInstance().setLastSymbol(pureSymbol,false);
                        item.setViewExpand(!item.isViewExpand());
                    } else {
                        item.setViewExpand(false);
                    }
                    idx++;
                }
                // A full refresh is needed because the toggle changes getItemViewType for up to
                // two rows. Those rows then switch between the collapse and expand holders.
                notifyDataSetChanged();
            }
        }

        void bind(int position, CondiSeosOrderStatus item) {
            // Must be set before setChecked below, because setChecked can fire checkChange, which
            // reads position to find the item. The write-back then stores the value the item
            // already had.
            this.position = position;
            checkBox.setChecked(item.isViewChecked());

            // The checkbox shows only in select mode and only for cancellable items. Both other
            // branches hide it.
            if (selectMode && item.isCanCancel())
                checkBox.setVisibility(View.VISIBLE);
            else if (selectMode && !item.isCanCancel())
                checkBox.setVisibility(View.GONE);
            else
                checkBox.setVisibility(View.GONE);

            String colorKey;
            // Any side other than exactly "BUY", including null, takes the sell colour for all
            // three row texts.
            if ("BUY".equals(item.getSide()))
                colorKey = ThemeManager.ComponentColorKey.volumeBuy.toString();
            else
                colorKey = ThemeManager.ComponentColorKey.volumeSell.toString();

            textRowSymbol.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            textRowSymbol.setText(item.getSymbol());
            ColorUtil.setTextColor(textRowSymbol, colorKey);

            textRowType.setText(item.getCondType());
            ColorUtil.setTextColor(textRowType, colorKey);

            textRowStatus.setText(item.getStatus());
            ColorUtil.setTextColor(textRowStatus, colorKey);
        }
    }

    class HolderExpand extends HolderCollapse {
        @BindView(R.id.group_detail) View groupDetail;
        @BindView(R.id.text_entry_date) TextView textEntryDate;
        @BindView(R.id.text_entry_time) TextView textEntryTime;
        @BindView(R.id.text_order_id) TextView textOrderId;
        @BindView(R.id.text_valid_til) TextView textValidTil;
        @BindView(R.id.text_trigger_condition_label) TextView textTriggerConditionLabel;
        @BindView(R.id.text_trigger_price_label) TextView textTriggerPriceLabel;
        @BindView(R.id.text_trigger_condition) TextView textTriggerCondition;
        @BindView(R.id.text_trigger_price) TextView textTriggerPrice;
        @BindView(R.id.text_symbol) TextView textSymbol;
        @BindView(R.id.text_side) TextView textSide;
        @BindView(R.id.text_price) TextView textPrice;
        @BindView(R.id.text_volume) TextView textVolume;
        @BindView(R.id.text_active_date) TextView textActiveDate;
        @BindView(R.id.text_active_time) TextView textActiveTime;
        @BindView(R.id.text_cancel_date) TextView textCancelDate;
        @BindView(R.id.text_cancel_time) TextView textCancelTime;
        @BindView(R.id.text_reject_code) TextView textRejectCode;
        @BindView(R.id.text_status_meaning) TextView textStatusMeaning;
        @BindView(R.id.text_reject_meaning) TextView textRejectMeaning;
        @BindView(R.id.group_last_trailing_point) View groupLastTrailingPoint;
        @BindView(R.id.text_last_trailing_point) TextView textLastTrailingPoint;

        HolderExpand(View itemView) {
            super(itemView);
        }

        @Override
        final void bind(int position, CondiSeosOrderStatus item) {
            super.bind(position, item);

            // This holder is only created for expanded items, so the panel is normally visible.
            // The detail text is filled only while the flag is set.
            groupDetail.setVisibility(item.isViewExpand() ? View.VISIBLE : View.GONE);
            if (item.isViewExpand()) {
                textEntryDate.setText(item.getEntryDate());
                textEntryTime.setText(item.getEntryTime());
                textOrderId.setText(item.getCondOrderNo());
                textValidTil.setText(item.getValidTil());
                textSymbol.setText(item.getSymbol());
                textSide.setText(item.getSide());
                textPrice.setText(item.getPrice());
                textVolume.setText(item.getVolume());
                textActiveDate.setText(item.getActivateDate());
                textActiveTime.setText(item.getActivateTime());
                textCancelDate.setText(item.getCancelDate());
                textCancelTime.setText(item.getCancelTime());
                textRejectCode.setText(item.getRejectCode());
                textRejectMeaning.setText(item.getRejectMeaning());
                textStatusMeaning.setText(item.getStatusMeaning());

                // For stop and trailing stop orders, the two label/value pairs show the trigger
                // condition and trigger price. For bracket orders they show the upper and lower
                // price instead. For any other looked-up type, those four views keep their current
                // text.
                CondiSeosType condSeosType = CondiSeosType.lookup(item.getCondType());
                if (CondiSeosType.STOP_ORDER == condSeosType
                        || CondiSeosType.TRAILING_STOP == condSeosType) {
                    textTriggerConditionLabel.setText(R.string.ui_trigger_cond);
                    textTriggerPriceLabel.setText(R.string.ui_trigger_price);
                    textTriggerCondition.setText(item.getTriggerCond());
                    textTriggerPrice.setText(item.getTriggerPx());
                } else if (CondiSeosType.BRACKET_ORDER == condSeosType) {
                    textTriggerConditionLabel.setText(R.string.upper_price);
                    textTriggerPriceLabel.setText(R.string.lower_price);
                    textTriggerCondition.setText(item.getUpperPx());
                    textTriggerPrice.setText(item.getLowerPx());
                }

                // Only trailing stops show the last trailing point row; every other type hides it.
                if (CondiSeosType.TRAILING_STOP == condSeosType) {
                    groupLastTrailingPoint.setVisibility(View.VISIBLE);
                    textLastTrailingPoint.setText(item.getLastTrailingPoint());
                } else {
                    groupLastTrailingPoint.setVisibility(View.GONE);
                }
            }
        }
    }
}
