/*
 * Connects a DCABackTestFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and attaches debounced click listeners that call
 * the fragment's handlers for the root content, the submit button, the two info icons and the
 * view-result button. The five clickable views are also kept in this object so that unbind can
 * detach their listeners later. unbind may run only once: it clears the fragment's fields and the
 * listeners, and a second call throws IllegalStateException.
 */
package com.brabetix.streaming.mymenu.dca.view;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingImageView;
import com.brabetix.streaming.view.graph.DynamicLineChart;
import com.brabetix.streaming.view.graph.PercentWinChart;

public class DCABackTestFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the bindings. It is non-null from construction until unbind, and
   * unbind uses null here as the already-unbound marker.
   */
  private DCABackTestFragment target;

  /**
   * These five View fields keep the clickable views so unbind can still remove their listeners
   * after the fragment's own fields are nulled. bt_view_result has no fragment field at all, so
   * its field here is its only reference.
   */
  private View viewSubmitBackTest;

  private View viewViewResult;

  private View viewImgInfo;

  private View viewImgInfoResult;

  private View viewRootContent;

  public DCABackTestFragment_ViewBinding(final DCABackTestFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw IllegalStateException when the id is
    // absent from the layout, and the typed form also throws when the view is of another class. A
    // layout missing any of these ids therefore fails here instead of later with a null field.
    target.scrollBacktest = Utils.findRequiredViewAsType(source, R.id.scroll_backtest, "field 'scrollBacktest'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.root_content, "field 'rootContent' and method 'clickRootContent'");
    target.rootContent = view;
    viewRootContent = view;
    // Each anonymous listener captures the final target parameter, so the fragment stays reachable
    // from the view until unbind removes the listener. DebouncingOnClickListener drops further
    // clicks that arrive before its re-enable post runs, so a fast double tap calls
    // clickRootContent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRootContent();
      }
    });
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txt_amount, "field 'txtAmount'", EditText.class);
    target.editEmpty = Utils.findRequiredViewAsType(source, R.id.edit_empty, "field 'editEmpty'", EditText.class);
    target.groupResult = Utils.findRequiredView(source, R.id.group_result, "field 'groupResult'");
    target.txtSymbol = Utils.findRequiredViewAsType(source, R.id.txt_symbol, "field 'txtSymbol'", AutoCompleteTextView.class);
    target.txtResultSymbol = Utils.findRequiredViewAsType(source, R.id.txt_result_symbol, "field 'txtResultSymbol'", TextView.class);
    target.txtProfitLossNet = Utils.findRequiredViewAsType(source, R.id.txt_profit_loss_net, "field 'txtProfitLossNet'", TextView.class);
    target.txtProfitLossPercent = Utils.findRequiredViewAsType(source, R.id.txt_profit_loss_percent, "field 'txtProfitLossPercent'", TextView.class);
    target.txtDividendReceivedNet = Utils.findRequiredViewAsType(source, R.id.txt_dividend_received_net, "field 'txtDividendReceivedNet'", TextView.class);
    target.textViewDetailPeriod = Utils.findRequiredViewAsType(source, R.id.text_view_detail_period, "field 'textViewDetailPeriod'", TextView.class);
    target.textViewDetailAsOf = Utils.findRequiredViewAsType(source, R.id.text_view_detail_as_of, "field 'textViewDetailAsOf'", TextView.class);
    target.textViewDetailMarketValue = Utils.findRequiredViewAsType(source, R.id.text_view_detail_market_value, "field 'textViewDetailMarketValue'", TextView.class);
    target.textViewDetailInvestmentCost = Utils.findRequiredViewAsType(source, R.id.text_view_detail_investment_cost, "field 'textViewDetailInvestmentCost'", TextView.class);
    target.textViewAverageCost = Utils.findRequiredViewAsType(source, R.id.text_view_average_cost, "field 'textViewAverageCost'", TextView.class);
    target.textViewTotalVolume = Utils.findRequiredViewAsType(source, R.id.text_view_total_volume, "field 'textViewTotalVolume'", TextView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.waitBar, "field 'loadingView'");
    target.chartPercentWin = Utils.findRequiredViewAsType(source, R.id.chart_percent_win, "field 'chartPercentWin'", PercentWinChart.class);
    target.dynamicLineChart = Utils.findRequiredViewAsType(source, R.id.back_test_line_chart, "field 'dynamicLineChart'", DynamicLineChart.class);
    target.btSearch = Utils.findRequiredViewAsType(source, R.id.bt_search, "field 'btSearch'", StreamingImageView.class);
    target.txtSymbolLongName = Utils.findRequiredViewAsType(source, R.id.txt_symbol_long_name, "field 'txtSymbolLongName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_back_test, "field 'btnSubmitBackTest' and method 'submitBackTest'");
    // The view is looked up once for both the field and the click listener. castView then checks
    // that it is a Button before assigning it to the typed field.
    target.btnSubmitBackTest = Utils.castView(view, R.id.btn_submit_back_test, "field 'btnSubmitBackTest'", Button.class);
    viewSubmitBackTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitBackTest();
      }
    });
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'textViewDate'", TextView.class);
    target.textViewNoOfTransaction = Utils.findRequiredViewAsType(source, R.id.text_view_no_of_transaction, "field 'textViewNoOfTransaction'", TextView.class);
    target.textViewEODPrice = Utils.findRequiredViewAsType(source, R.id.text_view_eod_price, "field 'textViewEODPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_info, "field 'imgInfo' and method 'showToolTipWinRate'");
    target.imgInfo = view;
    viewImgInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showToolTipWinRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_info_result, "field 'imgInfoResult' and method 'showToolTipResultWinRate'");
    target.imgInfoResult = view;
    viewImgInfoResult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showToolTipResultWinRate();
      }
    });
    target.groupBubble = Utils.findRequiredView(source, R.id.group_bubble, "field 'groupBubble'");
    target.groupForm = Utils.findRequiredView(source, R.id.group_form, "field 'groupForm'");
    target.resultBeforeWinRate = Utils.findRequiredView(source, R.id.result_before_win_rate, "field 'resultBeforeWinRate'");
    target.txtBubbleMsg = Utils.findRequiredViewAsType(source, R.id.txt_bubble_msg, "field 'txtBubbleMsg'", TextView.class);
    // Bound for its click only: the fragment gets no field for this view, so viewViewResult holds
    // the only reference kept here.
    view = Utils.findRequiredView(source, R.id.bt_view_result, "method 'clickViewResult'");
    viewViewResult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickViewResult();
      }
    });
  }

  @Override
  public void unbind() {
    DCABackTestFragment target = this.target;
    // A second unbind sees null here and throws. target is cleared before any other step, so the
    // unbound state is recorded even if a later line fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the fragment outlive its view hierarchy without holding on to
    // it.
    target.scrollBacktest = null;
    target.rootContent = null;
    target.txtAmount = null;
    target.editEmpty = null;
    target.groupResult = null;
    target.txtSymbol = null;
    target.txtResultSymbol = null;
    target.txtProfitLossNet = null;
    target.txtProfitLossPercent = null;
    target.txtDividendReceivedNet = null;
    target.textViewDetailPeriod = null;
    target.textViewDetailAsOf = null;
    target.textViewDetailMarketValue = null;
    target.textViewDetailInvestmentCost = null;
    target.textViewAverageCost = null;
    target.textViewTotalVolume = null;
    target.loadingView = null;
    target.chartPercentWin = null;
    target.dynamicLineChart = null;
    target.btSearch = null;
    target.txtSymbolLongName = null;
    target.btnSubmitBackTest = null;
    target.textViewDate = null;
    target.textViewNoOfTransaction = null;
    target.textViewEODPrice = null;
    target.imgInfo = null;
    target.imgInfoResult = null;
    target.groupBubble = null;
    target.groupForm = null;
    target.resultBeforeWinRate = null;
    target.txtBubbleMsg = null;

    // Removing the listeners breaks the link from each view back to the fragment through the
    // captured target.
    viewRootContent.setOnClickListener(null);
    viewRootContent = null;
    viewSubmitBackTest.setOnClickListener(null);
    viewSubmitBackTest = null;
    viewImgInfo.setOnClickListener(null);
    viewImgInfo = null;
    viewImgInfoResult.setOnClickListener(null);
    viewImgInfoResult = null;
    viewViewResult.setOnClickListener(null);
    viewViewResult = null;
  }
}
