/*
 * Adds pull-to-refresh to a ListView by watching raw touch events without taking them away from
 * the list. A touch sequence records where it started at the top of the list, and on release a
 * downward travel of at least PULL_DP fires the listener once. The refreshing flag blocks further
 * pulls until the owner calls completeRefresh. A one-pixel header row occupies list position 0,
 * and setOnItemClickListener removes that offset before passing clicks on.
 */
package com.brabetix.streaming.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list that asks for fresh data when the user pulls it down from the top. While a refresh is
 * running no second one starts (owners also disable the list meanwhile); the owner calls
 * completeRefresh() when its data has arrived.
 */
public class RefreshListView extends ListView {

    public interface RefreshListener {
        void onRefresh(RefreshListView listView);
    }

    /** How far, in dp, the list must be pulled down to start a refresh. */
    private static final float PULL_DP = 60f;

    private RefreshListener refreshListener;
    private boolean refreshing = false;
    /**
     * -1 means no pull is being tracked; touch positions inside the view are never negative, so
     * any value of 0 or more is a real start point.
     */
    private float downY = -1f;

    public RefreshListView(Context context) {
        super(context);
        addPullHeader(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPullHeader(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addPullHeader(context);
    }

    /**
     * The pull indicator is the list's first row (position 0), so rows start at list position 1
     * (as the owners' long-click and redraw code count them); item clicks are handed on with the
     * adapter position.
     */
    private void addPullHeader(Context context) {
        View header = new View(context);
        // One pixel tall, so it takes no visible space; addHeaderView with isSelectable false
        // keeps it from being clicked or selected.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        addHeaderView(header, null, false);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        // A null listener clears clicks instead of being wrapped; otherwise, a tap on the first
        // data row (list position 1) reaches the owner as position 0.
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
            }
        });
    }

    public final void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Ends the running refresh, so the next pull starts another; the list the owner disabled while
     * it loaded takes touches again.
     */
    public final void completeRefresh() {
        refreshing = false;
        setEnabled(true);
    }

    private boolean atTop() {
        // The list counts as at the top when its first row is visible and not scrolled above the
        // top padding; an empty list also counts.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that starts mid-list is not tracked at first.
                downY = atTop() ? ev.getY() : -1f;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that scrolls the list back to the top starts measuring from where the top
                // was reached, so only the travel after that point counts.
                if (downY < 0 && atTop()) {
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // 60 dp in pixels for this screen; at density 2 the finger must end at least 120
                // px below the start point.
                float pull = PULL_DP * getResources().getDisplayMetrics().density;
                if (downY >= 0 && ev.getY() - downY >= pull && isEnabled() && !refreshing && refreshListener != null) {
                    // Set before the listener runs, so a pull during onRefresh cannot start a
                    // second refresh.
                    refreshing = true;
                    refreshListener.onRefresh(this);
                }
                // Every release clears the start point, whether or not a refresh fired.
                downY = -1f;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1f;
                break;
            default:
                break;
        }
        // Events always go on to ListView, so scrolling and clicks work normally during a pull.
        return super.onTouchEvent(ev);
    }
}
