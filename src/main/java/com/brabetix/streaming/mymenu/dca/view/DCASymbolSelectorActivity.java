/*
 * Lets the user pick stock symbols for a DCA order from a table, up to a maximum number of
 * policies, and returns the choice to the caller. onCreate reads the initial data, the user detail
 * and the earlier selection from the intent. It builds one SymbolRow per stock and marks rows that
 * have an active policy or were selected before. The table adapter calls canSelect and deselect,
 * which keep selectedSymbols and the on-screen counter in step. Done rebuilds the chosen rows as
 * DCAInitialDataSymbolUI items and keeps their earlier amounts; cancel and back return
 * RESULT_CANCELED with no data.
 */
package com.brabetix.streaming.mymenu.dca.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.mymenu.dca.adapter.DCASymbolTableAdapter;
import com.brabetix.streaming.mymenu.dca.model.DCAInitialDataResponse;
import com.brabetix.streaming.mymenu.dca.util.ReturnMetric;
import com.brabetix.streaming.mymenu.model.DCAInitialDataSymbol;
import com.brabetix.streaming.mymenu.model.DCAInitialDataSymbolUI;
import com.brabetix.streaming.mymenu.model.DCAUserDetail;
import com.brabetix.streaming.mymenu.model.ParcelListWrapper;
import com.brabetix.streaming.mymenu.view.StockScreenerTableFixHeader;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.theme.ThemeManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class DCASymbolSelectorActivity extends Activity implements
    DCASymbolTableAdapter.SymbolSelectionListener {

  @BindView(R.id.dca_table) StockScreenerTableFixHeader dcaTable;
  @BindView(R.id.txt_active) TextView txtActive;
  @BindView(R.id.txt_total) TextView txtTotal;
  @BindView(R.id.image_view_info) ImageView imageViewInfo;
  @BindView(R.id.group_bubble) View groupBubble;
  @BindView(R.id.group_title_bar) View groupTitleBar;
  @BindView(R.id.bubble_background) View bubbleBackground;

  /**
   * Inner class, so openBrowser can call the activity's getString and startActivity; its fields
   * are filled in onCreate by binding it against this activity's views.
   */
  class DcaSelectSymbolHolder {

    @BindView(R.id.tv_capital_gain) TextView capitalGain;
    @BindView(R.id.tv_win_rate) TextView tvWinRate;
    @BindView(R.id.tv_url_dca) TextView tvURLDCA;

    @OnClick(R.id.tv_url_dca)
    public void openBrowser() {
      // The URL comes from a string resource, and an ACTION_VIEW intent lets the system choose the
      // app that opens it.
      String url = getString(R.string.url_dca);
      Intent i = new Intent(Intent.ACTION_VIEW);
      i.setData(Uri.parse(url));
      startActivity(i);
    }
  }

  private DCASymbolTableAdapter adapter;
  /**
   * Selection passed in by the caller; it is used to preselect rows and, in selectSymbolDone, to
   * carry amounts over.
   */
  private ArrayList<DCAInitialDataSymbolUI> selectedData;
  /**
   * Rows chosen on this screen; its size plus policyCount is the count shown and checked against
   * the maximum.
   */
  private ArrayList<SymbolRow> selectedSymbols;

  private DCAInitialDataResponse initialData;
  private DCAUserDetail userDetail;
  private ArrowBubblePopup toolTip;
  /**
   * Sum of both accounts' active-policy list sizes; set once in onCreate.
   */
  private int policyCount = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dca_symbol_selector);
    ButterKnife.bind(this);

    Intent intent = getIntent();
    // SELECTED_DATA and INIT_DATA are dereferenced without null checks, so the caller must supply
    // both; a missing USER_DATA only means no active policies.
    initialData = (DCAInitialDataResponse) intent.getSerializableExtra("INIT_DATA");
    userDetail = (DCAUserDetail) intent.getSerializableExtra("USER_DATA");
    ParcelListWrapper<DCAInitialDataSymbolUI> existingSymbol = (ParcelListWrapper<DCAInitialDataSymbolUI>) intent.getSerializableExtra("SELECTED_DATA");
    selectedData = existingSymbol.list;

    DcaSelectSymbolHolder dcaSelectSymbolHolder = new DcaSelectSymbolHolder();
    // Binds the holder's fields to views in this activity's content, so it must come after
    // setContentView.
    ButterKnife.bind(dcaSelectSymbolHolder, this);

    String labelCapitalGain = getString(R.string.remark_dca_select_symbol_capital_gain);
    Spannable spannableCapitalGain = new SpannableString(labelCapitalGain);
    ForegroundColorSpan colorSpanCapitalGain = createColorSpan("defaultText");
    // The first 13 characters get the defaultText color and the rest get labelText, so the
    // resource string must be at least 13 characters long or setSpan throws.
    spannableCapitalGain.setSpan(colorSpanCapitalGain, 0, 13, 0);
    colorSpanCapitalGain = createColorSpan("labelText");
    spannableCapitalGain.setSpan(colorSpanCapitalGain, 13, labelCapitalGain.length(), 0);
    dcaSelectSymbolHolder.capitalGain.setText(spannableCapitalGain);

    String labelWinRate = getString(R.string.remark_dca_select_symbol_win_rat);
    Spannable spannableWinRate = new SpannableString(labelWinRate);
    ForegroundColorSpan colorSpanWinRate = createColorSpan("defaultText");
    // Same two-color split as above, at 16 characters for the win-rate remark.
    spannableWinRate.setSpan(colorSpanWinRate, 0, 16, 0);
    colorSpanWinRate = createColorSpan("labelText");
    spannableWinRate.setSpan(colorSpanWinRate, 16, labelWinRate.length(), 0);
    dcaSelectSymbolHolder.tvWinRate.setText(spannableWinRate);

    // The popup is anchored to the info icon and opened or closed by showToolTip and hideToolTip,
    // which also toggle the bubble background.
    toolTip = new ArrowBubblePopup(this);
    toolTip.anchorView = imageViewInfo;
    toolTip.bind(groupBubble);
    toolTip.setExtraViews(new View[] { groupTitleBar });
    toolTip.setOffsets(0, 16);
    toolTip.arrowPosition = 1;

    selectedSymbols = new ArrayList<>();
    if (userDetail != null) {
      // Each list that exists adds its size to the count. A null list adds nothing.
      if(userDetail.getCurrentAccActivePolicies() != null){
        policyCount += userDetail.getCurrentAccActivePolicies().size();
      }
      if(userDetail.getOtherAccActivePolicies() != null){
        policyCount += userDetail.getOtherAccActivePolicies().size();
      }
    }

    // Columns are average over 52 weeks, 1-year capital gain and percent win; each row's values
    // are added in the same order and read back by ReturnMetric code in selectSymbolDone.
    ArrayList<ReturnMetric> metrics = new ArrayList<>();
    metrics.add(ReturnMetric.AVG_52W);
    metrics.add(ReturnMetric.CAPITAL_GAIN_1Y);
    metrics.add(ReturnMetric.PERCENT_WIN);

    ArrayList<SymbolRow> symbols = new ArrayList<>();
    if (initialData.getStocks() != null) {
      for (DCAInitialDataSymbol symbol : initialData.getStocks()) {
        ArrayList<String> values = new ArrayList<>();
        values.add(symbol.getAvg52w());
        values.add(symbol.getCapitalGain1Y());
        values.add(symbol.getPercentWin());

        SymbolRow row = new SymbolRow(symbol.getSymbol(), values);
        // An active row is shown selected, but it joins selectedSymbols only if it was also in
        // selectedData, because policyCount already counts active policies.
        boolean active = hasActivePolicy(symbol);
        boolean selected = isInSelectedData(symbol);
        row.active = active;
        row.selected = active || selected;

        if (selected) {
          selectedSymbols.add(row);
        }

        symbols.add(row);
      }
    }

    adapter = new DCASymbolTableAdapter(this, metrics, symbols);
    adapter.selectionListener = this;
    dcaTable.setAdapter(adapter);
    updateCounts();
  }

  /**
   * Looks up the theme's color string by name and parses it; Color.parseColor throws
   * IllegalArgumentException if the value cannot be parsed.
   */
  private static ForegroundColorSpan createColorSpan(String colorSet) {
    ThemeManager.getInstance();
    String c = ThemeManager.getColor(colorSet);
    int color = Color.parseColor(c);
    return new ForegroundColorSpan(color);
  }

  @OnClick(R.id.bubble_background)
  public void hideToolTip() {
    toolTip.hide();
    bubbleBackground.setVisibility(View.GONE);
  }

  @OnClick(R.id.image_view_info)
  public void showToolTip() {
    toolTip.show();
    bubbleBackground.setVisibility(View.VISIBLE);
  }

  private void updateCounts() {
    // Shows used slots next to the maximum: for example, 2 policies and 1 pick give "3" and "/5"
    // when the maximum is 5.
    txtActive.setText((policyCount + selectedSymbols.size()) + "");
    txtTotal.setText("/" + initialData.getMaximumPolicies());
  }

  public class SymbolRow {
    public String symbol;
    public ArrayList<String> values;
    public boolean selected;
    public boolean active;

    public SymbolRow(String symbol, ArrayList<String> values) {
      this.symbol = symbol;
      this.values = values;
      this.selected = false;
      this.active = false;
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context routes this activity's view inflation through ViewPump.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  /**
   * Scans both active-policy lists for an exact, case-sensitive symbol match; with no user detail,
   * no symbol counts as active.
   */
  private boolean hasActivePolicy(DCAInitialDataSymbol row) {
    if (userDetail == null) {
      return false;
    }

    if (userDetail.getCurrentAccActivePolicies() != null) {
      for (String symbol : userDetail.getCurrentAccActivePolicies()) {
        if (symbol.equals(row.getSymbol())) {
          return true;
        }
      }
    }

    if (userDetail.getOtherAccActivePolicies() != null) {
      for (String symbol : userDetail.getOtherAccActivePolicies()) {
        if (symbol.equals(row.getSymbol())) {
          return true;
        }
      }
    }

    return false;
  }

  private boolean isInSelectedData(DCAInitialDataSymbol row) {
    for (DCAInitialDataSymbolUI symbol : this.selectedData) {
      if (symbol.getSymbol().equals(row.getSymbol())) {
        return true;
      }
    }
    return false;
  }

  @OnClick(R.id.bt_done)
  public void selectSymbolDone() {
    ParcelListWrapper<DCAInitialDataSymbolUI> wrapper = new ParcelListWrapper<>();
    for (SymbolRow row : selectedSymbols) {
      DCAInitialDataSymbolUI ui = new DCAInitialDataSymbolUI();
      ui.setSymbol(row.symbol);
      // Each index relies on the metric's code matching the position used when the values were
      // filled in onCreate.
      ui.setCapitalGain1Y(row.values.get(ReturnMetric.CAPITAL_GAIN_1Y.code));
      ui.setPercentWin(row.values.get(ReturnMetric.PERCENT_WIN.code));
      ui.setAvg52w(row.values.get(ReturnMetric.AVG_52W.code));

      // Symbols picked new on this screen get amount 0; symbols from the caller's selection keep
      // their earlier amount.
      int amount = 0;
      String symbol = row.symbol;
      for (DCAInitialDataSymbolUI selectedData : this.selectedData) {
        if (symbol.equals(selectedData.getSymbol())) {
          amount = selectedData.getAmount();
          break;
        }
      }

      ui.setAmount(amount);
      wrapper.list.add(ui);
    }

    Intent intent = new Intent();
    intent.putExtra("STOCK", wrapper);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @OnClick(R.id.bt_cancel)
  public void selectCancel() {
    setResult(Activity.RESULT_CANCELED);
    finish();
  }

  @Override
  public void onBackPressed() {
    // Back behaves exactly like cancel, finishing with RESULT_CANCELED.
    selectCancel();
  }

  @Override
  public boolean canSelect(SymbolRow row) {
    // Accepts a pick only while the used slots stay below the maximum. For example, with a maximum
    // of 5 and 2 policies, the third pick brings the total to 5, and the fourth is refused with a
    // dialog.
    if ((selectedSymbols.size() + policyCount) < initialData.getMaximumPolicies()) {
      selectedSymbols.add(row);
      updateCounts();
      return true;
    } else {
      String message = "You should not select more than " + initialData.getMaximumPolicies() + " symbols (order status and new symbol).";
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Error").setMessage(message).setPositiveButton("OK", null).show();
      return false;
    }
  }

  @Override
  public boolean deselect(SymbolRow row) {
    // SymbolRow does not override equals, so removal is by identity and needs the same row object;
    // a row not in the list is ignored, and true is still returned.
    selectedSymbols.remove(row);
    updateCounts();
    return true;
  }
}
