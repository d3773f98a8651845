/*
 * Shows one DCA order as a single scrolling list: a top pane of order fields, a detail header,
 * then a titled section of activated transactions followed by a titled section of waiting
 * (pending) transactions. getItemViewType maps each position to one of six row types using the
 * sizes of the two transaction lists in response. onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder casts the holder back and fills it from response. getItemCount,
 * getItemViewType and the index arithmetic in onBindViewHolder all rely on countActivated and
 * countPending, so they must stay in step.
 */
package com.brabetix.streaming.mymenu.dca.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.streaming.mymenu.dca.holder.orderdetail.DCAOrderDetailActivatedOrderHolder;
import com.brabetix.streaming.mymenu.dca.holder.orderdetail.DCAOrderDetailHeaderViewHolder;
import com.brabetix.streaming.mymenu.dca.holder.orderdetail.DCAOrderDetailHolder;
import com.brabetix.streaming.mymenu.dca.holder.orderdetail.DCAOrderDetailPendingOrderHolder;
import com.brabetix.streaming.mymenu.dca.holder.orderdetail.DCAOrderDetailSubHeaderViewHolder;
import com.brabetix.streaming.mymenu.dca.model.ActivatedTransaction;
import com.brabetix.streaming.mymenu.dca.model.DCAOrderStatusDetailResponse;
import com.brabetix.streaming.mymenu.dca.model.PendingTransaction;
import com.brabetix.streaming.mymenu.dca.util.DCAViewUtils;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.DecimalUtil;
import com.brabetix.streaming.util.PriceFormatter;

public final class DCAOrderDetailAdapter extends RecyclerView.Adapter {

  /**
   * View type ids. They only need to be distinct, because getItemViewType and both switch
   * statements compare against these constants.
   */
  private static final int TYPE_DETAIL_HEADER = 0;
  private static final int TYPE_TRANSACTION_HEADER = 1;
  private static final int TYPE_ACTIVATED_TRANSACTION_HEADER = 2;
  private static final int TYPE_PENDING_TRANSACTION_HEADER = 3;
  private static final int TYPE_ACTIVATED_ITEM = 4;
  private static final int TYPE_PENDING_ITEM = 5;

  /**
   * May be null, and so may either transaction list; the counts treat that as zero items, which
   * leaves the four fixed rows, and the top pane then shows dashes.
   */
  DCAOrderStatusDetailResponse response;

