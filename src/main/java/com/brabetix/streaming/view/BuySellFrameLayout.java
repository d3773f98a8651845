/*
 * Turns horizontal drags into paging among at most three internal pages and reports progress
 * through a SwipeListener. onInterceptTouchEvent takes over a gesture once it is mostly horizontal
 * and has moved past touchSlop. onTouchEvent then reports progress as a fraction of swipeDistance
 * through onPageSwiping. On release it moves one page if the drag covered more than half of
 * swipeDistance, and otherwise re-reports the current page. Both handlers share the touch fields
 * and the swiping flag, and setCurrentSwipeToPage is the only place currentPage changes.
 */
package com.brabetix.streaming.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import static java.lang.Math.abs;

public class BuySellFrameLayout extends FrameLayout {
    private SwipeListener swipeListener = null;
    /**
     * Only swipeDistance is given a value here: 350 px of drag counts as full progress. The other
     * coordinates start at 0 and are set on ACTION_DOWN.
     */
    private float downX, downY, lastX, pressY, releaseX, releaseY, swipeDistance = 350;
    boolean swiping;
    private float touchSlop = 20;
    /**
     * Page indices are fixed at 0, 1 and 2. pageCount starts at 2, so moves involving the third
     * page stay off until the count is set to 3.
     */
    int currentPage = 0, firstPage = 0, secondPage = 1, thirdPage = 2, pageCount = 2;

    public BuySellFrameLayout(Context context) {
        super(context);
    }

    public BuySellFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only a value of exactly 3 turns on second-to-third page moves, because hasThreePages
     * compares with 3. Any page at or beyond this count is rejected by setCurrentSwipeToPage.
     */
    public void setTotalInternalTab(int pages) {
        this.pageCount = pages;
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * A page at or beyond pageCount is ignored without notifying the listener. An accepted page is
     * stored first, and the listener is told afterwards.
     */
    public void setCurrentSwipeToPage(int toPage) {
        if (toPage < pageCount) {
            currentPage = toPage;
            if (swipeListener != null) {
                swipeListener.onPageSwiped(toPage);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean returnValue = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                pressY = downY;
                returnValue = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float curX = ev.getX();
                float curY = ev.getY();
                float diffX = abs(curX - downX);
                float diffY = abs(curY - downY);
                float displacementX = curX - lastX;
                // Example: down at (100,100), move to (130,110). diffX 30 is greater than diffY
                // 10, and the 30 px step is over the 20 px slop, so the gesture is intercepted and
                // children get a cancel.
                if (diffX > diffY && abs(displacementX) > touchSlop) {
                    swiping = true;
                    lastX = curX;
                    returnValue = true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                swiping = false;
                returnValue = false;
                break;
            }
        }

        return returnValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean returnValue = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                pressY = downY;
                returnValue = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float curX = ev.getX();
                float curY = ev.getY();
                float diffX = abs(curX - downX);
                float diffY = abs(curY - downY);
                float displacementX = curX - lastX;
                // If swiping starts here rather than in the intercept, lastX is reset and the step
                // zeroed, so progress starts at 0 instead of jumping by the slop.
                if (!swiping && (diffX > diffY && abs(displacementX) > touchSlop)) {
                    swiping = true;
                    lastX = curX;
                    displacementX = 0;
                }

                // lastX is not advanced while swiping, so the displacement adds up from the start
                // of the swipe. Example: -175 px gives 175/350 = 0.5, and anything over 350 px is
                // capped at 1.
                float result = abs(displacementX) / swipeDistance;
                if (result > 1)
                    result = 1;

                if (swiping) {
                    // Both directions report offsets relative to the lower page of the pair. A
                    // left drag on page 0 reports result, and a right drag on page 1 reports 1 -
                    // result, so the listener sees one continuous position.
                    if (isSwipingLeft(displacementX) && isAtFirstPage()) {
                        if (swipeListener != null) {
                            swipeListener.onPageSwiping(firstPage, result);
                        }
                        returnValue = true;
                        break;
                    } else if (isSwipingRight(displacementX) && isAtSecondPage()) {
                        if (swipeListener != null) {
                            swipeListener.onPageSwiping(firstPage, 1.0f - result);
                        }
                        returnValue = true;
                        break;
                    } else if (hasThreePages()) {
                        if (isSwipingLeft(displacementX) && isAtSecondPage()) {
                            if (swipeListener != null) {
                                swipeListener.onPageSwiping(secondPage, result);
                            }
                            returnValue = true;
                            break;
                        } else if (isSwipingRight(displacementX) && isAtThirdPage()) {
                            if (swipeListener != null) {
                                swipeListener.onPageSwiping(secondPage, 1.0f - result);
                            }
                            returnValue = true;
                            break;
                        }
                    }
                }

                // Reached only when no swipe branch matched, because each matching branch breaks
                // first. downX/downY then follow the finger, so the horizontal test compares
                // against the latest sample.
                downX = curX;
                downY = curY;
                returnValue = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                swiping = false;
                returnValue = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                swiping = false;
                releaseX = ev.getX();
                releaseY = ev.getY();
                float displacementX = releaseX - lastX;
                // The release threshold is half of swipeDistance, which is 175 px. Example: on
                // page 0, releasing 200 px left of lastX moves to page 1. A 100 px drag falls to
                // the else branch instead.
                if (abs(displacementX) > swipeDistance / 2) {
                    if (isSwipingLeft(displacementX) && isAtFirstPage()) {
                        setCurrentSwipeToPage(secondPage);
                    } else if (isSwipingRight(displacementX) && isAtSecondPage()) {
                        setCurrentSwipeToPage(firstPage);
                    } else if (hasThreePages()) {
                        if (isSwipingLeft(displacementX) && isAtSecondPage()) {
                            setCurrentSwipeToPage(thirdPage);
                        } else if (isSwipingRight(displacementX) && isAtThirdPage()) {
                            setCurrentSwipeToPage(secondPage);
                        }
                    }
                } else if (swipeListener != null) {
                    swipeListener.onPageSwiped(currentPage);
                }

                // Returning false on release ends this view's handling of the gesture.
                returnValue = false;
                break;
            }
        }

        return returnValue;
    }

    private boolean isAtFirstPage() {
        return currentPage == firstPage;
    }

    private boolean isAtSecondPage() {
        return currentPage == secondPage;
    }

    private boolean isAtThirdPage() {
        return currentPage == thirdPage;
    }

    private boolean hasThreePages() {
        return 3 == pageCount;
    }

    private static boolean isSwipingLeft(double displacementX) {
        return displacementX < 0;
    }

    private static boolean isSwipingRight(double displacementX) {
        return displacementX > 0;
    }

    /**
     * onPageSwiped gets the page that was settled on. onPageSwiping gets the lower page of the
     * pair and an offset from 0 to 1 toward the next page.
     */
    public interface SwipeListener {
        void onPageSwiped(int currentPage);

        void onPageSwiping(int fromPage, float positionOffset);
    }
}
