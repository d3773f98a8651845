/*
 * Binds the ticker holder's list, data group and no-data text by id, requiring each view to exist
 * with its declared type, and nulls all three on unbind. A second unbind throws
 * IllegalStateException. ButterKnife.bind runs this from the BindingViewHolder constructor, before
 * the ticker holder disables tickerQuote and gives it an adapter.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class QuoteTickerViewHolder_ViewBinding implements Unbinder {
  private QuoteTickerViewHolder target;

  public QuoteTickerViewHolder_ViewBinding(QuoteTickerViewHolder target, View source) {
    this.target = target;

    target.tickerQuote = Utils.findRequiredViewAsType(source, R.id.lv_tk_qt, "field 'tickerQuote'", ListView.class);
    target.groupTickerData = Utils.findRequiredViewAsType(source, R.id.groupTickerData, "field 'groupTickerData'", LinearLayout.class);
    target.textNoData = Utils.findRequiredViewAsType(source, R.id.textNoData, "field 'textNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    QuoteTickerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tickerQuote = null;
    target.groupTickerData = null;
    target.textNoData = null;
  }
}
