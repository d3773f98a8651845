/*
 * A header row that inflates the notification list header layout into itself and binds its one
 * date text view, which callers fill through the public tvDate field. All three constructors end
 * in initView, so the view is bound whether it is created from code or from XML.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

public class DateLineView extends LinearLayout{

    @BindView(R.id.noti_header_item)
    public TextView tvDate;

    public DateLineView(Context context) {
        super(context);
        initView();
    }

    public DateLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DateLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the parent attaches the header's views as children of this
        // LinearLayout.
        inflater.inflate(R.layout.fm_mo_noti_list_header_item, this);
        ButterKnife.bind(this);
    }
}
