/*
 * Holds one quote row of nine percentage text cells, grouped by field name into symbol, sector and
 * market, each with buy, sell and non-side values bound by ButterKnife. The helper methods build
 * labelled buy and sell strings in reusable builders and set cell text by view id through
 * PriceFormatter. They also size a percentage bar as a share of a panel width fixed once from the
 * display metrics. Every helper relies on the context and panelWidth set in the constructor.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import butterknife.BindView;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.BlinkAnimator;
import com.brabetix.streaming.util.PriceFormatter;
import com.brabetix.streaming.util.TextUtil;

public class QuotePercentBuySellViewHolder extends BindingViewHolder<Void> {

    /**
     * Created for each holder and not used inside this class; callers reach it as a public field.
     */
    public final BlinkAnimator builder = new BlinkAnimator();
    private Context context;
    // symbol sector market
    @BindView(R.id.rt_quote_symbol_percent_buy_value)
    public TextView symbol_percent_buy_value;

    @BindView(R.id.rt_quote_symbol_percent_non_side_value)
    public TextView symbol_percent_non_side_value;
    @BindView(R.id.rt_quote_symbol_percent_sell_value)
    public TextView symbol_percent_sell_value;
    @BindView(R.id.rt_quote_sector_percent_non_side_value)
    public TextView sector_percent_non_side_value;
    @BindView(R.id.rt_quote_sector_percent_buy_value)
    public TextView sector_percent_buy_value;
    @BindView(R.id.rt_quote_sector_percent_sell_value)
    public TextView sector_percent_sell_value;
    @BindView(R.id.rt_quote_market_percent_buy_value)
    public TextView market_percent_buy_value;
    @BindView(R.id.rt_quote_market_percent_non_side_value)
    public TextView market_percent_non_side_value;
    @BindView(R.id.rt_quote_market_percent_sell_value)
    public TextView market_percent_sell_value;
    /**
     * Each format call clears its builder at the start and returns toString(), so the returned
     * string does not change when the builder is reused.
     */
    private StringBuilder buyBuilder = new StringBuilder();
    private StringBuilder sellBuilder = new StringBuilder();
    /**
     * Starts at -1; nothing in this class reads or changes it.
     */
    public long lastUpdateTime = -1;
    // screen width less a margin on each side
    private int panelWidth;


    public QuotePercentBuySellViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Example: at density 2.0 the margin is 1.0 pixel, so a 1080-pixel-wide screen gives a
        // panelWidth of 1078.
        float margin = 2.0f / context.getResources().getDisplayMetrics().density;
        panelWidth = (int) (context.getResources().getDisplayMetrics().widthPixels - (2.0f * margin));
    }


    /**
     * Builds the sell label, a space, the value formatted with type 5, then the percent string;
     * TextUtil.toStringOrEmpty turns the value into a string first.
     */
    public final <T> String formatSell(T percent) {
        sellBuilder.setLength(0);
        sellBuilder.append(context.getString(R.string.quote_sell_text)).append(" ");
        sellBuilder.append(PriceFormatter.formatByType(TextUtil.toStringOrEmpty(percent), (byte) 5));
        sellBuilder.append(context.getString(R.string.percent));
        return sellBuilder.toString();
    }

    /**
     * Mirror of formatSell using the buy label and its own buyBuilder.
     */
    public final <T> String formatBuy(T percent) {
        buyBuilder.setLength(0);
        buyBuilder.append(context.getString(R.string.quote_buy_text)).append(" ");
        buyBuilder.append(PriceFormatter.formatByType(TextUtil.toStringOrEmpty(percent), (byte) 5));
        buyBuilder.append(context.getString(R.string.percent));

        return buyBuilder.toString();
    }


    /**
     * Looks the TextView up by id on each call instead of using the bound fields, so any TextView
     * id in the item works; formats with type 5 and adds no label.
     */
    public final void setPercentText(@IdRes int columnType, String value) {
        ((TextView) itemView.findViewById(columnType)).setText(PriceFormatter.formatByType(value, (byte) 5));
    }

    /**
     * An exact match with the default zero string returns early and leaves the cell's earlier text
     * in place; other values are formatted with type -1; a null value throws on equals.
     */
    public final void setPercentTextUnlessZero(@IdRes int columnType, String value) {
        if (value.equals(context.getString(R.string.default_zero_0))) {
            return;
        }
        setUnformattedText(columnType, value);
    }

    private void setUnformattedText(@IdRes int columnType, String value) {
        ((TextView) itemView.findViewById(columnType)).setText(
                PriceFormatter.formatByType(value, (byte) -1)
        );
    }

    // Integer.MIN_VALUE means there is no bar to reset
    public final void resetPercentBar(@IdRes int columnType) {
        if (columnType != Integer.MIN_VALUE) {
            View buy = itemView.findViewById(columnType);
            // A zero percent hides the bar instead of sizing it.
            setPercentBarWidth((TextView) buy, 0);
        }
    }

    public final void setPercentBarWidth(TextView textView, float percent) {
        // Only exactly zero hides the bar, and GONE means it takes no space; every other value,
        // negatives included, makes it visible and sets its width.
        if (percent == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            // Example: 25 percent on a 1078-pixel panel gives (int)(1078 * 25 / 100) = 269 pixels,
            // since the cast drops the .5.
            params.width = (int) (panelWidth * percent / 100f) ;
        }
    }

}
