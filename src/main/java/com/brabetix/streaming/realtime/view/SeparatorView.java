/*
 * Inflates the std_separate_line layout into this FrameLayout from every constructor and calls
 * ButterKnife.bind, though the class declares no bound fields. The inflate and bind steps sit
 * between two System.currentTimeMillis readings, and their difference is appended to a
 * StringBuilder.
 */
package com.brabetix.streaming.realtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

public class SeparatorView extends FrameLayout
{

    public SeparatorView(Context context)
    {
        super(context);
        inflateLayout();
    }

    public SeparatorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflateLayout();
    }

    public SeparatorView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        // Wall-clock milliseconds, so the difference covers both inflation and binding and can be
        // 0 when both finish quickly.
        long timeStart =  System.currentTimeMillis();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.std_separate_line, this);
        ButterKnife.bind(this);
        long timeStop =  System.currentTimeMillis();
        // timing message is built but never output
        getClass().getName();
        new StringBuilder("WatchListItemNuuNeoI time: ").append(timeStop - timeStart);
    }

}
