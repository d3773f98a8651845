/*
 * Positions a bubble view next to an anchor view inside a RelativeLayout by setting the bubble's
 * top margin, and shows the arrow that points toward the anchor. bind() must run first to capture
 * the bubble, its two arrow children and its layout params. anchorView must also be set, or show()
 * does nothing. The margin is computed in a runnable posted after the bubble is made visible.
 * Extra views and dp offsets, set beforehand, shift that margin.
 */
package com.brabetix.streaming.mymenu.dca.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.brabetix.streaming.tns.R;

import java.util.ArrayList;

public final class ArrowBubblePopup {

    View bubbleView;
    View topArrow;
    View bottomArrow;
    RelativeLayout.LayoutParams layoutParams;
    ArrayList<View> extraViews;

    /**
     * TOP places the bubble above the anchor; BOTTOM, the constructor's default, places it below.
     */
    public @interface Position{
        int TOP = 0;
        int BOTTOM = 1;
    }

    private Context context;

    View anchorView;
    /**
     * Pixel values, converted from dp by setOffsets.
     */
    int aboveOffset = 0;
    int belowOffset = 0;
    int arrowPosition;

    public ArrowBubblePopup(Context context) {
        this.context = context;
        arrowPosition = Position.BOTTOM;
        extraViews = new ArrayList<>();
    }

    public final void setOffsets(int above, int below){
        aboveOffset = dpToPx(above);
        belowOffset = dpToPx(below);
    }

    public final void bind(View bubble) {
        bubbleView = bubble;
        topArrow = bubble.findViewById(R.id.arrow_bubble_top);
        bottomArrow = bubble.findViewById(R.id.arrow_bubble_bottom);
        // The cast needs the bubble's parent to be a RelativeLayout.
        layoutParams = (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();

        bubbleView.setOnClickListener(view -> hide());
    }

    // Places the bubble above or below the anchor, shifted by the heights of the extra views.
    private Runnable layoutRunnable = () -> {
        // Example: a 120px bubble, a 20px aboveOffset and one 50px extra view give topMargin -120
        // + 20 + 50 = -50.
        if(arrowPosition == Position.TOP){
            int topMargin = -bubbleView.getHeight() + aboveOffset;

            for(View view : extraViews){
                topMargin += view.getHeight();
            }
            layoutParams.topMargin = topMargin;
            bubbleView.setLayoutParams(layoutParams);

            // Above the anchor, the lower arrow is the one pointing at it.
            topArrow.setVisibility(View.GONE);
            bottomArrow.setVisibility(View.VISIBLE);

        }else if(arrowPosition == Position.BOTTOM){
            // Example: a 48px anchor, a 10px belowOffset and no extra views give topMargin 58.
            int topMargin = anchorView.getHeight() + belowOffset;

            for(View view : extraViews){
                topMargin += view.getHeight();
            }
            layoutParams.topMargin = topMargin;
            bubbleView.setLayoutParams(layoutParams);

            topArrow.setVisibility(View.VISIBLE);
            bottomArrow.setVisibility(View.GONE);
        }
    };

    public final void show() {
        if(bubbleView == null) return;
        if(anchorView == null) return;

        bubbleView.setVisibility(View.VISIBLE);
        // Posting defers the margin calculation until after this visibility change, so the
        // bubble's height read in layoutRunnable reflects the visible bubble.
        bubbleView.post(layoutRunnable);
    }

    /**
     * Replaces, rather than appends to, the views whose heights are added to the margin.
     */
    public final void setExtraViews(View ...views){
        extraViews.clear();
        for(View view : views){
            extraViews.add(view);
        }
    }

    public final void hide() {
        bubbleView.setVisibility(View.GONE);
    }

    /**
     * The cast truncates toward zero: 3dp at density 1.5 gives 4.5, returned as 4.
     */
    private int dpToPx(int dp){
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
