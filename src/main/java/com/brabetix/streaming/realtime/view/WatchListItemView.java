/*
 * A list row view that inflates its layout into itself, caches the symbol TextView, and shows a
 * given string in it through setSystemDataText.
 */
package com.brabetix.streaming.realtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brabetix.streaming.tns.R;

public class WatchListItemView extends FrameLayout {

  TextView symbolText;

  public WatchListItemView(Context context) {
    super(context);
    inflateLayout();

    // Must run after inflateLayout, because findViewById searches the children, and these exist
    // only once the layout is inflated.
    bindViews();
  }

  public WatchListItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateLayout();

    bindViews();
  }

  public WatchListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateLayout();

    bindViews();
  }

  private void inflateLayout() {
    LayoutInflater inflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.rt_watch_item, this);
  }

  private void bindViews() {
    symbolText = findViewById(R.id.symbol);
  }

  /**
   * Relies on the constructor having bound symbolText. A null symbol shows as empty text, as
   * TextView.setText does for null.
   */
  public void setSystemDataText(String symbol) {
    symbolText.setText(symbol);
  }
}
