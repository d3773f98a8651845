/*
 * Shows up to three tag icons (growth, value, momentum) for a StockScreenerItem. The two-argument
 * constructor reads a boolean styled attribute into fullLayout and only then inflates, choosing
 * between the full and the compact tag layout. The one-argument constructor never reads
 * attributes, so it always inflates the compact layout. setTags then shows or hides each icon
 * based on the strings the item's tags contain.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.StreamingResources;
import com.brabetix.streaming.mymenu.stockscreener.model.StockScreenerItem;
import com.brabetix.streaming.tns.R;

public class StockScreenDetailTag extends LinearLayout {
    @BindView(R.id.tag_growth)
    ImageView tagGrowth;
    @BindView(R.id.tag_value)
    ImageView tagValue;
    @BindView(R.id.tag_momentum)
    ImageView tagMomentum;

    /**
     * Decides which layout initView inflates. Only setAttr writes it, so it stays false unless the
     * XML attribute says otherwise.
     */
    boolean fullLayout;

    public StockScreenDetailTag(Context context) {
        super(context);
        initView();
    }

    public StockScreenDetailTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setAttr must run before initView, because the layout choice is fixed at inflation.
        setAttr(attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (fullLayout) {
            inflater.inflate(R.layout.screener_detail_tag_full, this);
        } else {
            inflater.inflate(R.layout.screener_detail_tag, this);
        }
        ButterKnife.bind(this);
    }

    public void setAttr(AttributeSet attrs) {
        // Index 0 is the first attribute in the StockScreenDetailTag styleable array. If that
        // attribute is absent from the XML, getBoolean returns the default false.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, StreamingResources.Styleables.StockScreenDetailTag, 0, 0);
        try {
            // get the arguments
            fullLayout = a.getBoolean(0, false);
        } catch (Exception e) {
            // On any exception fullLayout keeps its earlier value, and the finally block still
            // recycles the TypedArray before the return takes effect.
            return;
        } finally {
            // release resources
            a.recycle();
        }
    }

    public void setTags(StockScreenerItem item) {
        // A null item hides all three icons.
        if (item == null) {
            tagGrowth.setVisibility(View.GONE);
            tagValue.setVisibility(View.GONE);
            tagMomentum.setVisibility(View.GONE);
            return;
        }

        // If tags is null, the icons keep their previous visibility, from the layout or an earlier
        // call, rather than being hidden.
        if (item.tags != null) {
            if (item.tags.contains("GROWTH")) {
                tagGrowth.setVisibility(View.VISIBLE);
            } else {
                tagGrowth.setVisibility(View.GONE);
            }

            if (item.tags.contains("VALUE")) {
                tagValue.setVisibility(View.VISIBLE);
            } else {
                tagValue.setVisibility(View.GONE);
            }

            // The momentum icon stands for either tag string. For example, tags containing only
            // "TECHNICAL" still show it.
            if (item.tags.contains("TECHNICAL") || item.tags.contains("MOMENTUM")) {
                tagMomentum.setVisibility(View.VISIBLE);
            } else {
                tagMomentum.setVisibility(View.GONE);
            }
        }
    }
}
