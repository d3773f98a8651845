/*
 * Builds one horizontal row of a screener table from column headers and a map of raw string
 * values. setData clears the row and adds one fixed-size, right-aligned cell per header, in header
 * order. Each value is formatted by the header's data_type: DECIMAL as a grouped number, TIMESTAMP
 * as a day/month/year date, BOOLEAN as TRUE/FALSE, and anything else as text. Only a "%" unit is
 * shown after the value.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetix.streaming.mymenu.model.ScreenerTableHeader;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.PriceFormatter;
import com.brabetix.streaming.view.StreamingTextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class StockScreenerTableRow extends LinearLayout {

    /**
     * Keyed by header short_name; setData replaces it with the caller's map.
     */
    HashMap<String, String> dataByShortName;
    ArrayList<ScreenerTableHeader> headers;
    public StockScreenerTableRow(Context context) {
        super(context);
        init();
    }

    public StockScreenerTableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.dataByShortName = new HashMap<>();
        LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(llp);
        this.setPadding(0,0,0,0);
        this.setOrientation(HORIZONTAL);
    }

    /**
     * Each call rebuilds every cell from scratch, so calling it again after a data change is safe
     * and leaves no stale cells.
     */
    public void setData(ArrayList<ScreenerTableHeader> headers, HashMap<String, String> data) {
        this.dataByShortName = data;
        this.headers = headers;

        this.removeAllViews();
        String text;
        for (ScreenerTableHeader header : this.headers) {
            // Fill each cell with the formatted value of its column
            String data_key = dataByShortName.get(header.short_name);
            String data_type = header.data_type; // Datatype
            String unit = header.unit; // Unit
            // For example 1234.5 becomes "1,234.50", and with unit "%" it becomes "1,234.50%".
            // Values in a time unit drop the decimals, so 12.34 with "Day(s)" becomes "12". A NaN
            // from parsing shows "-".
            if ("DECIMAL".equalsIgnoreCase(data_type)) { // Case DECIMAL
                double val = PriceFormatter.parseDoubleOrNaN(data_key);
                DecimalFormat format = new DecimalFormat("#,##0.00");
                if (Arrays.asList(TIME_UNITS).contains(unit)) {
                    format = new DecimalFormat("#,##0");
                }
                if (Double.isNaN(val)) { // NaN
                    text = "-";
                } else {
                    text = format.format(val) + unitSuffix(unit);
                }
            } else if ("TIMESTAMP".equalsIgnoreCase(data_type)) { // Case Timestamp
                long dateMilliseconds = PriceFormatter.parseLongOrZero(data_key);
                // The parsed number is treated as seconds and multiplied by 1000 for Date. A value
                // of 0 shows "-" instead of a date.
                Date date = new Date(1000 * dateMilliseconds);
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yy", Locale.US);
                if (dateMilliseconds == 0) {
                    text = "-";
                }
                else {
                    text = df.format(date);
                }
            } else if ("BOOLEAN".equals(data_type)) { // Case boolean
                text = "1".equals(data_key) ? "TRUE" : "FALSE";
            } else { // Case String and other type.
                // A key that is missing from the map concatenates as the text "null".
                text = data_key + unitSuffix(unit);
            }

            TextView tv = new StreamingTextView(getContext(), null, R.style.StockScreenerTextFont);
            tv.setText(text);
            // Every cell has the same width and height, so the columns line up across rows. On a
            // screen with density 2.0 this gives 180 by 72 pixels.
            tv.setLayoutParams(new LayoutParams(getTextWidth(), toDp(36)));
            tv.setPadding(toDp(6), toDp(6), toDp(6), toDp(6));
            tv.setTextSize(24);
            tv.setMaxLines(1);
            // A new Typeface is created from the asset file for every cell on every setData call.
            tv.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/DB-Helvethaica-X-v3.2.ttf"));
            tv.setTextColor(getResources().getColor(com.brabetix.streaming.tns.R.color.txt_highlight));
            tv.setGravity(Gravity.RIGHT);
            tv.setBackground(getResources().getDrawable(R.drawable.std_border_line));
            addView(tv);
        }
    }

    private int getTextWidth() {
        return toDp(90);
    }

    /**
     * Converts density-independent units to pixels by multiplying by the screen density and
     * truncating. For example, toDp(6) at density 1.5 gives 9.
     */
    private int toDp(int dp) {
        float mScale = getResources().getDisplayMetrics().density;
        return (int) ((float) dp * mScale);
    }

    /**
     * Used only to choose the integer number format, and compared by exact string equality with
     * the header unit.
     */
    private static final String[] TIME_UNITS = new String[]{"Day(s)", "Year(s)", "Quarter(s)"};

    /**
     * Returns the unit only when it is "%" and an empty string otherwise, so other units are never
     * shown.
     */
    private static String unitSuffix(String unit) {
        if ("%".equals(unit)) {
            return unit;
        } else {
            return "";
        }
    }
}
