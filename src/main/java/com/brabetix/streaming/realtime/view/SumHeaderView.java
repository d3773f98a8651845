/*
 * Shows the summary section header. Construction inflates rt_sum_header and binds its three
 * children. setSummaryHeader writes the heading, looks up the market-status entry for the selected
 * type in the security detail, and paints the header background with the theme's sub-header color.
 */
package com.brabetix.streaming.realtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.r2d2.message.SecurityDataMessage;
import com.brabetix.r2d2.message.SecurityDetail;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;
import com.brabetix.streaming.view.text.AutofitTextView;

public class SumHeaderView extends FrameLayout {

    @BindView(R.id.sumHeadTxt)
    StreamingTextView mSumHeadTxt;
    @BindView(R.id.rt_sum_header_mkt_status)
    AutofitTextView mRtSumHeaderMktStatus;
    @BindView(R.id.rt_sum_header_layout)
    LinearLayout layout;

    public SumHeaderView(Context context) {
        super(context);
        initView();
    }

    public SumHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SumHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.rt_sum_header, this);

        ButterKnife.bind(this);
    }

    /**
     * Types 1 and 8 share one entry code. A type not listed, such as 2, leaves viewID empty, and
     * that empty id is still passed to findEntry. The status text changes only when both
     * marketStatus and its body are non-null; otherwise the last status stays.
     */
    public void setSummaryHeader(String headerMsg, int selectedType, SecurityDataMessage marketStatus) {
        mSumHeadTxt.setText(headerMsg);
        if (marketStatus != null && marketStatus.body != null) {
            SecurityDetail securityDetail = marketStatus.body;
            String viewID = "";
            if (selectedType == 1 || selectedType == 8) {
                viewID = "TXI";
            } else if (selectedType == 3) {
                viewID = "TXM";
            } else if (selectedType == 9) {
                viewID = "TXA";
            } else if (selectedType == 4) {
                viewID = "TXE";
            } else if (selectedType == 6) {
                viewID = "TXR";
            } else if (selectedType == 5) {
                viewID = "TXC";
            } else if (selectedType == 7) {
                viewID = "TXS";
            } else if (selectedType == 10) {
                viewID = "TXD";
            }
            mRtSumHeaderMktStatus.setText(securityDetail.findEntry(viewID).text);
        }
        ThemeManager.getInstance();
        // The background color is reapplied on every call, even without a market status, so the
        // current theme color is picked up at each refresh.
        layout.setBackgroundColor(ThemeManager.getThemeColor(ThemeManager.ThemeColorKey.subHeaderBg));
    }
}
