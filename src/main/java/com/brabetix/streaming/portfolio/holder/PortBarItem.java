/*
 * A bar-chart row pairing a ThaisBar with a description TextView, and carrying a number format for
 * callers to use on its text. Each constructor configures the format the same way before init
 * inflates the layout and binds the views. So every instance formats numbers identically,
 * whichever constructor built it.
 */
package com.brabetix.streaming.portfolio.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.graph.ThaisBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PortBarItem extends FrameLayout {

    @BindView(R.id.bar_item)
    public ThaisBar bar;
    @BindView(R.id.item_desc)
    public TextView description;

    /**
     * Each row owns its own DecimalFormat. DecimalFormat is not thread-safe, so sharing one across
     * threads would need synchronisation.
     */
    public final DecimalFormat format = new DecimalFormat();

    public PortBarItem(Context context) {
        super(context);
        // US symbols fix '.' as the decimal point and ',' as the grouping separator, whatever the
        // device locale. With minimum and maximum fraction digits both 2, 2.5 formats as 2.50 and
        // 3.14159 as 3.14. Where the default pattern turns grouping on, digits are grouped in
        // threes.
        this.format.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        this.format.setGroupingSize(3);
        this.format.setMinimumFractionDigits(2);
        this.format.setMaximumFractionDigits(2);
        init();
    }

    public PortBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.format.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        this.format.setGroupingSize(3);
        this.format.setMinimumFractionDigits(2);
        this.format.setMaximumFractionDigits(2);
        init();
    }

    public PortBarItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.format.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        this.format.setGroupingSize(3);
        this.format.setMinimumFractionDigits(2);
        this.format.setMaximumFractionDigits(2);
        init();
    }

    private void init() {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pf_port_total_bar_item, this);
        ButterKnife.bind(this);
    }
}
