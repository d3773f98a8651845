/*
 * Holds the views of a quote's summary card: labelled price and volume fields, a pair of side
 * columns for extra detail, and a more/hide toggle. The companion _ViewBinding fills the annotated
 * fields and routes a long press on quoteAllDetail to openShortcut, which opens the buy/sell popup
 * for the current symbol. Callers supply the side-column content through getOrInflate and
 * setMoreViews, switch it with setMoreExpanded, and may attach UrlClickListener instances to open
 * links. The holder keeps the inflater and the hosting Activity, taken from itemView's context,
 * for inflating views and starting activities.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnLongClick;

import com.brabetix.streaming.popupactivity.PopupBuySellActivity;
import com.brabetix.streaming.realtime.quote.state.QuoteState;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.InstrumentQuoteBinder;

public class QuoteInfoViewHolder extends BindingViewHolder<Void> {
    public long lastTimestamp = -1;

    @BindView(R.id.quoteAllDetail)
    public LinearLayout quoteAllDetail;

    @BindView(R.id.rt_quote_symbol_tradevalue) public TextView tradeLabel;
    @BindView(R.id.rt_quote_symbol_high_value) public TextView high;
    @BindView(R.id.rt_quote_symbol_low_value)

    public TextView low;
    @BindView(R.id.rt_quote_symbol_dynamic_label) public TextView dynamicLabel;
    @BindView(R.id.rt_quote_symbol_dynamic_label_value) public TextView dynamicValue;
    @BindView(R.id.rt_quote_symbol_tradevalue_value) public TextView tradeValue;
    @BindView(R.id.rt_quote_symbol_proj_volume) public TextView projectLabel;
    @BindView(R.id.rt_quote_symbol_proj_volume_value) public TextView projectValue;
    @BindView(R.id.rt_quote_symbol_ceiling_value) public TextView ceiling;
    @BindView(R.id.rt_quote_symbol_floor_value) public TextView floor;
    @BindView(R.id.rt_quote_symbol_vol_value) public TextView volume;
    @BindView(R.id.rt_quote_symbol_avg_value) public TextView average;
    @BindView(R.id.rt_quote_symbol_more) public TextView more;
    @BindView(R.id.rt_quote_symbol_vol) public TextView volumeLabel;
    @BindView(R.id.rt_quote_symbol_high) TextView highLabel;
    @BindView(R.id.rt_quote_symbol_low) public TextView lowLabel;
    @BindView(R.id.rt_quote_symbol_ceiling) public TextView ceilingLabel;
    @BindView(R.id.rt_quote_symbol_floor) public TextView floorLabel;

    @BindView(R.id.rt_quote_symbol_avg) public TextView averageLabel;
    /**
     * The constructor does not set this; openShortcut reads its symbol without a null check, so it
     * must be assigned before the card can be long-pressed.
     */
    public QuoteState detailState;
    public InstrumentQuoteBinder quoteData;

    public View detailRowD;
    public View detailRowE;
    public View detailRowF;
    public View detailRowG;
    public View detailRowH;
    public View detailRowI;
    public View detailRowJ;
    public View detailRowK;
    public View detailRowL;
    public View detailRowM;
    public View detailRowN;
    public View detailRowO;
    public View detailRowP;
    public View detailRowQ;
    public View detailRowR;
    public View detailRowS;

    /**
     * The views last placed in the side columns by setMoreViews.
     */
    public View leftMoreView;
    public View rightMoreView;

    @BindView(R.id.rt_quote_symbol_left_detail_ll) LinearLayout moreLeftLayout;
    @BindView(R.id.rt_quote_symbol_right_detail_ll) LinearLayout moreRightLayout;

    private LayoutInflater inflater;
    private Activity activity;

    public QuoteInfoViewHolder(LayoutInflater inflater, View itemView,
                               InstrumentQuoteBinder quoteData){
        super(itemView);
        this.inflater = inflater;
        this.quoteData = quoteData;
        // The item view's context must be an Activity, otherwise this cast throws
        // ClassCastException.
        activity = (Activity)itemView.getContext();
    }


    /**
     * An inner class so it can reach the holder's activity; url is set after construction, and a
     * null or empty value makes the click do nothing.
     */
    public final class UrlClickListener implements View.OnClickListener {
        public String url = null;

        @Override public final void onClick(View view) {
            if (url != null && url.length() > 0) {
                // Hands the parsed URI to the system's ACTION_VIEW handling, started from the
                // hosting activity.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(url));
                activity.startActivity(intent);
            }
        }
    }


    /**
     * If the view already has layout params, they are reused and changed in place, and they must
     * be LinearLayout params or the cast fails. Otherwise fresh MATCH_PARENT params are built.
     * Either way weight becomes 1, so a view from getOrInflate, whose params are null, ends up
     * MATCH_PARENT with weight 1.
     */
    private static LinearLayout.LayoutParams createWeightedParams(View view){
        LinearLayout.LayoutParams params;
        if (view.getLayoutParams() == null) {
            params = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1f;
        } else {
            params = (LinearLayout.LayoutParams)view.getLayoutParams();
            params.weight = 1f;
        }
        return params;
    }

    public final void setMoreViews(View left, View right) {
        // Old children are removed first, so passing the same views again does not hit Android's
        // already-has-a-parent error on addView; removeAllViewsInLayout skips a layout request and
        // leaves the addView calls to trigger one.
        moreLeftLayout.removeAllViewsInLayout();
        moreRightLayout.removeAllViewsInLayout();

        moreLeftLayout.addView(left, createWeightedParams(left));
        moreRightLayout.addView(right, createWeightedParams(right));

        leftMoreView = left;
        rightMoreView = right;
    }


    public final TextView findTextView(int id){
        return (TextView)itemView.findViewById(id);
    }

    /**
     * INVISIBLE rather than GONE keeps the projected-volume label and value taking up space, so
     * neighbouring fields do not shift.
     */
    public final void setProjectVisible(boolean visible){
        if(visible){
            projectLabel.setVisibility(View.VISIBLE);
            projectValue.setVisibility(View.VISIBLE);
        } else {
            projectLabel.setVisibility(View.INVISIBLE);
            projectValue.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Inflates only when given null, so callers keep the returned view and pass it back to reuse
     * it; with a null root its layout params stay null until createWeightedParams supplies them.
     */
    public final View getOrInflate(View view, int resId){
        if(view==null){
            view = inflater.inflate(resId, null);
        }
        return view;
    }


    /**
     * With expanded true the label shows quote_more and both columns are GONE; with false it shows
     * quote_hide and both are VISIBLE. MoreToggleListener passes the freshly flipped QuoteState
     * flag here.
     */
    public final void setMoreExpanded(boolean expanded){
        if(expanded){
            more.setText(R.string.quote_more);
            moreLeftLayout.setVisibility(View.GONE);
            moreRightLayout.setVisibility(View.GONE);
        }
        else{
            more.setText(R.string.quote_hide);
            moreLeftLayout.setVisibility(View.VISIBLE);
            moreRightLayout.setVisibility(View.VISIBLE);
        }
    }
    @OnLongClick(R.id.quoteAllDetail)
    public boolean openShortcut() {
        if (detailState.symbol != null && detailState.symbol.length() > 0) {
            //Open Shortcut popup
            Intent intent = new Intent(activity, PopupBuySellActivity.class);
            intent.putExtra("Symbol", detailState.symbol);
            // The popup receives the symbol plus fromPage 0 and is started with request code 0, so
            // any result returns to the activity's onActivityResult under code 0.
            int fromPage = 0;
            intent.putExtra("fromPage", fromPage);
            activity.startActivityForResult(intent, 0);
        }
        return true;
    }


}
