/*
 * Shows one selectable row per account in a RecyclerView and reports the chosen account's
 * DeviceTokenData to an AccountSelectListener. All rows use a single layout. AccountHolder binds
 * its views with ButterKnife and keeps the adapter's Context for Glide image loading.
 */
package com.brabetix.streaming.twofa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brabetix.streaming.storage.DeviceTokenData;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.model.AccountItemViewModel;

import java.util.ArrayList;

public final class SelectAccountAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<AccountItemViewModel> accounts;
    private AccountSelectListener listener;

    public SelectAccountAdapter(Context context, ArrayList<AccountItemViewModel> accounts, AccountSelectListener listener) {
        this.context = context;
        // The list is kept by reference, so changes to it need a notify call on this adapter
        // before the RecyclerView shows them.
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_select_account, parent, false);
        return new AccountHolder(view, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AccountHolder accountHolder = (AccountHolder) holder;
        final AccountItemViewModel account = accounts.get(position);

        accountHolder.brokerNameTextView.setText(account.getBrokerName());
        accountHolder.usernameTextView.setText(account.getUsername());
        // The container is disabled on every bind, and taps are handled by the listener on
        // itemView instead.
        accountHolder.container.setEnabled(false);
        // Logos skip both Glide's disk and memory caches, so each bind loads the image from
        // getBrokerLogoPath again.
        Glide.with(accountHolder.context).load(account.getBrokerLogoPath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(accountHolder.brokerLogoImageView);

        // Every row is clickable. The listener is replaced on each bind, so a reused holder
        // reports the account it currently shows.
        holder.itemView.setOnClickListener((view) -> onItemClicked(account, view));
    }

    private void onItemClicked(AccountItemViewModel account, View view) {
        listener.onAccountSelected(account.getDeviceTokenData());
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    static class AccountHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        View container;
        @BindView(R.id.broker_logo_image_view)
        ImageView brokerLogoImageView;
        @BindView(R.id.broker_name_text_view)
        TextView brokerNameTextView;
        @BindView(R.id.username_text_view)
        TextView usernameTextView;

        /**
         * Context handed over by the adapter and used as the Glide request owner in
         * onBindViewHolder.
         */
        Context context;

        AccountHolder(View view, Context context) {
            super(view);
            this.context = context;
            ButterKnife.bind(this, view);
        }
    }

    public interface AccountSelectListener {
        void onAccountSelected(DeviceTokenData deviceTokenData);
    }
}
