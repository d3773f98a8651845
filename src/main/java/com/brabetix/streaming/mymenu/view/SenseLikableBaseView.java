/*
 * Base for message rows that have a like toggle. It picks the like icon and label color from the
 * stored message's id and liked flag, and reports each like change to the SenseActionScheduler
 * singleton. A message without an id gets a dim, disabled control, and toggles on it are ignored.
 * Subclasses assign the inherited notification field, call setupLikeStatus when binding and
 * toggleLike when the like panel is clicked.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetix.streaming.mymenu.sense.dispatch.SenseActionScheduler;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseActionType;
import com.brabetix.streaming.mymenu.sense.model.SenseLikeDislikeContent;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;

public class SenseLikableBaseView extends SenseBaseView implements SenseLikeDislikeContent {

  public SenseLikableBaseView(Context context) {
    super(context);
  }

  public SenseLikableBaseView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SenseLikableBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  /**
   * There are three states. A message with no id gets the dim icon whatever its liked flag is.
   * Otherwise liked gives the active icon and not liked gives the inactive one.
   */
  protected final Drawable getIconLike() {
    if (!notification.hasId()) {
      return getResources().getDrawable(R.drawable.ic_like_dim);
    }

    if (notification.liked) {
      return getResources().getDrawable(R.drawable.ic_like_active);
    } else {
      return getResources().getDrawable(R.drawable.ic_like_inactive);
    }
  }

  /**
   * This follows the same three states as getIconLike, except that an unliked message takes the
   * theme's mainBg color from ThemeManager rather than a color resource.
   */
  protected final int getLikeColor() {
    if (!notification.hasId()) {
      return getResources().getColor(R.color.like_dim);
    }

    if (notification.liked) {
      return getResources().getColor(R.color.like_active);
    } else {
      return ThemeManager.getInstance().getThemeColor(ThemeManager.ThemeColorKey.mainBg);
    }
  }

  /**
   * Icon and text color are always refreshed together, so they cannot show different states.
   */
  private void updateLikeViews(ImageView btnLike, TextView tvLike) {
    btnLike.setImageDrawable(getIconLike());
    tvLike.setTextColor(getLikeColor());
  }

  /**
   * The enabled state follows hasId() on every call, so reused views pick up the current
   * message's setting.
   */
  public final void setupLikeStatus(ImageView ivLike, TextView tvLike) {
    ivLike.setEnabled(this.notification.hasId());
    tvLike.setEnabled(this.notification.hasId());
    updateLikeViews(ivLike, tvLike);
  }

  /**
   * The flag flips before the scheduler is told. For example, liked false and a tap gives liked
   * true and sends LIKE, and a second tap sends UNLIKE. Without an id the flag, the scheduler and
   * the views are all left unchanged.
   */
  public final void toggleLike(ImageView ivLike, TextView tvLike) {
    if (notification.hasId()) {
      notification.liked = !notification.liked;

      if (notification.liked) {
        performLikeContent();
      } else {
        performDisLikeContent();
      }

      // Update Views
      updateLikeViews(ivLike, tvLike);
    }
  }

  /**
   * The LIKE action goes to the scheduler singleton twice, through dispatch and then schedule,
   * with the message whose flag has already flipped.
   */
  @Override
  public void performLikeContent() {
    SenseActionScheduler.getInstance().dispatch(notification, SenseActionType.LIKE);
    SenseActionScheduler.getInstance().schedule(notification, SenseActionType.LIKE);
  }

  @Override
  public void performDisLikeContent() {
    SenseActionScheduler.getInstance().dispatch(notification, SenseActionType.UNLIKE);
    SenseActionScheduler.getInstance().schedule(notification, SenseActionType.UNLIKE);
  }

}
