/*
 * Builds a red oval count label and places it over a target view by reparenting the target. The
 * constructor swaps the target for a FrameLayout in the same slot, puts the target inside it at
 * full size, and then adds the badge on top. setBadgePosition sets the badge's gravity within that
 * frame, and setCount decides visibility. If the target has no parent when the badge is built, the
 * badge stays detached and never appears.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count bubble drawn over a corner of a target view. The target is wrapped in a frame in
 * its parent, so the bubble sits on top of it. The bubble shows only while the count is above 0.
 */
public final class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * The badge starts hidden, and attachTo runs before setBadgePosition so the FrameLayout params
     * are set on a view that is already in the frame.
     */
    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        setVisibility(View.GONE);
        attachTo(context, target);
        setBadgePosition(POSITION_TOP_RIGHT);
    }

    private void attachTo(Context context, View target) {
        // Without a parent there is nowhere to insert the frame, so the badge is left unattached.
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return;
        }
        // The index and layout params are read before removal so the frame can take the target's
        // exact slot and size rules.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(context);
        // The frame gets a newly generated id only when the target has an id; the target keeps its
        // own id.
        frame.setId(target.getId() == View.NO_ID ? View.NO_ID : View.generateViewId());
        parent.addView(frame, index, params);
        // Filling the frame makes the frame's size follow the target's.
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added last, so it draws above the target.
        frame.addView(this);
    }

    public final void setBadgePosition(int position) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An unknown position falls through to the default and lands at the top right, as
        // POSITION_TOP_RIGHT does.
        switch (position) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            default:
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
        }
        setLayoutParams(params);
    }

    /** Shows the count, or hides the bubble for 0 or less. */
    public final void setCount(int count) {
        // The text is set even for 0 or negative counts; only visibility hides them.
        setText(String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
