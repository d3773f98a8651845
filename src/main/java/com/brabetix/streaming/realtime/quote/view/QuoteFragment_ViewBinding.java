/*
 * Connects QuoteFragment's annotated fields to views found by id in the inflated layout and routes
 * long presses on the symbolQuote view to openShortcut. Each lookup is required, so a layout
 * missing one of these ids fails at bind time rather than leaving a null field. unbind clears
 * every field and the listener and may be called only once.
 */
package com.brabetix.streaming.realtime.quote.view;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class QuoteFragment_ViewBinding implements Unbinder {
  private QuoteFragment target;

  private View symbolQuoteView;

  /**
   * Looks up each view by id, casts it to the field's type and assigns it; the long-click listener
   * forwards to the target's openShortcut.
   */
  public QuoteFragment_ViewBinding(final QuoteFragment target, View source) {
    this.target = target;

    View view;
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.image_search_button, "field 'searchButton'", ImageView.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.act_search_input, "field 'searchInput'", AutoCompleteTextView.class);
    target.searchLoading = Utils.findRequiredViewAsType(source, R.id.pb_search_loading, "field 'searchLoading'", ProgressBar.class);
    target.symbol = Utils.findRequiredViewAsType(source, R.id.text_symbol, "field 'symbol'", TextView.class);
    target.fullName = Utils.findRequiredViewAsType(source, R.id.text_full_name, "field 'fullName'", TextView.class);
    target.lastPrice = Utils.findRequiredViewAsType(source, R.id.text_last_price, "field 'lastPrice'", TextView.class);
    target.percentChange = Utils.findRequiredViewAsType(source, R.id.text_percent_change, "field 'percentChange'", TextView.class);
    target.quoteDetail = Utils.findRequiredViewAsType(source, R.id.recycler_quote_detail, "field 'quoteDetail'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.symbolQuote, "method 'openShortcut'");
    symbolQuoteView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public final boolean onLongClick(View v) {
        return target.openShortcut();
      }
    });
  }

  /**
   * A second call finds target already null and throws, so bindings are released exactly once per
   * binding object.
   */
  @Override
  public void unbind() {
    QuoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchButton = null;
    target.searchInput = null;
    target.searchLoading = null;
    target.symbol = null;
    target.fullName = null;
    target.lastPrice = null;
    target.percentChange = null;
    target.quoteDetail = null;

    // Removing the listener drops the reference it holds to the fragment.
    symbolQuoteView.setOnLongClickListener(null);
    symbolQuoteView = null;
  }
}
