/*
 * RecyclerView adapter for the broker picker that shows header, remembered-account and broker rows
 * from a flat list of BrokerListItem. Each item's type doubles as the view type, so
 * onCreateViewHolder picks a layout by it and onBindViewHolder casts the holder to match. The
 * owner assigns items directly before the list is shown. Taps on account or broker rows go to the
 * BrokerSelectionListener given at construction. Logos are loaded from local file paths with
 * Glide.
 */
package com.brabetix.streaming.selectbrokerdialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brabetix.streaming.tns.R;

import java.util.ArrayList;

/**
 * Lists remembered accounts and brokers to choose from.
 */
public final class SelectBrokerNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The dialog fragment passes itself here, and it forwards each tap and then dismisses.
     */
    private BrokerSelectionListener listener;
    private Context context;
    /**
     * Set by the owner after construction; getItemCount treats null as empty, but binding needs a
     * non-null list.
     */
    ArrayList<BrokerListItem> items;

    SelectBrokerNameAdapter(BrokerSelectionListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than 0 or 1 falls through to the broker layout.
        if (viewType == 0) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_select_broker_header, parent, false));
        } else if (viewType == 1) {
            return new ItemRememberAccountViewHolder(inflater.inflate(R.layout.item_select_remmember_account, parent, false));
        } else {
            return new ItemBrokerViewHolder(inflater.inflate(R.layout.item_select_broker_body, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BrokerListItem item = items.get(position);
        // Branches test the same type as onCreateViewHolder, so each cast matches the holder
        // created for that position.
        if (getItemViewType(position) == 0) {
            HeaderViewHolder headerVh = ((HeaderViewHolder)holder);
            headerVh.tvHeader.setText(item.name);
        } else if (getItemViewType(position) == 1) {
            ItemRememberAccountViewHolder itemVh = ((ItemRememberAccountViewHolder)holder);
            itemVh.tvBrokerName.setText(item.name);
            itemVh.tvUsername.setText(item.username);
            // Visibility is set in both branches because holders are reused; without the GONE
            // branch, a check mark from an earlier row could show on an unselected one.
            if (item.selected) {
                itemVh.checkIcon.setVisibility(View.VISIBLE);
            } else {
                itemVh.checkIcon.setVisibility(View.GONE);
            }
            loadLogo(item.logoPath).into(itemVh.ivLogo);

            // The listener captures this position's item; rebinding a recycled holder replaces the
            // listener, so a tap reports the row currently shown.
            itemVh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRememberedAccountSelected(item);
                }
            });
        } else {
            ItemBrokerViewHolder itemVh = ((ItemBrokerViewHolder)holder);
            itemVh.tvBrokerName.setText(item.name);
            if (item.selected) {
                itemVh.checkIcon.setVisibility(View.VISIBLE);
            } else {
                itemVh.checkIcon.setVisibility(View.GONE);
            }
            itemVh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBrokerSelected(item);
                }
            });
            loadLogo(item.logoPath).into(itemVh.ivLogo);
        }
    }

    /**
     * Turns off Glide's disk cache and leaves the memory cache on; the casts only narrow the
     * builder back to RequestBuilder<Drawable>.
     */
    private RequestBuilder<Drawable> loadLogo(String logoPath) {
        return (RequestBuilder) ((RequestBuilder) Glide.with(context)
                .load(logoPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE))
                .skipMemoryCache(false);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type field, which ties the row layout to
        // BrokerListBuilder's numbering.
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_header) TextView tvHeader;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class ItemBrokerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_broker_name) TextView tvBrokerName;
        @BindView(R.id.image_logo) ImageView ivLogo;
        @BindView(R.id.icon_check) ImageView checkIcon;

        ItemBrokerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class ItemRememberAccountViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_broker_name) TextView tvBrokerName;
        @BindView(R.id.text_username) TextView tvUsername;
        @BindView(R.id.image_logo) ImageView ivLogo;
        @BindView(R.id.icon_check) ImageView checkIcon;

        ItemRememberAccountViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callbacks for taps on remembered-account and broker rows, plus onListChanged, which the
     * fragment answers by rebinding all rows.
     */
    public interface BrokerSelectionListener {
        void onRememberedAccountSelected(BrokerListItem brokerListItem);
        void onBrokerSelected(BrokerListItem brokerListItem);
        void onListChanged();
    }
}
