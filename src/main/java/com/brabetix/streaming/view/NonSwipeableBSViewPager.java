/*
 * An outer ViewPager that allows paging only under set conditions. On item 1 it behaves like a
 * normal ViewPager. Elsewhere it intercepts only when the BuySellFragment is on its last inner
 * page, and then only for leftward drags. In every other case it never intercepts, so the inner
 * content keeps all gestures. blockingSwipe and dragging carry the drag direction across events
 * and are cleared on release or cancel in both handlers.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.buysell.BuySellFragment;
import com.brabetix.streaming.session.UserSession;

import static java.lang.Math.abs;

public class NonSwipeableBSViewPager extends ViewPager {
    private float downX, downY, lastX, lastY;
    /**
     * swipeDistance is never read. touchSlop is 10 px here.
     */
    private float swipeDistance = 350;
    private float touchSlop = 10;
    boolean dragging;
    boolean blockingSwipe = false;
    BuySellFragment buySellFragment;

    public NonSwipeableBSViewPager(Context context) {
        super(context);
    }

    public NonSwipeableBSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view's context must be a MainActivity. The fragment is looked up at the configured
     * buy/sell position once and then cached, so later position changes are not picked up.
     */
    private BuySellFragment getBuySellFragment() {
        MainActivity activity = (MainActivity) getContext();
        if (buySellFragment == null) {
            buySellFragment = (BuySellFragment) activity.getFragmentAt(UserSession.getInstance().customizeManager.getBuySellPosition());
        }
        return buySellFragment;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                blockingSwipe = false;
                dragging = false;
                break;
            }
        }
        boolean returnValue = super.onTouchEvent(ev);
        return returnValue;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean returnValue;
        if (getCurrentItem() == 1) {
            return super.onInterceptTouchEvent(ev);
        } else if (getBuySellFragment().currentPage == buySellFragment.getPageCount() - 1) {
            // Sets the inner page to the index it already holds on every event.
            getBuySellFragment().setCurrentPage(buySellFragment.getPageCount() - 1);

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = ev.getX();
                    downY = ev.getY();
                    lastX = downX;
                    lastY = downY;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float curX = ev.getX();
                    float curY = ev.getY();
                    float diffX = abs(curX - downX);
                    float diffY = abs(curY - downY);
                    float displacementX = curX - lastX;
                    // Example: down at x=200, move to x=185 with a 3 px vertical change. The 15 px
                    // step passes the slop, and curX < downX counts as a left drag, which
                    // ViewPager may take.
                    if (diffX > diffY && abs(displacementX) > touchSlop) { // try horizontal
                        dragging = true;
                        lastX = curX;
                        if (curX < downX) { // if left
                            blockingSwipe = false;
                            returnValue = super.onInterceptTouchEvent(ev);
                            return returnValue;
                        } else if (curX > downX) {
                            // A rightward drag is blocked for the rest of the gesture. Later
                            // events take the blockingSwipe check below until release.
                            blockingSwipe = true;
                            returnValue = false;
                            return returnValue;
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    blockingSwipe = false;
                    dragging = false;
                    returnValue = false;
                    return returnValue;
                }
            }

            // This is reached by ACTION_DOWN and by moves under the slop. They use the direction
            // already decided earlier in this gesture.
            if (blockingSwipe) {
                returnValue = false;
            } else {
                returnValue = super.onInterceptTouchEvent(ev);
            }
            return returnValue;
        } else {
            // If the inner pager is not on its last page, the outer pager never intercepts, so
            // inner swipes stay inside the fragment.
            returnValue = false;
            return returnValue;
        }
    }
}