  public DCAOrderDetailAdapter(DCAOrderStatusDetailResponse response) {
    this.response = response;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    DCAOrderDetailHolder holder;
    DCAOrderDetailActivatedOrderHolder actaHolder;
    DCAOrderDetailPendingOrderHolder pendHolder;
    DCAOrderDetailSubHeaderViewHolder statusHolder;
    DCAOrderDetailHeaderViewHolder headerHolder;
    View view;

    // Each case must create the holder class that onBindViewHolder casts to for the same type, or
    // binding fails with a ClassCastException.
    switch (viewType) {
      case TYPE_DETAIL_HEADER:
        view = inflater.inflate(R.layout.dca_detail_top_pane, parent, false);
        holder = new DCAOrderDetailHolder(view);
        return holder;
      case TYPE_ACTIVATED_TRANSACTION_HEADER:
        view = inflater.inflate(R.layout.dca_detail_activated_transaction_header, parent, false);
        statusHolder = new DCAOrderDetailSubHeaderViewHolder(view);
        return statusHolder;
      case TYPE_ACTIVATED_ITEM:
        view = inflater.inflate(R.layout.dca_detail_activated_order_row, parent, false);
        actaHolder = new DCAOrderDetailActivatedOrderHolder(view);
        return actaHolder;
      case TYPE_TRANSACTION_HEADER:
        view = inflater.inflate(R.layout.dca_detail_transaction_header, parent, false);
        headerHolder = new DCAOrderDetailHeaderViewHolder(view);
        return headerHolder;
      case TYPE_PENDING_ITEM:
        view = inflater.inflate(R.layout.dca_detail_pending_order_row, parent, false);
        pendHolder = new DCAOrderDetailPendingOrderHolder(view);
        return pendHolder;
      case TYPE_PENDING_TRANSACTION_HEADER:
        statusHolder =
            new DCAOrderDetailSubHeaderViewHolder(
                inflater.inflate(R.layout.dca_detail_pending_transaction_header, parent, false));
        return statusHolder;
      // Reached only for a viewType outside the six constants, which getItemViewType does not
      // return; it wraps a bare View instead of inflating a layout.
      default:
        view = new View(parent.getContext());
        return new DCAOrderDetailHeaderViewHolder(view);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The type is recomputed from position, so it agrees with the holder only while the list sizes
    // match those seen when the rows were laid out.
    switch (getItemViewType(position)) {
      case TYPE_DETAIL_HEADER:
        {
          DCAOrderDetailHolder topHolder = (DCAOrderDetailHolder) holder;
          if (response != null) {
            topHolder.txtOrderNo.setText(response.getPolicyId());
            topHolder.txtFrequency.setText(response.getDcaType());
            topHolder.txtTime.setText(response.getSession());
            topHolder.txtAccount.setText(response.getAccountNo());
            // NVDR symbols get a -R suffix, so ABC is shown as ABC-R.
            topHolder.txtSymbol.setText(response.getSymbol() + (response.getIsNVDR() ? "-R" : ""));
            topHolder.txtAmount.setText(PriceFormatter.formatInteger(response.getAmount()));
            topHolder.txtEntryDate.setText(response.getEntryDate());
            topHolder.txtEntryId.setText(DCAOrderDetailHolder.valueOrDash(response.getEntryId()));

            topHolder.txtDurationDate.setText(response.getDurationDate());
            // The total is the activated count plus the pending count, each taken through
            // DCAOrderDetailHolder.countOf.
            topHolder.txtNoOfTransaction.setText(
                String.valueOf(
                    DCAOrderDetailHolder.countOf(response.getActivatedTransactions())
                        + DCAOrderDetailHolder.countOf(response.getPendingTransactions())));
            topHolder.txtStatus.setText(response.getStatus());
            DCAViewUtils.setStatusColor(topHolder.txtStatus, response.getStatus());
            topHolder.txtMeaning.setText(response.getMeaning());
            // Average price is shown with two decimals, while amount and volume go through the
            // integer formatter.
            topHolder.txtMatchedAvgPrice.setText(
                DecimalUtil.formatDecimals(response.getMatchedAvgPrice(), 2));
            topHolder.txtMatchedVolumn.setText(
                PriceFormatter.formatInteger(response.getMatchedVolume()));
            topHolder.txtCancelId.setText(
                DCAOrderDetailHolder.valueOrDash(response.getCancelId()));
            topHolder.txtCancelDate.setText(
                DCAOrderDetailHolder.valueOrDash(response.getCancelDate()));

          } else {
            // Without a response every top-pane field shows a dash, and setStatusColor is not
            // called in this branch.
            topHolder.txtOrderNo.setText("-");
            topHolder.txtFrequency.setText("-");
            topHolder.txtTime.setText("-");
            topHolder.txtAccount.setText("-");
            topHolder.txtSymbol.setText("-");
            topHolder.txtAmount.setText("-");
            topHolder.txtEntryDate.setText("-");
            topHolder.txtEntryId.setText("-");

            topHolder.txtDurationDate.setText("-");
            topHolder.txtNoOfTransaction.setText("-");
            topHolder.txtStatus.setText("-");
            topHolder.txtMeaning.setText("-");
            topHolder.txtMatchedAvgPrice.setText("-");
            topHolder.txtMatchedVolumn.setText("-");
            topHolder.txtCancelId.setText("-");
            topHolder.txtCancelDate.setText("-");
          }

          break;
        }
      case TYPE_TRANSACTION_HEADER:
        {
          DCAOrderDetailHeaderViewHolder header = (DCAOrderDetailHeaderViewHolder) holder;
          // The Detail header is hidden only when both lists are empty or absent.
          header.headerTitle.setVisibility(
              countActivated() + countPending() == 0 ? View.GONE : View.VISIBLE);
          header.headerTitle.setText("Detail : ");
          break;
        }
      case TYPE_ACTIVATED_TRANSACTION_HEADER:
        DCAOrderDetailSubHeaderViewHolder headerHolder = (DCAOrderDetailSubHeaderViewHolder) holder;
        // The first argument tells the holder whether any activated transactions exist, and the
        // title carries the count, such as "2 Activated Transaction(s)".
        headerHolder.bindTitle(
            countActivated() != 0, countActivated() + " Activated Transaction(s)");
        break;
      case TYPE_ACTIVATED_ITEM:
        {
          DCAOrderDetailActivatedOrderHolder activatedOrderHolder =
              (DCAOrderDetailActivatedOrderHolder) holder;
          ActivatedTransaction tran = null;

          // Activated rows come after the three fixed rows, so position 3 reads index 0 and
          // position 4 reads index 1.
          int index = position - 3;
          if (position < 0) index = 0;

          if (response != null && response.getActivatedTransactions() != null) {
            tran = response.getActivatedTransactions().get(index);
          }
          if (tran != null) {
            activatedOrderHolder.dcaNoValue.setText(tran.getOrderNo());
            activatedOrderHolder.effectiveDateValue.setText(tran.getEffectiveDate());

            activatedOrderHolder.activeDateValue.setText(tran.getActiveDate());

            activatedOrderHolder.statusValue.setText(tran.getStatus());
            DCAViewUtils.setStatusColor(activatedOrderHolder.statusValue, tran.getStatus());

            // The match on "Rejected" is case-sensitive. Such rows switch to the rejected block
            // with the reason, and effectiveDateValue, set above to the effective date, is
            // overwritten with the active date under an "Active Date" label.
            if ("Rejected".equals(tran.getStatus())) {
              activatedOrderHolder.activatedStatusDetail.setVisibility(View.GONE);
              activatedOrderHolder.rejectedStatusDetail.setVisibility(View.VISIBLE);
              activatedOrderHolder.reasonValue.setText(tran.getReason());
              activatedOrderHolder.effectiveDateValue.setText(tran.getActiveDate());
              activatedOrderHolder.activateDateLabel.setText("Active Date");
            } else {
              // Any other status shows matched volume and a two-decimal price under "Effective
              // Date". Both blocks have their visibility set on every bind because a holder can be
              // recycled between rejected and other rows.
              activatedOrderHolder.activatedStatusDetail.setVisibility(View.VISIBLE);
              activatedOrderHolder.rejectedStatusDetail.setVisibility(View.GONE);
              activatedOrderHolder.matchVolumeValue.setText(
                  PriceFormatter.formatInteger(tran.getMatchedVolume()));
              activatedOrderHolder.matchValueValue.setText(
                  DecimalUtil.formatDecimals(tran.getMatchedPrice(), 2));
              activatedOrderHolder.activateDateLabel.setText("Effective Date");
            }
          }
          break;
        }
      case TYPE_PENDING_ITEM:
        {
          DCAOrderDetailPendingOrderHolder itemHolder = (DCAOrderDetailPendingOrderHolder) holder;
          PendingTransaction tran = null;

          // Pending rows follow the three fixed rows, the activated rows and the waiting header.
          // With 2 activated and 3 pending transactions, positions 6 to 8 map to indexes 0 to 2.
          int index = position - countActivated() - 4;
          if (position < 0) index = 0;

          if (response != null && response.getPendingTransactions() != null) {
            tran = response.getPendingTransactions().get(index);
          }
          if (tran != null) {
            itemHolder.dcaNoValue.setText(tran.getOrderNo());
            itemHolder.effectiveDateValue.setText(tran.getEffectiveDate());
            itemHolder.statusValue.setText(tran.getStatus());
            DCAViewUtils.setStatusColor(itemHolder.statusValue, tran.getStatus());
          }
          break;
        }
      case TYPE_PENDING_TRANSACTION_HEADER:
        DCAOrderDetailSubHeaderViewHolder pendingHeaderHolder =
            (DCAOrderDetailSubHeaderViewHolder) holder;
        // Same pattern as the activated header, using the pending count, such as "3 Waiting
        // Transaction(s)".
        pendingHeaderHolder.bindTitle(
            countPending() != 0, countPending() + " Waiting Transaction(s)");
        break;
    }
  }

  @Override
  public int getItemCount() {
    // The four fixed rows (top pane, detail header and the two section headers) are always
    // present, even when both lists are empty. With 2 activated and 3 pending the count is 9.
    return 4 + countActivated() + countPending();
  }

  // Rows: top pane, detail header, activated header, activated rows, waiting header, waiting rows.
  @Override
  public int getItemViewType(int position) {
    // Checks run in order. With no activated transactions the item range 3 to 2 is empty, so
    // position 3 is the waiting header and every later position is a pending row.
    if (position == 0) return TYPE_DETAIL_HEADER;
    else if (position == 1) return TYPE_TRANSACTION_HEADER;
    else if (position == 2) return TYPE_ACTIVATED_TRANSACTION_HEADER;
    else if (position > 2 && position < 3 + countActivated()) return TYPE_ACTIVATED_ITEM;
    else if (position == 3 + countActivated()) return TYPE_PENDING_TRANSACTION_HEADER;
    else return TYPE_PENDING_ITEM;
  }

  /**
   * Read from response on every call instead of being cached, so the row layout follows the
   * current list size.
   */
  private int countActivated() {
    if (response != null && response.getActivatedTransactions() != null) {
      return response.getActivatedTransactions().size();
    } else {
      return 0;
    }
  }

  /**
   * Same as countActivated for the pending list; a null response or list counts as zero.
   */
  private int countPending() {
    if (response != null && response.getPendingTransactions() != null) {
      return response.getPendingTransactions().size();
    } else {
      return 0;
    }
  }
}
