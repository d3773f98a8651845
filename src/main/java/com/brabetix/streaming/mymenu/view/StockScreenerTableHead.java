/*
 * Builds a row of header cells, one TextView per string, in list order. setData clears the row and
 * rebuilds it each time it is called. Every cell gets a fixed 90dp width and dp-based padding,
 * converted to pixels with the display density.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetix.streaming.tns.R;

import java.util.ArrayList;

public class StockScreenerTableHead extends LinearLayout {
    ArrayList<String> headers;

    public StockScreenerTableHead(final Context context) {
        super(context);
    }

    public StockScreenerTableHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Clearing first means repeated calls replace the headers instead of appending to them. An
     * empty list leaves the row empty, and a null list throws when the loop starts.
     */
    public void setData(ArrayList<String> headers) {
        this.headers = headers;
        this.removeAllViews();
        for (String header : headers) {
            TextView tv = new TextView(getContext());
            tv.setText(header);
            // The width is fixed rather than wrapping the text, so every column lines up. For
            // example, at density 2.0 each cell is 180px wide.
            LayoutParams params = new LayoutParams(getTextWidth(), LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(params);
            tv.setPadding(dpToPx(6), dpToPx(3), dpToPx(6), dpToPx(3));
            // setTextSize with a float uses scaled-pixel units, so 16 follows the user's font-size
            // setting.
            tv.setTextSize(16);
            tv.setTextColor(getResources().getColor(R.color.txt_highlight));
            addView(tv);
        }
    }

    private int getTextWidth() {
        return dpToPx(90);
    }

    /**
     * The cast truncates toward zero. For example, at density 1.5, 6dp gives 9px and 3dp gives
     * 4.5, which becomes 4px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density);
    }
}
