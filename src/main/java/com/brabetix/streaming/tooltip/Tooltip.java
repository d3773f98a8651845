/*
 * Builds a LinearLayout holding the caller's content view and an optional arrow, then wraps it in
 * a non-focusable, unclipped PopupWindow. show opens the popup invisible at the anchor;
 * locationLayoutListener then calls moveNextToAnchor on each layout pass to place it and, the
 * first time, fade it in. autoDismissLayoutListener closes the tooltip once the anchor is no
 * longer shown. dismiss is the single teardown path, does nothing when called again, and clears
 * TooltipManager.activeTooltip when it points here.
 */
package com.brabetix.streaming.tooltip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brabetix.streaming.tns.R;

/**
 * A bubble shown in a popup window next to an anchor view. The caller fills the unset builder
 * values from the default*Res() resources, attaches the two layout listeners to contentLayout and
 * posts a TooltipShowTask to rootView.
 */
public final class Tooltip {

    /**
     * Mutable settings kept by reference. The constructor reads most of them once; show and
     * moveNextToAnchor read anchorView, gravity, margin, the animation values and
     * transparentOverlay later, so a change after construction affects only those later reads.
     */
    public static final class Builder {
        public final Context context;
        public View anchorView;
        public View contentView;
        public int textViewId;
        /**
         * Compared with ==, so only the plain TOP, START, END and CENTER values get their own
         * placement; any other value places the bubble below the anchor.
         */
        public int gravity = Gravity.BOTTOM;
        public boolean dismissOnInsideTouch = true;
        public boolean transparentOverlay = true;
        public boolean showArrow = true;
        /**
         * Zero or less means no cap. The value is truncated to int; for example, 240.7 becomes
         * 240.
         */
        public float maxWidth;
        /** Negative means unset. */
        public float margin = -1f;
        /** Negative means unset. */
        public float padding = -1f;
        /** Negative means unset. */
        public float animationPadding = -1f;
        /** Zero means unset. */
        public long animationDuration;
        public int backgroundColor;
        public int textColor;
        public int arrowColor;
        /** ArrowDrawable.LEFT, TOP, RIGHT, BOTTOM, or AUTO to follow the gravity. */
        public int arrowDirection = ArrowDrawable.AUTO;
        public Drawable arrowDrawable;
        /**
         * For an up or down arrow, arrowWidth sets the view's width and arrowHeight its height;
         * for a sideways arrow the two swap.
         */
        public float arrowHeight;
        public float arrowWidth;

        public Builder(Context context) {
            this.context = context;
        }
    }

    public final View rootView;
    public final LinearLayout contentLayout;
    /**
     * Set only by dismiss and never cleared, so a dismissed tooltip cannot be shown again.
     */
    public boolean dismissed;
    public final ViewTreeObserver.OnGlobalLayoutListener locationLayoutListener;
    public final ViewTreeObserver.OnGlobalLayoutListener autoDismissLayoutListener;

    private final Builder builder;
    private final PopupWindow popupWindow;
    private ImageView arrowView;
    private View overlay;
    /**
     * Last position passed to popupWindow.update; MIN_VALUE marks that no placement has happened
     * yet.
     */
    private int shownX = Integer.MIN_VALUE;
    private int shownY = Integer.MIN_VALUE;

