/*
 * Base row view for notification list items, holding the bound NotiMessage and an optional removal
 * callback. Subclasses assign `notification` in their own setViewData and then call
 * setupRemoveIcon, setupSenseHeader and setSenseRemovableContent. setupTooltip is triggered from a
 * subclass's remove icon. It shows a popup of removal options anchored at that icon. Clicking an
 * option passes the current notification to the removal callback. Because setupRemoveIcon and the
 * tooltip handlers read `notification`, it must be assigned before either runs.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brabetix.streaming.mymenu.sense.model.SenseRemovableContent;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.tooltip.ArrowDrawable;
import com.brabetix.streaming.tooltip.ColorUtil;
import com.brabetix.streaming.tooltip.Tooltip;
import com.brabetix.streaming.tooltip.TooltipManager;
import com.brabetix.streaming.tooltip.TooltipShowTask;

public class SenseBaseView extends LinearLayout {

    /**
     * Set by each subclass's setViewData. The tooltip click handlers read it when clicked, not
     * when the tooltip is built, so they act on whatever message was bound most recently.
     */
    protected NotiMessage notification;
    /**
     * May stay null. The tooltip option handlers check for null and then do nothing.
     */
    private SenseRemovableContent removableContent;

    public SenseBaseView(Context context) {
        super(context);
    }

    public SenseBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SenseBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fills a Tooltip.Builder and applies defaults to fields still unset. It builds the Tooltip,
     * wires the two removal options, and registers the tooltip as TooltipManager's active one. It
     * then attaches its layout listeners and posts the show task. Each call builds a new tooltip.
     */
    public void setupTooltip(View targetView) {
        Tooltip.Builder builder = new Tooltip.Builder(getContext());
        builder.dismissOnInsideTouch = false;
        builder.anchorView = targetView;
        builder.maxWidth = getContext().getResources().getDimension(R.dimen.sense_tooltip_max_width);
        builder.margin = getContext().getResources().getDimension(R.dimen.sense_tooltip_margin);
        builder.padding = getContext().getResources().getDimension(R.dimen.sense_tooltip_padding);
        builder.showArrow = false;
        // The removal options layout is inflated with no parent. The option ids looked up after
        // construction come from it. Because contentView is now non-null, the default TextView
        // branch below never runs for this tooltip.
        builder.contentView = ((LayoutInflater) builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.sense_remove_content, null, false);
        builder.textViewId = 0;
        builder.gravity = Gravity.BOTTOM;
        builder.transparentOverlay = true;

        // Validate the builder and fill in defaults for unset values
        if (builder.context == null) {
            throw new IllegalArgumentException("Context not specified.");
        }
        if (builder.anchorView == null) {
            throw new IllegalArgumentException("Anchor view not specified.");
        }
        // A colour of 0 counts as unset, so both colours here get the Tooltip defaults. A fully
        // transparent colour cannot be requested this way.
        if (builder.backgroundColor == 0) {
            builder.backgroundColor = ColorUtil.getColor(builder.context, Tooltip.defaultBackgroundColorRes());
        }
        if (builder.textColor == 0) {
            builder.textColor = ColorUtil.getColor(builder.context, Tooltip.defaultTextColorRes());
        }
        if (builder.contentView == null) {
            TextView textView = new TextView(builder.context);
            int textAppearance = Tooltip.defaultTextAppearanceRes();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextAppearance(textAppearance);
            } else {
                textView.setTextAppearance(textView.getContext(), textAppearance);
            }
            textView.setBackgroundColor(builder.backgroundColor);
            textView.setTextColor(builder.textColor);
            builder.contentView = textView;
        }
        if (builder.arrowColor == 0) {
            builder.arrowColor = ColorUtil.getColor(builder.context, Tooltip.defaultArrowColorRes());
        }
        // Only negative values count as unset. The margin and padding read from resources above
        // are kept unless they are negative.
        if (builder.margin < 0.0F) {
            builder.margin = builder.context.getResources().getDimension(Tooltip.defaultMarginRes());
        }
        if (builder.padding < 0.0F) {
            builder.padding = builder.context.getResources().getDimension(Tooltip.defaultPaddingRes());
        }
        // Animation padding and duration are not set above. A negative padding or a zero duration
        // is replaced by the resource default.
        if (builder.animationPadding < 0.0F) {
            builder.animationPadding = builder.context.getResources().getDimension(Tooltip.defaultAnimationPaddingRes());
        }
        if (builder.animationDuration == 0L) {
            builder.animationDuration = builder.context.getResources().getInteger(Tooltip.defaultAnimationDurationRes());
        }
        // showArrow is set to false above, so as configured none of the arrow defaults or
        // direction mapping are applied.
        if (builder.showArrow) {
            // An arrow direction of 4 is resolved from the gravity
            if (builder.arrowDirection == 4) {
                int direction;
                // For example, gravity BOTTOM (as set above) or CENTER gives direction 1, TOP
                // gives 3, START gives 2 and END gives 0. Any other value, including combined
                // gravity flags, throws.
                switch (builder.gravity) {
                    case Gravity.CENTER:
                    case Gravity.BOTTOM:
                        direction = 1;
                        break;
                    case Gravity.TOP:
                        direction = 3;
                        break;
                    case Gravity.START:
                        direction = 2;
                        break;
                    case Gravity.END:
                        direction = 0;
                        break;
                    default:
                        throw new IllegalArgumentException("Gravity must have be CENTER, START, END, TOP or BOTTOM.");
                }
                builder.arrowDirection = direction;
            }
            if (builder.arrowDrawable == null) {
                builder.arrowDrawable = new ArrowDrawable(builder.arrowColor, builder.arrowDirection);
            }
            if (builder.arrowHeight == 0.0F) {
                builder.arrowHeight = builder.context.getResources().getDimension(Tooltip.defaultArrowHeightRes());
            }
            if (builder.arrowWidth == 0.0F) {
                builder.arrowWidth = builder.context.getResources().getDimension(Tooltip.defaultArrowWidthRes());
            }
        }

        Tooltip tooltip = new Tooltip(builder);
        // The ids come from the inflated sense_remove_content layout. Each option forwards the
        // currently bound notification to the callback.
        tooltip.findView(R.id.view_not_a_fan).setOnClickListener(view -> {
            if (removableContent != null) {
                removableContent.performNotAFan(notification);
            }
        });
        tooltip.findView(R.id.view_hide_from_screen).setOnClickListener(view -> {
            if (removableContent != null) {
                removableContent.performHideFromScreen(notification);
            }
        });

        // The tooltip is registered as active before the dismissed check, so it is registered even
        // if that check then throws.
        TooltipManager.activeTooltip = tooltip;
        if (tooltip.dismissed) {
            throw new IllegalArgumentException("Tooltip has ben dismissed.");
        }
        // The location and auto-dismiss listeners are attached before the show task is posted. The
        // task runs later on the root view's message queue, so the listeners are in place for the
        // first layout.
        tooltip.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(tooltip.locationLayoutListener);
        tooltip.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(tooltip.autoDismissLayoutListener);
        tooltip.rootView.post(new TooltipShowTask(tooltip));
    }


    /**
     * Requires notification to be non-null. GONE (not INVISIBLE) makes the icon take no space when
     * the message has no id.
     */
    public final void setupRemoveIcon(View ivRemove) {
        if (notification.hasId()) {
            ivRemove.setVisibility(View.VISIBLE);
        } else {
            ivRemove.setVisibility(View.GONE);
        }
    }

    public void setSenseRemovableContent(SenseRemovableContent removableContent) {
        this.removableContent = removableContent;
    }

    /**
     * Uses neither the notification nor any other state. It always shows the same topic string and
     * icon, loaded through Glide into ivIcon.
     */
    public void setupSenseHeader(ImageView ivIcon, TextView tvSenseTopic) {
        tvSenseTopic.setText(R.string.sense_topic);

        Glide.with(getContext())
                .load(R.drawable.icon_sense_inverse)
                .into(ivIcon);
    }
}
