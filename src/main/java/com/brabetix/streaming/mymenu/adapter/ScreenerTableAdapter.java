/*
 * Supplies cells to a fixed-header table for a stock screener. Columns come from `headers` and
 * rows from `stocks`. Position -1 marks the fixed header row and the fixed first column, which
 * gives four cell kinds: the corner "Symbol" header, column headers, symbol cells and value cells.
 * A new view is styled once; every bind then resets its text, sizing, click listener and sort
 * arrow. Header taps send a column name and data type to `sortListener`, symbol taps send the
 * symbol to `symbolListener`, and the arrows are drawn from the sort state held in `ValueStore`
 * under `sortKey`.
 */
package com.brabetix.streaming.mymenu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.adapter.ObservableAdapter;
import com.brabetix.streaming.mymenu.model.ScreenedStockData;
import com.brabetix.streaming.mymenu.model.ScreenerTableHeader;
import com.brabetix.streaming.mymenu.view.StockScreenerTableFirstColumn;
import com.brabetix.streaming.mymenu.view.StockScreenerTableFirstColumnSymbol;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.PriceFormatter;
import com.brabetix.streaming.util.ValueHolder;
import com.brabetix.streaming.util.ValueStore;
import com.brabetix.streaming.view.StreamingTextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class ScreenerTableAdapter extends ObservableAdapter {

    /**
     * getCellType returns these cell types, and getView picks its view branch by comparing
     * against them.
     */
    private final int cellTypeText = 0;
    private final int cellTypeDefault = 1;
    private final int cellTypeSymbolHeader = 2;
    private final int cellTypeSymbol = 3;
    /**
     * Looks up the shared sort state. Its `text` names the sorted column ("Symbol" or a header's
     * `short_name`), and its `enabled` flag picks the up arrow over the down arrow.
     */
    public String sortKey;
    /**
     * Column `c` of the table reads `headers.get(c)`. Its `short_name` is the header label, the
     * sort name and the lookup key into each stock's values.
     */
    public ArrayList<ScreenerTableHeader> headers;
    public ArrayList<ScreenedStockData> stocks;
    public Context context;
    /**
     * Called from click handlers without a null check, so it must be assigned before the user taps
     * a header. The same applies to `symbolListener`.
     */
    public SortListener sortListener;
    public SymbolClickListener symbolListener;

    public ScreenerTableAdapter(final Context context,
                                final ArrayList<ScreenerTableHeader> headers,
                                final ArrayList<ScreenedStockData> stocks) {
        this.headers = headers;
        this.stocks = stocks;
        this.context = context;
    }

    @Override
    public final int getRowCount() {
        return this.stocks.size();
    }

    @Override
    public final int getColumnCount() {
        return this.headers.size();
    }

    private static int dpToPx(final int dp, final Context context) {
        // Truncates rather than rounds: 90 dp at density 2.75 gives 247.5, which becomes 247 px.
        return ((int) (dp * context.getResources().getDisplayMetrics().density));
    }

    /**
     * "%" is appended with no space, any other unit gets a leading space, and null gives an empty
     * suffix: "THB" becomes " THB", "%" stays "%".
     */
    private static String formatUnit(final String unit) {
        String s = "";
        if ("%".equals(unit)) {
            s = unit;
        }
        else if (unit != null) {
            s = " " + unit;
        }
        return s;
    }

    /**
     * Zero or negative digit counts give "#,##0". A count of 2 gives "#,##0.00", so 1234.567
     * formats as "1,234.57".
     */
    private static DecimalFormat buildDecimalFormat(final int decimalDigit) {
        StringBuilder pattern = new StringBuilder("#,##0");

        int i = 1;
        while (i <= decimalDigit) {
            if (i == 1) {
                pattern.append(".0");
            }
            else {
                pattern.append("0");
            }
            i++;
        }

        final DecimalFormat decimal = new DecimalFormat(pattern.toString());

        return decimal;
    }

    /**
     * Shrinks text as it gets longer: up to 7 characters (or null) is size 24, 8–9 is 20, 10–11 is
     * 18, 12–13 is 16, and anything longer is 14. For example, "1,234,567.89" has 12 characters
     * and gets 16.
     */
    private static int textSizeFor(final String value) {
        if (value == null) {
            return 24;
        }
        else if (value.length() <= 7) {
            return 24;
        }
        else if ((value.length() > 7)&&(value.length() <= 9)) {
            return 20;
        }
        else if ((value.length() > 9)&&(value.length() <= 11)) {
            return 18;
        }
        else if ((value.length() > 11)&&(value.length() <= 13)) {
            return 16;
        }
        else {
            return 14;
        }
    }

    /**
     * Values longer than 9 characters may wrap onto a second line. This goes together with the
     * smaller sizes chosen by `textSizeFor` for the same lengths.
     */
    private static int maxLinesFor(final String value) {
        if (value == null) {
            return 1;
        }
        else if (value.length() <= 9) {
            return 1;
        }
        else {
            return 2;
        }
    }

    /**
     * The row is checked first, so the corner cell (-1, -1) is the Symbol header rather than a
     * symbol cell.
     */
    @Override
    public final int getCellType(final int row, final int column) {
        if (row == -1) {
            if (column == -1) {
                return this.cellTypeSymbolHeader;
            }
            else {
                return this.cellTypeText;
            }
        }

        if (column == -1) {
            return this.cellTypeSymbol;
        }
        else {
            return this.cellTypeDefault;
        }
    }

    @Override
    public final int getColumnWidth(final int column) {
        // The fixed symbol column is 112 dp wide and every data column is 90 dp.
        if (column == -1) {
            return dpToPx(112, this.context);
        }
        else {
            return dpToPx(90, this.context);
        }
    }

    @Override
    public final int getRowHeight(final int row) {
        return dpToPx(36, this.context);
    }

    @Override
    public final View getView(final int row, final int column, View convertView, final ViewGroup parent) {
        // Corner header cell. Its colours and gravity are set only when the view is created; the
        // label, listener and arrow are set on every bind.
        if (this.getCellType(row, column) == this.cellTypeSymbolHeader) {
            if (convertView == null) {
                final Context context = parent.getContext();
                convertView = new StockScreenerTableFirstColumn(context);
                final StreamingTextView headerText = ((StockScreenerTableFirstColumn) convertView).symbolTv;
                headerText.setTextColor(context.getResources().getColor(R.color.txt_highlight));
                headerText.setGravity(Gravity.CENTER);
                headerText.setBackgroundColor(context.getResources().getColor(R.color.tab_and_header));
            }

            final Context context = parent.getContext();
            // `getOrCreate` ensures there is always a holder to compare against, even before any
            // sort has been chosen.
            final ValueHolder currentSort = ValueStore.INSTANCE.getOrCreate(this.sortKey);

            final StreamingTextView headerText = ((StockScreenerTableFirstColumn) convertView).symbolTv;

            headerText.setText("Symbol");
            headerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Sends "String" as the data type for the symbol column, in the same way
                    // header cells send their own `header.data_type`.
                    final ValueHolder sortHolder = new ValueHolder("Symbol");
                    sortHolder.value = "String";
                    sortListener.onSort(sortHolder);
                }
            });

            // This column shows a directional arrow only when it is the sorted one. Every other
            // column gets the neutral arrow, replacing whatever a recycled view showed before.
            if (currentSort.text.equals("Symbol")) {
                if (currentSort.enabled) {
                    headerText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_arrow_drop_up_grey), null);
                }
                else {
                    headerText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_arrow_drop_down_grey), null);
                }
            }
            else {
                headerText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.sort_arrow_neutral), null);
            }

            return convertView;
        }
        else if (this.getCellType(row, column) == this.cellTypeText) {
            // Column header cell. It is sized to 90×30 dp, and the 0.5 line-spacing multiplier
            // keeps two-line labels inside that height.
            if (convertView == null) {
                final Context context = parent.getContext();
                final StreamingTextView textView = new StreamingTextView(context);
                convertView = textView;
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(90, context), dpToPx(30, context));
                textView.setLayoutParams(params);
                textView.setPadding(dpToPx(2, context), dpToPx(1, context), dpToPx(2, context), dpToPx(1, context));
                // A new `Typeface` is loaded from the font asset for each view created, not for
                // each bind.
                textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DB-Helvethaica-X-v3.2.ttf"));
                textView.setLineSpacing(0, 0.5f);
                textView.setTextColor(context.getResources().getColor(R.color.txt_highlight));
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(context.getResources().getColor(R.color.tab_and_header));
            }

            final ScreenerTableHeader header = this.headers.get(column);
            final Context context = parent.getContext();
            final ValueHolder currentSort = ValueStore.INSTANCE.getOrCreate(this.sortKey);
            final StreamingTextView headerText = (StreamingTextView) convertView;

            // Size and line limit are recomputed on every bind, because a recycled view may have
            // held a label of a different length.
            headerText.setText(header.short_name);
            headerText.setTextSize(textSizeFor(header.short_name));
            headerText.setMaxLines(maxLinesFor(header.short_name));
            headerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The listener captures this bind's `header`, so a recycled view reports the
                    // column it shows now, not the one it showed before.
                    final ValueHolder sortHolder = new ValueHolder(header.short_name);
                    sortHolder.value = header.data_type;
                    sortListener.onSort(sortHolder);
                }
            });

            // Matching is by `short_name`, so every header sharing the sorted name shows the
            // directional arrow.
            if (currentSort.text.equals(header.short_name)) {
                if (currentSort.enabled) {
                    headerText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_arrow_drop_up_grey), null);
                }
                else {
                    headerText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_arrow_drop_down_grey), null);

                }
            }
            else {
                headerText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.sort_arrow_neutral), null);

            }

            return convertView;
        }
        else if (this.getCellType(row, column) == this.cellTypeSymbol) {
            // Symbol cell. -1 in the layout params is `MATCH_PARENT`. The compound drawables are
            // cleared so no sort arrow appears in this column.
            if (convertView == null) {
                convertView = new StockScreenerTableFirstColumnSymbol(parent.getContext());
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
                convertView.setLayoutParams(params);

                convertView.setBackground(parent.getContext().getResources().getDrawable(R.drawable.std_border_line));

                final Typeface typeface = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/DB-Helvethaica-X-v3.2.ttf");
                ((StockScreenerTableFirstColumnSymbol) convertView).symbolTv.setTypeface(typeface);

                ((StockScreenerTableFirstColumnSymbol) convertView).symbolTv.setMaxLines(1);
                ((StockScreenerTableFirstColumnSymbol) convertView).symbolTv.setGravity(Gravity.LEFT);
                ((StockScreenerTableFirstColumnSymbol) convertView).symbolTv.setCompoundDrawables(null, null, null, null);
            }

            final ScreenedStockData stock = this.stocks.get(row);

            final String symbol = stock.symbol;
            final boolean isNewSymbol = stock.isNew;

            ((StockScreenerTableFirstColumnSymbol) convertView).symbolTv.setText(symbol);

            // This uses its own size scale, separate from `textSizeFor`: under 8 characters is 24,
            // 8–9 is 20, 10–11 is 18, 12–13 is 16, 14–15 is 14, 16–17 is 12, and 18 or more is 10.
            // For example, "ABCDEFGHIJ" (10 characters) gets 18.
            int textSize = 24;
            if (symbol != null && symbol.length() >= 8) {
                if (symbol.length() < 10) {
                    textSize = 20;
                }
                else if (symbol.length() < 12) {
                    textSize = 18;
                }
                else if (symbol.length() < 14) {
                    textSize = 16;
                }
                else if (symbol.length() < 16) {
                    textSize = 14;
                }
                else if (symbol.length() < 18) {
                    textSize = 12;
                }
                else {
                    textSize = 10;
                }
            }
            ((StockScreenerTableFirstColumnSymbol) convertView).symbolTv.setTextSize(textSize);

            ((StockScreenerTableFirstColumnSymbol) convertView).newSymbolBadgeImage.setVisibility(isNewSymbol ? View.VISIBLE : View.GONE);

            ((StockScreenerTableFirstColumnSymbol) convertView).symbolLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // `symbol` is captured per bind and the listener is replaced each time, so
                    // taps report the row currently shown.
                    symbolListener.onSymbolClick(symbol);
                }
            });

            return convertView;
        }
        else {
            // Value cell: right-aligned, with 6 dp padding and a border background, styled only
            // when the view is created.
            if (convertView == null) {
                convertView = new StreamingTextView(parent.getContext());
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
                convertView.setLayoutParams(params);

                convertView.setPadding(dpToPx(6, parent.getContext()), dpToPx(6, parent.getContext()), dpToPx(6, parent.getContext()), dpToPx(6, parent.getContext()));
                convertView.setBackground(parent.getContext().getResources().getDrawable(R.drawable.std_border_line));

                final Typeface typeface = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/DB-Helvethaica-X-v3.2.ttf");
                ((TextView) convertView).setTextColor(parent.getContext().getResources().getColor(R.color.txt_highlight));
                ((TextView) convertView).setGravity(Gravity.RIGHT);
                ((TextView) convertView).setTypeface(typeface);
            }

            final ScreenedStockData data = this.stocks.get(row);
            final ScreenerTableHeader header = this.headers.get(column);

            // The cell text is looked up by the column's `short_name`. "-" stays as the text when
            // a decimal fails to parse or a timestamp is zero.
            final String value = data.getValueByHeader(header.short_name);

            String formattedValue = "-";
            final String dataType = header.data_type;
            final String unit = header.unit;
            final int decimalDigit = header.decimal_digit;

            // "DECIMAL" and "TIMESTAMP" are matched ignoring case, "BOOLEAN" only exactly. Any
            // other type falls through to the raw value plus unit.
            if ("DECIMAL".equalsIgnoreCase(dataType)) {
                final double numeric = PriceFormatter.parseDoubleOrNaN(value);
                final DecimalFormat decimal = buildDecimalFormat(decimalDigit);
                // A NaN from parsing leaves "-", so only parsed numbers get grouping, decimals and
                // the unit suffix.
                if (!Double.isNaN(numeric)) {
                    formattedValue = decimal.format(numeric) + formatUnit(unit);
                }
            }
            else if ("TIMESTAMP".equalsIgnoreCase(dataType)) {
                final long timestamp = PriceFormatter.parseLongOrZero(value);
                // The value is in seconds and is scaled to milliseconds: 86400 becomes 86,400,000.
                // It is then shown as dd/MM/yy in the device's default time zone.
                final Date date = new Date(timestamp * 1000);
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy", Locale.US);
                if (timestamp != 0) {
                    formattedValue = simpleDateFormat.format(date);
                }
            }
            else if ("BOOLEAN".equals(dataType)) {
                // Only "true", in any letter case, gives "TRUE". Every other value, null included,
                // shows "FALSE".
                final boolean isTrue = Boolean.parseBoolean(value);
                formattedValue = Boolean.valueOf(isTrue).toString().toUpperCase();
            }
            else {
                formattedValue = value + formatUnit(unit);
            }

            ((StreamingTextView) convertView).setText(formattedValue);
            ((StreamingTextView) convertView).setMaxLines(maxLinesFor(formattedValue));
            ((StreamingTextView) convertView).setTextSize(textSizeFor(formattedValue));

            return convertView;
        }
    }

    /**
     * Receives the symbol text of the tapped symbol cell.
     */
    public interface SymbolClickListener {
        void onSymbolClick(final String symbol);
    }

    /**
     * Receives a holder whose `text` is the tapped column's name and whose `value` is its data
     * type.
     */
    public interface SortListener {
        void onSort(final ValueHolder holder);
    }
}