    public Tooltip(final Builder builder) {
        this.builder = builder;
        // show adds the overlay to this root, and moveNextToAnchor keeps the bubble inside its
        // rectangle.
        rootView = builder.anchorView.getRootView();
        final int maxWidth = (int) builder.maxWidth;
        contentLayout = new LinearLayout(builder.context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Caps the width at maxWidth but lets the content be narrower. For example,
                // maxWidth 300 under an EXACTLY 500 spec becomes AT_MOST 300, and so does an
                // UNSPECIFIED spec.
                if (maxWidth > 0) {
                    int size = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                            ? maxWidth : Math.min(maxWidth, MeasureSpec.getSize(widthMeasureSpec));
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        // Side placement lays the arrow and content out in a row; top, bottom and centre stack
        // them.
        boolean horizontal = builder.gravity == Gravity.START || builder.gravity == Gravity.END;
        contentLayout.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

        View content = builder.contentView;
        // An unset (negative) padding becomes 0. The same value goes on all four sides, and half
        // of it becomes the corner radius of a generated background; for example, padding 16 gives
        // radius 8.
        int padding = (int) Math.max(0f, builder.padding);
        content.setPadding(padding, padding, padding, padding);
        if (content.getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(builder.backgroundColor);
            background.setCornerRadius(padding / 2f);
            content.setBackground(background);
        }

        // The arrow sits on the side that faces the anchor: before the content when it points
        // left or up, after it when it points right or down.
        if (builder.showArrow && builder.arrowDrawable != null) {
            arrowView = new ImageView(builder.context);
            arrowView.setImageDrawable(builder.arrowDrawable);
            boolean sideways = builder.arrowDirection == ArrowDrawable.LEFT || builder.arrowDirection == ArrowDrawable.RIGHT;
            LinearLayout.LayoutParams arrowParams = sideways
                    ? new LinearLayout.LayoutParams((int) builder.arrowHeight, (int) builder.arrowWidth)
                    : new LinearLayout.LayoutParams((int) builder.arrowWidth, (int) builder.arrowHeight);
            arrowParams.gravity = Gravity.CENTER;
            arrowView.setLayoutParams(arrowParams);
        }
        // arrowDirection must already be a concrete direction here; with AUTO the arrow view is
        // created but added on neither side.
        if (arrowView != null && (builder.arrowDirection == ArrowDrawable.LEFT || builder.arrowDirection == ArrowDrawable.TOP)) {
            contentLayout.addView(arrowView);
        }
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        contentParams.gravity = Gravity.CENTER;
        contentLayout.addView(content, contentParams);
        if (arrowView != null && (builder.arrowDirection == ArrowDrawable.RIGHT || builder.arrowDirection == ArrowDrawable.BOTTOM)) {
            contentLayout.addView(arrowView);
        }
        if (builder.dismissOnInsideTouch) {
            // A tap on the layout outside any clickable child closes the tooltip.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        popupWindow = new PopupWindow(contentLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clipping off lets the popup sit at the exact coordinates moveNextToAnchor computes. Not
        // focusable leaves key input with the activity, and with no background drawable the
        // bubble's look comes only from the content.
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(null);

        locationLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass; moveNextToAnchor skips the window update when the
                // position is unchanged.
                if (!dismissed && popupWindow.isShowing()) {
                    moveNextToAnchor();
                }
            }
        };
        autoDismissLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // isShown turns false once the anchor or any ancestor is not visible, or the
                // anchor is detached.
                if (!dismissed && !builder.anchorView.isShown()) {
                    dismiss();
                }
            }
        };
    }

    public View findView(int id) {
        // Searches the arrow and content views, for example to reach the text view by textViewId.
        return contentLayout.findViewById(id);
    }

    /**
     * Run by TooltipShowTask. Does nothing once dismissed or when the root view has left its
     * window. The popup first opens at the anchor and moves into place on the first layout pass.
     */
    public void show() {
        // A null window token means the root is not attached, and showAtLocation would then throw.
        if (dismissed || rootView.getWindowToken() == null) {
            return;
        }
        // Only a ViewGroup root can take the overlay; without it, touches outside the bubble are
        // not caught.
        if (rootView instanceof ViewGroup) {
            // A touch anywhere outside the bubble lands on the overlay and closes the tooltip.
            overlay = new View(builder.context);
            overlay.setBackgroundColor(builder.transparentOverlay ? 0 : 0x66000000);
            overlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dismiss();
                    }
                    // Consuming every event stops touches from reaching the views under the
                    // overlay while the tooltip is up.
                    return true;
                }
            });
            ((ViewGroup) rootView).addView(overlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int[] anchor = new int[2];
        builder.anchorView.getLocationOnScreen(anchor);
        // Hidden until moveNextToAnchor places it, so the temporary spot at the anchor's top-left
        // is never seen.
        contentLayout.setAlpha(0f);
        // NO_GRAVITY makes x and y absolute screen coordinates.
        popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, anchor[0], anchor[1]);
    }

    public void dismiss() {
        if (dismissed) {
            return;
        }
        // Set first, so the layout listeners, which check this flag, stop acting even if a layout
        // pass runs during teardown.
        dismissed = true;
        // Removing a listener that was never added does nothing, so dismiss works whether or not
        // the caller attached both.
        contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(locationLayoutListener);
        contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(autoDismissLayoutListener);
        // The parent is checked because show may not have added an overlay, or the overlay may
        // already be detached.
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (TooltipManager.activeTooltip == this) {
            TooltipManager.activeTooltip = null;
        }
    }

    /**
     * Places the bubble margin away from the anchor on the gravity side, kept inside the root
     * view, with the arrow pointing at the anchor's centre. The first placement fades the bubble
     * in from animationPadding further away.
     */
    private void moveNextToAnchor() {
        int[] anchor = new int[2];
        builder.anchorView.getLocationOnScreen(anchor);
        int[] root = new int[2];
        rootView.getLocationOnScreen(root);
        int anchorWidth = builder.anchorView.getWidth();
        int anchorHeight = builder.anchorView.getHeight();
        int width = contentLayout.getWidth();
        int height = contentLayout.getHeight();
        // A negative (unset) margin counts as 0.
        int margin = (int) Math.max(0f, builder.margin);
        int centerX = anchor[0] + anchorWidth / 2;
        int centerY = anchor[1] + anchorHeight / 2;

        int x;
        int y;
        switch (builder.gravity) {
            // For example, take an anchor at (100, 400) sized 80x40, a 200x60 bubble and margin
            // 10. TOP gives x = 140 - 100 = 40 and y = 400 - 60 - 10 = 330. The default (below)
            // gives y = 400 + 40 + 10 = 450.
            case Gravity.TOP:
                x = centerX - width / 2;
                y = anchor[1] - height - margin;
                break;
            case Gravity.START:
                x = anchor[0] - width - margin;
                y = centerY - height / 2;
                break;
            case Gravity.END:
                x = anchor[0] + anchorWidth + margin;
                y = centerY - height / 2;
                break;
            case Gravity.CENTER:
                x = centerX - width / 2;
                y = centerY - height / 2;
                break;
            default:
                x = centerX - width / 2;
                y = anchor[1] + anchorHeight + margin;
                break;
        }
        // Clamps into the root's on-screen rectangle; for example, x -20 with the root at 0
        // becomes 0. When the bubble is wider than the root, the max applied last keeps the left
        // edge on screen.
        x = Math.max(root[0], Math.min(x, root[0] + rootView.getWidth() - width));
        y = Math.max(root[1], Math.min(y, root[1] + rootView.getHeight() - height));

        if (arrowView != null) {
            if (builder.gravity == Gravity.START || builder.gravity == Gravity.END) {
                // Moves the arrow from the bubble's centre back toward the anchor's centre. For
                // example, if clamping moved x to 0 with bubble width 200 and anchor centre 80,
                // the offset is 80 - 100 = -20, so the arrow shifts 20 px left.
                arrowView.setTranslationY(centerY - (y + height / 2f));
            } else {
                arrowView.setTranslationX(centerX - (x + width / 2f));
            }
        }
        // The window is not updated when the position has not moved, but the arrow offset above is
        // still refreshed.
        if (x == shownX && y == shownY) {
            return;
        }
        boolean first = shownX == Integer.MIN_VALUE;
        shownX = x;
        shownY = y;
        // Width and height of -1 keep the popup's current size.
        popupWindow.update(x, y, -1, -1);
        if (first) {
            // The first placement starts offset away on the gravity side and animates to zero
            // translation and full alpha. For example, END with animationPadding 12 starts 12 px
            // further right. An unset (0) duration makes the fade immediate.
            float offset = Math.max(0f, builder.animationPadding);
            if (builder.gravity == Gravity.TOP) {
                contentLayout.setTranslationY(-offset);
            } else if (builder.gravity == Gravity.START) {
                contentLayout.setTranslationX(-offset);
            } else if (builder.gravity == Gravity.END) {
                contentLayout.setTranslationX(offset);
            } else {
                contentLayout.setTranslationY(offset);
            }
            contentLayout.animate().alpha(1f).translationX(0f).translationY(0f)
                    .setDuration(builder.animationDuration).start();
        }
    }

    /**
     * Each of these returns a resource id, not a value. Colours and dimensions still have to be
     * resolved through the Context's resources.
     */
    public static int defaultBackgroundColorRes() {
        return R.color.tooltip_background;
    }

    public static int defaultTextColorRes() {
        return R.color.tooltip_text;
    }

    public static int defaultTextAppearanceRes() {
        // A framework style id, unlike the other defaults, which are this app's own resources.
        return android.R.style.TextAppearance_Small;
    }

    public static int defaultArrowColorRes() {
        return R.color.tooltip_arrow;
    }

    public static int defaultMarginRes() {
        return R.dimen.tooltip_margin;
    }

    public static int defaultPaddingRes() {
        return R.dimen.tooltip_padding;
    }

    public static int defaultAnimationPaddingRes() {
        return R.dimen.tooltip_animation_padding;
    }

    public static int defaultAnimationDurationRes() {
        return R.integer.tooltip_animation_duration;
    }

    public static int defaultArrowHeightRes() {
        return R.dimen.tooltip_arrow_height;
    }

    public static int defaultArrowWidthRes() {
        return R.dimen.tooltip_arrow_width;
    }
}
