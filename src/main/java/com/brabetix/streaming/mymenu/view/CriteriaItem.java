/*
 * A row that shows one screener criterion, its short name and its full detail, and hands the
 * criterion's description to a listener when the name is tapped. initView inflates and binds the
 * layout, and setData fills it. The listener from setOnCriteriaClickListener is read only at tap
 * time, so it can be set before or after setData.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.mymenu.model.ScreenerCriteria;
import com.brabetix.streaming.tns.R;

public class CriteriaItem extends LinearLayout {

    @BindView(R.id.criteria_name)
    public TextView criteriaName;
    @BindView(R.id.criteria_detail)
    public TextView criteriaDetail;

    /**
     * Starts as an empty string and is replaced on each setData; the click handler reads it at tap
     * time, so it holds the description of the criterion bound last.
     */
    public String criteriaDescription;

    public CriteriaClickListener clickListener;

    public CriteriaItem(Context context) {
        super(context);
        initView();
    }

    public CriteriaItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.stock_screener_criteria_item, this);
        ButterKnife.bind(this);
        criteriaDescription = "";
    }


    /**
     * Calling this again on a reused row replaces the texts, the stored description and the click
     * handler on the name.
     */
    public void setData(ScreenerCriteria data) {

        criteriaName.setText(data.short_name);
        criteriaDetail.setText(data.getCriteriaFullDetail());
        criteriaDescription = data.description;

        criteriaName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onCriteriaClick(view, criteriaDescription);
            }
        });
    }

    public void setOnCriteriaClickListener(CriteriaClickListener criteriaClickListener){
        clickListener = criteriaClickListener;
    }

    /**
     * Receives the tapped name view and the description of the criterion bound at the moment of
     * the tap.
     */
    public interface CriteriaClickListener{
        void onCriteriaClick(View view, String desc);
    }

}
