/*
 * A ViewPager that records the x position on ACTION_DOWN and, on each move, checks whether the
 * drag pushes past the first or last item. Every path still returns ViewPager's own interception
 * result, and the stored SwipeOutListener declares no methods.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    SwipeOutListener swipeOutListener;
    float startX;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeOutListener(SwipeOutListener listener) {
        swipeOutListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startX = x;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A rightward drag has x greater than startX. On item 0 there is no earlier page
                // to show.
                if (startX < x && getCurrentItem() == 0) {
                    //swipe out
                    break;
                } else if (startX > x) {
                    int currentItem = getCurrentItem();
                    // An adapter must be set before a leftward move reaches this line, because its
                    // count is read without a check.
                    int count = getAdapter().getCount();
                    if (currentItem == count - 1) {
                        //swipe out
                        break;
                    }
                }
                break;
            }
        }

        // Whichever branch ran, the decision is left to ViewPager.
        return super.onInterceptTouchEvent(ev);
    }

    public interface SwipeOutListener {

    }
}
