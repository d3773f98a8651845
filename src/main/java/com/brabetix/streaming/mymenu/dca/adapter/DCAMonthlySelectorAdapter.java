/*
 * Shows days 1 to 31 as rows for picking a day of the month, with a rounded background on the row
 * whose number equals selectedDay. Each row is a DateItem whose TextView is bound through
 * ButterKnife, and a change to selectedDay shows on rows as they are next bound.
 */
package com.brabetix.streaming.mymenu.dca.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppContextHolder;

public final class DCAMonthlySelectorAdapter extends RecyclerView.Adapter {

  /**
   * 1-based day number; a value outside 1 to 31 highlights no row.
   */
  public int selectedDay;

  public DCAMonthlySelectorAdapter(int selectedDay) {
    this.selectedDay = selectedDay;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.item_date, parent, false);
    return new DateItem(view);
  }

  @Override
  public int getItemCount() {
    // Always 31 rows, whatever the length of the month.
    return 31;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    DateItem item = (DateItem) holder;
    // Position is 0-based, so position 4 shows day 5 and is highlighted when selectedDay is 5; the
    // else branch clears a background left on a recycled view.
    if (selectedDay == position + 1) {
      item.date.setBackground(
          AppContextHolder.getInstance().context.getDrawable(R.drawable.rounded_textview));
    } else {
      item.date.setBackground(null);
    }
    item.date.setText(String.valueOf(position + 1));
  }

  public static class DateItem extends RecyclerView.ViewHolder {

    @BindView(R.id.date)
    TextView date;

    public DateItem(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
