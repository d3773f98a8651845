/*
 * Animation listener holding a helper and a view; when the animation ends it sets the view to
 * View.GONE so it leaves the layout, while start and repeat do nothing.
 */
package com.brabetix.streaming.animation;

import android.view.View;
import android.view.animation.Animation;

public final class AnimationHelper$1 implements Animation.AnimationListener {
    final AnimationHelper helper;
    final View view;

    public AnimationHelper$1(AnimationHelper helper, View view) {
        this.helper = helper;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
