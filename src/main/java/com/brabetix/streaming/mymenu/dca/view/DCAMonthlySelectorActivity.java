/*
 * Shows a five-column grid of days, with the incoming SELECTED_DATE int passed to the adapter as
 * the current choice, and returns the tapped day. A tap marks the day on the adapter, sets
 * RESULT_OK with the day as a String extra and finishes; the close icon finishes with
 * RESULT_CANCELED and no data.
 */
package com.brabetix.streaming.mymenu.dca.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.mymenu.dca.adapter.DCAMonthlySelectorAdapter;
import com.brabetix.streaming.mymenu.view.RecyclerTouchListener;
import com.brabetix.streaming.tns.R;

public class DCAMonthlySelectorActivity extends Activity {

  @BindView(R.id.recycler_date)
  RecyclerView recyclerDate;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dca_monthly_selector);
    ButterKnife.bind(this);
    GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
    recyclerDate.setLayoutManager(layoutManager);
    // Falls back to -1 when the caller sent no SELECTED_DATE extra.
    int selectedDate = getIntent().getIntExtra("SELECTED_DATE", -1);
    DCAMonthlySelectorAdapter adapter = new DCAMonthlySelectorAdapter(selectedDate);
    recyclerDate.setAdapter(adapter);
    recyclerDate.addOnItemTouchListener(new RecyclerTouchListener(this,
        recyclerDate, (int position) -> {
      // Grid positions start at 0 while days start at 1, so position 4, the end of the first row,
      // gives day 5.
      final int selectedDay = position + 1;
      adapter.selectedDay = selectedDay;
      adapter.notifyDataSetChanged();
      Intent intent = new Intent();
      intent.putExtra("SELECTED_DATE", String.valueOf(selectedDay));
      setResult(RESULT_OK, intent);
      finish();
    }));
  }


  @OnClick(R.id.ic_x)
  public void close() {
    setResult(RESULT_CANCELED);
    finish();
  }
}
