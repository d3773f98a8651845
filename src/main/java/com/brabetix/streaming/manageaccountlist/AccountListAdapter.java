/*
 * Feeds a RecyclerView with one row per saved account followed by a single clear-all row.
 * getItemViewType treats the position equal to the account count as the clear-all row and every
 * lower position as an account, and onCreateViewHolder and onBindViewHolder pick layouts and
 * holders from that type. Taps are not acted on here: delete and clear-all clicks are passed to
 * the AccountActionListener given at construction.
 */
package com.brabetix.streaming.manageaccountlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.storage.SubscriptionKey;
import com.brabetix.streaming.tns.R;

import java.util.List;

public final class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int ITEM_TYPE_ACCOUNT = 0;
  private static final int ITEM_TYPE_CLEAR_ALL = 1;
  /**
   * Assigned by the owner after construction; it must be non-null before the RecyclerView asks for
   * the item count.
   */
  List<SubscriptionKey> accounts;
  private AccountActionListener listener;
  private Context context;
  private StreamingApplication app;

  AccountListAdapter(AccountActionListener listener, Context context) {
    this.listener = listener;
    this.context = context;
    // Throws ClassCastException if the application object is not a StreamingApplication.
    app = (StreamingApplication) context.getApplicationContext();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    if (viewType == ITEM_TYPE_CLEAR_ALL) {
      return new ClearAllViewHolder(
          inflater.inflate(R.layout.item_clear_all_account, parent, false)
      );
    }
    return new AccountViewHolder(
        inflater.inflate(R.layout.item_manage_account, parent, false)
    );
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == ITEM_TYPE_ACCOUNT) {
      // Only account rows reach this index, so position is always below accounts.size().
      final SubscriptionKey key = accounts.get(position);
      String username = key.name;
      String brokerId = key.group;
      String brokerName = app.getBrokerName(key.group);
      // The logo is read from app storage by broker id, e.g. brokerId 42 gives <files
      // dir>/brokerlogo/logos/logo-42.png.
      String logoPath = context.getFilesDir().getPath() + "/brokerlogo/logos/logo-" + brokerId + ".png";

      AccountViewHolder accountViewHolder = (AccountViewHolder) holder;
      Glide.with(context).load(logoPath).into(accountViewHolder.brokerLogo);
      accountViewHolder.brokerName.setText(brokerName);
      accountViewHolder.username.setText(username);
      // A new listener is set on every bind so a recycled holder deletes the key it now shows, not
      // the one it held before.
      accountViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          listener.onDelete(key);
        }
      });
    } else {
      ClearAllViewHolder clearAllViewHolder = (ClearAllViewHolder) holder;
      clearAllViewHolder.clearAllButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          listener.onClearAll();
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    // Example: three accounts give four rows, and an empty list still gives one, the clear-all
    // row.
    return accounts.size() + 1; // +1 for `Clear all` button
  }

  @Override
  public int getItemViewType(int position) {
    // With three accounts, positions 0 to 2 are accounts and position 3 is clear-all.
    return (position == accounts.size())
        ? ITEM_TYPE_CLEAR_ALL
        : ITEM_TYPE_ACCOUNT;
  }

  public final class AccountViewHolder extends RecyclerView.ViewHolder {
    private ImageView brokerLogo;
    private TextView brokerName;
    private TextView username;
    private LinearLayout deleteLayout;

    AccountViewHolder(View itemView) {
      super(itemView);
      brokerLogo = itemView.findViewById(R.id.broker_logo_image);
      brokerName = itemView.findViewById(R.id.brokerName_txt);
      username = itemView.findViewById(R.id.username_txt);
      deleteLayout = itemView.findViewById(R.id.delete_broker_layout);
    }
  }

  public final class ClearAllViewHolder extends RecyclerView.ViewHolder {
    private Button clearAllButton;

    ClearAllViewHolder(View itemView) {
      super(itemView);
      clearAllButton = itemView.findViewById(R.id.clear_all_btn);
    }
  }

  /**
   * Implemented by the screen that owns the list; onDelete receives the key of the tapped row.
   */
  public interface AccountActionListener {
    void onClearAll();
    void onDelete(SubscriptionKey key);
  }
}
