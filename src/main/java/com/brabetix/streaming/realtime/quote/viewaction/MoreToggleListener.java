/*
 * On each click, flips the shared QuoteState enabled flag and passes the new value to the holder's
 * setMoreExpanded.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;

import com.brabetix.streaming.realtime.quote.state.QuoteState;

public final class MoreToggleListener implements View.OnClickListener {

    final QuoteInfoViewHolder holder;
    final QuoteState state;

    public MoreToggleListener(QuoteInfoViewHolder holder, QuoteState state) {
        this.holder = holder;
        this.state = state;
    }

    @Override public final void onClick(View view) {
        // Flipping before the call means the holder always receives the post-toggle value.
        state.enabled = !state.enabled;
        holder.setMoreExpanded(state.enabled);
    }
}
