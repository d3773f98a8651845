package com.brabetix.streaming.mymenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brabetix.streaming.data.message.FvNotificationMobileSetting;
import com.brabetix.streaming.mymenu.stockscreener.model.StockScreenerItem;
import com.brabetix.streaming.mymenu.view.StockScreenDetailTag;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppContextHolder;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists stock screeners. followState must be set before binding, because onBindViewHolder reads it
 * without a null check.
 */
public final class StockScreenerListAdapter extends RecyclerView.Adapter {
    private Context context;
    public ArrayList<StockScreenerItem> items;
    public Map<String, Boolean> followState;

    public StockScreenerListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public StockScreenerItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.screener_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // Read again on every bind, so a changed notification setting shows on the next redraw.
        FvNotificationMobileSetting fvNotificationMobileSetting = UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting();
        StockScreenerItem item = getItem(position);
        viewHolder.name.setText(item.title);
        String format = AppContextHolder.getString(R.string.stock_screener_stock_found);
        // Every "?" in the format string is replaced by the count. For example, with 12 stocks "?
        // found" becomes "12 found".
        viewHolder.numberStockFound.setText(format.replace("?", "" + item.number_of_stocks));
        viewHolder.tags.setTags(item);
        boolean followed = item.isFollowed();
        // A pending follow state overrides the item's own state once
        Boolean pendingFollow = followState.get(item.id);
        // A pending entry is consumed on first use. Later binds of the same item fall back to its
        // own followed state.
        if (pendingFollow != null) {
            followed = pendingFollow;
            followState.remove(item.id);
        }
        // The follow icon shows only when notifications are on and the item is followed.
        viewHolder.imageFollow.setVisibility(fvNotificationMobileSetting.getIsNotification() && followed ? View.VISIBLE : View.GONE);
        ((RequestBuilder) ((RequestBuilder) Glide.with(context)
            .load(item.img)
            .centerCrop())
            .placeholder(R.drawable.ic_mymenu_stockscreener))
            .into(viewHolder.image);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.screener_image)
        ImageView image;

        @BindView(R.id.screener_name)
        TextView name;

        @BindView(R.id.number_stock_found)
        TextView numberStockFound;

        @BindView(R.id.tags)
        StockScreenDetailTag tags;

        @BindView(R.id.image_follow)
        ImageView imageFollow;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
