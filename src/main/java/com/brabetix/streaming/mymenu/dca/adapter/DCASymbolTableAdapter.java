/*
 * Feeds a fixed-header table with one row per symbol and one column per return metric; the corner
 * cell, header row and symbol column are addressed by index -1. A click on a header or the corner
 * sorts the shared symbol list in place by that column and notifies the observable so the table
 * redraws. A click on a symbol cell toggles that row's selection through SymbolSelectionListener,
 * using the checkbox that getView last recorded for the row. Row and column indices reach the
 * click listeners through view tags. The caller's list and SymbolRow objects are changed directly,
 * so the caller sees the new order and selection.
 */
package com.brabetix.streaming.mymenu.dca.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetix.streaming.mymenu.dca.util.DCAViewUtils;
import com.brabetix.streaming.mymenu.dca.util.ReturnMetric;
import com.brabetix.streaming.mymenu.dca.view.DCASymbolSelectorActivity;
import com.brabetix.streaming.mymenu.dca.view.DCATableFirstColumnSymbol;
import com.brabetix.streaming.mymenu.view.StockScreenerTableFirstColumn;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ColorUtil;
import com.brabetix.streaming.util.PriceFormatter;
import com.brabetix.streaming.view.StreamingTextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public final class DCASymbolTableAdapter extends com.inqbarna.tablefixheaders.adapter.ObservableAdapter {

    private final int headerRowType = 0;
    private final int bodyRowType = 1;
    private final int cornerRowType = 2;
    /**
     * getCellType returns these values: the corner is (-1, -1), a header is (-1, column), a symbol
     * cell is (row, -1) and every other cell is a body cell.
     */
    private final int headerCellType = 0;
    private final int bodyCellType = 1;
    private final int cornerCellType = 2;
    private final int symbolCellType = 3;
    // Sort states: 0 = unsorted, 1 = ascending, 2 = descending; index 0 is the symbol column
    ArrayList<Integer> sortStates;
    /**
     * Holds one slot per symbol, filled by getView with the checkbox it bound to that row; the
     * slot stays null until the row is drawn.
     */
    ArrayList<CheckBox> checkBoxes;
    ArrayList<ReturnMetric> columns;
    ArrayList<DCASymbolSelectorActivity.SymbolRow> symbols;
    private Context context;
    private View.OnClickListener symbolClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tag is the row's current index in symbols, and it is refreshed on every getView,
            // so it stays correct after a sort.
            int row = (int) view.getTag();
            final DCASymbolSelectorActivity.SymbolRow symbolRow = symbols.get(row);
            // A click on a row whose checkbox was never recorded is ignored.
            if (checkBoxes.size() > row && checkBoxes.get(row) != null) {
                CheckBox checkBox = checkBoxes.get(row);
                // active symbols cannot be toggled
                if (!symbolRow.active) {
                    if (symbolRow.selected) {
                        // The return value of deselect is ignored; the row is cleared either way.
                        selectionListener.deselect(symbolRow);
                        symbolRow.selected = false;
                        checkBox.setChecked(symbolRow.selected);
                    } else if (!symbolRow.selected && selectionListener.canSelect(symbolRow)) {
                        symbolRow.selected = true;
                        checkBox.setChecked(symbolRow.selected);
                    }
                }

            }
        }
    };
    private View.OnClickListener sortClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Header cells carry their metric index and the corner carries -1, so columnIndex 0 is
            // the symbol column.
            final int column = (int) view.getTag();
            @SuppressWarnings("UnnecessaryLocalVariable") final int columnIndex = column + 1;
            int oldColumnState = sortStates.get(columnIndex);
            // Every other column is reset to unsorted, so only one header shows a direction arrow.
            for (int i = 0, size = sortStates.size(); i < size; i++)
                if (i != columnIndex) sortStates.set(i, 0);
            // A state of 1 becomes 2, 2 becomes 1, and 0 becomes 1: the first click sorts
            // ascending and later clicks toggle the direction.
            int newColumnState = oldColumnState == 1
                    ? 2
                    : oldColumnState == 2
                    ? 1
                    : 1;
            sortStates.set(columnIndex, newColumnState);
            final int direction = sortStates.get(columnIndex);
            Collections.sort(symbols, new Comparator() {

                @Override
                public int compare(Object obj1, Object obj2) {
                    DCASymbolSelectorActivity.SymbolRow row1 = (DCASymbolSelectorActivity.SymbolRow) obj1;
                    DCASymbolSelectorActivity.SymbolRow row2 = (DCASymbolSelectorActivity.SymbolRow) obj2;
                    if (column == -1) {
                        String plu1 = row1.symbol;
                        String plu2 = row2.symbol;
                        // String.compareTo is case-sensitive, so uppercase symbols sort before
                        // lowercase ones.
                        if (direction == 1) return plu1.compareTo(plu2);
                        else return plu2.compareTo(plu1);
                    } else {
                        // Values that do not parse as a number sort after all numeric values. The
                        // difference is scaled by 1000 and truncated to int, so values
                        // closer than 0.001 compare equal: 12.3456 against 12.3451 gives 0.
                        double val1 = PriceFormatter.parseDoubleOrNaN(row1.values.get(column));
                        double val2 = PriceFormatter.parseDoubleOrNaN(row2.values.get(column));
                        // This check runs before the direction is applied, so non-numeric values
                        // stay at the end in both ascending and descending order.
                        if (Double.isNaN(val1) || Double.isNaN(val2))
                            return Double.isNaN(val1) ? (Double.isNaN(val2) ? 0 : 1) : -1;
                        // Casting a very large double to int clamps it to the int range, so the
                        // sign of the result is kept for large differences.
                        if (direction == 1) return (int) ((val1 - val2) * 1000);
                        else return (int) ((val2 - val1) * 1000);
                    }
                }
            });
            // The redraw calls getView again, which refreshes the sort arrows, the row tags and
            // the checkBoxes slots for the new order.
            observable.notifyChanged();
            if (column != -1) {
                ReturnMetric type = columns.get(column);
            }
        }
    };
    /**
     * Must be set before any symbol cell is clicked, because symbolClickListener calls it without
     * a null check.
     */
    public SymbolSelectionListener selectionListener;

    public DCASymbolTableAdapter(Context context, ArrayList<ReturnMetric> columns, ArrayList<DCASymbolSelectorActivity.SymbolRow> symbols) {
        this.columns = columns;
        this.symbols = symbols;
        this.context = context;
        this.checkBoxes = new ArrayList<>();
        // Pre-filled with nulls so that getView can call set for any row index.
        for (int i = 0, size = symbols.size(); i < size; i++) {
            checkBoxes.add(null);
        }

        this.sortStates = new ArrayList<>();
        // Holds one entry per metric plus index 0 for the symbol column, which starts with an
        // ascending arrow; the list itself is not sorted here.
        for (int i = 0, size = columns.size() + 1; i < size; i++) {
            sortStates.add(i == 0 ? 1 : 0);
        }
    }

    @Override
    public int getRowCount() {
        // The header row is not counted; it is addressed as row -1.
        return symbols.size();
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        int type = getCellType(row, column);
        LinearLayout.LayoutParams params = null;
        if (type == cornerCellType) {
            // The cast relies on the table passing back a recycled view of the same cell type.
            StockScreenerTableFirstColumn cornerView = (StockScreenerTableFirstColumn) convertView;
            if (convertView == null) {
                Context context = parent.getContext();
                cornerView = new StockScreenerTableFirstColumn(context);
                StreamingTextView textView = cornerView.symbolTv;

                textView.setTextColor(Color.parseColor("#FFFFFF"));
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(context.getResources().getColor(R.color.bg_table_header));
            }
            Context context = parent.getContext();
            String symbolTxt = "Symbol";
            StreamingTextView textView = cornerView.symbolTv;
            textView.setText(symbolTxt);
            int columnState = sortStates.get(0);
            setSortArrow(columnState, textView);
            // column is -1 here, so the sort listener treats a click on the corner as a sort by
            // symbol.
            cornerView.setTag(Integer.valueOf(column));
            cornerView.setOnClickListener(sortClickListener);
            return cornerView;
        } else if (type == headerCellType) {
            View headerView = convertView;
            StreamingTextView textView;
            if (convertView == null) {
                Context context = parent.getContext();
                textView = new StreamingTextView(context);
                headerView = textView;
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                headerView.setLayoutParams(params);
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/DB-Helvethaica-X-v3.2.ttf");
                textView.setTypeface(font);
                textView.setMaxLines(2);

                StreamingTextView header = textView;
                header.setLineSpacing(0.0f, 0.6f);

                int txtColor = context.getResources().getColor(R.color.txt_highlight);
                int bgColor = context.getResources().getColor(R.color.bg_table_header);

                textView.setTextColor(txtColor);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(bgColor);
                textView.setTextSize(20);

            }
            String headerTxt = columns.get(column).toString();
            Context context = parent.getContext();
            textView = (StreamingTextView) headerView;
            textView.setText(headerTxt);
            // Header column c reads sortStates entry c + 1, because entry 0 belongs to the symbol
            // column.
            int columnState = sortStates.get(column + 1);
            setSortArrow(columnState, textView);
            headerView.setTag(Integer.valueOf(column));
            headerView.setOnClickListener(sortClickListener);
            return headerView;
        } else if (type == symbolCellType) {

            View cellView = convertView;
            if (convertView == null) {
                cellView = new DCATableFirstColumnSymbol(parent.getContext());
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                cellView.setLayoutParams(params);
                cellView.setBackground(parent.getContext().getResources().getDrawable(R.drawable.std_border_line));
                Typeface font = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/DB-Helvethaica-X-v3.2.ttf");
                DCATableFirstColumnSymbol symbolTableFirstColumnCellView = (DCATableFirstColumnSymbol) cellView;
                symbolTableFirstColumnCellView.symbolTv.setTypeface(font);
                symbolTableFirstColumnCellView.symbolTv.setMaxLines(1);
                symbolTableFirstColumnCellView.symbolTv.setCompoundDrawables(null,
                        null, null, null);
            }

            String symbol = symbols.get(row).symbol;
            boolean selected = symbols.get(row).selected;
            boolean active = symbols.get(row).active;

            DCATableFirstColumnSymbol symbolTableFirstColumnCellViewInside = (DCATableFirstColumnSymbol) cellView;
            // The font size steps down as the symbol grows: 24 below 6 characters, then 20, 18,
            // 16, 14 and 12 for lengths 6 to 10, and 10 from 11 up. For example, "ABCDEFGH" has 8
            // characters and gets 16.
            int fontSize = (symbol == null || symbol.length() < 6) ? 24
                    : symbol.length() < 7 ? 20
                    : symbol.length() < 8 ? 18
                    : symbol.length() < 9 ? 16
                    : symbol.length() < 10 ? 14
                    : symbol.length() < 11 ? 12
                    : 10;
            symbolTableFirstColumnCellViewInside.symbolTv.setTextSize(fontSize);
            symbolTableFirstColumnCellViewInside.symbolTv.setText(symbol);
            symbolTableFirstColumnCellViewInside.checkBox.setChecked(selected);
            ThemeManager themeManager = ThemeManager.getInstance();
            // Active symbols are dimmed and cannot be selected
            int symbolColor = Color.parseColor(themeManager.getColor("defaultText"));
            // Masking keeps the RGB part, and replacing "#" with "#66" adds an alpha of 0x66
            // (about 40%): 0xFF333333 becomes "#333333", then "#66333333".
            String hex = String.format("#%06X", (0xFFFFFF & symbolColor)).replace("#", "#" + "66");
            if (active) {
                symbolTableFirstColumnCellViewInside.symbolTv.setTextColor(Color.parseColor(hex));
                symbolTableFirstColumnCellViewInside.checkBox.setEnabled(false);
                symbolTableFirstColumnCellViewInside.checkBox.setAlpha(0.25f);
            } else {
                symbolTableFirstColumnCellViewInside.symbolTv.setTextColor(Color.parseColor(themeManager.getColor("defaultText")));
                symbolTableFirstColumnCellViewInside.checkBox.setEnabled(true);
                symbolTableFirstColumnCellViewInside.checkBox.setAlpha(1f);
            }

            // Records this row's checkbox so that a click on the cell can update it without a full
            // redraw.
            checkBoxes.set(row, symbolTableFirstColumnCellViewInside.checkBox);
            cellView.setTag(Integer.valueOf(row));
            cellView.setOnClickListener(symbolClickListener);
            return cellView;
        } else {
            View cellView = convertView;
            TextView textView;
            if (convertView == null) {
                cellView = new TextView(parent.getContext());
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                cellView.setLayoutParams(params);
                cellView.setPadding(dpToPx(6, parent.getContext()), dpToPx(6, parent.getContext()), dpToPx(6, parent.getContext()), dpToPx(6, parent.getContext()));
                cellView.setBackground(parent.getContext().getResources().getDrawable(R.drawable.std_border_line));
                Typeface font = Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/DB-Helvethaica-X-v3.2.ttf");
                textView = (TextView) cellView;
                textView.setTextColor(parent.getContext().getResources().getColor(R.color.txt_highlight));
                textView.setGravity(Gravity.RIGHT);
                textView.setTypeface(font);
            }
            DCASymbolSelectorActivity.SymbolRow st = symbols.get(row);
            String txt = "";
            // Only AVG_52W, CAPITAL_GAIN_1Y and PERCENT_WIN produce text; any other metric leaves
            // the cell empty.
            String cellTxt = getCellText(row, column);
            ReturnMetric type2 = columns.get(column);
            if (type2 == ReturnMetric.AVG_52W) {
                txt = formatValue(cellTxt, "DECIMAL", "");
            } else if (columns.get(column) == ReturnMetric.CAPITAL_GAIN_1Y) {
                txt = formatValue(cellTxt, "DECIMAL", "%");
            } else if (columns.get(column) == ReturnMetric.PERCENT_WIN) {
                txt = formatValue(cellTxt, "DECIMAL", "%");
            }
            textView = (TextView) cellView;
            textView.setText(txt);
            // Text of up to 9 characters uses one line; longer text may wrap to two lines.
            textView.setMaxLines((txt == null || (txt.length() <= 9)) ? 1 : 2);
            // The size depends on text length: up to 7 characters gets 24, 8–9 gets 20, 10–11 gets
            // 18, 12–13 gets 16, and longer text gets 14. For example, "1,234.56%" has 9
            // characters and gets 20.
            int fontSize2 = (txt == null || (txt.length() <= 7)) ? 24
                    : (txt.length() > 7 && txt.length() <= 9) ? 20
                    : (txt.length() > 9 && txt.length() <= 11) ? 18
                    : (txt.length() > 11 && txt.length() <= 13) ? 16
                    : 14;
            textView.setTextSize(fontSize2);

            // Colouring uses the raw cell text, not the formatted text: capital gain is compared
            // with 0 and win percentage with 50.
            if (columns.get(column) == ReturnMetric.CAPITAL_GAIN_1Y)
                DCAViewUtils.setColorByComparison(textView, getCellText(row, column), 0.0);
            else if (columns.get(column) == ReturnMetric.PERCENT_WIN)
                DCAViewUtils.setColorByComparison(textView, getCellText(row, column), 50.0);
            else
                ColorUtil.setTextColor(textView, ThemeManager.ComponentColorKey.defaultText.toString());
            return cellView;
        }
    }

    @Override
    public int getColumnWidth(int column) {
        // The symbol column is 100 dp wide and each metric column is 90 dp.
        return dpToPx(column == -1 ? 100 : 90, context);
    }

    @Override
    public int getRowHeight(int row) {
        // The header row is 48 dp tall and each body row is 36 dp.
        return dpToPx(row == -1 ? 48 : 36, context);
    }

    private String getCellText(int row, int column) {
        // Each row's values are indexed in the same order as columns.
        return symbols.get(row).values.get(column);
    }

    /**
     * DECIMAL turns unparsable text into "-"; otherwise it prints two grouped decimals plus the
     * unit, so "1234.5" with "%" becomes "1,234.50%". TIMESTAMP reads seconds, and 0 gives "-".
     * BOOLEAN matches cellType exactly, unlike the first two types, and prints "TRUE" only for
     * text that Boolean.valueOf accepts as true.
     */
    private static String formatValue(String cellTxt, String cellType, String unit) {
        if ("DECIMAL".equalsIgnoreCase(cellType)) {
            double value = PriceFormatter.parseDoubleOrNaN(cellTxt);
            DecimalFormat format = createDecimalFormat();
            if (Double.isNaN(value)) {
                return "-";
            }
            return format.format(value) + withUnit(unit);
        } else if ("TIMESTAMP".equalsIgnoreCase(cellType)) {
            long value = PriceFormatter.parseLongOrZero(cellTxt);
            // Seconds are multiplied by 1000 because Date takes milliseconds.
            Date localDate = new Date(value * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy", Locale.US);
            if (value == 0) {
                return "-";
            }
            return sdf.format(localDate);
        } else if ("BOOLEAN".equals(cellType)) {
            return Boolean.valueOf(cellTxt).toString().toUpperCase();
        }
        return cellTxt + withUnit(unit);

    }

    /**
     * State 0 shows the neutral arrow, 1 shows the up arrow, and any other value shows the down
     * arrow.
     */
    private void setSortArrow(int columnState, TextView textView) {
        if (columnState == 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.sort_arrow_neutral), null);
        } else if (columnState == 1) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_arrow_drop_up_grey), null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_arrow_drop_down_grey), null);
        }
    }

    private static int dpToPx(int dp, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates: 90 dp at density 2.625 is 236.25, which gives 236 px.
        int px = (int) (dp * scale);
        return px;
    }

    /**
     * "%" is attached with no space, any other non-null unit gets a leading space, and null adds
     * nothing.
     */
    private static String withUnit(String unit) {
        if ("%".equals(unit)) {
            return unit;
        } else if (unit != null) {
            return " " + unit;
        }
        return "";
    }

    private static DecimalFormat createDecimalFormat() {
        // The loop builds the pattern "#,##0.00": the first pass appends ".0" and the second
        // appends "0".
        StringBuilder sb = new StringBuilder("#,##0");
        int col = 2;
        for (int i = 1; i <= col; i++) {
            sb.append(i == 1 ? ".0" : "0");
        }
        return new DecimalFormat(sb.toString());
    }

    @Override
    public int getCellType(int row, int column) {
        // An index of -1 marks the header row or the symbol column.
        if (row == -1) {
            if (column == -1) {
                return cornerCellType;
            }
            return headerCellType;
        }
        if (column == -1) {
            return symbolCellType;
        }
        return bodyCellType;
    }

    /**
     * canSelect decides whether a row may be selected; deselect is called before the row is
     * cleared, and its return value is not used.
     */
    public interface SymbolSelectionListener {
        boolean canSelect(DCASymbolSelectorActivity.SymbolRow row);

        boolean deselect(DCASymbolSelectorActivity.SymbolRow row);
    }
}
