/*
 * One stock line inside a recommended-stock row. Construction inflates the sub-item layout and
 * binds the badge, symbol and four price-level labels. setData fills these from a JSON object's
 * string fields and chooses a badge from its suggest value. The caller decides whether to show the
 * bottom divider, which separates this line from the next.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.JsonUtils;

import org.json.JSONObject;

public class SenseRecommendStockSubView extends LinearLayout {

  /**
   * The field is assigned on every setData call, and within this class it is read only inside
   * setData itself.
   */
  private JSONObject data;

  @BindView(R.id.suggest) ImageView suggestView;
  @BindView(R.id.symbol) TextView symbolView;
  @BindView(R.id.target) TextView targetView;
  @BindView(R.id.cut) TextView cutView;
  @BindView(R.id.resistance) TextView resistanceView;
  @BindView(R.id.support) TextView supportView;

  @BindView(R.id.bottom_line) View bottomLine;

  public SenseRecommendStockSubView(Context context) {
        super(context);
        initView();
    }

    public SenseRecommendStockSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SenseRecommendStockSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater =
            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sense_recommended_stock_sub_item, this);
        ButterKnife.bind(this);
    }

    /**
     * With null data the text and badge keep whatever an earlier call set, but the bottom line is
     * still updated.
     */
    public void setData(JSONObject data, boolean showBottomLine) {
      this.data = data;

      if (data != null) {
        String suggest = JsonUtils.getJsonString(data, "suggest");
        String symbol = JsonUtils.getJsonString(this.data, "symbol");
        String target = JsonUtils.getJsonString(this.data, "target");
        String cut = JsonUtils.getJsonString(this.data, "cut");
        String support = JsonUtils.getJsonString(this.data, "support");
        String resistance = JsonUtils.getJsonString(this.data, "resistance");

        int resId;
        // The match is exact and case-sensitive, so BUY or SELL pick their badges and any other
        // value, such as buy, gets the no-suggestion badge.
        if ("BUY".equals(suggest)) {
          resId = R.drawable.sense_buy_badge;
        } else if ("SELL".equals(suggest)) {
          resId = R.drawable.sense_sell_badge;
        } else {
          resId = R.drawable.sense_no_suggest_badge;
        }

        suggestView.setImageResource(resId);
        symbolView.setText(symbol);
        targetView.setText(target);
        cutView.setText(cut);
        supportView.setText(support);
        resistanceView.setText(resistance);
      }

      // Callers pass false for the last visible line, so no divider is drawn below it.
      if (!showBottomLine) {
        bottomLine.setVisibility(GONE);
      } else {
        bottomLine.setVisibility(VISIBLE);
      }
    }
}
