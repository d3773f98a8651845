/*
 * Assigns the four NewsListItem view fields by id from the source view. findRequiredViewAsType
 * throws if an id is missing or the view has the wrong type, so every field is non-null once
 * construction succeeds. unbind nulls all four fields and drops the target reference.
 */
package com.brabetix.streaming.mymenu.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NewsListItem_ViewBinding implements Unbinder {
    private NewsListItem target;

    public NewsListItem_ViewBinding(NewsListItem target, View source) {
        this.target = target;

        target.timeLabel = Utils.findRequiredViewAsType(source, R.id.mo_news_time, "field 'timeLabel'", TextView.class);
        target.clipImage = Utils.findRequiredViewAsType(source, R.id.mo_news_clip, "field 'clipImage'", ImageView.class);
        target.symbolLabel = Utils.findRequiredViewAsType(source, R.id.mo_news_symbol, "field 'symbolLabel'", TextView.class);
        target.headlineLabel = Utils.findRequiredViewAsType(source, R.id.mo_news_detail_header, "field 'headlineLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        NewsListItem target = this.target;
        // A null target shows the bindings were already cleared, so a repeated unbind throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeLabel = null;
        target.clipImage = null;
        target.symbolLabel = null;
        target.headlineLabel = null;
    }
}
