/*
 * Holds an item view with no bound fields and no data type.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;

public final class PlaceholderViewHolder extends BindingViewHolder<Void> {

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
